/*
 * Helpers for network checks, package lookups, building view intents for a package, starting
 * activities without exceptions, reading streams to text and hex digests. The intent builders
 * first consult isNetworkAvailable when asked to, then resolve the intent and pin it to the
 * activity of targetPackage if one matches, otherwise leaving it implicit. The digest methods
 * share one static MessageDigest, which every hash finishes with digest() so the next call starts
 * empty. The static blocks fill the package name, URL prefixes and digest before any method runs.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import codec.StringDecoder;

import com.soldelia.mine.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class IntentFactory {
    /**
     * Package whose activity the detail and market builders prefer, and the one
     * isTargetAppInstalled checks; set once in the static block below.
     */
    private static String targetPackage = "";

    /**
     * Prepended to the built target in buildMarketIntent to form the intent's URI.
     */
    public static String marketUrlPrefix = "";
    private static String detailUrlPrefix = "";
    static {
        targetPackage = StringDecoder.decode(new byte[]{}, "");
        marketUrlPrefix = StringDecoder.decode(new byte[]{}, "");
        detailUrlPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    protected static char hexDigits[] = {'0', '1', '2', '3', '4',
        '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Stays null if the algorithm lookup in the static block throws; otherwise shared by
     * digestFile and digestBytes.
     */
    protected static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * check whether the network is connected.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (cm == null) {
            return false;
        }
        NetworkInfo networkActive = cm.getActiveNetworkInfo();
        if (networkActive == null) {
            return false;
        }
        // An active network that is not available fails at once, before any per-network scan.
        if (!networkActive.isAvailable()) {
            return false;
        }
        // On Lollipop and later VPN entries are skipped, so a VPN alone does not count; the first
        // other network in CONNECTED state gives true, and no match falls through to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo info = cm.getNetworkInfo(network);
                if (info != null) {
                    if (info.getType() != ConnectivityManager.TYPE_VPN) {
                        if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            // Older releases scan every listed network and accept any connected one; a null list
            // means false.
            NetworkInfo[] nativeNetworkInfo = cm.getAllNetworkInfo();
            if (nativeNetworkInfo == null) {
                return false;
            }

            for (NetworkInfo info : nativeNetworkInfo) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike isNetworkAvailable, this needs no active network and does not skip VPN entries.
     */
    public static boolean hasNetworkConnection(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (conManager != null) {
                NetworkInfo wifiNetwork = conManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetwork = conManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // Below Lollipop only the Wi-Fi and mobile networks are consulted; either one
                // connected gives true, otherwise the result is false.
                if (isConnected(wifiNetwork)) {
                    return true;
                } else if (isConnected(mobileNetwork)) {
                    return true;
                } else if (isConnected(wifiNetwork) && isConnected(mobileNetwork)) {
                    return true;
                } else if (isConnected(wifiNetwork) && !isConnected(mobileNetwork)) {
                    return true;
                } else if (!isConnected(wifiNetwork)) {
                    if (isConnected(mobileNetwork)) {
                        return true;
                    }
                }
            }
        } else {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (conn != null) {
                // Any listed network that reports itself connected gives true.
                Network[] networks = conn.getAllNetworks();
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo ni = conn.getNetworkInfo(networks[i]);
                    if (isConnected(ni)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A network with no info (no such radio, or gone since it was listed) is not connected.
     */
    private static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnected();
    }

    public static boolean isTargetAppInstalled(Context context) {
        return isPackageInstalled(context, targetPackage);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or an empty name returns false without a lookup.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // The returned info is unused; only whether the lookup throws NameNotFoundException
            // decides the result.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Context getPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        try {
            // Any of the caught failures, including a null context, leaves the result null.
            pkgContext = context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (NullPointerException ignored) {
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (Resources.NotFoundException e) {
        }
        return pkgContext;
    }

    public static long getFirstInstallTime(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields 0 rather than an exception, so 0 also means not installed.
            return 0L;
        }

        return packageInfo.firstInstallTime;
    }

    /**
     * start intent activity without exception
     * @param context context
     * @param intent the intent to start
     */
    public static void startActivitySafely(Context context, Intent intent) {
        // A null intent, as the builders return when offline, is a no-op.
        if (intent == null) {
            return;
        }
        try {
            // Every exception is swallowed, so callers cannot tell whether the launch happened.
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    public static void startActivityForResultSafely(Activity activity,
                                                    Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ignore) {
        }
    }

    /**
     * get default intent for the given package, requiring a network connection
     */
    public static Intent getMarketIntent(Context context, String pkg) {
        // Returns null when no network is available.
        return buildMarketIntent(context, pkg, true);
    }

    /**
     * build intent to view the given package, preferring the target package's activity
     */
    public static Intent buildDetailIntent(Context context, String pkg,
                                           boolean requireNetwork) {
        // With requireNetwork set and no usable network, null is returned before any intent is
        // built.
        if (requireNetwork && !isNetworkAvailable(context)) {
            return null;
        }

        // The URI is detailUrlPrefix followed by the package name, with no caller or channel tag.
        Intent detailIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(detailUrlPrefix + pkg));
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(detailIntent, 0);
        // The first resolved activity belonging to targetPackage is pinned as the component; if
        // none matches, the intent stays implicit for the system to resolve.
        for (ResolveInfo info : resolveInfoList) {
            String packageName = info.activityInfo.applicationInfo.packageName;
            if (TextUtils.equals(packageName, targetPackage)) {
                detailIntent.setComponent(new ComponentName(
                        info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                break;
            }
        }
        return detailIntent;
    }

    /**
     * build intent to view the given package, tagged with the calling app's name,
     * preferring the target package's activity
     */
    public static Intent buildMarketIntent(Context context, String pkg,
                                           boolean requireNetwork) {
        if (requireNetwork && !isNetworkAvailable(context)) {
            return null;
        }

        String target;
        String caller = context.getPackageName();
        // Names of four characters or fewer are kept whole; longer ones lose their first four, so
        // "com.example.game" becomes "example.game" and then "example_game" below.
        if (caller.length() > 4) {
            caller = caller.substring(4);
        }

        caller = caller.replace('.', '_');
        // Only a non-empty package other than the caller's own gets the caller tag and, if
        // App.channel is set, the channel tag; otherwise the target is the caller's own package
        // name untagged.
        if (!TextUtils.isEmpty(pkg) && !TextUtils.equals(pkg, context.getPackageName())) {
            target = pkg + StringDecoder.decode(new byte[]{}, "") + caller;
            String channel = App.channel;
            if (!TextUtils.isEmpty(channel)) {
                target += StringDecoder.decode(new byte[]{}, "") + channel;
            }
        } else {
            target = context.getPackageName();
        }

        // The final URI is marketUrlPrefix plus target; the component pinning below works as in
        // buildDetailIntent.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(marketUrlPrefix + target));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfoList) {
            String packageName = info.activityInfo.applicationInfo.packageName;
            if (TextUtils.equals(packageName, targetPackage)) {
                intent.setComponent(new ComponentName(
                        info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                break;
            }
        }
        return intent;
    }

    /**
     * Reads the whole stream as text in the platform default charset; an IOException returns
     * whatever was read before it.
     */
    public static String readStream(InputStream is) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            int readSize = 0;
            char[] buffer = new char[1024];
            // read returns -1 at end of stream, which ends the loop; each chunk holds at most 1024
            // chars.
            while ((readSize = br.read(buffer)) > 0) {
                sb.append(buffer, 0, readSize);
            }
        } catch (IOException ignored) {
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException ignored) {
            }
        }

        return sb.toString();
    }

    /**
     * digest string
     */
    public static String digestString(String string) {
        // getBytes uses the platform default charset, so the same text can hash differently under
        // another charset.
        return digestBytes(string.getBytes());
    }

    public static boolean digestEquals(String string, String bufferStr) {
        // The stored value must be the lowercase hex form this class produces, as the comparison
        // is case-sensitive.
        return digestString(string).equals(bufferStr);
    }

    /**
     * digest file
     */
    public static String digestFile(File file) throws IOException {
        // A missing file throws here, before the digest has been fed anything.
        InputStream inStream = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int read = 0;
        try {
            while ((read = inStream.read(buffer)) > 0) {
                // Each chunk is fed to the shared digest, so two hashes running at once would mix
                // their data.
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed read leaves nothing in the shared digest for the next hash.
            digest.reset();
            throw e;
        } finally {
            inStream.close();
        }
        // digest() finishes the hash and resets the shared instance for the next caller.
        return toHexString(digest.digest());
    }

    /**
     * digest bytes
     */
    public static String digestBytes(byte[] data) {
        digest.update(data);
        return toHexString(digest.digest());
    }

    /**
     * translate bytes to hex.
     */
    private static String toHexString(byte[] data) {
        return bytesToHex(data, 0, data.length);
    }

    /**
     * bytes to hex.
     */
    private static String bytesToHex(byte[] data, int start, int length) {
        int i = 0;
        int offset = start;
        // Each byte becomes two characters, so the buffer is sized to exactly twice the length.
        StringBuffer buf = new StringBuffer(length * 2);
        while (i < length) {
            appendHexByte(data[offset++], buf);
            i++;
        }
        return buf.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Masking before the shift keeps the index in 0..15 for negative bytes: 0xAB (-85) gives
        // 0xA0 >> 4 = 10, so 'a', and 0xAB & 0xf = 11, so 'b'.
        char high = hexDigits[(b & 0xf0) >> 4];
        char low = hexDigits[b & 0xf];
        buf.append(high);
        buf.append(low);
    }

}
