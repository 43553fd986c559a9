package com.branelin.sdk.purchase;

/**
 * One way to pay for a catalog item: the channel type (GOOGLE_PLAY_STORE, ALI_PAY, WECHAT_PAY,
 * VIVO_PAY, OPPO_PAY), the item's ID in that store, the payload handed to the channel, and the
 * price in that channel's currency.
 */
public class BranelinSDKPaymentMethods {
    private String type;
    private String storeItemId;
    private String payload;
    private double price;
    private String currency;

    public String getType() {
        return type;
    }

    public String getStoreItemId() {
        return storeItemId;
    }

    public String getPayload() {
        return payload;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
