// Plain stand-in for the Pangle ad network's express interstitial ad (not the real SDK): render answers with a
// plain view on the main looper; a show answers as a viewer who sees the ad and closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new View(context);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        handler.post(() -> listener.onRenderSuccess(view, view.getWidth(), view.getHeight()));
    }

    public void showInteractionExpressAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow(view, 0);
            listener.onAdDismiss();
        });
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
