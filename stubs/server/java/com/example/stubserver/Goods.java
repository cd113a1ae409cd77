/* Stub server for the xylogistics app: product stock, categories and the address book. */
package com.example.stubserver;

final class Goods {
    private Goods() {
    }

    static void register(final StubServer s) {
    }
}
