// Stand-in for the Alipay pay manager (see StandInPayManager): answers unpaid.
package com.branelin.sdk.purchase.ali;

import com.branelin.sdk.purchase.standin.StandInPayManager;

public class AliPayManager extends StandInPayManager {
    private static final AliPayManager instance = new AliPayManager();

    private AliPayManager() {
        super("AliPay");
    }

    public static AliPayManager getInstance() {
        return instance;
    }
}
