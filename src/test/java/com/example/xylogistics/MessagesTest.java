/*
 * Robolectric tests of the message centre, the system notice screen and the unread badges on the
 * home and me tabs, all as a signed-in salesman. List rows are read by asking the adapter for a
 * fresh row view, and badges by the drawable resource their icon was made from. The first test
 * checks the rows, that opening an order notice marks it read on the stub server, and that opening
 * system notices adds the user to each notice's readBy. The second edits the stub data first, then
 * checks that reading clears the badge on me and then on home.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.Homefeatures.SystemNotifiActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.MessageNotificationActivity;
import com.example.xylogistics.my.MyActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Messages: the message centre, system notices and the unread badges. */
public class MessagesTest extends AppTest {

    /**
     * Builds a fresh row from the adapter's current data (no recycled view). A hidden view counts
     * as an empty string, so expected texts simply leave hidden fields out.
     */
    private String row(ListView list, int i, int id) {
        View v = list.getAdapter().getView(i, null, list).findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** The unread icon of home (iv_message) or me (gg). */
    private int badge(android.app.Activity screen) {
        // The me screen shows unread state on its gg icon; any other screen passed here is read at
        // iv_message.
        int id = screen instanceof MyActivity ? R.id.gg : R.id.iv_message;
        // getCreatedFromResId gives the drawable resource the icon was set from, so a badge is
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private MessageNotificationActivity openCentre(HomeSalesmanV3Activity home) throws Exception {
        home.findViewById(R.id.iv_message).performClick();
        return next(MessageNotificationActivity.class);
    }

    @Test
    public void centreListsNoticesAndOpensTheOrderOfOne() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        MessageNotificationActivity centre = openCentre(home);
        ListView list = centre.findViewById(R.id.listView);
        // Rows arrive from the server, so the count of 5 is waited for before any row is read.
        idleUntil(() -> list.getAdapter().getCount() == 5);
        // Row 0 is read as name, content and unread count joined; row 1 shows a time instead of
        // content.
        assertEquals("系统公告新品上架2", row(list, 0, R.id.tv_name) + row(list, 0, R.id.tv_content) + row(list, 0, R.id.tv_num));
        assertEquals("拜访任务2026-12-12 08:00", row(list, 1, R.id.tv_name) + row(list, 1, R.id.tv_time));
        assertEquals("销售单好又多便利店的销售单已配送完成", row(list, 4, R.id.tv_name) + row(list, 4, R.id.tv_content));

        // The null view and the id equal to the position are enough for the list's click listener
        // to act on row 4.
        list.performItemClick(null, 4, 4);
        StoresTheOrderDetailsActivity order = next(StoresTheOrderDetailsActivity.class);
        // The order notice passes its order id to the detail screen, which then loads that order's
        // number.
        assertEquals("o-7", order.getIntent().getStringExtra("orderId"));
        idleUntil(() -> "XS202612100007".equals(((TextView) order.findViewById(R.id.tv_order_num)).getText().toString()));
        // Opening the order notice sets its read flag to 1 on the stub server; the write happens
        // after a request, hence the wait.
        idleUntil(() -> StubServer.data().find("orderNotices", "id", "on-1").get("read").getAsInt() == 1);

        list.performItemClick(null, 0, 0);
        SystemNotifiActivity notices = next(SystemNotifiActivity.class);
        // After the notice screen opens, a fresh row 0 of the centre shows the empty-message text
        // and no visible count.
        assertEquals("暂无新的消息", row(list, 0, R.id.tv_content) + row(list, 0, R.id.tv_num));
        RecyclerView shown = notices.findViewById(R.id.recycleView);
        idleUntil(() -> shown.getAdapter().getItemCount() == 2);
        // Every system notice in the stub data must end up with user 1001 in its readBy array;
        // each notice is waited for on its own.
        for (JsonElement n : StubServer.data().list("notices")) {
            idleUntil(() -> n.getAsJsonObject().getAsJsonArray("readBy").contains(new JsonPrimitive("1001")));
        }
    }

    @Test
    public void readingUpdatesTheBadgesOnMeAndHome() throws Exception {
        signIn();
        // Two order notices are marked read in the stub data before any screen loads, so fewer
        // unread ones remain for the badge checks.
        for (String id : new String[] {"on-2", "on-4"}) {
            StubServer.data().find("orderNotices", "id", id).addProperty("read", 1);
        }
        // the tabs finish each other, so one shows at a time
        ActivityController<MyActivity> meTab = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity me = meTab.get();
        // The me badge starts in its unread state and switches to the plain icon once row 4 has
        // been read.
        idleUntil(() -> badge(me) == R.drawable.icon_home_me_message_have);
        me.findViewById(R.id.gg).performClick();
        ListView list = next(MessageNotificationActivity.class).findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() == 5);
        list.performItemClick(null, 4, 4);
        idleUntil(() -> badge(me) == R.drawable.icon_home_me_message);
        // The me tab is destroyed before home is built, keeping to one tab at a time.
        meTab.pause().stop().destroy();

        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        // Home still shows unread state here; its badge clears only after the system notices are
        // opened at row 0.
        idleUntil(() -> badge(home) == R.drawable.icon_home_me_message_have);
        ListView centre = openCentre(home).findViewById(R.id.listView);
        idleUntil(() -> centre.getAdapter().getCount() == 5);
        centre.performItemClick(null, 0, 0);
        next(SystemNotifiActivity.class);
        idleUntil(() -> badge(home) == R.drawable.icon_home_me_message);
    }
}
