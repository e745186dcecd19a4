/*
 * Part of the replacement web API (see StubServer): the sync actions.
 */
package stubserver;

final class SyncActions {
    private SyncActions() {
    }

    static void register(StubServer server) {
    }
}
