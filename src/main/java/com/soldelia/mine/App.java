package com.soldelia.mine;

import android.app.Application;

public class App extends Application {

    public static App instance;
    // The distribution channel, set by ChannelHelper.initChannel and read by IntentFactory.
    public static String channel = "";
    // The uid that the game sends through mine_sendUID.
    public static String uid = "";
    // The uid that the game signs in with through mine_onProfileSignIn.
    public static String signInUid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InstallReferrerTracker.getInstance().init(this);
    }
}
