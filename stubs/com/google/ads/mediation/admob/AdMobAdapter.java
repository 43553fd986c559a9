// Plain stand-in for AdMob's own mediation adapter class, the key of its network extras (not the real SDK).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
