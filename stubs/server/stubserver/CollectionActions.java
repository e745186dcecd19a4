/*
 * Part of the replacement web API (see StubServer): the collection actions.
 */
package stubserver;

final class CollectionActions {
    private CollectionActions() {
    }

    static void register(StubServer server) {
    }
}
