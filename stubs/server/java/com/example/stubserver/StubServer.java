/*
 * Stub server for the xylogistics app: a small working replacement of its HTTP backend, on this
 * machine's loopback. It serves the paths of net/ConstantsUrl that the app calls, the image upload
 * and the static pages. Data lives in memory, seeded from data.json at start; every answer is
 * computed from that data and from what earlier calls stored. Answers follow the app's protocol:
 * {"code":0,"result":...}, other codes with "error", and code 2 for an unknown token.
 */
package com.example.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** What one path does with a call: the result to wrap, or a whole JsonObject that has a "code". */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** An answer with a code other than 0. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String error) {
            super(error);
            this.code = code;
        }
    }

    private static StubServer running;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    final Gson gson = new Gson();
    volatile Data data;

    private StubServer(int port) throws IOException {
        data = Data.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Accounts.register(this);
        Pages.register(this);
        Orders.register(this);
        Returns.register(this);
        Customers.register(this);
        Visits.register(this);
        Money.register(this);
        Goods.register(this);
        Messages.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per JVM on a free loopback port; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new StubServer(0);
        }
        return baseUrl();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + running.http.getAddress().getPort();
    }

    /** Back to the data of data.json, with no session: each test starts from the same data. */
    public static synchronized void reset() {
        running.data = Data.load();
    }

    /** The server's data, for a test that checks what the app stored. */
    public static Data data() {
        return running.data;
    }

    /** Standalone: java ... com.example.stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        running = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + baseUrl());
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(Pages.PREFIX) || path.startsWith(Pages.UPLOADS) || path.startsWith(Pages.DOWNLOADS)) {
                Pages.serve(this, ex, path);
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(this, ex, body);
            JsonObject reply;
            try {
                Object result = endpoint.handle(call);
                if (result instanceof JsonObject && ((JsonObject) result).has("code")) {
                    reply = (JsonObject) result;
                } else {
                    reply = new JsonObject();
                    reply.addProperty("code", 0);
                    reply.add("result", gson.toJsonTree(result));
                }
            } catch (Fail f) {
                reply = new JsonObject();
                reply.addProperty("code", f.code);
                reply.addProperty("error", f.getMessage());
                reply.addProperty("msg", f.getMessage());
            }
            send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
