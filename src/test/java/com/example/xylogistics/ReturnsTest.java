/*
 * Exercises the store-return and store-rejection screens under Robolectric against StubServer's
 * "returns" and "rejections" lists. Each test first edits the seed data, then opens a screen from
 * its home tile and drives taps, wheel dialogs and date dialogs, then checks both the rendered
 * rows and the records the server holds. Asynchronous loads are awaited with idleUntil polls that
 * re-read the adapter each time. openForResult and deliver replay a start-for-result round trip by
 * hand: the request intent is captured when the child starts and handed back with the child's
 * result code and data once it finishes. Shared helpers pick wheel items, fill the product-amount
 * dialog and search view trees for pickers and buttons.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.NewReturnActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedDetailsActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedProductsActivity;
import com.example.xylogistics.Homefeatures.StoreReturnActivity;
import com.example.xylogistics.Homefeatures.StoreReturnDetailsActivity;
import com.example.xylogistics.Homefeatures.ViewCargoReturnDtailsActivity;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.util.PermissionHelper;
import com.example.xylogistics.views.PickerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.amap.api.navi.AmapNaviPage;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.salesman.ScanCodeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import androidx.recyclerview.widget.RecyclerView;

/** Store returns and rejections: lists, a new return, details. */
public class ReturnsTest extends AppTest {

    /** The seeded returns dated within the last days, as the list's default week shows them. */
    private void recentReturns() {
        // One day in milliseconds, 86,400,000; the long literal keeps the product from overflowing
        // int arithmetic.
        long day = 24L * 3600 * 1000;
        int i = 0;
        for (JsonElement e : StubServer.data().list("returns")) {
            // Record i is dated i half-days before now, so record 0 is dated now and record 6
            // three days back. That keeps all seven seeds inside the list's default week, newest
            // first in seed order.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - i++ * day / 2));
            e.getAsJsonObject().addProperty("date", date);
        }
    }

    private StoreReturnActivity openList() throws Exception {
        return open(R.id.ll_store_return, StoreReturnActivity.class);
    }

    /**
     * Callers read the adapter anew inside each poll, so the check sees whatever the list
     * currently holds after a reload.
     */
    private static ListAdapter rows(Activity list) {
        return ((ListView) list.findViewById(R.id.shop_list)).getAdapter();
    }

    /** Taps that view of the newest dialog holding it. */
    private void tapInDialog(int id) throws Exception {
        // The view is looked up again inside the dialog that dialogWith returns, because the same
        // id can exist in other dialogs still shown.
        dialogWith(id).findViewById(id).performClick();
    }

    private void pickWheel(String item) throws Exception {
        Dialog wheel = dialogWith(R.id.wheelView);
        NumberPicker picker = wheel.findViewById(R.id.wheelView);
        // Selects the item by its index among the wheel's displayed values; the item must be one
        // of them.
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(item));
        // The selection is applied only by the confirm tap.
        wheel.findViewById(R.id.tv_sure).performClick();
    }

    /** On a detail of 华联社区店: calls the shop, navigates there and opens the product lines; their one row. */
    private View callNavigateAndOpenLines(Activity detail, Class<? extends Activity> linesScreen) throws Exception {
        // The phone row starts a dial intent whose data is the shop's number.
        detail.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:13900000013", shadowOf(app()).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.ll_nav).performClick();
        // Navigation starts asynchronously, so the poll waits until the last route recorded by the
        // navigation page ends at this shop.
        idleUntil(() -> AmapNaviPage.getInstance().getLastRoute() != null
                && "华联社区店".equals(AmapNaviPage.getInstance().getLastRoute().getEnd().getName()));
        detail.findViewById(R.id.floatbutton).performClick();
        ListView lines = next(linesScreen).findViewById(R.id.sp_list);
        // Waits until the lines screen has loaded exactly one row; the row is then built fresh
        // from the adapter for the caller's assertions.
        idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        return lines.getAdapter().getView(0, null, lines);
    }

    @Test
    public void listPagesFiltersCancelsAndReorders() throws Exception {
        recentReturns();
        // Five copies of r-1 are added with order numbers ending 1 to 5. substring(0, 11) keeps
        // r-1's "yyyy-MM-dd " part, so each copy falls at 00:00:0i on r-1's day, earlier than r-1
        // itself.
        JsonObject first = StubServer.data().find("returns", "id", "r-1");
        for (int i = 1; i <= 5; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("id", "r-c" + i);
            copy.addProperty("orderNum", "TH2026000" + i);
            copy.addProperty("date", first.get("date").getAsString().substring(0, 11) + "00:00:0" + i);
            StubServer.data().list("returns").add(copy);
        }
        StoreReturnActivity list = openList();
        // Twelve records but ten rows: the first page holds ten, and loading more brings the
        // remaining two.
        idleUntil(() -> rows(list).getCount() == 10);
        View top = rows(list).getView(0, null, null);
        assertEquals("好又多便利店", text(top, R.id.tv_store_name));
        assertEquals("待提交", text(top, R.id.tv_status));
        assertEquals("合计：¥120.00", text(top, R.id.tv_totalMoney));
        ((SmartRefreshLayout) list.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> rows(list).getCount() == 12);

        list.findViewById(R.id.ll_order_state).performClick();
        // Filtering by this state leaves seven rows, r-1 and its five copies among them.
        pickWheel("待提交");
        idleUntil(() -> rows(list).getCount() == 7);

        // The top row is r-1, the newest record, as the state check below confirms; cancelling it
        // removes it from the filtered list.
        rows(list).getView(0, null, null).findViewById(R.id.tv_cancel_order).performClick();
        tapInDialog(R.id.submit);
        idleUntil(() -> rows(list).getCount() == 6);
        assertEquals(-1, StubServer.data().find("returns", "id", "r-1").get("state").getAsInt());
        assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());

        // After r-1 is gone the top row is r-c5, the copy with the latest time. Reordering marks
        // it cancelled (-1) and opens a new-return form filled with its shop, reason and two
        // product lines.
        rows(list).getView(0, null, null).findViewById(R.id.tv_reorder).performClick();
        tapInDialog(R.id.submit);
        NewReturnActivity again = next(NewReturnActivity.class);
        assertEquals(-1, StubServer.data().find("returns", "id", "r-c5").get("state").getAsInt());
        assertEquals("好又多便利店", text(again, R.id.shop_name));
        assertEquals("商品卖不动", text(again, R.id.tv_remark));
        assertEquals(2, ((ListView) again.findViewById(R.id.list_spu)).getAdapter().getCount());

        // The state filter is reset to all before the type filter, so only the type and, next, the
        // product query narrow the list.
        list.findViewById(R.id.ll_order_state).performClick();
        pickWheel("全部");
        list.findViewById(R.id.ll_order_type).performClick();
        pickWheel("城区");
        idleUntil(() -> rows(list).getCount() == 1 && "华联社区店".equals(text(rows(list).getView(0, null, null), R.id.tv_store_name)));
        list.findViewById(R.id.seek).performClick();
        Dialog query = dialogWith(R.id.et_product_name);
        ((TextView) query.findViewById(R.id.et_product_name)).setText("饼干");
        query.findViewById(R.id.tv_sure).performClick();
        // A query matching no product empties the list and shows the empty layout.
        idleUntil(() -> rows(list).getCount() == 0 && list.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    /** Taps the view that starts a screen for a result; the started screen, created. */
    private <T extends Activity> T openForResult(Activity from, int viewId, Class<T> screen, Intent[] request) throws Exception {
        from.findViewById(viewId).performClick();
        // The array lets the request intent reach the caller, which passes it to deliver; peek
        // leaves the started intent in place for next().
        request[0] = shadowOf(from).peekNextStartedActivityForResult().intent;
        return next(screen);
    }

    /** Hands the finished screen's result back to the screen that asked for it, as the system does. */
    private static void deliver(Activity to, Intent request, Activity done) {
        // Results are handed back only from a screen that called finish; the assertion catches one
        // that did not.
        assertTrue(done.isFinishing());
        // receiveResult matches the request intent to its request code and calls the asking
        // screen's onActivityResult with the finished screen's code and data.
        shadowOf(to).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** In the product dialog: taps + on the unit row as often as asked, and types a price when given. */
    private void amount(int row, int taps, String price) throws Exception {
        Dialog dialog = dialogWith(R.id.btn_sure);
        RecyclerView units = dialog.findViewById(R.id.recycleView);
        // The RecyclerView sits in a dialog and gets no layout pass here, so no view holders are
        // bound until it is measured and laid out by hand; row must then be within the first 800
        // pixels.
        units.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        units.layout(0, 0, 480, 800);
        View unit = units.findViewHolderForAdapterPosition(row).itemView;
        for (int i = 0; i < taps; i++) {
            unit.findViewById(R.id.rl_add).performClick();
        }
        if (price != null) {
            ((EditText) unit.findViewById(R.id.et_price)).setText(price);
            // Advances the main looper clock 600 ms so tasks the price field posted with a delay
            // run before the dialog is confirmed.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    /** The first view of that class (with that text, when given) in the tree. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The text check casts to TextView, so text may be given only when type is TextView or a
        // subclass. The search is depth-first, root before children, and returns the first match.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The loop condition stops at once for a non-group view, which then has no children to
        // search.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void newReturnIsSubmittedWithItsLinesTimeAndPhoto() throws Exception {
        // Grants camera, storage and location up front so no permission prompt interrupts the
        // form.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Marks external storage as mounted, which the photo step needs for its temp file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoreReturnActivity list = openList();
        list.findViewById(R.id.floatbutton).performClick();
        NewReturnActivity form = next(NewReturnActivity.class);
        Intent[] request = new Intent[1];

        AddStoreActivity stores = openForResult(form, R.id.ll_add_store, AddStoreActivity.class, request);
        ListView shops = stores.findViewById(R.id.shop_list);
        idleUntil(() -> shops.getAdapter().getCount() == 3);
        // Position 1 is the second shop of the three loaded.
        shops.performItemClick(null, 1, 1);
        deliver(form, request[0], stores);
        assertEquals("佳佳乐超市", text(form, R.id.shop_name));

        AddSpuActivity products = openForResult(form, R.id.tv_select_product, AddSpuActivity.class, request);
        ListView spus = products.findViewById(R.id.spu_list);
        idleUntil(() -> spus.getAdapter().getCount() == 8);
        spus.performItemClick(null, 0, 0);
        // Picks the first product and, in its amount dialog, taps + twice on unit row 1 and types
        // price 40; the record later shows qty 2 for unit p-1-2.
        amount(1, 2, "40");
        products.findViewById(R.id.rl_submit).performClick();
        deliver(form, request[0], products);

        ScanCodeActivity scan = openForResult(form, R.id.tv_scan, ScanCodeActivity.class, request);
        // A scan result stands in for the camera and adds a second product with one + tap on unit
        // row 1.
        scan.onScanQRCodeSuccess("1901234567004");
        amount(1, 1, null);
        deliver(form, request[0], scan);
        assertEquals(2, ((ListView) form.findViewById(R.id.list_spu)).getAdapter().getCount());
        // Two lines totalling 190.000 under the first shop.
        assertEquals("190.000", text(form, R.id.place_amount));
        stores = openForResult(form, R.id.ll_add_store, AddStoreActivity.class, request);
        ListView others = stores.findViewById(R.id.shop_list);
        idleUntil(() -> others.getAdapter().getCount() == 3);
        // Switching to the third shop changes the total to 200.000, and the stored first line has
        // price 45.0 rather than the typed 40, so choosing another shop re-prices the lines.
        others.performItemClick(null, 2, 2);
        deliver(form, request[0], stores);
        idleUntil(() -> "200.000".equals(text(form, R.id.place_amount)));

        form.findViewById(R.id.ll_remark).performClick();
        pickWheel("商品质量问题");
        form.findViewById(R.id.ll_order_type).performClick();
        pickWheel("城区订单");
        form.findViewById(R.id.ll_pink_type).performClick();
        // The first item of the kind dialog is stored as kind "3".
        tapInDialog(R.id.tv_item1);
        form.findViewById(R.id.ll_date).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sets the first picker in the date dialog to value 1 and confirms; the stored pickStart
        // ends at 08:00:00.
        find(picker, NumberPicker.class, null).setValue(1);
        find(picker, TextView.class, "确定").performClick();

        form.findViewById(R.id.ll_add_pic).performClick();
        tapInDialog(R.id.takePhoto);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // Writes a 64x48 JPEG into the form's temp file, which the camera would fill, before
        // returning RESULT_OK with no data.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", form.tempFile);
        // A dialog shown after the result and then dismissed marks the end of the photo's
        // handling, so the count is taken first.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        idleUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            return dialogs.size() > shown && !dialogs.get(dialogs.size() - 1).isShowing();
        });

        form.findViewById(R.id.place_submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals("新建退货单成功！", ShadowToast.getTextOfLatestToast());
        // New records are appended, so the last one in the list is the return just submitted.
        JsonObject made = StubServer.data().list("returns").get(StubServer.data().list("returns").size() - 1).getAsJsonObject();
        assertEquals("s-3", made.get("shopId").getAsString());
        assertEquals("商品质量问题", made.get("reason").getAsString());
        assertEquals("3", made.get("kind").getAsString());
        // Only the start of the JSON is fixed; later fields of the first line are not checked.
        assertTrue(made.get("lines").toString().startsWith("[{\"productId\":\"p-1\",\"unitId\":\"p-1-2\",\"qty\":2,\"price\":45.0,"));
        assertEquals(2, made.getAsJsonArray("lines").size());
        assertTrue(made.get("pickStart").getAsString().endsWith(" 08:00:00"));
        assertEquals(1, made.getAsJsonArray("images").size());
        String number = made.get("orderNum").getAsString();
        // The list reloads after the form finishes; the new order number must reach the top row.
        idleUntil(() -> rows(list).getCount() > 0 && number.equals(text(rows(list).getView(0, null, null), R.id.tv_orderNo)));
        assertEquals("合计：¥200.00", text(rows(list).getView(0, null, null), R.id.tv_totalMoney));
        ((ListView) list.findViewById(R.id.shop_list)).performItemClick(null, 0, 0);
        StoreReturnDetailsActivity detail = next(StoreReturnDetailsActivity.class);
        // The single picture from the camera step appears in the detail.
        idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.ll_container_pic)).getChildCount() == 1);
        detail.findViewById(R.id.floatbutton).performClick();
        ListView lines = next(ViewCargoReturnDtailsActivity.class).findViewById(R.id.sp_list);
        idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
    }

    @Test
    public void newReturnAsksForStoreReasonAndProductsAndACancelTooLateIsRefused() throws Exception {
        recentReturns();
        StoreReturnActivity list = openList();
        idleUntil(() -> rows(list).getCount() == 7);
        // The state is changed on the server after the list loaded, so the row still offers cancel
        // but the server refuses it and leaves state 2.
        StubServer.data().find("returns", "id", "r-1").addProperty("state", 2);
        rows(list).getView(0, null, null).findViewById(R.id.tv_cancel_order).performClick();
        tapInDialog(R.id.submit);
        Dialog refused = dialogWith(R.id.content);
        assertEquals("该退货单当前状态不可取消", text(refused.getWindow().getDecorView(), R.id.content));
        assertEquals(2, StubServer.data().find("returns", "id", "r-1").get("state").getAsInt());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        list.findViewById(R.id.floatbutton).performClick();
        NewReturnActivity form = next(NewReturnActivity.class);
        form.findViewById(R.id.place_submit).performClick();
        // Validation runs in order: store, then reason, then products, each blocking submit with
        // its own toast.
        assertEquals("请选择退货门店", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_select_product).performClick();
        // Choosing products before a store is refused with a toast.
        assertEquals("添加收货门店", ShadowToast.getTextOfLatestToast());
        Intent[] request = new Intent[1];
        AddStoreActivity stores = openForResult(form, R.id.ll_add_store, AddStoreActivity.class, request);
        ListView shops = stores.findViewById(R.id.shop_list);
        idleUntil(() -> shops.getAdapter().getCount() == 3);
        shops.performItemClick(null, 0, 0);
        deliver(form, request[0], stores);
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_remark).performClick();
        pickWheel("商品即将过期");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请选择退货商品!", ShadowToast.getTextOfLatestToast());
        // Still the seven seeds: no failed submit created a record.
        assertEquals(7, StubServer.data().list("returns").size());
    }

    @Test
    public void detailShowsStateDriverLinesOriginalOrderAndCancels() throws Exception {
        shadowOf(app()).grantPermissions(PermissionHelper.INSTANCE.getAmapLocationPermissions());
        recentReturns();
        StoreReturnActivity list = openList();
        ListView listView = list.findViewById(R.id.shop_list);
        idleUntil(() -> rows(list).getCount() == 7);
        listView.performItemClick(null, 2, 2);
        StoreReturnDetailsActivity detail = next(StoreReturnDetailsActivity.class);
        // The detail loads asynchronously; its state text shows it has arrived.
        idleUntil(() -> "派送中".equals(text(detail, R.id.tv_order_status)));
        assertEquals("黄师傅", text(detail, R.id.tv_delivery_name));
        assertEquals("京A12345", text(detail, R.id.tv_car_number));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_delivery_info).getVisibility());
        // The action buttons are hidden for this state and shown for cancellable ones further
        // down.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
        assertEquals("城区订单", text(detail, R.id.tv_order_type));
        View line = callNavigateAndOpenLines(detail, ViewCargoReturnDtailsActivity.class);
        assertEquals("可乐330ml", text(line, R.id.tv_spu_name));
        assertEquals("6瓶", text(line, R.id.tv_order_num));
        line.findViewById(R.id.ll_message_tip).performClick();
        Dialog info = dialogWith(R.id.tv_sale_order);
        // The line's info dialog names its sale order; tapping it opens that order's detail with
        // id o-3.
        assertEquals("XS202612150003", text(info.getWindow().getDecorView(), R.id.tv_sale_order));
        info.findViewById(R.id.tv_sale_order).performClick();
        Intent order = shadowOf(app()).getNextStartedActivity();
        assertEquals(StoresTheOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o-3", order.getStringExtra("orderId"));

        // Position 0 is r-1, as the state check after cancelling confirms.
        listView.performItemClick(null, 0, 0);
        StoreReturnDetailsActivity toCancel = next(StoreReturnDetailsActivity.class);
        idleUntil(() -> toCancel.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        toCancel.findViewById(R.id.tv_cancel_order).performClick();
        tapInDialog(R.id.submit);
        // After cancelling, the detail shows the cancelled state and hides its buttons.
        idleUntil(() -> "已取消".equals(text(toCancel, R.id.tv_order_status)));
        assertEquals(View.GONE, toCancel.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(-1, StubServer.data().find("returns", "id", "r-1").get("state").getAsInt());

        // Position 6 is the last of the seven rows, r-7, the oldest record.
        listView.performItemClick(null, 6, 6);
        StoreReturnDetailsActivity toReorder = next(StoreReturnDetailsActivity.class);
        idleUntil(() -> toReorder.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        toReorder.findViewById(R.id.tv_reorder).performClick();
        tapInDialog(R.id.submit);
        NewReturnActivity again = next(NewReturnActivity.class);
        // Reordering finishes the detail, opens a prefilled form and marks r-7 cancelled.
        assertTrue(toReorder.isFinishing());
        assertEquals("新世纪烟酒店", text(again, R.id.shop_name));
        assertEquals(-1, StubServer.data().find("returns", "id", "r-7").get("state").getAsInt());
    }

    /** In the date dialog: turns the picker to that day and taps the field (start or end) to take it. */
    private static void pickDay(Dialog dates, int field, int day) {
        // Year and month are fixed to match the rejection copies' dates; only the day varies, and
        // the tapped field takes the picker's current value.
        PickerView picker = dates.findViewById(R.id.pv_time);
        picker.setYear(2026);
        picker.setMonth(12);
        picker.setDay(day);
        dates.findViewById(field).performClick();
    }

    @Test
    public void listShowsTabsPagesRefreshesAndFiltersByDate() throws Exception {
        // Six copies of j-5 are dated on days 1 to 6 of the month, giving eleven records with the
        // five seeds.
        JsonObject last = StubServer.data().find("rejections", "id", "j-5");
        for (int i = 1; i <= 6; i++) {
            JsonObject copy = last.deepCopy();
            copy.addProperty("id", "j-c" + i);
            copy.addProperty("date", "2026-12-0" + i + " 10:00:00");
            StubServer.data().list("rejections").add(copy);
        }
        StoreRejectedActivity list = open(R.id.ll_store_rejection, StoreRejectedActivity.class);
        idleUntil(() -> rows(list).getCount() == 10);
        View top = rows(list).getView(0, null, null);
        assertEquals("JS202612100001", text(top, R.id.tv_order_num));
        assertEquals("待审核", text(top, R.id.tv_order_status));
        assertEquals("佳佳乐超市", text(top, R.id.shop_name));
        assertEquals("整单拒收", text(top, R.id.tv_kind_num));
        assertEquals("¥50.00", text(top, R.id.tv_totalPrice));
        assertEquals("订单号：XS202612150002", text(top, R.id.tv_original_order));
        SmartRefreshLayout swipe = list.findViewById(R.id.swipe_container);
        swipe.autoLoadMore();
        // Ten rows on the first page, the eleventh after loading more.
        idleUntil(() -> rows(list).getCount() == 11);

        list.findViewById(R.id.ll_dsh).performClick();
        // This tab narrows the list to eight rows; the all tab restores the ten-row first page.
        idleUntil(() -> rows(list).getCount() == 8);
        list.findViewById(R.id.ll_all).performClick();
        idleUntil(() -> rows(list).getCount() == 10);
        StubServer.data().find("rejections", "id", "j-1").addProperty("state", 2);
        swipe.autoRefresh();
        // Pull-to-refresh reloads from the server, so j-1's changed state shows on the top row.
        idleUntil(() -> "待入库".equals(text(rows(list).getView(0, null, null), R.id.tv_order_status)));

        list.findViewById(R.id.date).performClick();
        Dialog dates = dialogWith(R.id.pv_time);
        pickDay(dates, R.id.qsrq, 14);
        pickDay(dates, R.id.jsrq, 9);
        dates.findViewById(R.id.rlwc).performClick();
        // A start day after the end day is refused with a toast and the dialog stays open for
        // another try.
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        pickDay(dates, R.id.jsrq, 14);
        // The end day is set before the start day, so start never passes end; days 9 to 14 leave
        // three rows.
        pickDay(dates, R.id.qsrq, 9);
        dates.findViewById(R.id.rlwc).performClick();
        idleUntil(() -> rows(list).getCount() == 3);
        assertEquals("JS202612100002", text(rows(list).getView(0, null, null), R.id.tv_order_num));
    }

    @Test
    public void detailShowsStatePeopleAndProductsAndCallsCopiesNavigates() throws Exception {
        shadowOf(app()).grantPermissions(PermissionHelper.INSTANCE.getAmapLocationPermissions());
        StoreRejectedActivity list = open(R.id.ll_store_rejection, StoreRejectedActivity.class);
        ListView listView = list.findViewById(R.id.shop_list);
        // Only the five seeded rejections here.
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
        // The supplier copy row puts the supplier's phone on the clipboard.
        assertEquals("13700000005", clip.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.tv_warehouse_phone).performClick();
        assertEquals("tel:13700000002", shadowOf(app()).getNextStartedActivity().getDataString());
        View line = callNavigateAndOpenLines(detail, StoreRejectedProductsActivity.class);
        assertEquals("可乐330ml", text(line, R.id.tv_spu_name));
        assertEquals("36.000", text(line, R.id.tv_price));
        assertEquals("12瓶", text(line, R.id.tv_order_num));
        assertEquals("3瓶", text(line, R.id.tv_reject_num));
        assertEquals("3瓶", text(line, R.id.tv_input_num));
        line.findViewById(R.id.ll_open).performClick();
        // The row is built again from the adapter after the tap, so the expanded state must be
        // kept in the adapter's data, not only in the old row view.
        View open = ((ListView) ((Activity) line.getContext()).findViewById(R.id.sp_list)).getAdapter().getView(0, null, null);
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_order_info).getVisibility());

        listView.performItemClick(null, 3, 3);
        StoreRejectedDetailsActivity refused = next(StoreRejectedDetailsActivity.class);
        idleUntil(() -> "已拒绝".equals(text(refused, R.id.tv_order_status)));
        // A refused rejection shows its check reason, which the stocked one at position 2 hides.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_check_reason).getVisibility());
        assertEquals("拒收理由不成立，请按原单签收", text(refused, R.id.tv_put_return_reason));
    }
}
