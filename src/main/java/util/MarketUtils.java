package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    /**
     * Opens the store page of pkg in the store app marketPkg.
     *
     * @return 0 when the page was started, -1 when no store app can show it, -2 without a package,
     * -3 when starting failed
     */
    public static int openMarket(Context context, String pkg, String marketPkg, boolean newTask) {
        if (context == null || StringUtils.isNullOrEmpty(pkg)) {
            return -2;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (!StringUtils.isNullOrEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return -1;
        }
        try {
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            return -3;
        }
    }
}
