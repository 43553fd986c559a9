// Plain stand-in for the ad mediation SDK's rewarded video listener (not the real SDK).
package com.lansania.mobileads;

import com.lansania.common.LansaNiaReward;

import java.util.Set;

public interface LansaNiaRewardedVideoListener {
    void onRewardedVideoLoadSuccess(String adUnitId);

    void onRewardedVideoLoadFailure(String adUnitId, LansaNiaErrorCode errorCode);

    void onRewardedVideoStarted(String adUnitId);

    void onRewardedVideoPlaybackError(String adUnitId, LansaNiaErrorCode errorCode);

    void onRewardedVideoClicked(String adUnitId);

    void onRewardedVideoClosed(String adUnitId);

    void onRewardedVideoCompleted(Set<String> adUnitIds, LansaNiaReward reward);
}
