/*
 * Checks the salesman home screen against StubServer's data. badge() reads which drawable resource
 * the message icon was created from, so the unread state is compared as a resource id rather than
 * as pixels. One test marks every notice read and builds a fresh home screen to see the badge
 * clear. Another sets the first-use flag and closes the gesture dialog. The last taps each view id
 * in a table and expects its paired activity to open.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.AddressBookActivity;
import com.example.xylogistics.Homefeatures.ClientVisitReportActivity;
import com.example.xylogistics.Homefeatures.CollectionListOrdersActivity;
import com.example.xylogistics.Homefeatures.CustomerActivity;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.Homefeatures.HistoryOrderActivity;
import com.example.xylogistics.Homefeatures.ImprestOrdersActivity;
import com.example.xylogistics.Homefeatures.IndentGoodsOrdersActivity;
import com.example.xylogistics.Homefeatures.SalePlanDetailActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedActivity;
import com.example.xylogistics.Homefeatures.StoreReturnActivity;
import com.example.xylogistics.Homefeatures.VisitLineActivity;
import com.example.xylogistics.Homefeatures.VisitTaskActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.MessageNotificationActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.salesman.SpuStockActivity;
import com.example.xylogistics.util.SpUtils;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home screen: unread badge, gesture dialog, tiles, bell and the order button. */
public class HomeTest extends AppTest {

    private int badge(HomeSalesmanV3Activity home) {
        // The icon ending in _have marks unread messages and the plain icon marks none; only these
        // two ids are compared in the tests.
        return shadowOf(((ImageView) home.findViewById(R.id.iv_message)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void badgeShowsWhileSystemNoticesAreUnread() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        idleUntil(() -> badge(home) == R.drawable.icon_home_me_message_have);

        // System notices are read per user, so the signed-in user's id from SpUtils goes into each
        // notice's readBy list; order notices carry a read flag that is set to 1 instead.
        for (JsonElement n : StubServer.data().list("notices")) {
            n.getAsJsonObject().getAsJsonArray("readBy").add(SpUtils.getString(app(), "userId", ""));
        }
        for (JsonElement n : StubServer.data().list("orderNotices")) {
            n.getAsJsonObject().addProperty("read", 1);
        }
        // A second home screen is built so the badge is fetched again from the changed data.
        HomeSalesmanV3Activity again = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        idleUntil(() -> badge(again) == R.drawable.icon_home_me_message);
    }

    @Test
    public void gestureDialogShowsOnFirstUseOnly() throws Exception {
        // The flag is set before the activity is built. After the sure button, the dialog must be
        // closed and the flag stored as false, so a later start shows no dialog.
        SpUtils.setBooolean(app(), "isFirstUse", true);
        Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup();
        Dialog gesture = dialogWith(R.id.tv_sure);
        gesture.findViewById(R.id.tv_sure).performClick();
        assertFalse(gesture.isShowing());
        assertFalse(SpUtils.getBooolean(app(), "isFirstUse", true));
    }

    @Test
    public void eachTileTheBellAndTheOrderButtonOpenTheirScreens() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        // Sixteen pairs of view id and expected activity class; the last two are the bell and the
        // order button rather than tiles.
        Object[][] targets = {{R.id.ll_save_order, ExistingOrdersActivity.class}, {R.id.ll_product_kc, SpuStockActivity.class},
                {R.id.ll_visit_task, VisitTaskActivity.class}, {R.id.ll_store_list, CustomerActivity.class},
                {R.id.ll_store_rejection, StoreRejectedActivity.class}, {R.id.ll_store_return, StoreReturnActivity.class},
                {R.id.ll_route, VisitLineActivity.class}, {R.id.ll_address_book, AddressBookActivity.class},
                {R.id.ll_back_order, IndentGoodsOrdersActivity.class}, {R.id.ll_history_order, HistoryOrderActivity.class},
                {R.id.ll_client_visit, ClientVisitReportActivity.class}, {R.id.ll_collection, CollectionListOrdersActivity.class},
                {R.id.ll_imprest, ImprestOrdersActivity.class}, {R.id.ll_sale_plan, SalePlanDetailActivity.class},
                {R.id.iv_message, MessageNotificationActivity.class}, {R.id.btnTab_place_order, PlaceAnOrderaActivity.class}};
        for (Object[] t : targets) {
            // Every click goes to the same home instance, and each one is checked against the
            // class next returns before the following click.
            home.findViewById((Integer) t[0]).performClick();
            // The cast is unchecked because the table is Object[][]; each pair's second element is
            // written as an activity class.
            @SuppressWarnings("unchecked")
            Activity screen = next((Class<? extends Activity>) t[1]);
            assertEquals(t[1], screen.getClass());
        }
    }
}
