/*
 * Robolectric tests of the login screen, each on a fresh LoginActivity built before the test.
 * Every test fills the phone and password fields through submit() and then checks one kind of
 * result. Local validation shows up in toasts. Server errors appear in a dialog. A successful
 * login stores its session in SpUtils and moves on to the next started screen. The tests also
 * check that refusing a second account keeps an existing session untouched, and they cover the
 * show/hide, clear and agreement-page controls.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xylogistics.home.HomePasswordActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.stubserver.StubServer;
import com.example.xylogistics.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in. */
public class LoginTest extends AppTest {
    /**
     * Rebuilt before every test, so ticked boxes and typed text never carry over from one test to
     * the next.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        // setup() runs create, start and resume, so the views exist and react to performClick.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types both fields and presses login, but never ticks ll_select. Tests that need the request
     * sent tick it first; without it the screen stops at the agreement toast.
     */
    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.account_number)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_number)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void salesmanLogsInAndReachesHome() throws Exception {
        // Ticks the agreement box. The second test shows that without it nothing past the
        // agreement check runs.
        login.findViewById(R.id.ll_select).performClick();
        // Turns on remember-password, which is why the password is expected in SpUtils below.
        login.findViewById(R.id.ll_remember_password).performClick();
        submit("13800000001", "abc123");
        next(HomeSalesmanV3Activity.class);
        // A non-empty token proves the server's login answer was saved, not just that the screen
        // changed.
        assertFalse(SpUtils.getString(app(), "token", "").isEmpty());
        assertEquals("abc123", SpUtils.getString(app(), "password", ""));
        // The login screen finishes itself after opening home, so it is not left behind in the
        // back stack.
        assertTrue(login.isFinishing());
    }

    @Test
    public void theScreenChecksItsInputBeforeSending() {
        // Valid input is still refused here because the agreement check comes before any field
        // check.
        submit("13800000001", "abc123");
        assertEquals("您需要同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.ll_select).performClick();
        // Each row is phone, password and expected toast, and each row breaks exactly one rule.
        // The rules run in this order: empty phone, phone length (10 digits is refused), empty
        // password, password length (3 characters is refused), and Chinese characters. The last
        // password is long enough, so only the Chinese-character rule catches it.
        String[][] cases = {{"", "abc123", "手机号码不能为空"}, {"1380000000", "abc123", "手机号码长度有误"},
                {"13800000001", "", "密码不能为空"}, {"13800000001", "abc", "密码长度有误"}, {"13800000001", "abc密码123", "密码不能为中文"}};
        for (String[] c : cases) {
            submit(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndOtherAccountsAreRefused() throws Exception {
        login.findViewById(R.id.ll_select).performClick();
        // This password passes every local check, so the refusal comes from the server and is
        // shown in a dialog's content view, not a toast.
        submit("13800000001", "wrong99");
        assertEquals("账号或密码错误", ((TextView) dialogWith(R.id.content).findViewById(R.id.content)).getText().toString());

        // The second account's refusal arrives only after a server round trip, so the toast is
        // waited for rather than read at once.
        submit("13800000002", "abc123");
        idleUntil(() -> "请登录业务账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusedDriverLoginLeavesTheSalesmansSessionAsItWas() throws Exception {
        // signIn leaves a salesman session in SpUtils; its token is kept to compare after the
        // refused attempt.
        signIn();
        String token = SpUtils.getString(app(), "token", "");
        // The agreement is ticked so the second account's request really reaches the server.
        login.findViewById(R.id.ll_select).performClick();
        submit("13800000002", "abc123");
        idleUntil(() -> "请登录业务账号".equals(ShadowToast.getTextOfLatestToast()));
        // The token, userId and userType must all keep their earlier values: a refused login must
        // not overwrite any part of the saved session.
        assertEquals(token, SpUtils.getString(app(), "token", ""));
        assertEquals("1001", SpUtils.getString(app(), "userId", ""));
        assertEquals("4", SpUtils.getString(app(), "userType", ""));
    }

    @Test
    public void showHidePasswordClearNumberForgotAndAgreementPages() throws Exception {
        EditText phone = login.findViewById(R.id.account_number);
        EditText password = login.findViewById(R.id.pwd_number);
        // Some text is typed so the clear button has something to remove.
        phone.setText("138");
        // password_y toggles masking: the first click shows plain text, the second puts
        // PasswordTransformationMethod back.
        login.findViewById(R.id.password_y).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.password_y).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.name_x).performClick();
        assertEquals("", phone.getText().toString());

        // This link must start HomePasswordActivity.
        login.findViewById(R.id.password).performClick();
        next(HomePasswordActivity.class);
        login.findViewById(R.id.ys_xy).performClick();
        // ys_xy opens WebViewActivity, whose WebView is checked for the privacy URL it was told to
        // load.
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals(ConstantsUrl.PRIVARCYINFO, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Stripping the stub server's base URL leaves the path. Posting to that path proves the
        // URL points at a page the server really serves with the policy text.
        assertTrue(post(ConstantsUrl.PRIVARCYINFO.substring(StubServer.baseUrl().length()), "").contains("隐私政策"));
    }
}
