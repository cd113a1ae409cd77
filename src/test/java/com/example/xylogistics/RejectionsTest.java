package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviPage;
import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.StoreRejectedActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedDetailsActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedProductsActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.util.PermissionHelper;
import com.example.xylogistics.views.PickerView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Store rejections (issue 13 jobs 1-2, jobs.md A10): the list and the detail with its products. */
public class RejectionsTest extends AppTest {

    private StoreRejectedActivity openList() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_store_rejection).performClick();
        return next(StoreRejectedActivity.class);
    }

    private static ListAdapter rows(StoreRejectedActivity list) {
        return ((ListView) list.findViewById(R.id.shop_list)).getAdapter();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** In the date dialog: turns the picker to that day and taps the field (start or end) to take it. */
    private static void pickDay(Dialog dates, int field, int day) {
        PickerView picker = dates.findViewById(R.id.pv_time);
        picker.setYear(2026);
        picker.setMonth(12);
        picker.setDay(day);
        dates.findViewById(field).performClick();
    }

    @Test
    public void listShowsTabsPagesRefreshesAndFiltersByDate() throws Exception {
        JsonObject last = StubServer.data().find("rejections", "id", "j-5");
        for (int i = 1; i <= 6; i++) {
            JsonObject copy = last.deepCopy();
            copy.addProperty("id", "j-c" + i);
            copy.addProperty("date", "2026-12-0" + i + " 10:00:00");
            StubServer.data().list("rejections").add(copy);
        }
        StoreRejectedActivity list = openList();
        idleUntil(() -> rows(list).getCount() == 10);
        View top = rows(list).getView(0, null, null);
        assertEquals("JS202612100001", text(top, R.id.tv_order_num));
        assertEquals("待审核", text(top, R.id.tv_order_status));
        assertEquals("佳佳乐超市", text(top, R.id.shop_name));
        assertEquals("部分拒收", text(top, R.id.tv_kind_num));
        assertEquals("¥125.00", text(top, R.id.tv_totalPrice));
        assertEquals("订单号：XS202612110002", text(top, R.id.tv_original_order));
        SmartRefreshLayout swipe = list.findViewById(R.id.swipe_container);
        swipe.autoLoadMore();
        idleUntil(() -> rows(list).getCount() == 11);

        list.findViewById(R.id.ll_dsh).performClick();
        idleUntil(() -> rows(list).getCount() == 8);
        list.findViewById(R.id.ll_all).performClick();
        idleUntil(() -> rows(list).getCount() == 10);
        StubServer.data().find("rejections", "id", "j-1").addProperty("state", 2);
        swipe.autoRefresh();
        idleUntil(() -> "待入库".equals(text(rows(list).getView(0, null, null), R.id.tv_order_status)));

        list.findViewById(R.id.date).performClick();
        Dialog dates = dialogWith(R.id.pv_time);
        pickDay(dates, R.id.qsrq, 14);
        pickDay(dates, R.id.jsrq, 9);
        dates.findViewById(R.id.rlwc).performClick();
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        pickDay(dates, R.id.jsrq, 14);
        pickDay(dates, R.id.qsrq, 9);
        dates.findViewById(R.id.rlwc).performClick();
        idleUntil(() -> rows(list).getCount() == 3);
        assertEquals("JS202612100002", text(rows(list).getView(0, null, null), R.id.tv_order_num));
    }

    @Test
    public void detailShowsStatePeopleAndProductsAndCallsCopiesNavigates() throws Exception {
        shadowOf(app()).grantPermissions(PermissionHelper.INSTANCE.getAmapLocationPermissions());
        StoreRejectedActivity list = openList();
        ListView listView = list.findViewById(R.id.shop_list);
        idleUntil(() -> rows(list).getCount() == 5);
        listView.performItemClick(null, 2, 2);
        StoreRejectedDetailsActivity detail = next(StoreRejectedDetailsActivity.class);
        idleUntil(() -> "已入库".equals(text(detail, R.id.tv_order_status)));
        assertEquals("JS202612100003", text(detail, R.id.tv_order_num));
        assertEquals("黄师傅(京A12345)", text(detail, R.id.tv_driver_name));
        assertEquals("林主管", text(detail, R.id.tv_warehouse_name));
        assertEquals("陈经理", text(detail, R.id.tv_put_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_receiving_goods_info).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_check_reason).getVisibility());

        detail.findViewById(R.id.ll_supplier_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13700000005", clip.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.tv_warehouse_phone).performClick();
        assertEquals("tel:13700000002", shadowOf(app()).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:13900000013", shadowOf(app()).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.ll_nav).performClick();
        idleUntil(() -> AmapNaviPage.getInstance().getLastRoute() != null
                && "华联社区店".equals(AmapNaviPage.getInstance().getLastRoute().getEnd().getName()));

        detail.findViewById(R.id.floatbutton).performClick();
        ListView products = next(StoreRejectedProductsActivity.class).findViewById(R.id.sp_list);
        idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() == 1);
        View line = products.getAdapter().getView(0, null, products);
        assertEquals("薯片70g", text(line, R.id.tv_spu_name));
        assertEquals("440.000", text(line, R.id.tv_price));
        assertEquals("4箱", text(line, R.id.tv_order_num));
        assertEquals("1箱", text(line, R.id.tv_reject_num));
        assertEquals("1箱", text(line, R.id.tv_input_num));
        line.findViewById(R.id.ll_open).performClick();
        View open = products.getAdapter().getView(0, null, products);
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_order_info).getVisibility());

        listView.performItemClick(null, 3, 3);
        StoreRejectedDetailsActivity refused = next(StoreRejectedDetailsActivity.class);
        idleUntil(() -> "已拒绝".equals(text(refused, R.id.tv_order_status)));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_check_reason).getVisibility());
        assertEquals("拒收理由不成立，请按原单签收", text(refused, R.id.tv_put_return_reason));
    }
}
