/* Stub server for the xylogistics app: messages, notices, the me tab and feedback. */
package com.example.stubserver;

final class Messages {
    private Messages() {
    }

    static void register(final StubServer s) {
    }
}
