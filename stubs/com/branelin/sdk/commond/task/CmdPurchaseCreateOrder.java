// Stand-in for the billing backend's order request: gives each chosen payment a new SDK order
// ID. The order is not paid; nothing is added to the purchases (CmdGetPurchasedItems). The
// answer comes on the main thread.
package com.branelin.sdk.commond.task;

import android.os.Handler;
import android.os.Looper;

import com.branelin.core.info.BranelinSDKError;

import java.util.UUID;

public class CmdPurchaseCreateOrder {

    public interface CmdCreateOrderListener {
        void onSuccess(String sdkOrderID);

        void onFailure(BranelinSDKError error);
    }

    public void execute(String itemID, String characterID, String paymentType, final CmdCreateOrderListener listener) {
        final String sdkOrderID = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(sdkOrderID);
            }
        });
    }
}
