/*
 * Static bridge of device, app and launch helpers, most of which act on the shared
 * AppSession.activity, so that field must be set before they are called. Calls that change the UI
 * either post to the activity's UI thread or start activities directly on the calling thread.
 * Methods that take JSON decode it with Gson into a request object before acting. Device queries
 * delegate to DeviceUtils, RootDetector, AdvertisingIdHelper and UTDevice, while many lifecycle,
 * tracking and storage methods have empty bodies or return fixed values.
 */
package com.soldelia.mine;

import codec.StringDecoder;
import app.model.LaunchRequest;
import app.model.PermissionRequest;
import app.session.AppSession;
import app.util.AdvertisingIdHelper;
import app.util.DeviceUtils;
import app.util.IntentFactory;
import app.util.Logger;
import app.util.RootDetector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ut.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class SdkUtils {
    /**
     * Tag shared by logVerbose and logDebug.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void logVerbose(String msg) {
        Logger.v(TAG, msg);
    }

    public static void logDebug(String msg) {
        Logger.d(TAG, msg);
    }

    /**
     * Safe to call from any thread, because the toast is shown on the UI thread of
     * AppSession.activity.
     */
    public static void showToast(String message) {
        AppSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppSession.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static void resetState() {
    }
    /**
     * Parses the JSON on the calling thread, then picks a target on the UI thread. If fallbackUrl
     * equals this app's own package name, it opens url when set, otherwise a market intent.
     * Otherwise it launches the installed app named by fallbackUrl, and falls back to url or a
     * market intent when that app has no launch intent.
     */
    public static void openAppOrUrl(final String json) {
        final LaunchRequest launchRequest = AppSession.gson.fromJson(json,LaunchRequest.class);
        AppSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as no activity matching the intent, is swallowed, so the
                // request fails silently.
                try {
                    if (TextUtils.equals(launchRequest.getFallbackUrl() , AppSession.activity.getPackageName() )) {
                        if (TextUtils.isEmpty(launchRequest.getUrl())) {
                            Intent res = IntentFactory.buildMarketIntent(AppSession.activity, launchRequest.getFallbackUrl(),false);
                            // buildMarketIntent may return null, and in that case nothing is
                            // opened.
                            if (res != null)
                                AppSession.activity.startActivity(res);
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(launchRequest.getUrl()));
                            AppSession.activity.startActivity(intent);
                        }
                    } else {
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity.
                        Intent launchIntentForPackage = AppSession.activity.getPackageManager().getLaunchIntentForPackage(launchRequest.getFallbackUrl());
                        if (launchIntentForPackage == null) {
                            if (TextUtils.isEmpty(launchRequest.getUrl())) {
                                Intent res = IntentFactory.buildMarketIntent(AppSession.activity, launchRequest.getFallbackUrl(),false);
                                if (res != null) {
                                    AppSession.activity.startActivity(res);
                                }
                            } else {
                                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(launchRequest.getUrl()));
                                AppSession.activity.startActivity(intent);
                            }
                        } else
                            AppSession.activity.startActivity(launchIntentForPackage);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static boolean isSupported() {
        return false;
    }

    public static void pauseSdk() {
    }

    public static void resumeSdk() {
    }

    public static void initSdk() {
    }

    public static void startTracking(){}
    public static void onEvent(String key){}
    public static void setLevel(String eventName, int nLevel){}
    /**
     * Compile-time version code from the generated BuildConfig.
     */
    public static int getVersionCode(){return BuildConfig.VERSION_CODE;}

    public static void putString(String key, String value){}
    public static String getString(String key, String value){return "";}

    public static void dismissDialog(String name){}

    public static void stopTracking(){}
    public static boolean isTestMode() {
        return false;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isEnabled(){return false;}

    public static String getChannel(){return "";}
    public static void clearCache(){}
    public static void recordEvent(String username, String score){}

    public static boolean isRegistered(){return false;}

    public static void exit(){}
    public static boolean isRoot() {
        return RootDetector.isRooted();
    }

    public static boolean isVpn() {
        return DeviceUtils.hasVpnInterface();
    }

    public static boolean isProxy() {
        return DeviceUtils.isProxy();
    }
    /**
     * Reads a secure setting through the activity's content resolver; an empty value or any
     * exception yields a decoded default string instead.
     */
    public static String getAndroidId() {
        try {
            String androidId = Settings.Secure.getString(AppSession.activity.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId))
                androidId = StringDecoder.decode(new byte[]{}, "");
            return androidId;
        } catch (Exception e) {

        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Returns an empty string when AdvertisingIdHelper throws; otherwise returns its result
     * unchanged.
     */
    public static String getDeviceId() {
        String advertisingId ="";
        try {
            advertisingId = AdvertisingIdHelper.getAdvertisingId(AppSession.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertisingId;
    }

    public static String getUtdid() {
        // Delegates to the UTDevice library, using the shared activity as the context.
        return UTDevice.getUtdid(AppSession.activity);
    }
    public static String getOsVersion() {    return "";}

    // Base64 digest of the app's first signing certificate
    public static String getSignatureHash() {
        // Returns an empty string when no activity is set.
        Context context=AppSession.activity;
        if (context==null)
            return "";
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first signer is used; the signatures array is filled because the package info
        // was requested with GET_SIGNATURES.
        byte[] cert = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate certificate = null;
        try {
            certificate = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            // The digest covers the certificate's encoded bytes and is Base64-encoded with
            // NO_WRAP, giving a single-line string.
            return Base64.encodeToString(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(certificate.getEncoded()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm lookup or the certificate encoding throws.
        return null;
    }
    public static String getVersionName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reads the Configuration.locale field, the primary locale, whose toString gives forms such as
     * en_US.
     */
    public static String getLocale() {
        Resources resources = AppSession.activity.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        return locale.toString();
    }

    public static String getManufacturer() {
        return DeviceUtils.normalizeSpaces(Build.MANUFACTURER);
    }

    public static String getModel() {
        return DeviceUtils.normalizeSpaces(Build.MODEL);
    }

    public static String getNetworkName() {
        return DeviceUtils.getNetworkName(AppSession.activity);
    }
    /**
     * Tries a market intent for the package first. When buildMarketIntent returns null, it opens a
     * view on a decoded prefix followed by the package name. Any exception is ignored.
     */
    public static void openUri(String packageName) {
        try {
            Intent res = IntentFactory.buildMarketIntent(AppSession.activity, packageName,false);
            if (res != null) {
                AppSession.activity.startActivity(res);
            } else {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "") + packageName));
                AppSession.activity.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Builds a URI from decoded prefixes joined to the URI-encoded recipient, subject and body. It
     * opens that URI through a chooser only when some activity can handle it, and otherwise shows
     * a toast.
     */
    public static void sendFeedbackEmail(Context context, String to, int subjectResId,
                                         String text, String userId, String version) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // versionName stays empty when the package lookup fails, which leaves the subject as
            // the app name alone.
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String subject =  context.getString(R.string.app_name) + versionName;
        // Each device detail is appended after a decoded label, and the version line is added only
        // when version is non-empty.
        String body = text + "\n\n";
        if (!TextUtils.isEmpty(version)) {
            body += StringDecoder.decode(new byte[]{}, "") + version;
        }
        body += StringDecoder.decode(new byte[]{}, "") + userId;
        body += StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;
        body += StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;
        body += StringDecoder.decode(new byte[]{}, "") + versionName;
        body += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();
        body += "\n\n";
        // Every newline in the body, including the ones appended above, is replaced by a decoded
        // string before the body is URI-encoded.
        body = body.replaceAll("\n", StringDecoder.decode(new byte[]{}, ""));
        String uriText =
                StringDecoder.decode(new byte[]{}, "") +
                        Uri.encode(to) +
                        StringDecoder.decode(new byte[]{}, "") + Uri.encode(subject) +
                        StringDecoder.decode(new byte[]{}, "") + Uri.encode(body);
        Intent emailIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        emailIntent.setData(Uri.parse(uriText));
        // resolveActivity is checked first so startActivity is never called with an intent no app
        // can handle.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(emailIntent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(String text, String message) {
        ShareUtils.copyToClipboard(AppSession.activity, text, message);
    }

    /**
     * Shares the request's label text first. If shareText reports failure, it copies the link to
     * the clipboard and tries a second share with the link itself.
     */
    public static void share(String json) {
        final PermissionRequest permissionRequest = new Gson().fromJson(json,PermissionRequest.class);
        AppSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ShareUtils.shareText(AppSession.activity, StringDecoder.decode(new byte[]{}, ""), permissionRequest.label)) {
                    ShareUtils.copyToClipboard(AppSession.activity, permissionRequest.link, StringDecoder.decode(new byte[]{}, ""));
                    ShareUtils.shareText(AppSession.activity, null, permissionRequest.link);
                }
            }
        });
    }

    /**
     * Runs on the calling thread with no exception handling, so a failure to start the intent
     * propagates to the caller.
     */
    public static void openUrl(String url) {
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
        AppSession.activity.startActivity(i);
    }

    public static Boolean isInstalled(String packageName) {
        return DeviceUtils.isAppInstalled(AppSession.activity, packageName);
    }

    /**
     * Posts the launch to the UI thread, so callers on background threads can use it.
     */
    public static void launchApp(final String packageName) {
        AppSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.launchApp(AppSession.activity, packageName);
            }
        });
    }
}
