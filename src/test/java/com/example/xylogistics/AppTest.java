package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.home.HomeSalesmanV3Activity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.example.xylogistics.util.SpUtils;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Base of the app's tests: the stub server runs in this JVM and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        try {
            System.setProperty("xylogistics.server", StubServer.start());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The screen on top, for the pictures of -Dshots=DIR (run with -Drobolectric.graphicsMode=NATIVE). */
    private Activity top;
    @Rule
    public TestName name = new TestName();

    @Before
    public void resetServer() throws Exception {
        StubServer.reset();
        // an earlier test's order centre was never destroyed, so its static printer socket is dropped here as onDestroy would
        com.example.xylogistics.home.StoresTheOrder.btSocket = null;
        if (System.getProperty("shots") != null) {
            RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
            app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity activity) { top = activity; }
                public void onActivityCreated(Activity activity, Bundle state) { }
                public void onActivityStarted(Activity activity) { }
                public void onActivityPaused(Activity activity) { }
                public void onActivityStopped(Activity activity) { }
                public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                public void onActivityDestroyed(Activity activity) { }
            });
        }
        // FileProvider keeps the folders of the first test that used it; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // screens of earlier tests stay registered on the default EventBus; each test has its own
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Requests still in flight are dropped, so no answer reaches the next test. */
    @After
    public void stopRequests() throws Exception {
        if (top != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            StartAppTest.save(top.getWindow().getDecorView(), dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView(),
                    new File(System.getProperty("shots"), getClass().getSimpleName() + "." + name.getMethodName() + ".png"));
        }
        if (BaseApplication.getHttpQueue() != null) {
            BaseApplication.getHttpQueue().cancelAll(request -> true);
            BaseApplication.getHttpQueue().stop();
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, its clock included, until the condition holds (at most 10 s). */
    protected void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Logs the salesman in through the server's login, and stores the session as the login screen does. */
    protected void signIn() throws Exception {
        JSONObject result = new JSONObject(post("/appInterface/login", "userName=13800000001&userPwd=abc123")).getJSONObject("result");
        for (String key : new String[] {"token", "userKey", "userId", "userType", "userName"}) {
            SpUtils.setString(app(), key, result.getString(key));
        }
        SpUtils.setString(app(), "partnerId", result.getString("userId"));
        SpUtils.setBooolean(app(), "login", false);
    }

    /** A form POST to the stub server from the test itself; the answer's body. */
    protected static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The newest dialog on screen that holds the view, once it shows (waits at most 10 s). */
    protected Dialog dialogWith(int viewId) throws Exception {
        final Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the app to start the next screen, checks it is the expected one and creates it. */
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Signs in, builds the home screen, taps the tile and returns the screen it opens. */
    protected <T extends Activity> T open(int tile, Class<T> screen) throws Exception {
        signIn();
        Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get().findViewById(tile).performClick();
        return next(screen);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
