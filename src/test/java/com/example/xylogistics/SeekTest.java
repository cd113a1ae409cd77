/*
 * Runs the search screen for each list screen that opens it, checking the suggestions, the
 * remembered keywords, the result lists and what a tap on a result starts. seek opens a list
 * screen from its home tile and taps its search button, so the search screen starts with the
 * intent that screen gives it. suggest then types keywords, waits for the suggestion list and taps
 * one entry, which fills the result list it returns. started waits on the main looper until some
 * screen has been started, and row finds a result row by its order id rather than by its place.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.AddressBookActivity;
import com.example.xylogistics.Homefeatures.AddressBookDetailActivity;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedDetailsActivity;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The search screen for each type a live screen opens it with. */
public class SeekTest extends AppTest {

    /** Signs in, taps the home tile, then the screen's search button; the search screen. */
    private SeekActivity seek(int tile, Class<? extends Activity> screen) throws Exception {
        open(tile, screen).findViewById(R.id.seek).performClick();
        return next(SeekActivity.class);
    }

    /** Types the keywords, waits for the suggestions and taps the one at that place; the result list. */
    private ListView suggest(SeekActivity seek, String keywords, int count, int position) throws Exception {
        ((EditText) seek.findViewById(R.id.nr)).setText(keywords);
        // Suggestions appear in the history list while the text is typed, and tapping one fills
        // order_list with its results.
        ListView words = seek.findViewById(R.id.listView_history);
        idleUntil(() -> words.getAdapter().getCount() == count);
        // The click passes no view, only the position and an id equal to it.
        words.performItemClick(null, position, position);
        return seek.findViewById(R.id.order_list);
    }

    private Intent started() throws Exception {
        // A one-element array lets the lambda keep the intent it found, because a lambda can only
        // capture effectively final locals.
        final Intent[] intent = new Intent[1];
        idleUntil(() -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return intent[0];
    }

    private View row(ListView list, String orderId) {
        // Rows are matched by order id, so the test does not depend on the order of the results; a
        // missing id fails the test and names the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((StoresOrderListBean.ResultBean) list.getAdapter().getItem(i)).getOrderId().equals(orderId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row of " + orderId);
    }

    @Test
    public void salesOrdersAreSuggestedRememberedAndOpened() throws Exception {
        SeekActivity seek = seek(R.id.ll_home_order, StoresTheOrder.class);
        ListView words = seek.findViewById(R.id.listView_history);
        ((EditText) seek.findViewById(R.id.nr)).setText("202");
        // Two seconds of main-looper time pass, then a short real wait lets work off the main
        // thread finish, then the looper idles again. Only after all three does the empty list
        // show that three digits give no suggestions, rather than that the search had not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, words.getAdapter().getCount());
        ((EditText) seek.findViewById(R.id.nr)).setText("2026");
        // Four digits bring up suggestions, ten of them.
        idleUntil(() -> words.getAdapter().getCount() == 10);

        ListView results = suggest(seek, "好又多", 1, 0);
        idleUntil(() -> results.getAdapter().getCount() == 2);
        // Tapping a suggestion stores it in the history under record_history_1, as a JSON array of
        // keywords.
        assertEquals("[\"好又多便利店\"]", SpUtils.getString(app(), "record_history_1", ""));
        results.performItemClick(null, 0, 0);
        assertEquals("o-1", next(StoresTheOrderDetailsActivity.class).getIntent().getStringExtra("orderId"));

        // A second search screen built from the same intent reads that history back and lists the
        // one keyword, and tapping it runs the search again with its two results.
        SeekActivity again = Robolectric.buildActivity(SeekActivity.class, seek.getIntent()).setup().get();
        ListView records = again.findViewById(R.id.listView_record);
        assertEquals(1, records.getAdapter().getCount());
        records.performItemClick(null, 0, 0);
        ListView found = again.findViewById(R.id.order_list);
        idleUntil(() -> found.getAdapter().getCount() == 2);
    }

    @Test
    public void salesOrderResultsAreCollectedCancelledPrintedAndReordered() throws Exception {
        SeekActivity seek = seek(R.id.ll_home_order, StoresTheOrder.class);
        ((EditText) seek.findViewById(R.id.nr)).setText("2026121");
        // The search button runs the search on the typed text directly, without a suggestion, and
        // finds seven orders.
        seek.findViewById(R.id.ll_seek).performClick();
        ListView results = seek.findViewById(R.id.order_list);
        idleUntil(() -> results.getAdapter().getCount() == 7);

        // Collecting 20 in cash on o-1 shows a success toast, after which the server holds 100.00
        // as that order's balance total.
        row(results, "o-1").findViewById(R.id.tv_uncollected).performClick();
        android.app.Dialog pay = dialogWith(R.id.et_cash);
        ((EditText) pay.findViewById(R.id.et_cash)).setText("20");
        pay.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> "已收款成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100.00", StubServer.data().find("orders", "id", "o-1").get("balanceTotal").getAsString());

        // Cancelling o-2 and confirming sets its custom state to -3 on the server.
        row(results, "o-2").findViewById(R.id.tv_cancel_order).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        idleUntil(() -> "订单取消成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-3", StubServer.data().find("orders", "id", "o-2").get("customState").getAsString());

        // Bluetooth is on but no printer is connected, so printing shows a toast and starts the
        // system Bluetooth settings.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        row(results, "o-3").findViewById(R.id.ll_print).performClick();
        assertEquals("设备未连接,请连接打印设备", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started().getAction());

        // Reordering o-1 from the results cancels it, starts the order screen with that order id
        // and order type 3, and finishes the search screen.
        row(results, "o-1").findViewById(R.id.tv_reorder).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        Intent copy = started();
        assertEquals(PlaceAnOrderaActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals("o-1", copy.getStringExtra("orderId"));
        assertEquals(3, copy.getIntExtra("createOrderType", 0));
        assertEquals("-3", StubServer.data().find("orders", "id", "o-1").get("customState").getAsString());
        assertTrue(seek.isFinishing());
    }

    @Test
    public void savedOrdersRejectionsAndContactsAreSearched() throws Exception {
        // The draft found by its shop name opens the order screen with the draft's id.
        ListView drafts = suggest(seek(R.id.ll_save_order, ExistingOrdersActivity.class), "金盛", 1, 0);
        idleUntil(() -> drafts.getAdapter().getCount() == 1);
        drafts.performItemClick(null, 0, 0);
        Intent edit = started();
        assertEquals(PlaceAnOrderaActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("d-2", edit.getStringExtra("orderId"));

        // Five suggestions match the prefix, and the third one leads to the single rejection j-3,
        // whose detail screen gets that id.
        ListView rejections = suggest(seek(R.id.ll_store_rejection, StoreRejectedActivity.class), "JS2026", 5, 2);
        idleUntil(() -> rejections.getAdapter().getCount() == 1);
        rejections.performItemClick(null, 0, 0);
        assertEquals("j-3", next(StoreRejectedDetailsActivity.class).getIntent().getStringExtra("orderId"));

        // A contact's detail screen receives the whole contact as JSON text, so the check looks
        // for the name inside it.
        ListView contacts = suggest(seek(R.id.ll_address_book, AddressBookActivity.class), "黄", 1, 0);
        idleUntil(() -> contacts.getAdapter().getCount() == 1);
        contacts.performItemClick(null, 0, 0);
        assertTrue(next(AddressBookDetailActivity.class).getIntent().getStringExtra("jsonData").contains("黄师傅"));
    }
}
