/* Stub server for the xylogistics app: messages, notices, the me tab and feedback. */
package com.example.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Messages {
    private static final String APP = "/appCounterman";

    private Messages() {
    }

    static void register(final StubServer s) {
        // ORDER_NOTICE_READ: the order notice of that id (the user's own) is read; another id changes nothing.
        s.on(APP + "/orderNoticeRead", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonObject n = s.data.find("orderNotices", "id", call.str("id"));
            if (n != null && n.get("userId").getAsString().equals(userId)) {
                n.addProperty("read", 1);
            }
            return "";
        });
        // ORDER_NOTICE_READ2: the system notice noticeId, or with an empty noticeId all of them, read by this user.
        s.on(APP + "/my/updateNoticeIsRead", call -> {
            JsonPrimitive userId = new JsonPrimitive(call.user().get("userId").getAsString());
            for (JsonElement e : s.data.list("notices")) {
                JsonObject n = e.getAsJsonObject();
                if ((call.str("noticeId").isEmpty() || call.str("noticeId").equals(n.get("id").getAsString()))
                        && !n.getAsJsonArray("readBy").contains(userId)) {
                    n.getAsJsonArray("readBy").add(userId);
                }
            }
            return "";
        });
    }
}
