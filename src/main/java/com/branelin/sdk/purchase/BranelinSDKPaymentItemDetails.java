package com.branelin.sdk.purchase;

import java.util.List;

/**
 * One item of the payment catalog: its ID, its type ("1" for a subscription), the name shown to
 * the player and the payment methods it can be bought with.
 */
public class BranelinSDKPaymentItemDetails {
    private String itemID;
    private String type;
    private String displayName;
    private List<BranelinSDKPaymentMethods> paymentMethods;

    public String getItemID() {
        return itemID;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<BranelinSDKPaymentMethods> getPaymentMethods() {
        return paymentMethods;
    }
}
