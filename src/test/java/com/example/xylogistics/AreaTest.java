/*
 * Drives the area screen against the stub server. Each test signs in, stores the supplier kind the
 * screen reads, and builds the screen either through the home tab or directly from its class. It
 * then waits with idleUntil for the map to reach a given state. The map helper reads the AMap
 * behind the screen's map view, and shops and marker walk its screen markers, telling shop
 * markers, which carry a title, from the user's position, which has none. Two tests edit the stub
 * server's data before or during loading, so the screen's next request returns the changed region.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.stubserver.StubServer;
import com.example.xylogistics.home.AreaActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The area tab: the warehouse's region and its shops on the map, search, shop card, call, order. */
public class AreaTest extends AppTest {

    /** The area tab as the tab bar opens it, once its region is drawn; the login stored the supplier's kind. */
    private AreaActivity openArea(String supplierKind) throws Exception {
        signIn();
        // Set after signIn, as the login would have stored it. Kind "2" is the one the tests
        // expect to show the warehouse toggle in the title bar; kind "1" hides it.
        SpUtils.setString(app(), "supplierKind", supplierKind);
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_home_data).performClick();
        AreaActivity area = next(AreaActivity.class);
        // Exactly one polygon means the region request has answered and been drawn, so callers can
        // count markers without racing the load.
        idleUntil(() -> map(area).getPolygons().size() == 1);
        return area;
    }

    private static AMap map(AreaActivity area) {
        return ((MapView) area.findViewById(R.id.map)).getMap();
    }

    /** The titles of the shop markers (the user's own position has none). */
    private static List<String> shops(AreaActivity area) {
        List<String> names = new ArrayList<>();
        // Screen markers include the user's own position, so a map with six shops holds seven
        // markers.
        for (Marker m : map(area).getMapScreenMarkers()) {
            if (m.getTitle() != null) {
                names.add(m.getTitle());
            }
        }
        return names;
    }

    private static Marker marker(AreaActivity area, String shop) {
        for (Marker m : map(area).getMapScreenMarkers()) {
            if (shop.equals(m.getTitle())) {
                return m;
            }
        }
        // Failing here turns a missing shop into a clear assertion instead of a
        // NullPointerException at the click.
        throw new AssertionError("no marker for " + shop);
    }

    @Test
    public void theRegionItsShopsAndTheUsersPositionAreOnTheMap() throws Exception {
        AreaActivity area = openArea("1");
        assertEquals("区域规划", text(area, R.id.tv_title));
        assertEquals(View.GONE, area.findViewById(R.id.ll_right_title_text).getVisibility());
        // The region for kind 1 has four corners, and the first of them is checked exactly against
        // its stored coordinates.
        assertEquals(4, map(area).getPolygons().get(0).getPoints().size());
        LatLng corner = map(area).getPolygons().get(0).getPoints().get(0);
        assertTrue(corner.latitude == 39.93 && corner.longitude == 116.42);
        assertEquals(6, shops(area).size());
        assertEquals(7, map(area).getMapScreenMarkers().size());
        // the camera frames the region
        idleUntil(() -> Math.abs(map(area).getCameraPosition().target.latitude - 39.9225) < 1e-6
                && Math.abs(map(area).getCameraPosition().target.longitude - 116.43) < 1e-6);
    }

    @Test
    public void theWarehouseToggleShowsTheOtherRegionAndIsRemembered() throws Exception {
        AreaActivity area = openArea("2");
        assertEquals("共享仓", text(area, R.id.tv_right_title_text));
        area.findViewById(R.id.ll_right_title_text).performClick();
        // The toggle opens a popup window, not a dialog, so its content comes from the latest
        // popup Robolectric recorded.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.ll_shop).performClick();
        // The wait needs a single polygon whose first corner has the other region's longitude,
        // 116.39, so the old region must have been replaced rather than drawn beside the new one.
        idleUntil(() -> map(area).getPolygons().size() == 1 && map(area).getPolygons().get(0).getPoints().get(0).longitude == 116.39);
        assertEquals("商行仓", text(area, R.id.tv_right_title_text));
        // The choice is written to preferences under floorKind, which is what lets it outlast this
        // screen.
        assertEquals("2", SpUtils.getString(app(), "floorKind", ""));
        // the shops of the west are now the region's own
        map(area).clickMarker(marker(area, "金盛商行"));
        assertEquals("城区", text(area, R.id.tv_area));
        map(area).clickMarker(marker(area, "好又多便利店"));
        assertEquals("普通", text(area, R.id.tv_area));
    }

    @Test
    public void theSearchStartsOneSecondAfterTypingStops() throws Exception {
        AreaActivity area = openArea("1");
        ((EditText) area.findViewById(R.id.et_search)).setText("佳");
        ((EditText) area.findViewById(R.id.et_search)).setText("佳佳");
        // 900 ms after the second keystroke is still under the one-second delay, so all six shops
        // must remain; a timer left over from the first keystroke would already have fired by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(6, shops(area).size());
        // Waiting for one shop and one polygon shows that the search reloads the region together
        // with the matching shops.
        idleUntil(() -> shops(area).size() == 1 && map(area).getPolygons().size() == 1);
        assertEquals("佳佳乐超市", shops(area).get(0));
        // 取消 empties the search and brings every shop back
        area.findViewById(R.id.tv_cancel).performClick();
        assertEquals("", text(area, R.id.et_search));
        idleUntil(() -> shops(area).size() == 6 && map(area).getPolygons().size() == 1);
    }

    @Test
    public void theShopCardCallsTheShopAndTheOrderButtonOpensANewOrder() throws Exception {
        // Granted before the screen opens, so the call can start ACTION_CALL directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        AreaActivity area = openArea("1");
        map(area).clickMarker(marker(area, "佳佳乐超市"));
        assertEquals(View.VISIBLE, area.findViewById(R.id.rl_store_info).getVisibility());
        assertEquals("北京市东城区安定门外大街8号", text(area, R.id.tv_address));
        assertEquals("赵老板", text(area, R.id.tv_name));
        assertEquals("城区", text(area, R.id.tv_area));
        // a shop with two numbers: the user chooses one
        area.findViewById(R.id.ll_call_phone).performClick();
        // Two numbers bring up a chooser dialog, and tapping the other-number view calls that
        // second number.
        dialogWith(R.id.tv_other_phone).findViewById(R.id.tv_other_phone).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-66660002", call.getDataString());
        // a shop with one number is called at once
        map(area).clickMarker(marker(area, "好又多便利店"));
        area.findViewById(R.id.ll_call_phone).performClick();
        assertEquals("tel:13900000011", shadowOf(app()).getNextStartedActivity().getDataString());
        // a closed card calls no one
        area.findViewById(R.id.ll_close).performClick();
        assertEquals(View.GONE, area.findViewById(R.id.rl_store_info).getVisibility());
        // With the card closed, the tap must start nothing, so getNextStartedActivity returns
        // null.
        area.findViewById(R.id.ll_call_phone).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());

        area.findViewById(R.id.btnTab_place_order).performClick();
        assertTrue(next(PlaceAnOrderaActivity.class) != null);
    }

    @Test
    public void aRegionLoadedAfterOneWithTooFewCornersHasOnlyItsOwnCorners() throws Exception {
        // The stub server's region for floorKind 1 is cut to its first two corners before the
        // screen loads, which is too few to draw.
        JsonObject region = StubServer.data().find("areas", "floorKind", "1");
        JsonArray corners = region.getAsJsonArray("points");
        JsonArray two = new JsonArray();
        two.add(corners.get(0));
        two.add(corners.get(1));
        region.add("points", two);
        signIn();
        SpUtils.setString(app(), "supplierKind", "1");
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
        idleUntil(() -> shops(area).size() == 6);
        // The shops still load, but no polygon is drawn from two corners.
        assertEquals(0, map(area).getPolygons().size());
        // The full corner list is restored, and the search below reloads the region. A polygon of
        // exactly four points then shows that the two corners from the earlier load were not
        // carried into the new one.
        region.add("points", corners);
        ((EditText) area.findViewById(R.id.et_search)).setText("佳佳");
        idleUntil(() -> shops(area).size() == 1 && map(area).getPolygons().size() == 1);
        assertEquals(4, map(area).getPolygons().get(0).getPoints().size());
    }

    @Test
    public void leavingTheScreenReleasesItsReceiverAndDropsAPendingSearch() throws Exception {
        signIn();
        SpUtils.setString(app(), "supplierKind", "1");
        // Counted before the screen is built, so the comparison after destroy checks only the
        // screen's own receiver.
        int receivers = shadowOf(app()).getRegisteredReceivers().size();
        ActivityController<AreaActivity> screen = Robolectric.buildActivity(AreaActivity.class).setup();
        AreaActivity area = screen.get();
        idleUntil(() -> shops(area).size() == 6);
        ((EditText) area.findViewById(R.id.et_search)).setText("佳佳");
        screen.pause().stop().destroy();
        assertEquals(receivers, shadowOf(app()).getRegisteredReceivers().size());
        // 1.5 s runs past the one-second search delay. A search that still fired after destroy
        // would leave a dialog showing, which the assertion below rules out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
