/*
 * Shows a two-mode dialog activity asking the user to rate the app. showIfSuitable opens it only
 * from an Activity, only when the static enableRating switch is on, and only while the
 * KEY_SHOULD_SHOW preference is still true. In rate mode the user can go to the store or switch to
 * feedback mode, which shows the rating bar and a text box; submitting logs the feedback as a
 * custom event. finishRating closes the dialog and, when asked, writes false to the preference so
 * showIfSuitable stops opening it.
 */
package com.branelin.sdk.rating;

import app.util.ProgressDialogHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branelin.core.BranelinSDKEvents;
import com.branelin.sdk.R;
import com.branelin.sdk.base.BaseMaskActivity;

import session.SessionInfoProvider;

import java.util.HashMap;
import java.util.Map;

import app.util.Logger;
import util.MarketUtils;
import com.bytedance.ResourceUtil;
import util.StringUtils;

import storage.PrefsUtils;

public class RatingActivity extends BaseMaskActivity {
    private static final String TAG = "RatingActivity";
    /**
     * Store package to open in goToMarket; when null or empty, the host's own package name is used
     * instead.
     */
    public static String marketPackage = null;
    /**
     * Must be set to true by the host before showIfSuitable will open the dialog.
     */
    public static boolean enableRating = false;
    //认为被评论过的标记,默认没评分
    private static String keyShouldShow = "KEY_SHOULD_SHOW";
    /**
     * Filled from the context in isRatingEnabled, and goToMarket falls back to it; it stays empty
     * if isRatingEnabled never ran in this process.
     */
    private static String packageName = "";
    /**
     * Set once the rating bar reports any change, and sent with the feedback as 1 or 0.
     */
    private boolean ratingByUser = false;
    private RatingBar ratingBar;
    private EditText feedbackInput;
    private Button feedbackButton;
    private Button rateButton;
    private Button backButton;
    private Button submitButton;
    private ImageView starImage;
    private TextView titleView;
    private TextView contentView;

    /**
     * 若允许评分且尚未评分，则显示询问评分弹框
     */
    public static boolean showIfSuitable(Context context) {
        // The call is logged even when the dialog ends up not being shown.
        BranelinSDKEvents.logCustomEvent("SDK_openRatingViewCall", null);

        boolean result = false;
        try {
            if (context == null) {
                Logger.e("RatingActivity-context-nul");
                return false;
            }
            // Only an Activity context is used to start the dialog; for any other context the
            // method logs and returns false.
            if (context instanceof Activity) {
                if (isRatingEnabled(context)) {
                    startRatingActivity(context);
                    result = true;
                } else {
                    Log.e(TAG, "RatingActivity---showDialogWhenLoginIfSuitable---Context is not instanceof Activity");
                }
            } else {
                Logger.e("RatingActivity-context-not-act");
            }
        } catch (Exception e) {
            Logger.d("RatingActivity-showIfSuit-e:" + e.toString());
        }
        // True only when startActivity was issued without an exception.
        return result;
    }

    private static void startRatingActivity(final Context context) {
        context.startActivity(new Intent(context, RatingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        BranelinSDKEvents.logCustomEvent("SDK_RatingViewShown", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.branelin_play_dialog_ask_to_rate;
    }

    /**
     * Returns false when context is null or enableRating is off. Otherwise it records the package
     * name as a side effect and returns the stored flag.
     */
    private static boolean isRatingEnabled(Context context) {
        if (context == null) {
            Logger.e("RatingActivity-context-nul");
            return false;
        }
        if (!enableRating) {
            Log.d(TAG, "RatingActivity--enableRating--false");
            return false;
        }
        packageName = context.getPackageName();
        return PrefsUtils.getBoolean(context, keyShouldShow, true);
    }

    /**
     * Storing false makes isRatingEnabled return false from then on.
     */
    private void markRatingDone(Context context) {
        //评论后不再显示
        PrefsUtils.putBoolean(context, keyShouldShow, false);
    }

    /**
     * Switches to feedback mode. It swaps the title background, hides the prompt text, the star
     * image and the feedback and rate buttons, and shows the rating bar, the input, and the submit
     * and back buttons.
     */
    public void showFeedbackMode() {
        this.titleView.setBackground(ContextCompat.getDrawable(this, ResourceUtil.getIdByReflection(this, "drawable", "ask_rate_feedback_title_background")));
        this.contentView.setVisibility(View.GONE);
        this.ratingBar.setVisibility(View.VISIBLE);
        this.feedbackInput.setVisibility(View.VISIBLE);
        this.feedbackButton.setVisibility(View.GONE);
        this.rateButton.setVisibility(View.GONE);
        this.submitButton.setVisibility(View.VISIBLE);
        this.starImage.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses every visibility change of showFeedbackMode. It also hides the soft keyboard, which
     * may still be open for the now-hidden feedback input.
     */
    public void showRateMode() {
        this.titleView.setBackground(ContextCompat.getDrawable(this, ResourceUtil.getIdByReflection(this, "drawable", "ask_rate_title_background")));
        this.contentView.setVisibility(View.VISIBLE);
        this.ratingBar.setVisibility(View.GONE);
        this.feedbackInput.setVisibility(View.GONE);
        this.feedbackButton.setVisibility(View.VISIBLE);
        this.rateButton.setVisibility(View.VISIBLE);
        this.submitButton.setVisibility(View.GONE);
        this.starImage.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.GONE);
        hideKeyboard(feedbackInput);
    }

    /**
     * 初始化控件和动作
     */
    public void initViews() {
        // All lookups go through ResourceUtil by name. Any failure here, such as a missing view,
        // is logged and leaves the remaining views and listeners unset.
        try {
            titleView = findViewById(ResourceUtil.getIdByReflection(this, "id", "tv_asktobingaccount_title"));
            contentView = findViewById(ResourceUtil.getIdByReflection(this, "id", "tv_asktorate_content"));
            ratingBar = findViewById(ResourceUtil.getIdByReflection(this, "id", "branelin_play_dialog_ask_rate_rating_bar"));
            //设置ratingBar样式
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(0xFF189958, PorterDuff.Mode.SRC_ATOP);

            feedbackInput = findViewById(ResourceUtil.getIdByReflection(this, "id", "branelin_play_dialog_ask_rate_et_feedback"));
            feedbackButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "branelin_play_bt_ask_rate_feedback"));
            rateButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "bt_asktorate_torate"));
            submitButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "bt_asktorate_feedback_submit"));
            backButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "bt_asktorate_feedback_back"));
            starImage = findViewById(ResourceUtil.getIdByReflection(this, "id", "branelin_play_dialog_ask_rate_img_star"));

            this.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The flag is set whether or not fromUser is true.
                    RatingActivity.this.ratingByUser = true;
                }
            });

            this.feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickFeedback", null);
                        RatingActivity.this.showFeedbackMode();
                    } catch (Exception e) {
                        Logger.e("closeRatingActivity--error:" + e.toString());
                    }
                }
            });

            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickBack", null);
                        RatingActivity.this.showRateMode();
                    } catch (Exception e) {
                        Logger.e("closeRatingActivity--error:" + e.toString());
                    }
                }
            });
            //前往市场
            this.rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickRate", null);
                        goToMarket();
                    } catch (Exception e) {
                        Logger.e("closeRatingActivity--error:" + e.toString());
                    }
                }
            });
            //发送反馈
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickSubmit", null);
                        String feedback = feedbackInput.getText().toString();

                        // The 200-character limit is checked on the raw text before submitFeedback
                        // trims it, so leading and trailing spaces count toward it.
                        if (feedback.length() > 200) {
                            RatingActivity.this.showToast(ResourceUtil.getResourceString(RatingActivity.this, "branelin_play_dialog_rate_tip_more_than", "More than 200 words"));
                            return;
                        }
                        // The rating is read even if the user never touched the bar; ratingByUser
                        // tells the two cases apart in the log.
                        float stars = ratingBar.getRating();
                        RatingActivity.this.submitFeedback(feedback, stars);
                    } catch (Exception e) {
                        Logger.e("cls-e:" + e.toString());
                    }
                }
            });
            //关闭反馈
            Button cancelButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "bt_asktorate_feedback_cancel"));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickCancel", null);
                        // Cancel closes without marking, so the dialog can be offered again on a
                        // later call.
                        RatingActivity.this.finishRating(false);
                    } catch (Exception e) {
                        Logger.e("closeRatingActivity--error:" + e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.e("RatingActivity--initView--error:" + e.toString());
        }
    }

    /**
     * Opens the store page for marketPackage, or else for the recorded packageName. With neither
     * set, res is -2 and nothing is opened.
     */
    private void goToMarket() {
        //先关闭弹框
        this.finishRating(false);
        int res;
        if (!StringUtils.isNullOrEmpty(marketPackage)) {
            res = MarketUtils.openMarket(this, marketPackage, "com.android.vending", false);
        } else if (!StringUtils.isNullOrEmpty(packageName)) {
            res = MarketUtils.openMarket(this, packageName, "com.android.vending", false);
        } else {
            res = -2;
        }

        Log.i(TAG, "goToMarket res:" + res);
        //跳市场实际上应该当做评论好了，不应该再询问了
        this.finishRating(res == 0);
    }

    private void submitFeedback(String feedback, float stars) {
        // Trimming first means input made only of whitespace counts as empty.
        feedback = feedback.trim();

        //检查是否输入了反馈
        if (StringUtils.isEmpty(feedback)) {
            // The tip string is looked up without a default, so a null or empty result falls back
            // to the English text below.
            String tips = ResourceUtil.getResourceString(this, "branelin_play_dialog_rate_tip_input_msg");

            if (StringUtils.isNullOrEmpty(tips)) {
                tips = "Please input your feedback";
            }
            showToast(tips);
            return;
        }
        try {
            // The feedback is delivered only as a custom event carrying puid, text, rating and the
            // ratingByUser flag. Success is shown as soon as logCustomEvent returns.
            String puid = SessionInfoProvider.getInstance(this).getPuid(this);
            Map<String, String> logAttrs = new HashMap<>();
            logAttrs.put("puid", puid);
            logAttrs.put("feedback", feedback);
            logAttrs.put("rating", String.valueOf(stars));
            logAttrs.put("ratingByUser", String.valueOf(this.ratingByUser ? 1 : 0));
            BranelinSDKEvents.logCustomEvent("SDK_feedbackInfo_upload", logAttrs);
            showToast(ResourceUtil.getResourceString(this, "branelin_play_dialog_rate_tip_sent_suc", "Sent successfully"));
            this.finishRating(true);
        } catch (Exception e) {
            // On an exception the dialog stays open and the preference is left unchanged, so the
            // user can try again.
            showToast(ResourceUtil.getResourceString(this, "branelin_play_dialog_rate_tip_sent_failed", "Failed to send"));
            Log.e(TAG, "submitFeedback---" + e.toString());
        }
    }

    /**
     * Closes the dialog. When rated is true, the rating is marked done first, so isRatingEnabled
     * returns false on later checks.
     */
    private void finishRating(boolean rated) {
        //在finish之前记录已评分
        if (rated) {
            markRatingDone(this);
        }
        finish();
    }

    public void showToast(String msg) {
        ProgressDialogHelper.showToastSafely(this, msg);
    }

    /**
     * Hides the soft keyboard tied to v's window; flag 0 passes no extra hide options.
     */
    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
