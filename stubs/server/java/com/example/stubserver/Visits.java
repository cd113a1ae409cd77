/* Stub server for the xylogistics app: customer visits, visit routes, visit tasks and sale plans. */
package com.example.stubserver;

final class Visits {
    private Visits() {
    }

    static void register(final StubServer s) {
    }
}
