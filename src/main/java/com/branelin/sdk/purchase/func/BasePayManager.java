package com.branelin.sdk.purchase.func;

import android.content.Context;

import com.branelin.core.info.BranelinSDKError;

/**
 * The base of the payment channels (Google Play, Alipay, WeChat Pay, vivo, OPPO). Each channel
 * is set up once at login and then pays for one order at a time.
 */
public abstract class BasePayManager {

    /**
     * Result codes: 104 (the server has verified the purchase) and 106 (processing) come to
     * onResult; 100 (channel set-up failed), 101 and 105 (not paid), 102 (launch failed or timed
     * out), 103 (processing) and 107 (the store does not know the item) come to onError.
     */
    public interface OnPayResultInternalListener {
        void onResult(int resultId);

        void onError(int resultId, BranelinSDKError error);
    }

    public abstract void init(Context context, OnPayResultInternalListener listener);

    public abstract void pay(Context context, BranelinPayInfo info, boolean isSubscription, OnPayResultInternalListener listener);
}
