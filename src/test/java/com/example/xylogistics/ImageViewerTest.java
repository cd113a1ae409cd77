/*
 * Exercises the two picture viewers of the feedback flow, with uploads going to StubServer.
 * Pictures picked for the form come from the album result built by MeTest.albumPicture and open in
 * the bitmap viewer. After the feedback is submitted, its detail screen hands the uploaded
 * pictures by URL to the origin viewer. pager() lays out the viewer's ViewPager at a fixed size so
 * its pages exist as children. dot() reads each page indicator's background resource to tell which
 * page is current.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.stubserver.StubServer;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.my.FeedbackActivity;
import com.example.xylogistics.my.FeedbackDetailActivity;
import com.example.xylogistics.my.FeedbackListActivity;
import com.example.xylogistics.my.FeedbackTypeActivity;
import com.example.xylogistics.my.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The image viewers: pictures picked for an upload, and pictures the server serves. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture's Uri is decoded as a phone does
public class ImageViewerTest extends AppTest {

    /** The viewer's pager, laid out so its pages exist. */
    private ViewPager pager(Activity viewer) {
        ViewPager pager = viewer.findViewById(R.id.show_origin_pic_vp);
        // Exact specs of 480 by 800; without measure and layout the pager has no child pages, and
        // getChildAt(0) in the test would find nothing.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        return pager;
    }

    private int dot(Activity viewer, int i) {
        // The i-th child of the dot row holds a v_dot view. Going by the later asserts, its
        // background comes from the white circle for the current page and the gray one otherwise.
        View dot = ((LinearLayout) viewer.findViewById(R.id.show_origin_pic_dot)).getChildAt(i).findViewById(R.id.v_dot);
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    /** Picks a picture from the album for the feedback and waits until it is uploaded. */
    private void addPicture(FeedbackActivity form, int uploads) throws Exception {
        form.findViewById(R.id.ll_add_image).performClick();
        dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        // The album pick is started for a result from the form, and its intent is kept so the
        // result can be handed back against it.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The same start also sits in the application's queue of started activities. It is taken
        // off here so that later getNextStartedActivity calls see only what the test taps next.
        shadowOf(app()).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, MeTest.albumPicture(app()));
        // An upload counts as done once the container holds the given number of pictures and the
        // submit button has turned red; for example, the second call waits for 2.
        idleUntil(() -> ((ViewGroup) form.findViewById(R.id.ll_container_image)).getChildCount() == uploads
                && shadowOf(form.findViewById(R.id.tv_qrtj).getBackground()).getCreatedFromResId() == R.drawable.bg_round_red_new_3);
    }

    @Test
    public void pickedAndServedPicturesAreShownSwipedAndClosed() throws Exception {
        // Camera and storage permissions are granted before the form's picture dialog is used.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        Robolectric.buildActivity(MyActivity.class).setup().get().findViewById(R.id.yhfk).performClick();
        FeedbackActivity form = next(FeedbackActivity.class);
        form.findViewById(R.id.ll_feedbook_type).performClick();
        next(FeedbackTypeActivity.class).findViewById(R.id.tv_out_warehouse).performClick();
        ((EditText) form.findViewById(R.id.et_remark)).setText("条码模糊");
        addPicture(form, 1);
        addPicture(form, 2);

        ((ViewGroup) form.findViewById(R.id.ll_container_image)).getChildAt(0).findViewById(R.id.iv_pic).performClick();
        ShowBitmapPicActivity local = next(ShowBitmapPicActivity.class);
        ViewPager localPager = pager(local);
        // Tapping the first form picture opens a viewer with a single page, and tapping that page
        // closes the viewer.
        assertEquals(1, localPager.getAdapter().getCount());
        localPager.getChildAt(0).performClick();
        assertTrue(local.isFinishing());

        form.findViewById(R.id.tv_qrtj).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        RecyclerView list = next(FeedbackListActivity.class).findViewById(R.id.recycleView);
        // After the submit is confirmed, the feedback list shows 3 rows, and the first row's
        // detail is opened.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        FeedbackDetailActivity detail = next(FeedbackDetailActivity.class);
        // The wait ends once the second picture has a click listener, which is when both pictures
        // can be tapped.
        idleUntil(() -> detail.findViewById(R.id.iv_image2).hasOnClickListeners());

        // the detail hands each tapped picture to the viewer with those tapped before
        detail.findViewById(R.id.iv_image1).performClick();
        // The first tap starts a viewer whose imageUrl extra lies under the server's /upload/
        // path; fetching that URL directly must answer 200.
        String url = shadowOf(app()).getNextStartedActivity().getStringExtra("extra.imageUrl");
        assertTrue(url.startsWith(StubServer.baseUrl() + "/upload/"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        detail.findViewById(R.id.iv_image2).performClick();
        // The second tap opens two pages with the second one current, matching the comment above.
        ShowOriginPicActivity both = next(ShowOriginPicActivity.class);
        ViewPager pager = pager(both);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.shape_circle_white, dot(both, 1));
        // Moving to page 0 swaps the dots, so page 0 turns white and page 1 gray.
        pager.setCurrentItem(0);
        assertEquals(R.drawable.shape_circle_white, dot(both, 0));
        assertEquals(R.drawable.shape_circle_gray, dot(both, 1));
        // pager() runs again so the moved pager is laid out before its first page is tapped.
        pager(both).getChildAt(0).performClick();
        assertTrue(both.isFinishing());
    }
}
