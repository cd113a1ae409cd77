package com.example.xylogistics;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.dialog.LoadingDialogWhole;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Helpers of the collection, prepayment, indent and pick-up tests. */
public abstract class MoneyTest extends AppTest {

    /** Row views of a list, laid out as on a phone screen. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** Taps an item of the newest dialog that has it (a choice, a confirm button). */
    protected void choose(int item) throws Exception {
        dialogWith(item).findViewById(item).performClick();
    }

    protected void confirm() throws Exception {
        choose(R.id.submit);
    }

    /** The list screen's filter dialog: one field typed, then 确定. */
    protected void query(Activity screen, int field, String value) throws Exception {
        tap(screen, R.id.ll_right_btn);
        Dialog query = dialogWith(field);
        type(query.getWindow().getDecorView(), field, value);
        query.findViewById(R.id.tv_sure).performClick();
    }

    protected static SmartRefreshLayout refresh(Activity screen) {
        return screen.findViewById(R.id.swipe_container);
    }

    /** The intent of the next screen the app starts, without creating that screen. */
    protected Intent started() throws Exception {
        final Intent[] intent = new Intent[1];
        idleUntil(() -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Hands what a picker screen returned to the screen that started it for a result. */
    protected void returnResult(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(new Intent(caller, picker.getClass()), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The customer row opens the picker; the last area's (城西片区) first shop (金盛商行) is picked. */
    protected void pickShop(Activity caller, Class<? extends Activity> pickerClass) throws Exception {
        tap(caller, R.id.ll_client_info);
        Activity picker = next(pickerClass);
        ListView regions = picker.findViewById(R.id.region_list), shops = picker.findViewById(R.id.shop_list);
        idleUntil(() -> shops.getAdapter().getCount() > 0);
        int west = regions.getAdapter().getCount() - 1;
        regions.performItemClick(null, west, west);
        idleUntil(() -> shops.getAdapter().getCount() > 0 && "金盛商行".equals(text(shops.getAdapter().getView(0, null, shops), R.id.shop_name)));
        shops.performItemClick(null, 0, 0);
        returnResult(caller, picker);
    }

    /** Adds 20 older copies of an item of a server list, so its screen has more than one page. */
    protected static void addOlder(String list, int index, String idKey) {
        JsonArray items = StubServer.data().list(list);
        for (int i = 0; i < 20; i++) {
            JsonObject older = items.get(index).getAsJsonObject().deepCopy();
            older.addProperty(idKey, "old-" + i);
            older.addProperty("createDate", "2026-10-01 08:00:00");
            items.add(older);
        }
    }

    protected static JsonObject item(String list, String key, String value) {
        return StubServer.data().find(list, key, value);
    }

    /** Adds a voucher as a user does: the add button, 从相册选择, a picture picked; waits for its upload. */
    protected void pickPhoto(Activity screen, int addButton) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen, addButton);
        choose(R.id.choosePhoto);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File file = new File(app().getCacheDir(), "voucher.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof LoadingDialogWhole && !latest.isShowing();
        });
    }

    /** The HTTP status of a stored upload as the server serves it back. */
    protected static int served(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
