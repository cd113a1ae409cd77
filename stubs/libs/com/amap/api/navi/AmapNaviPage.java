/*
 * Stand-in for the AMap SDK's navigation page (a navigation device; not served by the registry).
 * It drives nowhere: it keeps the route asked for, and the page opens and closes at once, which
 * it tells the callback through onExitPage.
 */
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private AmapNaviParams lastRoute;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastRoute = params;
        Log.i("AmapNaviPage", "route to " + (params.getEnd() == null ? null : params.getEnd().getName()));
        if (callback != null) {
            callback.onExitPage(0);
        }
    }

    /** The route of the last navigation asked for. */
    public AmapNaviParams getLastRoute() {
        return lastRoute;
    }
}
