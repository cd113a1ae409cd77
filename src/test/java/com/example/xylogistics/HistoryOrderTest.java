/*
 * Drives the history-order screens end to end inside Robolectric, with orders served from
 * StubServer's data. history() signs in, taps the home tile and returns the list screen. pick()
 * and open() work through the screen's own wheel dialog and adapter, so each step makes the same
 * clicks a user would. The first test adds orders to the server's data before the screen loads,
 * then checks row counts after paging and after each filter. The second opens two detail screens
 * and records a partial collection that also shows up in the server's data.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.HistoryOrderActivity;
import com.example.xylogistics.Homefeatures.HistoryOrderDetailsActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** History orders: the list with its filters and paging, the detail with its reasons and collection. */
public class HistoryOrderTest extends AppTest {

    /**
     * Sign-in runs before the home activity is built, and the screen returned is the one next
     * reports for the history tile's click.
     */
    private HistoryOrderActivity history() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_history_order).performClick();
        return next(HistoryOrderActivity.class);
    }

    /** Opens the wheel of a filter and picks the item. */
    private void pick(HistoryOrderActivity screen, int filterId, String item) throws Exception {
        screen.findViewById(filterId).performClick();
        Dialog wheel = dialogWith(R.id.wheelView);
        NumberPicker picker = wheel.findViewById(R.id.wheelView);
        // The wheel holds labels, so setValue needs the item's index among getDisplayedValues;
        // indexOf gives -1 for a label that is not in the list.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(item));
        wheel.findViewById(R.id.tv_sure).performClick();
    }

    private HistoryOrderDetailsActivity open(RecyclerView list, int position) throws Exception {
        // A holder is created for view type 0 and bound by hand, so the row at the given position
        // can be clicked without the RecyclerView laying out any children.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
        return next(HistoryOrderDetailsActivity.class);
    }

    @Test
    public void ordersArePagedAndFiltered() throws Exception {
        // The copies go into the array the server returns before the screen is opened, so the
        // first request already sees them.
        JsonArray orders = StubServer.data().list("orders");
        for (int i = 0; i < 10; i++) {
            // Each copy starts from the twelfth order and gets its own id and an orderDate built
            // from i, so the ten copies differ from it and from each other.
            JsonObject copy = orders.get(11).getAsJsonObject().deepCopy();
            copy.addProperty("id", "o-old-" + i);
            copy.addProperty("orderDate", "2026-10-0" + i + " 08:00:00");
            orders.add(copy);
        }
        HistoryOrderActivity screen = history();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // Worked count: the 12 stored orders plus the 10 copies make 22, the first page shows 20,
        // and loading more adds the remaining 2.
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) screen.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() == 22);

        // The filters stack. State alone gives 15 rows and adding the type gives 11. Clearing the
        // type returns to 15, and clearing the state returns to the first page of 20.
        pick(screen, R.id.ll_order_state, "已完成");
        idleUntil(() -> list.getAdapter().getItemCount() == 15);
        pick(screen, R.id.ll_order_type, "城区");
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        pick(screen, R.id.ll_order_type, "全部");
        idleUntil(() -> list.getAdapter().getItemCount() == 15);
        pick(screen, R.id.ll_order_state, "全部");
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        // The pay-state filter on its own, with state and type back on all, leaves 4 rows.
        pick(screen, R.id.ll_pay_state, "未收款");
        idleUntil(() -> list.getAdapter().getItemCount() == 4);

        // The right button opens a query dialog that narrows the list by shop name to one order;
        // its bound row must show that order's status and number.
        screen.findViewById(R.id.ll_right_btn).performClick();
        Dialog query = dialogWith(R.id.et_shop_name);
        ((EditText) query.findViewById(R.id.et_shop_name)).setText("万家福");
        query.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("派送中", text(holder.itemView, R.id.tv_status));
        assertEquals("XS202612130005", text(holder.itemView, R.id.tv_order));
    }

    @Test
    public void detailShowsDriverRemarkAndReasonsAndCollects() throws Exception {
        HistoryOrderActivity screen = history();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // Without added copies, the list holds the server's 12 orders.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // The fifth row's detail is the order whose collection is later read back as o-5 from the
        // server's data.
        HistoryOrderDetailsActivity detail = open(list, 4);
        idleUntil(() -> "派送中".equals(text(detail, R.id.tv_state)));
        assertEquals("黄师傅", text(detail, R.id.tv_driver_name));
        assertEquals("下午三点后送货", text(detail, R.id.tv_remarksInfo));
        assertEquals("未收款", text(detail, R.id.tv_payState));
        RecyclerView products = detail.findViewById(R.id.recycleView);
        assertEquals(2, products.getAdapter().getItemCount());

        // the small-change rule comes by its own request: the dialog offers it once the screen has it
        Dialog[] opened = new Dialog[1];
        // Each attempt taps submit and takes the newest dialog. While the small-change row is
        // still hidden, that dialog is dismissed, so the next attempt opens a fresh one instead of
        // stacking dialogs.
        idleUntil(() -> {
            detail.findViewById(R.id.tv_submit).performClick();
            opened[0] = ShadowDialog.getLatestDialog();
            boolean ready = opened[0].findViewById(R.id.ll_small_change).getVisibility() == View.VISIBLE;
            if (!ready) {
                opened[0].dismiss();
            }
            return ready;
        });
        Dialog pay = opened[0];
        // Three submits check the amount rules in turn: empty is refused, 200 is refused as more
        // than what is left, and 100 is accepted.
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_cash)).setText("200");
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("收款不可超过剩余收款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_cash)).setText("100");
        pay.findViewById(R.id.tv_sure).performClick();
        // After 100 is collected, the pay state turns partial, the stored balanceTotal reads 29.50
        // and the paid amount shows ¥100.00.
        idleUntil(() -> "部分收款".equals(text(detail, R.id.tv_payState)));
        JsonObject order = StubServer.data().find("orders", "id", "o-5");
        assertEquals("29.50", order.get("balanceTotal").getAsString());
        assertEquals("¥100.00", text(detail, R.id.tv_payMoney));

        // The ninth row is an order not yet accepted; its detail shows both the request to return
        // it and the reason that request was rejected.
        HistoryOrderDetailsActivity waiting = open(list, 8);
        idleUntil(() -> "未接单".equals(text(waiting, R.id.tv_state)));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.ll_appy_back_reason).getVisibility());
        assertEquals("门店暂停营业，申请回库", text(waiting, R.id.tv_appy_back_reason));
        assertEquals("门店已恢复营业，请按时配送", text(waiting, R.id.tv_back_reject_reason));
    }
}
