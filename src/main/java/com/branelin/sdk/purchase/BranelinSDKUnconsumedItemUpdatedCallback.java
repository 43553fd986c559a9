package com.branelin.sdk.purchase;

import java.util.List;

/**
 * Told the paid items not yet consumed when a poll finds new ones.
 */
public interface BranelinSDKUnconsumedItemUpdatedCallback {
    void unconsumedItemUpdated(List<BranelinSDKPurchasedItem> items);
}
