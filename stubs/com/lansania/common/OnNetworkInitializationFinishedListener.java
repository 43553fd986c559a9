// Plain stand-in for the ad mediation SDK's network set-up listener (not the real SDK).
package com.lansania.common;

import com.lansania.mobileads.LansaNiaErrorCode;

public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<?> clazz, LansaNiaErrorCode errorCode);
}
