/*
 * Robolectric tests of the purchase delegate as the game uses it: payments and their result codes,
 * the choice of payment method, signed-out behaviour, cache windows, and the polling that pushes
 * unconsumed orders and subscriptions to listeners. Each test resets the delegate singleton and
 * the signed-in account, and signs in a fresh user name so that records kept per user by earlier
 * tests don't mix in. Time moves only by idling the main looper. GooglePayManager.answerNext sets
 * the code the next payment ends with.
 */
package com.branelin.sdk.purchase.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.base.log.JMData;
import com.base.log.config.JMConfiguration;
import com.branelin.core.BranelinSDKCallback;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.CmdGetPurchasedItems;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.purchase.BranelinSDKPaymentCallback;
import com.branelin.sdk.purchase.BranelinSDKPaymentInfo;
import com.branelin.sdk.purchase.BranelinSDKPurchasedItem;
import com.branelin.sdk.purchase.BranelinSDKSubscriptionItem;
import com.branelin.sdk.purchase.RestoreSubscriptionListener;
import com.branelin.sdk.purchase.google.GooglePayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storage.PrefsUtils;

/**
 * In-app purchase as the game calls it, then the rules it rests on. The purchase package is instrumented so
 * that its clock is the one the main looper advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.branelin.sdk.purchase")
public class SDKPurchaseDelegateTest {
    /**
     * Counter that gives each test its own user name: player1, player2 and so on.
     */
    private static int players;

    private Application app;
    private SDKPurchaseDelegate delegate;
    private String user;
    /**
     * Payment and callback outcomes in call order as text, for example "failed 101
     * GooglePayNotPaid" or "processing".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Each list that a registered unconsumed-item or subscription listener receives, one entry per
     * push.
     */
    private final List<List<?>> pushes = new ArrayList<>();

    private final BranelinSDKPaymentCallback payment = new BranelinSDKPaymentCallback() {
        @Override
        public void paymentFailed(BranelinSDKPaymentInfo paymentInfo, BranelinSDKError error) {
            results.add("failed " + error.getCode() + " " + error.getName());
        }

        @Override
        public void paymentProcessing(BranelinSDKPaymentInfo paymentInfo) {
            results.add("processing");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh delegate each test: it is a process-wide singleton.
        Constructor<SDKPurchaseDelegate> constructor = SDKPurchaseDelegate.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName(SDKPurchaseDelegate.class.getName() + "$SingletonHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        delegate = SDKPurchaseDelegate.getInstance();
        // Nobody signed in: the sign-in stand-in is a process-wide singleton too.
        ReflectionHelpers.setField(CommonLoginManager.getInstance(), "account", null);
        user = "player" + (++players);
        JMData.init(app, JMConfiguration.init("", ""));
        // The clock starts near zero; a real one stands far past the cache windows.
        idle(60_000);
    }

    @After
    public void tearDown() {
        delegate.release();
    }

    @Test
    public void paymentEndsUnpaidUnlessPaidThenTheGameHearsAndConsumesTheOrder() {
        signedIn();
        assertEquals("100 Coins", delegate.getItemDisplayName("coins_100"));
        // An unknown item's display name comes back as the text "null".
        assertEquals("null", delegate.getItemDisplayName("no_such_item"));

        BranelinSDKPaymentInfo info = info("coins_100");
        // With no answer set for the store, the payment ends unpaid with code 101. The delegate
        // also fills in the signed-in user as the character ID of the payment info.
        delegate.startPayment(info, payment);
        idle(0);
        assertEquals(List.of("failed 101 GooglePayNotPaid"), results);
        assertEquals(user, info.getCharacterID());

        // Paid and verified (104): the poll one second later tells the game of the order.
        delegate.setUnconsumedItemUpdatedListener(user, pushes::add);
        pay("coins_100", 104);
        // The first poll is due one second after the listener was set, so nothing has arrived at
        // 999 ms and the order is pushed at 1000 ms.
        idle(999);
        assertTrue(pushes.isEmpty());
        idle(1);
        BranelinSDKPurchasedItem bought = (BranelinSDKPurchasedItem) pushes.get(0).get(0);
        assertEquals("coins_100", bought.getItemID());
        List<Object> unconsumed = new ArrayList<>();
        // The fetch before consuming answers with one order and the fetch after it with none,
        // hence sizes 1 then 0. The verified purchase itself adds no entry to results.
        delegate.fetchUnconsumedItems(user, new Answers(unconsumed));
        delegate.consumePurchasedItem(bought.getSdkOrderID());
        idle(0);
        delegate.fetchUnconsumedItems(user, new Answers(unconsumed));
        idle(0);
        assertEquals(List.of(1, 0), unconsumed);
        assertEquals(List.of("failed 101 GooglePayNotPaid"), results);
    }

    @Test
    public void severalPaymentMethodsAreOfferedInAListAndCancelOrAnUnknownMethodFails() {
        signedIn();
        // gems_60 has two payment methods, so a list dialog is shown. Choosing the second ends as
        // an unpaid WeChat payment, cancelling the list fails with 10053, and gold_bar, which has
        // no method, fails with 10052.
        delegate.startPayment(info("gems_60"), payment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(1);
        idle(0);
        delegate.startPayment(info("gems_60"), payment);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(0);
        delegate.startPayment(info("gold_bar"), payment);
        idle(0);
        assertEquals(List.of("failed 101 WeChatPayNotPaid", "failed 10053 SDKPaymentMethodNotChosen",
                "failed 10052 SDKNoPaymentMethod"), results);
    }

    @Test
    public void aFailedServerPullReachesTheSubscriptionCallback() {
        delegate.init(app);
        // An account without a user ID: the backend refuses a pull with no character.
        CommonLoginManager.getInstance().signIn("");
        idle(0);
        // The backend's 400 refusal reaches the failure callback as the error code.
        delegate.fetchSubscriptionItems(null, new BranelinSDKCallback<List<BranelinSDKSubscriptionItem>>() {
            @Override
            public void success(List<BranelinSDKSubscriptionItem> data) {
                results.add("subscriptions " + data);
            }

            @Override
            public void failure(BranelinSDKError error) {
                results.add("subscriptions failed " + error.getCode());
            }
        });
        idle(0);
        assertEquals(List.of("subscriptions failed 400"), results);
    }

    @Test
    public void pollingSetWhileSignedOutStartsAtTheNextSignIn() {
        // A listener set while signed out is only recorded. The sign-in that follows starts
        // polling, and the order paid right after it is pushed one second later.
        signedIn();
        ReflectionHelpers.setField(CommonLoginManager.getInstance(), "account", null);
        delegate.setUnconsumedItemUpdatedListener(user, pushes::add);
        CommonLoginManager.getInstance().signIn(user);
        idle(0);
        pay("coins_100", 106);
        idle(1000);
        assertEquals(1, pushes.size());
    }

    @Test
    public void payResultCodesReportFailedOrProcessing() {
        signedIn();
        // Codes 100, 101, 105 and 107 end as unpaid failures and 102, 103 and 106 report
        // processing. 104, a verified payment, adds nothing, so eight payments give seven results.
        for (int code : new int[]{100, 101, 105, 107, 102, 103, 106, 104}) {
            GooglePayManager.getInstance().answerNext(code);
            delegate.startPayment(info("coins_100"), payment);
            idle(0);
        }
        assertEquals(List.of("failed 100 GooglePayNotPaid", "failed 101 GooglePayNotPaid", "failed 105 GooglePayNotPaid",
                "failed 107 GooglePayNotPaid", "processing", "processing", "processing"), results);
    }

    @Test
    public void purchaseDisabledBySettingFailsEvenLoggedOut() {
        // With the sdk_disable_purchase metadata set before init, startPayment fails with 10051 at
        // once, without idling and with no account signed in.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("sdk_disable_purchase", "true");
        delegate.init(app);
        delegate.startPayment(info("coins_100"), payment);
        assertEquals(List.of("failed 10051 SDKNotAllowedPayment"), results);
    }

    @Test
    public void loggedOutCallsAnswerNothingButRestoreFailsAndPollingWaitsForLogin() {
        delegate.init(app);
        BranelinSDKCallback<List<BranelinSDKPurchasedItem>> purchased = new BranelinSDKCallback<List<BranelinSDKPurchasedItem>>() {
            @Override
            public void success(List<BranelinSDKPurchasedItem> data) {
                results.add("purchased " + data);
            }

            @Override
            public void failure(BranelinSDKError error) {
                results.add("purchased failed");
            }
        };
        // Signed out, the payment and fetch calls add nothing to results even after a minute
        // passes. Restore fails with 10049, and the catalog gives no display name.
        delegate.startPayment(info("coins_100"), payment);
        delegate.fetchPurchasedItems(user, purchased);
        delegate.fetchUnconsumedItems(user, purchased);
        delegate.fetchSubscriptionItems(user, null);
        delegate.restoreSubscription(new RestoreSubscriptionListener() {
            @Override
            public void restoreSuccess() {
                results.add("restored");
            }

            @Override
            public void restoreFailed(BranelinSDKError error) {
                results.add("restore failed " + error.getCode());
            }
        });
        delegate.setUnconsumedItemUpdatedListener(user, pushes::add);
        idle(60_000);
        assertEquals(List.of("restore failed 10049"), results);
        assertEquals("null", delegate.getItemDisplayName("coins_100"));

        // The first poll comes one second after login.
        CommonLoginManager.getInstance().signIn(user);
        idle(0);
        pay("coins_100", 106);
        idle(999);
        assertTrue(pushes.isEmpty());
        idle(1);
        assertEquals(1, pushes.size());
    }

    @Test
    public void cacheWindowsEndBeforeThirtySecondsForTheCatalogAndAfterForPurchases() {
        signedIn();
        pay("coins_100", 106);
        List<Object> answers = new ArrayList<>();
        idle(30_000);
        // Going by the expected answers, a purchased-items fetch 30 s after the order gets 0 items
        // and one 30 s later gets 1. The catalog fetch 1 ms after another is logged as
        // SDK_paymentItemDetailsFetchFrequently.
        delegate.fetchPaymentItemDetails(null, null);
        delegate.fetchPurchasedItems(null, new Answers(answers));
        idle(1);
        delegate.fetchPaymentItemDetails(null, null);
        idle(30_000);
        delegate.fetchPurchasedItems(null, new Answers(answers));
        idle(0);
        assertEquals(2, events("SDK_getCatalogSuc"));
        assertEquals(1, events("SDK_paymentItemDetailsFetchFrequently"));
        assertEquals(List.of(0, 1), answers);
    }

    @Test
    public void pollingStartsAtOneSecondGrowsBy15UpTo180AndResetsOn104() {
        signedIn();
        delegate.setUnconsumedItemUpdatedListener(user, pushes::add);
        idle(0);
        // A paid order that waits for verification (106) leaves the interval as it is.
        assertPushedAfter(16_000, 106);
        // Rounds at 31, 46 ... 166 s, then 180 s at most.
        idle(985_000);
        assertPushedAfter(180_000, 106);
        // A payment the server verified (104) brings the next poll to one second.
        assertPushedAfter(1_000, 104);
        // Only the two 106 payments add results; the 104 payment adds no callback.
        assertEquals(List.of("processing", "processing"), results);
    }

    @Test
    public void unconsumedPushSkipsOrdersBeingConsumed() {
        signedIn();
        delegate.setUnconsumedItemUpdatedListener(user, pushes::add);
        idle(0);
        pay("coins_100", 106);
        // The first order is pushed by the poll 16 s in. Writing its order ID as a key in the SDK
        // preferences marks it as being consumed, so the poll 31 s later pushes only the second
        // order.
        idle(16_000);
        String first = ((BranelinSDKPurchasedItem) pushes.get(0).get(0)).getSdkOrderID();
        PrefsUtils.putString(app, first, first);
        pay("coins_100", 106);
        idle(31_000);
        assertEquals(2, pushes.size());
        assertEquals(1, pushes.get(1).size());
        assertNotEquals(first, ((BranelinSDKPurchasedItem) pushes.get(1).get(0)).getSdkOrderID());
    }

    @Test
    public void subscriptionsArePushedWhenNewOrChanged() {
        signedIn();
        delegate.setSubscriptionItemUpdatedListener(user, pushes::add);
        idle(0);
        pay("vip_month", 106);
        pay("vip_month", 106);
        idle(16_000);
        // The next poll finds both unchanged; then the backend extends the first.
        idle(31_000);
        BranelinSDKSubscriptionItem first = (BranelinSDKSubscriptionItem) pushes.get(0).get(0);
        CmdGetPurchasedItems.addSubscription(user, new BranelinSDKSubscriptionItem(first.getSdkOrderID(), "vip_month",
                first.getValidTime(), first.getInvalidTime() + 1000, 1));
        idle(46_000);
        // The first push holds both subscriptions. The second holds only the extended one, whose
        // invalid time has moved 1000 ahead.
        assertEquals(2, pushes.size());
        assertEquals(2, pushes.get(0).size());
        assertEquals(1, pushes.get(1).size());
        assertEquals(first.getInvalidTime() + 1000, ((BranelinSDKSubscriptionItem) pushes.get(1).get(0)).getInvalidTime());
    }

    /**
     * init comes before sign-in, and idle(0) lets the sign-in's posted work run before the test
     * goes on.
     */
    private void signedIn() {
        delegate.init(app);
        CommonLoginManager.getInstance().signIn(user);
        idle(0);
    }

    /**
     * A test's own call: the store answers the next payment with the result code, and the game buys the item.
     */
    private void pay(String itemID, int result) {
        GooglePayManager.getInstance().answerNext(result);
        delegate.startPayment(info(itemID), payment);
        // idle(0) runs the payment's posted steps, so its outcome is in results when this returns.
        idle(0);
    }

    /**
     * Buys one more item, then checks the next poll pushes it, with the earlier ones, after the
     * given time and not before.
     */
    private void assertPushedAfter(long millis, int result) {
        // The pushed list holds before + 1 orders because orders pushed earlier stay unconsumed
        // and are pushed again with the new one.
        int before = pushes.size();
        pay("coins_100", result);
        idle(millis - 1);
        assertEquals(before, pushes.size());
        idle(1);
        assertEquals(before + 1, pushes.size());
        assertEquals(before + 1, pushes.get(before).size());
    }

    private BranelinSDKPaymentInfo info(String itemID) {
        BranelinSDKPaymentInfo info = new BranelinSDKPaymentInfo();
        info.setItemID(itemID);
        info.setCpOrderID("cp-" + itemID);
        return info;
    }

    /**
     * Counts the JMData log lines for the event; the trailing space keeps longer names out.
     */
    private static long events(String name) {
        return ShadowLog.getLogsForTag("JMData").stream().filter(e -> e.msg.startsWith("event " + name + " ")).count();
    }

    /**
     * Advances the main looper's clock by the given time and runs every task due by then; idle(0)
     * runs only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Callback that records the size of each successful answer, or the error itself on failure, so
     * a test can compare the answers in order.
     */
    private static class Answers implements BranelinSDKCallback<List<BranelinSDKPurchasedItem>> {
        private final List<Object> sizes;

        Answers(List<Object> sizes) {
            this.sizes = sizes;
        }

        @Override
        public void success(List<BranelinSDKPurchasedItem> data) {
            sizes.add(data.size());
        }

        @Override
        public void failure(BranelinSDKError error) {
            sizes.add(error);
        }
    }
}
