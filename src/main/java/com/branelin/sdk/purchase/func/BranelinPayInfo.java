package com.branelin.sdk.purchase.func;

/**
 * One order as a payment channel gets it: the item's store ID, the SDK order ID, the payload, the
 * price and currency of the chosen payment method, and the player's region.
 */
public class BranelinPayInfo {
    private final String itemId;
    private final String sdkOrderId;
    private final String payload;
    private final String price;
    private final String currency;
    private final String region;

    public BranelinPayInfo(String itemId, String sdkOrderId, String payload, String price, String currency, String region) {
        this.itemId = itemId;
        this.sdkOrderId = sdkOrderId;
        this.payload = payload;
        this.price = price;
        this.currency = currency;
        this.region = region;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }
}
