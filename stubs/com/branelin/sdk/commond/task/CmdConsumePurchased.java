// Stand-in for the billing backend's consume request: marks a purchase in the stand-in store
// (CmdGetPurchasedItems) consumed; an order the store does not hold fails. The answer comes on
// the main thread.
package com.branelin.sdk.commond.task;

import android.os.Handler;
import android.os.Looper;

import com.branelin.core.info.BranelinSDKError;

public class CmdConsumePurchased {

    public interface CmdConsumePurchasedListener {
        void onSuccess();

        void onFailure(BranelinSDKError error);
    }

    public void execute(final String orderId, final CmdConsumePurchasedListener listener) {
        final boolean consumed = CmdGetPurchasedItems.consume(orderId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (consumed) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(BranelinSDKError.newBuilder(404).setName("UnknownOrder")
                            .setMessage("no purchase with order " + orderId).setDomain("SDKErrorDomainStandIn").build());
                }
            }
        });
    }
}
