/*
 * Keeps one process-wide provider that reads the advertising id on a worker thread and hands
 * itself back through a Listener on the main thread. The id is kept in a volatile field, so
 * getIdfa on any thread sees the last value written. That value changes only when a read returns a
 * non-null id, and a failed read keeps the earlier one. The puid is not cached here but read
 * through UserIdentity on each call.
 */
package session;

import android.content.Context;

import app.util.AdvertisingIdHelper;
import app.util.Logger;
import identity.UserIdentity;
import util.ThreadUtils;

/**
 * Gathers the session's device facts (the advertising id) off the main thread.
 */
public class SessionInfoProvider {
    public interface Listener {
        void onReady(SessionInfoProvider sessionInfoProvider);
    }

    private static SessionInfoProvider instance = null;
    private volatile String idfa = "";

    public static synchronized SessionInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SessionInfoProvider();
        }
        return instance;
    }

    /**
     * Reads the advertising id on a worker thread, then calls onReady on the main thread.
     */
    public void requestInfo(final Context context, final Listener listener) {
        // The application context is taken so the worker thread does not hold on to an activity
        // passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdHelper.getAdvertisingId(appContext);
                    if (id != null) {
                        idfa = id;
                    }
                } catch (Exception e) {
                    Logger.e("SessionInfoProvider---advertising id:" + e.toString());
                }
                // onReady is posted also when the read failed, so the listener hears back once for
                // each request.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReady(SessionInfoProvider.this);
                    }
                });
            }
        }).start();
    }

    public String getIdfa() {
        return idfa;
    }

    public String getPuid(Context context) {
        return UserIdentity.getPuid(context);
    }
}
