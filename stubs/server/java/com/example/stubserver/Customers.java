/*
 * Stub server for the xylogistics app: customers (shops), new-shop applications, the areas and the
 * area map, and the image upload.
 *
 * A shop in data.json "shops" (approved customers; other areas read them too):
 *   shopId, shopNo, shopName, contactName, sex (1 男, 2 女), contactTel, otherTel ("" when none),
 *   address (whole), province, city, district, areaId (of "areas"), lat, lng (strings),
 *   active (1 启用, 2 停用), audit (1 audited), gpsState (2 已审核, 3 未校准, 4 校准中),
 *   img, businessLicense (upload paths, "" when none), credit, debt, imprest,
 *   createDate, createName, examName, examDate; after a calibration request also
 *   newAddress, newGps ("lng,lat"), correctDate.
 * "shopApplications" holds the shops salesmen created, in the same fields, plus userId (who
 * created it), gpsState 1 未审核 or 5 已拒绝 with correctName and reason; active 0, audit 0.
 * An area: areaId, areaName, points ([lat, lng] corners of its polygon), floorKind
 * (1 共享仓, 2 商行仓: the warehouse whose region it is).
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class Customers {
    private static final String APP = "/appCounterman";

    private Customers() {
    }

    static void register(final StubServer s) {
        // COUNTERMAN_COUNTERMAN_SHOP_AREA: 全部 (id 0), then each area, numbered ("a-1" is 1): the
        // customer list reads id/name, the indent customer picker area_id/area_name.
        s.on(APP + "/sale/getShopArea", call -> {
            call.user();
            JsonArray result = new JsonArray();
            result.add(area("0", "全部"));
            for (JsonElement e : s.data.list("areas")) {
                JsonObject a = e.getAsJsonObject();
                result.add(area(a.get("areaId").getAsString(), a.get("areaName").getAsString()));
            }
            return result;
        });
        // COUNTERMAN_SHOP_LIST: the shops and this user's applications, newest first, filtered and paged.
        s.on(APP + "/shop/shopList", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonArray all = new JsonArray();
            all.addAll(s.data.list("shops"));
            for (JsonElement e : s.data.list("shopApplications")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                    all.add(e);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : Paging.page(Paging.newestFirst(filter(all, call), "createDate"), call)) {
                rows.add(row(e.getAsJsonObject()));
            }
            return rows;
        });
        // GET_SHOP_DETAIL: the shop or application of that id.
        s.on(APP + "/shop/getShopInfo", call -> {
            call.user();
            return detail(shopOrApplication(s, call.str("id")));
        });
        // PUT_SHOP_CORRECT: the new position waits for audit (校准中); the shop keeps its old one till then.
        s.on(APP + "/shop/putShopCorrect", call -> {
            call.user();
            JsonObject shop = s.data.find("shops", "shopId", call.str("id"));
            if (shop == null) {
                throw new StubServer.Fail(1, "门店不存在");
            }
            if (call.str("gps").isEmpty()) {
                throw new StubServer.Fail(1, "请获取位置");
            }
            shop.addProperty("gpsState", 4);
            shop.addProperty("newGps", call.str("gps"));
            shop.addProperty("newAddress", call.str("state") + call.str("city") + call.str("town") + call.str("street") + call.str("address"));
            shop.addProperty("correctDate", now());
            return "";
        });
        // CREATE_SHOP: a new application of this user, awaiting audit.
        s.on(APP + "/shop/createShop", call -> {
            JsonObject user = call.user();
            String[] gps = call.str("partnerGps").split(",");
            if (call.str("shopName").isEmpty() || gps.length != 2) {
                throw new StubServer.Fail(1, "门店名称和位置不能为空");
            }
            JsonObject a = new JsonObject();
            a.addProperty("shopId", "ap-" + s.data.nextId());
            a.addProperty("shopNo", "");
            a.addProperty("shopName", call.str("shopName"));
            a.addProperty("contactName", call.str("contactName"));
            a.addProperty("sex", call.num("sex", 1));
            a.addProperty("contactTel", call.str("contactTel"));
            a.addProperty("otherTel", call.str("otherTel"));
            a.addProperty("address", call.str("patchState") + call.str("patchCity") + call.str("patchTown") + call.str("patchStreet") + call.str("patchAddress"));
            a.addProperty("province", call.str("patchState"));
            a.addProperty("city", call.str("patchCity"));
            a.addProperty("district", call.str("patchTown"));
            a.addProperty("areaId", "");
            a.addProperty("lat", gps[1]);
            a.addProperty("lng", gps[0]);
            a.addProperty("active", 0);
            a.addProperty("audit", 0);
            a.addProperty("gpsState", 1);
            a.addProperty("img", call.str("images"));
            a.addProperty("businessLicense", call.str("imageList"));
            a.addProperty("createDate", now());
            a.addProperty("createName", user.get("userName").getAsString());
            a.addProperty("examName", "");
            a.addProperty("examDate", "");
            a.addProperty("userId", user.get("userId").getAsString());
            s.data.list("shopApplications").add(a);
            return "";
        });
        // COUNTERMAN_GETDRAWDATA: the region of the chosen warehouse (floorKind), the shops inside it
        // (select) and outside (data), narrowed by the keywords, and the user's own position.
        s.on(APP + "/draw/getDrawData", call -> {
            JsonObject user = call.user();
            JsonObject region = s.data.find("areas", "floorKind", call.str("floorKind"));
            JsonArray draw = new JsonArray(), inside = new JsonArray(), outside = new JsonArray();
            if (region != null) {
                for (JsonElement p : region.getAsJsonArray("points")) {
                    JsonObject point = new JsonObject();
                    point.addProperty("lat", p.getAsJsonArray().get(0).getAsString());
                    point.addProperty("lng", p.getAsJsonArray().get(1).getAsString());
                    draw.add(point);
                }
            }
            String keywords = call.str("keywords");
            for (JsonElement e : s.data.list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (!keywords.isEmpty() && !has(shop, keywords, "shopName", "contactName", "contactTel", "address")) {
                    continue;
                }
                JsonObject m = new JsonObject();
                m.add("id", shop.get("shopId"));
                for (String key : new String[] {"shopName", "address", "contactName", "contactTel", "otherTel"}) {
                    m.add(key, shop.get(key));
                }
                m.addProperty("gps", shop.get("lng").getAsString() + "," + shop.get("lat").getAsString());
                boolean in = region != null && contains(region.getAsJsonArray("points"), shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble());
                (in ? inside : outside).add(m);
            }
            JsonObject item = new JsonObject();
            item.addProperty("gps", user.get("storLng").getAsString() + "," + user.get("storLat").getAsString());
            item.add("draw", draw);
            item.add("data", outside);
            item.add("select", inside);
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject result = new JsonObject();
            result.add("data", data);
            return result;
        });
    }

    private static JsonObject area(String id, String name) {
        JsonObject a = new JsonObject();
        int number = id.equals("0") ? 0 : Integer.parseInt(id.substring(id.lastIndexOf('-') + 1));
        a.addProperty("id", String.valueOf(number));
        a.addProperty("name", name);
        a.addProperty("area_id", number);
        a.addProperty("area_name", name);
        return a;
    }

    /** The list filters: area, position state, 启用/停用, the search fields and the keywords. */
    private static JsonArray filter(JsonArray shops, Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : shops) {
            JsonObject shop = e.getAsJsonObject();
            String areaId = call.str("areaId"), gpsState = call.str("gpsState"), active = call.str("active");
            if (!areaId.isEmpty() && !"0".equals(areaId) && !shop.get("areaId").getAsString().endsWith("-" + areaId)
                    || !gpsState.isEmpty() && !"0".equals(gpsState) && !gpsState.equals(shop.get("gpsState").getAsString())
                    || !active.isEmpty() && !"0".equals(active) && !active.equals(shop.get("active").getAsString())
                    || !has(shop, call.str("shopName"), "shopName") || !has(shop, call.str("contactName"), "contactName")
                    || !has(shop, call.str("contactTel"), "contactTel") || !has(shop, call.str("address"), "address")
                    || !has(shop, call.str("keywords"), "shopName", "contactName", "contactTel", "address")) {
                continue;
            }
            out.add(shop);
        }
        return out;
    }

    /** True when the text is empty or one of the fields contains it. */
    private static boolean has(JsonObject shop, String text, String... fields) {
        if (text.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (shop.get(f).getAsString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A list row, as CustomerInfoBean reads it. */
    private static JsonObject row(JsonObject shop) {
        JsonObject r = new JsonObject();
        r.add("id", shop.get("shopId"));
        r.add("name", shop.get("shopName"));
        r.addProperty("img", url(shop.get("img").getAsString()));
        for (String key : new String[] {"contactName", "contactTel", "otherTel", "address", "gpsState", "active"}) {
            r.add(key, shop.get(key));
        }
        r.add("shopLat", shop.get("lat"));
        r.add("shopLng", shop.get("lng"));
        return r;
    }

    private static JsonObject shopOrApplication(StubServer s, String id) throws StubServer.Fail {
        JsonObject shop = s.data.find("shops", "shopId", id);
        if (shop == null) {
            shop = s.data.find("shopApplications", "shopId", id);
        }
        if (shop == null) {
            throw new StubServer.Fail(1, "门店不存在");
        }
        return shop;
    }

    /** The detail, as CustomerDetailBean reads it; relateInfo is what was registered and who audited it. */
    private static JsonObject detail(JsonObject shop) {
        JsonObject d = new JsonObject();
        d.add("shopNo", shop.get("shopNo"));
        d.add("name", shop.get("shopName"));
        d.addProperty("img", url(shop.get("img").getAsString()));
        d.addProperty("businessLicense", url(shop.get("businessLicense").getAsString()));
        d.add("contactName", shop.get("contactName"));
        d.add("shopSex", shop.get("sex"));
        d.add("contactTel", shop.get("contactTel"));
        d.add("otherTel", shop.get("otherTel"));
        d.add("address", shop.get("address"));
        d.add("addressStreet", shop.get("address"));
        d.add("shopLat", shop.get("lat"));
        d.add("shopLng", shop.get("lng"));
        d.add("gpsState", shop.get("gpsState"));
        d.add("createDate", shop.get("createDate"));
        d.add("createName", shop.get("createName"));
        for (String key : new String[] {"newAddress", "correctDate", "correctName", "reason"}) {
            if (shop.has(key)) {
                d.add(key, shop.get(key));
            }
        }
        JsonObject relate = new JsonObject();
        relate.add("shopName", shop.get("shopName"));
        relate.add("contactName", shop.get("contactName"));
        relate.addProperty("contactSex", shop.get("sex").getAsString());
        relate.add("contactTel", shop.get("contactTel"));
        relate.addProperty("otherTel", shop.get("otherTel").getAsString().isEmpty() ? "-" : shop.get("otherTel").getAsString());
        relate.addProperty("GPSInfo", shop.get("lng").getAsString() + "," + shop.get("lat").getAsString());
        relate.add("addressStreet", shop.get("address"));
        relate.add("submitName", shop.get("createName"));
        relate.add("examName", shop.get("examName"));
        relate.add("examDate", shop.get("examDate"));
        d.add("relateInfo", relate);
        return d;
    }

    /** An upload path as a URL the app can load; "" stays "". */
    private static String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : StubServer.baseUrl() + (path.startsWith("/") ? "" : "/") + path;
    }

    /** Whether the point lies inside the polygon of [lat, lng] corners (ray casting). */
    private static boolean contains(JsonArray points, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double yi = points.get(i).getAsJsonArray().get(0).getAsDouble(), xi = points.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = points.get(j).getAsJsonArray().get(0).getAsDouble(), xj = points.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
