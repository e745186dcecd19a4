/*
 * Part of the replacement web API (see StubServer): the customer actions.
 */
package stubserver;

final class CustomerActions {
    private CustomerActions() {
    }

    static void register(StubServer server) {
    }
}
