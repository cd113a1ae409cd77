/*
 * Tests the feedback flow: validation on the form, submitting with a picture, the list of my
 * feedback, a thread with a reply, and load-more. Pictures are added through addPicture, which
 * fakes the album result and waits until the upload is shown and the submit button turns red.
 * submit then taps the button and confirms the dialog. Lists are read through row(...), which lays
 * the RecyclerView out first so that view holders exist.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.my.FeedbackActivity;
import com.example.xylogistics.my.FeedbackDetailActivity;
import com.example.xylogistics.my.FeedbackListActivity;
import com.example.xylogistics.my.FeedbackTypeActivity;
import com.example.xylogistics.my.MyActivity;
import com.google.gson.JsonObject;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback: type, text and pictures, my feedback list, the thread and a reply. */
public class FeedbackTest extends AppTest {

    /** Picks a picture from the album and waits until it is uploaded. */
    private void addPicture(FeedbackActivity form, int uploads) throws Exception {
        // The picker dialog needs camera and storage permissions granted before it offers the
        // album.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.ll_add_image).performClick();
        dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Also takes the album intent off the application's queue of started activities, so that
        // the next screen lookup does not see it.
        shadowOf(app()).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, MeTest.albumPicture(app()));
        // Two signals together mark the upload as done: the image container holds the expected
        // number of pictures, and the submit button's background is the red drawable.
        idleUntil(() -> ((android.view.ViewGroup) form.findViewById(R.id.ll_container_image)).getChildCount() == uploads
                && shadowOf(form.findViewById(R.id.tv_qrtj).getBackground()).getCreatedFromResId() == R.drawable.bg_round_red_new_3);
    }

    private void submit(FeedbackActivity form) throws Exception {
        form.findViewById(R.id.tv_qrtj).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
    }

    /** The list's row i, laid out. */
    private View row(RecyclerView list, int i) {
        // Without measure and layout, findViewHolderForAdapterPosition returns null. The
        // 2000-pixel height fits the few rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void newFeedbackWithTypeTextAndPictureIsListed() throws Exception {
        signIn();
        Robolectric.buildActivity(MyActivity.class).setup().get().findViewById(R.id.yhfk).performClick();
        FeedbackActivity form = next(FeedbackActivity.class);
        form.findViewById(R.id.tv_qrtj).performClick();
        // The form checks in a fixed order: type first, then text, then picture, as the three
        // toasts below show.
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_feedbook_type).performClick();
        // Tapping the tv_out_warehouse entry on the type screen sets the form's type label to the
        // text asserted next.
        next(FeedbackTypeActivity.class).findViewById(R.id.tv_out_warehouse).performClick();
        assertEquals("商品信息错误", text(form.getWindow().getDecorView(), R.id.tv_feedType));
        form.findViewById(R.id.tv_qrtj).performClick();
        assertEquals("请描述反馈问题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_remark)).setText("饼干的规格写错了");
        form.findViewById(R.id.tv_qrtj).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        addPicture(form, 1);
        submit(form);
        RecyclerView list = next(FeedbackListActivity.class).findViewById(R.id.recycleView);
        // After submitting, the list shows 3 rows, and the stored feedback is the fourth entry in
        // the stub data, at index 3.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        JsonObject stored = StubServer.data().list("feedbacks").get(3).getAsJsonObject();
        assertEquals("2", stored.get("backType").getAsString());
        String picture = stored.getAsJsonArray("imageList").get(0).getAsString();
        // The stored picture path must answer 200 on the stub server, which proves the upload was
        // linked to the feedback.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(StubServer.baseUrl() + picture).openConnection()).getResponseCode());
        assertEquals("反馈内容：饼干的规格写错了", text(row(list, 0), R.id.tv_content));
        // The third row, an older entry, shows the new-reply tip.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_new_tip).getVisibility());
    }

    @Test
    public void threadIsShownAndAnswered() throws Exception {
        signIn();
        RecyclerView list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get().findViewById(R.id.recycleView);
        // The list shows 2 rows here; row 1 opens the thread checked below.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).performClick();
        FeedbackDetailActivity thread = next(FeedbackDetailActivity.class);
        idleUntil(() -> text(thread.getWindow().getDecorView(), R.id.tv_name).equals("反馈类型：商品信息错误"));
        RecyclerView replies = thread.findViewById(R.id.recycleView);
        assertEquals(1, replies.getAdapter().getItemCount());
        // The thread has one entry and its reply button bar is visible.
        assertEquals(View.VISIBLE, thread.findViewById(R.id.ll_btn).getVisibility());

        thread.findViewById(R.id.tv_submit).performClick();
        FeedbackActivity form = next(FeedbackActivity.class);
        // Replying opens the same form with the thread's type already filled in.
        assertEquals("商品信息错误", text(form.getWindow().getDecorView(), R.id.tv_feedType));
        ((EditText) form.findViewById(R.id.et_remark)).setText("已刷新，显示正常");
        addPicture(form, 1);
        submit(form);
        FeedbackDetailActivity again = next(FeedbackDetailActivity.class);
        RecyclerView thread2 = again.findViewById(R.id.recycleView);
        idleUntil(() -> thread2.getAdapter().getItemCount() == 2);
        assertEquals("我的回复：已刷新，显示正常", text(row(thread2, 1), R.id.tv_content));
        // After the reply the thread holds 2 entries with the reply last, and the button bar is
        // hidden.
        assertEquals(View.GONE, again.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void loadingMoreAddsTheNextPageOnce() throws Exception {
        signIn();
        // Adds 20 copies of the first feedback with fresh ids, so that more rows exist than fit on
        // the first page.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = StubServer.data().list("feedbacks").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "fb-copy" + i);
            StubServer.data().list("feedbacks").add(copy);
        }
        FeedbackListActivity feedback = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        RecyclerView list = feedback.findViewById(R.id.recycleView);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) feedback.findViewById(R.id.swipe_container)).autoLoadMore();
        // The first page holds 20 rows, and one load-more brings the count to exactly 22.
        idleUntil(() -> list.getAdapter().getItemCount() == 22);
    }
}
