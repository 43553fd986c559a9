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
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private boolean isShowingBanner = false;
    public NetworkChangedReceiver networkChangedReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        UMGameAgent.init(this);
        calculateLauncherPage();

        // 初始化渠道
        ChannelHelper.initChannel(this, StringDecoder.decode(new byte[]{}, ""));

        AppSession.setActivity(this);
        initLogin();
        initAccountCheck();
        //推送消息
        receiverPushMessage(getIntent());
        //监听网络状态变化
        initNetWork();

        App.appChannel = DeviceUtils.loadString(this, StringDecoder.decode(new byte[]{}, ""), "");
        initAd();
        SplashOverlay.getInstance().show(this, mUnityPlayer);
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
        setIntent(intent);
        receiverPushMessage(intent);
    }

    //统计是32或者是64
    private void statisticsOsArch() {
        String OS = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    OS = StringDecoder.decode(new byte[]{}, "");
                }
            }
        } catch (Exception e) {
            OS = StringDecoder.decode(new byte[]{}, "");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            String OSM = Build.MODEL;
            OS = OS + "" + OSM;

        }
        AnalyticsTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""), OS);

    }

    private void receiverPushMessage(Intent intent) {
        String pushMessage = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (pushMessage != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + pushMessage);
        }
    }


    private void initNetWork() {
        networkChangedReceiver = new NetworkChangedReceiver(this);
        AppSession.setListener(new StringCallback() {
            @Override
            public void onResult(String result) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), result);
            }
        });
    }

    @Override
    protected void onDestroy() {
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
        if (DeviceUtils.loadBoolean(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            AnalyticsTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.saveBoolean(this, StringDecoder.decode(new byte[]{}, ""), false);
        }
    }


    private void initFBEvent() {

    }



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

    public boolean mine_isNetworkAvailable() {
        return IntentFactory.isNetworkAvailable(this);
    }

    public int mine_ver_code() {
        return SdkUtils.getLogLevel();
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
        Log.e(TAG, SdkUtils.getPlatformName());
        return SdkUtils.getPlatformName();
    }

    public String mine_dev_fac() {
        return SdkUtils.getManufacturer();
    }

    public String mine_channel() {
        return SdkUtils.getUserId();
    }

    public int mine_sdk_int() {
        return SdkUtils.getSdkVersion();
    }

    public String mine_dev_model() {
        return SdkUtils.getModel();
    }

    public String mine_network() {
        return SdkUtils.getDeviceToken();
    }

    public boolean mine_isRoot() {
        return SdkUtils.isRoot();
    }

    public String mine_os_ver() {
        return SdkUtils.getToken();
    }

    public boolean mine_isProxy() {
        return SdkUtils.isProxy();
    }

    public boolean mine_isVPN() {
        return SdkUtils.isEmulator();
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

    public void mine_feedback(final String egms) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkUtils.sendFeedbackEmail(UnityPlayerActivity.this, UnityPlayerActivity.this.getString(R.string.feedback_email), R.string.feedback_subject, UnityPlayerActivity.this.getString(R.string.feedback_text), App.appKey, egms);
            }
        });
    }

    public void mine_copy(String key, String value) {
        SdkUtils.saveSetting(key, value);
    }
    public void mine_share(String code) {
        SdkUtils.requestPermissions(code);
    }


    public void mine_toast(String code) {
        SdkUtils.showToast(code);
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
        App.appKey = uid;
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

        AnalyticsTracker.onEventValue(this, event, null, value);
    }

    public void mine_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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

    public void mine_setIntstitlAdInterval(int intstitlAdInterval){
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + intstitlAdInterval);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.setInterval(intstitlAdInterval);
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
        runOnUiThread(()->{
            App.appChannel = uid;
            DeviceUtils.saveString(this, StringDecoder.decode(new byte[]{}, ""), uid);
        });
    }

    public void mine_hideSplashPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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

    public void mine_openAppInGooglePlayByPg(String product){
        runOnUiThread(()->{
            SdkUtils.openUri(product);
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
            SdkUtils.openOnUiThread(packName);
        });
    }

    //震动
    public void mine_vibrate(long milliseconds, int amplitude){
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
    public String mine_encryptedString(String result,String salt,String login_info){
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                if (!TextUtils.isEmpty(login_info)){
                    salt = salt+StringDecoder.decode(new byte[]{}, "")+login_info;
                }
                return CryptoHelper.getInstance(App.instance).encrypt(salt, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") +result );
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "")+result+StringDecoder.decode(new byte[]{}, "") +e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }

    public String mine_decryptedString(String logindata,String salt,String next_str){
        if (TextUtils.isEmpty(salt)){
            return "";
        }
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                String result = CryptoHelper.getInstance(App.instance).decrypt(salt, null);
                if (!TextUtils.isEmpty(next_str) && !TextUtils.isEmpty(result)){
                    String end_str = StringDecoder.decode(new byte[]{}, "")+next_str;
                    if (!result.endsWith(end_str)){
                        return "";
                    }else{
                        int end_index = result.lastIndexOf(end_str);
                        result = result.substring(0,end_index);
                    }
                }
                return result;
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") +logindata );
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "")+logindata+StringDecoder.decode(new byte[]{}, "") +e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }

    public String mine_idfa(){
        return DeviceUtils.loadString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }


    public void mine_setAdConfig(final String config) {

    }

    private void initAd() {

    }

}
