package com.branelin.sdk.purchase;

import com.branelin.core.info.BranelinSDKError;

/**
 * The game's callback for startPayment. A paid item is not reported here: it reaches the game
 * through the unconsumed or subscription item listeners once the server has it.
 */
public interface BranelinSDKPaymentCallback {
    void paymentFailed(BranelinSDKPaymentInfo paymentInfo, BranelinSDKError error);

    void paymentProcessing(BranelinSDKPaymentInfo paymentInfo);
}
