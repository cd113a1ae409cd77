/* Stub server for the xylogistics app: customer visits, visit routes, visit tasks and sale plans. */
package com.example.stubserver;

import static com.example.stubserver.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Visits {
    private static final String VISIT = "/appCounterman/visit/";
    private static final String LINE = "/appCounterman/visiting/";
    private static final String TASK = "/appCounterman/task/";
    private static final String PLAN = "/appCounterman/plan/";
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
                JsonObject shop = s.data.shop(str(v, "shopId"));
                String day = str(v, "createDate").substring(0, 10);
                int orders = orders(s, v).size();
                if (str(v, "userId").equals(userId) && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                        && str(shop, "shopName").contains(call.str("shopName")) && str(shop, "contactName").contains(call.str("contactName"))
                        && (clock.isEmpty() || "0".equals(clock) || clock.equals(state(v)))
                        && (ordered.isEmpty() || "0".equals(ordered) || ordered.equals(orders > 0 ? "2" : "1"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("visitId", str(v, "visitId"));
                    shopFields(row, shop, "shopName", "shopImage");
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
                String last = str(lastVisit(s, userId, str(shop, "shopId")), "createDate");
                if (str(shop, "shopName").contains(call.str("shopName")) && str(shop, "contactName").contains(call.str("contactName"))
                        && !("1".equals(call.str("flag")) && last.isEmpty()) && !("2".equals(call.str("flag")) && !last.isEmpty())) {
                    JsonObject row = new JsonObject();
                    shopFields(row, shop, "shopId", "shopName", "shopContact", "shopAddress", "shopImage");
                    row.addProperty("distance", gps.length == 2 ? String.valueOf(Math.round(meters(shop, gps[1], gps[0]))) : "");
                    row.addProperty("visitTime", last);
                    found.add(row);
                }
            }
            if (gps.length == 2) {
                List<JsonElement> rows = new ArrayList<>();
                found.forEach(rows::add);
                rows.sort(Comparator.comparingLong(r -> Long.parseLong(r.getAsJsonObject().get("distance").getAsString())));
                found = new JsonArray();
                rows.forEach(found::add);
            }
            return Paging.page(found, call);
        });
        // GETCUSTOMERSIGNDATA: the shop to check in at, its distance from gps "lat,lng", last visit and debt.
        s.on(VISIT + "getCustomerSignData", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonObject shop = s.data.find("shops", "shopId", call.str("shopId"));
            if (shop == null) {
                throw new StubServer.Fail(1, "客户不存在");
            }
            String[] gps = call.str("gps").split(",");
            JsonObject last = lastVisit(s, userId, str(shop, "shopId"));
            JsonObject result = new JsonObject();
            shopFields(result, shop, "shopName", "shopImage", "shopContact", "shopTel", "shopAddress", "shopLng", "shopLat");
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
            if (s.data.find("shops", "shopId", call.str("shopId")) == null) {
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
            for (String kind : new String[] {"headImage", "goodsImage", "stackImage"}) {
                v.add(kind, new JsonArray());
            }
            visits(s).add(v);
            return idOf(v);
        });
        // CUSTOMERVISITING: the visit with its shop, note, photos (paths under dirUrl) and orders.
        s.on(VISIT + "customerVisiting", call -> {
            JsonObject v = visit(s, call);
            JsonObject shop = s.data.shop(str(v, "shopId"));
            JsonObject result = new JsonObject();
            shopFields(result, shop, "shopId", "shopName", "shopAddress", "shopLat", "shopLng", "shopLevel", "shopImprest", "shopCredit");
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
            JsonObject shop = s.data.shop(str(v, "shopId"));
            JsonObject result = new JsonObject();
            shopFields(result, shop, "shopName", "shopNo", "shopImage", "shopContact", "shopTel", "otherTel", "shopAddress");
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

        registerPlans(s);
    }

    /** Visit routes, visit tasks and sale plans. */
    private static void registerPlans(final StubServer s) {
        // VISITLINE_GETLIST: this salesman's routes by name, and by the name or contact of one of their shops.
        s.on(LINE + "getVisitingList", call -> {
            JsonObject user = call.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.data.list("visitLines")) {
                JsonObject line = e.getAsJsonObject();
                boolean shopMatches = false;
                for (JsonElement id : line.getAsJsonArray("shopIds")) {
                    JsonObject shop = s.data.shop(id.getAsString());
                    shopMatches |= str(shop, "shopName").contains(call.str("shopName")) && str(shop, "contactName").contains(call.str("contactName"));
                }
                if (str(line, "userId").equals(str(user, "userId")) && str(line, "lineName").contains(call.str("name"))
                        && str(user, "userName").contains(call.str("userName")) && shopMatches) {
                    JsonObject row = new JsonObject();
                    row.add("lineId", line.get("lineId"));
                    row.add("lineName", line.get("lineName"));
                    row.addProperty("shopNum", String.valueOf(line.getAsJsonArray("shopIds").size()));
                    rows.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.add("data", Paging.page(rows, call));
            return result;
        });
        // VISITLINE_GETINO: the route with its shops.
        s.on(LINE + "getVisitingDetail", call -> {
            JsonObject user = call.user();
            JsonObject line = s.data.find("visitLines", "lineId", call.str("id"));
            if (line == null || !str(line, "userId").equals(str(user, "userId"))) {
                throw new StubServer.Fail(1, "路线不存在");
            }
            JsonArray shops = new JsonArray();
            for (JsonElement id : line.getAsJsonArray("shopIds")) {
                JsonObject shop = s.data.shop(id.getAsString());
                JsonObject row = new JsonObject();
                shopFields(row, shop, "shopName", "shopAddress", "shopImage");
                shops.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("lineName", line.get("lineName"));
            data.add("userName", user.get("userName"));
            data.add("shopData", shops);
            JsonObject result = new JsonObject();
            result.add("data", data);
            return result;
        });
        // VISITTASK_GETLIST: tasks of one state (1 not started, 2 in progress, 3 ended) by dates, shop and contact;
        // wait and visit count the not started and the running ones under the same filters.
        s.on(TASK + "getVisitTaskList", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonArray rows = new JsonArray();
            int[] counts = new int[4];
            for (JsonElement e : dated(s, "visitTasks")) {
                JsonObject task = e.getAsJsonObject();
                JsonObject shop = s.data.shop(str(task, "shopId"));
                if (!str(task, "userId").equals(userId) || !overlaps(task, call) || !str(shop, "shopName").contains(call.str("shopName"))
                        || !str(shop, "contactName").contains(call.str("contactName")) || !str(shop, "contactTel").contains(call.str("contactTel"))) {
                    continue;
                }
                String state = state(task, "beginDate", "endDate");
                counts[Integer.parseInt(state)]++;
                if (state.equals(call.str("state"))) {
                    JsonObject row = new JsonObject();
                    row.add("taskId", task.get("taskId"));
                    row.add("shopId", task.get("shopId"));
                    shopFields(row, shop, "shopName", "shopContact", "shopImage");
                    row.add("beginDate", task.get("beginDate"));
                    row.add("endDate", task.get("endDate"));
                    row.addProperty("state", state);
                    row.addProperty("visitState", visitIn(s, task) == null ? 1 : 2);
                    rows.add(row);
                }
            }
            return byState(counts, rows, call);
        });
        // VISITTASK_GETINFO: the task's shop and period, and the check-in and check-out of its visit.
        s.on(TASK + "getVisitTaskDetail", call -> {
            JsonObject task = s.data.find("visitTasks", "taskId", call.str("id"));
            if (task == null || !str(task, "userId").equals(call.user().get("userId").getAsString())) {
                throw new StubServer.Fail(1, "任务不存在");
            }
            dated(s, "visitTasks");
            JsonObject shop = s.data.shop(str(task, "shopId"));
            JsonObject visit = visitIn(s, task);
            JsonObject result = new JsonObject();
            shopFields(result, shop, "shopName", "shopContact", "shopTel", "otherTel");
            result.add("beginDate", task.get("beginDate"));
            result.add("endDate", task.get("endDate"));
            result.addProperty("signDate", str(visit, "createDate"));
            result.addProperty("backDate", str(visit, "finishDate"));
            return result;
        });
        // SALEPLAN_GETPLANLIST: plans of one state by dates, type, and a product (name, barcode) or shop they hold;
        // percent is what the orders reached of the planned total.
        s.on(PLAN + "getSalesPlanList", call -> {
            JsonObject user = call.user();
            String userId = call.str("userId").isEmpty() ? str(user, "userId") : call.str("userId");
            JsonArray rows = new JsonArray();
            int[] counts = new int[4];
            for (JsonElement e : dated(s, "salePlans")) {
                JsonObject plan = e.getAsJsonObject();
                if (!str(plan, "userId").equals(userId) || !overlaps(plan, call) || !holds(s, plan, call)
                        || !call.str("type").isEmpty() && !call.str("type").equals(str(plan, "type"))) {
                    continue;
                }
                String state = state(plan, "beginDate", "endDate");
                counts[Integer.parseInt(state)]++;
                if (state.equals(call.str("state"))) {
                    double[] sums = sums(s, plan, null);
                    JsonObject row = new JsonObject();
                    row.add("planId", plan.get("planId"));
                    row.add("type", plan.get("type"));
                    row.addProperty("total", figure(plan, sums[0]));
                    row.add("beginDate", plan.get("beginDate"));
                    row.add("endDate", plan.get("endDate"));
                    row.addProperty("percent", String.format(Locale.ROOT, "%.1f", sums[0] == 0 ? 0 : sums[1] * 100 / sums[0]));
                    rows.add(row);
                }
            }
            return byState(counts, rows, call);
        });
        // SALEPLAN_GETDETAIL: each line planned against what the salesman's orders in the period reached;
        // finishDate is the day of the last counted order once every line is reached.
        s.on(PLAN + "getSalesPlanDetail", call -> {
            JsonObject user = call.user();
            JsonObject plan = s.data.find("salePlans", "planId", call.str("id"));
            if (plan == null || !str(plan, "userId").equals(str(user, "userId"))) {
                throw new StubServer.Fail(1, "计划不存在");
            }
            dated(s, "salePlans");
            JsonArray lines = new JsonArray();
            int finished = 0;
            for (JsonElement e : plan.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                boolean product = plan.get("type").getAsInt() != 3;
                JsonObject item = product ? s.data.find("products", "productId", str(line, "id")) : s.data.shop(str(line, "id"));
                double done = done(s, plan, str(line, "id"), null);
                boolean reached = done >= line.get("total").getAsDouble();
                finished += reached ? 1 : 0;
                JsonObject row = new JsonObject();
                row.addProperty("name", str(item, product ? "productName" : "shopName"));
                row.addProperty("image", str(item, "img"));
                row.addProperty("state", reached ? "已完成" : "未完成");
                row.addProperty("total", figure(plan, line.get("total").getAsDouble()));
                row.addProperty("finish", figure(plan, done));
                lines.add(row);
            }
            String[] last = {""};
            double[] sums = sums(s, plan, last);
            JsonObject result = new JsonObject();
            result.add("userName", user.get("userName"));
            result.add("beginDate", plan.get("beginDate"));
            result.add("endDate", plan.get("endDate"));
            result.addProperty("finishDate", finished == lines.size() ? last[0] : "");
            result.add("planType", plan.get("type"));
            result.addProperty("planQty", figure(plan, sums[0]));
            result.addProperty("finishQty", figure(plan, sums[1]));
            result.addProperty("finishTotal", String.valueOf(finished));
            result.addProperty("unfinishTotal", String.valueOf(lines.size() - finished));
            result.add("data", lines);
            return result;
        });
    }

    /** A page of the rows of one state, with wait and visit, the counts of the not started and the running ones. */
    private static JsonObject byState(int[] counts, JsonArray rows, Call call) {
        JsonObject result = new JsonObject();
        result.addProperty("wait", String.valueOf(counts[1]));
        result.addProperty("visit", String.valueOf(counts[2]));
        result.add("data", Paging.page(rows, call));
        return result;
    }

    /** The list, with the seeded items dated relative to today ("beginIn", "endIn" days) on first use. */
    private static synchronized JsonArray dated(StubServer s, String name) {
        JsonArray all = s.data.list(name);
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("beginIn")) {
                o.addProperty("beginDate", LocalDate.now().plusDays(o.remove("beginIn").getAsInt()).toString());
                o.addProperty("endDate", LocalDate.now().plusDays(o.remove("endIn").getAsInt()).toString());
            }
        }
        return all;
    }

    /** "1" before the period, "2" during it, "3" after it. */
    private static String state(JsonObject o, String begin, String end) {
        String today = LocalDate.now().toString();
        return today.compareTo(str(o, begin)) < 0 ? "1" : today.compareTo(str(o, end)) <= 0 ? "2" : "3";
    }

    /** Whether the period meets the call's startDate..endDate (either may be absent). */
    private static boolean overlaps(JsonObject o, Call call) {
        return (call.str("startDate").isEmpty() || str(o, "endDate").compareTo(call.str("startDate")) >= 0)
                && (call.str("endDate").isEmpty() || str(o, "beginDate").compareTo(call.str("endDate")) <= 0);
    }

    /** The first visit of the task's shop by its salesman within the task's period, or null. */
    private static JsonObject visitIn(StubServer s, JsonObject task) {
        JsonObject first = null;
        for (JsonElement e : visits(s)) {
            JsonObject v = e.getAsJsonObject();
            String day = str(v, "createDate").substring(0, 10);
            if (str(v, "userId").equals(str(task, "userId")) && str(v, "shopId").equals(str(task, "shopId"))
                    && day.compareTo(str(task, "beginDate")) >= 0 && day.compareTo(str(task, "endDate")) <= 0
                    && (first == null || str(v, "createDate").compareTo(str(first, "createDate")) < 0)) {
                first = v;
            }
        }
        return first;
    }

    /** Whether the plan holds a product line matching productName and barcode, or a shop line matching shopName. */
    private static boolean holds(StubServer s, JsonObject plan, Call call) throws StubServer.Fail {
        boolean product = plan.get("type").getAsInt() != 3;
        if (product ? !call.str("shopName").isEmpty() : !call.str("productName").isEmpty() || !call.str("barcode").isEmpty()) {
            return false;
        }
        for (JsonElement e : plan.getAsJsonArray("lines")) {
            String id = str(e.getAsJsonObject(), "id");
            JsonObject item = product ? s.data.find("products", "productId", id) : s.data.shop(id);
            if (product ? str(item, "productName").contains(call.str("productName")) && str(item, "barcode").contains(call.str("barcode"))
                    : str(item, "shopName").contains(call.str("shopName"))) {
                return true;
            }
        }
        return false;
    }

    /** The plan's planned and reached totals; last gets the day of the newest counted order. */
    private static double[] sums(StubServer s, JsonObject plan, String[] last) {
        double[] sums = new double[2];
        for (JsonElement e : plan.getAsJsonArray("lines")) {
            sums[0] += e.getAsJsonObject().get("total").getAsDouble();
            sums[1] += done(s, plan, str(e.getAsJsonObject(), "id"), last);
        }
        return sums;
    }

    /**
     * What the plan's salesman reached on one line in the plan's period, from the orders the server
     * holds (cancelled ones left out): type 1 the sale amount of the product, 2 its quantity in base
     * units, 3 the order totals of the shop.
     */
    private static double done(StubServer s, JsonObject plan, String id, String[] last) {
        int type = plan.get("type").getAsInt();
        double sum = 0;
        for (JsonElement e : s.data.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            String day = str(o, "orderDate").length() < 10 ? "" : str(o, "orderDate").substring(0, 10);
            if (!str(o, "userId").equals(str(plan, "userId")) || "-3".equals(str(o, "customState"))
                    || day.compareTo(str(plan, "beginDate")) < 0 || day.compareTo(str(plan, "endDate")) > 0) {
                continue;
            }
            double before = sum;
            if (type == 3) {
                sum += id.equals(str(o, "shopId")) ? Double.parseDouble(str(o, o.has("editAmountTotal") ? "editAmountTotal" : "amountTotal")) : 0;
            } else {
                for (JsonElement l : o.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    if (id.equals(str(line, "productId")) && "0".equals(str(line, "isFree"))) {
                        sum += line.get("num").getAsDouble() * (type == 1 ? line.get("price").getAsDouble() : line.get("unitsSum").getAsDouble());
                    }
                }
            }
            if (last != null && sum > before && day.compareTo(last[0]) > 0) {
                last[0] = day;
            }
        }
        return sum;
    }

    /** An amount as "0.00", a quantity as a whole number. */
    private static String figure(JsonObject plan, double value) {
        return plan.get("type").getAsInt() == 2 ? String.valueOf(Math.round(value)) : String.format(Locale.ROOT, "%.2f", value);
    }

    /** The visits, with the seeded ones dated relative to today ("daysAgo", "start", "end") on first use. */
    static synchronized JsonArray visits(StubServer s) {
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

    /** The newest visit of this salesman at the shop, or null. */
    private static JsonObject lastVisit(StubServer s, String userId, String shopId) {
        JsonObject last = null;
        for (JsonElement e : visits(s)) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "userId").equals(userId) && str(v, "shopId").equals(shopId)
                    && (last == null || str(v, "createDate").compareTo(str(last, "createDate")) > 0)) {
                last = v;
            }
        }
        return last;
    }

    /**
     * Where the orders a visit can open are kept (by the order, return, indent and prepayment areas):
     * list, order type, and the fields of its id, number and total ("" to add up its lines).
     */
    private static final String[][] ORDER_LISTS = {
            {"orders", "1", "id", "orderNo", "editAmountTotal"},
            {"returns", "3", "id", "orderNum", ""},
            {"indents", "4", "orderId", "orderName", "amountTotal"},
            {"imprests", "5", "orderId", "orderName", "payMoney"},
    };

    /** The orders of the visit, {orderId, orderName, orderType, amountTotal}: those made with its visitId. */
    static JsonArray orders(StubServer s, JsonObject v) {
        JsonArray found = new JsonArray();
        for (String[] kind : ORDER_LISTS) {
            for (JsonElement e : s.data.list(kind[0])) {
                if (str(e.getAsJsonObject(), "visitId").equals(str(v, "visitId"))) {
                    found.add(orderRow(kind, e.getAsJsonObject()));
                }
            }
        }
        return found;
    }

    private static JsonObject orderRow(String[] kind, JsonObject o) {
        double total = 0;
        if (kind[4].isEmpty()) {
            for (JsonElement l : o.getAsJsonArray("lines")) {
                total += l.getAsJsonObject().get("qty").getAsDouble() * l.getAsJsonObject().get("price").getAsDouble();
            }
        } else {
            total = Double.parseDouble(str(o, kind[4]));
        }
        JsonObject row = new JsonObject();
        row.addProperty("orderId", str(o, kind[2]));
        row.addProperty("orderName", str(o, kind[3]));
        row.addProperty("orderType", Integer.parseInt(kind[1]));
        row.addProperty("amountTotal", String.format(Locale.ROOT, "%.2f", total));
        return row;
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

    /** The shop's facts under the names the visit screens read them by. */
    private static final String[] SHOP_FIELDS = {"shopId", "shopId", "shopNo", "shopId", "shopName", "shopName", "shopImage", "img",
            "shopContact", "contactName", "shopTel", "contactTel", "otherTel", "otherTel", "shopAddress", "address", "shopLat", "lat",
            "shopLng", "lng", "shopLevel", "level", "shopImprest", "imprest", "shopCredit", "credit"};

    private static void shopFields(JsonObject to, JsonObject shop, String... names) {
        for (String name : names) {
            for (int i = 0; i < SHOP_FIELDS.length; i += 2) {
                if (SHOP_FIELDS[i].equals(name)) {
                    to.addProperty(name, str(shop, SHOP_FIELDS[i + 1]));
                }
            }
        }
    }

    /** Metres from the shop to the point. */
    private static double meters(JsonObject shop, String lat, String lng) {
        double la1 = Math.toRadians(Double.parseDouble(str(shop, "lat"))), la2 = Math.toRadians(Double.parseDouble(lat));
        double dLng = Math.toRadians(Double.parseDouble(str(shop, "lng")) - Double.parseDouble(lng));
        double h = Math.pow(Math.sin((la1 - la2) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }
}
