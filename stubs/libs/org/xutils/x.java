/*
 * Small working replacement for xUtils 3 (not served by the registry): the entry point of its
 * HTTP part, which the app uses for multipart uploads (net/FileUploadUtil).
 */
package org.xutils;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }
}
