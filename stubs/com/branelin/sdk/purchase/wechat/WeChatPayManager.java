// Stand-in for the WeChat Pay pay manager (see StandInPayManager): answers unpaid.
package com.branelin.sdk.purchase.wechat;

import com.branelin.sdk.purchase.standin.StandInPayManager;

public class WeChatPayManager extends StandInPayManager {
    private static final WeChatPayManager instance = new WeChatPayManager();

    private WeChatPayManager() {
        super("WeChatPay");
    }

    public static WeChatPayManager getInstance() {
        return instance;
    }
}
