/*
 * Robolectric tests of the me tab and the screens it opens, all as a signed-in salesman. me()
 * signs in, builds MyActivity and waits until the header shows data from the server, so no click
 * races the first request. Web pages are checked through the URL last handed to a WebView, and
 * sub-screens through the screen each click starts. The avatar test returns a generated JPEG as
 * the album's answer, then reads the stored user record and the uploaded file back from the stub
 * server. The cancellation test relies on the isUnsubscribe flag in SpUtils, which changes what
 * the same row opens the second time.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.example.stubserver.StubServer;
import com.example.xylogistics.home.MessageNotificationActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.home.WebViewV2Activity;
import com.example.xylogistics.my.AboutUsSaleActivity;
import com.example.xylogistics.my.FeedbackActivity;
import com.example.xylogistics.my.ModifyPasswordActivity;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.my.MyQrCodeActivity;
import com.example.xylogistics.my.PersonalDetailsActivity;
import com.example.xylogistics.my.UnsubscribeActivity;
import com.example.xylogistics.my.UnsubscribeSuccessActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** The me tab: header, menu, guide and help pages, profile and avatar, cancellation, about. */
public class MeTest extends AppTest {

    /**
     * Robolectric records the URL given to the WebView without fetching it, so this is the address
     * the screen asked for.
     */
    private String loaded(WebViewV2Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** A picture in the album, as the gallery hands it back: a file Uri. */
    static Intent albumPicture(android.content.Context context) throws Exception {
        // Written to the app's cache directory so the returned file Uri points at a real,
        // decodable JPEG.
        File file = new File(context.getCacheDir(), "album.jpg");
        // A 40×40 solid red bitmap; its content does not matter, only that it encodes as a JPEG at
        // quality 90.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Only the data Uri is set, the way a gallery pick answers; the intent has no action.
        return new Intent().setData(Uri.fromFile(file));
    }

    private MyActivity me() throws Exception {
        signIn();
        MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Both header fields must be filled before returning, which shows the user and supplier
        // requests have completed.
        idleUntil(() -> text(me, R.id.name).equals("张业务") && text(me, R.id.tv_supplier_name).equals("城东商行"));
        return me;
    }

    @Test
    public void headerMenuGuideAndHelpPages() throws Exception {
        MyActivity me = me();
        me.findViewById(R.id.bzzx).performClick();
        assertEquals(ConstantsUrl.BZZX, loaded(next(WebViewV2Activity.class)));
        me.findViewById(R.id.xszl).performClick();
        WebViewV2Activity guide = next(WebViewV2Activity.class);
        assertEquals("帮助文档", text(guide, R.id.tv_title));
        // The guide URL must start with the stub server's base URL. The substring turns it into a
        // path, and "<" checks the reply is markup.
        assertTrue(post(loaded(guide).substring(StubServer.baseUrl().length()), "").contains("<"));

        // Each row pairs a menu item id with the screen its click must start. Object[][] lets ids
        // and classes share one table, hence the casts below.
        Object[][] rows = {{R.id.grxx, PersonalDetailsActivity.class}, {R.id.mmxg, ModifyPasswordActivity.class},
                {R.id.gywm, AboutUsSaleActivity.class}, {R.id.yhfk, FeedbackActivity.class}, {R.id.gg, MessageNotificationActivity.class}};
        for (Object[] row : rows) {
            me.findViewById((Integer) row[0]).performClick();
            // The cast from Object cannot be checked at compile time; the table is built with
            // activity classes only.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) row[1];
            next(screen);
        }
    }

    @Test
    public void profileAvatarFromTheAlbumAndCancellation() throws Exception {
        MyActivity me = me();
        me.findViewById(R.id.grxx).performClick();
        PersonalDetailsActivity profile = next(PersonalDetailsActivity.class);
        // The profile loads its fields from the server, so the account field is waited for before
        // the others are read.
        idleUntil(() -> text(profile, R.id.zh).equals("13800000001"));
        assertEquals("城东商行", text(profile, R.id.ssgys));
        assertEquals("女", text(profile, R.id.xb));

        // Both permissions are granted before the avatar tap, so no runtime permission request
        // stands between the tap and the chooser dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.ggtx).performClick();
        dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto).performClick();
        // Takes the intent the profile started for a result; it must be a gallery pick.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers RESULT_OK with the generated picture back to the profile, as if the gallery had
        // answered.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, albumPicture(app()));
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload is checked at its destination: the stub server's record for user 1001 now
        // holds an icon URL.
        String icon = StubServer.data().find("users", "userId", "1001").get("userIcon").getAsString();
        byte[] stored = new java.net.URL(icon).openStream().readAllBytes();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored file is the image that was
        // picked, not an error page.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {stored[0], stored[1]});

        // The first cancellation goes through the confirm screen, and confirming stores
        // isUnsubscribe in SpUtils.
        profile.findViewById(R.id.ll_unsubscribe).performClick();
        next(UnsubscribeActivity.class).findViewById(R.id.tv_sure).performClick();
        next(UnsubscribeSuccessActivity.class);
        assertTrue(SpUtils.getBooolean(app(), "isUnsubscribe", false));
        // With the flag stored, the same row skips confirmation and opens the success screen
        // directly.
        profile.findViewById(R.id.ll_unsubscribe).performClick();
        next(UnsubscribeSuccessActivity.class);
    }

    @Test
    public void aboutShowsVersionPagesAndQrCodes() throws Exception {
        MyActivity me = me();
        me.findViewById(R.id.gywm).performClick();
        AboutUsSaleActivity about = next(AboutUsSaleActivity.class);
        assertEquals("Version 1.0.0", text(about, R.id.bb));
        about.findViewById(R.id.ll_server_agreement).performClick();
        WebViewActivity terms = next(WebViewActivity.class);
        assertEquals(ConstantsUrl.YWYFWXY, shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        about.findViewById(R.id.ll_private_agreement).performClick();
        WebViewActivity privacy = next(WebViewActivity.class);
        assertEquals(ConstantsUrl.PRIVARCYINFO, shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        about.findViewById(R.id.ll_my_code).performClick();
        MyQrCodeActivity codes = next(MyQrCodeActivity.class);
        ViewPager pager = codes.findViewById(R.id.viewPager);
        // The pager holds two QR-code pages; the tip text follows the page shown, so it is checked
        // after moving to the second.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals("扫一扫 关注订阅号", text(codes, R.id.tv_tip));
    }
}
