// Stand-in for the billing backend's purchased-items request. Purchases live in this stand-in's
// own store, per character: it is empty until a test's own call adds a purchase or a
// subscription (one with a known order ID replaces it). The answer comes on the main thread.
package com.branelin.sdk.commond.task;

import android.os.Handler;
import android.os.Looper;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.BranelinSDKPurchasedItem;
import com.branelin.sdk.purchase.BranelinSDKSubscriptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CmdGetPurchasedItems {

    public interface CmdGetPurchasedItemsListener {
        void onConsumableSuccess(List<BranelinSDKPurchasedItem> data);

        void onSubscriptionSuccess(List<BranelinSDKSubscriptionItem> data);

        void onFailure(BranelinSDKError error);
    }

    private static final Map<String, Map<String, BranelinSDKPurchasedItem>> purchases = new HashMap<>();
    private static final Map<String, Map<String, BranelinSDKSubscriptionItem>> subscriptions = new HashMap<>();

    public static synchronized void addPurchase(String characterId, BranelinSDKPurchasedItem item) {
        of(purchases, characterId).put(item.getSdkOrderID(), item);
    }

    public static synchronized void addSubscription(String characterId, BranelinSDKSubscriptionItem item) {
        of(subscriptions, characterId).put(item.getSdkOrderID(), item);
    }

    /**
     * Marks the order consumed; false when no character has it.
     */
    static synchronized boolean consume(String orderId) {
        for (Map<String, BranelinSDKPurchasedItem> orders : purchases.values()) {
            BranelinSDKPurchasedItem item = orders.get(orderId);
            if (item != null) {
                orders.put(orderId, new BranelinSDKPurchasedItem(orderId, item.getItemID(), 1));
                return true;
            }
        }
        return false;
    }

    private static <T> Map<String, T> of(Map<String, Map<String, T>> store, String characterId) {
        Map<String, T> orders = store.get(characterId);
        if (orders == null) {
            orders = new LinkedHashMap<>();
            store.put(characterId, orders);
        }
        return orders;
    }

    public void execute(final String characterId, final CmdGetPurchasedItemsListener listener) {
        final boolean known = characterId != null && !characterId.isEmpty();
        final List<BranelinSDKPurchasedItem> consumables = new ArrayList<>();
        final List<BranelinSDKSubscriptionItem> subs = new ArrayList<>();
        if (known) {
            synchronized (CmdGetPurchasedItems.class) {
                consumables.addAll(of(purchases, characterId).values());
                subs.addAll(of(subscriptions, characterId).values());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!known) {
                    listener.onFailure(BranelinSDKError.newBuilder(400).setName("MissingCharacterID")
                            .setDomain("SDKErrorDomainStandIn").build());
                    return;
                }
                listener.onConsumableSuccess(consumables);
                listener.onSubscriptionSuccess(subs);
            }
        });
    }
}
