// Stand-in for the tag manager's container (Google services can't run here): values come from
// the default container, a JSON object in a raw resource; callbacks are kept, never called.
package com.google.android.gms.tagmanager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class Container {
    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }

    private JSONObject values = new JSONObject();
    final Map<String, Object> callbacks = new HashMap<String, Object>();

    Container(Context context, int rawId) {
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            values = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key);
    }

    public String getString(String key) {
        return values.optString(key);
    }

    /**
     * The tag manager calls such a callback whenever the macro or tag of that name fires.
     */
    public void registerFunctionCallMacroCallback(String name, FunctionCallMacroCallback callback) {
        callbacks.put(name, callback);
    }

    public void registerFunctionCallTagCallback(String name, FunctionCallTagCallback callback) {
        callbacks.put(name, callback);
    }
}
