/*
 * Robolectric tests of the address book. The first test opens it from the home screen and checks
 * the letter-grouped list, a side-bar jump, the driver filter, the detail screen and a call made
 * with the permission granted. The second test opens a contact without the call permission and
 * checks both the permission request and the message shown after a refusal. The rows helper turns
 * a list into one string so that each check compares the visible headers and names in a single
 * assertion.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.AddressBookActivity;
import com.example.xylogistics.Homefeatures.AddressBookDetailActivity;
import com.example.xylogistics.Homefeatures.AddressBookSelectActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The address book: A–Z list, side bar, role filter, detail and calls. */
public class AddressBookTest extends AppTest {

    /** The text of a view of the row while it shows, else "". */
    private String shown(View row, int id) {
        View v = row.findViewById(id);
        // Hidden views count as "", so only what the user would see is compared; the id must
        // belong to a TextView.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** The rows of a contact list as "letter-header name", a header only where it shows. */
    private String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Header views are skipped, but i keeps counting from the header count, so it matches the
        // positions that the list uses for clicks and scrolling.
        int first = list.getHeaderViewsCount();
        for (int i = first; i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view builds a new row for each position.
            View row = list.getAdapter().getView(i, null, list);
            // Example: rows "B" + name and then "" + name give "Bname,name"; a comma goes before
            // every row except the first.
            out.append(i > first ? "," : "").append(shown(row, R.id.tv_catalog)).append(shown(row, R.id.tv_name));
        }
        return out.toString();
    }

    @Test
    public void lettersSideBarRolesAndCall() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_address_book).performClick();
        AddressBookActivity book = next(AddressBookActivity.class);
        ListView list = book.findViewById(R.id.listView);
        // Waits until the seven contacts appear in letter order; the second H contact shows no
        // letter header.
        idleUntil(() -> rows(list).equals("B白经理,C陈经理,H黄师傅,何供应,L林主管,M马业务,Z周司机"));

        // the side bar's "M" brings the first M contact (list row 6, after the header) to the top
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
        View bar = book.findViewById(R.id.side_bar);
        // The side bar is given a fixed 270 px height, so the press at y 125 lands at a known
        // point of it.
        bar.layout(0, 0, 30, 270);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 125, 0));
        // The list is laid out again because a ListView changes which rows it shows only during
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
        // With the header at 0, the rows run B 1, C 2, H 3, second H 4, L 5, M 6.
        assertEquals(6, list.getFirstVisiblePosition());

        book.findViewById(R.id.ll_driver).performClick();
        AddressBookSelectActivity drivers = next(AddressBookSelectActivity.class);
        assertEquals("司机", ((TextView) drivers.findViewById(R.id.title)).getText().toString());
        ListView driverList = drivers.findViewById(R.id.listView);
        idleUntil(() -> rows(driverList).equals("H黄师傅,Z周司机"));

        // Position 1 is the second of the two driver rows, and it is that row's name that the
        // detail screen is expected to show.
        driverList.performItemClick(null, 1, 1);
        AddressBookDetailActivity detail = next(AddressBookDetailActivity.class);
        assertEquals("周司机", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("司机", ((TextView) detail.findViewById(R.id.tv_role)).getText().toString());
        // This contact's secondary phone row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_sub_phone).getVisibility());

        // Granting the permission before the tap means the call starts straight away instead of a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_main_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000006", call.getDataString());
    }

    @Test
    public void callingWithoutPermissionAsksAndRefusalIsShown() throws Exception {
        signIn();
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ListView list = book.findViewById(R.id.listView);
        // 8 adapter rows: one header plus the seven contacts.
        idleUntil(() -> list.getAdapter().getCount() == 8);
        // Position 2 is the second contact after the header.
        list.performItemClick(null, 2, 2);
        AddressBookDetailActivity detail = next(AddressBookDetailActivity.class);
        assertEquals("010-88880001", ((TextView) detail.findViewById(R.id.tv_sub_phone)).getText().toString());

        detail.findViewById(R.id.tv_sub_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // A denial is sent back with request code 1, and the refusal toast is expected.
        detail.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("应用没有拨打电话权限,请前往设置中心进行权限授权。", ShadowToast.getTextOfLatestToast());
    }
}
