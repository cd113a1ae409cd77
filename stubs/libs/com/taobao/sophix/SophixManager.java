/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (a patch service, not served by the registry).
 * There is no patch server: a query finds no patch and loads nothing.
 */
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        Log.i("Sophix", "no patch service: nothing to load");
    }
}
