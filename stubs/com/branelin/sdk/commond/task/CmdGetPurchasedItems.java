// Stand-in for the billing backend's purchased-items request. Purchases live in this stand-in's
// own store, per character. It keeps each order that CmdPurchaseCreateOrder issues; when a pay
// manager answers that the order is paid, a consumable becomes an unconsumed purchase and a
// subscription an active subscription of its item, valid for 30 days from then. A test's own
// call may also put a subscription in (one with a known order ID replaces it). The answer comes
// on the main thread.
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

    private static final long SUBSCRIPTION_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private static final class Order {
        final String characterId;
        final String itemId;
        final boolean subscription;

        Order(String characterId, String itemId, boolean subscription) {
            this.characterId = characterId;
            this.itemId = itemId;
            this.subscription = subscription;
        }
    }

    /** Issued orders that are not paid yet, by order ID. */
    private static final Map<String, Order> unpaid = new HashMap<>();
    private static final Map<String, Map<String, BranelinSDKPurchasedItem>> purchases = new HashMap<>();
    private static final Map<String, Map<String, BranelinSDKSubscriptionItem>> subscriptions = new HashMap<>();

    static synchronized void issue(String orderId, String characterId, String itemId, boolean subscription) {
        unpaid.put(orderId, new Order(characterId, itemId, subscription));
    }

    /**
     * The order is paid: it enters the store of its character. An order that was not issued, or
     * was paid already, changes nothing.
     */
    public static synchronized void paid(String orderId) {
        Order order = unpaid.remove(orderId);
        if (order == null) {
            return;
        }
        if (order.subscription) {
            long now = System.currentTimeMillis();
            of(subscriptions, order.characterId).put(orderId,
                    new BranelinSDKSubscriptionItem(orderId, order.itemId, now, now + SUBSCRIPTION_MILLIS, 1));
        } else {
            of(purchases, order.characterId).put(orderId, new BranelinSDKPurchasedItem(orderId, order.itemId, 0));
        }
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
