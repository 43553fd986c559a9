package com.branelin.sdk.purchase;

/**
 * A paid one-time item as the server reports it. consumeState is 0 while it is not yet consumed.
 */
public class BranelinSDKPurchasedItem {
    private final String sdkOrderID;
    private final String itemID;
    private final int consumeState;

    public BranelinSDKPurchasedItem(String sdkOrderID, String itemID, int consumeState) {
        this.sdkOrderID = sdkOrderID;
        this.itemID = itemID;
        this.consumeState = consumeState;
    }

    public String getSdkOrderID() {
        return sdkOrderID;
    }

    public String getItemID() {
        return itemID;
    }

    public int getConsumeState() {
        return consumeState;
    }
}
