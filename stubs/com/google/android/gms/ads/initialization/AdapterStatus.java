// Plain stand-in for AdMob's status of one mediation adapter (not the real SDK).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
