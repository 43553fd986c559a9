package com.branelin.sdk.purchase;

/**
 * A subscription as the server reports it: the period it is valid for (validTime to invalidTime,
 * in milliseconds) and its state.
 */
public class BranelinSDKSubscriptionItem {
    private final String sdkOrderID;
    private final String itemID;
    private final long validTime;
    private final long invalidTime;
    private final int state;

    public BranelinSDKSubscriptionItem(String sdkOrderID, String itemID, long validTime, long invalidTime, int state) {
        this.sdkOrderID = sdkOrderID;
        this.itemID = itemID;
        this.validTime = validTime;
        this.invalidTime = invalidTime;
        this.state = state;
    }

    public String getSdkOrderID() {
        return sdkOrderID;
    }

    public String getItemID() {
        return itemID;
    }

    public long getValidTime() {
        return validTime;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public int getState() {
        return state;
    }
}
