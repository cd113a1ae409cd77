/* Stub server for the xylogistics app: collections, prepayments, indent orders and picking goods up. */
package com.example.stubserver;

import static com.example.stubserver.Data.money;
import static com.example.stubserver.Data.now;
import static com.example.stubserver.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Money {
    private static final String C = "/appCounterman";

    private Money() {
    }

    static void register(final StubServer s) {
        collections(s);
        imprests(s);
        indents(s);
        pickUp(s);
    }

    // ---------------------------------------------------------------- 收款单
    private static void collections(final StubServer s) {
        // COLLECTION_GETLIST: this salesman's collections, newest first, filtered and paged.
        s.on(C + "/collection/getList", call -> {
            String userId = userId(call);
            JsonArray rows = new JsonArray();
            for (JsonElement e : Paging.newestFirst(s.data.list("collections"), "createDate")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject shop = s.data.shop(str(c, "shopId"));
                if (!str(c, "userId").equals(userId) || !same(call, "state", str(c, "state")) || !inDates(call, str(c, "createDate"))
                        || !has(call, "name", str(c, "name")) || !has(call, "shopName", str(shop, "shopName"))
                        || !has(call, "contactName", str(shop, "contactName"))) {
                    continue;
                }
                JsonObject row = copy(c, "id", "name", "state", "orderType", "createDate");
                row.add("shopName", shop.get("shopName"));
                rows.add(row);
            }
            return Paging.page(rows, call);
        });
        // COLLECTION_GETINFO: the collection with its shop, amounts and, for a 欠款单, the unpaid sales orders it collects
        // (orderIds), each opening its history detail.
        s.on(C + "/collection/getInfo", call -> {
            call.user();
            JsonObject c = item(s, "collections", "id", call.str("id"), "收款单不存在");
            JsonObject shop = s.data.shop(str(c, "shopId"));
            JsonObject r = copy(c, "state", "orderType", "note", "collectionUser", "collectionNote", "cancelUser", "cancelDate",
                    "cancelTime", "cancelReson");
            for (String key : new String[] {"shopName", "contactName", "contactTel", "otherTel"}) {
                r.add(key, shop.get(key));
            }
            r.addProperty("user", userName(s, str(c, "userId")));
            double total = c.get("totalMonay").getAsDouble(), need = c.get("needMoney").getAsDouble();
            JsonArray saleOrders = new JsonArray();
            if (c.get("orderType").getAsInt() == 1) {
                total = 0;
                need = 0;
                for (JsonElement id : c.getAsJsonArray("orderIds")) {
                    JsonObject o = s.data.find("orders", "id", id.getAsString());
                    total += o.get("editAmountTotal").getAsDouble();
                    need += o.get("balanceTotal").getAsDouble();
                    JsonObject row = copy(o, "id");
                    row.add("name", o.get("orderNo"));
                    row.add("createDate", o.get("orderDate"));
                    row.add("needMoney", o.get("balanceTotal"));
                    row.add("collectionMoney", o.get("paidTotal"));
                    row.addProperty("jump", "2");
                    saleOrders.add(row);
                }
            }
            r.addProperty("totalMonay", money(total));
            r.addProperty("needMoney", money(need));
            r.addProperty("collectionMoney", money(c.get("collectionMoney").getAsDouble()));
            r.add("doneImgs", urls(c.getAsJsonArray("doneImgs")));
            r.add("saleOrders", saleOrders);
            return r;
        });
        // COLLECTION_CANCEL: a collection not yet collected is cancelled with the reason.
        s.on(C + "/collection/cancel", call -> {
            JsonObject user = call.user();
            JsonObject c = item(s, "collections", "id", call.str("id"), "收款单不存在");
            if (c.get("state").getAsInt() > 2) {
                throw new StubServer.Fail(1, "该收款单已收款或已取消");
            }
            c.addProperty("state", 4);
            c.addProperty("cancelUser", str(user, "userName"));
            c.addProperty("cancelDate", now().substring(0, 10));
            c.addProperty("cancelTime", now().substring(11));
            c.addProperty("cancelReson", call.str("reson"));
            return new JsonObject();
        });
        // COLLECTION_SAVE_MONEY: a 信用单 collects the amount typed, a 欠款单 what the orders selected still owe
        // (they become 已收款); what the shop owes goes down by what was collected.
        s.on(C + "/collection/saveMoney", call -> {
            JsonObject user = call.user();
            JsonObject c = item(s, "collections", "id", call.str("id"), "收款单不存在");
            if (c.get("state").getAsInt() > 2) {
                throw new StubServer.Fail(1, "该收款单已收款或已取消");
            }
            JsonArray imgs = array(call, "imgs");
            if (imgs.size() == 0) {
                throw new StubServer.Fail(1, "请上传收款凭证");
            }
            double collected = 0;
            if (c.get("orderType").getAsInt() == 1) {
                for (JsonElement e : array(call, "saleOrders")) {
                    JsonObject row = e.getAsJsonObject();
                    JsonObject o = s.data.find("orders", "id", str(row, "id"));
                    if (o == null || !row.has("select") || !row.get("select").getAsBoolean() || !c.getAsJsonArray("orderIds").contains(o.get("id"))) {
                        continue;
                    }
                    double need = o.get("balanceTotal").getAsDouble();
                    collected += need;
                    o.addProperty("paidTotal", money(o.get("paidTotal").getAsDouble() + need));
                    o.addProperty("balanceTotal", money(0));
                    o.addProperty("payState", "2");
                }
                if (collected == 0) {
                    throw new StubServer.Fail(1, "请选择收款订单");
                }
            } else {
                collected = amount(call.str("collectionMoney"));
                double need = c.get("needMoney").getAsDouble();
                if (collected <= 0) {
                    throw new StubServer.Fail(1, "请输入金额");
                }
                if (collected > need) {
                    throw new StubServer.Fail(1, "收款金额不能大于未收金额");
                }
                c.addProperty("needMoney", need - collected);
            }
            JsonObject shop = s.data.shop(str(c, "shopId"));
            shop.addProperty("debt", Math.max(0, shop.get("debt").getAsDouble() - collected));
            c.addProperty("collectionMoney", collected);
            c.addProperty("state", 3);
            c.addProperty("collectionUser", str(user, "userName"));
            c.addProperty("collectionNote", call.str("note"));
            c.add("doneImgs", imgs);
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- 预收款单
    private static void imprests(final StubServer s) {
        // IMPREST_GETLIST: this salesman's prepayments, newest first, filtered and paged.
        s.on(C + "/imprest/getImprestOrderList", call -> {
            String userId = userId(call);
            JsonArray rows = new JsonArray();
            for (JsonElement e : Paging.newestFirst(s.data.list("imprests"), "createDate")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject shop = s.data.shop(str(o, "shopId"));
                if (!str(o, "userId").equals(userId) || !same(call, "state", str(o, "orderState")) || !inDates(call, str(o, "createDate"))
                        || !has(call, "orderName", str(o, "orderName")) || !has(call, "shopName", str(shop, "shopName"))
                        || !has(call, "contactName", str(shop, "contactName")) || !has(call, "userName", userName(s, userId))) {
                    continue;
                }
                JsonObject row = copy(o, "orderId", "orderName", "createDate");
                row.add("shopName", shop.get("shopName"));
                row.add("shopImage", shop.get("img"));
                row.addProperty("amountTotal", money(o.get("payMoney").getAsDouble() + o.get("giftMoney").getAsDouble()));
                row.add("state", o.get("orderState"));
                rows.add(row);
            }
            return data(Paging.page(rows, call));
        });
        s.on(C + "/imprest/getImprestOrderDetail", call -> {
            call.user();
            JsonObject o = item(s, "imprests", "orderId", call.str("id"), "预收款单不存在");
            JsonObject shop = s.data.shop(str(o, "shopId"));
            JsonObject r = copy(o, "orderState", "payType", "note", "operatorUser", "operatorDate", "operatorTime", "cancelReason");
            r.add("shopName", shop.get("shopName"));
            r.add("contactTel", shop.get("contactTel"));
            r.add("otherTel", shop.get("otherTel"));
            r.addProperty("amountTotal", money(o.get("payMoney").getAsDouble() + o.get("giftMoney").getAsDouble()));
            r.addProperty("payMoney", money(o.get("payMoney").getAsDouble()));
            r.addProperty("giftMoney", money(o.get("giftMoney").getAsDouble()));
            r.addProperty("createUser", userName(s, str(o, "userId")));
            r.addProperty("createDate", str(o, "createDate").substring(0, 10));
            r.addProperty("createTime", str(o, "createDate").substring(11));
            r.add("imageList", urls(o.getAsJsonArray("imageList")));
            return data(r);
        });
        // IMPREST_CREATE: state 1 saves it for review (待审核); state 2 submits it as checked
        // (已审核), which credits the shop's prepaid balance at once.
        s.on(C + "/imprest/putNewImprestOrder", call -> {
            JsonObject user = call.user();
            JsonObject shop = s.data.find("shops", "shopId", call.str("shopId"));
            if (shop == null) {
                throw new StubServer.Fail(1, "请选择客户");
            }
            double pay = amount(call.str("payMoney")), gift = amount(call.str("giftMoney"));
            if (pay <= 0) {
                throw new StubServer.Fail(1, "充值金额不能为0");
            }
            JsonArray imgs = array(call, "imageList");
            if (imgs.size() == 0) {
                throw new StubServer.Fail(1, "请上传凭证");
            }
            int state = "2".equals(call.str("state")) ? 2 : 1;
            String now = now();
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "im-" + s.data.nextId());
            o.addProperty("orderName", "YS" + now.replaceAll("\\D", ""));
            o.add("shopId", shop.get("shopId"));
            o.add("userId", user.get("userId"));
            o.addProperty("orderState", state);
            o.addProperty("payMoney", pay);
            o.addProperty("giftMoney", gift);
            o.addProperty("payType", call.num("payType", 1));
            o.addProperty("note", call.str("note"));
            o.add("imageList", imgs);
            o.addProperty("createDate", now);
            o.addProperty("operatorUser", state == 2 ? str(user, "userName") : "");
            o.addProperty("operatorDate", state == 2 ? now.substring(0, 10) : "");
            o.addProperty("operatorTime", state == 2 ? now.substring(11) : "");
            o.addProperty("cancelReason", "");
            o.addProperty("visitId", call.str("visitId"));
            if (state == 2) {
                shop.addProperty("imprest", shop.get("imprest").getAsDouble() + pay + gift);
            }
            s.data.list("imprests").add(o);
            return new JsonObject();
        });
        s.on(C + "/imprest/cancelImprestOrder", call ->
                cancel(item(s, "imprests", "orderId", call.str("id"), "预收款单不存在"), "orderState", 1, 3, call, "只能取消待审核的单据"));
        // IMPREST_GETAREALIST and IMPREST_GETSHOPLIST: the customer picker's areas and their shops (10 a page).
        s.on(C + "/imprest/getAreaList", call -> {
            call.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.data.list("areas")) {
                rows.add(copy(e.getAsJsonObject(), "areaId", "areaName"));
            }
            return data(rows);
        });
        s.on(C + "/imprest/getShopList", call -> {
            call.user();
            JsonArray rows = new JsonArray();
            for (JsonObject shop : shops(s, call.str("areaId"), call.str("keywords"))) {
                JsonObject row = new JsonObject();
                row.add("shopId", shop.get("shopId"));
                row.add("shopName", shop.get("shopName"));
                row.add("shopContact", shop.get("contactName"));
                row.add("shopTel", shop.get("contactTel"));
                row.add("shopAddress", shop.get("address"));
                row.add("shopImage", shop.get("img"));
                rows.add(row);
            }
            return data(Paging.page(rows, call));
        });
    }

    // ---------------------------------------------------------------- 订货单
    private static void indents(final StubServer s) {
        s.on(C + "/orders/getOrderGoodsList", call -> {
            String userId = userId(call);
            JsonArray rows = new JsonArray();
            for (JsonElement e : Paging.newestFirst(s.data.list("indents"), "createDate")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject shop = s.data.shop(str(o, "shopId"));
                if (!str(o, "userId").equals(userId) || !same(call, "state", str(o, "state")) || !same(call, "type", str(o, "type"))
                        || !inDates(call, str(o, "createDate")) || !has(call, "orderName", str(o, "orderName"))
                        || !has(call, "shopName", str(shop, "shopName")) || !has(call, "contactName", str(shop, "contactName"))
                        || !holds(s, o, call.str("productName"), call.str("barcode"))) {
                    continue;
                }
                JsonObject row = copy(o, "orderId", "orderName", "createDate", "state", "type");
                row.add("shopName", shop.get("shopName"));
                row.add("shopImage", shop.get("img"));
                row.addProperty("amountTotal", money(o.get("amountTotal").getAsDouble()));
                rows.add(row);
            }
            return data(Paging.page(rows, call));
        });
        // GOODS_GETORDERGOODSDETAIL: the indent with its shop and lines (price, or total and remaining quantity).
        s.on(C + "/orders/getOrderGoodsDetail", call -> {
            call.user();
            JsonObject o = item(s, "indents", "orderId", call.str("id"), "订货单不存在");
            JsonObject shop = s.data.shop(str(o, "shopId"));
            JsonObject r = new JsonObject();
            r.add("shopId", shop.get("shopId"));
            r.add("shopName", shop.get("shopName"));
            r.add("shopContact", shop.get("contactName"));
            r.add("contactTel", shop.get("contactTel"));
            r.add("otherTel", shop.get("otherTel"));
            r.addProperty("createUser", userName(s, str(o, "userId")));
            r.add("orderState", o.get("state"));
            r.add("orderType", o.get("type"));
            r.addProperty("amountTotal", money(o.get("amountTotal").getAsDouble()));
            r.addProperty("remainTotal", money(o.get("remainTotal").getAsDouble()));
            for (String key : new String[] {"note", "finishReason", "operatorUser", "operatorDate", "operatorTime", "cancelReason"}) {
                r.addProperty(key, str(o, key));
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = s.data.find("products", "productId", str(line, "productId"));
                JsonObject unit = unit(p, str(line, "unitId"));
                JsonObject row = new JsonObject();
                row.add("productName", p.get("productName"));
                row.add("mainImg", p.get("img"));
                row.addProperty("productPrice", money(line.get("price").getAsDouble()) + "/" + str(unit, "unitName"));
                row.addProperty("totalQty", line.get("qty").getAsInt() + str(unit, "unitName"));
                row.addProperty("remainQty", line.has("remain") ? qty(p, line.get("remain").getAsInt()) : "");
                lines.add(row);
            }
            r.add("productData", lines);
            return r;
        });
        s.on(C + "/orders/cancelOrderGoods", call ->
                cancel(item(s, "indents", "orderId", call.str("id"), "订货单不存在"), "state", 1, 5, call, "只能取消待审核的订货单"));
        // GOODS_GETORDERGOODSORDERDATA: the sales orders (1), returns (2) and rejections (3) that carry the indent's id,
        // newest first; orderState marks the cancelled ones.
        s.on(C + "/orders/getOrderGoodsOrderData", call -> {
            call.user();
            JsonArray rows = new JsonArray();
            // each kind's list, number, date, state and cancelled state (a rejection has none)
            String[][] kinds = {{"orders", "orderNo", "orderDate", "customState", "-3"}, {"returns", "orderNum", "date", "state", "-1"},
                    {"rejections", "refuseOrderNum", "date", "state", ""}};
            for (int type = 1; type <= 3; type++) {
                String[] k = kinds[type - 1];
                for (JsonElement e : s.data.list(k[0])) {
                    JsonObject o = e.getAsJsonObject();
                    if (!str(o, "indentId").equals(call.str("id")) || !same(call, "type", type + "") || !inDates(call, str(o, k[2]))
                            || !has(call, "name", str(o, k[1]))) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.add("orderId", o.get("id"));
                    row.add("orderName", o.get(k[1]));
                    row.add("createDate", o.get(k[2]));
                    row.addProperty("orderType", type);
                    row.addProperty("orderState", str(o, k[3]).equals(k[4]) ? "已取消" : "");
                    rows.add(row);
                }
            }
            return data(Paging.newestFirst(rows, "createDate"));
        });
        // GOODS_PUTNEWORDERGOODS: a new indent, waiting for review. Type 1 (amount) keeps each
        // product's agreed base-unit price; type 2 (quantity) the quantity of each unit.
        s.on(C + "/orders/putNewOrderGoods", call -> {
            JsonObject user = call.user();
            JsonObject shop = s.data.find("shops", "shopId", call.str("shopId"));
            if (shop == null) {
                throw new StubServer.Fail(1, "请选择客户");
            }
            int type = call.num("type", 0);
            if (type != 1 && type != 2) {
                throw new StubServer.Fail(1, "请选择订货类型");
            }
            double total = amount(call.str("amountTotal"));
            if (total <= 0) {
                throw new StubServer.Fail(1, "请输入订单金额");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : array(call, "productList")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject p = s.data.find("products", "productId", str(in, "productId"));
                if (p == null) {
                    throw new StubServer.Fail(1, "商品不存在");
                }
                JsonObject unit = type == 1 ? p.getAsJsonArray("units").get(0).getAsJsonObject() : unit(p, str(in, "uomId"));
                int qty = type == 1 ? 0 : (int) amount(str(in, "qty"));
                if (unit == null || (type == 2 && qty <= 0)) {
                    throw new StubServer.Fail(1, "请选择商品数量");
                }
                JsonObject line = new JsonObject();
                line.add("productId", p.get("productId"));
                line.add("unitId", unit.get("unitId"));
                line.addProperty("qty", qty);
                line.addProperty("price", type == 1 ? amount(str(in, "price")) : unit.get("price").getAsDouble());
                if (type == 2) {
                    line.addProperty("remain", qty * unit.get("times").getAsInt());
                }
                lines.add(line);
            }
            if (lines.size() == 0) {
                throw new StubServer.Fail(1, "请选择商品");
            }
            String now = now();
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "in-" + s.data.nextId());
            o.addProperty("orderName", "DH" + now.replaceAll("\\D", ""));
            o.add("shopId", shop.get("shopId"));
            o.add("userId", user.get("userId"));
            o.addProperty("type", type);
            o.addProperty("state", 1);
            o.addProperty("createDate", now);
            o.addProperty("amountTotal", total);
            o.addProperty("remainTotal", total);
            o.addProperty("note", call.str("note"));
            o.addProperty("visitId", call.str("visitId"));
            o.add("lines", lines);
            s.data.list("indents").add(o);
            return new JsonObject();
        });
        // GOODS_GET_PRODUCT_CATEGORY_INFO and GOODS_GET_PRODUCT_DATA_LIST: the indent product picker
        // and the scan (category 0 is 全部; keywords match a name or a barcode).
        s.on(C + "/orders/getGoodsProductCategory", call -> {
            call.user();
            return data(categories(s, null));
        });
        s.on(C + "/orders/getGoodsProductList", call -> {
            call.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.data.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (inCategory(p, call.str("categoryId")) && matchesProduct(p, call.str("keywords"))) {
                    rows.add(product(p, 0, stock(p, "1")));
                }
            }
            return data(Paging.page(rows, call));
        });
    }

    // ---------------------------------------------------------------- 提货
    private static void pickUp(final StubServer s) {
        // GOODS_GETPRODUCTCATEGORY: tag 1 (订货商品) the categories of the indent's products, tag 2 (其他商品) all.
        s.on(C + "/orders/getProductCategory", call -> {
            call.user();
            JsonObject o = "1".equals(call.str("tag")) ? item(s, "indents", "orderId", call.str("id"), "订货单不存在") : null;
            return data(categories(s, o));
        });
        // GOODS_GETPRODUCTLIST: tag 1 the indent's products at the indent's prices with what is
        // left of them, tag 2 any product; the stock of the warehouse asked for (floorKind).
        s.on(C + "/orders/getProductList", call -> {
            call.user();
            JsonObject o = "1".equals(call.str("tag")) ? item(s, "indents", "orderId", call.str("id"), "订货单不存在") : null;
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.data.list("products")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject line = o == null ? null : line(o, str(p, "productId"));
                if ((o != null && line == null) || !inCategory(p, call.str("categoryId")) || !matchesProduct(p, call.str("keywords"))) {
                    continue;
                }
                double basePrice = line != null && o.get("type").getAsInt() == 1 ? line.get("price").getAsDouble() : 0;
                JsonObject row = product(p, basePrice, stock(p, call.str("floorKind")));
                if (line != null && line.has("remain")) {
                    row.addProperty("remainQty", qty(p, remain(o, str(p, "productId"))));
                }
                rows.add(row);
            }
            return data(Paging.page(rows, call));
        });
        // GOODS_PUTSALEORDER: a sales order (Orders.place) picked up against an indent, gifts beside it, carrying the
        // indent's id. What is sold (isFree 0) comes off the indent: its amount off an amount indent's remainder, its
        // quantity off a quantity indent's lines of the product, one after another; none may exceed what is left.
        s.on(C + "/orders/putSaleOrder", call -> {
            JsonObject user = call.user();
            JsonObject o = item(s, "indents", "orderId", call.str("id"), "订货单不存在");
            if (o.get("state").getAsInt() != 2 && o.get("state").getAsInt() != 3) {
                throw new StubServer.Fail(1, "该订货单不能提货");
            }
            JsonArray lines = Orders.lines(s, call.str("productList"), false);
            if (lines.size() == 0) {
                throw new StubServer.Fail(1, "请选择商品");
            }
            double picked = 0;
            JsonObject takes = new JsonObject();
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                if ("0".equals(str(l, "isFree"))) {
                    picked += l.get("num").getAsInt() * l.get("price").getAsDouble();
                    String id = str(l, "productId");
                    takes.addProperty(id, (takes.has(id) ? takes.get(id).getAsInt() : 0) + l.get("num").getAsInt() * l.get("unitsSum").getAsInt());
                }
            }
            boolean byAmount = o.get("type").getAsInt() == 1;
            double remain = o.get("remainTotal").getAsDouble();
            if (byAmount && picked > remain + 0.001) {
                throw new StubServer.Fail(1, "提货金额不能大于剩余金额");
            }
            for (String id : takes.keySet()) {
                if (!byAmount && (line(o, id) == null || takes.get(id).getAsInt() > remain(o, id))) {
                    throw new StubServer.Fail(1, "提货数量不能大于剩余数量");
                }
            }
            JsonObject order = Orders.place(s, user, s.data.shop(call.str("shopId")), lines, call.str("editAmountTotal"),
                    call.str("paymentMethod"), call.str("floorKind"));
            order.addProperty("deliveryType", call.num("type", 1));
            order.addProperty("remarksInfo", call.str("remarkInfo"));
            order.add("indentId", o.get("orderId"));
            boolean done = !byAmount || remain - picked < 0.001;
            if (byAmount) {
                o.addProperty("remainTotal", Math.max(0, remain - picked));
            } else {
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    String id = str(line, "productId");
                    int left = takes.has(id) ? takes.get(id).getAsInt() : 0, take = Math.min(left, line.get("remain").getAsInt());
                    line.addProperty("remain", line.get("remain").getAsInt() - take);
                    takes.addProperty(id, left - take);
                    done &= line.get("remain").getAsInt() == 0;
                }
            }
            o.addProperty("state", done ? 4 : 3);
            if (done) {
                o.addProperty("finishReason", "已全部提货");
            }
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- helpers
    private static String userId(Call call) throws StubServer.Fail {
        return str(call.user(), "userId");
    }

    private static String userName(StubServer s, String userId) {
        return str(s.data.find("users", "userId", userId), "userName");
    }

    private static JsonObject item(StubServer s, String list, String key, String value, String missing) throws StubServer.Fail {
        JsonObject o = s.data.find(list, key, value);
        if (o == null) {
            throw new StubServer.Fail(1, missing);
        }
        return o;
    }

    /** A new object with these keys of the item. */
    private static JsonObject copy(JsonObject item, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, item.get(key));
        }
        return o;
    }

    /** A JSON array sent as a param ("[]" when not sent). */
    private static JsonArray array(Call call, String param) {
        return JsonParser.parseString(call.str(param).isEmpty() ? "[]" : call.str(param)).getAsJsonArray();
    }

    /** Stored upload paths as the URLs they are served at. */
    private static JsonArray urls(JsonArray paths) {
        JsonArray out = new JsonArray();
        for (JsonElement path : paths) {
            out.add(StubServer.baseUrl() + path.getAsString());
        }
        return out;
    }

    /** Cancels an item in the state allowed, by the user now, with the reason. */
    private static JsonObject cancel(JsonObject o, String stateKey, int from, int to, Call call, String refused) throws StubServer.Fail {
        JsonObject user = call.user();
        if (o.get(stateKey).getAsInt() != from) {
            throw new StubServer.Fail(1, refused);
        }
        o.addProperty(stateKey, to);
        o.addProperty("operatorUser", str(user, "userName"));
        o.addProperty("operatorDate", now().substring(0, 10));
        o.addProperty("operatorTime", now().substring(11));
        o.addProperty("cancelReason", call.str("reason"));
        return new JsonObject();
    }

    private static JsonObject data(JsonElement rows) {
        JsonObject r = new JsonObject();
        r.add("data", rows);
        return r;
    }

    /** A filter param not sent, or the value equal to it. */
    private static boolean same(Call call, String param, String value) {
        return call.str(param).isEmpty() || call.str(param).equals(value);
    }

    /** A filter param not sent, or the value containing it. */
    private static boolean has(Call call, String param, String value) {
        return call.str(param).isEmpty() || value.contains(call.str(param));
    }

    /** The date (yyyy-MM-dd...) within startDate and endDate, each when sent. */
    private static boolean inDates(Call call, String date) {
        String day = date.substring(0, 10);
        return (call.str("startDate").isEmpty() || day.compareTo(call.str("startDate")) >= 0)
                && (call.str("endDate").isEmpty() || day.compareTo(call.str("endDate")) <= 0);
    }

    private static double amount(String text) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number of an id such as "c-2" or "a-1", which the app reads as an int. */
    private static int seq(String id) {
        return Integer.parseInt(id.substring(id.lastIndexOf('-') + 1));
    }

    private static List<JsonObject> shops(StubServer s, String areaId, String keywords) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            String text = str(shop, "shopName") + str(shop, "contactName") + str(shop, "contactTel") + str(shop, "address");
            if ((areaId.isEmpty() || str(shop, "areaId").equals(areaId)) && text.contains(keywords)) {
                out.add(shop);
            }
        }
        return out;
    }

    private static JsonObject unit(JsonObject product, String unitId) {
        for (JsonElement e : product.getAsJsonArray("units")) {
            if (str(e.getAsJsonObject(), "unitId").equals(unitId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject indent, String productId) {
        for (JsonElement e : indent.getAsJsonArray("lines")) {
            if (str(e.getAsJsonObject(), "productId").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What all the quantity indent's lines of the product hold together, in base units. */
    private static int remain(JsonObject indent, String productId) {
        int sum = 0;
        for (JsonElement e : indent.getAsJsonArray("lines")) {
            sum += str(e.getAsJsonObject(), "productId").equals(productId) ? e.getAsJsonObject().get("remain").getAsInt() : 0;
        }
        return sum;
    }

    /** A quantity in base units, in the biggest unit it fills exactly ("6箱", else "90瓶"). */
    private static String qty(JsonObject product, int base) {
        JsonArray units = product.getAsJsonArray("units");
        for (int i = units.size() - 1; i >= 0; i--) {
            JsonObject u = units.get(i).getAsJsonObject();
            if (base % u.get("times").getAsInt() == 0) {
                return base / u.get("times").getAsInt() + str(u, "unitName");
            }
        }
        return base + "";
    }

    private static int stock(JsonObject product, String floorKind) {
        return product.getAsJsonObject("stock").get("2".equals(floorKind) ? "own" : "shared").getAsInt();
    }

    /** An indent's product lines hold the product named or the barcode, each when asked for. */
    private static boolean holds(StubServer s, JsonObject indent, String productName, String barcode) {
        if (productName.isEmpty() && barcode.isEmpty()) {
            return true;
        }
        for (JsonElement e : indent.getAsJsonArray("lines")) {
            JsonObject p = s.data.find("products", "productId", str(e.getAsJsonObject(), "productId"));
            if (str(p, "productName").contains(productName) && matchesProduct(p, barcode)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inCategory(JsonObject product, String categoryId) {
        return categoryId.isEmpty() || "0".equals(categoryId) || String.valueOf(seq(str(product, "categoryId"))).equals(categoryId);
    }

    /** No keywords, a name holding them, or a product or unit barcode holding them. */
    private static boolean matchesProduct(JsonObject product, String keywords) {
        if (str(product, "productName").contains(keywords) || str(product, "barcode").contains(keywords)) {
            return true;
        }
        for (JsonElement u : product.getAsJsonArray("units")) {
            if (str(u.getAsJsonObject(), "barcode").contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    /** 全部 (0), then each category, or only those holding the indent's products. */
    private static JsonArray categories(StubServer s, JsonObject indent) {
        JsonArray rows = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("categoryId", 0);
        all.addProperty("categoryName", "全部");
        rows.add(all);
        for (JsonElement e : s.data.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            boolean used = indent == null;
            for (JsonElement l : indent == null ? new JsonArray() : indent.getAsJsonArray("lines")) {
                used |= str(s.data.find("products", "productId", str(l.getAsJsonObject(), "productId")), "categoryId").equals(str(c, "categoryId"));
            }
            if (used) {
                JsonObject row = new JsonObject();
                row.addProperty("categoryId", seq(str(c, "categoryId")));
                row.add("categoryName", c.get("categoryName"));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * A product as the app's ProductBean reads it: units biggest first (the pickers cap each unit
     * by the one before it), priced from the base-unit price when one is given (an indent's).
     */
    private static JsonObject product(JsonObject p, double basePrice, int stock) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("productId"));
        o.add("name", p.get("productName"));
        o.add("barcode", p.get("barcode"));
        o.add("standard", p.get("standard"));
        o.add("mainImg", p.get("img"));
        o.add("img", p.get("img"));
        JsonArray units = p.getAsJsonArray("units"), out = new JsonArray();
        JsonObject base = units.get(0).getAsJsonObject(), big = units.get(units.size() - 1).getAsJsonObject();
        o.addProperty("uomChange", "1" + str(big, "unitName") + "=" + big.get("times").getAsInt() + str(base, "unitName"));
        for (int i = units.size() - 1; i >= 0; i--) {
            JsonObject u = units.get(i).getAsJsonObject();
            double price = basePrice > 0 ? basePrice * u.get("times").getAsInt() : u.get("price").getAsDouble();
            JsonObject row = new JsonObject();
            row.add("id", u.get("unitId"));
            row.add("name", u.get("unitName"));
            row.add("times", u.get("times"));
            row.addProperty("price", price);
            row.addProperty("money", price);
            out.add(row);
        }
        o.add("uomData", out);
        o.addProperty("stock", stock);
        o.addProperty("productTotalQty", stock);
        return o;
    }
}
