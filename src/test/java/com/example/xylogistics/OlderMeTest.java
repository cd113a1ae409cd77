/*
 * Robolectric tests of the older me screens. Web screens are checked through the WebView's last
 * URL or the title and url extras of WebViewActivity, and each page is also fetched from the stub
 * server to prove it is served. The password forms report local rule breaks in toasts and a wrong
 * old password in a dialog. A successful change opens LoginActivity and stores the new password in
 * the stub users. Feedback and avatar upload pick a picture through
 * OlderStoresTest.fromAlbumPicked. The date page is driven by synthetic touches on its PickerView,
 * and the last test only opens the five sophix screens.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.home.HomePasswordActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.MessageActivity;
import com.example.xylogistics.home.UserAgreementActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.my.AboutUsActivity;
import com.example.xylogistics.my.AccountSecurityActivity;
import com.example.xylogistics.my.ForgetThePasswordActivity;
import com.example.xylogistics.my.UserFeedbackActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.views.PickerView;
import com.example.xylogistics.wd.AboutusActivity;
import com.example.xylogistics.wd.MonoCalendarActivity;
import com.example.xylogistics.wd.PasswordchangeActivity;
import com.example.xylogistics.wd.PersonalInformationActivity;
import com.example.xylogistics.wd.SettingAtivity;
import com.example.xylogistics.wd.UserfeedbackActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The older me screens: messages, settings, about, agreements, password, feedback, profile, dates. */
public class OlderMeTest extends AppTest {

    /**
     * Reads the whole response body from the URL as UTF-8 text.
     */
    private static String page(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The web page the next started screen shows, checked to be served. */
    private String nextPage(String title) throws Exception {
        // The click just made must start WebViewActivity; its title extra is the page name the
        // user sees.
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(title, web.getIntent().getStringExtra("title"));
        String url = web.getIntent().getStringExtra("url");
        // Fetches the url extra itself; an h3 heading shows the server returned a real page, not
        // an error.
        assertTrue(page(url).contains("<h3>"));
        return url;
    }

    @Test
    public void messagesShowTheAnnouncementsAndTheUsersMessages() throws Exception {
        signIn();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        WebView web = messages.findViewById(R.id.web_view);
        // The announcements page is loaded as soon as the screen opens.
        assertEquals(ConstantsUrl.GG, shadowOf(web).getLastLoadedUrl());
        assertTrue(page(ConstantsUrl.GG).contains("春节配送安排"));
        messages.findViewById(R.id.xx).performClick();
        // The messages tab appends the signed-in user's id, 1001, to XX.
        assertEquals(ConstantsUrl.XX + "1001", shadowOf(web).getLastLoadedUrl());
        assertTrue(page(ConstantsUrl.XX + "1001").contains("好又多便利店的销售单已配送完成"));
    }

    @Test
    public void settingsOpenTheGuideHelpAndALocalFeedbackForm() throws Exception {
        signIn();
        SettingAtivity settings = Robolectric.buildActivity(SettingAtivity.class).setup().get();
        settings.findViewById(R.id.xszl).performClick();
        assertEquals(ConstantsUrl.YWYXSZN, nextPage("新手指南"));
        settings.findViewById(R.id.bzzx).performClick();
        assertEquals(ConstantsUrl.BZZX, nextPage("帮助中心"));
        settings.findViewById(R.id.gywm).performClick();
        // The about screen shows the version name that AppUtils reads for the app.
        assertEquals(AppUtils.getVersionName(app()), text(next(AboutusActivity.class), R.id.bb));
        settings.findViewById(R.id.yhfk).performClick();
        UserfeedbackActivity feedback = next(UserfeedbackActivity.class);
        // Submitting with nothing typed still succeeds, and the toast is read straight after the
        // click with no waiting.
        feedback.findViewById(R.id.btn_tj).performClick();
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutListsTheThreeAgreementsAndThePrivacyGuide() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // This about screen puts "V" before the version name.
        assertEquals("V" + AppUtils.getVersionName(app()), text(about, R.id.bb));
        about.findViewById(R.id.ys_xy).performClick();
        assertEquals(ConstantsUrl.PRIVARCYINFO, nextPage("隐私保护指引"));
        about.findViewById(R.id.uer_xy).performClick();
        UserAgreementActivity agreements = next(UserAgreementActivity.class);
        agreements.findViewById(R.id.sjxy).performClick();
        assertEquals(ConstantsUrl.SJFWXY, nextPage("司机服务协议"));
        agreements.findViewById(R.id.mdxy).performClick();
        assertEquals(ConstantsUrl.MDFWXY, nextPage("门店服务协议"));
        agreements.findViewById(R.id.ywyxy).performClick();
        assertEquals(ConstantsUrl.YWYFWXY, nextPage("业务员服务协议"));
    }

    /**
     * Sets fields[i] to values[i]; values must have at least as many entries as fields.
     */
    private static void type(Activity screen, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
    }

    @Test
    public void accountSecurityChecksThePasswordsThenChangesIt() throws Exception {
        signIn();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        int[] fields = {R.id.ymm, R.id.xmm, R.id.cfxmm};
        // Each row is old, new and repeated password plus the expected toast, and each breaks one
        // local rule. The rules are: old shorter than 6, new containing Chinese, repeat not
        // matching, and new equal to old.
        String[][] refused = {{"abc12", "abc456", "abc456", "原密码不能少于6位"}, {"abc123", "新密码abcd", "新密码abcd", "新密码不能为中文"},
                {"abc123", "abc456", "abc457", "新密码和重复新密码不一致"}, {"abc123", "abc123", "abc123", "原密码和重复新密码一致"}};
        for (String[] r : refused) {
            type(security, fields, r[0], r[1], r[2]);
            security.findViewById(R.id.tb_submit).performClick();
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // The wrong old password passes every local rule, so the server rejects it and the message
        // appears in a dialog.
        type(security, fields, "abc000", "abc456", "abc456");
        security.findViewById(R.id.tb_submit).performClick();
        Dialog error = dialogWith(R.id.content);
        assertEquals("原密码错误", ((TextView) error.findViewById(R.id.content)).getText().toString());
        // Dismissed so the next submit's outcome is not mixed up with the error dialog.
        error.dismiss();
        type(security, fields, "abc123", "abc456", "abc456");
        security.findViewById(R.id.tb_submit).performClick();
        // After a successful change the screen sends the user back to LoginActivity, and the stub
        // user record holds the new password.
        next(LoginActivity.class);
        assertEquals("abc456", StubServer.data().find("users", "userId", "1001").get("userPwd").getAsString());
        security.findViewById(R.id.wjjmm).performClick();
        next(ForgetThePasswordActivity.class);
    }

    @Test
    public void olderPasswordChangeChecksThenChangesAndOffersTheSmsReset() throws Exception {
        signIn();
        PasswordchangeActivity change = Robolectric.buildActivity(PasswordchangeActivity.class).setup().get();
        int[] fields = {R.id.dqmm, R.id.xmm, R.id.qrxmm};
        // All fields empty: the current-password check is the first to fire.
        type(change, fields, "", "", "");
        change.findViewById(R.id.btn_tj).performClick();
        assertEquals("当前密码不能为空", ShadowToast.getTextOfLatestToast());
        // Here only the two new passwords differ.
        type(change, fields, "abc123", "abc456", "abc789");
        change.findViewById(R.id.btn_tj).performClick();
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, fields, "abc123", "abc456", "abc456");
        change.findViewById(R.id.btn_tj).performClick();
        next(LoginActivity.class);
        assertEquals("abc456", StubServer.data().find("users", "userId", "1001").get("userPwd").getAsString());
        change.findViewById(R.id.ll_forget_password).performClick();
        next(HomePasswordActivity.class);
    }

    @Test
    public void userFeedbackNeedsTextAndAPictureThenIsStored() throws Exception {
        signIn();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        // Submitting with no description is refused first; after text is entered, the missing
        // picture is refused next.
        feedback.findViewById(R.id.tv_sure).performClick();
        assertEquals("请描述您遇到的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_remark)).setText("扫码后商品数量不对");
        feedback.findViewById(R.id.tv_sure).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        OlderStoresTest.fromAlbumPicked(this, feedback, R.id.ll_add_pic);
        // One picked picture leaves two child views in the picture container.
        assertEquals(2, ((LinearLayout) feedback.findViewById(R.id.ll_container_pic)).getChildCount());
        feedback.findViewById(R.id.tv_sure).performClick();
        // Submission waits on the server, so the test waits for the screen to finish before
        // reading the toast.
        idleUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The newest stored feedback is the last entry of the stub server's feedbacks list.
        JsonObject stored = StubServer.data().list("feedbacks").get(StubServer.data().list("feedbacks").size() - 1).getAsJsonObject();
        assertEquals("扫码后商品数量不对", stored.get("descInfo").getAsString());
        String picture = stored.getAsJsonArray("imageList").get(0).getAsString();
        // The stored picture path must be served back with HTTP 200.
        assertEquals(200, ((java.net.HttpURLConnection) new URL(StubServer.baseUrl() + picture).openConnection()).getResponseCode());
    }

    @Test
    public void profileShowsTheAccountAndChangesTheAvatar() throws Exception {
        signIn();
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        idleUntil(() -> "13800000001".equals(text(profile, R.id.zh)));
        assertEquals("城东商行", text(profile, R.id.gys));
        assertEquals("业务员名称", text(profile, R.id.tv_name));
        assertEquals("女", text(profile, R.id.txsex));
        OlderStoresTest.fromAlbumPicked(this, profile, R.id.ggtx);
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new icon URL points under the server's /upload/ path.
        assertTrue(StubServer.data().find("users", "userId", "1001").get("userIcon").getAsString().contains("/upload/"));
    }

    /** Swipes the picker's year column up by the number of years. */
    private static void addYears(PickerView picker, int years) {
        // Given a 600×500 size so the picker can handle touches; each gesture starts at y = 250,
        // the vertical middle.
        picker.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 600, 500);
        long t = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        // Drags up by 100 px per year plus 10; for one year the finger goes from y = 250 to y =
        // 140.
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 250 - 100 * years - 10, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 250 - 100 * years - 10, 0));
    }

    @Test
    public void dateRangePageNeedsAStartNotAfterTheEnd() throws Exception {
        MonoCalendarActivity dates = Robolectric.buildActivity(MonoCalendarActivity.class,
                new Intent(app(), MonoCalendarActivity.class).putExtra("type", "1")).setup().get();
        // Pressing done with no start date chosen is refused.
        dates.findViewById(R.id.rlwc).performClick();
        assertEquals("开始日期不能为空", ShadowToast.getTextOfLatestToast());
        dates.findViewById(R.id.qsrq).performClick();
        PickerView picker = dates.findViewById(R.id.pv_time);
        // Moving the start forward one year puts it after the end date, which the next press
        // refuses.
        addYears(picker, 1);
        dates.findViewById(R.id.rlwc).performClick();
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        dates.findViewById(R.id.jsrq).performClick();
        // The end date is moved by the same one-year drag, after which the two texts match from
        // their fifth character on.
        addYears(picker, 1);
        assertEquals(text(dates, R.id.qsrq).substring(4), text(dates, R.id.jsrq).substring(4));
        dates.findViewById(R.id.rlwc).performClick();
        assertTrue(dates.isFinishing());
        // A valid range finishes the page with RESULT_OK and returns the shown dates as the qsrq
        // and jsrq extras.
        assertEquals(Activity.RESULT_OK, shadowOf(dates).getResultCode());
        assertEquals(text(dates, R.id.qsrq), shadowOf(dates).getResultIntent().getStringExtra("qsrq"));
        assertEquals(text(dates, R.id.jsrq), shadowOf(dates).getResultIntent().getStringExtra("jsrq"));
    }

    @Test
    public void hotFixPlaceholderScreensOpen() throws Exception {
        // Each of the five screens must set up and have its window's decor view shown.
        for (Class<? extends Activity> c : java.util.Arrays.asList(com.example.xylogistics.sophix.Sophix1Activity.class,
                com.example.xylogistics.sophix.Sophix2Activity.class, com.example.xylogistics.sophix.Sophix3Activity.class,
                com.example.xylogistics.sophix.Sophix4Activity.class, com.example.xylogistics.sophix.Sophix5Activity.class)) {
            assertTrue(Robolectric.buildActivity(c).setup().get().getWindow().getDecorView().isShown());
        }
    }
}
