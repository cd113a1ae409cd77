/*
 * Drives the salesman's saved-orders and order-centre screens under Robolectric against StubServer
 * data. Each test checks both what the screens show and what the stub's stored records hold
 * afterwards. Helpers open the order centre from the home screen, find list rows by order id
 * through the adapter, pick dates in the picker dialog and fill the collection dialog. The tests
 * chain these helpers, so each later step works on the list the earlier filters left. The tests
 * wait with idleUntil on an adapter count or a label before asserting, since the lists fill from
 * asynchronous requests.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviPage;
import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.Homefeatures.ViewCargoRejectionDtailsActivity;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.views.PickerView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saved orders and the order centre: drafts, the order list, its filters, cancel, collection, detail. */
public class OrderCentreTest extends AppTest {

    /**
     * Signs in first, so the home screen is built with a session; setup() takes the activity
     * through create, start and resume.
     */
    private HomeSalesmanV3Activity home() throws Exception {
        signIn();
        return Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
    }

    /**
     * Opens the order centre the way a user does, by tapping ll_home_order, and returns the
     * activity that tap started.
     */
    private StoresTheOrder centre() throws Exception {
        home().findViewById(R.id.ll_home_order).performClick();
        return next(StoresTheOrder.class);
    }

    /**
     * Builds a fresh row view through the adapter rather than using one on screen, so it works
     * before the list is laid out; the position doubles as the item id.
     */
    private void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The row of the order with that number, as the list shows it. */
    private View row(ListView list, String orderId) {
        // Matches on the bean's order id rather than on the position, since filters and paging
        // change which row an order sits on. The returned view is newly made by getView, so its
        // click listeners are the ones the adapter sets there. An order not in the list fails the
        // test at once.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((StoresOrderListBean.ResultBean) list.getAdapter().getItem(i)).getOrderId().equals(orderId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row of " + orderId);
    }

    /**
     * Reads the order as the stub stores it now, so assertions see the effect of a request and not
     * only what the screen shows.
     */
    private JsonObject order(String id) {
        return StubServer.data().find("orders", "id", id);
    }

    /**
     * Opens the dialog holding the z_time picker from the given field, sets the picker's year,
     * month and day, and confirms with submit.
     */
    private void pickDate(View field, int year, int month, int day) throws Exception {
        field.performClick();
        Dialog dialog = dialogWith(R.id.z_time);
        PickerView picker = dialog.findViewById(R.id.z_time);
        picker.setYear(year);
        picker.setMonth(month);
        picker.setDay(day);
        dialog.findViewById(R.id.submit).performClick();
    }

    /** Taps 收款 on the order's row, enters the money (and small change) and confirms. */
    private Dialog collect(ListView list, String orderId, String cash, String small) throws Exception {
        // Collection starts from the row's tv_uncollected view, which opens the dialog with
        // et_cash.
        row(list, orderId).findViewById(R.id.tv_uncollected).performClick();
        Dialog pay = dialogWith(R.id.et_cash);
        ((EditText) pay.findViewById(R.id.et_cash)).setText(cash);
        // With small null the small-change option is left alone and only the cash amount is typed.
        if (small != null) {
            pay.findViewById(R.id.rb_yes).performClick();
            ((EditText) pay.findViewById(R.id.et_smallPrice)).setText(small);
        }
        pay.findViewById(R.id.tv_sure).performClick();
        // Returned so a caller can type another amount into the same dialog and confirm again, as
        // the input test does after a refused entry.
        return pay;
    }

    /**
     * Three drafts are seeded. Deleting with nothing picked only toasts, picking row 0 deletes
     * draft d-1 on the stub, and ll_all then sc clears the rest until the empty layout shows and
     * the stub's drafts list is empty.
     */
    @Test
    public void savedOrdersAreListedAndDeleted() throws Exception {
        home().findViewById(R.id.ll_save_order).performClick();
        ExistingOrdersActivity saved = next(ExistingOrdersActivity.class);
        ListView drafts = saved.findViewById(R.id.shop_list);
        idleUntil(() -> drafts.getAdapter().getCount() == 3);
        saved.findViewById(R.id.tb_submit).performClick();
        saved.findViewById(R.id.sc).performClick();
        assertEquals("请选择订单后再删除", ShadowToast.getTextOfLatestToast());
        clickRow(drafts, 0);
        saved.findViewById(R.id.sc).performClick();
        idleUntil(() -> drafts.getAdapter().getCount() == 2);
        // The deletion must reach the stub: row 0 held d-1, and it is gone from the stored drafts,
        // not just from the list.
        assertEquals(null, StubServer.data().find("drafts", "id", "d-1"));

        saved.findViewById(R.id.tb_submit).performClick();
        saved.findViewById(R.id.ll_all).performClick();
        saved.findViewById(R.id.sc).performClick();
        idleUntil(() -> saved.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, StubServer.data().list("drafts").size());
    }

    /**
     * One chain of filters narrows the 12 loaded orders. ll_ywc gives 5; back on ll_all, the
     * unpaid receipt filter gives 4, and the picked date range leaves 2, o-2 and o-5, which the
     * cancel and collection steps then use.
     */
    @Test
    public void orderCentreFiltersPagesCancelsAndCollects() throws Exception {
        StoresTheOrder centre = centre();
        ListView list = centre.findViewById(R.id.order_list);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        ((SmartRefreshLayout) centre.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> list.getAdapter().getCount() == 12);

        centre.findViewById(R.id.ll_ywc).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 5);
        centre.findViewById(R.id.ll_all).performClick();
        centre.findViewById(R.id.tv_receipt_type).performClick();
        centre.findViewById(R.id.tv_search_no_pay).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 4);
        centre.findViewById(R.id.tv_order_date_query).performClick();
        pickDate(centre.findViewById(R.id.tv_start_time), 2026, 12, 13);
        pickDate(centre.findViewById(R.id.tv_end_time), 2026, 12, 15);
        centre.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 2);

        row(list, "o-2").findViewById(R.id.tv_cancel_order).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // Cancelling o-2 removes it from the filtered list, and the stub stores customState -3.
        assertEquals("-3", order("o-2").get("customState").getAsString());

        // Paying 100 of o-5 leaves balanceTotal 29.50 and payState 4. o-5 then no longer passes
        // the unpaid filter, so the list empties.
        collect(list, "o-5", "100", null);
        idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("29.50", order("o-5").get("balanceTotal").getAsString());
        assertEquals("4", order("o-5").get("payState").getAsString());
        // Under the paid filter, o-5 shows again beside one other order, labelled 部分收款 on
        // tv_uncollected.
        centre.findViewById(R.id.tv_receipt_type).performClick();
        centre.findViewById(R.id.tv_search_has_pay).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("部分收款", ((TextView) row(list, "o-5").findViewById(R.id.tv_uncollected)).getText().toString());
        // The rest is settled as 29 cash plus 0.5 small change, and 29 + 0.50 = 29.50. After that
        // the stub holds payState 2 and smallMoney 0.50.
        collect(list, "o-5", "29", "0.5");
        idleUntil(() -> "2".equals(order("o-5").get("payState").getAsString()));
        assertEquals("0.50", order("o-5").get("smallMoney").getAsString());
    }

    /**
     * Loads the second page before filtering, then expects exactly the 4 unpaid orders, the same
     * count the full filter test reaches.
     */
    @Test
    public void aReceiptFilterAfterLoadingMoreListsOnlyItsOrders() throws Exception {
        StoresTheOrder centre = centre();
        ListView list = centre.findViewById(R.id.order_list);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        ((SmartRefreshLayout) centre.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> list.getAdapter().getCount() == 12);

        centre.findViewById(R.id.tv_receipt_type).performClick();
        centre.findViewById(R.id.tv_search_no_pay).performClick();
        // Waits for the latest dialog to close rather than for a count, so a wrong count fails the
        // assertion instead of timing out.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void dateRangeAndCollectionCheckTheirInput() throws Exception {
        StoresTheOrder centre = centre();
        ListView list = centre.findViewById(R.id.order_list);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        // Tapping tv_end_time before any start time is set only toasts 请选择起始时间.
        centre.findViewById(R.id.tv_end_time).performClick();
        assertEquals("请选择起始时间", ShadowToast.getTextOfLatestToast());
        // Start and end are more than a year apart here, which is refused; an end before the start
        // is then refused with its own toast.
        pickDate(centre.findViewById(R.id.tv_start_time), 2025, 11, 1);
        pickDate(centre.findViewById(R.id.tv_end_time), 2026, 12, 15);
        assertEquals("暂不支持跨度超过1年", ShadowToast.getTextOfLatestToast());
        pickDate(centre.findViewById(R.id.tv_end_time), 2025, 10, 1);
        assertEquals("初始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());

        // An empty amount is refused, then 200, which is above o-1's remaining balance. o-1's
        // payState stays "1", as nothing was collected.
        Dialog pay = collect(list, "o-1", "", null);
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_cash)).setText("200");
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("收款不可超过剩余收款金额", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order("o-1").get("payState").getAsString());
    }

    /**
     * Opens row 6, whose order is o-7, and checks its detail. This covers status, number and
     * store, the phone and navigation actions, and the goods screen with its signed, rejected and
     * edited-price figures.
     */
    @Test
    public void orderDetailShowsTheOrderItsGoodsAndActs() throws Exception {
        // Grants the listed permissions to the app before the order centre opens, so the screens'
        // checks on them pass.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        StoresTheOrder centre = centre();
        ListView list = centre.findViewById(R.id.order_list);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        clickRow(list, 6);
        StoresTheOrderDetailsActivity detail = next(StoresTheOrderDetailsActivity.class);
        idleUntil(() -> "已完成".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString()));
        assertEquals(order("o-7").get("orderNo").getAsString(), ((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("好又多便利店", ((TextView) detail.findViewById(R.id.tv_store_name)).getText().toString());

        detail.findViewById(R.id.ll_phone).performClick();
        // The phone tap starts an activity whose data is a tel: URI with the store's number.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals("tel:13900000011", call.getDataString());
        detail.findViewById(R.id.ll_nav).performClick();
        // Waits for a route to be recorded on AmapNaviPage, then checks the name of its end point.
        idleUntil(() -> AmapNaviPage.getInstance().getLastRoute() != null);
        assertEquals("北京市东城区和平里东街1号", AmapNaviPage.getInstance().getLastRoute().getEnd().getName());

        detail.findViewById(R.id.floatbutton).performClick();
        ViewCargoRejectionDtailsActivity goods = next(ViewCargoRejectionDtailsActivity.class);
        ListView products = goods.findViewById(R.id.sp_list);
        idleUntil(() -> products.getAdapter().getCount() == 1);
        // For o-7 the goods screen shows 8 under tv_sign_num and 2 under tv_rejection_num.
        assertEquals("8", ((TextView) goods.findViewById(R.id.tv_sign_num)).getText().toString());
        assertEquals("2", ((TextView) goods.findViewById(R.id.tv_rejection_num)).getText().toString());
        // ll_rejection switches the product list; it again holds one product, whose row shows the
        // edited price 7.000.
        goods.findViewById(R.id.ll_rejection).performClick();
        idleUntil(() -> products.getAdapter().getCount() == 1);
        assertEquals("7.000", ((TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.tv_edit_price)).getText().toString());
    }

    /**
     * Row 0 is o-1, with status 待提交. Collecting 20 from its detail closes the detail and sets
     * payState 4. A new detail built from the same intent then cancels o-1, setting customState
     * -3, and closes too.
     */
    @Test
    public void detailCancelsAnOrderAndCollectsItsMoney() throws Exception {
        StoresTheOrder centre = centre();
        ListView list = centre.findViewById(R.id.order_list);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        clickRow(list, 0);
        StoresTheOrderDetailsActivity detail = next(StoresTheOrderDetailsActivity.class);
        idleUntil(() -> "待提交".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString()));
        detail.findViewById(R.id.tv_uncollected).performClick();
        Dialog pay = dialogWith(R.id.et_cash);
        ((EditText) pay.findViewById(R.id.et_cash)).setText("20");
        pay.findViewById(R.id.tv_sure).performClick();
        // the detail closes once the collection is in; opened again, it cancels the order
        idleUntil(detail::isFinishing);
        assertEquals("4", order("o-1").get("payState").getAsString());
        // Rebuilt from the finished detail's intent, so it opens the same order without going back
        // through the list.
        StoresTheOrderDetailsActivity again = Robolectric.buildActivity(StoresTheOrderDetailsActivity.class, detail.getIntent()).setup().get();
        idleUntil(() -> "待提交".equals(((TextView) again.findViewById(R.id.tv_order_status)).getText().toString()));
        again.findViewById(R.id.tv_cancel_order).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        idleUntil(again::isFinishing);
        assertEquals("-3", order("o-1").get("customState").getAsString());
    }
}
