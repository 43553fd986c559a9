// Plain stand-in for the ad mediation SDK's activity lifecycle listener type (not the real SDK).
package com.lansania.common;

public interface LifecycleListener {
}
