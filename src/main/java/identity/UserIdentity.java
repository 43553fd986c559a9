package identity;

import android.content.Context;

import java.util.UUID;

import storage.PrefsUtils;
import util.StringUtils;

/**
 * The puid: one id made on first use and kept for the install.
 */
public class UserIdentity {
    private static final String KEY_PUID = "KEY_PUID";

    public static synchronized String getPuid(Context context) {
        String puid = PrefsUtils.getString(context, KEY_PUID);
        if (StringUtils.isNullOrEmpty(puid)) {
            puid = UUID.randomUUID().toString();
            PrefsUtils.putString(context, KEY_PUID, puid);
        }
        return puid;
    }
}
