/*
 * Checks three home-screen features against StubServer's data: visit routes, visit tasks and sale
 * plans. Each test opens a screen with AppTest's open, waits with idleUntil until the list holds
 * an expected number of rows, then pages, switches state tabs or searches, and follows a row into
 * its detail screen. The helpers copies, count and search shape the seeded data and drive the list
 * screens; copies runs before the screen opens, since the first page's counts already depend on
 * it. The sale-plan test also adds orders to the server data between two visits to a plan's
 * detail, to check which orders its actual amount includes.
 */
package com.example.xylogistics;

import static com.example.xylogistics.ClientVisitTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.SalePlanDetailActivity;
import com.example.xylogistics.Homefeatures.SalePlanItemDetailActivity;
import com.example.xylogistics.Homefeatures.VisitLineActivity;
import com.example.xylogistics.Homefeatures.VisitLineDetailActivity;
import com.example.xylogistics.Homefeatures.VisitTaskActivity;
import com.example.xylogistics.Homefeatures.VisitTaskDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Visit routes, visit tasks and sale plans. */
public class VisitPlanTest extends AppTest {

    /** Copies of the first item of a seeded list, so that it fills more than one page. */
    private static void copies(String list, String key, int n) {
        // items is the server's own list, not a copy: the later row counts rely on the added
        // copies reaching the screens.
        JsonArray items = StubServer.data().list(list);
        for (int i = 0; i < n; i++) {
            // Each copy is deep, so setting its key leaves the first item unchanged; every other
            // field stays equal to the first item's, so the copies fall in the same state tab.
            // With n = 21 the keys run from copy-0 to copy-20.
            JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
            copy.addProperty(key, "copy-" + i);
            items.add(copy);
        }
    }

    private static int count(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycleView)).getAdapter().getItemCount();
    }

    /** Fills a text field of the search dialog (found by that field) and confirms it. */
    private void search(Activity screen, int field, String value) throws Exception {
        // The right-hand title button opens the search dialog, which is then found by the field it
        // holds, since each screen's dialog has different fields.
        screen.findViewById(R.id.ll_right_btn).performClick();
        View dialog = dialogWith(field).findViewById(android.R.id.content);
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void routesLoadMoreSearchByShopAndShowTheirShops() throws Exception {
        // Seed plus 21 copies makes 25 routes: the first page shows 20 and one load-more brings
        // the other 5, so the seed holds 4.
        copies("visitLines", "lineId", 21);
        VisitLineActivity lines = open(R.id.ll_route, VisitLineActivity.class);
        idleUntil(() -> count(lines) == 20);
        ((SmartRefreshLayout) lines.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> count(lines) == 25);

        // Searching by shop name narrows the routes to 2; the first of them lists 3 customers.
        search(lines, R.id.et_shop_name, "金盛");
        idleUntil(() -> count(lines) == 2);
        RecyclerView list = lines.findViewById(R.id.recycleView);
        assertEquals("周二城西线", text(row(list, 0), R.id.tv_store_name));
        assertEquals("3", text(row(list, 0), R.id.tv_client_num));
        row(list, 0).performClick();
        VisitLineDetailActivity detail = next(VisitLineDetailActivity.class);
        // The detail's header total must agree with the 3 shown in the list row.
        idleUntil(() -> "共 3 个客户".equals(text(detail.findViewById(android.R.id.content), R.id.tv_product_num)));
        assertEquals("张业务", text(detail.findViewById(android.R.id.content), R.id.tv_userName));
        assertEquals("万家福小卖部", text(row(detail.findViewById(R.id.recycleView), 1), R.id.tv_product_name));
    }

    @Test
    public void tasksByStateWithCountsSearchAndDetailWithCall() throws Exception {
        // With 20 copies of the first task, the not-started tab reads 22 while the first page
        // shows only 20: the tab counts are totals, and one load-more fills the other 2.
        copies("visitTasks", "taskId", 20);
        VisitTaskActivity tasks = open(R.id.ll_visit_task, VisitTaskActivity.class);
        View screen = tasks.findViewById(android.R.id.content);
        idleUntil(() -> count(tasks) == 20);
        assertEquals("未开始（22）", text(screen, R.id.tv_no_start));
        assertEquals("进行中（3）", text(screen, R.id.tv_going));
        ((SmartRefreshLayout) tasks.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> count(tasks) == 22);
        tasks.findViewById(R.id.tv_finish).performClick();
        idleUntil(() -> count(tasks) == 2);
        assertEquals("未拜访", text(row(tasks.findViewById(R.id.recycleView), 0), R.id.tv_status));

        // The going tab holds 3 tasks and the search keeps 1; the not-started count then drops
        // from 22 to 21, so the counts follow the search as well.
        tasks.findViewById(R.id.tv_going).performClick();
        search(tasks, R.id.et_contactName, "王店长");
        idleUntil(() -> count(tasks) == 1);
        assertEquals("未开始（21）", text(screen, R.id.tv_no_start));
        row(tasks.findViewById(R.id.recycleView), 0).performClick();
        VisitTaskDetailActivity detail = next(VisitTaskDetailActivity.class);
        View info = detail.findViewById(android.R.id.content);
        idleUntil(() -> "好又多便利店".equals(text(info, R.id.tv_shop_name)));
        // The expected times are built from LocalDate.now(), so the seeded sign times must carry
        // the date the test runs on.
        assertEquals(LocalDate.now() + " 08:40:00", text(info, R.id.tv_sign_date));
        assertEquals(LocalDate.now() + " 09:12:30", text(info, R.id.tv_sign_out_date));
        // This phone field has no number, so the tap only shows a toast and starts nothing.
        detail.findViewById(R.id.tv_phone2).performClick();
        assertEquals("没有电话", ShadowToast.getTextOfLatestToast());
        // CALL_PHONE is granted before tv_phone is tapped, so the tap can start ACTION_CALL, read
        // back as the next started activity.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000011", call.getDataString());
    }

    @Test
    public void salePlansByStateAndProductWithActualsFromTheOrders() throws Exception {
        // The screen opens on the not-started tab with 2 plans; the going tab has 3, and the
        // product search leaves 2 of them.
        SalePlanDetailActivity plans = open(R.id.ll_sale_plan, SalePlanDetailActivity.class);
        View screen = plans.findViewById(android.R.id.content);
        idleUntil(() -> count(plans) == 2);
        assertEquals("未开始（2）", text(screen, R.id.tv_no_start));
        assertEquals("进行中（3）", text(screen, R.id.tv_going));
        plans.findViewById(R.id.tv_going).performClick();
        idleUntil(() -> count(plans) == 3);
        search(plans, R.id.et_product_name, "矿泉水");
        idleUntil(() -> count(plans) == 2);
        RecyclerView list = plans.findViewById(R.id.recycleView);
        assertEquals("金额：5300.00", text(row(list, 0), R.id.tv_name));

        row(list, 0).performClick();
        // The actual is read before and after adding orders, so the check holds whatever the seed
        // already counts.
        double before = waterSold(next(SalePlanItemDetailActivity.class));
        // two boxes of water sold today, and an order that was cancelled
        for (String state : new String[] {"1", "-3"}) {
            // Ids o-t1 and o-t-3 keep the two orders apart; both are dated today for the same
            // user, shop and product p-1 and differ only in state.
            StubServer.data().list("orders").add(JsonParser.parseString("{\"id\":\"o-t" + state + "\",\"userId\":\"1001\",\"shopId\":\"s-1\","
                    + "\"orderDate\":\"" + LocalDate.now() + " 10:00:00\",\"customState\":\"" + state + "\",\"editAmountTotal\":\"90.00\","
                    + "\"lines\":[{\"productId\":\"p-1\",\"unitsSum\":24,\"price\":45.0,\"num\":2,\"isFree\":\"0\"}]}"));
        }
        // The detail is opened again so that its figures are fetched after the orders were added.
        row(list, 0).performClick();
        // Each order's line is 2 × 45.0 = 90, as is editAmountTotal: the actual must rise by 90
        // for the state 1 order alone, not by 180.
        assertEquals(before + 90, waterSold(next(SalePlanItemDetailActivity.class)), 0.001);
    }

    /** The actual amount of the plan line for the water, once the plan detail shows. */
    private double waterSold(SalePlanItemDetailActivity detail) throws Exception {
        View screen = detail.findViewById(android.R.id.content);
        // The tip reading 计划金额 marks the detail as loaded and the plan column as amounts, so the
        // parsed finishQty is money.
        idleUntil(() -> "计划金额".equals(text(screen, R.id.tv_planQty_tip)));
        View water = row(detail.findViewById(R.id.recycleView), 0);
        assertEquals("矿泉水550ml", text(water, R.id.tv_product_name));
        assertEquals("3000.00", text(water, R.id.tv_planQty));
        return Double.parseDouble(text(water, R.id.tv_finishQty));
    }
}
