/* Stub server for the xylogistics app: customers and the area map. */
package com.example.stubserver;

final class Customers {
    private Customers() {
    }

    static void register(final StubServer s) {
    }
}
