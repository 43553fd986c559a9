// Stand-in for the vivo pay manager (see StandInPayManager): answers unpaid.
package com.branelin.sdk.purchase.vivo;

import com.branelin.sdk.purchase.standin.StandInPayManager;

public class VivoPayManager extends StandInPayManager {
    private static final VivoPayManager instance = new VivoPayManager();

    private VivoPayManager() {
        super("VivoPay");
    }

    public static VivoPayManager getInstance() {
        return instance;
    }
}
