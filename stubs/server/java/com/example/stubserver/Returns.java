/* Stub server for the xylogistics app: store returns and rejections. */
package com.example.stubserver;

final class Returns {
    private Returns() {
    }

    static void register(final StubServer s) {
    }
}
