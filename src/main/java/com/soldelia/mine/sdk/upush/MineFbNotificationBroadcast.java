/*
 * Handles notification broadcasts by reading a message string and an action code from the intent
 * extras. A click records an analytics event and reopens the app's activity, while a dismissal is
 * only logged. Any other action code, including a missing extra, does nothing.
 */
package com.soldelia.mine.sdk.upush;

import codec.StringDecoder;

import app.session.AppSession;
import app.util.AnalyticsTracker;
import app.util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class MineFbNotificationBroadcast extends BroadcastReceiver {

    public static final int NO_ACTION = -1;
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;
    public static String actionKey = StringDecoder.decode(new byte[]{}, "");
    public static String messageKey = StringDecoder.decode(new byte[]{}, "");


    @Override
    public void onReceive(Context context, Intent intent) {
        String msgStr = StringDecoder.decode(new byte[]{}, "");
        if (intent.hasExtra(messageKey)) {
            msgStr = intent.getStringExtra(messageKey);
        }
        // A missing action extra yields NO_ACTION, which matches no case.
        final int action = intent.hasExtra(actionKey) ? intent.getIntExtra(actionKey, NO_ACTION) : NO_ACTION;
        switch (action) {
            case ACTION_CLICK:
                // The analytics event is skipped when AppSession holds no activity, but the target
                // activity is still opened.
                if (AppSession.activity != null) {
                    AnalyticsTracker.onEvent(AppSession.activity, StringDecoder.decode(new byte[]{}, ""), msgStr);
                }
                Logger.d(StringDecoder.decode(new byte[]{}, ""));
                openTargetActivity(context, msgStr);
                break;
            case ACTION_DISMISS:
                Logger.d(StringDecoder.decode(new byte[]{}, ""));
                break;
        }
    }

    /**
     * Requires AppSession.activityClass; when it is null, the click opens nothing.
     */
    private void openTargetActivity(Context context, String msgStr) {
        if (AppSession.activityClass != null) {
            final Intent intent = new Intent(context, AppSession.activityClass);
            if (!TextUtils.isEmpty(msgStr)) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), msgStr);
            }
            // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
            // finishes activities above an existing instance in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }
}
