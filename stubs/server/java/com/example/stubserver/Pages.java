/* Stub server for the xylogistics app: the static pages (agreements, guides, help, notices) and the uploaded files. */
package com.example.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class Pages {
    static final String PREFIX = "/web/static/src/webfile/zoomshare_App/";
    static final String UPLOADS = "/upload/";
    static final String DOWNLOADS = "/download/";

    private Pages() {
    }

    static void register(final StubServer s) {
        // Image upload (NetUtil's Retrofit "system/uploadCommonImageFile", part "img"): the bytes are
        // kept in data.uploads and served back at /upload/<id>; path is that address relative to the
        // server, file_path the whole address.
        s.on("/system/uploadCommonImageFile", call -> {
            call.user();
            byte[] img = call.files.get("img");
            if (img == null || img.length == 0) {
                throw new StubServer.Fail(1, "请选择图片");
            }
            String id = s.data.nextId();
            s.data.uploads.put(id, img);
            JsonObject result = new JsonObject();
            result.addProperty("path", UPLOADS + id);
            result.addProperty("file_path", StubServer.baseUrl() + UPLOADS + id);
            return result;
        });
    }

    static void serve(StubServer server, HttpExchange ex, String path) throws IOException {
        if (path.startsWith(UPLOADS)) {
            byte[] file = server.data.uploads.get(path.substring(UPLOADS.length()));
            StubServer.send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            return;
        }
        if (path.startsWith(DOWNLOADS)) {
            download(server, ex, path);
            return;
        }
        String name = path.substring(PREFIX.length());
        if (name.equals("noticehtml/o.html")) {
            String query = String.valueOf(ex.getRequestURI().getQuery());
            JsonObject notice = server.data.find("notices", "id", query.replace("i=", ""));
            String html = notice == null ? "<p>公告不存在</p>"
                    : "<h3>" + notice.get("title").getAsString() + "</h3><p>" + notice.get("content").getAsString() + "</p>";
            StubServer.send(ex, 200, "text/html;charset=UTF-8", page(html).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream in = Pages.class.getResourceAsStream("/stubserver/pages/" + name)) {
            if (in == null) {
                StubServer.send(ex, 404, "text/plain", ("no page " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.send(ex, 200, "text/html;charset=UTF-8", StubServer.readAll(in));
            }
        }
    }

    /**
     * The app package at data.json's app.url: the whole file, or the part a "Range: bytes=a-b"
     * header asks for (206 with Content-Range), as the app's ranged download reads it.
     */
    private static void download(StubServer server, HttpExchange ex, String path) throws IOException {
        if (!path.equals(server.data.object("app").get("url").getAsString())) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] apk = Accounts.appPackage(server.data);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            StubServer.send(ex, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        String[] bounds = range.substring("bytes=".length()).split("-");
        int from = Integer.parseInt(bounds[0]);
        int to = bounds.length > 1 && !bounds[1].isEmpty() ? Math.min(Integer.parseInt(bounds[1]), apk.length - 1) : apk.length - 1;
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(206, to - from + 1);
        try (java.io.OutputStream os = ex.getResponseBody()) {
            os.write(apk, from, to - from + 1);
        }
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }
}
