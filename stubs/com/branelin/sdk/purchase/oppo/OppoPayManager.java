// Stand-in for the OPPO pay manager (see StandInPayManager): answers unpaid.
package com.branelin.sdk.purchase.oppo;

import com.branelin.sdk.purchase.standin.StandInPayManager;

public class OppoPayManager extends StandInPayManager {
    private static final OppoPayManager instance = new OppoPayManager();

    private OppoPayManager() {
        super("OppoPay");
    }

    public static OppoPayManager getInstance() {
        return instance;
    }
}
