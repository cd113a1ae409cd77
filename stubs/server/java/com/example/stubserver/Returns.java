/* Stub server for the xylogistics app: store returns and rejections, the return pickers and the image upload. */
package com.example.stubserver;

import static com.example.stubserver.Data.copy;
import static com.example.stubserver.Data.money;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Returns {
    private static final String ABNORMAL = "/appCounterman/abnormal";
    private static final String REFUSE = "/appCounterman/refuse";
    private static final String[] SHOP_FIELDS = {"shopName", "shopAddress=address", "shopContact=contactName", "shopTel=contactTel",
            "otherTel", "shopLng=lng", "shopLat=lat", "shopImage=img"};

    private Returns() {
    }

    static void register(final StubServer s) {
        // COUNTERMAN_UNORDER_UORDER_LIST_V2: this salesman's returns in the date range, filtered by state
        // ("0" all), kind, delivery type, return number ("name"), shop and product name; newest first, paged.
        s.on(ABNORMAL + "/getOrderList", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonArray hits = new JsonArray();
            for (JsonElement e : s.data.list("returns")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject shop = s.data.find("shops", "shopId", r.get("shopId").getAsString());
                if (r.get("userId").getAsString().equals(userId) && inRange(r, call)
                        && ("0".equals(call.str("state")) || call.str("state").equals(r.get("state").getAsString()))
                        && (call.str("kind").isEmpty() || call.str("kind").equals(r.get("kind").getAsString()))
                        && (call.str("deliveryType").isEmpty() || call.str("deliveryType").equals(r.get("deliveryType").getAsString()))
                        && r.get("orderNum").getAsString().contains(call.str("name"))
                        && shop.get("shopName").getAsString().contains(call.str("shopName"))
                        && (r.get("orderNum").getAsString().contains(call.str("keywords")) || shop.get("shopName").getAsString().contains(call.str("keywords")))
                        && hasProductNamed(s, r, call.str("productName"))) {
                    hits.add(r);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : Paging.page(Paging.newestFirst(hits, "date"), call)) {
                JsonObject r = e.getAsJsonObject();
                JsonObject shop = s.data.find("shops", "shopId", r.get("shopId").getAsString());
                JsonObject row = copy(new JsonObject(), r, "id", "name=orderNum", "orderDate=date", "state", "kind", "deliveryType");
                copy(row, shop, "shopId", "shopName", "shopAddress=address", "shopImage=img");
                row.addProperty("saleNum", quantity(s, r.getAsJsonArray("lines"), "qty"));
                row.addProperty("type", String.valueOf(byProduct(r.getAsJsonArray("lines")).size()));
                row.addProperty("amount", money(amount(r.getAsJsonArray("lines"), "qty")));
                rows.add(row);
            }
            return rows;
        });
        // COUNTERMAN_CANCEL_UNORDER: a return still to be submitted (state 1) becomes cancelled (-1).
        s.on(ABNORMAL + "/cancelOrder", call -> {
            JsonObject r = ownReturn(s, call);
            if (r.get("state").getAsInt() != 1) {
                throw new StubServer.Fail(1, "该退货单当前状态不可取消");
            }
            r.addProperty("state", -1);
            return "";
        });
        // RELOAD_UNORDER_INFO: the store, reason, pictures and products of a return, to create it anew.
        s.on(ABNORMAL + "/reloadUnorderInfo", call -> {
            JsonObject r = ownReturn(s, call);
            JsonObject data = new JsonObject();
            data.add("shopId", r.get("shopId"));
            data.add("shopName", s.data.find("shops", "shopId", r.get("shopId").getAsString()).get("shopName"));
            data.add("reason", r.get("reason"));
            data.add("image_list", r.get("images"));
            JsonArray products = new JsonArray();
            for (Map.Entry<String, JsonArray> p : byProduct(r.getAsJsonArray("lines")).entrySet()) {
                JsonObject product = productBean(s.data.find("products", "productId", p.getKey()));
                for (JsonElement u : product.getAsJsonArray("uomData")) {
                    JsonObject unit = u.getAsJsonObject();
                    for (JsonElement l : p.getValue()) {
                        JsonObject line = l.getAsJsonObject();
                        if (line.get("unitId").getAsString().equals(unit.get("id").getAsString())) {
                            String field = new String[] {"qty", "free", "", "show", "exchange"}[line.get("isFree").getAsInt()];
                            unit.addProperty(field, unit.get(field).getAsInt() + line.get("qty").getAsInt());
                        }
                    }
                }
                products.add(product);
            }
            JsonObject result = new JsonObject();
            result.add("data", data);
            result.add("product", products);
            return result;
        });
        // COUNTERMAN_UNORDER_UNORDER_DETAIL_V2: state, shop, salesman, driver, warehouse and vouchers of a return.
        s.on(ABNORMAL + "/getOrderDetail", call -> {
            JsonObject r = ownReturn(s, call);
            JsonObject shop = s.data.find("shops", "shopId", r.get("shopId").getAsString());
            JsonObject user = s.data.find("users", "userId", r.get("userId").getAsString());
            JsonObject driver = contact(s, r.get("driverId").getAsString());
            JsonObject stor = contact(s, r.get("storId").getAsString());
            JsonObject d = copy(new JsonObject(), r, "orderName=orderNum", "orderState=state", "orderKind=kind", "orderType=source",
                    "deliveryType", "reason", "auditComment", "countermanDate=date", "carNumber");
            d.addProperty("pickTime", r.get("pickStart").getAsString() + " ～ " + r.get("pickEnd").getAsString());
            copy(d, shop, SHOP_FIELDS);
            copy(d, user, "countermanName=userName", "countermanTel=userLogin", "supplierName=storName");
            d.addProperty("countermanCategory", "业务员");
            copy(d, driver, "carName=name", "driverTel=tel");
            copy(d, stor, "storName=name", "storTel=tel", "storCategory=role");
            JsonArray images = new JsonArray();
            for (JsonElement i : r.getAsJsonArray("images")) {
                images.add(i.getAsString().startsWith("http") ? i.getAsString() : StubServer.baseUrl() + i.getAsString());
            }
            d.add("imageList", images);
            return d;
        });
        // COUNTERMAN_GET_UNORDER_PRODUCTINFO_V2: a return's lines by product, with the sales order each came from.
        s.on(ABNORMAL + "/getOrderProductInfo", call -> {
            JsonObject r = ownReturn(s, call);
            int state = r.get("state").getAsInt();
            JsonArray products = new JsonArray();
            for (Map.Entry<String, JsonArray> p : byProduct(r.getAsJsonArray("lines")).entrySet()) {
                JsonObject product = s.data.find("products", "productId", p.getKey());
                JsonObject first = p.getValue().get(0).getAsJsonObject();
                JsonObject base = product.getAsJsonArray("units").get(0).getAsJsonObject();
                String qty = quantity(s, p.getValue(), "qty");
                JsonObject row = copy(new JsonObject(), product, "productId", "name=productName", "img", "mainImg=img", "standard", "barcode");
                copy(row, base, "productPrice=price", "productUom=unitName");
                row.addProperty("units_change", unitsChange(product));
                row.addProperty("productQty", qty);
                row.addProperty("allowQty", state == 7 ? qty : "0");
                row.addProperty("refuseQty", state == -2 ? qty : "0");
                row.addProperty("amountTotal", money(amount(p.getValue(), "qty")));
                copy(row, first, "note", "productNote=note", "orderId", "orderName", "batchNumber", "productDate");
                JsonArray units = new JsonArray();
                for (JsonElement l : p.getValue()) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject unit = unit(product, line.get("unitId").getAsString());
                    JsonObject u = copy(new JsonObject(), unit, "units_id=unitId", "units=unitName");
                    u.addProperty("product_qty", line.get("qty").getAsString());
                    u.addProperty("units_money", line.get("price").getAsString());
                    u.addProperty("units_amount", money(line.get("qty").getAsInt() * line.get("price").getAsDouble()));
                    u.add("is_free", line.get("isFree"));
                    u.addProperty("arr_index", "0");
                    units.add(u);
                }
                row.add("result_units", units);
                row.add("uomData", uomData(units)); // the goods screen (ProductDetailBean) reads the units here
                products.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("productKind", String.valueOf(products.size()));
            data.addProperty("unorderAmount", money(amount(r.getAsJsonArray("lines"), "qty")));
            JsonObject result = new JsonObject();
            result.add("data", data);
            result.add("product", products);
            return result;
        });
        // COUNTERMAN_UNORDER_PUT_NEW_UNORDER: a new return (state 1) of the rows with a quantity.
        s.on(ABNORMAL + "/putNewOrder", call -> {
            JsonObject user = call.user();
            JsonObject shop = s.data.find("shops", "shopId", call.str("shopId"));
            if (shop == null) {
                throw new StubServer.Fail(1, "请选择退货门店");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : JsonParser.parseString(call.str("productList")).getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                if (Integer.parseInt(row.get("productQty").getAsString()) > 0) {
                    JsonObject line = new JsonObject();
                    line.add("productId", row.get("productId"));
                    line.add("unitId", row.get("uomId"));
                    line.addProperty("qty", row.get("productQty").getAsInt());
                    line.addProperty("price", row.get("uomPrice").getAsDouble());
                    line.add("isFree", row.get("isFree"));
                    line.add("note", row.get("note"));
                    for (String key : new String[] {"orderId", "orderName", "batchNumber", "productDate"}) {
                        line.addProperty(key, "");
                    }
                    lines.add(line);
                }
            }
            if (lines.size() == 0) {
                throw new StubServer.Fail(1, "请选择退货商品");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject r = new JsonObject();
            r.addProperty("id", "r-" + s.data.nextId());
            r.addProperty("orderNum", "TH" + now.substring(0, 10).replace("-", "") + s.data.nextId());
            r.add("userId", user.get("userId"));
            r.add("shopId", shop.get("shopId"));
            r.addProperty("state", 1);
            r.addProperty("kind", call.str("orderKind"));
            r.addProperty("deliveryType", call.str("deliveryType"));
            r.addProperty("source", "3");
            r.addProperty("reason", call.str("reason"));
            r.addProperty("date", now);
            r.addProperty("pickStart", call.str("startDate"));
            r.addProperty("pickEnd", call.str("endDate"));
            r.add("images", JsonParser.parseString(call.str("imageList")));
            for (String key : new String[] {"driverId", "carNumber", "storId", "auditComment"}) {
                r.addProperty(key, "");
            }
            r.addProperty("visitId", call.str("visitId"));
            r.add("lines", lines);
            s.data.list("returns").add(r);
            JsonObject result = new JsonObject();
            result.add("id", r.get("id"));
            result.add("orderNum", r.get("orderNum"));
            return result;
        });
        // ABNORMAL_GETSHOPAREA: the areas, their ids as numbers ("a-2" is 2).
        s.on(ABNORMAL + "/getShopArea", call -> {
            call.user();
            return numbered(s, "areas", "areaId", "areaName", "area_", new JsonArray());
        });
        // ABNORMAL_GETSHOPLIST: a page of the shops of an area whose name, contact or phone holds the keywords.
        s.on(ABNORMAL + "/getShopList", call -> {
            call.user();
            JsonArray hits = new JsonArray();
            for (JsonElement e : s.data.list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                String text = shop.get("shopName").getAsString() + shop.get("contactName").getAsString() + shop.get("contactTel").getAsString();
                if (call.str("areaId").equals(String.valueOf(number(shop.get("areaId")))) && text.contains(call.str("keywords"))) {
                    JsonObject row = copy(new JsonObject(), shop, "id=shopId", "name=shopName", "address", "contactName", "contactTel", "img");
                    row.addProperty("distance", ""); // the return's store picker shows no distance
                    row.addProperty("shopCredit", shop.get("credit").getAsString());
                    row.addProperty("shopImprest", shop.get("imprest").getAsString());
                    hits.add(row);
                }
            }
            return Paging.page(hits, call);
        });
        // COUNTERMAN_PRODUCT_CATEGORY_LIST: 全部 (0) and the categories, their ids as numbers.
        s.on(ABNORMAL + "/getProductCategoryList", call -> {
            call.user();
            JsonArray rows = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("category_id", 0);
            all.addProperty("category_name", "全部");
            rows.add(all);
            return numbered(s, "categories", "categoryId", "categoryName", "category_", rows);
        });
        // COUNTERMAN_PRODUCT_PRODUCT_LIST_INFO: a page of the products of a category (0 all) whose name or
        // barcodes hold the keywords. COUNTERMAN_ABNORMAL_GETPRODUCT (the scan) has the same path and sends no
        // productIdList: it gets the one product of that barcode.
        s.on(ABNORMAL + "/getProductList", call -> {
            call.user();
            boolean scan = !call.params.containsKey("productIdList");
            JsonArray hits = new JsonArray();
            for (JsonElement e : s.data.list("products")) {
                JsonObject p = e.getAsJsonObject();
                String categ = call.str("categId");
                if ((categ.isEmpty() || "0".equals(categ) || categ.equals(String.valueOf(number(p.get("categoryId")))))
                        && (scan ? hasBarcode(p, call.str("keywords"), true)
                        : p.get("productName").getAsString().contains(call.str("keywords")) || hasBarcode(p, call.str("keywords"), false))) {
                    hits.add(productBean(p));
                }
            }
            if (scan && hits.size() == 0) {
                throw new StubServer.Fail(1, "识别失败，系统无此商品");
            }
            return scan ? hits.get(0) : Paging.page(hits, call);
        });
        // COUNTERMAN_REFUSE_ORDER_LIST_V2: this salesman's rejections by state ("0" all), date range and
        // keywords (rejection or order number, shop); newest first, paged.
        s.on(REFUSE + "/getOrderList", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonArray hits = new JsonArray();
            for (JsonElement e : s.data.list("rejections")) {
                JsonObject j = e.getAsJsonObject();
                JsonObject shop = s.data.find("shops", "shopId", j.get("shopId").getAsString());
                String text = j.get("refuseOrderNum").getAsString() + j.get("saleOrderNum").getAsString() + shop.get("shopName").getAsString();
                if (j.get("userId").getAsString().equals(userId) && inRange(j, call) && text.contains(call.str("keywords"))
                        && ("0".equals(call.str("state")) || call.str("state").equals(j.get("state").getAsString()))) {
                    hits.add(j);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : Paging.page(Paging.newestFirst(hits, "date"), call)) {
                JsonObject j = e.getAsJsonObject();
                JsonObject shop = s.data.find("shops", "shopId", j.get("shopId").getAsString());
                boolean whole = true;
                for (JsonElement l : j.getAsJsonArray("lines")) {
                    whole &= l.getAsJsonObject().get("refuseQty").getAsInt() == l.getAsJsonObject().get("orderQty").getAsInt();
                }
                JsonObject row = copy(new JsonObject(), j, "id", "refuseOrderNum", "saleOrderNum", "orderDate=date", "orderState=state");
                copy(row, shop, "shopName", "shopImage=img");
                row.addProperty("refuseNum", quantity(s, j.getAsJsonArray("lines"), "refuseQty"));
                row.addProperty("refuseType", whole ? "整单拒收" : "部分拒收");
                row.addProperty("refuseTotal", money(amount(j.getAsJsonArray("lines"), "refuseQty")));
                rows.add(row);
            }
            return rows;
        });
        // REFUSE_ORDER_SEARCH: the rejection numbers, order numbers and shop names of the salesman's rejections that hold the keywords.
        s.on(REFUSE + "/refuseOrderSearch", call -> {
            String userId = call.user().get("userId").getAsString();
            List<String> texts = new ArrayList<>();
            for (JsonElement e : Paging.newestFirst(s.data.list("rejections"), "date")) {
                JsonObject j = e.getAsJsonObject();
                if (j.get("userId").getAsString().equals(userId)) {
                    texts.add(j.get("refuseOrderNum").getAsString());
                    texts.add(j.get("saleOrderNum").getAsString());
                    texts.add(s.data.find("shops", "shopId", j.get("shopId").getAsString()).get("shopName").getAsString());
                }
            }
            return Paging.words(texts, call);
        });
        // COUNTERMAN_REFUSE_ORDER_DETAIL_V2: state, shop, driver and the people of warehouse, supplier, review and receipt.
        s.on(REFUSE + "/getOrderInfo", call -> {
            JsonObject j = ownRejection(s, call.user(), call.str("id"));
            JsonObject shop = s.data.find("shops", "shopId", j.get("shopId").getAsString());
            JsonObject d = copy(new JsonObject(), j, "orderNum=refuseOrderNum", "orderDate=date", "orderState=state", "refuseReason",
                    "carNumber", "carWeight", "carVolume");
            copy(d, shop, SHOP_FIELDS);
            d.add("carName", contact(s, j.get("driverId").getAsString()).get("name"));
            String[][] people = {{"stor", "storId"}, {"supplier", "supplierId"}, {"check", "checkId"}, {"in", "inId"}};
            for (String[] p : people) {
                JsonObject c = contact(s, j.get(p[1]).getAsString());
                d.add(p[0] + ("supplier".equals(p[0]) ? "Contact" : "Name"), c.get("name"));
                d.add(p[0] + "Category", c.get("role"));
                d.add(p[0] + "Tel", c.get("tel"));
            }
            d.add("supplierName", s.data.find("users", "userId", j.get("userId").getAsString()).get("storName"));
            return d;
        });
        // COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2: the products of a rejection (saleId "0": id is the rejection),
        // ordered, rejected and warehoused; of a sales order (id and saleId are that order) the goods it refused.
        s.on(REFUSE + "/getProductInfo", call -> {
            if (!"0".equals(call.str("saleId"))) {
                return Orders.goods(s, call, true);
            }
            JsonObject j = ownRejection(s, call.user(), call.str("id"));
            JsonArray products = new JsonArray();
            for (JsonElement l : j.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                JsonObject product = s.data.find("products", "productId", line.get("productId").getAsString());
                JsonArray one = new JsonArray();
                one.add(line);
                JsonObject row = copy(new JsonObject(), product, "id=productId", "name=productName", "barcode", "img", "mainImg=img", "standard");
                row.add("productUom", unit(product, line.get("unitId").getAsString()).get("unitName"));
                row.addProperty("uomChange", unitsChange(product));
                row.add("price", line.get("price"));
                row.addProperty("productQty", quantity(s, one, "orderQty"));
                row.addProperty("amountTotal", money(amount(one, "orderQty")));
                row.addProperty("refuseQty", quantity(s, one, "refuseQty"));
                row.addProperty("refuseTotal", money(amount(one, "refuseQty")));
                JsonObject info = new JsonObject();
                info.addProperty("refuseTotalNum", quantity(s, one, "orderQty"));
                info.addProperty("refuseNum", quantity(s, one, "refuseQty"));
                info.addProperty("refusePutInNum", quantity(s, one, "putInQty"));
                row.add("refuseInfo", info);
                JsonObject ordered = copy(new JsonObject(), line, "qty=orderQty", "price", "refuseQty");
                ordered.add("name", row.get("productUom"));
                ordered.addProperty("amount", money(amount(one, "orderQty")));
                ordered.addProperty("refuseAmount", money(amount(one, "refuseQty")));
                ordered.addProperty("isFree", "0");
                row.add("uomData", new JsonArray());
                row.getAsJsonArray("uomData").add(ordered); // the goods screen (ProductDetailBean) reads the ordered line here
                products.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("product", products);
            result.addProperty("productKind", String.valueOf(products.size()));
            result.addProperty("saleNum", quantity(s, j.getAsJsonArray("lines"), "orderQty"));
            result.addProperty("saleAmount", money(amount(j.getAsJsonArray("lines"), "orderQty")));
            result.addProperty("refuseTotalNum", quantity(s, j.getAsJsonArray("lines"), "refuseQty"));
            result.addProperty("refuseTotalAmount", money(amount(j.getAsJsonArray("lines"), "refuseQty")));
            result.add("putState", j.get("state"));
            return result;
        });
    }

    private static JsonObject ownReturn(StubServer s, Call call) throws StubServer.Fail {
        JsonObject r = s.data.find("returns", "id", call.str("id"));
        if (r == null || !r.get("userId").getAsString().equals(call.user().get("userId").getAsString())) {
            throw new StubServer.Fail(1, "退货单不存在");
        }
        return r;
    }

    private static JsonObject ownRejection(StubServer s, JsonObject user, String id) throws StubServer.Fail {
        JsonObject j = s.data.find("rejections", "id", id);
        if (j == null || !j.get("userId").getAsString().equals(user.get("userId").getAsString())) {
            throw new StubServer.Fail(1, "拒收单不存在");
        }
        return j;
    }

    /** The item's date (yyyy-MM-dd HH:mm:ss) within startDate..endDate (yyyy-MM-dd); an empty bound holds any. */
    private static boolean inRange(JsonObject item, Call call) {
        String day = item.get("date").getAsString().substring(0, 10);
        return (call.str("startDate").isEmpty() || day.compareTo(call.str("startDate")) >= 0)
                && (call.str("endDate").isEmpty() || day.compareTo(call.str("endDate")) <= 0);
    }

    private static boolean hasProductNamed(StubServer s, JsonObject r, String name) {
        for (JsonElement l : r.getAsJsonArray("lines")) {
            if (s.data.find("products", "productId", l.getAsJsonObject().get("productId").getAsString()).get("productName").getAsString().contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** A barcode of the product or of one of its units is the code (exact) or starts with it. */
    private static boolean hasBarcode(JsonObject product, String code, boolean exact) {
        for (JsonElement u : product.getAsJsonArray("units")) {
            String barcode = u.getAsJsonObject().get("barcode").getAsString();
            if (exact ? barcode.equals(code) : barcode.startsWith(code)) {
                return true;
            }
        }
        return false;
    }

    /** The lines grouped by product, in their order. */
    private static Map<String, JsonArray> byProduct(JsonArray lines) {
        Map<String, JsonArray> out = new LinkedHashMap<>();
        for (JsonElement l : lines) {
            out.computeIfAbsent(l.getAsJsonObject().get("productId").getAsString(), k -> new JsonArray()).add(l);
        }
        return out;
    }

    /** Quantities with their units, e.g. "2箱5包". */
    private static String quantity(StubServer s, JsonArray lines, String field) {
        StringBuilder out = new StringBuilder();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject product = s.data.find("products", "productId", l.get("productId").getAsString());
            out.append(l.get(field).getAsInt()).append(unit(product, l.get("unitId").getAsString()).get("unitName").getAsString());
        }
        return out.toString();
    }

    private static double amount(JsonArray lines, String field) {
        double sum = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            sum += "0".equals(l.has("isFree") ? l.get("isFree").getAsString() : "0") ? l.get(field).getAsInt() * l.get("price").getAsDouble() : 0;
        }
        return sum;
    }

    private static JsonObject unit(JsonObject product, String unitId) {
        for (JsonElement u : product.getAsJsonArray("units")) {
            if (u.getAsJsonObject().get("unitId").getAsString().equals(unitId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** "1箱=24瓶": the largest unit in base units. */
    private static String unitsChange(JsonObject product) {
        JsonArray units = product.getAsJsonArray("units");
        JsonObject base = units.get(0).getAsJsonObject(), big = units.get(units.size() - 1).getAsJsonObject();
        return "1" + big.get("unitName").getAsString() + "=" + big.get("times").getAsInt() + base.get("unitName").getAsString();
    }

    /** The contact of that id, or one with empty fields. */
    private static JsonObject contact(StubServer s, String id) {
        JsonObject c = s.data.find("contacts", "contactId", id);
        if (c == null) {
            c = new JsonObject();
            for (String key : new String[] {"name", "role", "tel"}) {
                c.addProperty(key, "");
            }
        }
        return c;
    }

    /** The items of the list added to rows as {prefix + "id": number, prefix + "name": name}. */
    private static JsonArray numbered(StubServer s, String list, String id, String name, String prefix, JsonArray rows) {
        for (JsonElement e : s.data.list(list)) {
            JsonObject row = new JsonObject();
            row.addProperty(prefix + "id", number(e.getAsJsonObject().get(id)));
            row.add(prefix + "name", e.getAsJsonObject().get(name));
            rows.add(row);
        }
        return rows;
    }

    /** The unit lines as the goods screen's UnitsDtails reads them. */
    private static JsonArray uomData(JsonArray units) {
        JsonArray out = new JsonArray();
        for (JsonElement u : units) {
            out.add(copy(new JsonObject(), u.getAsJsonObject(), "id=units_id", "name=units", "qty=product_qty", "price=units_money",
                    "amount=units_amount", "isFree=is_free", "arrIndex=arr_index"));
        }
        return out;
    }

    /** "a-2" → 2: the app's area and category beans hold numeric ids. */
    private static int number(JsonElement id) {
        String text = id.getAsString();
        return Integer.parseInt(text.substring(text.lastIndexOf('-') + 1));
    }

    /** A product in the app's ProductBean shape: uomData holds its units (base unit first) with their prices. */
    static JsonObject productBean(JsonObject p) {
        JsonObject base = p.getAsJsonArray("units").get(0).getAsJsonObject();
        JsonObject bean = copy(new JsonObject(), p, "id=productId", "name=productName", "barcode", "standard", "model", "img", "mainImg=img");
        bean.addProperty("stock", p.getAsJsonObject("stock").get("shared").getAsInt() + p.getAsJsonObject("stock").get("own").getAsInt());
        bean.addProperty("price", base.get("price").getAsString());
        bean.add("uomName", base.get("unitName"));
        bean.addProperty("uomChange", unitsChange(p));
        bean.addProperty("unitsChange", unitsChange(p));
        bean.addProperty("uomChangeSale", unitsChange(p));
        JsonArray units = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject unit = copy(new JsonObject(), u, "id=unitId", "name=unitName", "times", "price");
            for (String key : new String[] {"qty", "show", "free", "exchange"}) {
                unit.addProperty(key, 0);
            }
            units.add(unit);
        }
        bean.add("uomData", units);
        return bean;
    }
}
