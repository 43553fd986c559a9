package app.util;

import codec.StringDecoder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A helper class to create styled progress dialogs and show toasts safely.
 */
public class ProgressDialogHelper {

    /**
     * Creates and shows a styled loading dialog.
     * @param activity The activity context.
     * @return The created Dialog instance.
     */
    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog progressDialog = new Dialog(activity);

        // 1. Create the root layout with a solid background
        LinearLayout parentLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, 0);
        parentLayout.setLayoutParams(layoutParams);
        parentLayout.setPadding(16, 20, 16, 20);

        // Solid background with rounded corners, no border
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8f);
        background.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        parentLayout.setBackground(background);

        // 2. Create the progress indicator
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        progressBar.setLayoutParams(progressParams);

        // 3. Create the label text
        TextView loadingText = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = 24;
        loadingText.setLayoutParams(textParams);
        loadingText.setText(StringDecoder.decode(new byte[]{}, ""));

        // 4. Assemble the layout and set fixed width
        parentLayout.addView(progressBar);
        parentLayout.addView(loadingText);
        progressDialog.setContentView(parentLayout);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = DeviceUtils.dpToPx(activity, 280);
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 5. Show the dialog safely to prevent crashes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                progressDialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        }
        return progressDialog;
    }

    /**
     * Shows a toast message safely, preventing crashes when the activity is finishing.
     */
    public static void showToastSafely(Activity activity, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) return;
        } else {
            if (activity.isFinishing()) return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
