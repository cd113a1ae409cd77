/* Stub server for the xylogistics app: product stock, categories and the address book. */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Goods {
    private static final String APP = "/appCounterman";
    /** The address book's role codes 1..5, as the app's role filter names them. */
    static final String[] ROLES = {"运营经理", "仓库主管", "供应商", "业务员", "司机"};

    private Goods() {
    }

    static void register(final StubServer s) {
        // GOODSPRODUCTCATEGORY_GETLIST: the categories; the app's bean reads category_id as a number.
        s.on(APP + "/productCategory/getList", call -> {
            call.user();
            JsonArray result = new JsonArray();
            for (JsonElement e : s.data.list("categories")) {
                JsonObject c = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("category_id", number(c.get("categoryId").getAsString()));
                row.addProperty("category_name", c.get("categoryName").getAsString());
                result.add(row);
            }
            return result;
        });
        // GOODS_QUANT_GETLIST: a page of the products with their stock in the warehouse asked for
        // (floorKind 1 shared, 2 own); a name or barcode ("bar") searches all categories.
        s.on(APP + "/goods/quant/getList", call -> {
            call.user();
            String text = call.str("bar").isEmpty() ? call.str("name") : call.str("bar");
            String stock = "2".equals(call.str("floorKind")) ? "own" : "shared";
            JsonArray found = new JsonArray();
            for (JsonElement e : s.data.list("products")) {
                JsonObject p = e.getAsJsonObject();
                boolean match = text.isEmpty() ? String.valueOf(number(p.get("categoryId").getAsString())).equals(call.str("category"))
                        : p.get("productName").getAsString().contains(text) || barcodes(p).contains(text);
                if (match) {
                    found.add(productRow(p, p.getAsJsonObject("stock").get(stock).getAsInt()));
                }
            }
            return Paging.page(found, call);
        });
        // PRODUCT_DETAIL_INFO: one product with its category, weight, volume and units.
        s.on(APP + "/goods/quant/getInfo", call -> {
            call.user();
            JsonObject p = s.data.find("products", "productId", call.str("productId"));
            if (p == null) {
                throw new StubServer.Fail(1, "商品不存在");
            }
            JsonObject base = p.getAsJsonArray("units").get(0).getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("productName", p.get("productName").getAsString());
            r.addProperty("productBarcode", p.get("barcode").getAsString());
            r.addProperty("categoryName", s.data.find("categories", "categoryId", p.get("categoryId").getAsString()).get("categoryName").getAsString());
            r.addProperty("productStandard", p.get("standard").getAsString());
            r.addProperty("productModel", p.get("model").getAsString());
            r.addProperty("productWeight", p.get("weight").getAsString());
            r.addProperty("productVolume", p.get("volume").getAsString());
            r.addProperty("productPrice", base.get("price").getAsString() + "元/" + base.get("unitName").getAsString());
            r.addProperty("supplierName", call.user().get("storName").getAsString());
            JsonArray images = new JsonArray();
            if (!p.get("img").getAsString().isEmpty()) {
                images.add(p.get("img").getAsString());
            }
            r.add("productImage", images);
            JsonArray uoms = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("units")) {
                JsonObject u = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("unitName", u.get("unitName").getAsString());
                row.addProperty("barcode", u.get("barcode").getAsString());
                row.addProperty("times", u.get("times").getAsString());
                row.addProperty("price", u.get("price").getAsString());
                uoms.add(row);
            }
            r.add("uomInfo", uoms);
            return r;
        });
        // GET_MOBILE_BOOK: the contacts of a role (categoryId 1..5, 0 all) whose name or number holds
        // the keywords, grouped by the initial letter of the name, A to Z.
        s.on(APP + "/mobile/getMobileBook", call -> {
            call.user();
            int role = call.num("categoryId", 0);
            String keywords = call.str("keywords");
            List<JsonObject> groups = new ArrayList<>();
            for (char letter = 'A'; letter <= 'Z'; letter++) {
                JsonArray data = new JsonArray();
                for (JsonElement e : s.data.list("contacts")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("letter").getAsString().equals(String.valueOf(letter))
                            && (role == 0 || ROLES[role - 1].equals(c.get("role").getAsString()))
                            && (c.get("name").getAsString().contains(keywords) || c.get("tel").getAsString().contains(keywords))) {
                        data.add(contactRow(c));
                    }
                }
                if (data.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("letter", String.valueOf(letter));
                    group.add("data", data);
                    groups.add(group);
                }
            }
            return groups;
        });
        // MOBILE_BOOK_SEARCH: the names and numbers of the contacts that hold the keywords.
        s.on(APP + "/mobile/mobileBookSearch", call -> {
            call.user();
            List<String> texts = new ArrayList<>();
            for (JsonElement e : s.data.list("contacts")) {
                texts.add(e.getAsJsonObject().get("name").getAsString());
                texts.add(e.getAsJsonObject().get("tel").getAsString());
            }
            return Paging.words(texts, call);
        });
        registerOlder(s);
    }

    /** The number in an id such as "c-2". */
    static int number(String id) {
        return Integer.parseInt(id.substring(id.indexOf('-') + 1));
    }

    private static String barcodes(JsonObject p) {
        StringBuilder all = new StringBuilder(p.get("barcode").getAsString());
        for (JsonElement u : p.getAsJsonArray("units")) {
            all.append(' ').append(u.getAsJsonObject().get("barcode").getAsString());
        }
        return all.toString();
    }

    /** A product as the app's ProductBean reads it; stock in base units, qty as boxes and base units. */
    static JsonObject productRow(JsonObject p, int stock) {
        JsonArray units = p.getAsJsonArray("units");
        JsonObject base = units.get(0).getAsJsonObject(), big = units.get(units.size() - 1).getAsJsonObject();
        int times = big.get("times").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("id", p.get("productId").getAsString());
        row.addProperty("name", p.get("productName").getAsString());
        row.addProperty("barcode", p.get("barcode").getAsString());
        row.addProperty("model", p.get("model").getAsString());
        row.addProperty("standard", p.get("standard").getAsString());
        row.addProperty("img", p.get("img").getAsString());
        row.addProperty("mainImg", p.get("img").getAsString());
        row.addProperty("stock", stock);
        row.addProperty("qty", stock / times + big.get("unitName").getAsString() + stock % times + base.get("unitName").getAsString());
        row.addProperty("price", base.get("price").getAsString());
        row.addProperty("uomName", base.get("unitName").getAsString());
        JsonArray uoms = new JsonArray();
        for (JsonElement e : units) {
            JsonObject u = e.getAsJsonObject(), uom = new JsonObject();
            uom.addProperty("id", u.get("unitId").getAsString());
            uom.addProperty("name", u.get("unitName").getAsString());
            uom.addProperty("times", u.get("times").getAsInt());
            uom.addProperty("price", u.get("price").getAsDouble());
            uoms.add(uom);
        }
        row.add("uomData", uoms);
        return row;
    }

    private static JsonObject contactRow(JsonObject c) {
        JsonObject row = new JsonObject();
        row.addProperty("name", c.get("name").getAsString());
        row.addProperty("sex", c.get("sex").getAsInt());
        row.addProperty("image", c.get("image").getAsString());
        row.addProperty("category_name", c.get("role").getAsString());
        row.addProperty("contact_tel", c.get("tel").getAsString());
        row.addProperty("other_tel", c.get("otherTel").getAsString());
        return row;
    }

    // ---- The older stock list (ywy.GoodsListActivity) ----

    static void registerOlder(final StubServer s) {
        // PRODUCT_LIST: a page of the products whose name or barcode holds the keywords (only those of
        // productIdList when it names some), with the stock of both warehouses in the base unit, its
        // price, and the weight (kg) and volume (m³) of one base unit.
        s.on("/appInterface/counterman/productList", call -> {
            call.user();
            String ids = call.str("productIdList");
            JsonArray only = ids.isEmpty() ? new JsonArray() : JsonParser.parseString(ids).getAsJsonArray();
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.data.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if ((only.size() == 0 || only.contains(p.get("productId")))
                        && (p.get("productName").getAsString().contains(call.str("keywords")) || p.get("barcode").getAsString().startsWith(call.str("keywords")))) {
                    JsonObject bean = Returns.productBean(p);
                    JsonObject row = Data.copy(new JsonObject(), p, "productId", "productName", "productStandard=standard",
                            "productWeight=weight", "productVolume=volume");
                    Data.copy(row, bean, "productStock=stock", "productPrice=price", "productUom=uomName");
                    row.addProperty("productImage", p.get("img").getAsString().isEmpty() ? "" : StubServer.baseUrl() + p.get("img").getAsString());
                    rows.add(row);
                }
            }
            return Paging.page(rows, call);
        });
    }
}
