package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.NewReturnActivity;
import com.example.xylogistics.Homefeatures.StoreReturnActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Store returns (issue 12, jobs.md A09): the list, a new return and the detail. */
public class ReturnsTest extends AppTest {

    /** The seeded returns dated within the last days, as the list's default week shows them. */
    private void recentReturns() {
        long day = 24L * 3600 * 1000;
        int i = 0;
        for (JsonElement e : StubServer.data().list("returns")) {
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - i++ * day / 2));
            e.getAsJsonObject().addProperty("date", date);
        }
    }

    private StoreReturnActivity openList() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_store_return).performClick();
        return next(StoreReturnActivity.class);
    }

    private static ListAdapter rows(StoreReturnActivity list) {
        return ((ListView) list.findViewById(R.id.shop_list)).getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void pickWheel(String item) throws Exception {
        Dialog wheel = dialogWith(R.id.wheelView);
        NumberPicker picker = wheel.findViewById(R.id.wheelView);
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(item));
        wheel.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void listPagesFiltersCancelsAndReorders() throws Exception {
        recentReturns();
        JsonObject first = StubServer.data().find("returns", "id", "r-1");
        for (int i = 1; i <= 5; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("id", "r-c" + i);
            copy.addProperty("orderNum", "TH2026000" + i);
            copy.addProperty("date", first.get("date").getAsString().substring(0, 11) + "00:00:0" + i);
            StubServer.data().list("returns").add(copy);
        }
        StoreReturnActivity list = openList();
        idleUntil(() -> rows(list).getCount() == 10);
        View top = rows(list).getView(0, null, null);
        assertEquals("好又多便利店", text(top, R.id.tv_store_name));
        assertEquals("待提交", text(top, R.id.tv_status));
        assertEquals("合计：¥120.00", text(top, R.id.tv_totalMoney));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> rows(list).getCount() == 11);

        list.findViewById(R.id.ll_order_state).performClick();
        pickWheel("待提交");
        idleUntil(() -> rows(list).getCount() == 6);

        rows(list).getView(0, null, null).findViewById(R.id.tv_cancel_order).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        idleUntil(() -> rows(list).getCount() == 5);
        assertEquals(-1, StubServer.data().find("returns", "id", "r-1").get("state").getAsInt());
        assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());

        rows(list).getView(0, null, null).findViewById(R.id.tv_reorder).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        NewReturnActivity again = next(NewReturnActivity.class);
        assertEquals(-1, StubServer.data().find("returns", "id", "r-c5").get("state").getAsInt());
        assertEquals("好又多便利店", ((TextView) again.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("商品卖不动", ((TextView) again.findViewById(R.id.tv_remark)).getText().toString());
        assertEquals(2, ((ListView) again.findViewById(R.id.list_spu)).getAdapter().getCount());

        list.findViewById(R.id.seek).performClick();
        Dialog query = dialogWith(R.id.et_product_name);
        ((TextView) query.findViewById(R.id.et_product_name)).setText("饼干");
        query.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> rows(list).getCount() == 0 && list.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }
}
