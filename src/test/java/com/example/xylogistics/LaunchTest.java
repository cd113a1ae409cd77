/*
 * Checks which screen the launch activity leads to, depending on flags kept in SpUtils. A first
 * launch shows the agreement dialog, and accepting it leads to the guide, whose start button opens
 * login and stores if_xingshou as false. Refusing the agreement finishes the activity. Later
 * launches go to login, or to the salesman home with the flags and userType set as below.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.MainActivity;
import com.example.xylogistics.home.NewhandActivity;
import com.example.xylogistics.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

/** The app's start: agreement, version check, guide, login or home. */
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsAgreementThenGuideThenLogin() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog agreement = dialogWith(R.id.tv_sure);
        agreement.findViewById(R.id.tv_sure).performClick();
        // Accepting the agreement must leave JPush with a non-empty registration id.
        assertFalse(JPushInterface.getRegistrationID(app()).isEmpty());

        NewhandActivity guide = next(NewhandActivity.class);
        View start = guide.findViewById(R.id.btn_start);
        // The start button stays invisible until the pager reaches page index 2.
        assertEquals(View.INVISIBLE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.vp_pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        next(LoginActivity.class);
        // Tapping start stores if_xingshou as false, the flag later launches read.
        assertFalse(SpUtils.getBooolean(app(), "if_xingshou", true));
    }

    @Test
    public void refusingTheAgreementClosesTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialogWith(R.id.tv_cancel).findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterLaunchGoesToLoginOrToHomeWhenLoggedIn() throws Exception {
        // With if_xingshou false, the launch goes straight to login with no guide.
        SpUtils.setBooolean(app(), "if_xingshou", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        next(LoginActivity.class);

        SpUtils.setBooolean(app(), "if_xingshou", false);
        SpUtils.setBooolean(app(), "login", false);
        // With these flags and userType "4", the launch opens HomeSalesmanV3Activity.
        SpUtils.setString(app(), "userType", "4");
        Robolectric.buildActivity(MainActivity.class).setup();
        next(HomeSalesmanV3Activity.class);
    }
}
