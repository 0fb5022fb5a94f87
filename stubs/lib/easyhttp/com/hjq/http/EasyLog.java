// Stand-in for EasyHttp (com.hjq.http): request logging to logcat, on only when EasyConfig's log switch is.
package com.hjq.http;

import android.util.Log;

import com.hjq.http.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {}

    /** Logs a JSON text, indented when it parses as an object or array. */
    public static void printJson(HttpRequest<?> httpRequest, String json) {
        if (!isEnabled() || json == null) {
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            // not JSON after all: logged as it is
        }
        printLog(httpRequest, text);
    }

    public static void printLog(HttpRequest<?> httpRequest, String log) {
        if (!isEnabled()) {
            return;
        }
        Log.d(TAG, httpRequest.getRequestApi().getClass().getSimpleName() + ": " + log);
    }

    private static boolean isEnabled() {
        EasyConfig config = EasyConfig.getInstance();
        return config != null && config.isLogEnabled();
    }
}
