/* Stub server for the xylogistics app: product stock, categories and the address book. */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Goods {
    private Goods() {
    }

    static void register(final StubServer s) {
        registerOlder(s);
    }

    // ---- The older stock list (issue 25, ywy.GoodsListActivity) ----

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
                    JsonObject row = Returns.copy(new JsonObject(), p, "productId", "productName", "productStandard=standard",
                            "productWeight=weight", "productVolume=volume");
                    Returns.copy(row, bean, "productStock=stock", "productPrice=price", "productUom=uomName");
                    row.addProperty("productImage", p.get("img").getAsString().isEmpty() ? "" : StubServer.baseUrl() + p.get("img").getAsString());
                    rows.add(row);
                }
            }
            return Paging.page(rows, call);
        });
    }
}
