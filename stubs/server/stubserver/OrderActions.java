/*
 * Part of the replacement web API (see StubServer): the order actions.
 */
package stubserver;

final class OrderActions {
    private OrderActions() {
    }

    static void register(StubServer server) {
    }
}
