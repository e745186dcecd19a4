/*
 * Part of the replacement web API (see StubServer): the delivery actions.
 */
package stubserver;

final class DeliveryActions {
    private DeliveryActions() {
    }

    static void register(StubServer server) {
    }
}
