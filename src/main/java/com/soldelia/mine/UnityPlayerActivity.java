/*
 * Bridges a Unity game to Android services. Lifecycle callbacks are forwarded to the Unity player
 * as messages and to the IronSource and Umeng agents, while the public mine_ methods are the entry
 * points the Unity side calls for device facts, analytics, ads, links, vibration and string
 * encryption. onCreate sets up analytics, the channel, the session, a network result listener, the
 * stored uid and a splash overlay, which hides after ten seconds or when mine_hideSplashPage is
 * called. Calls that touch views or start activities are posted with runOnUiThread. Getters return
 * directly on the caller's thread, and flags and ids are persisted through DeviceUtils under
 * decoded keys.
 */
package com.soldelia.mine;

import app.session.AppSession;
import app.callback.StringCallback;
import app.util.AnalyticsTracker;
import app.util.DeviceUtils;
import app.util.IntentFactory;
import app.util.VibrationUtils;

import codec.StringDecoder;
import crypto.CryptoHelper;
import ads.InterstitialAdManager;
import channel.ChannelHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.ironsource.mediationsdk.IronSource;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.Map;

public class UnityPlayerActivity extends com.branelin.UnityPlayerActivity {
    /**
     * Decoded once per instance and used as the log tag for most Log calls here; the encryption
     * error paths decode their own tag.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private boolean isShowingBanner = false;
    /**
     * Created in initNetWork; onDestroy unregisters it only when it is non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate because Android rejects window feature requests once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        // The game agent is initialised before calculateLauncherPage sends its launch event.
        UMGameAgent.init(this);
        calculateLauncherPage();

        // 初始化渠道
        ChannelHelper.initChannel(this, StringDecoder.decode(new byte[]{}, ""));

        // The activity is handed to AppSession before initNetWork registers its listener on the
        // same session.
        AppSession.setActivity(this);
        initLogin();
        initAccountCheck();
        //推送消息
        receiverPushMessage(getIntent());
        //监听网络状态变化
        initNetWork();

        // Restores App.uid from DeviceUtils storage, defaulting to an empty string when nothing
        // was saved; mine_sendUID writes a uid at runtime.
        App.uid = DeviceUtils.loadString(this, StringDecoder.decode(new byte[]{}, ""), "");
        initAd();
        // The overlay sits over the Unity view until one of two hides runs: mine_hideSplashPage,
        // or the delayed task below.
        SplashOverlay.getInstance().show(this, mUnityPlayer);
        // Hides the overlay after 10000 ms even if Unity never calls mine_hideSplashPage, so
        // hide() may run twice.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashOverlay.getInstance().hide();
            }
        }, 10000);

        //统计是32或者是64
        statisticsOsArch();

        initFBEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see this one and not the launching
        // intent.
        setIntent(intent);
        receiverPushMessage(intent);
    }

    //统计是32或者是64
    private void statisticsOsArch() {
        // The label starts as one decoded value, is replaced when the device lists at least one
        // 64-bit ABI, and is replaced by a third value if that check throws; the model name is
        // then appended when non-empty.
        String osArch = StringDecoder.decode(new byte[]{}, "");
        try {
            // SUPPORTED_64_BIT_ABIS exists only from API 21, so older devices keep the initial
            // label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    osArch = StringDecoder.decode(new byte[]{}, "");
                }
            }
        } catch (Exception e) {
            osArch = StringDecoder.decode(new byte[]{}, "");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            osArch = osArch + Build.MODEL;

        }
        AnalyticsTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""), osArch);

    }

    private void receiverPushMessage(Intent intent) {
        // Called from both onCreate and onNewIntent; a missing extra yields null, and then nothing
        // is logged.
        String pushMessage = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (pushMessage != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + pushMessage);
        }
    }


    private void initNetWork() {
        networkChangedReceiver = new NetworkChangedReceiver(this);
        // Each result AppSession delivers is passed unchanged as the argument of a
        // UnitySendMessage to a fixed object and method.
        AppSession.setListener(new StringCallback() {
            @Override
            public void onResult(String result) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unity is notified before super.onDestroy, whereas onPause, onStart and onStop notify
        // after their super calls.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        super.onDestroy();
        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        IronSource.onPause(this);
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        //友盟统计
        UMGameAgent.onResume(this);
        calculateOnResume();

        // The message text is the second isShareReady result, so it is "true" unless the state
        // changed between the two calls; ShareUtils.recycle follows the report.
        if (ShareUtils.isShareReady()) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), String.valueOf(ShareUtils.isShareReady()));

            ShareUtils.recycle();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
    }


    /**
     * 首次启动统计
     */
    public void calculateLauncherPage() {
        // The stored flag defaults to true when unsaved: the first run sends one event and saves
        // false, and later runs send the other event.
        if (DeviceUtils.loadBoolean(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            AnalyticsTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.saveBoolean(this, StringDecoder.decode(new byte[]{}, ""), false);
        } else {
            AnalyticsTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * 后台切回统计
     */
    public void calculateOnResume() {
        // Sends its event only while the stored flag reads true (its default), then saves false,
        // so later resumes send nothing from here.
        if (DeviceUtils.loadBoolean(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            AnalyticsTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.saveBoolean(this, StringDecoder.decode(new byte[]{}, ""), false);
        }
    }


    private void initFBEvent() {

    }



    /**
     * Each lifecycle hook funnels through here, so Unity gets every event name on one object and
     * method, with the name as the message argument.
     */
    public void unityOnLifecycle(String eventName) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), eventName);
    }

    private void initLogin() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    public void mine_googleLogin() {

    }

    public void mine_facebookLogin() {

    }

    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    public void mine_accountKitTokenCheck(String code) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This and the getters below answer synchronously on the calling thread by delegating to
     * IntentFactory, SdkUtils, DeviceUtils or Locale.
     */
    public boolean mine_isNetworkAvailable() {
        return IntentFactory.isNetworkAvailable(this);
    }

    public int mine_ver_code() {
        return SdkUtils.getVersionCode();
    }

    public String mine_pg() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public boolean mine_debug() {
        return SdkUtils.isDebugMode();
    }

    public String mine_lang() {
        return SdkUtils.getLocale();
    }

    public String mine_ver() {
        // getVersionName is called twice, once for the error log and once for the return value.
        Log.e(TAG, SdkUtils.getVersionName());
        return SdkUtils.getVersionName();
    }

    public String mine_dev_fac() {
        return SdkUtils.getManufacturer();
    }

    public String mine_channel() {
        return SdkUtils.getChannel();
    }

    public int mine_sdk_int() {
        return SdkUtils.getSdkVersion();
    }

    public String mine_dev_model() {
        return SdkUtils.getModel();
    }

    public String mine_network() {
        return SdkUtils.getNetworkName();
    }

    public boolean mine_isRoot() {
        return SdkUtils.isRoot();
    }

    public String mine_os_ver() {
        return SdkUtils.getOsVersion();
    }

    public boolean mine_isProxy() {
        return SdkUtils.isProxy();
    }

    public boolean mine_isVPN() {
        return SdkUtils.isVpn();
    }

    public String mine_umid() {
        return SdkUtils.getUtdid();
    }

    public String mine_aid() {
        return SdkUtils.getAndroidId();
    }

    public String mine_hash() {
        return SdkUtils.getSignatureHash();
    }

    public String mine_imsi() {
        return "";
    }

    public String mine_getCountry() {
        // Locale.getCountry returns an empty string when the default locale has no region.
        return Locale.getDefault().getCountry();
    }

    public String mine_getFirebaseToken() {
        return DeviceUtils.loadString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String mine_getAdWords() {
        return DeviceUtils.loadString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void mine_clearAdWords() {
        DeviceUtils.saveString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * The email is started on the UI thread and carries App.signInUid, which mine_onProfileSignIn
     * sets, plus the caller's egms text.
     */
    public void mine_feedback(final String egms) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkUtils.sendFeedbackEmail(UnityPlayerActivity.this, UnityPlayerActivity.this.getString(R.string.feedback_email), R.string.feedback_subject, UnityPlayerActivity.this.getString(R.string.feedback_text), App.signInUid, egms);
            }
        });
    }

    public void mine_copy(String text, String message) {
        SdkUtils.copyToClipboard(text, message);
    }
    public void mine_share(String json) {
        SdkUtils.share(json);
    }


    public void mine_toast(String message) {
        SdkUtils.showToast(message);
    }

    public void mine_startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public void mine_finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    public void mine_failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public void mine_onProfileSignIn(String uid) {
        // The raw uid is kept for feedback emails, but Umeng receives only its hashCode as a
        // string; for example, "abc" becomes "96354". A null uid throws here.
        App.signInUid = uid;
        UMGameAgent.onProfileSignIn(String.valueOf(uid.hashCode()));
    }

    public void mine_setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    public void mine_onEvent(String event) {
        AnalyticsTracker.onEvent(this, event);
    }

    public void mine_onFBEvent(String event) {

    }

    public void mine_onFBEvent(String event, String uid) {

    }

    public void mine_onFBEvent(String event, double valueToSum) {

    }

    public void mine_onFBEvent(String event, double valueToSum, String params) {

    }

    public void mine_onEventParam(String event, String param) {
        AnalyticsTracker.onEvent(this, event, param);
    }

    public void mine_onEvent(String event, Map<String, String> param) {

        AnalyticsTracker.onEvent(this, event, param);
    }

    public void mine_onEventValue(String event, int value) {

        // Passes null for the parameter argument, so only the event name and the integer value are
        // reported.
        AnalyticsTracker.onEventValue(this, event, null, value);
    }

    public void mine_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mine_rateStar does the same thing; mine_openAppInGooglePlayByPg opens the store
                // URI for any package name.
                SdkUtils.openUri(getPackageName());
            }
        });
    }

    public void mine_updateApp(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkUtils.openAppOrUrl(url);
            }
        });
    }

    public void mine_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkUtils.openUri(getPackageName());
            }
        });
    }

    public void resetAdConfig() {

    }

    public void mine_openIronsource() {

    }
    public void mine_openFyber() {

    }

    public void mine_openTayjor() {

    }

    public void mine_showBannerAdView() {

    }


    public void mine_hideBannerAdView() {

    }

    public void mine_preLoadVideoAd(String placementId) {

    }


    public void mine_directorInitSuccess() {

    }
    public void mine_preLoadInterstitialAd(final String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Preloading is posted to the UI thread, so it starts after this method returns.
                InterstitialAdManager.preLoad(placementId);
            }
        });

    }

    public void mine_setAdLimitConfig(String config){
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public void mine_setIntstitlAdInterval(int seconds){
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + seconds);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // seconds is captured by the Runnable, which Java 8 allows because the parameter
                // is never reassigned.
                InterstitialAdManager.setInterval(seconds);
            }
        });

    }

    public boolean mine_firebaseIsLogin() {
        return false;
    }

    public void mine_firebaseSignOut() {

    }

    public boolean mine_isPreLoadIntersititialAd(String placementId){
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        // Checked immediately on the caller's thread, unlike mine_showInterstitialAd, which checks
        // inside a posted Runnable.
        return InterstitialAdManager.isPreLoaded(placementId);
    }

    public boolean mine_isPreLoadVideoAdSuccess(String placementId){
        return false;
    }

    public void mine_showInterstitialAd(final String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The preload check runs when the Runnable executes; if the ad is not ready then,
                // nothing is shown and Unity gets no reply.
                if (InterstitialAdManager.isPreLoaded(placementId)) {
                    InterstitialAdManager.show(placementId);
                }
            }
        });

    }

    public void mine_showVideoAd(String placementId) {
    }


    public void mine_sendUID(final String uid) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        // App.uid is assigned and persisted only when the posted lambda runs, so a getter called
        // right after this may still see the old uid.
        runOnUiThread(()->{
            App.uid = uid;
            DeviceUtils.saveString(this, StringDecoder.decode(new byte[]{}, ""), uid);
        });
    }

    public void mine_hideSplashPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel screen and the splash overlay are hidden together; the ten-second
                // timer from onCreate may call hide() again later.
                ChannelHelper.hideChannel(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                SplashOverlay.getInstance().hide();
            }
        });

    }

    public void mine_clickSubscribeBtn(String productCode){
        runOnUiThread(()->{


        });

    }
    public void mine_clickInAppBtn(String productCode){
        runOnUiThread(()->{


        });

    }

    public void mine_queryPurchaseHistory(){
        runOnUiThread(()->{

        });
    }

    public void mine_openAppInGooglePlayByPg(String packageName){
        runOnUiThread(()->{
            SdkUtils.openUri(packageName);
        });

    }

    public void mine_openWebPage(String url){
        runOnUiThread(()->{
            SdkUtils.openUrl(url);
        });
    }

    public boolean mine_checkAppInstalled(String packName){
        return SdkUtils.isInstalled(packName);
    }

    public void mine_openApp(String packName){
        runOnUiThread(()->{
            SdkUtils.launchApp(packName);
        });
    }

    //震动
    public void mine_vibrate(long milliseconds, int amplitude){
        // Each call starts a new background thread to vibrate, while mine_virateCancel posts its
        // cancel to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationUtils.vibrate(UnityPlayerActivity.this,milliseconds,amplitude);
            }
        }).start();
    }

    //取消震动
    public void mine_virateCancel(){
        runOnUiThread(()->{
            VibrationUtils.cancelVibration(UnityPlayerActivity.this);
        });

    }

    //加密
    public String mine_encryptedString(String result,String plainText,String loginInfo){
        // Encryption runs only on API 23 and above; older devices and any thrown exception both
        // yield an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // When loginInfo is non-empty, a decoded separator plus loginInfo is appended
                // before encrypting, and mine_decryptedString checks for and strips that same
                // suffix.
                if (!TextUtils.isEmpty(loginInfo)){
                    plainText = plainText+StringDecoder.decode(new byte[]{}, "")+loginInfo;
                }
                return CryptoHelper.getInstance(App.instance).encrypt(plainText, null);
            } catch (Exception e) {
                // The result argument is used only here, to label the error log and the Umeng
                // error report.
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") +result );
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "")+result+StringDecoder.decode(new byte[]{}, "") +e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }

    public String mine_decryptedString(String logindata,String encryptedText,String loginInfo){
        // Empty or null ciphertext returns "" before any decryption is attempted.
        if (TextUtils.isEmpty(encryptedText)){
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String result = CryptoHelper.getInstance(App.instance).decrypt(encryptedText, null);
                // With a non-empty loginInfo, the plaintext must end with the separator plus
                // loginInfo, or "" is returned. For example, text + separator + "u1" checked
                // against "u1" yields the text, and checked against "u2" yields "". With an empty
                // loginInfo, the whole plaintext is returned.
                if (!TextUtils.isEmpty(loginInfo) && !TextUtils.isEmpty(result)){
                    String suffix = StringDecoder.decode(new byte[]{}, "")+loginInfo;
                    if (!result.endsWith(suffix)){
                        return "";
                    }else{
                        // endsWith has passed, so the last occurrence is the trailing suffix, and
                        // cutting there removes exactly that suffix.
                        int suffixIndex = result.lastIndexOf(suffix);
                        result = result.substring(0,suffixIndex);
                    }
                }
                return result;
            } catch (Exception e) {
                // logindata is used only to label the error log and the Umeng error report.
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") +logindata );
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "")+logindata+StringDecoder.decode(new byte[]{}, "") +e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }

    public String mine_idfa(){
        // Read from DeviceUtils storage with an empty-string default; nothing shown here writes
        // this value.
        return DeviceUtils.loadString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }


    public void mine_setAdConfig(final String config) {

    }

    private void initAd() {

    }

}
