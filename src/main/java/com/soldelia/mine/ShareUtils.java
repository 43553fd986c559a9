/*
 * Launches Android share flows and copies text to the clipboard. shareText and shareFile build a
 * send intent, then open the system chooser for a result. The intent is either aimed at one
 * installed package through resolveIntentForPackage or left generic. Each launch clears the static
 * shareReady flag and restarts a Handler timer that sets it again after 3500 ms, so isShareReady
 * reports whether that long has passed since the last share. All state is static and shared by
 * every caller.
 */
package com.soldelia.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ShareUtils {
    /**
     * Request code that shareText passes to startActivityForResult, so the caller's
     * onActivityResult can tell that result apart.
     */
    public static final int REQUEST_SHARE_TEXT = 10;
    public static final int REQUEST_SHARE_FILE = 11;

    /**
     * Public and mutable; resolveIntentForPackage compares the target package against it to decide
     * whether to build a fresh text intent or copy the queried one.
     */
    public static String preferredPackage = codec.StringDecoder.decode(new byte[]{}, "");
    public static final String defaultText = codec.StringDecoder.decode(new byte[]{}, "");
    /**
     * MIME types set on the text and file intents; resolveIntentForPackage queries installed
     * activities with both.
     */
    private static String textMimeType = codec.StringDecoder.decode(new byte[]{}, "");
    private static String fileMimeType = codec.StringDecoder.decode(new byte[]{}, "");

    /**
     * False after each share launch until the timer runnable fires, and also false before the
     * first launch.
     */
    private static boolean shareReady = false;
    /**
     * Created when the class initializes with no looper argument, so it posts to the looper of the
     * thread that loads the class.
     */
    private static final Handler handler = new Handler();
    private static Thread workerThread;
    /**
     * Pending timer task, kept so recycle can cancel it before a new one is posted.
     */
    private static Runnable runnable;

    /**
     * Looks up the clipboard service and stores contents as a plain-text clip; if the service is
     * null, nothing is copied and no toast is shown.
     */
    public static void copyToClipboard(Context context, String contents, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(codec.StringDecoder.decode(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(codec.StringDecoder.decode(new byte[]{}, ""), contents);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            // The toast appears only for a non-null, non-empty message, so callers can pass null
            // to copy silently.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shares a text through the system chooser, targeting the given package
     * when it is not null, or a generic share intent otherwise.
     *
     * @return false if there is no activity or no matching share intent.
     */
    public static boolean shareText(final Activity context, final String packageName, final String text) {
        if (context == null)
            return false;

        Intent intent;

        if (packageName != null) // target the given package.
            intent = resolveIntentForPackage(context, packageName);
        else // else use a generic share intent.
            intent = createShareIntent(context, textMimeType);

        // Only the package path can yield null here, when no resolved activity belongs to
        // packageName; createShareIntent always returns an intent.
        if (intent == null)
            return false;

        // The text goes onto the inner intent before it is wrapped, so the chosen target receives
        // it; the chooser title is the app name string.
        intent.putExtra(codec.StringDecoder.decode(new byte[]{}, ""), text);
        context.startActivityForResult(Intent.createChooser(intent, context.getText(R.string.app_name)), REQUEST_SHARE_TEXT);

        onShareLaunched(context);
        return true;
    }

    /**
     * Returns false early for a null activity, an empty path or a file that does not exist on
     * disk.
     */
    private static boolean shareFile(final Activity context, final String packageName, final String text, final String filePath) {
        if (context == null)
            return false;

        if (TextUtils.isEmpty(filePath))
            return false;

        final File file = new File(filePath);
        if (!file.exists())
            return false;


        Log.v(codec.StringDecoder.decode(new byte[]{}, ""), codec.StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());

        // wrap File object into a content provider. required for API >= 24
        Uri fileUri = null;
        // From API 24 the file is exposed as a content URI through FileProvider, with an authority
        // of the app package name plus a decoded suffix; earlier versions use a file URI. Any
        // exception leaves fileUri null, so the method returns false below.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + codec.StringDecoder.decode(new byte[]{}, ""), file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        } catch (Exception ex) {
        }

        if (fileUri == null) {
            Log.v(codec.StringDecoder.decode(new byte[]{}, ""), codec.StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        Intent intent;

        // A package-targeted intent arrives with the text MIME type, but setType below replaces it
        // with fileMimeType in either branch.
        if (packageName != null) // target the given package.
            intent = resolveIntentForPackage(context, packageName);
        else // else use a generic intent.
            intent = new Intent(codec.StringDecoder.decode(new byte[]{}, ""));


        if (intent == null)
            return false;

        intent.setType(fileMimeType);
        intent.putExtra(codec.StringDecoder.decode(new byte[]{}, ""), fileUri);
        // The text extra is optional; with null or empty text, only the file URI is sent.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(codec.StringDecoder.decode(new byte[]{}, ""), text);
        }

        context.startActivityForResult(Intent.createChooser(intent, context.getText(R.string.app_name)), REQUEST_SHARE_TEXT);

        onShareLaunched(context);
        return true;
    }

    /**
     * A second launch within 3500 ms restarts the full delay: launches at 0 ms and 2000 ms make
     * sharing ready at 5500 ms.
     */
    private static void onShareLaunched(final Activity context) {
        shareReady = false;
        startReadyTimer();
    }

    /**
     * Builds a new send intent of the given MIME type with two extras both set to the app name,
     * plus FLAG_ACTIVITY_NEW_TASK; it never returns null.
     */
    private static Intent createShareIntent(final Context context, final String mime) {
        final Intent intent = new Intent(codec.StringDecoder.decode(new byte[]{}, ""));
        intent.setType(mime);

        intent.putExtra(codec.StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(codec.StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Resolves a share intent for a particular package, or null if the latter
     * is not installed on the current device.
     *
     * @param context     Application's context.
     * @param packageName The package name.
     * @return The intent.
     */
    public static Intent resolveIntentForPackage(final Context context, final String packageName) {
        final Intent sharingIntent = createShareIntent(context, textMimeType);
        final PackageManager manager = context.getPackageManager();

        final List<ResolveInfo> textInfos = manager.queryIntentActivities(sharingIntent, 0);

        final Intent fileSharingIntent = createShareIntent(context, fileMimeType);
        List<ResolveInfo> infos = manager.queryIntentActivities(fileSharingIntent, 0);
        // File-type matches come first in the combined list, and the first activity whose package
        // equals packageName wins, so a package handling both types is matched through its
        // file-type activity.
        infos.addAll(textInfos);

        for (final ResolveInfo resolveInfo : infos) {
            final ActivityInfo info = resolveInfo.activityInfo;
            if (TextUtils.equals(packageName, info.packageName)) {
                Intent targetedShareIntent = null;
                // Either branch yields an intent with the text MIME type and the app-name extras.
                if (TextUtils.equals(packageName, preferredPackage)) {
                    targetedShareIntent = createShareIntent(context, textMimeType);
                } else {
                    targetedShareIntent = new Intent(sharingIntent);
                }
                // Binds the intent to the matched activity's component, so it goes to that package
                // rather than to any handler.
                targetedShareIntent.setComponent(new ComponentName(info.applicationInfo.packageName, info.name));
                return targetedShareIntent;
            }
        }
        // Null means no activity of that package answered either query, for example when the
        // package is not installed.
        return null;
    }

    public static boolean isShareReady() {
        return shareReady;
    }

    /**
     * Cancels any pending runnable first, so at most one timer is queued at a time.
     */
    public static void startReadyTimer() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareReady = true;
            }
        };
        handler.postDelayed(runnable, 3500);
    }

    /**
     * Removes a pending timer without running it; if this is called before the delay ends,
     * shareReady stays false until the next startReadyTimer.
     */
    public static void recycle() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
