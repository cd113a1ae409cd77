/*
 * Tests the customer-visit screens end to end against the stub server: the records list, choosing
 * a shop and checking in, a visit in progress with its orders, note and photos, and the detail of
 * a past visit. Tests prepare state by editing StubServer.data() directly, adding visits, orders
 * or image paths, and then read the same data back after the screens act. The assertions therefore
 * check both what is shown and what the server stored. standAt fakes a GPS fix through the shadow
 * LocationManager, row binds a list row the way the adapter does, and thisMonth recomputes the
 * expected record count from the stub data.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.ClientInVisitActivity;
import com.example.xylogistics.Homefeatures.ClientInVisitTakePhoneActivity;
import com.example.xylogistics.Homefeatures.ClientVisitRemarkActivity;
import com.example.xylogistics.Homefeatures.ClientVisitReportDetailActivity;
import com.example.xylogistics.Homefeatures.IndentGoodsDetailActivity;
import com.example.xylogistics.Homefeatures.StoreReturnDetailsActivity;
import com.example.xylogistics.Homefeatures.ClientVisitReportActivity;
import com.example.xylogistics.Homefeatures.ClientVisitSelectActivity;
import com.example.xylogistics.Homefeatures.ClientVisitSignActivity;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.dialog.BottomSignExceptionAddressDialog;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Customer visits: records, check-in, the visit in progress, the detail. */
public class ClientVisitTest extends AppTest {

    /** The device stands at this point, location on and permitted. */
    private void standAt(double lat, double lng) {
        // Both location permissions are granted and the GPS provider is enabled, so a screen that
        // checks either one finds location usable.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Only the last known location is set and no updates are pushed, so a screen reading
        // location gets exactly this point.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Row position of a list as the screen binds it. */
    static View row(RecyclerView list, int position) {
        // View type 0 is used for every position, so this helper only suits lists with a single
        // row type. The holder is created and bound but never attached to the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private ClientVisitReportActivity openRecords() throws Exception {
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_client_visit).performClick();
        return next(ClientVisitReportActivity.class);
    }

    @Test
    public void recordsArePagedFilteredAndShowTheVisitInProgress() throws Exception {
        signIn();
        JsonArray visits = StubServer.data().list("visits");
        // Twenty-five copies of the second stored visit, each with its own visitId, make the list
        // longer than one page of 20.
        for (int i = 0; i < 25; i++) {
            JsonObject copy = visits.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("visitId", "x-" + i);
            copy.addProperty("daysAgo", 0);
            visits.add(copy);
        }
        ClientVisitReportActivity records = openRecords();
        RecyclerView list = records.findViewById(R.id.recycleView);
        // The first page stops at 20 rows even though more visits exist.
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) records.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() > 20);
        // After the load-more request, the list holds every visit of this month, the first 20 plus
        // the rest.
        assertEquals(thisMonth(null), list.getAdapter().getItemCount());

        records.findViewById(R.id.ll_right_btn).performClick();
        // The filter is a dialog, and its content view is taken so that its fields can be found on
        // it.
        View filter = dialogWith(R.id.et_store_name).findViewById(android.R.id.content);
        ((EditText) filter.findViewById(R.id.et_store_name)).setText("好又多");
        filter.findViewById(R.id.tv_sure).performClick();
        // Filtering by the shop's name should leave only this month's visits of s-1, counted from
        // the same stub data.
        idleUntil(() -> list.getAdapter().getItemCount() == thisMonth("s-1"));
        assertEquals("好又多便利店", text(row(list, 0), R.id.tv_name));
        assertEquals("正常", text(row(list, 0), R.id.tv_status));
        // The stored data has no visit in progress, so the banner for one stays hidden.
        assertEquals(View.GONE, records.findViewById(R.id.rl_visiting).getVisibility());
    }

    /** Visits of this month, of the shop or of all shops. */
    private int thisMonth(String shopId) {
        // The first day of this month, in yyyy-MM-dd form.
        String start = LocalDate.now().withDayOfMonth(1).toString();
        int n = 0;
        for (JsonElement e : StubServer.data().list("visits")) {
            JsonObject v = e.getAsJsonObject();
            // createDate values begin with yyyy-MM-dd, so comparing plain strings orders them by
            // day. A visit on the first with a time after the date is longer than start but shares
            // its prefix, so it compares as equal or greater and is counted.
            if (v.get("createDate").getAsString().compareTo(start) >= 0 && (shopId == null || shopId.equals(v.get("shopId").getAsString()))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void checkInNearTheShopStartsAVisit() throws Exception {
        signIn();
        // This point is close to shop s-1, and the test expects that shop as the first row of the
        // shop list.
        standAt(39.9234, 116.4293);
        ClientVisitReportActivity records = openRecords();
        records.findViewById(R.id.ll_right_btn2).performClick();
        ClientVisitSelectActivity select = next(ClientVisitSelectActivity.class);
        RecyclerView shops = select.findViewById(R.id.recycleView);
        idleUntil(() -> shops.getAdapter().getItemCount() == 6);
        View nearest = row(shops, 0);
        assertEquals("好又多便利店", text(nearest, R.id.tv_name));
        nearest.performClick();
        ClientVisitSignActivity sign = next(ClientVisitSignActivity.class);
        // A distance label ending in km shows the location was read and the distance worked out
        // before check-in is tapped.
        idleUntil(() -> text(sign.findViewById(android.R.id.content), R.id.tv_distance).endsWith("km"));
        sign.findViewById(R.id.rl_sign).performClick();
        // Near the shop, only a confirm dialog appears before the visit starts.
        dialogWith(R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
        ClientInVisitActivity visit = next(ClientInVisitActivity.class);
        JsonObject stored = StubServer.data().find("visits", "visitId", visit.getIntent().getStringExtra("visitId"));
        assertEquals("s-1", stored.get("shopId").getAsString());
        // State 1 is what a check-in without a reason stores; the far and no-fix cases below store
        // 2.
        assertEquals(1, stored.getAsJsonObject("signIn").get("state").getAsInt());
        idleUntil(() -> "好又多便利店".equals(text(visit.findViewById(android.R.id.content), R.id.tv_shop_name)));
    }

    @Test
    public void checkInFarFromTheShopAsksForAReason() throws Exception {
        signIn();
        // This is 0.0096 degrees of latitude north of the near point, which the screen shows as a
        // distance starting with 1.1.
        standAt(39.9330, 116.4290);
        // Built straight from an Intent carrying the shopId, skipping the records screen and the
        // shop list.
        ClientVisitSignActivity sign = Robolectric.buildActivity(ClientVisitSignActivity.class,
                new Intent(app(), ClientVisitSignActivity.class).putExtra("shopId", "s-1")).setup().get();
        idleUntil(() -> text(sign.findViewById(android.R.id.content), R.id.tv_distance).startsWith("1.1"));
        sign.findViewById(R.id.rl_sign).performClick();
        View reasons = dialogWith(R.id.tv_reason1).findViewById(android.R.id.content);
        assertTrue(text(reasons, R.id.tv_distance).startsWith("1.11"));
        reasons.findViewById(R.id.tv_sure).performClick();
        // Confirming with no reason chosen only shows this toast, and the same dialog is then used
        // again.
        assertEquals("请选择异常原因", ShadowToast.getTextOfLatestToast());
        reasons.findViewById(R.id.tv_reason2).performClick();
        reasons.findViewById(R.id.tv_sure).performClick();
        ClientInVisitActivity visit = next(ClientInVisitActivity.class);
        JsonObject signIn = StubServer.data().find("visits", "visitId", visit.getIntent().getStringExtra("visitId")).getAsJsonObject("signIn");
        assertEquals(2, signIn.get("state").getAsInt());
        assertEquals("定位不准", signIn.get("reason").getAsString());
        // The label reads 1.11 km while the stored distance exceeds 1100, so the server keeps the
        // distance in metres.
        assertTrue(signIn.get("distance").getAsDouble() > 1100);
    }

    @Test
    public void checkInWithoutALocationFixAsksForAReason() throws Exception {
        signIn();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permission and provider are set but no last known location is given, so the screen has
        // no fix to use.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ClientVisitSignActivity sign = Robolectric.buildActivity(ClientVisitSignActivity.class,
                new Intent(app(), ClientVisitSignActivity.class).putExtra("shopId", "s-1")).setup().get();
        idleUntil(() -> "未获取到当前定位，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        sign.findViewById(R.id.rl_sign).performClick();
        Dialog asked = dialogWith(R.id.tv_sure);
        // Without a fix, check-in opens this exception dialog, the same one used for a distant
        // check-in.
        assertEquals(BottomSignExceptionAddressDialog.class, asked.getClass());
        asked.findViewById(R.id.tv_reason2).performClick();
        asked.findViewById(R.id.tv_sure).performClick();
        ClientInVisitActivity visit = next(ClientInVisitActivity.class);
        JsonObject signIn = StubServer.data().find("visits", "visitId", visit.getIntent().getStringExtra("visitId")).getAsJsonObject("signIn");
        assertEquals(2, signIn.get("state").getAsInt());
        assertEquals("定位不准", signIn.get("reason").getAsString());
    }

    @Test
    public void duringAVisitOrdersNotesAndPhotosThenTheVisitEnds() throws Exception {
        signIn();
        standAt(39.9234, 116.4293);
        // Stored before the records screen loads, so its first request already finds the open
        // visit.
        visitInProgress();
        ClientVisitReportActivity records = openRecords();
        idleUntil(() -> records.findViewById(R.id.rl_visiting).getVisibility() == View.VISIBLE);
        records.findViewById(R.id.ll_right_btn2).performClick();
        // While one visit is open, a new check-in is refused with this toast.
        assertEquals("存在一条正在拜访的信息", ShadowToast.getTextOfLatestToast());
        records.findViewById(R.id.rl_visiting).performClick();
        ClientInVisitActivity visit = next(ClientInVisitActivity.class);
        idleUntil(() -> "好又多便利店".equals(text(visit.findViewById(android.R.id.content), R.id.tv_shop_name)));

        visit.findViewById(R.id.ll_order).performClick();
        dialogWith(R.id.tv_item1).findViewById(R.id.tv_item1).performClick();
        // The order screen is only checked through its Intent and never built; the sale it would
        // make is added to the data below.
        Intent sale = shadowOf(app()).getNextStartedActivity();
        assertEquals(PlaceAnOrderaActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("v-9", sale.getStringExtra("visitId"));
        assertTrue(sale.getBooleanExtra("isVisit", false));
        // the order screen stores the sale with the visit's id and tells the others
        JsonObject sold = StubServer.data().find("orders", "id", "o-1").deepCopy();
        for (String[] field : new String[][] {{"id", "o-v9"}, {"orderNo", "XS9"}, {"visitId", "v-9"}, {"editAmountTotal", "90.00"}}) {
            sold.addProperty(field[0], field[1]);
        }
        StubServer.data().list("orders").add(sold);
        // Posting on the default bus makes the visit screen reload its orders, which now include
        // the one added above.
        EventBus.getDefault().post(new StoresOrderEvent(1, "下单成功"));
        idleUntil(() -> "共1单".equals(text(visit.findViewById(android.R.id.content), R.id.tv_total_product_num)));
        // The row shows the editAmountTotal set on the copied order.
        assertEquals("90.00", text(row(visit.findViewById(R.id.recycleView), 0), R.id.tv_money));

        visit.findViewById(R.id.ll_remark).performClick();
        ClientVisitRemarkActivity remark = next(ClientVisitRemarkActivity.class);
        remark.findViewById(R.id.tv_submit).performClick();
        // With the note empty, submitting leaves the screen open.
        assertFalse(remark.isFinishing());
        ((EditText) remark.findViewById(R.id.et_remark)).setText("下周补货");
        remark.findViewById(R.id.tv_submit).performClick();
        idleUntil(remark::isFinishing);
        assertEquals("下周补货", StubServer.data().find("visits", "visitId", "v-9").get("note").getAsString());

        visit.findViewById(R.id.ll_take_phone).performClick();
        ClientInVisitTakePhoneActivity photos = next(ClientInVisitTakePhoneActivity.class);
        // Granted before the add tap, since adding a picture may need the camera or storage.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos.findViewById(R.id.ll_add_image_head).performClick();
        dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        // A real 40x30 PNG is written to the cache, so the screen has a decodable file to load and
        // upload.
        File picture = new File(app().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is sent back to the request the screen started for a result, as if a picker
        // had returned the file's Uri.
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // 1/3 counts the one picture now in the head-photo group.
        idleUntil(() -> "1/3".equals(text(photos.findViewById(android.R.id.content), R.id.tv_head_num)));
        photos.findViewById(R.id.tv_submit).performClick();
        idleUntil(photos::isFinishing);
        JsonArray head = StubServer.data().find("visits", "visitId", "v-9").getAsJsonArray("headImage");
        assertEquals(1, head.size());
        // Fetching the stored path from the stub server shows the upload kept actual bytes and not
        // only a name.
        assertTrue(new URL(StubServer.baseUrl() + head.get(0).getAsString()).openStream().readAllBytes().length > 0);

        visit.findViewById(R.id.tv_submit).performClick();
        dialogWith(R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
        idleUntil(visit::isFinishing);
        // The toast is read after the screen has closed.
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        JsonObject ended = StubServer.data().find("visits", "visitId", "v-9");
        // Ending the visit clears visiting to 0 and records a sign-out with state 1.
        assertEquals(0, ended.get("visiting").getAsInt());
        assertEquals(1, ended.getAsJsonObject("signOut").get("state").getAsInt());
    }

    @Test
    public void detailShowsCheckInNotePhotosAndOpensTheOrders() throws Exception {
        signIn();
        // An extra image path is added to the second stored visit before the list loads.
        StubServer.data().list("visits").get(1).getAsJsonObject().getAsJsonArray("goodsImage").add("/upload/none.jpg");
        ClientVisitReportActivity records = openRecords();
        RecyclerView list = records.findViewById(R.id.recycleView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        View newest = row(list, 0);
        assertEquals("佳佳乐超市", text(newest, R.id.tv_name));
        assertEquals("异常", text(newest, R.id.tv_status));
        newest.performClick();
        ClientVisitReportDetailActivity detail = next(ClientVisitReportDetailActivity.class);
        View screen = detail.findViewById(android.R.id.content);
        // The order count waits until both of the visit's orders have loaded.
        idleUntil(() -> "共 2 单".equals(text(screen, R.id.tv_total_product_num)));
        // The check-in status joins the reason with the distance, given in km.
        assertEquals("定位不准,偏离1.26km", text(screen, R.id.tv_clock_in_status));
        assertEquals("正常", text(screen, R.id.tv_clock_out_status));
        assertEquals("暂无信息", text(screen, R.id.tv_remark));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_container_detail_pic)).getChildCount());
        detail.findViewById(R.id.rl_in).performClick();
        // Tapping the check-in row opens a dialog that repeats the distance and the address.
        View tip = dialogWith(R.id.tv_reason).findViewById(android.R.id.content);
        assertEquals("1.26km", text(tip, R.id.tv_distance));
        assertEquals("北京市东城区安定门东大街28号", text(tip, R.id.tv_address2));
        RecyclerView orders = detail.findViewById(R.id.recycleView);
        // Row 0 is a return order. Each row opens its own detail screen, passing the id under a
        // different extra name: orderId for the return, id for the other.
        assertEquals("退货订单", text(row(orders, 0), R.id.tv_name));
        row(orders, 0).performClick();
        assertEquals("r-2", next(StoreReturnDetailsActivity.class).getIntent().getStringExtra("orderId"));
        row(orders, 1).performClick();
        assertEquals("in-2", next(IndentGoodsDetailActivity.class).getIntent().getStringExtra("id"));
    }

    /** A visit at s-1 that began ten minutes ago. */
    private JsonObject visitInProgress() {
        JsonObject v = new JsonObject();
        v.addProperty("visitId", "v-9");
        v.addProperty("visitName", "BF0009");
        v.addProperty("userId", "1001");
        v.addProperty("shopId", "s-1");
        // Formatted like the other createDate values, so the server reads it the same way.
        v.addProperty("createDate", LocalDateTime.now().minusMinutes(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // visiting 1 is what makes the records screen show the open-visit banner and refuse a new
        // check-in.
        v.addProperty("visiting", 1);
        // The sign-in record is taken from the first stored visit rather than built here.
        v.add("signIn", StubServer.data().list("visits").get(0).getAsJsonObject().get("signIn"));
        v.addProperty("note", "");
        for (String list : new String[] {"headImage", "goodsImage", "stackImage", "orders"}) {
            v.add(list, new JsonArray());
        }
        StubServer.data().list("visits").add(v);
        return v;
    }
}
