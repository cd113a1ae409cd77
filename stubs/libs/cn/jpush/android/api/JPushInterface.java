/*
 * Stand-in for the JPush SDK's JPushInterface (push service, not served by the registry).
 * It registers nothing with a push server: init gives this install a registration id, so the
 * app's login can send one. Pushes reach the app only as the broadcasts Jpush.MyReceiver handles.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains("rid")) {
            sp.edit().putString("rid", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).apply();
        }
    }

    /** The id init gave this install, or "" before init, as the real SDK answers before registering. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("rid", "");
    }
}
