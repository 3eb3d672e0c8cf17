/*
 * Answers messages from the game bridge. handleAsyncMsg chooses a reply method by message type and
 * pulls typed fields out of the message map with the as-helpers. Each reply is built as a
 * key-value map and passed back through the MessageSender under a callback name, with message id
 * 0. A stage 7 or 8 onGameComeTo message instead tells the sender, on the UI thread, that the game
 * is ready. User info, device info and image bytes are fixed values rather than data read from the
 * device.
 */
package com.fentezo.games.message;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lib.lua.NativeBridgeHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler {
    private Activity activity;
    private MessageSender listener;
    public MessageHandler(MessageSender listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }
    /**
     * Synchronous requests get no answer: every type is only logged, and null is returned.
     */
    public Object handleSyncMsg(String type, Map<String, Object> msg, int messageId) {
        Log.d("MessageHandler", "handleSyncMsg: " + type);
        return null;
    }

    /**
     * msg must be non-null. Every type except gameLoadDataFromLocal is matched exactly and
     * case-sensitively, and unknown types are only logged.
     */
    public void handleAsyncMsg(String type, Map<String, Object> msg, int messageId) {
        Log.d("MessageHandler", "handleAsyncMsg: " + type);
        if ("onGameComeTo".equals(type)) {
            onGameEnter(asString(msg.get("context")), asLong(msg.get("seqId")), asInt(msg.get("stage")),
                    asVector(msg.get("args")));
            return;
        }

        if ("getDeviceInfoFromApp".equals(type)) {
            replyDeviceInfo(asString(msg.get("context")), asLong(msg.get("seqId")), asVector(msg.get("args")));
        } else if ("getUserInfoFromApp".equals(type)) {
            sendUserInfo(asString(msg.get("context")), asLong(msg.get("seqId")), asVector(msg.get("args")));
        } else if ("getInfoFromApp".equals(type)) {
            replyInfo(asString(msg.get("context")), asLong(msg.get("seqId")), asVector(msg.get("args")));
        } else if ("getImageData".equals(type)) {
            sendImageData(asString(msg.get("context")),
                    asString(msg.get("fileUrl")), asInt(msg.get("scaleWidth")), asInt(msg.get("scaleHeight")));
        } else if ("sendGameEventToApp".equals(type)) {
            sendGameEvent(asString(msg.get("context")),
                    asLong(msg.get("seqId")), asInt(msg.get("event")), asVector(msg.get("args")));
        } else if ("testCallApp".equals(type)) {
            // The reply holds the literal names context, seqId and jsonData as its own values,
            // whatever the message held.
            Log.d("MessageHandler", "testCallApp: " + msg.get("0"));
            Map<String, Object> map = NativeBridgeHelper.createMapByParamsWithStringKey(
                    new String[]{"context", "seqId", "jsonData"},
                    "context", "seqId", "jsonData");
            listener.sendMessage("appGetUserInfoCallback", map, 0);
        } else if ("gameLoadDataFromLocal".equalsIgnoreCase(type)) {
            // objKey is cast directly, so a non-string value throws ClassCastException, and a
            // missing one is sent back as null.
            String objKey = (String) msg.get("objKey");
            Log.d("MessageHandler", "gameLoadDataFromLocal: " + objKey);
            String context = asString(msg.get("context"));

            Map<String, Object> map = new HashMap<>();
            map.put("context", context);
            map.put("loadedKey", objKey);
            // Success is reported without any data being loaded.
            map.put("success", true);
            listener.sendMessage("appLoadDataCallback", map, 0);
        }
    }

    /**
     * These helpers return null or -1 when a field is missing or holds another type. For example,
     * an Integer seqId gives -1 from asLong, indistinguishable from an absent one.
     */
    public static Vector<String> asVector(Object o) {
        if (o == null || !(o instanceof Vector)) {
            return null;
        }
        // The cast is unchecked, so the elements are never verified to be strings.
        return (Vector<String>)o;
    }

    public static String asString(Object o) {
        if (o == null || !(o instanceof String)) {
            return null;
        }
        return (String)o;
    }

    public static long asLong(Object o) {
        if (o == null || !(o instanceof Long)) {
            return -1;
        }
        return (Long)o;
    }
    public static int asInt(Object o) {
        if (o == null || !(o instanceof Integer)) {
            return -1;
        }
        return (Integer)o;
    }

    public void onGameEnter(String context, long seqId, int stage, Vector<String> args) {
        Log.d("MessageHandler", "onGameComeTo: context=" + context + " seqId=" + seqId + " stage=" + stage + " args=" + args);
        // Only stages 7 and 8 count as ready. Other stages, including -1 from a missing field, are
        // just logged. runOnUiThread hands the listener call to the UI thread, whichever thread
        // delivered the message.
        if (stage == 8 || stage == 7) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onGameReady();
                }
            });
        }
    }

    public void sendUserInfo(String context, long seqId, Vector<String> args) {
        Log.d("MessageHandler", "getUserInfoFromApp: context=" + context + " seqId=" + seqId + " args=" + args);
        JSONArray jsonArray = new JSONArray();
        try {
            // One object is built per id; for example, seqId 5 gives
            // [{"UserInfo":5},{"UserInfo":6}].
            JSONObject object1 = new JSONObject();
            object1.put("UserInfo", seqId);
            jsonArray.put(object1);

            JSONObject object2 = new JSONObject();
            object2.put("UserInfo", seqId+1);
            jsonArray.put(object2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the built array is replaced by a fixed guest profile
        String jsonStr = jsonArray.toString();
        jsonStr = "[{\"avatar\":\"https://assets.example/ikxd/00000000000000000000000000000000/guest_1.png\",\"birthday\":\"2007-01-01\",\"hideLocation\":0,\"nick\":\"guest0001\",\"sex\":0,\"uid\":100000001,\"vid\":100000002,\"zodiac\":0}]";
        // The request's context and seqId are echoed alongside the profile JSON, with the keys and
        // values passed in the same order.
        Map<String, Object> map = NativeBridgeHelper.createMapByParamsWithStringKey(
                new String[]{"context", "seqId", "jsonData"},
                context, seqId, jsonStr);
        listener.sendMessage("appGetUserInfoCallback", map, 0);
    }

    public void sendImageData(String context, String fileUrl, int scaleWidth, int scaleHeight) {
        Log.d("MessageHandler", "getImageData: context=" + context + " url=" + fileUrl + " w=" + scaleWidth + " h=" + scaleHeight);
        // Without an activity no reply is sent, so the game gets no callback. The other reply
        // methods that check activity behave the same way.
        if (activity == null) {
            Log.w("MessageHandler", "getImageData: mActivity is null");
            return;
        }
        // The scale sizes are unused. The image data is a fixed 20-byte array holding 0 through
        // 19, sent back with the requested url.
        byte b[] = new byte[20];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte)i;
        }
        Map<String, Object> map = NativeBridgeHelper.createMapByParamsWithStringKey(
                new String[]{"context", "imageUrl", "imageData"},
                context, fileUrl, b);
        listener.sendMessage("appGetImageDataCallback", map, 0);
    }

    public void sendGameEvent(String context, long seqId, int event, Vector<String> args) {
        Log.d("MessageHandler", "sendGameEventToApp: context=" + context + " seqId=" + seqId + " event=" + event + " args=" + args);
        if (activity == null) {
            Log.w("MessageHandler", "sendGameEventToApp: mActivity is null");
            return;
        }
        // Event 3 gives { "event":"3"}, with the number quoted as a string, while the separate
        // event field stays an int.
        String jsonData = "{ \"event\":\"" + event + "\"}";
        Map<String, Object> map = NativeBridgeHelper.createMapByParamsWithStringKey(
                new String[]{"context", "seqId", "event", "jsonData"},
                context, seqId, event, jsonData);
        listener.sendMessage("appSentEventToGame", map, 0);
    }


    public void replyInfo(String context, long seqId, Vector<String> args) {
        Log.d("MessageHandler", "getInfoFromApp: context=" + context + " seqId=" + seqId + " args=" + args);
        if (activity == null) {
            Log.w("MessageHandler", "getInfoFromApp: mActivity is null");
            return;
        }
        // seqId 42 gives { "getInfoFromApp":"42"}, and a missing seqId appears as "-1".
        String jsonData = "{ \"" + "getInfoFromApp" + "\":\"" + seqId + "\"}";

        Map<String, Object> map = NativeBridgeHelper.createMapByParamsWithStringKey(
                new String[]{"context", "seqId", "jsonData"},
                context, seqId, jsonData);

        listener.sendMessage("appGetInfoFromAppCallback", map, 0);

    }

    public void replyDeviceInfo(String context, long seqId, Vector<String> args) {
        Log.d("MessageHandler", "getDeviceInfoFromApp: context=" + context + " seqId=" + seqId + " args=" + args);
        if (activity == null) {
            Log.w("MessageHandler", "getDeviceInfoFromApp: mActivity is null");
            return;
        }
        // This seqId-based JSON is overwritten at once by the fixed block below.
        String jsonData = "{ \"" + "deviceInfo" + "\":\"" + seqId + "\"}";

        // The fixed device description holds the app version, device id and name, system version,
        // language, idc, country, screen size and zero safe-area insets.
        jsonData = "{\"appVersion\":\"1.0\"" +
                ",\"deviceID\":\"00000000000000000000000000000000\"" +
                ",\"deviceName\":\"star2qltechn\"" +
                ",\"systemVersion\":\"10\"" +
                ",\"lang\":\"zh_CN\"" +
                ",\"idc\":863" +
                ",\"country\":\"ID\"" +
                ",\"screenSize\":{\"width\":1080,\"height\":2180}" +
                ",\"safeAreaInset\":{\"top\":0,\"left\":0,\"bottom\":0,\"right\":0}}";
        Map<String, Object> map = NativeBridgeHelper.createMapByParamsWithStringKey(
                new String[]{"context", "seqId", "jsonData"},
                context, seqId, jsonData);

        listener.sendMessage("appGetDeviceInfoCallback", map, 0);

    }
}
