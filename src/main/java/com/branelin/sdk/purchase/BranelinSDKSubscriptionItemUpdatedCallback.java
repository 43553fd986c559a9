package com.branelin.sdk.purchase;

import java.util.List;

/**
 * Told the subscriptions that are new or have changed since the last poll.
 */
public interface BranelinSDKSubscriptionItemUpdatedCallback {
    void subscriptionItemUpdated(List<BranelinSDKSubscriptionItem> items);
}
