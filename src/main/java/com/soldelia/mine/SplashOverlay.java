/*
 * Shows a full-screen splash cover with a bottom progress bar over an activity's root FrameLayout,
 * then later fades it out and detaches it. A single lazily created instance holds the current
 * overlay view between show and hide, so hide must follow show on that instance to remove it.
 */
package com.soldelia.mine;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashOverlay {
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance;
    private View overlayView;
    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static SplashOverlay getInstance() {
        if (instance == null) {
            instance = new SplashOverlay();
        }
        return instance;
    }

    /**
     * Each call builds a new view and overwrites overlayView, so hide fades only the overlay from
     * the latest show.
     */
    public void show(Activity activity, FrameLayout rootView) {
        overlayView = createOverlayView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        // Added last, so it draws above the root's existing children; MATCH_PARENT makes it cover
        // the whole root.
        rootView.addView(overlayView, params);
    }

    private View createOverlayView(Activity activity) {
        RelativeLayout overlay = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        overlay.setLayoutParams(params);

        // 设置背景图像
        overlay.setBackgroundResource(R.drawable.launcher_bg);

        // 添加进度条
        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Pinned to the bottom edge at full width; the margin of 16 is in raw pixels, as layout
        // params take pixels.
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressParams);
        overlay.addView(progressBar);

        return overlay;
    }

    public void hide() {
        // Does nothing when there is no overlay or it is already detached, and in that case leaves
        // overlayView as it is.
        if (overlayView != null && overlayView.getParent() != null) {

            // 执行渐变动画
            overlayView.animate()
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 动画结束后移除 overlayView
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                            }
                            // The removed view is let go, and with it its Activity.
                            overlayView = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        }
    }
}
