/* Stub server for the xylogistics app: collections, prepayments, indent orders and picking goods up. */
package com.example.stubserver;

final class Money {
    private Money() {
    }

    static void register(final StubServer s) {
    }
}
