/*
 * Drives the app's push receiver by sending the broadcasts the push service sends and checking
 * what the app does with each one. An opened notification starts the detail screen mapped to its
 * orderType and passes the order id under that screen's extra key. An unmapped type starts
 * nothing, and with the "login" preference set to true the push starts LoginActivity instead. A
 * received message posts a JPushReceiverBean on the default EventBus, which `onPush` collects into
 * `events`. A received notification of type -2 makes the app compare its version with the server's
 * and open UpdateActivty.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.CollectionOrderDetailActivity;
import com.example.xylogistics.Homefeatures.ImprestOrderDetailActivity;
import com.example.xylogistics.Homefeatures.SalePlanItemDetailActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedDetailsActivity;
import com.example.xylogistics.Homefeatures.StoreReturnDetailsActivity;
import com.example.xylogistics.Homefeatures.SystemNotifiActivity;
import com.example.xylogistics.Homefeatures.VisitLineDetailActivity;
import com.example.xylogistics.Homefeatures.VisitTaskDetailActivity;
import com.example.xylogistics.bean.JPushReceiverBean;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.home.UpdateActivty;
import com.example.xylogistics.my.FeedbackDetailActivity;
import com.example.xylogistics.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Pushes: the push service's broadcasts as Jpush.MyReceiver gets them. */
public class PushTest extends AppTest {
    /**
     * Codes of the beans posted while this test is registered on the bus, in arrival order; the
     * message test compares them as a list string.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onPush(JPushReceiverBean bean) {
        events.add(bean.getCode());
    }

    /** Sends the broadcast the push service sends, with the JSON under the key it uses. */
    private void push(String action, String key, String json) {
        // setPackage limits delivery to receivers in the app's own package, and the extra key
        // differs by action ("EXTRA" for notifications, "MESSAGE" for messages).
        Intent intent = new Intent("cn.jpush.android.intent." + action).addCategory(app().getPackageName())
                .setPackage(app().getPackageName()).putExtra(key, json);
        app().sendBroadcast(intent);
        // Runs the main looper until idle so onReceive and any work it posts have finished before
        // the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNotificationOpensTheScreenOfItsType() throws Exception {
        signIn();
        // Each row holds the orderType, the screen it must open, and the extra key that carries
        // the order id, or null when the screen gets no id.
        Object[][] types = {{"1", StoresTheOrderDetailsActivity.class, "orderId"}, {"2", StoreReturnDetailsActivity.class, "orderId"},
                {"4", StoreRejectedDetailsActivity.class, "orderId"}, {"9", FeedbackDetailActivity.class, "feedbackId"},
                {"10", SystemNotifiActivity.class, null}, {"11", VisitLineDetailActivity.class, "id"},
                {"12", VisitTaskDetailActivity.class, "id"}, {"13", SalePlanItemDetailActivity.class, "id"},
                {"15", ImprestOrderDetailActivity.class, "id"}, {"16", CollectionOrderDetailActivity.class, "id"}};
        for (Object[] t : types) {
            // The id is built from the type so each screen's extra can be checked, e.g. type 9
            // sends "x-9" and FeedbackDetailActivity must receive it as "feedbackId".
            push("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"orderType\":\"" + t[0] + "\",\"orderId\":\"x-" + t[0] + "\"}");
            // Each call takes the next started intent off the queue, so every pass checks only the
            // screen its own push started.
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals(((Class<?>) t[1]).getName(), opened.getComponent().getClassName());
            if (t[2] != null) {
                assertEquals("x-" + t[0], opened.getStringExtra((String) t[2]));
            }
        }
        // Type 3 is not in the table, so the queue must stay empty.
        push("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"orderType\":\"3\",\"orderId\":\"x-3\"}");
        assertNull(shadowOf(app()).getNextStartedActivity());

        // With this preference set to true, the same type-1 push that opened
        // StoresTheOrderDetailsActivity above now opens LoginActivity.
        SpUtils.setBooolean(app(), "login", true);
        push("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"orderType\":\"1\",\"orderId\":\"x-1\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesPostEventsAndNotificationsCheckTheVersion() throws Exception {
        // Registers only around the pushes; the finally block unregisters even if a push throws,
        // so this object does not stay subscribed to the shared default bus in later tests.
        EventBus.getDefault().register(this);
        try {
            for (String type : new String[] {"1", "2", "5"}) {
                push("MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "{\"orderType\":\"" + type + "\"}");
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Three messages give two events: types 1 and 2 post codes 0 and 1 in that order, and type
        // 5 posts nothing.
        assertEquals("[0, 1]", events.toString());

        // the server names a newer version than the app's
        StubServer.data().object("app").addProperty("version", "1.1.0");
        // A received notification, not an opened one, with type -2 triggers the version check
        // against the value set just above.
        push("NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"orderType\":\"-2\"}");
        UpdateActivty update = next(UpdateActivty.class);
        // The update screen gets the server's version with a "V " prefix.
        assertEquals("V 1.1.0", update.getIntent().getStringExtra("version"));
    }
}
