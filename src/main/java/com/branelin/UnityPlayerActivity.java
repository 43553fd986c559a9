/*
 * Shows the Unity player as the whole screen. Activity create, resume and pause are passed on to
 * BranelinAnalysisSDK, each after the superclass call.
 */
package com.branelin;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's host activity: the Unity player view is its content.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Gives the player view focus so it receives key input.
        mUnityPlayer.requestFocus();
        BranelinAnalysisSDK.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BranelinAnalysisSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BranelinAnalysisSDK.onPause();
    }
}
