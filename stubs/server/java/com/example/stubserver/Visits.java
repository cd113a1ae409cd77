/* Stub server for the xylogistics app: customer visits, visit routes, visit tasks and sale plans. */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class Visits {
    private static final String VISIT = "/appCounterman/visit/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Visits() {
    }

    static void register(final StubServer s) {
        // GETCUSTOMERVISITLIST: this salesman's visits, newest first, by date range, shop, contact,
        // check-in state (1 normal, 2 abnormal) and order state (1 no order, 2 with orders).
        s.on(VISIT + "getCustomerVisitList", call -> {
            String userId = call.user().get("userId").getAsString();
            String from = call.str("startDate"), to = call.str("endDate");
            String clock = call.str("clockState"), ordered = call.str("orderState");
            JsonArray found = new JsonArray();
            for (JsonElement e : visits(s)) {
                JsonObject v = e.getAsJsonObject();
                JsonObject shop = shop(s, str(v, "shopId"));
                String day = str(v, "createDate").substring(0, 10);
                int orders = orders(s, v).size();
                if (str(v, "userId").equals(userId) && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                        && str(shop, "shopName").contains(call.str("shopName")) && str(shop, "contactName").contains(call.str("contactName"))
                        && (clock.isEmpty() || "0".equals(clock) || clock.equals(state(v)))
                        && (ordered.isEmpty() || "0".equals(ordered) || ordered.equals(orders > 0 ? "2" : "1"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("visitId", str(v, "visitId"));
                    row.addProperty("shopName", str(shop, "shopName"));
                    row.addProperty("shopImage", str(shop, "img"));
                    row.addProperty("createDate", str(v, "createDate"));
                    row.addProperty("visitTime", duration(v));
                    row.addProperty("amountTotal", amount(orders(s, v)));
                    row.addProperty("state", state(v));
                    found.add(row);
                }
            }
            return Paging.page(Paging.newestFirst(found, "createDate"), call);
        });
        // GETCUSTOMERVISITDATA: the visit this salesman has in progress (state 1), else state 0.
        s.on(VISIT + "getCustomerVisitData", call -> {
            JsonObject v = visiting(s, call.user().get("userId").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("id", v == null ? "" : str(v, "visitId"));
            result.addProperty("state", v == null ? 0 : 1);
            return result;
        });
        // GETSHOPLIST: the shops to visit, nearest first from gps "lng,lat"; flag 1 visited, 2 never visited.
        s.on(VISIT + "getShopList", call -> {
            String userId = call.user().get("userId").getAsString();
            String[] gps = call.str("gps").split(",");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.data.list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                String last = lastVisit(s, userId, str(shop, "shopId"));
                if (str(shop, "shopName").contains(call.str("shopName")) && str(shop, "contactName").contains(call.str("contactName"))
                        && !("1".equals(call.str("flag")) && last.isEmpty()) && !("2".equals(call.str("flag")) && !last.isEmpty())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("shopId", str(shop, "shopId"));
                    row.addProperty("shopName", str(shop, "shopName"));
                    row.addProperty("shopContact", str(shop, "contactName"));
                    row.addProperty("shopAddress", str(shop, "address"));
                    row.addProperty("shopImage", str(shop, "img"));
                    row.addProperty("distance", gps.length == 2 ? String.valueOf(Math.round(meters(shop, gps[1], gps[0]))) : "");
                    row.addProperty("visitTime", last);
                    found.add(row);
                }
            }
            if (gps.length == 2) {
                java.util.List<JsonElement> rows = new java.util.ArrayList<>();
                found.forEach(rows::add);
                rows.sort(java.util.Comparator.comparingLong(r -> Long.parseLong(r.getAsJsonObject().get("distance").getAsString())));
                found = new JsonArray();
                rows.forEach(found::add);
            }
            return Paging.page(found, call);
        });
        // GETCUSTOMERSIGNDATA: the shop to check in at, its distance from gps "lat,lng", last visit and debt.
        s.on(VISIT + "getCustomerSignData", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonObject shop = shop(s, call.str("shopId"));
            if (shop == null) {
                throw new StubServer.Fail(1, "客户不存在");
            }
            String[] gps = call.str("gps").split(",");
            JsonObject last = null;
            for (JsonElement e : visits(s)) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "userId").equals(userId) && str(v, "shopId").equals(str(shop, "shopId"))
                        && (last == null || str(v, "createDate").compareTo(str(last, "createDate")) > 0)) {
                    last = v;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("shopName", str(shop, "shopName"));
            result.addProperty("shopImage", str(shop, "img"));
            result.addProperty("shopContact", str(shop, "contactName"));
            result.addProperty("shopTel", str(shop, "contactTel"));
            result.addProperty("shopAddress", str(shop, "address"));
            result.addProperty("shopLng", str(shop, "lng"));
            result.addProperty("shopLat", str(shop, "lat"));
            result.addProperty("distance", gps.length == 2 ? String.format(Locale.ROOT, "%.2fkm", meters(shop, gps[0], gps[1]) / 1000) : "");
            result.addProperty("prevTime", last == null ? "从未拜访" : str(last, "createDate"));
            result.addProperty("amountTotal", last == null ? "0.00" : amount(orders(s, last)));
            result.addProperty("debtTotal", String.format(Locale.ROOT, "%.2f", shop.get("debt").getAsDouble()));
            return result;
        });
        // CREATENEWCUSTOMERVISIT: checks in at the shop (state 1 within 800 m, 2 beyond, with a reason);
        // one visit in progress at a time.
        s.on(VISIT + "createNewCustomerVisit", call -> {
            String userId = call.user().get("userId").getAsString();
            if (visiting(s, userId) != null) {
                throw new StubServer.Fail(1, "存在一条正在拜访的信息");
            }
            if (shop(s, call.str("shopId")) == null) {
                throw new StubServer.Fail(1, "客户不存在");
            }
            String id = s.data.nextId();
            JsonObject v = new JsonObject();
            v.addProperty("visitId", "v-" + id);
            v.addProperty("visitName", "BF" + id);
            v.addProperty("userId", userId);
            v.addProperty("shopId", call.str("shopId"));
            v.addProperty("createDate", LocalDateTime.now().format(TIME));
            v.addProperty("visiting", 1);
            v.add("signIn", sign(call));
            v.addProperty("note", "");
            for (String kind : new String[] {"headImage", "goodsImage", "stackImage", "orders"}) {
                v.add(kind, new JsonArray());
            }
            visits(s).add(v);
            return idOf(v);
        });
        // CUSTOMERVISITING: the visit with its shop, note, photos (paths under dirUrl) and orders.
        s.on(VISIT + "customerVisiting", call -> {
            JsonObject v = visit(s, call);
            JsonObject shop = shop(s, str(v, "shopId"));
            JsonObject result = new JsonObject();
            result.addProperty("shopId", str(shop, "shopId"));
            result.addProperty("shopName", str(shop, "shopName"));
            result.addProperty("shopAddress", str(shop, "address"));
            result.addProperty("shopLat", str(shop, "lat"));
            result.addProperty("shopLng", str(shop, "lng"));
            result.addProperty("shopLevel", str(shop, "level"));
            result.addProperty("shopImprest", str(shop, "imprest"));
            result.addProperty("shopCredit", str(shop, "credit"));
            result.addProperty("startDate", str(v, "createDate"));
            result.addProperty("currentDate", LocalDateTime.now().format(TIME));
            result.addProperty("note", str(v, "note"));
            JsonArray orders = orders(s, v);
            result.addProperty("orderNum", String.valueOf(orders.size()));
            JsonObject images = new JsonObject();
            images.addProperty("dirUrl", StubServer.baseUrl());
            for (String kind : new String[] {"headImage", "goodsImage", "stackImage"}) {
                images.addProperty(kind, v.get(kind).toString());
            }
            result.add("imageData", images);
            for (JsonElement o : orders) {
                o.getAsJsonObject().addProperty("orderType", o.getAsJsonObject().get("orderType").getAsString());
            }
            result.add("orderData", orders);
            return result;
        });
        // UPDATEWLSHOPVISITPHOTO: the three photo lists, each a JSON array of uploaded paths.
        s.on(VISIT + "updateWlShopVisitPhoto", call -> {
            JsonObject v = visit(s, call);
            for (String kind : new String[] {"headImage", "goodsImage", "stackImage"}) {
                v.add(kind, JsonParser.parseString(call.str(kind).isEmpty() ? "[]" : call.str(kind)));
            }
            return idOf(v);
        });
        // UPDATEWLSHOPVISITNOTE: the visit's note.
        s.on(VISIT + "updateWlShopVisitNote", call -> {
            JsonObject v = visit(s, call);
            v.addProperty("note", call.str("note"));
            return idOf(v);
        });
        // FINISHCUSTOMERVISIT: checks out (state 1 within 800 m, 2 beyond, with a reason) and ends the visit.
        s.on(VISIT + "finishCustomerVisit", call -> {
            JsonObject v = visit(s, call);
            if (v.get("visiting").getAsInt() != 1) {
                throw new StubServer.Fail(1, "拜访已结束");
            }
            v.addProperty("visiting", 0);
            v.addProperty("finishDate", LocalDateTime.now().format(TIME));
            v.add("signOut", sign(call));
            return idOf(v);
        });
        // GETCUSTOMERVISITDETAIL: shop, visit number and length, check-in and check-out, photos, note, orders.
        s.on(VISIT + "getCustomerVisitDetail", call -> {
            JsonObject v = visit(s, call);
            JsonObject shop = shop(s, str(v, "shopId"));
            JsonObject result = new JsonObject();
            result.addProperty("shopName", str(shop, "shopName"));
            result.addProperty("shopNo", str(shop, "shopId"));
            result.addProperty("shopImage", str(shop, "img"));
            result.addProperty("shopContact", str(shop, "contactName"));
            result.addProperty("shopTel", str(shop, "contactTel"));
            result.addProperty("otherTel", str(shop, "otherTel"));
            result.addProperty("shopAddress", str(shop, "address"));
            result.addProperty("visitName", str(v, "visitName"));
            result.addProperty("visitTime", duration(v));
            result.addProperty("note", str(v, "note"));
            JsonArray clicks = new JsonArray();
            String[][] signs = {{"signIn", "createDate"}, {"signOut", "finishDate"}};
            for (int i = 0; i < signs.length; i++) {
                if (v.has(signs[i][0])) {
                    JsonObject click = v.getAsJsonObject(signs[i][0]).deepCopy();
                    click.addProperty("type", i + 1);
                    click.addProperty("date", str(v, signs[i][1]));
                    clicks.add(click);
                }
            }
            result.add("clickList", clicks);
            JsonArray photos = new JsonArray();
            for (String kind : new String[] {"headImage", "goodsImage", "stackImage"}) {
                for (JsonElement path : v.getAsJsonArray(kind)) {
                    photos.add(StubServer.baseUrl() + path.getAsString());
                }
            }
            result.add("photoImage", photos);
            result.add("orderData", orders(s, v));
            return result;
        });

        // Image upload (NetUtil's Retrofit "system/uploadCommonImageFile", part "img" and its "kind"):
        // the bytes are kept in data.uploads and served back at /upload/<id>; the answer's path is
        // that address relative to the server, file_path the whole address.
        s.on("/system/uploadCommonImageFile", call -> {
            call.user();
            if (!call.files.containsKey("img")) {
                throw new StubServer.Fail(1, "请选择图片");
            }
            String id = call.str("kind") + "-" + s.data.nextId() + ".jpg";
            s.data.uploads.put(id, call.files.get("img"));
            JsonObject result = new JsonObject();
            result.addProperty("path", Pages.UPLOADS + id);
            result.addProperty("file_path", StubServer.baseUrl() + Pages.UPLOADS + id);
            return result;
        });
    }

    /** The visits, with the seeded ones dated relative to today ("daysAgo", "start", "end") on first use. */
    static JsonArray visits(StubServer s) {
        JsonArray all = s.data.list("visits");
        for (JsonElement e : all) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("daysAgo")) {
                String day = LocalDate.now().minusDays(v.remove("daysAgo").getAsInt()).toString();
                v.addProperty("createDate", day + " " + v.remove("start").getAsString());
                v.addProperty("finishDate", day + " " + v.remove("end").getAsString());
                v.addProperty("visiting", 0);
            }
        }
        return all;
    }

    /** The visit of the call's "id", one of this salesman's. */
    private static JsonObject visit(StubServer s, Call call) throws StubServer.Fail {
        String userId = call.user().get("userId").getAsString();
        for (JsonElement e : visits(s)) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "visitId").equals(call.str("id")) && str(v, "userId").equals(userId)) {
                return v;
            }
        }
        throw new StubServer.Fail(1, "拜访记录不存在");
    }

    private static JsonObject visiting(StubServer s, String userId) {
        for (JsonElement e : visits(s)) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "userId").equals(userId) && v.get("visiting").getAsInt() == 1) {
                return v;
            }
        }
        return null;
    }

    /** The newest check-in time of this salesman at the shop, or "". */
    private static String lastVisit(StubServer s, String userId, String shopId) {
        String last = "";
        for (JsonElement e : visits(s)) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "userId").equals(userId) && str(v, "shopId").equals(shopId) && str(v, "createDate").compareTo(last) > 0) {
                last = str(v, "createDate");
            }
        }
        return last;
    }

    /** The orders made during the visit: {orderId, orderName, orderType, amountTotal}. */
    static JsonArray orders(StubServer s, JsonObject v) {
        return v.getAsJsonArray("orders").deepCopy();
    }

    /** "1" when check-in and check-out were both within range, else "2". */
    private static String state(JsonObject v) {
        boolean normal = v.getAsJsonObject("signIn").get("state").getAsInt() == 1
                && (!v.has("signOut") || v.getAsJsonObject("signOut").get("state").getAsInt() == 1);
        return normal ? "1" : "2";
    }

    /** How long the visit lasted (or lasts so far), as "HH:mm:ss". */
    private static String duration(JsonObject v) {
        LocalDateTime start = LocalDateTime.parse(str(v, "createDate"), TIME);
        LocalDateTime end = v.has("finishDate") ? LocalDateTime.parse(str(v, "finishDate"), TIME) : LocalDateTime.now();
        long sec = Math.max(0, Duration.between(start, end).getSeconds());
        return String.format(Locale.ROOT, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    private static String amount(JsonArray orders) {
        double total = 0;
        for (JsonElement o : orders) {
            total += o.getAsJsonObject().get("amountTotal").getAsDouble();
        }
        return String.format(Locale.ROOT, "%.2f", total);
    }

    /** A check-in or check-out as the screen sent it. */
    private static JsonObject sign(Call call) {
        JsonObject sign = new JsonObject();
        sign.addProperty("state", call.num("state", 1));
        for (String key : new String[] {"reason", "distance", "address", "gps"}) {
            sign.addProperty(key, call.str(key));
        }
        return sign;
    }

    private static JsonObject idOf(JsonObject v) {
        JsonObject result = new JsonObject();
        result.addProperty("id", str(v, "visitId"));
        return result;
    }

    static JsonObject shop(StubServer s, String shopId) {
        return s.data.find("shops", "shopId", shopId);
    }

    /** Metres from the shop to the point. */
    private static double meters(JsonObject shop, String lat, String lng) {
        double la1 = Math.toRadians(Double.parseDouble(str(shop, "lat"))), la2 = Math.toRadians(Double.parseDouble(lat));
        double dLng = Math.toRadians(Double.parseDouble(str(shop, "lng")) - Double.parseDouble(lng));
        double h = Math.pow(Math.sin((la1 - la2) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
