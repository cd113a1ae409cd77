/*
 * Exercises the customer screens: the filtered and paged list, the detail with call, navigation
 * and map calibration, resubmitting a rejected customer, and creating a new one. Every test starts
 * from a fixed device set up by the @Before method: external storage mounted, location permissions
 * granted, a last known GPS fix, and an empty result from the shadowed geocoder. The map picker is
 * driven through pickOnMap, which sets what the geocoder will return and then clicks the map. Its
 * result intent is handed back to the caller screen by hand. Uploads are verified by asking the
 * stub server whether the expected path now answers 200.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AmapNaviPage;
import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.CreateClientInfoActivity;
import com.example.xylogistics.Homefeatures.CustomerActivity;
import com.example.xylogistics.Homefeatures.CustomerDetailActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PermissionHelper;
import com.example.xylogistiics.GPS.MapForChoosing;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Customers: the list and its filters, the detail with calibration, a new customer. */
@Config(shadows = CustomersTest.TheGeocoder.class)
public class CustomersTest extends AppTest {

    /**
     * Runs before each test and resets the static geocoder result, so an address set by one test
     * cannot leak into the next.
     */
    @Before
    public void device() {
        TheGeocoder.found = Collections.emptyList();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants the permissions the app asks for before using location, so no permission prompt
        // interrupts the screens.
        shadowOf(app()).grantPermissions(PermissionHelper.INSTANCE.getAmapLocationPermissions());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9230);
        here.setLongitude(116.4290);
        here.setTime(System.currentTimeMillis());
        // Gives the shadowed LocationManager a current GPS fix at 39.9230, 116.4290. The time is
        // set to now so the fix does not look stale.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The customer list as the home tile opens it, once its first page of rows is in. */
    private CustomerActivity openList(int rows) throws Exception {
        // Signs in before the home screen is built, because the home tile and the list need a
        // session.
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_store_list).performClick();
        CustomerActivity customers = next(CustomerActivity.class);
        // Waits until the adapter holds the expected number of rows, which callers take from the
        // stub data: 8 normally, or 10 when extra shops were added.
        idleUntil(() -> ((RecyclerView) customers.findViewById(R.id.recycleView)).getAdapter().getItemCount() == rows);
        return customers;
    }

    private CustomerDetailActivity openDetail(int row) throws Exception {
        // With the 8 seeded customers listed, the row at the given position is clicked after
        // list(...) has laid every row out.
        list(openList(8)).findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(CustomerDetailActivity.class);
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.recycleView);
        // Measures and lays out the RecyclerView at 1080 by 20000 pixels, a height that lets the
        // rows used in these tests be laid out. Without this, findViewHolderForAdapterPosition
        // returns null for rows that were never bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static String rowText(Activity screen, int position, int viewId) {
        // Lays the list out again on every call, so the text read reflects the adapter's current
        // data after a filter or reload.
        return ((TextView) list(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    /** Turns the open wheel to the item and confirms it. */
    private void pick(String item) throws Exception {
        android.app.Dialog wheel = dialogWith(R.id.wheelView);
        NumberPicker picker = wheel.findViewById(R.id.wheelView);
        // Finds the item among the wheel's displayed values by its text. If the item is absent,
        // indexOf gives -1 and the picker receives an invalid value.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(item));
        wheel.findViewById(R.id.tv_sure).performClick();
    }

    /** On the map picker: taps the map where the system geocoder knows the given address, waits for it to show, and confirms. */
    private Intent pickOnMap(MapForChoosing map, double lat, double lng, String province) throws Exception {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality("北京市");
        address.setSubLocality("东城区");
        address.setThoroughfare("和平里北街");
        address.setSubThoroughfare("9号");
        // An empty province stands for an unknown place: the geocoder then returns no addresses.
        // Otherwise it returns the one address built above.
        TheGeocoder.found = province.isEmpty() ? Collections.<Address>emptyList() : Collections.singletonList(address);
        ((MapView) map.findViewById(R.id.map)).getMap().clickMap(new LatLng(lat, lng));
        // The expected text is the province followed by locality, sub-locality, thoroughfare and
        // number, for example "北京市" + "北京市东城区和平里北街9号". With no address the screen shows its
        // not-found text instead.
        String shown = province.isEmpty() ? "未获取到地址" : province + "北京市东城区和平里北街9号";
        idleUntil(() -> shown.equals(text(map, R.id.tv_address)));
        map.findViewById(R.id.tv_sure).performClick();
        // Confirming must finish the picker at once; its result intent is then returned for the
        // caller to deliver with receiveResult.
        assertTrue(map.isFinishing());
        return shadowOf(map).getResultIntent();
    }

    @Test
    public void listFiltersByAreaStateAndSearchAndLoadsTheNextPage() throws Exception {
        // Adds four copies of shop s-4 with fresh ids, giving 8 + 4 = 12 customers. That is more
        // than the first page holds, so there is something for load-more to fetch.
        for (int i = 0; i < 4; i++) {
            JsonObject copy = StubServer.data().find("shops", "shopId", "s-4").deepCopy();
            copy.addProperty("shopId", "s-copy" + i);
            StubServer.data().list("shops").add(copy);
        }
        // The first page holds 10 of the 12 customers, and load-more below brings the count to 12.
        CustomerActivity customers = openList(10);
        RecyclerView rv = customers.findViewById(R.id.recycleView);
        assertEquals("便民水果店", rowText(customers, 0, R.id.tv_store_name));
        assertEquals("未审核", rowText(customers, 0, R.id.tv_status));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) customers.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> rv.getAdapter().getItemCount() == 12);

        customers.findViewById(R.id.ll_all_towns).performClick();
        // Choosing an area reloads the list with 5 rows; adding a state filter then narrows it to
        // the single rejected customer.
        pick("城东片区");
        idleUntil(() -> rv.getAdapter().getItemCount() == 5);
        customers.findViewById(R.id.ll_all_state).performClick();
        pick("已拒绝");
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("老街坊杂货铺", rowText(customers, 0, R.id.tv_store_name));
        assertEquals("已拒绝", rowText(customers, 0, R.id.tv_status));

        customers.findViewById(R.id.ll_right_btn).performClick();
        // The search field is in a dialog opened by the right button, and confirming it combines
        // the name search with the filters already chosen.
        android.app.Dialog search = dialogWith(R.id.et_shop_name);
        ((EditText) search.findViewById(R.id.et_shop_name)).setText("佳佳");
        search.findViewById(R.id.tv_sure).performClick();
        // The combined area, state and name filters match nothing, so the empty layout shows and
        // the adapter holds 0 rows.
        idleUntil(() -> customers.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void detailCallsNavigatesAndCalibratesThePositionOnTheMap() throws Exception {
        // Row 7 of the 8 seeded customers is an audited shop, so the detail offers recalibration
        // as its right-hand action.
        CustomerDetailActivity detail = openDetail(7);
        TextView status = detail.findViewById(R.id.tv_status);
        idleUntil(() -> "已审核".equals(status.getText().toString()));
        assertEquals("好又多便利店", ((TextView) detail.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("重新校准", ((TextView) detail.findViewById(R.id.tv_right_title_text)).getText().toString());

        detail.findViewById(R.id.ll_cell_phone).performClick();
        // The call goes straight to ACTION_CALL with the shop's number, which needs no dialer step
        // in between.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000011", call.getDataString());
        detail.findViewById(R.id.ll_map_nav).performClick();
        // Navigation is checked through the route the navigation page last received, whose end
        // point must carry the shop's name.
        idleUntil(() -> AmapNaviPage.getInstance().getLastRoute() != null
                && "好又多便利店".equals(AmapNaviPage.getInstance().getLastRoute().getEnd().getName()));
        detail.findViewById(R.id.iv_store).performClick();
        assertEquals("暂无图片信息", ShadowToast.getTextOfLatestToast());

        // a point the geocoder cannot name is refused by the screen
        detail.findViewById(R.id.ll_right_btn2).performClick();
        MapForChoosing map = next(MapForChoosing.class);
        // Delivers the picker's result for a point the geocoder cannot name; the detail refuses it
        // with a toast and sends nothing.
        shadowOf(detail).receiveResult(map.getIntent(), 5, pickOnMap(map, 39.93, 116.43, ""));
        assertEquals("手机GPS无法获取经纬度~!", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.ll_right_btn2).performClick();
        map = next(MapForChoosing.class);
        // A second calibration, at a point the geocoder names, changes the status to the
        // calibrating label and shows the new address.
        shadowOf(detail).receiveResult(map.getIntent(), 5, pickOnMap(map, 39.9241, 116.4302, "北京市"));
        idleUntil(() -> "校准中".equals(status.getText().toString()));
        assertEquals("北京市北京市东城区和平里北街9号", ((TextView) detail.findViewById(R.id.tv_new_address)).getText().toString());
        JsonObject shop = StubServer.data().find("shops", "shopId", "s-1");
        // The new point is stored as "longitude,latitude" in newGps, while lat keeps its value
        // from before the calibration.
        assertEquals("116.4302,39.9241", shop.get("newGps").getAsString());
        assertEquals("39.9230", shop.get("lat").getAsString());
    }

    @Test
    public void aRejectedCustomerIsResubmittedThroughTheCreateScreenPrefilled() throws Exception {
        JsonObject rejected = StubServer.data().find("shopApplications", "shopId", "ap-1");
        // Gives the rejected application photo paths, so the create form is prefilled with both
        // pictures and its photo check passes.
        rejected.addProperty("img", "upload/1");
        rejected.addProperty("businessLicense", "upload/2");
        CustomerDetailActivity detail = openDetail(1);
        TextView action = detail.findViewById(R.id.tv_right_title_text);
        // The rejected customer's right-hand action is resubmission, and the rejection reason is
        // shown on the detail.
        idleUntil(() -> "重新提交".equals(action.getText().toString()));
        assertEquals("门头照片不清晰，请重新拍摄", ((TextView) detail.findViewById(R.id.tv_reason)).getText().toString());
        detail.findViewById(R.id.ll_right_btn2).performClick();
        CreateClientInfoActivity form = next(CreateClientInfoActivity.class);
        assertEquals("老街坊杂货铺", ((EditText) form.findViewById(R.id.et_store_name)).getText().toString());
        assertEquals("钱老板", ((EditText) form.findViewById(R.id.et_client_name)).getText().toString());
        assertEquals("13900000021", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("男", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());

        // sent with a fresh address, it replaces the rejected application, and the detail closes
        send(form, 39.9401, 116.4171);
        // The form reports success with result code 1, which is then passed on to the detail by
        // hand below.
        idleUntil(() -> shadowOf(form).getResultCode() == 1);
        // The resubmission updates the same application: its reason is removed, its latitude is
        // replaced, and the list of applications stays at 2 entries.
        assertFalse(rejected.has("reason"));
        assertEquals("39.9401", rejected.get("lat").getAsString());
        assertEquals(2, StubServer.data().list("shopApplications").size());
        form.findViewById(R.id.img_back).performClick();
        // Hands the form's result to the detail, which closes when it gets it.
        shadowOf(detail).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(detail.isFinishing());
    }

    /** The address picked on the map at that point, then 提交 and its confirmation. */
    private void send(CreateClientInfoActivity form, double lat, double lng) throws Exception {
        // Picks the address on the map first, since the form refuses to submit without one, then
        // submits and confirms in the dialog.
        form.findViewById(R.id.ll_address).performClick();
        MapForChoosing map = next(MapForChoosing.class);
        shadowOf(form).receiveResult(map.getIntent(), 5, pickOnMap(map, lat, lng, "北京市"));
        form.findViewById(R.id.tv_submit).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
    }

    @Test
    public void aNewCustomerWithPhotosAndAMapAddressIsListedAsAwaitingAudit() throws Exception {
        CustomerActivity customers = openList(8);
        RecyclerView rv = customers.findViewById(R.id.recycleView);
        customers.findViewById(R.id.ll_right_btn2).performClick();
        CreateClientInfoActivity form = next(CreateClientInfoActivity.class);

        // the camera is asked to write where the screen wants the shop front; the user backs out
        form.findViewById(R.id.ll_add_image_shop).performClick();
        // Choosing the camera must launch ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT set, so the
        // camera writes the shot to a file the screen chose.
        dialogWith(R.id.takePhoto).findViewById(R.id.takePhoto).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        // A cancelled camera result carries null data, and the form must accept it without adding
        // a picture.
        shadowOf(form).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // and picks both pictures from the album instead
        fromAlbum(form, R.id.ll_add_image_shop, "/upload/1001");
        fromAlbum(form, R.id.ll_add_image_business, "/upload/1002");

        ((EditText) form.findViewById(R.id.et_store_name)).setText("四季鲜果行");
        ((EditText) form.findViewById(R.id.et_client_name)).setText("韩女士");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000031");
        form.findViewById(R.id.ll_sex).performClick();
        // In the sex dialog, tv_item2 is chosen; it is stored as sex 2, as asserted below.
        dialogWith(R.id.tv_item2).findViewById(R.id.tv_item2).performClick();
        send(form, 39.9251, 116.4281);
        assertEquals("北京市北京市东城区和平里北街9号", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        // Two applications exist before, so the new one is the third entry, at index 2.
        idleUntil(() -> StubServer.data().list("shopApplications").size() == 3);
        JsonObject created = StubServer.data().list("shopApplications").get(2).getAsJsonObject();
        assertEquals("四季鲜果行", created.get("shopName").getAsString());
        assertEquals(2, created.get("sex").getAsInt());
        assertEquals("39.9251", created.get("lat").getAsString());
        assertEquals("/upload/1001", created.get("img").getAsString());
        assertEquals("/upload/1002", created.get("businessLicense").getAsString());
        // the list behind hears of it and shows the new customer first, awaiting audit
        idleUntil(() -> rv.getAdapter().getItemCount() == 9);
        assertEquals("四季鲜果行", rowText(customers, 0, R.id.tv_store_name));
        assertEquals("未审核", rowText(customers, 0, R.id.tv_status));
    }

    @Test
    public void theCreateScreenAsksForPhotosAndAFreshAddressBeforeSending() throws Exception {
        signIn();
        CreateClientInfoActivity blank = Robolectric.buildActivity(CreateClientInfoActivity.class).setup().get();
        // A blank form stops at the photo check first.
        blank.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传门头照片", ShadowToast.getTextOfLatestToast());

        // a resubmitted customer keeps its photos (which the detail shows) but must pick the address again
        JsonObject rejected = StubServer.data().find("shopApplications", "shopId", "ap-1");
        rejected.addProperty("img", "upload/1");
        rejected.addProperty("businessLicense", "upload/2");
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class,
                new Intent(app(), CustomerDetailActivity.class).putExtra("shopId", "ap-1")).setup().get();
        idleUntil(() -> "重新提交".equals(((TextView) detail.findViewById(R.id.tv_right_title_text)).getText().toString()));
        detail.findViewById(R.id.iv_business).performClick();
        assertEquals(StubServer.baseUrl() + "/upload/2", next(ShowOriginPicActivity.class).getIntent().getStringExtra("extra.imageUrl"));
        detail.findViewById(R.id.ll_right_btn2).performClick();
        CreateClientInfoActivity form = next(CreateClientInfoActivity.class);
        form.findViewById(R.id.tv_submit).performClick();
        // The prefilled form has its name and photos, so the first failing check is the address,
        // since it must be picked again.
        assertEquals("请选择地址 ", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_store_name)).setText("");
        form.findViewById(R.id.tv_submit).performClick();
        // With the name cleared and the address still missing, the name message appears instead.
        // So the order of checks is photos, then name, then address.
        assertEquals("请输入门店名称", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reaches the server; the application count stays at 2.
        assertEquals(2, StubServer.data().list("shopApplications").size());
    }

    private void fromAlbum(CreateClientInfoActivity form, int button, String uploadedAs) throws Exception {
        form.findViewById(button).performClick();
        dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        Intent album = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Writes a real JPEG into the cache and returns its file URI as the album's result, so the
        // screen has an image it can decode and upload.
        File picture = new File(app().getCacheDir(), "album.jpg");
        writePicture(picture);
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until the stub server serves the upload path and the latest dialog is no longer
        // showing, which marks the upload as finished.
        idleUntil(() -> served(uploadedAs) && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean served(String path) throws Exception {
        // Any response other than 200, such as a 404 for a path not yet uploaded, yields false.
        return ((HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection()).getResponseCode() == 200;
    }

    /** The system geocoder of the device: it names the places the test gives it. */
    @Implements(Geocoder.class)
    public static class TheGeocoder {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports the geocoder as present, so the app does not treat geocoding as unavailable.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and returns whatever the test last set.
            return found;
        }
    }

    private static void writePicture(File file) throws Exception {
        // A 40 by 30 image filled with a single colour is enough to be decoded, compressed and
        // uploaded.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
