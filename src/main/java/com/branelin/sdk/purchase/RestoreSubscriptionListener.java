package com.branelin.sdk.purchase;

import com.branelin.core.info.BranelinSDKError;

/**
 * The game's callback for restoreSubscription.
 */
public interface RestoreSubscriptionListener {
    void restoreSuccess();

    void restoreFailed(BranelinSDKError error);
}
