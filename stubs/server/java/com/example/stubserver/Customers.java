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

import static com.example.stubserver.Data.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
            return detail(s, shopOrApplication(s, call.str("id")));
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
        // CREATE_SHOP: a new application of this user, awaiting audit; newShopId names one of the user's
        // applications to change and submit again. The older form (ywy.NewStoreActivity) posts the
        // pictures themselves (base64), kept as uploads, and reads result "0"; the others post upload
        // paths and get the shop's id.
        s.on(APP + "/shop/createShop", call -> {
            JsonObject user = call.user();
            String[] gps = call.str("partnerGps").split(",");
            if (call.str("shopName").isEmpty() || gps.length != 2) {
                throw new StubServer.Fail(1, "门店名称和位置不能为空");
            }
            JsonObject a = s.data.find("shopApplications", "shopId", call.str("newShopId"));
            boolean fresh = a == null || !a.get("userId").getAsString().equals(user.get("userId").getAsString());
            if (fresh) {
                a = new JsonObject();
                a.addProperty("shopId", "ap-" + s.data.nextId());
            }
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
            boolean older = !isPath(call.str("images"));
            a.addProperty("img", picture(s, call.str("images")));
            a.addProperty("businessLicense", picture(s, call.str("imageList")));
            a.addProperty("createDate", now());
            a.addProperty("createName", user.get("userName").getAsString());
            a.addProperty("examName", "");
            a.addProperty("examDate", "");
            a.addProperty("userId", user.get("userId").getAsString());
            a.remove("correctName");
            a.remove("reason");
            if (fresh) {
                // listed once whole, so no reader sees a half-made application
                s.data.list("shopApplications").add(a);
            }
            if (older) {
                return "0";
            }
            JsonObject result = new JsonObject();
            result.add("shopId", a.get("shopId"));
            return result;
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
        registerOlder(s);
    }

    // ---- The older store screens: the stores this salesman applied for ("temporary
    // shops": his applications, 1 审核中 or 3 已拒绝, and the shops he created, 2 审核通过), the
    // search suggestions and the calibration info. ----

    private static final String OLD = "/appInterface/counterman";

    static void registerOlder(final StubServer s) {
        // COUNTERMAN_TEMP_SHOP_LIST_V2: a page of them, newest first, by state ("0" all) and keywords.
        s.on(OLD + "/tempShopListV2", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : Paging.page(Paging.newestFirst(applied(s, call.user(), call.str("keywords"), call.str("orderState")), "createDate"), call)) {
                JsonObject shop = e.getAsJsonObject();
                JsonObject r = Data.copy(new JsonObject(), shop, "shopId", "shopName", "shopTel=contactTel", "shopContact=contactName", "shopAddress=address");
                r.addProperty("shopImage", url(shop.get("img").getAsString()));
                r.addProperty("check_state", checkState(shop));
                rows.add(r);
            }
            return rows;
        });
        // COUNTERMAN_TEMP_SHOPINFO: one of them; a missing value is "false", as the screen reads it.
        s.on(OLD + "/tempShopinfo", call -> {
            JsonObject shop = null;
            for (JsonElement e : applied(s, call.user(), "", "0")) {
                if (e.getAsJsonObject().get("shopId").getAsString().equals(call.str("id"))) {
                    shop = e.getAsJsonObject();
                }
            }
            if (shop == null) {
                throw new StubServer.Fail(1, "门店不存在");
            }
            String state = checkState(shop);
            JsonObject d = new JsonObject();
            d.addProperty("check_state", state);
            d.addProperty("partner_gps", shop.get("lng").getAsString() + "," + shop.get("lat").getAsString());
            d.addProperty("shopImg", orFalse(url(shop.get("img").getAsString())));
            d.addProperty("shopLicense", orFalse(url(shop.get("businessLicense").getAsString())));
            String[][] fields = {{"shopName", "shopName"}, {"shopContact", "contactName"}, {"sex", "sex"}, {"shopTel", "contactTel"},
                    {"shopAddress", "address"}, {"create_date", "createDate"}, {"apply_name", "createName"}, {"reason", "reason"},
                    {"operator_name", "3".equals(state) ? "correctName" : "examName"}, {"operator_date", "examDate"}};
            for (String[] f : fields) {
                d.addProperty(f[0], orFalse(shop.has(f[1]) ? shop.get(f[1]).getAsString() : ""));
            }
            d.addProperty("apply_category", "业务员");
            d.addProperty("operator_category", "1".equals(state) ? "false" : "审核员");
            return d;
        });
        // TEMP_SHOP_SEARCH and SHOP_SEARCH_V3: the names among those stores, or among all the shops the
        // store list shows, that hold the keywords.
        s.on(OLD + "/tempShopSearch", call -> names(applied(s, call.user(), call.str("keywords"), "0"), call));
        s.on(APP + "/shopSearch", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonArray all = new JsonArray();
            for (JsonElement e : s.data.list("shops")) {
                if (has(e.getAsJsonObject(), call.str("keywords"), "shopName", "contactName", "contactTel", "address")) {
                    all.add(e);
                }
            }
            for (JsonElement e : s.data.list("shopApplications")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(userId)
                        && has(e.getAsJsonObject(), call.str("keywords"), "shopName", "contactName", "contactTel", "address")) {
                    all.add(e);
                }
            }
            return names(all, call);
        });
        // GET_SHOP_CORRECT_INFO_V2: the shop's detail with the creator's role, for the calibration screen.
        s.on(APP + "/getShopCorrectInfoV2", call -> {
            call.user();
            JsonObject d = detail(s, shopOrApplication(s, call.str("id")));
            d.addProperty("createCategory", "业务员");
            return d;
        });
    }

    /** The stores this user applied for, by check state ("0" all) and keywords. */
    private static JsonArray applied(StubServer s, JsonObject user, String keywords, String state) {
        JsonArray out = new JsonArray();
        for (String list : new String[] {"shopApplications", "shops"}) {
            for (JsonElement e : s.data.list(list)) {
                JsonObject shop = e.getAsJsonObject();
                boolean mine = shop.has("userId") ? shop.get("userId").equals(user.get("userId")) : shop.get("createName").equals(user.get("userName"));
                if (mine && ("0".equals(state) || state.equals(checkState(shop)))
                        && has(shop, keywords, "shopName", "contactName", "contactTel", "address")) {
                    out.add(shop);
                }
            }
        }
        return out;
    }

    /** 1 审核中, 2 审核通过 (a shop), 3 已拒绝. */
    private static String checkState(JsonObject shop) {
        return !shop.has("userId") ? "2" : shop.get("gpsState").getAsInt() == 5 ? "3" : "1";
    }

    private static String orFalse(String value) {
        return value.isEmpty() ? "false" : value;
    }

    /** A page of the distinct shop names. */
    private static JsonArray names(JsonArray shops, Call call) {
        JsonArray names = new JsonArray();
        for (JsonElement e : shops) {
            if (!names.contains(e.getAsJsonObject().get("shopName"))) {
                names.add(e.getAsJsonObject().get("shopName"));
            }
        }
        return Paging.page(names, call);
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
        // the older store list (StoresListBean) reads the row under these names
        Data.copy(r, shop, "shopId", "shopName", "shopContact=contactName", "shopTel=contactTel", "shopAddress=address");
        r.add("shopImage", r.get("img"));
        r.addProperty("type", 0);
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

    /**
     * The detail, as CustomerDetailBean and the older StoreDetailBean read it; relateInfo is what was
     * registered and who audited it, deliveryInfo the visit lines through the shop.
     */
    private static JsonObject detail(StubServer s, JsonObject shop) {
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
        Data.copy(d, shop, "shopName", "shopContact=contactName", "shopSex=sex", "shopTel=contactTel", "oldAddress=address");
        d.add("shopIcon", d.get("img"));
        d.add("shopAddress", shop.get(shop.get("gpsState").getAsInt() == 4 ? "newAddress" : "address"));
        d.addProperty("correctCategory", shop.has("correctName") ? "审核员" : "");
        StringBuilder lines = new StringBuilder();
        for (JsonElement e : s.data.list("visitLines")) {
            if (e.getAsJsonObject().getAsJsonArray("shopIds").contains(shop.get("shopId"))) {
                lines.append(lines.length() > 0 ? "、" : "").append(e.getAsJsonObject().get("lineName").getAsString());
            }
        }
        d.addProperty("deliveryInfo", lines.toString());
        return d;
    }

    private static boolean isPath(String picture) {
        return picture.isEmpty() || picture.startsWith(Pages.UPLOADS) || picture.startsWith("http");
    }

    /** A picture as its upload path: a URL of this server loses its address, base64 data is kept as an upload. */
    static String picture(StubServer s, String picture) {
        if (isPath(picture)) {
            return picture.replace(StubServer.baseUrl(), "");
        }
        String id = s.data.nextId();
        s.data.uploads.put(id, java.util.Base64.getMimeDecoder().decode(picture));
        return Pages.UPLOADS + id;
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
}
