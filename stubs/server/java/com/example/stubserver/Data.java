/* Stub server for the xylogistics app: its data in memory, seeded from data.json, and what calls stored. */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Data {
    final JsonObject root;
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int lastId = 1000;

    private Data(JsonObject root) {
        this.root = root;
    }

    static Data load() {
        try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            return new Data(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/data.json", e);
        }
    }

    public synchronized JsonObject object(String name) {
        return root.getAsJsonObject(name);
    }

    public synchronized JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The first item of a list whose key has the value, or null. */
    public synchronized JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The shop of that id; else the answer is 请选择门店. */
    public JsonObject shop(String shopId) throws StubServer.Fail {
        JsonObject shop = find("shops", "shopId", shopId);
        if (shop == null) {
            throw new StubServer.Fail(1, "请选择门店");
        }
        return shop;
    }

    public boolean hasSession(String token) {
        return sessions.containsKey(token);
    }

    synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    // ---------------------------------------------------------------- helpers the areas share
    /** A field as text; "" when the object or the field is missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** Copies fields of from into to: "key" under its own name, "name=key" under another name; returns to. */
    static JsonObject copy(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) {
            String[] names = key.split("=");
            to.add(names[0], from.get(names[names.length - 1]));
        }
        return to;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
