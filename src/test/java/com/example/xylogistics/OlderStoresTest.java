/*
 * Robolectric tests drive the store screens end to end against the StubServer data: the store and
 * pending-store lists with their state filters, their detail screens, the new-store forms, the
 * search screens, the more-functions editor and the map screens. Most tests sign in first, then
 * reach a screen either through the function search (openFunction) or by building it directly with
 * the extras it reads. The shared helpers stand in for the user. pickOnMap drives the map picker
 * and returns its result, fromAlbum feeds a real JPEG through a photo sheet, and rowText and tap
 * read and click ListView rows. State shared between tests is the static geocoder answer, reset
 * before each test, and the stub server's store and application tables that the assertions read
 * back.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.NewStoreActivity;
import com.example.xylogistics.Homefeatures.NewStoreDetailsAcitvity;
import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.Homefeatures.SeekHomeActivity;
import com.example.xylogistics.Homefeatures.StoreViewAddressActivity;
import com.example.xylogistics.Homefeatures.StorelistActivity;
import com.example.xylogistics.Homefeatures.StorelistDetailsAcitvity;
import com.example.xylogistics.Homefeatures.TheNewStoreActivity;
import com.example.xylogistics.home.MoreFunctionsActivity;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.wd.MapVisualizationActivity;
import com.example.xylogistics.ywy.StoresDetailsActivity;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.example.xylogistiics.GPS.MapForChoosing;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/** The older store screens, from the function search nothing in the app opens. */
@Config(shadows = CustomersTest.TheGeocoder.class)
public class OlderStoresTest extends AppTest {

    /**
     * Runs before every test. The storage state and permissions make the device look as if the
     * user had already allowed location, camera and storage access.
     */
    @Before
    public void device() {
        // found is static and so outlives a test; emptying it means no address resolves until
        // pickOnMap sets one.
        CustomersTest.TheGeocoder.found = Collections.emptyList();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Taps the map where the geocoder knows an address in that street, waits for it to show, and confirms; the picker's result. */
    private Intent pickOnMap(MapForChoosing map, double lat, double lng, String street) throws Exception {
        // The picker's address line is expected to be these parts joined with no separators: admin
        // area, locality, sub-locality, street, then the street number. This is the exact string
        // that the wait below compares against.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        address.setSubLocality("东城区");
        address.setThoroughfare(street);
        address.setSubThoroughfare("8号");
        // Set before the map click, so the reverse geocoding that the click causes finds this one
        // address.
        CustomersTest.TheGeocoder.found = Collections.singletonList(address);
        ((MapView) map.findViewById(R.id.map)).getMap().clickMap(new LatLng(lat, lng));
        // The address arrives after the click rather than during it, so the helper idles until the
        // full string shows; confirming earlier would return a result without it.
        idleUntil(() -> ("北京市北京市东城区" + street + "8号").equals(text(map, R.id.tv_address)));
        // Confirming sets the picker's result, which callers then deliver to the screen that
        // opened it with request code 5.
        map.findViewById(R.id.tv_sure).performClick();
        return shadowOf(map).getResultIntent();
    }

    /**
     * Writes a 40×30 image of one solid colour as a JPEG at quality 90, giving the screens a real,
     * decodable file to upload or crop.
     */
    static void writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Picks a picture from the album for the screen's photo sheet; waits for its upload. */
    static void fromAlbum(AppTest test, Activity screen, int sheetButton) throws Exception {
        // After the pick, the newest dialog is taken to be the upload's; idling until it closes
        // means the upload has finished before the caller goes on.
        fromAlbumPicked(test, screen, sheetButton);
        test.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks a picture from the album for the screen's photo sheet. */
    static void fromAlbumPicked(AppTest test, Activity screen, int sheetButton) throws Exception {
        // The sheet button opens a dialog, and its choosePhoto entry starts the album picker,
        // whose intent is captured so the result can be matched to it.
        screen.findViewById(sheetButton).performClick();
        test.dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        // The picture lives in the app's cache directory and is handed back as a file Uri, as an
        // album app would return it.
        File picture = new File(test.app().getCacheDir(), "album.jpg");
        writePicture(picture);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Builds a fresh row from the adapter with no view to recycle, so the text is read from the
     * adapter's data even if the ListView has not laid out that row.
     */
    static String rowText(ListView list, int position, int viewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    /**
     * Clicks with the row view built by the adapter, and passes the position as the item id as
     * well.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The function search as its own code expects it; picks the function of that name. */
    private void openFunction(String name) throws Exception {
        // Signs in before the search screen opens; the later tests that open screens directly also
        // call this first.
        signIn();
        SeekHomeActivity seek = Robolectric.buildActivity(SeekHomeActivity.class).setup().get();
        ((EditText) seek.findViewById(R.id.nr)).setText(name);
        ListView found = seek.findViewById(R.id.order_list);
        // Waits until the typed name matches exactly one function, so tapping row 0 picks that
        // function.
        idleUntil(() -> found.getAdapter().getCount() == 1);
        tap(found, 0);
    }

    /**
     * The list starts with all 8 stores. The rejected filter (ll_yjj) leaves 1 and the audited
     * filter (ll_ysh) leaves 6, and the last audited row opens a detail that loads as audited.
     */
    @Test
    public void storeListFiltersByStateAndOpensTheDetail() throws Exception {
        openFunction("门店列表");
        StorelistActivity stores = next(StorelistActivity.class);
        ListView list = stores.findViewById(R.id.shop_list);
        idleUntil(() -> list.getAdapter().getCount() == 8);
        assertEquals("便民水果店", rowText(list, 0, R.id.shop_name));
        assertEquals("未审核", rowText(list, 0, R.id.tv_status));
        stores.findViewById(R.id.ll_yjj).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("已拒绝", rowText(list, 0, R.id.tv_status));
        stores.findViewById(R.id.ll_ysh).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 6);
        tap(list, 5);
        StorelistDetailsAcitvity detail = next(StorelistDetailsAcitvity.class);
        TextView status = detail.findViewById(R.id.tv_order_status);
        idleUntil(() -> "已审核".equals(status.getText().toString()));
        assertEquals("好又多便利店", ((TextView) detail.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("周一城东线、周三重点客户线", ((TextView) detail.findViewById(R.id.tv_path)).getText().toString());
        // For an audited store, the submit button offers recalibration rather than a submission.
        assertEquals("重新校准", ((TextView) detail.findViewById(R.id.tb_submit)).getText().toString());
    }

    @Test
    public void storeDetailCalibratesThePositionPickedOnTheMap() throws Exception {
        signIn();
        // Opens the detail directly with the shop id and type extras instead of going through the
        // list.
        StorelistDetailsAcitvity detail = Robolectric.buildActivity(StorelistDetailsAcitvity.class,
                new Intent(app(), StorelistDetailsAcitvity.class).putExtra("shopId", "s-2").putExtra("type", "0")).setup().get();
        TextView submit = detail.findViewById(R.id.tb_submit);
        idleUntil(() -> "重新校准".equals(submit.getText().toString()));
        // The recalibrate button starts the map picker, whose intent is read back from the started
        // activities.
        submit.performClick();
        MapForChoosing map = next(MapForChoosing.class);
        // The picker's result goes back to the detail with request code 5; the detail then shows
        // the calibrating state and the new address.
        shadowOf(detail).receiveResult(map.getIntent(), 5, pickOnMap(map, 39.9262, 116.4311, "安定门东大街"));
        idleUntil(() -> "校准中".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString()));
        assertEquals("北京市北京市东城区安定门东大街8号", ((TextView) detail.findViewById(R.id.tv_new_address)).getText().toString());
        // The server stores the new position as longitude first: picking latitude 39.9262 and
        // longitude 116.4311 gives "116.4311,39.9262".
        assertEquals("116.4311,39.9262", StubServer.data().find("shops", "shopId", "s-2").get("newGps").getAsString());
    }

    /**
     * Fills in every field the form checks, including the photo, the sex wheel and the map
     * address, then checks that the server's new application and the refreshed list both show it.
     */
    @Test
    public void aNewStoreWithPhotoSexAndMapAddressIsListedAwaitingAudit() throws Exception {
        signIn();
        StorelistActivity stores = Robolectric.buildActivity(StorelistActivity.class).setup().get();
        ListView list = stores.findViewById(R.id.shop_list);
        idleUntil(() -> list.getAdapter().getCount() == 8);
        stores.findViewById(R.id.floatbutton).performClick();
        TheNewStoreActivity form = next(TheNewStoreActivity.class);
        fromAlbum(this, form, R.id.ll_take_phone);
        ((EditText) form.findViewById(R.id.shop_name)).setText("四季鲜果行");
        ((EditText) form.findViewById(R.id.name)).setText("韩女士");
        ((EditText) form.findViewById(R.id.phone)).setText("13900000031");
        // Tapping the sex row opens a dialog holding a NumberPicker; the value set on it before
        // confirming is what reaches the server.
        form.findViewById(R.id.ll_sex).performClick();
        Dialog wheel = dialogWith(R.id.wheelView);
        ((NumberPicker) wheel.findViewById(R.id.wheelView)).setValue(2);
        wheel.findViewById(R.id.tv_sure).performClick();
        form.findViewById(R.id.tv_reload_address).performClick();
        MapForChoosing map = next(MapForChoosing.class);
        shadowOf(form).receiveResult(map.getIntent(), 5, pickOnMap(map, 39.9251, 116.4281, "和平里北街"));
        form.findViewById(R.id.tv_sure).performClick();
        idleUntil(form::isFinishing);
        assertEquals("新建门店成功！", ShadowToast.getTextOfLatestToast());
        // Index 2 is the third application: the data starts with two, as the field-check test
        // below asserts, so this is the one just created.
        JsonObject created = StubServer.data().list("shopApplications").get(2).getAsJsonObject();
        assertEquals("韩女士", created.get("contactName").getAsString());
        // Wheel value 2 is sent unchanged as the sex field.
        assertEquals(2, created.get("sex").getAsInt());
        assertEquals("116.4281", created.get("lng").getAsString());
        // receiveResult finds the request code by matching the intent that the list started, so a
        // new intent naming the form's class stands in for it; the form's own result code is
        // passed through.
        shadowOf(stores).receiveResult(new Intent(app(), TheNewStoreActivity.class), shadowOf(form).getResultCode(), null);
        // The list reloads to 9 entries with the new store first.
        idleUntil(() -> list.getAdapter().getCount() == 9 && "四季鲜果行".equals(rowText(list, 0, R.id.shop_name)));
    }

    @Test
    public void theNewStoreFormChecksEachField() throws Exception {
        signIn();
        TheNewStoreActivity form = Robolectric.buildActivity(TheNewStoreActivity.class).setup().get();
        // Each row holds a shop name, a contact name and, at index 3, the toast expected on
        // submit. The rows go through the checks in the form's order: missing name, special
        // character, contact name too short, then missing sex.
        String[][] steps = {{"", "", "", "请输入门店名称!"}, {"四季@鲜果", "", "", "不可输入特殊字符!"}, {"四季鲜果行", "韩", "", "请正确输入联系人姓名!"},
                {"四季鲜果行", "韩女士", "", "请选择性别"}};
        for (String[] step : steps) {
            ((EditText) form.findViewById(R.id.shop_name)).setText(step[0]);
            ((EditText) form.findViewById(R.id.name)).setText(step[1]);
            form.findViewById(R.id.tv_sure).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        form.findViewById(R.id.ll_sex).performClick();
        Dialog wheel = dialogWith(R.id.wheelView);
        ((NumberPicker) wheel.findViewById(R.id.wheelView)).setValue(1);
        wheel.findViewById(R.id.tv_sure).performClick();
        ((EditText) form.findViewById(R.id.phone)).setText("1390000003");
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("请正确输入主联系号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phone)).setText("13900000031");
        ((EditText) form.findViewById(R.id.et_phone_sub)).setText("12345");
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("副联系号码只能7-17位", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone_sub)).setText("");
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("请获取当前位置!", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_reload_address).performClick();
        MapForChoosing map = next(MapForChoosing.class);
        shadowOf(form).receiveResult(map.getIntent(), 5, pickOnMap(map, 39.9251, 116.4281, "和平里北街"));
        form.findViewById(R.id.tv_sure).performClick();
        // With the address set, the missing photo is the last error left.
        assertEquals("图片地址为空请上传图片", ShadowToast.getTextOfLatestToast());
        // No attempt reached the server, so only the two starting applications remain.
        assertEquals(2, StubServer.data().list("shopApplications").size());
    }

    /**
     * Walks a rejected application from the pending list to its detail and resubmits it through
     * the form, which opens already filled in.
     */
    @Test
    public void pendingStoresByStateAndARejectedOneSubmittedAgain() throws Exception {
        openFunction("新建门店");
        NewStoreActivity stores = next(NewStoreActivity.class);
        ListView list = stores.findViewById(R.id.shop_list);
        idleUntil(() -> list.getAdapter().getCount() == 8);
        assertEquals("正在审核", rowText(list, 0, R.id.tv_status));
        stores.findViewById(R.id.ll_yjj).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        tap(list, 0);
        NewStoreDetailsAcitvity detail = next(NewStoreDetailsAcitvity.class);
        TextView status = detail.findViewById(R.id.tv_order_status);
        idleUntil(() -> "已拒绝".equals(status.getText().toString()));
        assertEquals("门头照片不清晰，请重新拍摄", ((TextView) detail.findViewById(R.id.tv_check_remark)).getText().toString());
        assertEquals("重新提交", ((TextView) detail.findViewById(R.id.tb_submit)).getText().toString());

        detail.findViewById(R.id.tb_submit).performClick();
        TheNewStoreActivity form = next(TheNewStoreActivity.class);
        // The form opened from the detail is prefilled with the rejected store's name.
        assertEquals("老街坊杂货铺", ((EditText) form.findViewById(R.id.shop_name)).getText().toString());
        ((EditText) form.findViewById(R.id.name)).setText("钱老板娘");
        form.findViewById(R.id.tv_reload_address).performClick();
        MapForChoosing map = next(MapForChoosing.class);
        shadowOf(form).receiveResult(map.getIntent(), 5, pickOnMap(map, 39.9402, 116.4171, "北新桥三条"));
        form.findViewById(R.id.tv_sure).performClick();
        idleUntil(form::isFinishing);
        assertEquals("编辑门店成功！", ShadowToast.getTextOfLatestToast());
        // Returning the form's result to the detail makes it reload, and its status goes back to
        // under review.
        shadowOf(detail).receiveResult(new Intent(app(), TheNewStoreActivity.class), shadowOf(form).getResultCode(), null);
        idleUntil(() -> "正在审核".equals(status.getText().toString()));
        assertEquals("钱老板娘", ((TextView) detail.findViewById(R.id.tv_store_person)).getText().toString());
        // The count stays at 2, so resubmitting edits the existing application and adds none.
        assertEquals(2, StubServer.data().list("shopApplications").size());
    }

    /**
     * Both list screens open the same search screen, and each opens the detail that matches its
     * list, identified by the shop id extra.
     */
    @Test
    public void searchesForPendingAndListedStoresOpenTheirDetail() throws Exception {
        signIn();
        NewStoreActivity pending = Robolectric.buildActivity(NewStoreActivity.class).setup().get();
        pending.findViewById(R.id.seek).performClick();
        search(next(SeekActivity.class), "水果", "便民水果店");
        assertEquals("ap-2", next(NewStoreDetailsAcitvity.class).getIntent().getStringExtra("shopId"));

        StorelistActivity listed = Robolectric.buildActivity(StorelistActivity.class).setup().get();
        listed.findViewById(R.id.seek).performClick();
        search(next(SeekActivity.class), "超市", "佳佳乐超市");
        assertEquals("s-2", next(StorelistDetailsAcitvity.class).getIntent().getStringExtra("shopId"));
    }

    /** Types the words, picks the one suggestion, checks the one result and opens it. */
    private void search(SeekActivity seek, String words, String name) throws Exception {
        ((EditText) seek.findViewById(R.id.nr)).setText(words);
        // Typing first fills the suggestion list; tapping the only suggestion runs the search that
        // fills order_list.
        ListView suggestions = seek.findViewById(R.id.listView_history);
        idleUntil(() -> suggestions.getAdapter().getCount() == 1);
        tap(suggestions, 0);
        ListView results = seek.findViewById(R.id.order_list);
        idleUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals(name, rowText(results, 0, R.id.shop_name));
        tap(results, 0);
    }

    /**
     * The added list has at least nine entries, since row 8 exists, and its last entry refuses
     * removal. The test moves two entries out, moves one back, and reads both lists from the
     * result.
     */
    @Test
    public void moreFunctionsMovesEntriesAndHandsBothListsBack() throws Exception {
        openFunction("更多");
        MoreFunctionsActivity more = next(MoreFunctionsActivity.class);
        ListView added = more.findViewById(R.id.ytj_list), left = more.findViewById(R.id.wtj_list);
        assertEquals(View.VISIBLE, more.findViewById(R.id.zwwtj).getVisibility());
        tap(added, 8);
        assertEquals("不可移除更多", ShadowToast.getTextOfLatestToast());
        tap(added, 1);
        // Row 6 is taken after row 1 has already left the list, so the positions shift between the
        // two taps.
        tap(added, 6);
        assertEquals("紧急配送", rowText(left, 1, R.id.more_name));
        tap(left, 0);
        assertEquals("新建门店", rowText(added, 0, R.id.more_name));
        more.findViewById(R.id.tb_submit).performClick();
        assertEquals(1, shadowOf(more).getResultCode());
        Intent result = shadowOf(more).getResultIntent();
        // With exactly nine entries at the start, 9 − 2 + 1 leaves 8 in the added list and 1 in
        // the removed list.
        assertEquals(8, ((ArrayList<?>) result.getSerializableExtra("More_list")).size());
        assertEquals(1, ((ArrayList<?>) result.getSerializableExtra("Delete_list")).size());
        // The search button on this screen opens the function search.
        more.findViewById(R.id.seek).performClick();
        next(SeekHomeActivity.class);
    }

    /** The device's last fix, where the geocoder knows an address; GPSUtils stores it for the screens. */
    private void hereAt(double lat, double lng) {
        // Sets the fix in two places: as the location manager's last known GPS location, stamped
        // with the current time, and as the latitude, longitude and address strings saved through
        // SpUtils.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SpUtils.setString(app(), "gps_latitude", String.valueOf(lat));
        SpUtils.setString(app(), "gps_longitude", String.valueOf(lng));
        SpUtils.setString(app(), "gps_addrstr", "北京市东城区和平里东街3号");
    }

    /** Opens the info window of the marker of that title and taps its navigation button. */
    private static void navigateFrom(MapView map, String title) {
        // Clicks every marker with this title, then idles the main looper so the info window
        // exists before its navigation button (dtdh) is clicked.
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                map.getMap().clickMarker(marker);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.dtdh).performClick();
    }

    @Test
    public void storeMapShowsTheAuditedStoresAndNavigatesToOne() throws Exception {
        signIn();
        hereAt(39.9235, 116.4295);
        StorelistActivity stores = Robolectric.buildActivity(StorelistActivity.class).setup().get();
        stores.findViewById(R.id.date).performClick();
        MapVisualizationActivity map = next(MapVisualizationActivity.class);
        // The counter shows 6 stores, and the map holds 7 markers, one more than the store count.
        assertEquals("6", ((TextView) map.findViewById(R.id.yxz)).getText().toString());
        MapView view = map.findViewById(R.id.map);
        assertEquals(7, view.getMap().getMapScreenMarkers().size());
        navigateFrom(view, "佳佳乐超市");
        // Navigation ends at the chosen store, named by its address.
        assertEquals("北京市东城区安定门外大街8号", AmapNaviPage.getInstance().getLastRoute().getEnd().getName());
    }

    @Test
    public void storeAddressShowsTheShopAndTheUserAndNavigates() throws Exception {
        hereAt(39.9235, 116.4295);
        // gpsState1 is given as longitude then latitude, which is why the camera centres on
        // latitude 39.9230.
        StoreViewAddressActivity address = Robolectric.buildActivity(StoreViewAddressActivity.class, new Intent(app(), StoreViewAddressActivity.class)
                .putExtra("gpsState1", "116.4290,39.9230").putExtra("shopName", "好又多便利店").putExtra("shopAddress", "北京市东城区和平里东街1号")).setup().get();
        MapView view = address.findViewById(R.id.map);
        // With a device fix there are two markers, the shop and the user.
        assertEquals(2, view.getMap().getMapScreenMarkers().size());
        assertEquals(39.9230, view.getMap().getCameraPosition().target.latitude, 1e-6);
        navigateFrom(view, "好又多便利店");
        assertEquals(116.4290, AmapNaviPage.getInstance().getLastRoute().getEnd().getCoordinate().longitude, 1e-6);
        // The locate button (dw) moves the camera to the device fix at latitude 39.9235.
        address.findViewById(R.id.dw).performClick();
        assertEquals(39.9235, view.getMap().getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void storeAddressWithoutAFixShowsTheShopAlone() throws Exception {
        // With no fix set, only the shop's marker appears, and the locate button leaves the camera
        // on the shop at latitude 39.9230.
        StoreViewAddressActivity address = Robolectric.buildActivity(StoreViewAddressActivity.class, new Intent(app(), StoreViewAddressActivity.class)
                .putExtra("gpsState1", "116.4290,39.9230").putExtra("shopName", "好又多便利店").putExtra("shopAddress", "北京市东城区和平里东街1号")).setup().get();
        MapView view = address.findViewById(R.id.map);
        assertEquals(1, view.getMap().getMapScreenMarkers().size());
        address.findViewById(R.id.dw).performClick();
        assertEquals(39.9230, view.getMap().getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void olderStoreDetailCorrectsThePositionToTheDevicesFix() throws Exception {
        signIn();
        StoresDetailsActivity detail = Robolectric.buildActivity(StoresDetailsActivity.class,
                new Intent(app(), StoresDetailsActivity.class).putExtra("shopId", "s-3").putExtra("gpsState", "2")).setup().get();
        TextView creator = detail.findViewById(R.id.xjry);
        idleUntil(() -> "张业务".equals(creator.getText().toString()));
        assertEquals("业务员", ((TextView) detail.findViewById(R.id.xjjs)).getText().toString());
        // Confirming before any position has been fetched only shows a toast.
        detail.findViewById(R.id.qrxz).performClick();
        assertEquals("请获取门店位置!", ShadowToast.getTextOfLatestToast());
        hereAt(39.9245, 116.4266);
        // Updating the address reads the fix set just above, and the coordinates show as longitude
        // then latitude.
        detail.findViewById(R.id.ll_update_address).performClick();
        idleUntil(() -> ((TextView) detail.findViewById(R.id.jwd)).getText().toString().equals("116.4266,39.9245"));
        detail.findViewById(R.id.qrxz).performClick();
        idleUntil(detail::isFinishing);
        assertEquals("校验成功", ShadowToast.getTextOfLatestToast());
        // The server's newGps is saved in that same longitude-first order.
        assertEquals("116.4266,39.9245", StubServer.data().find("shops", "shopId", "s-3").get("newGps").getAsString());
    }

    @Test
    public void olderNewStoreFormSendsItsCroppedPhoto() throws Exception {
        signIn();
        com.example.xylogistics.ywy.NewStoreActivity form = Robolectric.buildActivity(com.example.xylogistics.ywy.NewStoreActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.md_name)).setText("四季鲜果行");
        ((EditText) form.findViewById(R.id.lxr)).setText("韩女士");
        ((EditText) form.findViewById(R.id.lxdh)).setText("1390000003");
        // Of the checks shown, the phone length comes first; the missing photo follows once the
        // number has 11 digits.
        form.findViewById(R.id.qrxj).performClick();
        assertEquals("请输入11位手机号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.lxdh)).setText("13900000031");
        form.findViewById(R.id.qrxj).performClick();
        assertEquals("请上传门店照片!", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.pzmd).performClick();
        dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        // The album returns a content Uri, and the form then starts a crop step.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/1")));
        Intent crop = shadowOf(form).getNextStartedActivity();
        // The crop's EXTRA_OUTPUT names the file it should fill, so the test writes the picture
        // there itself before reporting success.
        writePicture(new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        form.findViewById(R.id.hqwzan).performClick();
        MapForChoosing map = next(MapForChoosing.class);
        // The map result goes back with request code 5, as on the newer screens.
        shadowOf(form).receiveResult(map.getIntent(), 5, pickOnMap(map, 39.9251, 116.4281, "和平里北街"));
        form.findViewById(R.id.qrxj).performClick();
        idleUntil(form::isFinishing);
        // This form finishes with result code 2.
        assertEquals(2, shadowOf(form).getResultCode());
        JsonObject created = StubServer.data().list("shopApplications").get(2).getAsJsonObject();
        assertEquals("四季鲜果行", created.get("shopName").getAsString());
        // The application's img path is fetched from the stub server, and a 200 response shows
        // that the cropped file was uploaded and stored.
        assertEquals(200, ((HttpURLConnection) new URL(StubServer.baseUrl() + created.get("img").getAsString()).openConnection()).getResponseCode());
    }
}
