// Stand-in for the billing services behind the five pay managers: no store is reached, so each
// payment answers unpaid (101) and a restore fails. Only a test's own call to answerNext may
// have the next payment or restore answer with another result code (104: paid and verified). A
// paid answer (104 or 106) tells the billing backend (CmdGetPurchasedItems) that the order is paid.
// Answers come on the main thread after the call returns, as a store's answer would.
package com.branelin.sdk.purchase.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.CmdGetPurchasedItems;
import com.branelin.sdk.purchase.func.BasePayManager;
import com.branelin.sdk.purchase.func.BranelinPayInfo;

public abstract class StandInPayManager extends BasePayManager {
    private static final int UNPAID = 101;

    private final String channel;
    private int nextResult = UNPAID;

    protected StandInPayManager(String channel) {
        this.channel = channel;
    }

    /**
     * A test's own call: the next payment or restore answers with this result code.
     */
    public void answerNext(int resultId) {
        nextResult = resultId;
    }

    @Override
    public void init(Context context, OnPayResultInternalListener listener) {
        // No billing client to connect.
    }

    @Override
    public void pay(Context context, final BranelinPayInfo info, boolean isSubscription, final OnPayResultInternalListener listener) {
        final int result = takeResult();
        post(new Runnable() {
            @Override
            public void run() {
                if (result == 104 || result == 106) {
                    CmdGetPurchasedItems.paid(info.getSdkOrderId());
                    listener.onResult(result);
                } else {
                    listener.onError(result, error(result, "order " + info.getSdkOrderId() + " is not paid"));
                }
            }
        });
    }

    protected int takeResult() {
        int result = nextResult;
        nextResult = UNPAID;
        return result;
    }

    protected BranelinSDKError error(int result, String message) {
        return BranelinSDKError.newBuilder(result).setName(channel + "NotPaid").setMessage(message)
                .setDomain("SDKErrorDomainStandIn").build();
    }

    protected void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
