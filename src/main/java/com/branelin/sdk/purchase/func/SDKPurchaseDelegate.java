/*
 * Runs in-app purchasing for the SDK: it caches the item catalog, starts payments through
 * store-specific pay managers, consumes purchased items and polls the server for unconsumed and
 * subscription purchases. The shared instance must first get init, which builds the poll Handler
 * on the calling thread and registers a login listener. That listener initialises the
 * distributor's pay managers, loads the catalog and consumes leftover purchases. Setting either
 * update listener starts a PollHandler loop whose delay grows after each successful round;
 * resetPolling cuts it back to one second when a pay manager reports result 104 or a restore
 * succeeds. Within a 30 second window, fetch calls answer from fields filled by the last server
 * pull.
 */
package com.branelin.sdk.purchase.func;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.branelin.core.BranelinSDKCallback;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.CmdConsumePurchased;
import com.branelin.sdk.commond.task.CmdGetPurchasedItems;
import com.branelin.sdk.commond.task.CmdPurchaseGetCatalog;
import com.branelin.sdk.config.SDKConfigManager;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.login.account.CommonAccount;
import com.branelin.sdk.purchase.RestoreSubscriptionListener;
import com.branelin.sdk.purchase.BranelinSDKPaymentCallback;
import com.branelin.sdk.purchase.BranelinSDKPaymentInfo;
import com.branelin.sdk.purchase.BranelinSDKPaymentItemDetails;
import com.branelin.sdk.purchase.BranelinSDKPaymentManager;
import com.branelin.sdk.purchase.BranelinSDKPaymentMethods;
import com.branelin.sdk.purchase.BranelinSDKPurchasedItem;
import com.branelin.sdk.purchase.BranelinSDKSubscriptionItem;
import com.branelin.sdk.purchase.BranelinSDKSubscriptionItemUpdatedCallback;
import com.branelin.sdk.purchase.BranelinSDKUnconsumedItemUpdatedCallback;
import com.branelin.sdk.purchase.ali.AliPayManager;
import com.branelin.sdk.purchase.google.GooglePayManager;
import com.branelin.sdk.purchase.oppo.OppoPayManager;
import com.branelin.sdk.purchase.vivo.VivoPayManager;
import com.branelin.sdk.purchase.wechat.WeChatPayManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import storage.PrefsUtils;
import app.util.Logger;
import util.StringUtils;
import util.ThreadUtils;

/**
 * 支付相关的SDK逻辑实现
 */
public class SDKPurchaseDelegate {

    /**
     * 允许相同方法短时间的重复调用的时间窗，如拉取订阅商品方法，间隔小于 CACHE_WINDOW_MILLIS，则不会重新网络拉取，直接返回缓存
     */
    private static final int CACHE_WINDOW_MILLIS = 30 * 1000;

    /**
     * Set on the first init call and never cleared, including by release, so later init calls do
     * nothing.
     */
    private boolean initialized;

    /**
     * Null until init runs; the pay managers, prefs, config and locale lookups all use this one
     * Context.
     */
    private Context context;
    /**
     * Catalog in server order, replaced as a whole by pullPaymentCatalog; empty, never null,
     * before the first successful pull.
     */
    private List<BranelinSDKPaymentItemDetails> paymentItemDetails;
    /**
     * Maps an item ID to its position in paymentItemDetails. It is rebuilt together with that list
     * so that each index points at the item with that ID.
     */
    private Map<String, Integer> itemIndexMap;

    /**
     * Unconsumed purchases keyed by SDK order ID. PollHandler compares against it to find new
     * orders, and fetchUnconsumedItems answers from it.
     */
    private Map<String, BranelinSDKPurchasedItem> unconsumedItemCache;
    /**
     * Subscriptions keyed by SDK order ID, holding the last seen valid time, invalid time and
     * state so that polling can report only new or changed entries.
     */
    private Map<String, BranelinSDKSubscriptionItem> subscriptionItemCache;

    /**
     * Wall-clock times of the last call to each fetch method, not of the last successful pull.
     * They start at 0, so the first call always goes to the server.
     */
    private long lastPaymentCatalogFetch;
    private long lastPurchasedFetch;
    private long lastUnconsumedFetch;
    private long lastSubscriptionFetch;

    /**
     * Raw lists from the last successful server pull. They are null until then, so a cached answer
     * given before any pull passes null to the callback.
     */
    private List<BranelinSDKPurchasedItem> purchasedItems;
    private List<BranelinSDKSubscriptionItem> subscriptionItems;

    // 轮询间隔，初始 1 秒，每轮递增 15 秒，最长 3 分钟
    private int pollIntervalMillis = 1000;
    /**
     * Created in init; resetPolling and startPolling use it, so either one called before init
     * throws a NullPointerException.
     */
    private PollHandler pollHandler;

    /**
     * Guards startPolling so that only the first listener registration starts the loop. Nothing in
     * this class clears it.
     */
    private boolean pollingStarted;

    /**
     * True while startPolling is waiting for a login; the login listener then clears it and posts
     * the first poll.
     */
    private boolean pollingPendingLogin;
    /**
     * Set by either listener setter; until then resetPolling only resets the interval and does not
     * queue a poll.
     */
    private boolean listenersRegistered;
    private BranelinSDKSubscriptionItemUpdatedCallback subscriptionItemCallback;
    private BranelinSDKUnconsumedItemUpdatedCallback unconsumedItemCallback;

    /**
     * Character used for polling and for pulls made with no explicit ID. The listener setters set
     * it, and startPolling or the login listener fill it from the account when it is empty.
     */
    private String characterId;

    /**
     * Registered by init and again by startPolling while logged out. On login it sets up payment,
     * loads the catalog, consumes leftover purchases and, if polling was waiting, sends the first
     * poll.
     */
    private CommonLoginManager.OnLoginFinishedListener loginListener = new CommonLoginManager.OnLoginFinishedListener() {
        @Override
        public void onLoginFinished() {
            // Removed first, so this runs once per registration: the first login after init, and
            // the next login after startPolling had to wait for one.
            CommonLoginManager.getInstance().removeLoginFinishedListener(this);

            // Reads the distributor from SDK config, defaulting to an empty string. An empty or
            // unlisted value matches no case below, so no pay manager is initialised here.
            final String distributor = SDKConfigManager.getString(SDKConfigManager.ConfigName.KEY_DISTRIBUTOR, context, "");
            Logger.d("SDK login finished---distributor：" + distributor);
            // 按渠道选择支付方式
            BasePayManager paymentManager = null;
            BasePayManager secondPayManager = null;
            // Only CHN_ANDROID gets two managers; every other listed distributor gets one.
            switch (distributor) {
                case "GOOGLE_PLAY":
                    paymentManager = GooglePayManager.getInstance();
                    break;
                case "OPPO":
                    paymentManager = OppoPayManager.getInstance();
                    break;
                case "VIVO":
                    paymentManager = VivoPayManager.getInstance();
                    break;
                case "CHN_ANDROID":
                    paymentManager = AliPayManager.getInstance();
                    secondPayManager = WeChatPayManager.getInstance();
                    break;
                default:
                    break;
            }
            // Each manager reports through its own listener. Only result 104 is acted on, and
            // every error is ignored.
            if (paymentManager != null) {
                paymentManager.init(context, new BasePayManager.OnPayResultInternalListener() {
                    @Override
                    public void onResult(int resultId) {
                        // Result 104 cuts the poll delay back to one second, so new purchases show
                        // up soon after this event.
                        if (resultId == 104) {
                            Logger.d(distributor + "支付模块初始化，SDK成功调用服务器验证票据接口后将重置间隔时间为1s，且重新加长");
                            SDKPurchaseDelegate.this.resetPolling();
                        }
                    }

                    @Override
                    public void onError(int resultId, BranelinSDKError error) {

                    }
                });
            }
            // Same handling as the first manager, so either Alipay or WeChat Pay reporting 104
            // resets polling.
            if (secondPayManager != null) {
                secondPayManager.init(context, new BasePayManager.OnPayResultInternalListener() {
                    @Override
                    public void onResult(int resultId) {
                        if (resultId == 104) {
                            Logger.d(distributor + "支付模块2初始化，SDK成功调用服务器验证票据接口后将重置间隔时间为1s，且重新加长");
                            SDKPurchaseDelegate.this.resetPolling();
                        }
                    }

                    @Override
                    public void onError(int resultId, BranelinSDKError error) {

                    }
                });
            }

            // 拉取价格信息缓存到本地
            if (paymentItemDetails.size() == 0) {
                // Goes through fetchPaymentItemDetails, so a catalog fetch made within the last 30
                // seconds skips the pull. The size check keeps a catalog already loaded by init
                // from being fetched again.
                fetchPaymentItemDetails(null, null);
            }

            // 登录成功后拉取一次已购未消耗型商品，并逐个消耗
            fetchUnconsumedItems(characterId, new BranelinSDKCallback<List<BranelinSDKPurchasedItem>>() {
                @Override
                public void success(List<BranelinSDKPurchasedItem> data) {
                    // Consumes every unconsumed order returned, fresh or cached.
                    // consumePurchasedItem marks each one in prefs first, so polling stops
                    // reporting it while the consume runs.
                    for (final BranelinSDKPurchasedItem item : data) {
                        consumePurchasedItem(item.getSdkOrderID());
                    }
                }

                @Override
                public void failure(BranelinSDKError error) {
                }
            });

            // If a listener was set before login, the first poll goes out here after
            // pollIntervalMillis, not at once as it does in startPolling when already logged in.
            if (pollingPendingLogin) {
                if (StringUtils.isEmpty(characterId)) {
                    CommonAccount account = CommonLoginManager.getInstance().getAccount();
                    // Polling needs a character ID; the account's user ID is used when no listener
                    // supplied one.
                    characterId = account.getUserId();
                }

                // Cleared before posting so that a later login cannot post a second first poll.
                pollingPendingLogin = false;
                // 发送轮询延迟
                pollHandler.sendEmptyMessageDelayed(0, pollIntervalMillis);
            }

        }
    };

    /**
     * Collections start empty so that the fetch methods, startPayment and the login listener can
     * read them before any server pull. Context and pollHandler stay null until init.
     */
    private SDKPurchaseDelegate() {
        paymentItemDetails = new ArrayList<>();
        itemIndexMap = new HashMap<>();
        subscriptionItemCache = new HashMap<>();
        unconsumedItemCache = new HashMap<>();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialisation makes that thread-safe. The lint suppression is there because the
     * singleton holds a Context.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        static SDKPurchaseDelegate instance = new SDKPurchaseDelegate();
    }

    /**
     * Returns the same instance every time; init must still be called once before payment or
     * polling work.
     */
    public static SDKPurchaseDelegate getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化缓存数据，以及支付等配置
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Repeat calls are ignored, so the Context from the first call is kept for the whole
        // process.
        if (initialized) {
            return;
        }
        initialized = true;

        this.context = context;
        // A Handler built without a Looper argument binds to the calling thread's Looper, so init
        // must run on a Looper thread, and all polls are handled on that thread.
        pollHandler = new PollHandler(this);

        // Calls pullPaymentCatalog directly, so lastPaymentCatalogFetch stays 0 and the next
        // fetchPaymentItemDetails call still goes to the server.
        if (isLoggedIn()) {
            // 获取商品信息
            pullPaymentCatalog(null, null);
        }

        // 注册登录回调，登录后初始化支付模块并拉取商品信息
        CommonLoginManager.getInstance().addLoginFinishedListener(loginListener);

        // 初始化支付列表
        PaymentListManager.getInstance().initPaymentList(context);

        // Logged on every first init, whether or not a user is logged in.
        BranelinSDKEvents.logSDKInfo("SDK_paymentInit", new BranelinSDKModuleInfo("sdk", "purchase"));
    }

    /**
     * 设置已购未消耗商品列表更新监听
     * <p>
     * 设置后SDK开启轮询，检测到已购未消耗型商品列表变更时进行回调
     * </p>
     */
    public void setUnconsumedItemUpdatedListener(final String characterId,
                                                 BranelinSDKUnconsumedItemUpdatedCallback listener) {
        // Both listener setters share one characterId; the last setter called decides which
        // character is polled.
        updateCharacterId(characterId);
        // 标记已注册监听
        listenersRegistered = true;
        // Replaces any earlier listener, so at most one unconsumed-item callback receives poll
        // results.
        unconsumedItemCallback = listener;
        // 清缓存，重新收集推送
        unconsumedItemCache.clear();
        // 开启轮询（已开启则跳过）
        startPolling();
        // The event records the characterId argument as passed, before any fallback to the
        // account's user ID.
        BranelinSDKEvents.logSDKInfo("SDK_setUnconsumedItemUpdatedListener", new HashMap<String, Object>() {
            {
                put("characterID", characterId);
            }
        }, new BranelinSDKModuleInfo("sdk", "purchase"));
    }

    /**
     * 设置已订购商品列表更新监听
     * <p>
     * 设置后SDK开启轮询，检测到已订购商品列表变更时进行回调
     * </p>
     */
    public void setSubscriptionItemUpdatedListener(final String characterId,
                                                   BranelinSDKSubscriptionItemUpdatedCallback listener) {
        // Shares the character ID with the unconsumed listener; a different value is logged as an
        // error by updateCharacterId and then replaces the old one.
        updateCharacterId(characterId);
        // 标记已注册监听
        listenersRegistered = true;
        // Replaces any earlier subscription callback; clearing the cache next makes the first poll
        // report every current subscription as new.
        subscriptionItemCallback = listener;
        // 清缓存，重新收集推送
        subscriptionItemCache.clear();
        // 开启轮询（已开启则跳过）
        startPolling();
        BranelinSDKEvents.logSDKInfo("SDK_setSubscriptionItemUpdatedListener", new HashMap<String, Object>() {
            {
                put("characterID", characterId);
            }
        }, new BranelinSDKModuleInfo("sdk", "purchase"));
    }

    /**
     * 恢复订阅（Google 支付）
     */
    public void restoreSubscription(final RestoreSubscriptionListener listener) {
        // The login check applies only when a listener is given; with a null listener the restore
        // goes ahead even when logged out.
        if (!isLoggedIn() && listener != null) {
            listener.restoreFailed(BranelinSDKError.newBuilder(10049).setName("SDKIsNotLoggedIn").setDomain("SDKErrorDomainSDKClient").build());
            return;
        }
        // Always goes through GooglePayManager, whatever distributor is configured.
        GooglePayManager.getInstance().restoreSubscription(context, new GooglePayManager.OnRestoreSubsResultListener() {
            @Override
            public void onRestoreSuccess() {
                if (listener != null) {
                    listener.restoreSuccess();
                }
                // 恢复成功后重置轮询，尽快拉取订阅信息
                Logger.d("订阅恢复成功---重置轮询时间");
                // After a restore, polling restarts at one second, provided a listener is
                // registered, so the restored subscriptions reach the subscription callback
                // quickly.
                SDKPurchaseDelegate.this.resetPolling();
            }

            @Override
            public void onRestoreFailed(BranelinSDKError error) {
                if (listener != null) {
                    listener.restoreFailed(error);
                }
            }
        });
    }

    /**
     * 获取商品price等详细信息
     * <p>
     * 时间窗内重复调用直接返回缓存
     * </p>
     *
     * @param specItemIDs 需要获取的商品ID，为null时表示获取所有商品
     * @param callback    返回商品价格的回调
     */
    public void fetchPaymentItemDetails(final String[] specItemIDs,
                                        final BranelinSDKCallback<List<BranelinSDKPaymentItemDetails>> callback) {

        // The gap is measured from the previous call, not the previous pull. Calls at 0 s and 20 s
        // return the cache, and a call at 45 s is also cached, because 45 − 20 = 25 s.
        final long currentTimeMillis = System.currentTimeMillis();
        final long duration = currentTimeMillis - lastPaymentCatalogFetch;

        // Updated before the check, so each call, cached or not, restarts the window.
        lastPaymentCatalogFetch = currentTimeMillis;
        // Uses a strict less-than, so a gap of exactly 30000 ms pulls again; the other fetch
        // methods return the cache in that case.
        if (duration < CACHE_WINDOW_MILLIS) {
            // 缓存时间窗读取缓存
            if (callback != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the main thread and reads whatever catalog is in memory
                        // then, even if a pull replaced it in between.
                        callback.success(getPaymentItemDetails(specItemIDs));
                    }
                });
            }

            BranelinSDKEvents.logSDKInfo("SDK_paymentItemDetailsFetchFrequently", new BranelinSDKModuleInfo("sdk", "purchase"));
        } else {

            // Outside the window the catalog is pulled again and the callback receives the IDs
            // filtered from the new list.
            pullPaymentCatalog(specItemIDs, callback);
        }

        BranelinSDKEvents.logSDKInfo("SDK_fetchPaymentItemDetailsCalled", new BranelinSDKModuleInfo("sdk", "purchase"));
    }

    /**
     * 获取用户所有已支付未消耗型的商品列表
     * <p>
     * 时间窗内重复调用直接返回缓存
     * </p>
     */
    public void fetchUnconsumedItems(final String characterId,
                                     final BranelinSDKCallback<List<BranelinSDKPurchasedItem>> listener) {
        // Returns without calling the listener when logged out, so the listener gets neither
        // success nor failure.
        if (!isLoggedIn()) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final long duration = currentTimeMillis - lastUnconsumedFetch;
        lastUnconsumedFetch = currentTimeMillis;
        // A cache miss goes through fetchPurchasedItems, which applies its own 30 second window on
        // lastPurchasedFetch, so this path may still get cached purchases.
        if (duration > CACHE_WINDOW_MILLIS) {
            fetchPurchasedItems(characterId, new BranelinSDKCallback<List<BranelinSDKPurchasedItem>>() {
                @Override
                public void success(List<BranelinSDKPurchasedItem> data) {
                    // The cache is rebuilt only when a listener is present; with a null listener
                    // the fetched data leaves unconsumedItemCache unchanged.
                    if (listener != null) {
                        updateUnconsumedCache(data);
                        // Returns a fresh list of the cache values in HashMap order, so callers
                        // can change it without touching the cache.
                        listener.success(new ArrayList<>(unconsumedItemCache.values()));
                    }
                }

                @Override
                public void failure(BranelinSDKError error) {
                    if (listener != null) {
                        listener.failure(error);
                    }
                }
            });
        } else {
            // A cached answer is posted to the main thread; a fresh one arrives through the
            // main-thread callback of the server pull.
            if (listener != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.success(new ArrayList<>(unconsumedItemCache.values()));
                    }
                });
            }

            BranelinSDKEvents.logSDKInfo("SDK_unconsumedItemsReturnCache", new HashMap<String, Object>() {
                {
                    put("characterID", characterId);
                }
            }, new BranelinSDKModuleInfo("sdk", "purchase"));
        }
    }

    /**
     * Rebuilds the cache from a full server list. A null list leaves it unchanged, and an empty
     * list empties it.
     */
    private void updateUnconsumedCache(List<BranelinSDKPurchasedItem> data) {
        if (data == null) {
            return;
        }
        unconsumedItemCache.clear();
        for (BranelinSDKPurchasedItem items : data) {
            // Only items with consume state 0 are kept; entries with the same order ID collapse
            // into the last one seen.
            if (items.getConsumeState() == 0) {
                unconsumedItemCache.put(items.getSdkOrderID(), items);
            }
        }

    }

    /**
     * 获取用户所有已购买的商品列表
     *
     * @param callback 返回已购商品的回调接口
     */
    public void fetchPurchasedItems(final String characterId,
                                    final BranelinSDKCallback<List<BranelinSDKPurchasedItem>> callback) {
        // Logged out returns silently with no callback, as in the other fetch methods.
        if (!isLoggedIn()) {
            return;
        }
        // Read before the window check because a server pull needs the user ID when no characterId
        // is given.
        final CommonAccount account = CommonLoginManager.getInstance().getAccount();
        // 距上次拉取时间较短则返回缓存数据
        final long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - lastPurchasedFetch;
        lastPurchasedFetch = currentTimeMillis;
        // A server pull also refreshes subscriptionItems, but lastSubscriptionFetch is not
        // touched, so the two windows run independently.
        if (duration > CACHE_WINDOW_MILLIS) {
            // 缓存超过时间窗，则调用服务器拉取并刷新缓存
            pullPurchasedItemsFromServer(StringUtils.isEmpty(characterId) ? account.getUserId() : characterId, callback, null);
        } else {
            // 时间窗内返回缓存，直接返回数据
            Logger.d("Pull purchased items from the cache");
            if (callback != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hands over the cached list itself, not a copy; before any successful
                        // pull this is null.
                        callback.success(purchasedItems);
                    }
                });
            }

            BranelinSDKEvents.logSDKInfo("SDK_purchasedItemsReturnCache", new HashMap<String, Object>() {
                {
                    put("characterID", characterId);
                }
            }, new BranelinSDKModuleInfo("sdk", "purchase"));
        }
    }

    /**
     * 获取用户所有已订阅商品订阅状态
     *
     * @param callback 返回已订阅商品订阅状态回调接口
     */
    public void fetchSubscriptionItems(final String characterId,
                                       final BranelinSDKCallback<List<BranelinSDKSubscriptionItem>> callback) {
        // Same shape as fetchPurchasedItems, but only the subscription callback is given to the
        // pull.
        if (!isLoggedIn()) {
            return;
        }
        final CommonAccount account = CommonLoginManager.getInstance().getAccount();
        // 距上次拉取时间较短则返回缓存数据
        final long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - lastSubscriptionFetch;
        lastSubscriptionFetch = currentTimeMillis;
        // Uses the same server request as purchased items; only the subscription half of the
        // result reaches the callback.
        if (duration > CACHE_WINDOW_MILLIS) {
            // 缓存超过时间窗，则调用服务器拉取并刷新缓存
            pullPurchasedItemsFromServer(StringUtils.isEmpty(characterId) ? account.getUserId() : characterId, null, callback);

        } else {
            // 时间窗内返回缓存，直接返回数据
            Logger.d("Pull subscription items from the cache");
            if (callback != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null until a pull has delivered subscription data.
                        callback.success(subscriptionItems);
                    }
                });
            }

            BranelinSDKEvents.logSDKInfo("SDK_subscriptionItemsReturnCache", new HashMap<String, Object>() {
                {
                    put("characterID", characterId);
                }
            }, new BranelinSDKModuleInfo("sdk", "purchase"));
        }
    }

    /**
     * 消耗已购商品
     *
     * @param orderId 服务器返回的订单id
     */
    public void consumePurchasedItem(final String orderId) {

        // Logged out skips the consume, so the order stays unconsumed on the server.
        if (!isLoggedIn()) {
            return;
        }
        // 记录到本地，轮询时不再回调正在消耗的订单
        PrefsUtils.putString(context, orderId, orderId);

        // The order ID is used as both prefs key and value. The success path removes it; a failure
        // leaves it, so polling keeps leaving that order out of pushes.
        new CmdConsumePurchased().execute(orderId,
                new CmdConsumePurchased.CmdConsumePurchasedListener() {
                    @Override
                    public void onSuccess() {
                        BranelinSDKEvents.logSDKInfo("SDK_consumePurchasedSuc", new HashMap<String, Object>() {
                            {
                                put("sdkOrderId", orderId);
                            }
                        }, new BranelinSDKModuleInfo("sdk", "purchase"));

                        Logger.d("SDK consumed success");
                        // Clearing the mark lets polling report the order again if the server
                        // still lists it as unconsumed.
                        PrefsUtils.remove(context, orderId);
                        // Bypasses the cache windows so that the consumed order leaves
                        // unconsumedItemCache at once. A null ID makes the pull use the
                        // characterId field.
                        pullPurchasedItemsFromServer(null, new BranelinSDKCallback<List<BranelinSDKPurchasedItem>>() {
                            @Override
                            public void success(List<BranelinSDKPurchasedItem> data) {
                                Logger.d("Update unconsumed item cache success");
                                updateUnconsumedCache(data);
                            }

                            @Override
                            public void failure(BranelinSDKError error) {
                            }
                        }, null);

                    }

                    @Override
                    public void onFailure(BranelinSDKError error) {
                        BranelinSDKEvents.logSDKError("SDK_consumePurchasedFail", new HashMap<String, Object>() {
                            {
                                put("sdkOrderId", orderId);
                            }
                        }, error, new BranelinSDKModuleInfo("sdk", "purchase"));

                        Logger.e("SDK consumed fail：" + error.toString());
                    }
                });

        // Logged right after the consume request is handed off, usually before its result arrives.
        BranelinSDKEvents.logSDKInfo("SDK_willConsumePurchasedItem", new HashMap<String, Object>() {
            {
                put("sdkOrderId", orderId);
            }
        }, new BranelinSDKModuleInfo("sdk", "purchase"));
    }

    /**
     * 开始支付
     * <p>
     * SDK内部会根据选择的支付方式调取对应支付渠道发起支付
     * </p>
     *
     * @param paymentInfo     支付信息，包含CP根据当前需要购买的道具传过来的信息
     * @param paymentCallback 支付回调，无论是成功还是失败，渠道的回调都被统一为该回调
     */
    public void startPayment(final BranelinSDKPaymentInfo paymentInfo, final BranelinSDKPaymentCallback paymentCallback) {

        // Checked before login, so a config that disables purchase reports failure even when
        // logged out.
        if (SDKConfigManager.getBoolean(SDKConfigManager.ConfigName.KEY_DISABLE_PURCHASE, false, context)) {
            // 配置禁止支付时直接返回失败
            if (paymentCallback != null) {
                paymentCallback.paymentFailed(paymentInfo, BranelinSDKError.newBuilder(10051).setName("SDKNotAllowedPayment").setDomain("SDKErrorDomainSDKClient").build());
            }
            return;
        }

        // When logged out there is no callback and no event.
        if (!isLoggedIn()) {
            return;
        }
        // Thrown on the caller's thread before any UI or network work.
        if (StringUtils.isEmpty(paymentInfo.getItemID())) {
            throw new IllegalArgumentException("BranelinSDKPaymentInfo.itemID must be set");
        }

        // An empty character ID is filled in on the caller's paymentInfo object, which the
        // callbacks later receive.
        if (StringUtils.isEmpty(paymentInfo.getCharacterID())) {
            CommonAccount account = CommonLoginManager.getInstance().getAccount();
            paymentInfo.setCharacterID(account.getUserId());
        }

        // Region falls back to the country of the first configured locale; the list-based API is
        // used from Android N on, the single locale field before that.
        if (StringUtils.isEmpty(paymentInfo.getRegion())) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            paymentInfo.setRegion(locale.getCountry());
        }

        // Needs the catalog loaded. For example, with items [A, B] loaded, itemIndexMap maps B to
        // 1, so B resolves to paymentItemDetails.get(1).
        Integer index = itemIndexMap.get(paymentInfo.getItemID());
        final BranelinSDKPaymentItemDetails itemDetails = index != null ? paymentItemDetails.get(index) : null;
        // Without catalog details no payment list is shown and paymentCallback is never called.
        if (itemDetails != null) {

            PaymentListManager.getInstance().showPaymentListUI(context, itemDetails,
                    paymentInfo, new PaymentListManager.PaymentListAction() {
                        @Override
                        public void onPaymentListResult(boolean res, BranelinSDKError err) {
                            // True only means the list was shown; the payment itself continues in
                            // onPaymentMethodSelected. False reports the given error as a payment
                            // failure.
                            if (res) {
                                Logger.d("Get payment list success");
                            } else {
                                if (paymentCallback != null) {
                                    paymentCallback.paymentFailed(paymentInfo, err);
                                }
                            }
                        }

                        @Override
                        public void onPaymentMethodSelected(final String sdkOrderID, BranelinSDKPaymentMethods paymentMethods) {
                            Logger.d("Payment types：" + paymentMethods.getType());

                            // An empty store item ID falls back to the caller's itemID; the price
                            // is passed as its String.valueOf text.
                            String storeItemID = paymentMethods.getStoreItemId();
                            // 没有商店的商品ID时使用CP传入的itemID
                            BranelinPayInfo info = new BranelinPayInfo(StringUtils.isEmpty(storeItemID) ? paymentInfo.getItemID() : storeItemID,
                                    sdkOrderID, paymentMethods.getPayload(), String.valueOf(paymentMethods.getPrice()),
                                    paymentMethods.getCurrency(), paymentInfo.getRegion());

                            BasePayManager payManager = null;
                            String channel = null;
                            // The method type chooses the pay manager, and the channel name
                            // prefixes the event names that launchPayment logs, e.g.
                            // GooglePayApiInitFail.
                            switch (paymentMethods.getType()) {
                                case "GOOGLE_PLAY_STORE": {
                                    Logger.d("Check google pay");
                                    channel = "GooglePay";
                                    payManager = GooglePayManager.getInstance();
                                    break;
                                }
                                case "ALI_PAY": {
                                    Logger.d("Check ali pay");
                                    channel = "AliPay";
                                    payManager = AliPayManager.getInstance();
                                    break;
                                }
                                case "WECHAT_PAY": {
                                    Logger.d("Check wechat pay");
                                    channel = "WeChatPay";
                                    payManager = WeChatPayManager.getInstance();
                                    break;
                                }
                                case "VIVO_PAY": {
                                    Logger.d("Check vivo pay");
                                    channel = "VivoPay";
                                    payManager = VivoPayManager.getInstance();
                                    break;
                                }
                                case "OPPO_PAY": {
                                    Logger.d("Check oppo pay");
                                    channel = "OppoPay";
                                    payManager = OppoPayManager.getInstance();
                                    break;
                                }
                                default:
                                    // A payment method type with no pay manager here fails the payment.
                                    if (paymentCallback != null) {
                                        paymentCallback.paymentFailed(paymentInfo, BranelinSDKError.newBuilder(10052).setName("SDKNoPaymentMethod").setDomain("SDKErrorDomainSDKClient").build());
                                    }
                                    return;
                            }
                            // The subscription flow is used when the catalog type string equals
                            // "1". itemDetails is the entry looked up when startPayment ran, not
                            // the current catalog.
                            launchPayment(payManager, channel, info, itemDetails.getType().equals("1"),
                                    paymentInfo, paymentCallback, sdkOrderID);
                        }
                    });
        } else {
            // Reached when the catalog is not loaded yet or has no entry for this itemID.
            Logger.e("itemId is not exist");
        }

        // Logged for every call that passes the purchase and login checks, including calls whose
        // item was not found.
        BranelinSDKEvents.logSDKInfo("SDK_startPaymentCalled", new HashMap<String, Object>() {
            {
                put("itemID", paymentInfo.getItemID());
                put("cpOrderId", paymentInfo.getCpOrderID());
                put("price", paymentInfo.getPrice());
                put("currency", paymentInfo.getCurrency());
                put("characterName", paymentInfo.getCharacterName());
                put("characterID", paymentInfo.getCharacterID());
                put("serverName", paymentInfo.getServerName());
                put("serverID", paymentInfo.getServerID());
            }
        }, new BranelinSDKModuleInfo("sdk", "purchase"));
    }

    /**
     * A mismatch is only logged; the new value still wins, even null. Setting "r1" and then "r2"
     * leaves "r2".
     */
    private void updateCharacterId(String characterId) {
        if (this.characterId != null && !this.characterId.equals(characterId)) {
            Logger.e("characterID in SubscriptionItemUpdatedListener and UnconsumedItemUpdatedListener are not the same");
        }
        this.characterId = characterId;
    }

    /**
     * Login status means only that CommonLoginManager has an account.
     */
    private boolean isLoggedIn() {
        return CommonLoginManager.getInstance().getAccount() != null;
    }

    /**
     * With IDs given, unknown IDs are skipped and results follow the order of specItemIDs; ["B",
     * "Z"] over catalog [A, B] yields [B].
     */
    private List<BranelinSDKPaymentItemDetails> getPaymentItemDetails(final String[] specItemIDs) {
        if (specItemIDs != null) {
            List<BranelinSDKPaymentItemDetails> details = new ArrayList<>();

            for (String id : specItemIDs) {
                Integer index = itemIndexMap.get(id);
                BranelinSDKPaymentItemDetails itemDetails = index != null ? paymentItemDetails.get(index) : null;
                if (itemDetails != null) {
                    details.add(itemDetails);
                }
            }

            return details;
        }

        // A null filter returns the live list that pullPaymentCatalog clears and refills, not a
        // copy.
        return paymentItemDetails;
    }

    /**
     * Does not update lastPaymentCatalogFetch; only fetchPaymentItemDetails moves the cache
     * window.
     */
    private void pullPaymentCatalog(final String[] itemIds, final BranelinSDKCallback<List<BranelinSDKPaymentItemDetails>> callback) {
        Logger.d("Pull the price list from the server");
        new CmdPurchaseGetCatalog().execute(
                new CmdPurchaseGetCatalog.CmdGetCatalogListener() {
                    @Override
                    public void onSuccess(List<BranelinSDKPaymentItemDetails> data) {
                        Logger
                                .d("Get the price list success：" + data);
                        BranelinSDKEvents.logSDKInfo("SDK_getCatalogSuc", new BranelinSDKModuleInfo("sdk", "purchase"));
                        // List and index map are rebuilt together under a lock on the
                        // BranelinSDKPaymentManager class, so other code that takes the same lock
                        // never sees them half-built.
                        synchronized (BranelinSDKPaymentManager.class) {
                            paymentItemDetails.clear();
                            itemIndexMap.clear();
                            // Indexes follow server order. A repeated ID maps to its last
                            // position: for [X, Y, X], X maps to 2 while the list keeps all three
                            // items.
                            int index = 0;
                            for (BranelinSDKPaymentItemDetails item : data) {
                                paymentItemDetails.add(item);
                                itemIndexMap
                                        .put(item.getItemID(), index++);
                            }
                            // The callback is posted while the lock is held but runs later on the
                            // main thread, filtering with itemIds from the original call.
                            if (callback != null) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.success(getPaymentItemDetails(itemIds));
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(BranelinSDKError error) {
                        BranelinSDKEvents.logSDKError("SDK_getCatalogFail", new HashMap<String, Object>() {
                            {
                                put("itemIDs", itemIds);
                            }
                        }, error, new BranelinSDKModuleInfo("sdk", "purchase"));

                        // Failure leaves the previous catalog in place; callers are told on the
                        // main thread.
                        if (callback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.failure(error);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * One server request fills both purchasedItems and subscriptionItems. Either callback may be
     * null, and each success reaches only its own callback.
     */
    private void pullPurchasedItemsFromServer(final String characterId, final BranelinSDKCallback<List<BranelinSDKPurchasedItem>> purchasedCallback, final BranelinSDKCallback<List<BranelinSDKSubscriptionItem>> subscriptionCallback) {
        Logger.d("Pull purchased items from the server");

        // An empty ID falls back to the characterId field.
        new CmdGetPurchasedItems().execute(StringUtils.isEmpty(characterId) ? this.characterId : characterId,
                new CmdGetPurchasedItems.CmdGetPurchasedItemsListener() {

                    @Override
                    public void onConsumableSuccess(List<BranelinSDKPurchasedItem> data) {
                        BranelinSDKEvents.logSDKInfo("SDK_getPurchasedItems_onConsumableSuc",
                                new BranelinSDKModuleInfo("sdk", "purchase"));
                        /* Cache the pulled data */
                        purchasedItems = data;
                        // The cache field is updated on the listener's thread before the callback
                        // is posted, so any cached read made later sees this data.
                        if (purchasedCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    purchasedCallback.success(data);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSubscriptionSuccess(List<BranelinSDKSubscriptionItem> data) {
                        BranelinSDKEvents.logSDKInfo("SDK_getPurchasedItems_onSubscriptionSuc",
                                new BranelinSDKModuleInfo("sdk", "purchase"));
                        /* Cache the pulled data */
                        subscriptionItems = data;
                        if (subscriptionCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    subscriptionCallback.success(data);
                                }
                            });
                        }
                    }

                    // One failure is reported to every callback that is not null, each on the main
                    // thread.
                    @Override
                    public void onFailure(BranelinSDKError error) {
                        BranelinSDKEvents.logSDKError("SDK_getPurchasedItemsFail", new HashMap<String, Object>() {
                            {
                                put("characterID", StringUtils.isEmpty(characterId) ? SDKPurchaseDelegate.this.characterId : characterId);
                            }
                        }, error, new BranelinSDKModuleInfo("sdk", "purchase"));

                        if (purchasedCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    purchasedCallback.failure(error);
                                }
                            });
                        }
                        if (subscriptionCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    subscriptionCallback.failure(error);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Runs one poll for each message on the Looper thread chosen in init, then queues the next
     * one, so at most one poll chain runs after removeCallbacksAndMessages clears the queue.
     */
    private static class PollHandler extends Handler {
        /**
         * Held weakly; handleMessage does no work once the delegate is gone.
         */
        private WeakReference<SDKPurchaseDelegate> delegateRef;

        /**
         * Per-round guards, reset at the start of each message, so the interval grows at most once
         * and at most one next poll is queued even when both success callbacks run.
         */
        boolean unconsumedQueryPending;
        boolean subscriptionQueryPending;

        PollHandler(SDKPurchaseDelegate delegate) {
            this.delegateRef = new WeakReference<>(delegate);
        }

        /**
         * Raises the interval only on the first successful callback of a round.
         */
        void backOff() {
            if (!unconsumedQueryPending) {
                unconsumedQueryPending = true;
                delegateRef.get().increaseInterval();
            }
        }

        /**
         * Queues the next poll only on the first callback of a round, using the interval as it
         * stands then; a failure queues it without growing the interval.
         */
        void scheduleNextPoll() {
            if (!subscriptionQueryPending) {
                subscriptionQueryPending = true;
                delegateRef.get().pollHandler.sendEmptyMessageDelayed(0,
                        delegateRef.get().pollIntervalMillis);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Clearing both guards opens a new round for this message's callbacks.
            unconsumedQueryPending = false;
            subscriptionQueryPending = false;
            super.handleMessage(msg);
            // The poll passes a null character ID, so the pull uses the delegate's characterId
            // field.
            final SDKPurchaseDelegate manager = delegateRef.get();
            if (manager != null) {
                // 从服务器拉取已购商品和订阅商品
                manager.pullPurchasedItemsFromServer(null, new BranelinSDKCallback<List<BranelinSDKPurchasedItem>>() {
                    @Override
                    public void success(final List<BranelinSDKPurchasedItem> data) {
                        Logger.d("轮询中，已购消耗型商品拉取成功：" + data);

                        // Runs before scheduleNextPoll, so the next poll already uses the longer
                        // delay: starting at 1000 ms, it is queued after 16000 ms.
                        backOff();

                        boolean updateUnconsumedFlag = false;
                        final List<BranelinSDKPurchasedItem> pushUnconsumedItems = new ArrayList<>();
                        // Entries are only added to unconsumedItemCache here and never removed;
                        // consumed orders leave it only through updateUnconsumedCache or the
                        // listener setter.
                        for (BranelinSDKPurchasedItem items : data) {
                            if (items.getConsumeState() == 0) {
                                // A new order ID marks this round as an update; an order already
                                // cached adds nothing to that flag.
                                if (!manager.unconsumedItemCache.containsKey(items.getSdkOrderID())) {
                                    // 缓存中不存在
                                    manager.unconsumedItemCache.put(items.getSdkOrderID(), items);
                                    updateUnconsumedFlag = true;
                                }

                                // 本地没有正在消耗的记录时才回调该订单
                                String cache = PrefsUtils.getString(manager.context, items.getSdkOrderID());
                                // Orders marked in prefs by consumePurchasedItem are left out of
                                // the push while their consume is in flight or after it failed.
                                if (StringUtils.isEmpty(cache)) {
                                    pushUnconsumedItems.add(items);
                                }
                            }
                        }

                        Logger.d("已购未消耗商品缓存：" + String.valueOf(manager.unconsumedItemCache));

                        // 这里只监听未消耗型商品
                        if (manager.unconsumedItemCallback != null && updateUnconsumedFlag && pushUnconsumedItems.size() > 0) {
                            // Fires only when a new order appeared and at least one unmarked order
                            // remains. The push then holds all unmarked unconsumed orders: with A
                            // cached and [A, B] returned, it pushes [A, B].
                            manager.unconsumedItemCallback.unconsumedItemUpdated(pushUnconsumedItems);
                            BranelinSDKEvents.logSDKInfo("SDK_unconsumedItemUpdatedWillCallback", new HashMap<String, Object>() {
                                {
                                    List<String> orderIds = new ArrayList<>();
                                    for (BranelinSDKPurchasedItem item : pushUnconsumedItems) {
                                        orderIds.add(item.getSdkOrderID());
                                    }
                                    put("sdkOrderID", orderIds);
                                }
                            }, new BranelinSDKModuleInfo("sdk", "purchase"));
                        }

                        scheduleNextPoll();
                    }

                    @Override
                    public void failure(BranelinSDKError error) {
                        // 失败后继续轮询

                        Logger.e("轮询中，已购消耗型商品拉取失败" + error.toString());
                        scheduleNextPoll();
                    }
                }, new BranelinSDKCallback<List<BranelinSDKSubscriptionItem>>() {
                    @Override
                    public void success(final List<BranelinSDKSubscriptionItem> data) {
                        Logger.d("轮询中，已购订阅型商品拉取成功：" + data);

                        backOff();

                        // Subscriptions are pushed one by one: only new order IDs and those whose
                        // valid time, invalid time or state differ from the cache.
                        boolean flag = false;
                        final List<BranelinSDKSubscriptionItem> pushSubscriptionItems = new ArrayList<>();
                        for (BranelinSDKSubscriptionItem items : data) {
                            // A first sighting is cached and pushed; a later change replaces the
                            // cached copy, so it is pushed once until it changes again.
                            if (!manager.subscriptionItemCache.containsKey(items.getSdkOrderID())) {
                                // 缓存中不存在
                                manager.subscriptionItemCache.put(items.getSdkOrderID(), items);
                                pushSubscriptionItems.add(items);
                                flag = true;
                            } else {
                                BranelinSDKSubscriptionItem itemInCache = manager.subscriptionItemCache.get(items.getSdkOrderID());

                                // Equal times and state count as no change, and so does a cached
                                // null value; neither is pushed.
                                if (itemInCache == null
                                        || (itemInCache.getValidTime() == items.getValidTime()
                                        && itemInCache.getInvalidTime() == items.getInvalidTime()
                                        && itemInCache.getState() == items.getState())) {
                                    /* 状态没有变化 */
                                } else {
                                    /* 状态有差异 */
                                    manager.subscriptionItemCache.put(items.getSdkOrderID(), items);
                                    pushSubscriptionItems.add(items);
                                    flag = true;
                                }
                            }
                        }

                        Logger.d("已购订阅商品缓存：" + String.valueOf(manager.subscriptionItemCache) + "  flag:" + flag + " update items:" + pushSubscriptionItems.toString());

                        // The callback receives only the changed entries, not the full
                        // subscription list.
                        if (manager.subscriptionItemCallback != null && flag) {
                            manager.subscriptionItemCallback.subscriptionItemUpdated(pushSubscriptionItems);
                            BranelinSDKEvents.logSDKInfo("SDK_subscriptionItemUpdatedWillCallback", new HashMap<String, Object>() {
                                {
                                    List<String> orderIds = new ArrayList<>();
                                    for (BranelinSDKSubscriptionItem item : pushSubscriptionItems) {
                                        orderIds.add(item.getSdkOrderID());
                                    }
                                    put("sdkOrderID", orderIds);
                                }
                            }, new BranelinSDKModuleInfo("sdk", "purchase"));
                        }

                        // Queued after the callback runs, so a slow callback delays the next poll.
                        scheduleNextPoll();
                    }

                    @Override
                    public void failure(BranelinSDKError error) {
                        Logger.e("轮询中，已购订阅型商品拉取失败" + error.toString());
                        scheduleNextPoll();
                    }
                });
            }
        }
    }

    /**
     * Only the first call does any work: later listener registrations reuse the running loop and
     * keep its current interval.
     */
    private void startPolling() {
        if (pollingStarted) {
            return;
        }

        // Drops any queued poll so that restarting from one second does not leave two chains
        // running.
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }

        // Every new loop starts at one second.
        pollIntervalMillis = 1000;
        if (isLoggedIn()) {
            Logger.d("The SDK is logged in, query polling is turned on, and it is queried immediately.");

            if (StringUtils.isEmpty(characterId)) {
                final CommonAccount account = CommonLoginManager.getInstance().getAccount();
                characterId = account.getUserId();
            }

            // Logged in means the first poll runs at once on the handler thread.
            pollHandler.sendEmptyMessage(0);
        } else {
            Logger.d("The SDK is not logged in, waiting for login to open query polling");
            // The login listener picks up this flag and posts the first poll after
            // pollIntervalMillis. It removed itself at an earlier login, so it is registered again.
            pollingPendingLogin = true;
            CommonLoginManager.getInstance().addLoginFinishedListener(loginListener);
        }
        // Set in both branches, so a logged-out start is not repeated; the loop then waits for the
        // login listener.
        pollingStarted = true;
    }

    /**
     * Adds 15 s each time, capped at 180 s: 1000, 16000, 31000, … 166000, then 181000 capped to
     * 180000 ms after the twelfth increase.
     */
    private void increaseInterval() {
        // 每次递增 15 秒，最长 3 分钟
        pollIntervalMillis += 15 * 1000;
        if (pollIntervalMillis > 180 * 1000) {
            pollIntervalMillis = 180 * 1000;
        }
    }

    /**
     * Public entry used after purchase verification, restores and Oppo processing results.
     */
    public void resetPolling() {
        pollIntervalMillis = 1000;
        // Without a registered listener only the interval is reset; with one, queued polls are
        // dropped and a single poll is queued one second later.
        if (listenersRegistered) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler.sendEmptyMessageDelayed(0, pollIntervalMillis);
        }
    }

    /**
     * Hands the payment to the chosen pay manager and turns its numbered results into
     * paymentCallback calls on the main thread.
     */
    private void launchPayment(BasePayManager manager, final String channel, final BranelinPayInfo info, boolean isSubscription,
                               final BranelinSDKPaymentInfo paymentInfo, final BranelinSDKPaymentCallback paymentCallback, final String sdkOrderID) {
        manager.pay(context, info, isSubscription, new BasePayManager.OnPayResultInternalListener() {
            @Override
            public void onError(int resultId, final BranelinSDKError error) {
                // Result codes are handled as given; unlisted codes fall through with no callback
                // and no event.
                switch (resultId) {
                    // 100, 101, 105 and 107 report failure with the manager's error; only 100 and
                    // 107 also log an error event.
                    case 100:
                        if (paymentCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    paymentCallback.paymentFailed(paymentInfo, error);
                                }
                            });
                        }

                        // The event name is the channel prefix plus ApiInitFail, so each store
                        // logs under its own name.
                        BranelinSDKEvents.logSDKError(channel + "ApiInitFail", new HashMap<String, Object>() {
                            {
                                put("sdkOrderID", sdkOrderID);
                            }
                        }, error, new BranelinSDKModuleInfo("sdk", "purchase"));
                        break;
                    case 101:
                        if (paymentCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    paymentCallback.paymentFailed(paymentInfo, error);
                                }
                            });
                        }

                        break;
                    // 102 and 103 report processing rather than failure; only 102 logs an info
                    // event.
                    case 102:
                        if (paymentCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    paymentCallback.paymentProcessing(paymentInfo);
                                }
                            });
                        }
                        BranelinSDKEvents.logSDKInfo(channel + "LaunchFailOrOvertime", new HashMap<String, Object>() {
                            {
                                put("sdkOrderID", sdkOrderID);
                            }
                        }, new BranelinSDKModuleInfo("sdk", "purchase"));
                        break;
                    case 103:
                        if (paymentCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    paymentCallback.paymentProcessing(paymentInfo);
                                }
                            });
                        }
                        break;
                    case 105:
                        if (paymentCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    paymentCallback.paymentFailed(paymentInfo, error);
                                }
                            });
                        }
                        break;
                    case 107:

                        if (paymentCallback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    paymentCallback.paymentFailed(paymentInfo, error);
                                }
                            });
                        }

                        // The event name is fixed, whatever the channel.
                        BranelinSDKEvents.logSDKError("GoogleQueryProductFail", new HashMap<String, Object>() {
                            {
                                put("sdkOrderID", sdkOrderID);
                            }
                        }, error, new BranelinSDKModuleInfo("sdk", "purchase"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onResult(int resultId) {
                // 104 resets polling for every channel, so the poll soon picks up the purchase
                // after the server checks it.
                if (resultId == 104) {
                    Logger.d("CP调用支付接口，并且SDK成功调用服务器验证票据接口后将重置间隔时间为1s，且重新加长");
                    SDKPurchaseDelegate.this.resetPolling();
                } else if (resultId == 106) {
                    if (paymentCallback != null) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                paymentCallback.paymentProcessing(paymentInfo);
                            }
                        });
                    }
                    // For 106, polling is also reset, but only for the OppoPay channel; other
                    // channels just report processing.
                    if (channel.equals("OppoPay")) {
                        SDKPurchaseDelegate.this.resetPolling();
                    }
                }

            }
        });
    }

    /**
     * Looks up the cached catalog only, with no server call, so it gives real names only after a
     * catalog pull has succeeded.
     */
    public String getItemDisplayName(String itemId) {
        Integer index = itemIndexMap.get(itemId);
        BranelinSDKPaymentItemDetails itemDetails = index != null ? paymentItemDetails.get(index) : null;
        if (itemDetails != null) {
            return itemDetails.getDisplayName();
        } else {
            // An unknown ID or an unloaded catalog gives the four-letter string "null", not a Java
            // null.
            return "null";
        }
    }

    /**
     * Stops the login listener and clears queued polls. The initialized and pollingStarted flags
     * stay set, so later init and startPolling calls return early.
     */
    public void release() {
        CommonLoginManager.getInstance().removeLoginFinishedListener(loginListener);
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
    }
}
