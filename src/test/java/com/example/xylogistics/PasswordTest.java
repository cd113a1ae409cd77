/*
 * Covers changing the password on ModifyPasswordActivity and resetting it with an SMS code on
 * ForgetThePasswordActivity. Both paths end with a login under the new password. open() signs in
 * and stores userPhone before reaching the change screen through MyActivity, and the
 * forgotten-password screen is reached from there. Local input checks are asserted at once from
 * the latest toast; checks that need the stub server are waited for with idleUntil.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.my.ForgetThePasswordActivity;
import com.example.xylogistics.my.ModifyPasswordActivity;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.util.SpUtils;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Passwords: change it, or reset it by SMS, then log in with the new one. */
public class PasswordTest extends AppTest {

    private ModifyPasswordActivity open() throws Exception {
        signIn();
        // The forgotten-password screen shows this stored number in tv_phone, and the stub's SMS
        // record carries it as userLogin.
        SpUtils.setString(app(), "userPhone", "13800000001");
        MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
        me.findViewById(R.id.mmxg).performClick();
        return next(ModifyPasswordActivity.class);
    }

    private void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills ymm, xmm and cfxmm in that order, then taps btn_sure.
     */
    private void change(ModifyPasswordActivity screen, String old, String fresh, String again) {
        type(screen, R.id.ymm, old);
        type(screen, R.id.xmm, fresh);
        type(screen, R.id.cfxmm, again);
        screen.findViewById(R.id.btn_sure).performClick();
    }

    /** Logs in on the login screen the app opened, as the user types it. */
    private void logInWith(String password) throws Exception {
        // The login screen is the one the app started after the change, found with next; a
        // successful login ends on HomeSalesmanV3Activity.
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.ll_select).performClick();
        type(login, R.id.account_number, "13800000001");
        type(login, R.id.pwd_number, password);
        login.findViewById(R.id.btn_login).performClick();
        next(HomeSalesmanV3Activity.class);
    }

    @Test
    public void changeChecksTheInputThenLogsInAgain() throws Exception {
        ModifyPasswordActivity screen = open();
        // Each row holds the old password, the new one, the repeated new one and the expected
        // toast. Each row breaks one check while the rest pass; for example "abc12" has five
        // characters against the six-character minimum.
        String[][] cases = {{"abc12", "new456", "new456", "原密码不能少于6位"}, {"abc123", "new45", "new45", "新密码不能少于6位"},
                {"abc123", "新密码456", "新密码456", "新密码不能为中文"}, {"abc123", "new456", "new457", "新密码和重复新密码不一致"},
                {"abc123", "abc123", "abc123", "原密码和重复新密码一致"}};
        for (String[] c : cases) {
            change(screen, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // wrong1 has six characters and passes the local checks, so it reaches the stub. The
        // answer arrives asynchronously, hence idleUntil rather than an immediate assertion.
        change(screen, "wrong1", "new456", "new456");
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        change(screen, "abc123", "new456", "new456");
        idleUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        logInWith("new456");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        open().findViewById(R.id.wjjmm).performClick();
        ForgetThePasswordActivity screen = next(ForgetThePasswordActivity.class);
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        // Confirming before any code is requested only toasts.
        screen.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_yzm).performClick();
        idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent, the tv_yzm label turns into a countdown ending in 秒.
        idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_yzm)).getText().toString().endsWith("秒"));
        JsonElement sms = StubServer.data().list("smsCodes").get(0);
        assertEquals("13800000001", sms.getAsJsonObject().get("userLogin").getAsString());

        type(screen, R.id.et_password, "reset789");
        // Five digits are refused for length before anything is sent.
        type(screen, R.id.et_yzm, "12345");
        screen.findViewById(R.id.tv_sure).performClick();
        assertEquals("验证码长度有误", ShadowToast.getTextOfLatestToast());
        String code = sms.getAsJsonObject().get("code").getAsString();
        // Picks a six-digit code that differs from the real one: 111111 if the real code is
        // 000000, else 000000. This error shows in a dialog's content, not in a toast.
        type(screen, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.tv_sure).performClick();
        assertEquals("验证码错误", ((TextView) dialogWith(R.id.content).findViewById(R.id.content)).getText().toString());

        type(screen, R.id.et_yzm, code);
        screen.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        logInWith("reset789");
    }
}
