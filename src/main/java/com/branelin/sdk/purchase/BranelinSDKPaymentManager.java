package com.branelin.sdk.purchase;

/**
 * The purchase module's class. SDKPurchaseDelegate locks on it while it rebuilds the catalog.
 */
public class BranelinSDKPaymentManager {
}
