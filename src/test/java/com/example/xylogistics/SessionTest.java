/*
 * Checks sessions against the stub server: moving through the four tab screens, logging out, and
 * starting with a token the server no longer knows. The tab test follows the chain of screens
 * through next, clicking each tab on the screen that was started last. The log-out test stores the
 * push alias preference itself before logging out, then checks that the stored token, the alias
 * and the server's session are all gone.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.example.stubserver.StubServer;
import com.example.xylogistics.home.AreaActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The tab bar, log out and an expired session. */
public class SessionTest extends AppTest {

    @Test
    public void tabBarOpensTheFourTabScreens() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_home_order).performClick();
        StoresTheOrder orders = next(StoresTheOrder.class);
        // Leaving the home screen through a tab finishes it, rather than keeping it under the next
        // screen.
        assertTrue(home.isFinishing());
        idleUntil(() -> ((ListView) orders.findViewById(R.id.order_list)).getAdapter().getCount() > 0);
        orders.findViewById(R.id.ll_home_data).performClick();
        AreaActivity area = next(AreaActivity.class);
        // The area map counts as loaded once it shows more than one marker.
        idleUntil(() -> ((MapView) area.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() > 1);
        area.findViewById(R.id.ll_home_me).performClick();
        MyActivity me = next(MyActivity.class);
        idleUntil(() -> "张业务".equals(((TextView) me.findViewById(R.id.name)).getText().toString()));
        me.findViewById(R.id.ll_home_pager).performClick();
        next(HomeSalesmanV3Activity.class);
    }

    @Test
    public void logOutEndsTheSessionAndRemovesThePushAlias() throws Exception {
        signIn();
        // The token is read before logging out, so the server can be asked afterwards whether that
        // session still exists.
        String token = SpUtils.getString(app(), "token", "");
        MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
        idleUntil(() -> "张业务".equals(((TextView) me.findViewById(R.id.name)).getText().toString()));
        // the login screen set the alias and tags; logging out removes them
        app().getSharedPreferences("jpush_tag_alias", Context.MODE_PRIVATE).edit().putString("alias", "1001").apply();
        me.findViewById(R.id.exit).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        next(LoginActivity.class);
        assertEquals("", SpUtils.getString(app(), "token", "x"));
        assertFalse(app().getSharedPreferences("jpush_tag_alias", Context.MODE_PRIVATE).contains("alias"));
        assertFalse(StubServer.data().hasSession(token));
    }

    @Test
    public void anExpiredTokenLeadsBackToTheLoginScreenAndClosesTheOthers() throws Exception {
        // With a token the server rejects, building the home screen sends the app to the login
        // screen with relogin set to "1", and the home screen is finished.
        SpUtils.setString(app(), "token", "expired");
        Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        LoginActivity login = next(LoginActivity.class);
        assertEquals("1", login.getIntent().getStringExtra("relogin"));
        assertTrue(home.isFinishing());
    }
}
