// Stand-in for the billing backend's order request: gives each chosen payment a new SDK order
// ID and keeps the order, unpaid, in the backend's store (CmdGetPurchasedItems) with its
// character, its item and whether the catalog makes that item a subscription (type "1"). The
// answer comes on the main thread.
package com.branelin.sdk.commond.task;

import android.os.Handler;
import android.os.Looper;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.BranelinSDKPaymentItemDetails;

import java.util.UUID;

public class CmdPurchaseCreateOrder {

    public interface CmdCreateOrderListener {
        void onSuccess(String sdkOrderID);

        void onFailure(BranelinSDKError error);
    }

    public void execute(String itemID, String characterID, String paymentType, final CmdCreateOrderListener listener) {
        final String sdkOrderID = UUID.randomUUID().toString();
        boolean subscription = false;
        try {
            for (BranelinSDKPaymentItemDetails item : CmdPurchaseGetCatalog.read()) {
                subscription |= item.getItemID().equals(itemID) && "1".equals(item.getType());
            }
        } catch (Exception e) {
            // Without the catalog the order is kept as a consumable.
        }
        CmdGetPurchasedItems.issue(sdkOrderID, characterID, itemID, subscription);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(sdkOrderID);
            }
        });
    }
}
