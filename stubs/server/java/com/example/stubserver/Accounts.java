/* Stub server for the xylogistics app: the version check, the account and the notice endpoints. */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class Accounts {
    private static final String APP = "/appCounterman";
    private static final String ACCOUNT = "/appInterface";

    private Accounts() {
    }

    static void register(final StubServer s) {
        // ANDROID: type 1 with the update's text, package URL and version when data.json names a
        // newer version than the app sent, else type 0.
        s.on(APP + "/androidCounterman", call -> {
            JsonObject app = s.data.object("app");
            JsonObject result = new JsonObject();
            boolean newer = compareVersions(app.get("version").getAsString(), call.str("version")) > 0;
            result.addProperty("type", newer ? 1 : 0);
            if (newer) {
                result.addProperty("explain", app.get("explain").getAsString());
                result.addProperty("url", StubServer.baseUrl() + app.get("url").getAsString());
                result.addProperty("version", app.get("version").getAsString());
            }
            return result;
        });
        // LOGIN: the account of that phone number and password; a new token for it.
        s.on(ACCOUNT + "/login", call -> {
            JsonObject user = s.data.find("users", "userLogin", call.str("userName"));
            if (user == null || !user.get("userPwd").getAsString().equals(call.str("userPwd"))) {
                throw new StubServer.Fail(1, "账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            s.data.sessions.put(token, user);
            JsonObject result = new JsonObject();
            for (String key : new String[] {"userId", "userName", "userType", "storName", "storLng", "storLat", "supplierKind"}) {
                result.add(key, user.get(key));
            }
            result.addProperty("token", token);
            result.addProperty("userKey", user.get("userId").getAsString());
            return result;
        });
        // EXIT: the token is no longer known.
        s.on(ACCOUNT + "/exit", call -> {
            call.user();
            s.data.sessions.remove(call.header("token"));
            return "";
        });
        s.on(APP + "/my/getInfo", call -> {
            JsonObject user = call.user();
            JsonObject result = new JsonObject();
            result.addProperty("userIcon", user.has("userIcon") ? user.get("userIcon").getAsString() : "");
            result.addProperty("userName", user.get("userName").getAsString());
            result.addProperty("userContact", user.get("userName").getAsString());
            result.addProperty("userLogin", user.get("userLogin").getAsString());
            result.addProperty("userSupplier", user.get("storName").getAsString());
            result.add("userSex", user.get("userSex"));
            result.addProperty("manualUrl", StubServer.baseUrl() + Pages.PREFIX + "ywyxszn.html");
            return result;
        });
        // ORDER_NOTICE_INFO: flag 1 while an order notice of this user is unread; data: the user's
        // order notices, newest first, each with its type (value) and the order it points at.
        s.on(APP + "/orderNoticeInfo", call -> {
            JsonObject user = call.user();
            int flag = 0;
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.data.list("orderNotices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("userId").getAsString().equals(user.get("userId").getAsString())) {
                    mine.add(n);
                    if (n.get("read").getAsInt() == 0) {
                        flag = 1;
                    }
                }
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : Paging.newestFirst(mine, "date")) {
                JsonObject n = e.getAsJsonObject(), row = new JsonObject();
                row.add("notice_id", n.get("id"));
                row.add("order_id", n.get("orderId"));
                row.add("value", n.get("type"));
                row.add("info", n.get("info"));
                row.addProperty("date", n.get("date").getAsString().substring(0, 16));
                data.add(row);
            }
            JsonObject result = new JsonObject();
            result.addProperty("flag", flag);
            result.add("data", data);
            return result;
        });
        // GETNOTICELIST: a page of the system notices, newest first; total counts those this user has not read.
        s.on(APP + "/my/getNoticeList", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonArray all = new JsonArray();
            int unread = 0;
            for (JsonElement e : s.data.list("notices")) {
                JsonObject n = e.getAsJsonObject();
                all.add(n);
                if (!n.getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(userId))) {
                    unread++;
                }
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : Paging.page(Paging.newestFirst(all, "date"), call)) {
                JsonObject n = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("title", n.get("title"));
                row.add("content", n.get("content"));
                row.add("date", n.get("date"));
                data.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("data", data);
            result.addProperty("total", unread);
            return result;
        });
    }

    /** The package of the version data.json names: 300 KiB made from the version, the same for each call. */
    static byte[] appPackage(Data data) {
        byte[] apk = new byte[300 * 1024];
        new java.util.Random(data.object("app").get("version").getAsString().hashCode()).nextBytes(apk);
        apk[0] = 'P';
        apk[1] = 'K';
        return apk;
    }

    /** Dotted versions compared number by number: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
