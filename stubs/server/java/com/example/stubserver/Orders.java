/* Stub server for the xylogistics app: sales orders, saved orders, the order centre, printing, history orders and the search of orders. */
package com.example.stubserver;

final class Orders {
    private Orders() {
    }

    static void register(final StubServer s) {
    }
}
