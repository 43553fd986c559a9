// Stand-in for the Google Play billing pay manager (see StandInPayManager): answers unpaid, and
// restoring subscriptions fails unless a test's own answerNext(104) came first.
package com.branelin.sdk.purchase.google;

import android.content.Context;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.standin.StandInPayManager;

public class GooglePayManager extends StandInPayManager {

    public interface OnRestoreSubsResultListener {
        void onRestoreSuccess();

        void onRestoreFailed(BranelinSDKError error);
    }

    private static final GooglePayManager instance = new GooglePayManager();

    private GooglePayManager() {
        super("GooglePay");
    }

    public static GooglePayManager getInstance() {
        return instance;
    }

    public void restoreSubscription(Context context, final OnRestoreSubsResultListener listener) {
        final int result = takeResult();
        post(new Runnable() {
            @Override
            public void run() {
                if (result == 104) {
                    listener.onRestoreSuccess();
                } else {
                    listener.onRestoreFailed(error(result, "no subscription to restore"));
                }
            }
        });
    }
}
