/*
 * Holds static state shared across the whole process: five key constants decoded at class load,
 * the current Activity and its class, one string callback and one Gson instance. Callers set these
 * fields through the two setters and read them directly.
 */
package app.session;

import codec.StringDecoder;

import android.app.Activity;

import app.callback.StringCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppSession {

    public static final String KEY_FACEBOOK_UID = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_ADWORDS_REFERRER = StringDecoder.decode(new byte[]{}, "");
    public static final String LAUNCHER_TYPE = StringDecoder.decode(new byte[]{}, "");
    public static final String FIREBASE_TOKEN = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_IDFA = StringDecoder.decode(new byte[]{}, "");
    public static Activity activity;
    public static Class activityClass=null;
    public static StringCallback listener;
    /**
     * Built once at class load and then reused by every caller through this static field.
     */
    public static Gson gson = new GsonBuilder().create();

    /**
     * Stores the instance and its runtime class together. A null argument throws
     * NullPointerException at getClass, after the activity field has already been set to null.
     */
    public static void setActivity(Activity activity) {
        AppSession.activity = activity;
        activityClass = activity.getClass();
    }

    public static void setListener(StringCallback listener) {
        AppSession.listener = listener;
    }
}
