/* Stub server for the xylogistics app: the version check and the account endpoints. */
package com.example.stubserver;

import com.google.gson.JsonObject;

final class Accounts {
    private static final String APP = "/appCounterman";

    private Accounts() {
    }

    static void register(final StubServer s) {
        // ANDROID: type 1 with the update's text, package URL and version when data.json names a
        // newer version than the app sent, else type 0.
        s.on(APP + "/androidCounterman", call -> {
            JsonObject app = s.data.object("app");
            JsonObject result = new JsonObject();
            boolean newer = compareVersions(app.get("version").getAsString(), call.str("version")) > 0;
            result.addProperty("type", newer ? 1 : 0);
            if (newer) {
                result.addProperty("explain", app.get("explain").getAsString());
                result.addProperty("url", StubServer.baseUrl() + app.get("url").getAsString());
                result.addProperty("version", app.get("version").getAsString());
            }
            return result;
        });
    }

    /** Dotted versions compared number by number: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
