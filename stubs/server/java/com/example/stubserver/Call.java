/* Stub server for the xylogistics app: one request, its params (query, form or multipart), headers and files. */
package com.example.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one request for the stub server's handlers. The constructor reads the query string into
 * params first, then a URL-encoded or multipart body, so a body value replaces a query value of
 * the same name. Multipart file parts go into files instead. Handlers read params through str and
 * num, and call user to turn the token header into a session user, failing with code 2 or 3.
 * Multipart parsing works on the raw bytes: it cuts parts at the boundary and splits each part's
 * headers from its content at the blank line.
 */
public class Call {
    final StubServer server;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final HttpExchange ex;
    final byte[] body;

    Call(StubServer server, HttpExchange ex, byte[] body) {
        this.server = server;
        this.ex = ex;
        this.body = body;
        parseForm(ex.getRequestURI().getRawQuery());
        // String.valueOf turns a missing Content-Type into "null", which matches neither prefix,
        // so only the query is read.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            // The boundary is everything after "boundary=" (9 characters): "multipart/form-data;
            // boundary=abc" gives "abc".
            parseMultipart(type.substring(type.indexOf("boundary=") + 9));
        }
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A param, or "" when it was not sent. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int num(String name, int otherwise) {
        String v = str(name);
        // A missing or empty param gives otherwise; text that is not an integer, even after
        // trimming, throws NumberFormatException.
        return v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
    }

    /** The user whose token the request carries; code 2 when the token is unknown, 3 when the app is too old. */
    public JsonObject user() throws StubServer.Fail {
        // A request with no token header looks up the key "null".
        JsonObject user = server.data.sessions.get(String.valueOf(header("token")));
        if (user == null) {
            throw new StubServer.Fail(2, "登录已失效，请重新登录");
        }
        // code 3: the app that sent its version is older than data.json's app.minVersion
        String appVersion = header("appVersion");
        // The version check runs only when the app sends appVersion: "1.2" against minVersion
        // "1.10" compares 2 with 10, so code 3.
        if (appVersion != null && Accounts.compareVersions(appVersion, server.data.object("app").get("minVersion").getAsString()) < 0) {
            throw new StubServer.Fail(3, "版本过低，请更新");
        }
        return user;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            // A pair without '=' keeps its key with the value "": "a&b=1" gives a="" and b="1".
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            // The +2 skips the CRLF after the delimiter. The closing "--boundary--" has no
            // delimiter after it, so next is -1 there and the loop ends.
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // The content stops 2 bytes early, dropping the CRLF that comes before the next
            // delimiter.
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            // A part with a filename attribute goes to files, even when its content is empty; a
            // part with no name is dropped.
            if (fileName != null) {
                files.put(name, content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        // Gives the quoted value after the first key=" found in the part head, or null when there
        // is none.
        int i = head.indexOf(key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 2, head.indexOf('"', i + key.length() + 2));
    }

    /**
     * A byte-by-byte search from from; it gives -1 when the pattern does not fit in the rest of
     * the data.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
