/* Stub server for the xylogistics app: messages, notices, the me tab and feedback. */
package com.example.stubserver;

import static com.example.stubserver.Data.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Random;

final class Messages {
    private static final String APP = "/appCounterman";
    private static final String ACCOUNT = "/appInterface";
    private static final Random RANDOM = new Random();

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
        registerMe(s);
    }

    /** The me tab: avatar, password, the SMS reset, feedback and the image upload. */
    private static void registerMe(final StubServer s) {
        // AVATAR_CHANGE: the picture (base64 JPEG in "images") kept as an upload, the user's icon from now on.
        s.on(ACCOUNT + "/avatarChange", call -> {
            JsonObject user = call.user();
            String id = s.data.nextId();
            s.data.uploads.put(id, Base64.getDecoder().decode(call.str("images")));
            user.addProperty("userIcon", StubServer.baseUrl() + Pages.UPLOADS + id);
            return "";
        });
        // PWD_CHANGE: the old password must be the user's; the new one holds from the next login.
        s.on(ACCOUNT + "/pwdChange", call -> {
            JsonObject user = call.user();
            if (!user.get("userPwd").getAsString().equals(call.str("oldpassword"))) {
                throw new StubServer.Fail(1, "原密码错误");
            }
            user.addProperty("userPwd", call.str("newpassword"));
            return "";
        });
        // CHECK_USER (no session: the password is forgotten): "sends" a 6-digit code to the account's
        // phone; the code is kept in "smsCodes", where a test reads what the phone would show.
        s.on(ACCOUNT + "/checkUser", call -> {
            if (s.data.find("users", "userLogin", call.str("userLogin")) == null) {
                throw new StubServer.Fail(1, "该账号不存在");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("checkId", s.data.nextId());
            sms.addProperty("userLogin", call.str("userLogin"));
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            s.data.list("smsCodes").add(sms);
            JsonObject result = new JsonObject();
            result.add("checkId", sms.get("checkId"));
            return result;
        });
        // CHECK_CODE: the code sent under checkId to that phone sets the new password, once; result "0" (the
        // login screen's reset reads it).
        s.on(ACCOUNT + "/checkCode", call -> {
            JsonObject sms = s.data.find("smsCodes", "checkId", call.str("checkId"));
            if (sms == null || !sms.get("userLogin").getAsString().equals(call.str("userLogin"))
                    || !sms.get("code").getAsString().equals(call.str("userCode"))) {
                throw new StubServer.Fail(1, "验证码错误");
            }
            s.data.list("smsCodes").remove(sms);
            s.data.find("users", "userLogin", call.str("userLogin")).addProperty("userPwd", call.str("newPassword"));
            return "0";
        });
        // COUNTERMAN_CREATE_USER_FEEDBACK: a new feedback of this user, with its type, text and pictures: upload
        // paths, or the pictures themselves (base64, the older my.UserFeedbackActivity), kept as uploads.
        s.on(APP + "/createUserFeedback", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", "fb-" + s.data.nextId());
            feedback.add("userId", call.user().get("userId"));
            feedback.addProperty("backType", call.str("backType"));
            feedback.addProperty("descInfo", call.str("descInfo"));
            JsonArray images = new JsonArray();
            for (JsonElement picture : JsonParser.parseString(call.str("imageList")).getAsJsonArray()) {
                images.add(Customers.picture(s, picture.getAsString()));
            }
            feedback.add("imageList", images);
            feedback.addProperty("createDate", now());
            feedback.add("replies", new JsonArray());
            s.data.list("feedbacks").add(feedback);
            return "";
        });
        // COUNTERMAN_GETUSERFEEDBACKLIST: the page asked for of this user's feedback, newest first;
        // isNew 1 while the thread ends with an answer of the service.
        s.on(APP + "/my/getUserFeedBackList", call -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : Paging.page(Paging.newestFirst(mine(s, call), "createDate"), call)) {
                JsonObject f = e.getAsJsonObject(), row = new JsonObject();
                for (String key : new String[] {"id", "backType", "descInfo", "createDate"}) {
                    row.add(key, f.get(key));
                }
                row.addProperty("isNew", answered(f) ? "1" : "0");
                data.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("data", data);
            return result;
        });
        // COUNTERMAN_GETUSERFEEDBACKDETAIL: one feedback and its thread, pictures as whole addresses;
        // replyOn 1 (the user may answer) once the service has answered last.
        s.on(APP + "/my/getUserFeedBackDetail", call -> {
            JsonObject f = feedback(s, call);
            JsonObject row = new JsonObject();
            for (String key : new String[] {"backType", "descInfo", "createDate"}) {
                row.add(key, f.get(key));
            }
            row.addProperty("replyOn", answered(f) ? 1 : 0);
            row.add("imageList", addresses(f.getAsJsonArray("imageList")));
            JsonArray replies = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("replies")) {
                JsonObject r = e.getAsJsonObject(), reply = new JsonObject();
                reply.add("replyUserId", r.get("userId"));
                reply.add("replyMessage", r.get("message"));
                reply.add("replyDate", r.get("date"));
                reply.add("replyImageList", addresses(r.getAsJsonArray("images")));
                replies.add(reply);
            }
            row.add("replyData", replies);
            JsonArray data = new JsonArray();
            data.add(row);
            JsonObject result = new JsonObject();
            result.add("data", data);
            return result;
        });
        // COUNTERMAN_PUTNEWREPLYMESAAGE: the user's answer in the thread of feedback id.
        s.on(APP + "/my/putNewReplyMesaage", call -> {
            JsonObject f = feedback(s, call);
            JsonObject reply = new JsonObject();
            reply.add("userId", f.get("userId"));
            reply.addProperty("message", call.str("message"));
            reply.addProperty("date", now());
            reply.add("images", JsonParser.parseString(call.str("imageUrl")));
            f.getAsJsonArray("replies").add(reply);
            JsonObject result = new JsonObject();
            result.add("backId", f.get("id"));
            return result;
        });
    }

    private static JsonArray mine(StubServer s, Call call) throws StubServer.Fail {
        String userId = call.user().get("userId").getAsString();
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.data.list("feedbacks")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                mine.add(e);
            }
        }
        return mine;
    }

    private static JsonObject feedback(StubServer s, Call call) throws StubServer.Fail {
        for (JsonElement e : mine(s, call)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(call.str("id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(1, "反馈不存在");
    }

    /** True when the last message of the thread is the service's. */
    private static boolean answered(JsonObject f) {
        JsonArray replies = f.getAsJsonArray("replies");
        return replies.size() > 0 && !replies.get(replies.size() - 1).getAsJsonObject().get("userId").equals(f.get("userId"));
    }

    /** Upload paths ("upload/12") as addresses the app can load. */
    private static JsonArray addresses(JsonArray paths) {
        JsonArray out = new JsonArray();
        for (JsonElement p : paths) {
            out.add(p.getAsString().startsWith("http") ? p.getAsString() : StubServer.baseUrl() + (p.getAsString().startsWith("/") ? "" : "/") + p.getAsString());
        }
        return out;
    }
}
