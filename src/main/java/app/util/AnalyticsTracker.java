/*
 * Static wrappers that pass analytics events straight through to UMGameAgent, which records them.
 * Each overload maps to the agent call with the same arguments, so callers never touch the agent
 * directly.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

public class AnalyticsTracker {

    public static void onEvent(Context context, String eventId, String label){
        UMGameAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId){
        UMGameAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context,
                               String eventId, Map<String, String> attributes){
        UMGameAgent.onEvent(context, eventId, attributes);
    }

    /**
     * Sends the event together with its attribute map and a numeric value; the value is handed on
     * unchanged.
     */
    public static void onEventValue(Context context, String eventId,
                                    Map<String, String> attributes, int value){
        UMGameAgent.onEventValue(context, eventId, attributes, value);
    }
}
