/*
 * Bridges rewarded-video events between the LansaNia SDK manager and a single game listener held
 * in a static field. setGameVideoListener stores the game side, and setLoadVideoListener installs
 * one relay on LansaNiaRewardedVideoManager. Each relay callback reads that field when its event
 * arrives, so the listener may be set before or after the relay. Load results reach the game
 * through loadRewardedVideo, which answers from the ad configuration, while
 * ManagerLoadRewardedVideo starts the actual SDK load. Closing an ad drops its id mapping from
 * AdConfigManager.
 */
package com.lansania.mobileads;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.LansaNiaReward;
import com.lansania.common.MediationSettings;
import com.lansania.common.util.ReflectionTarget;
import com.jlog.AdConfigManager;
import com.jlog.LManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Forwards rewarded-video callbacks from LansaNiaRewardedVideoManager to the game's listener. Each
 * SDK ad unit id is translated to the game's entry id with AdConfigManager.getEntryAdunit. When
 * that returns null or empty, the raw ad unit id is passed on instead.
 */
public class JDRewardManager {

    /**
     * Shared by every relay callback and by loadRewardedVideo; while it is null, events are only
     * logged and dropped.
     */
    private static LansaNiaRewardedVideoListener gameVideoListener;
    /**
     * Accepts null, which turns off forwarding; a later call replaces the previous listener.
     */
    public static void setGameVideoListener(LansaNiaRewardedVideoListener listener){
        if (listener == null){
            LManager.elog("JDRewardManager---setGameVideoListener null");
        }else {
            LManager.ilog("JDRewardManager---setGameVideoListener not null");
        }
        gameVideoListener = listener;
    }

    //lansania ad sdk的视频代理
    //gameVideoListener进行相应的callback
    public static void setLoadVideoListener(){
        LManager.ilog("JDRewardManager---setLoadVideoListener ");
        // Installs a relay on the SDK manager. Each callback checks gameVideoListener, maps the id
        // and forwards it, and catches any exception, so nothing thrown by the mapping or by the
        // game listener escapes back into the SDK.
        LansaNiaRewardedVideoManager.setVideoListener(new LansaNiaRewardedVideoListener() {
            // SDK load success and failure are not forwarded; the game receives load outcomes from
            // loadRewardedVideo instead.
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull LansaNiaErrorCode errorCode) {

            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                try {
                    Log.i("LManager","lansania onRewardedVideoStarted");
                    if (gameVideoListener != null){
                        // Example: if the configuration maps SDK id "X" to entry "E", the game
                        // sees "E"; if it returns null or "", the game sees "X" unchanged.
                        String gameEntry = AdConfigManager.getEntryAdunit(adUnitId);
                        if (gameEntry != null && gameEntry.length()>0){
                            gameVideoListener.onRewardedVideoStarted(gameEntry);
                        }else {
                            LManager.ilog("onRewardedVideoStarted---gameEntry is null"+ gameEntry);
                            gameVideoListener.onRewardedVideoStarted(adUnitId);
                            LManager.ilog("onRewardedVideoStarted---finish");
                        }
                    }else {
                        LManager.elog("JDRewardManager---onRewardedVideoStarted---gameRewardedVideoListener is null");
                    }
                } catch (Exception e) {
                    LManager.elog("JDRewardManager---onRewardedVideoStarted---Error");
                }
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull LansaNiaErrorCode errorCode) {
                try {
                    LManager.ilog("listener---onRewardedVideoPlaybackError");
                    if (gameVideoListener != null){
                        String gameEntry = AdConfigManager.getEntryAdunit(adUnitId);
                        if (gameEntry != null && gameEntry.length()>0){
                            // The error code is passed through unchanged; only the id is
                            // translated.
                            gameVideoListener.onRewardedVideoPlaybackError(gameEntry,errorCode);
                        }else {
                            LManager.ilog("onRewardedVideoPlaybackError---gameEntry is null"+ gameEntry);
                            gameVideoListener.onRewardedVideoPlaybackError(adUnitId,errorCode);
                            LManager.ilog("onRewardedVideoPlaybackError---finish");
                        }
                    }else {
                        LManager.elog("JDRewardManager---onRewardedVideoPlaybackError---gameRewardedVideoListener is null");
                    }
                } catch (Exception e) {
                    LManager.elog("JDRewardManager---onRewardedVideoPlaybackError---Error");
                }
            }
            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                try {
                    LManager.ilog("listener---onRewardedVideoClicked");
                    if (gameVideoListener != null){
                        String gameEntry = AdConfigManager.getEntryAdunit(adUnitId);
                        if (gameEntry != null && gameEntry.length()>0){
                            gameVideoListener.onRewardedVideoClicked(gameEntry);
                        }else {
                            LManager.ilog("onRewardedVideoClicked---gameEntry is null"+ gameEntry);
                            gameVideoListener.onRewardedVideoClicked(adUnitId);
                            LManager.ilog("onRewardedVideoClicked---finish");
                        }
                    }else {
                        LManager.elog("JDRewardManager---onRewardedVideoClicked---gameRewardedVideoListener is null");
                    }

                } catch (Exception e) {
                    LManager.elog("JDRewardManager---onRewardedVideoClicked---Error");
                }
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                try {
                    LManager.ilog("listener---onRewardedVideoClosed");
                    if (gameVideoListener != null){
                        String gameEntry = AdConfigManager.getEntryAdunit(adUnitId);
                        if (gameEntry != null && gameEntry.length()>0){
                            LManager.ilog("before callbace onRewardedVideoClosed---gameEntry:"+ gameEntry);
                            gameVideoListener.onRewardedVideoClosed(gameEntry);
                            LManager.ilog("after callback onRewardedVideoClosed---gameEntry:"+ gameEntry);
                        }else {
                            LManager.ilog("onRewardedVideoClosed---gameEntry is null"+ gameEntry);
                            gameVideoListener.onRewardedVideoClosed(adUnitId);
                            LManager.ilog("onRewardedVideoClosed---finish");
                        }
                    }else {
                        LManager.elog("JDRewardManager---onRewardedVideoClosed---gameRewardedVideoListener is null");
                    }
                    // Runs after forwarding so the lookup above still finds the mapping; once it
                    // is removed, later callbacks for this id fall back to the raw SDK id. The
                    // catch block repeats it so the mapping is dropped even when forwarding
                    // throws.
                    AdConfigManager.removeEntryAdunit(adUnitId);

                } catch (Exception e) {
                    LManager.elog("JDRewardManager---onRewardedVideoClosed---Error");
                    AdConfigManager.removeEntryAdunit(adUnitId);
                }
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull LansaNiaReward reward) {
                try {
                    LManager.elog("JDRewardManager---onRewardedVideoCompleted");
                    if (gameVideoListener != null){
                        // Ids are collected into a new set, so SDK ids mapping to the same entry
                        // collapse into one; e.g. {"X1","X2"} both mapped to "E" become {"E"}.
                        Set<String> gameUnitSet= new HashSet<>();
                        for (String id :
                                adUnitIds) {
                            String gameEntry = AdConfigManager.getEntryAdunit(id);
                            if (gameEntry != null && gameEntry.length()>0){
                                gameUnitSet.add(gameEntry);
                            }else {
                                gameUnitSet.add(id);
                            }
                        }
                        if (reward == null){
                            LManager.elog("listener---onRewardedVideoCompleted---adUnitIds reward is null and new one");
                            // A null reward, though annotated NonNull, is replaced with a success
                            // reward labeled "TEST" with amount 1, so the game always receives a
                            // reward object.
                            reward = LansaNiaReward.success("TEST",1);
                        }
                        // The set is empty only when adUnitIds was empty; this is logged and the
                        // empty set is still forwarded.
                        if (gameUnitSet.size() == 0){
                            LManager.elog("listener---onRewardedVideoCompleted---gameEntry set is null");
                        }
                        LManager.ilog("onRewardedVideoCompleted---gameUnitSet:" + gameUnitSet.toString());
                        gameVideoListener.onRewardedVideoCompleted(gameUnitSet,reward);
                        LManager.ilog("onRewardedVideoCompleted---call back to game success");

                    }else {
                        LManager.elog("JDRewardManager---onRewardedVideoCompleted---gameRewardedVideoListener is null");
                    }
                } catch (Exception e) {
                    LManager.elog("JDRewardManager---onRewardedVideoCompleted---Error");
                }
            }
        });
    }

    /**
     * Reports a load outcome to the game without calling the SDK: success when getSuitableAdunit
     * finds a non-empty "reward" unit for adUnitId, otherwise failure with NO_FILL. The game
     * receives the adUnitId it passed, not the resolved unit, and the parameters and
     * mediationSettings arguments are ignored. With no game listener it only logs.
     */
    public static void loadRewardedVideo(
            @Nullable String adUnitId, @Nullable LansaNiaRewardedVideoManager.RequestParameters parameters,
            @Nullable MediationSettings... mediationSettings) {
        String gameEntry = AdConfigManager.getSuitableAdunit(adUnitId, "reward");
        if (gameVideoListener != null) {
            if (gameEntry != null && gameEntry.length()>0){
                gameVideoListener.onRewardedVideoLoadSuccess(adUnitId);
            }else{
                gameVideoListener.onRewardedVideoLoadFailure(adUnitId, LansaNiaErrorCode.NO_FILL);
            }
        } else {
            LManager.elog("loadRewardedVideo---gameRewardedVideoListener is null");
        }
    }

    /**
     * Starts a real SDK load for adUnitId with no request parameters and one MediationSettings
     * instance whose only override keeps the default hashCode. Marked as a reflection target.
     */
    @ReflectionTarget
    public static void ManagerLoadRewardedVideo(String adUnitId){
        LansaNiaRewardedVideoManager.loadVideo(adUnitId, null, new MediationSettings() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }
}
