/*
 * Stub server for the xylogistics app: sales orders, saved orders, the order centre, printing, history orders and the search of orders.
 *
 * data.json "orders", one sales order each (plain JSON, read by the other areas too):
 *   id, orderNo (shown as the order number), userId (the salesman), shopId, shopName, shopAddress, shopTel, contactName
 *   (a copy of the shop at ordering), orderDate "yyyy-MM-dd HH:mm:ss", orderKind "1" 普通 "2" 自提 "3" 城区, deliveryType 1 共享配送 2 客户自提
 *   3 商行配送, floorKind "1" 共享仓 "2" 商行仓, priceType 1 记忆 2 批发 3 零售 5 门店等级, paymentMethod 1 线下 2 赊销 3 预付款,
 *   visitId, remarksInfo, indentId (the indent it was picked up against, Money.java; returns and rejections may carry one too),
 *   customState -2 待提交, -1 可分拣, 1 待分拣, 2 已分拣, 3 未接单, 4 派送中, 5 已完成, -3 已取消, -4 待回库,
 *   payState 1 未收款, 2 已收款, 3 取消收款, 4 部分收款,
 *   amountTotal (sale lines priced), editAmountTotal (the total the salesman set, else amountTotal), paidTotal,
 *   balanceTotal (editAmountTotal - paidTotal), smallMoney (rounded off when collecting), all "0.00" strings,
 *   lines [{productId, productName, unitsId, units, unitsSum (base units per unit), price, num,
 *   isFree "0" sale "1" gift "3" display "4" exchange, note}], payments [{date, cashPay, smallMoney, note}];
 *   once sent out driverName, driverTel, licensePlate, vehicleBrand; when asked to go back to the warehouse applyReason
 *   (and refuseReason when that was refused, returnOrder the number of the order that took it back); cancelReason.
 * data.json "drafts", the saved orders: id, userId, shopId, shopName, shopAddress, createDate, orderKind, deliveryType,
 *   floorKind, priceType, remarksInfo, isBack, saleAmount, editAmountTotal, lines (as above, with arrIndex, the line's
 *   place on the order screen).
 * Products: units[].retail is the retail price; stock {shared, own} in base units is taken by an order from the
 * warehouse of its floorKind and given back by its cancel. Shops: level 1 零售客户 2 普通客户 3 大客户 4 重要客户.
 */
package com.example.stubserver;

import static com.example.stubserver.Data.copy;
import static com.example.stubserver.Data.money;
import static com.example.stubserver.Data.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {
    private static final String SALE = "/appCounterman/sale";
    private static final String SHOPPING = "/appCounterman/shopping";

    private Orders() {
    }

    static void register(final StubServer s) {
        // COUNTERMAN_ALLOW_EDIT_PRICE: the salesman's rights to change unit prices and the total.
        s.on(SALE + "/allowEditPrice", call -> {
            JsonObject user = call.user();
            JsonObject result = new JsonObject();
            result.add("allowEdit", user.get("allowEdit"));
            result.add("isAllowEditAmount", user.get("isAllowEditAmount"));
            return result;
        });
        // COUNTERMAN_COUNTERMAN_SHOP_DELIVERY_LIST_V2: a page of the area's shops (0 all, as Customers' getShopArea
        // numbers them) matching the keywords, with the distance from currentGps ("lng,lat"), the level, the credit
        // left and the prepayment.
        s.on(SALE + "/getShopList", call -> {
            call.user();
            JsonArray found = new JsonArray();
            for (JsonElement e : s.data.list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (is(call.str("areaId"), String.valueOf(digits(shop.get("areaId").getAsString())))
                        && matches(call.str("keywords"), shop, "shopName", "contactName", "contactTel", "address")) {
                    found.add(shopRow(shop, call.str("currentGps")));
                }
            }
            return Paging.page(found, call);
        });
        // COUNTERMAN_PRODUCT_SALE_CATEGORY_LIST: 全部 (0) and the categories.
        s.on(SALE + "/getProductCategoryList", call -> {
            call.user();
            JsonArray result = new JsonArray();
            result.add(category(0, "全部"));
            for (JsonElement e : s.data.list("categories")) {
                JsonObject c = e.getAsJsonObject();
                result.add(category(digits(c.get("categoryId").getAsString()), c.get("categoryName").getAsString()));
            }
            return result;
        });
        // COUNTERMAN_PRODUCT_LIST_INFO: a page of the category's products (0 all) whose name or barcode holds the
        // keywords, priced and stocked for the shop, warehouse and price type. COUNTERMAN_GETPRODUCT shares the path
        // and sends no productIdList: then the product of that barcode alone.
        s.on(SALE + "/getProductList", call -> {
            JsonObject user = call.user();
            if (!call.params.containsKey("productIdList")) {
                for (JsonElement e : s.data.list("products")) {
                    if (hasBarcode(e.getAsJsonObject(), call.str("keywords"))) {
                        return product(s, e.getAsJsonObject(), user, call.str("shopId"), call.str("floorKind"), "1");
                    }
                }
                throw new StubServer.Fail(1, "识别失败，系统无此商品");
            }
            JsonArray found = new JsonArray();
            for (JsonElement e : s.data.list("products")) {
                JsonObject p = e.getAsJsonObject();
                String categ = call.str("categId");
                if ((categ.isEmpty() || "0".equals(categ) || String.valueOf(digits(p.get("categoryId").getAsString())).equals(categ))
                        && matches(call.str("keywords"), p, "productName", "barcode")) {
                    found.add(product(s, p, user, call.str("shopId"), call.str("floorKind"), call.str("priceType")));
                }
            }
            return Paging.page(found, call);
        });
        // COUNTERMAN_RELOAD_PRODUCT_LIST_INFO: the listed products priced again for the shop, warehouse and price type.
        s.on(SALE + "/reloadProductListInfo", call -> {
            JsonObject user = call.user();
            JsonArray result = new JsonArray();
            for (JsonElement id : JsonParser.parseString(call.str("productIdList")).getAsJsonArray()) {
                JsonObject p = s.data.find("products", "productId", id.getAsString());
                if (p != null) {
                    result.add(product(s, p, user, call.str("shopId"), call.str("floorKind"), call.str("priceType")));
                }
            }
            return result;
        });
        // COUNTERMAN_PUT_SHOPPING_ORDER_INFO: saves the order as a draft (a new one, or the draft of that id).
        s.on(SHOPPING + "/putOrderInfo", call -> {
            JsonObject user = call.user();
            JsonObject shop = s.data.shop(call.str("shopId"));
            JsonObject draft = call.str("id").isEmpty() ? null : own(s, "drafts", call.str("id"), user);
            if (draft == null) {
                draft = new JsonObject();
                draft.addProperty("id", "d-" + s.data.nextId());
                draft.add("userId", user.get("userId"));
                s.data.list("drafts").add(draft);
            }
            JsonArray lines = lines(s, call.str("productList"), true);
            draft.addProperty("shopId", shop.get("shopId").getAsString());
            draft.add("shopName", shop.get("shopName"));
            draft.add("shopAddress", shop.get("address"));
            draft.addProperty("createDate", now());
            draft.addProperty("orderKind", call.str("orderKind"));
            draft.addProperty("deliveryType", call.num("deliveryType", 1));
            draft.addProperty("floorKind", call.str("floorKind"));
            draft.addProperty("priceType", call.str("priceType"));
            draft.addProperty("remarksInfo", call.str("remarksInfo"));
            draft.addProperty("isBack", call.str("isBack"));
            String amount = money(saleAmount(lines));
            draft.addProperty("saleAmount", amount);
            draft.addProperty("editAmountTotal", edited(call.str("editAmountTotal"), amount));
            draft.add("lines", lines);
            return "";
        });
        // COUNTERMAN_PUT_NEW_ORDER_INFO: places the order (from a draft when orderId names one, which then goes).
        // A changed total needs the right to change it.
        s.on(SALE + "/putNewOrderInfo", call -> {
            JsonObject user = call.user();
            JsonObject shop = s.data.shop(call.str("shopId"));
            JsonArray lines = lines(s, call.str("productList"), false);
            if (lines.size() == 0) {
                throw new StubServer.Fail(1, "请添加商品");
            }
            String amount = money(saleAmount(lines));
            if (!edited(call.str("editAmountTotal"), amount).equals(amount) && user.get("isAllowEditAmount").getAsInt() == 2) {
                throw new StubServer.Fail(1, "您没有修改销售总价的权限");
            }
            JsonObject order = place(s, user, shop, lines, call.str("editAmountTotal"), call.str("paymentMethod"), call.str("floorKind"));
            JsonObject draft = own(s, "drafts", call.str("orderId"), user);
            if (draft != null) {
                s.data.list("drafts").remove(draft);
            }
            order.addProperty("orderKind", call.str("orderKind").isEmpty() ? "1" : call.str("orderKind"));
            order.addProperty("deliveryType", call.num("deliveryType", 1));
            order.addProperty("priceType", call.str("priceType"));
            order.addProperty("visitId", call.str("visitId"));
            order.addProperty("remarksInfo", call.str("remarksInfo"));
            JsonObject result = new JsonObject();
            result.add("orderId", order.get("id"));
            return result;
        });
        // COUNTERMAN_GET_SHOPPING_ORDER_INFO_V2_1: a draft with its lines, to edit it.
        s.on(SHOPPING + "/getShoppingOrderInfo", call -> {
            JsonObject user = call.user();
            JsonObject draft = mine(s, "drafts", call.str("id"), user);
            return orderInfo(s, draft, user, draft.get("saleAmount").getAsString(), call.str("gps"), true);
        });
        // RELOAD_SALE_ORDER_INFO: an order with its lines, to place it again.
        s.on(SALE + "/reloadSaleOrderInfo", call -> {
            JsonObject user = call.user();
            JsonObject order = mine(s, "orders", call.str("id"), user);
            return orderInfo(s, order, user, order.get("amountTotal").getAsString(), call.str("gps"), false);
        });
        // GET_SHOPPING_ORDER: a page of the salesman's drafts, newest first, whose shop name holds the keywords.
        s.on(SHOPPING + "/getOrderList", call -> {
            JsonObject user = call.user();
            JsonArray found = new JsonArray();
            for (JsonElement e : Paging.newestFirst(s.data.list("drafts"), "createDate")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("userId").equals(user.get("userId")) && matches(call.str("keywords"), d, "shopName")) {
                    JsonObject row = new JsonObject();
                    row.add("orderId", d.get("id"));
                    for (String key : new String[] {"shopName", "shopAddress", "createDate", "orderKind", "floorKind", "deliveryType", "saleAmount"}) {
                        row.add(key, d.get(key));
                    }
                    row.addProperty("shopImage", "");
                    row.addProperty("saleType", String.valueOf(kinds(d)));
                    row.add("editSaleAmount", d.get("editAmountTotal"));
                    found.add(row);
                }
            }
            return Paging.page(found, call);
        });
        // SHOPPING_ORDER_SEARCH: the shop names of the salesman's drafts that hold the keywords.
        s.on(SHOPPING + "/getOrderSearch", call -> {
            JsonObject user = call.user();
            List<String> texts = new ArrayList<>();
            for (JsonElement e : Paging.newestFirst(s.data.list("drafts"), "createDate")) {
                if (e.getAsJsonObject().get("userId").equals(user.get("userId"))) {
                    texts.add(e.getAsJsonObject().get("shopName").getAsString());
                }
            }
            return Paging.words(texts, call);
        });
        // COUNTERMAN_DELETE_SHOPPING_ORDER: deletes the drafts of ids ("[d-1, d-2]").
        s.on(SHOPPING + "/deleteOrder", call -> {
            JsonObject user = call.user();
            JsonArray gone = new JsonArray();
            for (String id : call.str("ids").replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                gone.add(mine(s, "drafts", id, user));
            }
            gone.forEach(s.data.list("drafts")::remove);
            return "";
        });
        registerCentre(s);
        registerHistory(s);
    }

    /** Registers the order centre: the list with its filters, cancel, collection, detail and goods. */
    static void registerCentre(final StubServer s) {
        // COUNTERMAN_PUT_ORDER_LIST: a page of the salesman's orders, newest first, of the tab (customState, 0 all),
        // the pay state (orderState, 0 all), the date range, the kinds, delivery types and warehouses ("[]" all).
        s.on(SALE + "/getOrderList", call -> {
            JsonObject user = call.user();
            JsonArray mine = new JsonArray(), found = new JsonArray();
            for (JsonElement e : s.data.list("orders")) {
                if (user.get("userId").equals(e.getAsJsonObject().get("userId"))) {
                    mine.add(e);
                }
            }
            for (JsonElement e : Paging.newestFirst(mine, "orderDate")) {
                JsonObject o = e.getAsJsonObject();
                if (passes(call, o) && matches(call.str("keywords"), o, "orderNo", "shopName")) {
                    found.add(orderRow(o));
                }
            }
            return Paging.page(found, call);
        });
        // SALE_ORDER_SEARCH: the numbers and shop names of the salesman's orders that hold the keywords.
        s.on(SALE + "/saleOrderSearch", call -> {
            JsonObject user = call.user();
            List<String> texts = new ArrayList<>();
            for (JsonElement e : Paging.newestFirst(s.data.list("orders"), "orderDate")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userId").equals(user.get("userId"))) {
                    texts.add(o.get("orderNo").getAsString());
                    texts.add(o.get("shopName").getAsString());
                }
            }
            return Paging.words(texts, call);
        });
        // COUNTERMAN_CANCEL_SALE_ORDER: an order not yet sorted (待提交, 可分拣) is cancelled: its stock goes back, a credit
        // or prepayment it took is returned, and its collection is cancelled.
        s.on(SALE + "/cancelSaleOrder", call -> {
            JsonObject order = mine(s, "orders", call.str("id"), call.user());
            String state = order.get("customState").getAsString();
            if (!"-2".equals(state) && !"-1".equals(state)) {
                throw new StubServer.Fail(1, "-3".equals(state) ? "订单已取消" : "订单已进入分拣，不能取消");
            }
            takeStock(s, order.getAsJsonArray("lines"), order.get("floorKind").getAsString(), 1);
            JsonObject shop = s.data.shop(order.get("shopId").getAsString());
            double total = order.get("editAmountTotal").getAsDouble();
            if ("2".equals(order.get("paymentMethod").getAsString())) {
                shop.addProperty("debt", shop.get("debt").getAsDouble() - total);
            } else if ("3".equals(order.get("paymentMethod").getAsString())) {
                shop.addProperty("imprest", shop.get("imprest").getAsDouble() + total);
            }
            order.addProperty("customState", "-3");
            order.addProperty("payState", "3");
            return "";
        });
        // SMALL_SWITCH_DETAIL: whether small change may be rounded off when collecting, and at most how much.
        s.on("/appCounterman/smallSwitchDetail", call -> {
            call.user();
            return s.data.object("smallSwitch");
        });
        // PUT_PAY: collects cash (cashPay) and online (thisPay) money, and with smallSwitch 1 rounds off smallMoney;
        // together more than 0 and at most the balance. The order is 已收款 once nothing is left, else 部分收款.
        s.on(SALE + "/putPay", call -> {
            JsonObject user = call.user();
            JsonObject order = mine(s, "orders", call.str("id"), user);
            if ("-3".equals(order.get("customState").getAsString())) {
                throw new StubServer.Fail(1, "订单已取消");
            }
            double cash = amount(call.str("cashPay")) + amount(call.str("thisPay"));
            double small = "1".equals(call.str("smallSwitch")) ? amount(call.str("smallMoney")) : 0;
            double balance = order.get("balanceTotal").getAsDouble();
            if (small > s.data.object("smallSwitch").get("maxSmallMoney").getAsDouble()) {
                throw new StubServer.Fail(1, "抹零金额超过最大抹零金额");
            }
            if (cash + small <= 0 || cash + small > balance + 0.001) {
                throw new StubServer.Fail(1, "收款金额有误，剩余收款金额为" + money(balance));
            }
            order.addProperty("paidTotal", money(order.get("paidTotal").getAsDouble() + cash));
            order.addProperty("smallMoney", money(order.get("smallMoney").getAsDouble() + small));
            order.addProperty("balanceTotal", money(balance - cash - small));
            order.addProperty("payState", balance - cash - small < 0.005 ? "2" : "4");
            JsonObject payment = new JsonObject();
            payment.addProperty("date", now());
            payment.addProperty("cashPay", money(cash));
            payment.addProperty("smallMoney", money(small));
            payment.addProperty("note", call.str("note"));
            order.getAsJsonArray("payments").add(payment);
            return "";
        });
        // COUNTERMAN_ORDER_DETAIL: the order as the detail screen reads it (a list of one).
        s.on(SALE + "/orderDetail", call -> {
            JsonObject user = call.user();
            JsonObject o = mine(s, "orders", call.str("id"), user);
            JsonObject shop = s.data.shop(o.get("shopId").getAsString());
            JsonObject d = new JsonObject();
            String state = o.get("customState").getAsString();
            d.addProperty("orderState", "5".equals(state) ? "6" : state);
            d.addProperty("orderType", "3");
            d.addProperty("orderKind", kindName(o));
            d.addProperty("saleType", String.valueOf(kinds(o)));
            d.add("saleOrgin", o.get("orderNo"));
            d.add("saleDate", o.get("orderDate"));
            d.add("saleName", user.get("userName"));
            d.add("saleTel", user.get("userLogin"));
            for (String key : new String[] {"shopName", "shopAddress", "contactName", "amountTotal", "editAmountTotal", "balanceTotal",
                    "smallMoney", "payState", "floorKind", "remarksInfo"}) {
                d.add(key, o.get(key));
            }
            d.add("shopImage", shop.get("img"));
            d.add("shopLng", shop.get("lng"));
            d.add("shopLat", shop.get("lat"));
            d.add("contactTel", shop.get("contactTel"));
            d.add("otherTel", shop.get("otherTel"));
            d.addProperty("smallName", o.get("smallMoney").getAsDouble() > 0 ? user.get("userName").getAsString() : "");
            d.addProperty("paymentMethod", methodName(o));
            d.addProperty("deliveryType", o.get("deliveryType").getAsString());
            copyOr(d, o, "driverName", "driverTel", "licensePlate", "vehicleBrand");
            JsonArray result = new JsonArray();
            result.add(d);
            return result;
        });
        // COUNTERMAN_GET_ORDER_PRODUCT_INFO: the goods the shop signed for (ordered less refused), per product.
        s.on(SALE + "/getSaleProductInfo", call -> goods(s, call, false));
        // COUNTERMAN_PRINT_ORDER_INFO: the receipt of an order (PrintOrderInfoBean): the dealer, shop, totals and lines.
        s.on(SALE + "/printOrderInfo", call -> {
            JsonObject user = call.user();
            JsonObject o = mine(s, "orders", call.str("id"), user);
            JsonObject d = copy(new JsonObject(), user, "supplierName=storName", "supplierTel=storTel", "supplierAddress=storAddress",
                    "businessScope", "bannerWord", "countermanName=userName", "operatorName=userName");
            copy(d, o, "shopName", "addressStreet=shopAddress", "orderName=orderNo", "payState", "createDate=orderDate", "remarksInfo");
            d.addProperty("orderKind", "2".equals(o.get("deliveryType").getAsString()) ? "客户自提" : "3".equals(o.get("deliveryType").getAsString()) ? "商行配送" : "共享配送");
            d.addProperty("fromStock", "2".equals(o.get("floorKind").getAsString()) ? "商行仓" : "共享仓");
            d.addProperty("printTime", now());
            d.addProperty("amountTotal", o.get("editAmountTotal").getAsDouble());
            d.addProperty("amountTotalOld", o.get("amountTotal").getAsDouble());
            d.addProperty("amountWords", words(o.get("editAmountTotal").getAsDouble()));
            d.addProperty("balanceMoney", o.get("balanceTotal").getAsDouble());
            d.addProperty("licensePlate", o.has("licensePlate") ? o.get("licensePlate").getAsString() : "");
            d.addProperty("distrName", o.has("driverName") ? o.get("driverName").getAsString() : "");
            d.addProperty("flag", "1");
            JsonArray product = new JsonArray();
            int qty = 0;
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = s.data.find("products", "productId", line.get("productId").getAsString());
                boolean sale = "0".equals(line.get("isFree").getAsString());
                double price = sale ? line.get("price").getAsDouble() : 0;
                JsonObject row = copy(copy(new JsonObject(), p, "barcode", "productStandard=standard"), line, "productName", "uomName=units", "productQty=num", "note");
                row.addProperty("isFree", new String[] {"配送", "赠送", "配送", "陈列", "兑换"}[line.get("isFree").getAsInt()]);
                row.addProperty("priceUnit", price);
                row.addProperty("priceSubtotal", price * line.get("num").getAsInt());
                row.addProperty("priceSubtotalOld", price * line.get("num").getAsInt());
                for (JsonElement u : p.getAsJsonArray("units")) {
                    if (u.getAsJsonObject().get("unitId").equals(line.get("unitsId"))) {
                        row.addProperty("retailPrice", money(u.getAsJsonObject().get("retail").getAsDouble()));
                    }
                }
                qty += line.get("num").getAsInt();
                product.add(row);
            }
            d.addProperty("productQty", qty);
            JsonObject result = new JsonObject();
            result.add("data", d);
            result.add("product", product);
            return result;
        });
    }

    /** An amount in Chinese capital numerals, as receipts print it: 120.5 → 壹佰贰拾元伍角. */
    static String words(double amount) {
        String digits = "零壹贰叁肆伍陆柒捌玖", units = "元拾佰仟万拾佰仟亿";
        long fen = Math.round(amount * 100), yuan = fen / 100;
        StringBuilder out = new StringBuilder();
        String y = String.valueOf(yuan);
        boolean zero = false;
        for (int i = 0; i < y.length(); i++) {
            int n = y.charAt(i) - '0', place = y.length() - 1 - i;
            if (n == 0) {
                zero = true;
                if (place == 4 || place == 0) {
                    out.append(units.charAt(place));
                }
            } else {
                if (zero && out.length() > 0) {
                    out.append('零');
                }
                zero = false;
                out.append(digits.charAt(n)).append(units.charAt(place));
            }
        }
        String text = yuan == 0 ? "零元" : out.toString().replace("零元", "元").replace("零万", "万");
        long jiao = fen / 10 % 10, f = fen % 10;
        if (jiao == 0 && f == 0) {
            return text + "整";
        }
        return text + (jiao > 0 ? digits.charAt((int) jiao) + "角" : "零") + (f > 0 ? digits.charAt((int) f) + "分" : "");
    }

    /** Registers the history orders: the list with its filters and the detail (collected through putPay). */
    static void registerHistory(final StubServer s) {
        // COUNTERMAN_GETHISTORYORDERLIST: a page of the salesman's orders, newest first, through the order lists' filters
        // ("0" all), whose number, shop and products hold orderName, shopName and productName, of the tag (isBack, 0 all).
        s.on("/appCounterman/history/getOrderList", call -> {
            JsonObject user = call.user();
            JsonArray found = new JsonArray();
            for (JsonElement e : Paging.newestFirst(s.data.list("orders"), "orderDate")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject row = orderRow(o);
                if (o.get("userId").equals(user.get("userId")) && passes(call, o) && is(call.str("tag"), row.get("isBack").getAsString())
                        && o.get("orderNo").getAsString().contains(call.str("orderName")) && o.get("shopName").getAsString().contains(call.str("shopName"))
                        && hasProduct(o, call.str("productName"))) {
                    row.add("kind", row.get("productKind"));
                    row.addProperty("orderType", 3);
                    found.add(row);
                }
            }
            return Paging.page(found, call);
        });
        // COUNTERMAN_GGETHISTORYORDERDETAI: the order with its shop, driver, reasons and its products' lines by kind.
        s.on("/appCounterman/history/getOrderDetail", call -> {
            JsonObject user = call.user();
            JsonObject o = own(s, "orders", call.str("id"), user);
            if (o == null) {
                throw new StubServer.Fail(1, "订单不存在");
            }
            JsonObject shop = s.data.shop(o.get("shopId").getAsString());
            JsonObject d = new JsonObject();
            d.add("orderName", o.get("orderNo"));
            d.add("orderState", o.get("customState"));
            d.addProperty("orderType", "业务员");
            d.addProperty("orderKind", kindName(o));
            d.add("floorKind", o.get("floorKind"));
            d.addProperty("deliveryType", o.get("deliveryType").getAsString());
            d.addProperty("payState", new String[] {"", "未收款", "已收款", "已取消", "部分收款"}[o.get("payState").getAsInt()]);
            d.addProperty("paymentMethod", methodName(o));
            d.add("payMoney", o.get("paidTotal"));
            d.add("createDate", o.get("orderDate"));
            d.add("createName", user.get("userName"));
            d.add("salesmanName", user.get("userName"));
            d.add("shopName", shop.get("shopName"));
            d.add("shopNo", shop.get("shopNo"));
            d.add("shopImage", shop.get("img"));
            d.add("shopContact", shop.get("contactName"));
            d.add("shopTel", shop.get("contactTel"));
            d.add("otherTel", shop.get("otherTel"));
            for (String key : new String[] {"amountTotal", "editAmountTotal", "balanceTotal", "smallMoney", "remarksInfo"}) {
                d.add(key, o.get(key));
            }
            d.addProperty("smallName", o.get("smallMoney").getAsDouble() > 0 ? user.get("userName").getAsString() : "");
            copyOr(d, o, "driverName", "driverTel", "licensePlate", "vehicleBrand", "applyReason", "cancelReason", "refuseReason", "returnOrder");
            Map<String, JsonObject> products = new LinkedHashMap<>();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = grouped(s, products, line, "saleTotal", "data", "productName", "productImage=img", "mainImg=img", "barcode",
                        "productStandard=standard");
                p.addProperty("promotion", "0");
                boolean sale = "0".equals(line.get("isFree").getAsString());
                double subtotal = sale ? line.get("price").getAsDouble() * line.get("num").getAsInt() : 0;
                JsonObject row = new JsonObject();
                row.addProperty("type", new String[] {"销售", "赠品", "", "陈列", "兑换"}[line.get("isFree").getAsInt()]);
                row.addProperty("price", money(sale ? line.get("price").getAsDouble() : 0));
                row.addProperty("qty", line.get("num").getAsInt() + line.get("units").getAsString());
                row.addProperty("subtotal", money(subtotal));
                p.getAsJsonArray("data").add(row);
                p.addProperty("saleTotal", money(p.get("saleTotal").getAsDouble() + subtotal));
                p.add("editSaleTotal", p.get("saleTotal"));
            }
            JsonArray list = new JsonArray();
            products.values().forEach(list::add);
            d.add("productData", list);
            return d;
        });
    }

    /**
     * The answer's product of the line in products: made the first time from the product's fields ("name=productName"
     * renames), the line's note, the total at 0.00 and an empty list of unit lines.
     */
    private static JsonObject grouped(StubServer s, Map<String, JsonObject> products, JsonObject line, String total, String list, String... fields) {
        String id = line.get("productId").getAsString();
        JsonObject p = products.get(id);
        if (p == null) {
            JsonObject product = s.data.find("products", "productId", id);
            p = new JsonObject();
            for (String field : fields) {
                String[] names = field.split("=");
                p.add(names[0], product.get(names[names.length - 1]));
            }
            p.add("note", line.get("note"));
            p.addProperty(total, "0.00");
            p.add(list, new JsonArray());
            products.put(id, p);
        }
        return p;
    }

    /** Whether one of the order's lines is of a product whose name holds the text (all do for none). */
    private static boolean hasProduct(JsonObject o, String name) {
        for (JsonElement l : o.getAsJsonArray("lines")) {
            if (l.getAsJsonObject().get("productName").getAsString().contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** The order's kind as the detail screens show it. */
    private static String kindName(JsonObject o) {
        String kind = o.get("orderKind").getAsString();
        return "2".equals(kind) ? "自提订单" : "3".equals(kind) ? "城区订单" : "普通订单";
    }

    private static String methodName(JsonObject o) {
        return new String[] {"", "线下收款", "赊销", "预付款"}[o.get("paymentMethod").getAsInt()];
    }

    /** Copies the keys of the order into the answer, "" for those it does not have. */
    private static void copyOr(JsonObject to, JsonObject o, String... keys) {
        for (String key : keys) {
            to.add(key, o.has(key) ? o.get(key) : new com.google.gson.JsonPrimitive(""));
        }
    }

    /** ProductDetailBean's result for an order: its products with their unit lines, signed or refused. */
    static JsonObject goods(StubServer s, Call call, boolean refused) throws StubServer.Fail {
        JsonObject o = mine(s, "orders", refused ? call.str("saleId") : call.str("id"), call.user());
        Map<String, JsonObject> products = new LinkedHashMap<>();
        int signedNum = 0, refusedNum = 0;
        double signedAmount = 0, refusedAmount = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            int refuse = line.has("refuseNum") ? line.get("refuseNum").getAsInt() : 0, num = refused ? refuse : line.get("num").getAsInt() - refuse;
            double price = "0".equals(line.get("isFree").getAsString()) ? line.get("price").getAsDouble() : 0;
            signedNum += line.get("num").getAsInt() - refuse;
            refusedNum += refuse;
            signedAmount += (line.get("num").getAsInt() - refuse) * price;
            refusedAmount += refuse * price;
            if (num == 0) {
                continue;
            }
            JsonObject p = grouped(s, products, line, "amountTotal", "uomData", "id=productId", "name=productName", "barcode", "standard", "img",
                    "mainImg=img");
            JsonObject unit = new JsonObject();
            unit.addProperty("id", line.get("unitsId").getAsString());
            unit.addProperty("name", line.get("units").getAsString());
            unit.addProperty("isFree", line.get("isFree").getAsString());
            unit.addProperty("price", money(price));
            unit.addProperty("qty", String.valueOf(num));
            unit.addProperty("amount", money(num * price));
            unit.addProperty("refuseQty", String.valueOf(refuse));
            unit.addProperty("refuseAmount", money(refuse * price));
            p.getAsJsonArray("uomData").add(unit);
            p.addProperty("amountTotal", money(p.get("amountTotal").getAsDouble() + num * price));
            p.addProperty("productQty", String.valueOf(p.getAsJsonArray("uomData").size()));
        }
        JsonArray list = new JsonArray();
        products.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.addProperty("refuseTotalNum", String.valueOf(refusedNum));
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("product", list);
        result.addProperty("productKind", String.valueOf(list.size()));
        result.addProperty("saleNum", String.valueOf(signedNum));
        result.addProperty("refuseTotalNum", String.valueOf(refusedNum));
        result.addProperty("saleAmount", money(signedAmount));
        result.addProperty("refuseTotalAmount", money(refusedAmount));
        result.add("balanceTotal", o.get("balanceTotal"));
        return result;
    }

    private static double amount(String value) {
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** An order as the order lists read it (StoresOrderListBean). */
    static JsonObject orderRow(JsonObject o) {
        JsonObject row = new JsonObject();
        row.add("id", o.get("id"));
        row.add("name", o.get("orderNo"));
        for (String key : new String[] {"orderDate", "orderKind", "shopName", "shopAddress", "contactName", "customState", "payState",
                "amountTotal", "editAmountTotal", "balanceTotal", "smallMoney", "floorKind", "deliveryType"}) {
            row.add(key, o.get(key));
        }
        row.addProperty("shopImage", "");
        row.addProperty("productKind", String.valueOf(kinds(o)));
        row.addProperty("isBack", "2");
        return row;
    }

    /** How many products the order's lines hold. */
    static int kinds(JsonObject o) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        o.getAsJsonArray("lines").forEach(l -> ids.add(l.getAsJsonObject().get("productId").getAsString()));
        return ids.size();
    }

    /** A filter of one value: "0" or "" lets all through. */
    private static boolean is(String filter, String value) {
        return filter.isEmpty() || "0".equals(filter) || filter.equals(value);
    }

    /** A filter of a JSON array of values (empty lets all through), or of one value as is() takes it. */
    private static boolean among(String filter, String value) {
        if (!filter.startsWith("[")) {
            return is(filter, value);
        }
        JsonArray values = JsonParser.parseString(filter).getAsJsonArray();
        return values.size() == 0 || values.contains(new com.google.gson.JsonPrimitive(value));
    }

    /** Whether the order passes the filters both order lists send: states, dates, kinds, delivery types, warehouses. */
    private static boolean passes(Call call, JsonObject o) {
        String day = o.get("orderDate").getAsString().substring(0, 10);
        return is(call.str("customState"), o.get("customState").getAsString()) && is(call.str("orderState"), o.get("payState").getAsString())
                && (call.str("startDate").isEmpty() || day.compareTo(call.str("startDate")) >= 0)
                && (call.str("endDate").isEmpty() || day.compareTo(call.str("endDate")) <= 0)
                && among(call.str("orderKind"), o.get("orderKind").getAsString()) && among(call.str("deliveryType"), o.get("deliveryType").getAsString())
                && among(call.str("floorKind"), o.get("floorKind").getAsString());
    }

    /** ExistingOrderInfoBean's result: the order's data and its products, each with its units' quantities. */
    private static JsonObject orderInfo(StubServer s, JsonObject order, JsonObject user, String saleAmount, String gps, boolean byIndex)
            throws StubServer.Fail {
        JsonObject shop = s.data.shop(order.get("shopId").getAsString());
        JsonObject data = new JsonObject();
        data.add("shopId", shop.get("shopId"));
        data.add("shopName", shop.get("shopName"));
        data.add("shopLevel", shop.get("level"));
        data.addProperty("shopCredit", money(shop.get("credit").getAsDouble() - shop.get("debt").getAsDouble()));
        data.addProperty("shopImprest", money(shop.get("imprest").getAsDouble()));
        data.add("orderKind", order.get("orderKind"));
        data.addProperty("deliveryType", order.get("deliveryType").getAsString());
        data.add("floorKind", order.get("floorKind"));
        data.add("priceType", order.get("priceType"));
        data.addProperty("distance", distance(shop, gps));
        data.add("remarksInfo", order.get("remarksInfo"));
        data.addProperty("saleAmount", saleAmount);
        data.add("editAmountTotal", order.get("editAmountTotal"));
        // lines of one product (of one place on the screen, for drafts) make one product
        Map<String, JsonObject> products = new LinkedHashMap<>();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            String key = line.get("productId").getAsString() + (byIndex ? "#" + line.get("arrIndex").getAsString() : "");
            JsonObject product = products.get(key);
            if (product == null) {
                JsonObject p = s.data.find("products", "productId", line.get("productId").getAsString());
                product = product(s, p, user, shop.get("shopId").getAsString(), order.get("floorKind").getAsString(), order.get("priceType").getAsString());
                product.addProperty("note", line.get("note").getAsString());
                products.put(key, product);
            }
            for (JsonElement u : product.getAsJsonArray("uomData")) {
                JsonObject unit = u.getAsJsonObject();
                if (unit.get("id").getAsString().equals(line.get("unitsId").getAsString())) {
                    String field = new String[] {"qty", "free", "", "show", "exchange"}[line.get("isFree").getAsInt()];
                    unit.addProperty(field, unit.get(field).getAsInt() + line.get("num").getAsInt());
                    unit.add("price", line.get("price"));
                    unit.add("money", line.get("price"));
                }
            }
        }
        JsonArray list = new JsonArray();
        products.values().forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("product", list);
        return result;
    }

    /** A product as ProductBean reads it: its units priced for the shop and price type, the warehouse's stock. */
    private static JsonObject product(StubServer s, JsonObject p, JsonObject user, String shopId, String floorKind, String priceType) {
        JsonObject bean = copy(new JsonObject(), p, "id=productId", "name=productName", "barcode", "standard", "model", "img");
        bean.addProperty("stock", stock(p, floorKind));
        JsonArray units = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            double price = price(s, u, user, shopId, priceType);
            JsonObject unit = new JsonObject();
            unit.add("id", u.get("unitId"));
            unit.add("name", u.get("unitName"));
            unit.add("times", u.get("times"));
            unit.addProperty("price", price);
            unit.addProperty("money", price);
            for (String zero : new String[] {"qty", "show", "free", "exchange"}) {
                unit.addProperty(zero, 0);
            }
            units.add(unit);
        }
        JsonObject base = units.get(0).getAsJsonObject(), big = units.get(units.size() - 1).getAsJsonObject();
        bean.addProperty("price", money(base.get("price").getAsDouble()));
        bean.add("uomName", base.get("name"));
        bean.addProperty("uomChange", "1" + big.get("name").getAsString() + "=" + big.get("times").getAsInt() + base.get("name").getAsString());
        bean.add("uomData", units);
        return bean;
    }

    /** 1 记忆价格: the unit's price on this salesman's last order of the shop, else 批发; 3 零售; others 批发. */
    private static double price(StubServer s, JsonObject unit, JsonObject user, String shopId, String priceType) {
        if ("3".equals(priceType)) {
            return unit.get("retail").getAsDouble();
        }
        if ("1".equals(priceType)) {
            String last = "";
            double price = unit.get("price").getAsDouble();
            for (JsonElement e : s.data.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("shopId").getAsString().equals(shopId) && o.get("userId").equals(user.get("userId"))
                        && o.get("orderDate").getAsString().compareTo(last) > 0) {
                    for (JsonElement l : o.getAsJsonArray("lines")) {
                        if (l.getAsJsonObject().get("unitsId").equals(unit.get("unitId")) && "0".equals(l.getAsJsonObject().get("isFree").getAsString())) {
                            last = o.get("orderDate").getAsString();
                            price = l.getAsJsonObject().get("price").getAsDouble();
                        }
                    }
                }
            }
            return price;
        }
        return unit.get("price").getAsDouble();
    }

    /** The order lines of the app's productList (RequestProductDetailBean JSON), with the products' names. */
    static JsonArray lines(StubServer s, String productList, boolean withIndex) throws StubServer.Fail {
        JsonArray lines = new JsonArray();
        for (JsonElement e : JsonParser.parseString(productList.isEmpty() ? "[]" : productList).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject p = s.data.find("products", "productId", in.get("productId").getAsString());
            if (p == null) {
                throw new StubServer.Fail(1, "商品不存在");
            }
            JsonObject line = new JsonObject();
            line.add("productId", p.get("productId"));
            line.add("productName", p.get("productName"));
            line.add("unitsId", in.get("uomId"));
            line.add("units", in.get("uomName"));
            line.addProperty("unitsSum", in.get("uomTimes").getAsInt());
            line.addProperty("price", in.get("uomPrice").getAsDouble());
            line.addProperty("num", in.get("productQty").getAsInt());
            line.add("isFree", in.get("isFree"));
            line.addProperty("note", in.has("note") ? in.get("note").getAsString() : "");
            if (withIndex) {
                line.add("arrIndex", in.get("arrIndex"));
            }
            lines.add(line);
        }
        return lines;
    }

    /**
     * Places a sales order of the user at the shop (a 普通 order, 共享配送, no price type, visit or remarks: the caller sets
     * those): the stock of the warehouse (floorKind, 1 when not 2) must cover every line, and credit (paymentMethod 2) or
     * prepayment (3) the total (editAmountTotal, else the lines' amount), which they then take; "" pays 线下 (1).
     */
    static JsonObject place(StubServer s, JsonObject user, JsonObject shop, JsonArray lines, String editAmountTotal, String paymentMethod,
            String floorKind) throws StubServer.Fail {
        String amount = money(saleAmount(lines));
        String total = edited(editAmountTotal, amount);
        String method = paymentMethod.isEmpty() ? "1" : paymentMethod;
        double credit = shop.get("credit").getAsDouble() - shop.get("debt").getAsDouble();
        if ("2".equals(method) && credit < Double.parseDouble(total) || "3".equals(method) && shop.get("imprest").getAsDouble() < Double.parseDouble(total)) {
            throw new StubServer.Fail(1, "2".equals(method) ? "门店赊账额度不足" : "门店预付款余额不足");
        }
        String floor = "2".equals(floorKind) ? "2" : "1";
        takeStock(s, lines, floor, -1);
        if ("2".equals(method)) {
            shop.addProperty("debt", shop.get("debt").getAsDouble() + Double.parseDouble(total));
        } else if ("3".equals(method)) {
            shop.addProperty("imprest", shop.get("imprest").getAsDouble() - Double.parseDouble(total));
        }
        String id = s.data.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("id", "o-" + id);
        order.addProperty("orderNo", "XS" + now().substring(0, 10).replace("-", "") + id);
        order.add("userId", user.get("userId"));
        order.add("shopId", shop.get("shopId"));
        order.add("shopName", shop.get("shopName"));
        order.add("shopAddress", shop.get("address"));
        order.add("shopTel", shop.get("contactTel"));
        order.add("contactName", shop.get("contactName"));
        order.addProperty("orderDate", now());
        order.addProperty("orderKind", "1");
        order.addProperty("deliveryType", 1);
        order.addProperty("floorKind", floor);
        order.addProperty("priceType", "");
        order.addProperty("paymentMethod", method);
        order.addProperty("visitId", "");
        order.addProperty("remarksInfo", "");
        order.addProperty("customState", "-2");
        boolean paid = !"1".equals(method);
        order.addProperty("payState", paid ? "2" : "1");
        order.addProperty("amountTotal", amount);
        order.addProperty("editAmountTotal", total);
        order.addProperty("paidTotal", paid ? total : "0.00");
        order.addProperty("balanceTotal", paid ? "0.00" : total);
        order.addProperty("smallMoney", "0.00");
        order.add("lines", lines);
        order.add("payments", new JsonArray());
        s.data.list("orders").add(order);
        return order;
    }

    /** Takes (sign -1) or gives back (+1) the lines' base units from the warehouse; taking more than it holds fails. */
    static void takeStock(StubServer s, JsonArray lines, String floorKind, int sign) throws StubServer.Fail {
        Map<String, Integer> need = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            need.merge(line.get("productId").getAsString(), line.get("num").getAsInt() * line.get("unitsSum").getAsInt(), Integer::sum);
        }
        String field = "2".equals(floorKind) ? "own" : "shared";
        for (Map.Entry<String, Integer> n : need.entrySet()) {
            JsonObject p = s.data.find("products", "productId", n.getKey());
            if (sign < 0 && stock(p, floorKind) < n.getValue()) {
                throw new StubServer.Fail(1, p.get("productName").getAsString() + "库存不足");
            }
        }
        for (Map.Entry<String, Integer> n : need.entrySet()) {
            JsonObject stock = s.data.find("products", "productId", n.getKey()).getAsJsonObject("stock");
            stock.addProperty(field, stock.get(field).getAsInt() + sign * n.getValue());
        }
    }

    private static int stock(JsonObject p, String floorKind) {
        return p.getAsJsonObject("stock").get("2".equals(floorKind) ? "own" : "shared").getAsInt();
    }

    private static double saleAmount(JsonArray lines) {
        double sum = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if ("0".equals(line.get("isFree").getAsString())) {
                sum += line.get("price").getAsDouble() * line.get("num").getAsInt();
            }
        }
        return sum;
    }

    /** The total the salesman set, as money, or the computed amount when none was set or it is the same. */
    private static String edited(String editAmountTotal, String amount) {
        return editAmountTotal.isEmpty() ? amount : money(Double.parseDouble(editAmountTotal));
    }

    /** A shop row as ShopListBean reads it. */
    private static JsonObject shopRow(JsonObject shop, String gps) {
        JsonObject row = copy(new JsonObject(), shop, "id=shopId", "name=shopName", "contactName", "contactTel", "address", "img");
        row.addProperty("distance", distance(shop, gps));
        row.addProperty("shopLevel", shop.get("level").getAsString());
        row.addProperty("shopCredit", money(shop.get("credit").getAsDouble() - shop.get("debt").getAsDouble()));
        row.addProperty("shopImprest", money(shop.get("imprest").getAsDouble()));
        return row;
    }

    /** Kilometres from "lng,lat" to the shop, two decimals; "" without a position. */
    static String distance(JsonObject shop, String gps) {
        String[] at = gps.split(",");
        if (at.length != 2 || at[0].isEmpty() || at[1].isEmpty()) {
            return "";
        }
        double lat1 = Math.toRadians(Double.parseDouble(at[1])), lat2 = Math.toRadians(shop.get("lat").getAsDouble());
        double dLng = Math.toRadians(shop.get("lng").getAsDouble() - Double.parseDouble(at[0]));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return money(6371 * 2 * Math.asin(Math.sqrt(a)));
    }

    private static JsonObject category(int id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("category_id", id);
        c.addProperty("category_name", name);
        return c;
    }

    private static boolean hasBarcode(JsonObject product, String code) {
        for (JsonElement u : product.getAsJsonArray("units")) {
            if (!code.isEmpty() && u.getAsJsonObject().get("barcode").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Whether one of the fields holds the keywords (all do for none). */
    static boolean matches(String keywords, JsonObject item, String... fields) {
        for (String f : fields) {
            if (item.get(f).getAsString().contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    /** The item of that id in the list when it is the user's; else the answer is 订单不存在. */
    static JsonObject mine(StubServer s, String list, String id, JsonObject user) throws StubServer.Fail {
        JsonObject item = own(s, list, id, user);
        if (item == null) {
            throw new StubServer.Fail(1, "订单不存在");
        }
        return item;
    }

    /** The item of that id in the list when it is the user's, else null. */
    static JsonObject own(StubServer s, String list, String id, JsonObject user) {
        JsonObject item = s.data.find(list, "id", id);
        return item != null && item.get("userId").equals(user.get("userId")) ? item : null;
    }

    /** The number in an id such as "a-2" (the app reads area and category ids as numbers). */
    private static int digits(String id) {
        return Integer.parseInt(id.replaceAll("\\D", ""));
    }
}
