/*
 * Serves Google Mobile Ads banners through the CustomEventBanner contract. loadBanner validates
 * the server extras, picks the ad unit and size, and builds an AdView with a BannerAdListener. It
 * then assembles an AdRequest from the local extras and from the npa bundle stored by
 * GooglePlayServicesAdapterConfiguration. BannerAdListener maps the view's callbacks onto
 * mBannerListener and translates SDK error codes to LansaNiaErrorCode, and onInvalidate detaches
 * and destroys the view.
 */
package com.lansania.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.lansania.common.logging.LansaNiaLog;
import com.lansania.common.util.Views;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Map;

import static com.lansania.common.logging.LansaNiaLog.AdapterLogEvent.CLICKED;
import static com.lansania.common.logging.LansaNiaLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.lansania.common.logging.LansaNiaLog.AdapterLogEvent.LOAD_FAILED;
import static com.lansania.common.logging.LansaNiaLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.lansania.common.logging.LansaNiaLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.lansania.common.logging.LansaNiaLog.AdapterLogEvent.SHOW_SUCCESS;
import static com.lansania.mobileads.LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR;
import static com.lansania.mobileads.LansaNiaErrorCode.NETWORK_NO_FILL;
import static com.lansania.mobileads.LansaNiaErrorCode.NO_CONNECTION;
import static com.lansania.mobileads.LansaNiaErrorCode.NO_FILL;

public class GooglePlayServicesBanner extends CustomEventBanner {
    private AdView mGoogleAdView;
    private CustomEventBanner.CustomEventBannerListener mBannerListener;

    private static final String AD_WIDTH_KEY = "adWidth";
    private static final String AD_HEIGHT_KEY = "adHeight";
    private static final String AD_UNIT_ID_KEY = "adUnitID";
    private static final String CONTENT_URL_KEY = "contentUrl";
    private static final String TEST_DEVICES_KEY = "testDevices";
    private static final String TAG_FOR_CHILD_DIRECTED_KEY = "tagForChildDirectedTreatment";
    private static final String TAG_FOR_UNDER_AGE_OF_CONSENT_KEY = "tagForUnderAgeOfConsent";
    
    private static final String ADAPTER_NAME = "GooglePlayServicesBanner";

    // CustomEventBanner implementation
    @Override
    protected void loadBanner(
            final Context context,
            final CustomEventBanner.CustomEventBannerListener customEventBannerListener,
            final Map<String, Object> localExtras,
            final Map<String, String> serverExtras) {
        mBannerListener = customEventBannerListener;

        // A bad or missing width, height or ad unit is reported as NETWORK_NO_FILL before any view
        // is created.
        if (!extrasAreValid(serverExtras)) {
            LansaNiaLog.log(LOAD_FAILED, ADAPTER_NAME, NETWORK_NO_FILL.getIntCode(), NETWORK_NO_FILL);
            mBannerListener.onBannerFailed(NETWORK_NO_FILL);
            return;
        }

        String adUnit = serverExtras.get(AD_UNIT_ID_KEY);
        // A debuggable app always requests a fixed ad unit in place of the one from the server.
        if (GooglePlayServicesAdapterConfiguration.isDebugApp(context)) {
            adUnit = "ca-app-pub-3940256099942544/6300978111";
        }
        
        // These parses cannot throw here, because extrasAreValid already parsed both values;
        // calculateAdSize still picks the size from smartBanner and the screen width.
        int adWidth = Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
        int adHeight = Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));

        // Set up the Google ad
        mGoogleAdView = new AdView(context);
        mGoogleAdView.setAdListener(new BannerAdListener());
        mGoogleAdView.setAdUnitId(adUnit);

        // A missing "smartBanner" extra counts as "0", so the adaptive size is used unless the
        // server sends exactly "1".
        String smartBanner = serverExtras.get("smartBanner");
        if (smartBanner == null ){
            smartBanner = "0";
        }

        AdSize desiredAdSize = calculateAdSize(context, smartBanner, adWidth, adHeight);
        if (desiredAdSize == null) {
            LansaNiaLog.log(LOAD_FAILED, ADAPTER_NAME, NETWORK_NO_FILL.getIntCode(), NETWORK_NO_FILL);
            mBannerListener.onBannerFailed(NETWORK_NO_FILL);
            return;
        }
        mGoogleAdView.setAdSize(desiredAdSize);

        // Make the Google ad request
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.setRequestAgent("LansaNia");

        // The content URL and the test device are added only when they are non-empty strings.
        String contentUrl = (String) localExtras.get(CONTENT_URL_KEY);
        if (!TextUtils.isEmpty(contentUrl)) {
            requestBuilder.setContentUrl(contentUrl);
        }

        String testDevice = (String) localExtras.get(TEST_DEVICES_KEY);
        if (!TextUtils.isEmpty(testDevice)) {
            requestBuilder.addTestDevice(testDevice);
        }

        forwardNpaIfSet(requestBuilder);

        // Each tag is set only when the caller supplied it; an absent key adds nothing to the
        // request.
        Boolean childDirectedRequested = (Boolean) localExtras.get(TAG_FOR_CHILD_DIRECTED_KEY);
        if (childDirectedRequested != null) {
            requestBuilder.tagForChildDirectedTreatment(childDirectedRequested);
        }

        // For under-age consent, true is sent as 1 and false as 0.
        final Boolean tagForUnderAgeOfConsent = (Boolean) localExtras.get(TAG_FOR_UNDER_AGE_OF_CONSENT_KEY);
        if (tagForUnderAgeOfConsent != null) {
            if (tagForUnderAgeOfConsent) {
                requestBuilder.setTagForUnderAgeOfConsent(1);
            } else {
                requestBuilder.setTagForUnderAgeOfConsent(0);
            }
        }

        AdRequest request = requestBuilder.build();
    
        // A NoClassDefFoundError from loadAd is reported as NETWORK_NO_FILL instead of
        // propagating; only the attempt is logged here, and the outcome comes through
        // BannerAdListener.
        try {
            mGoogleAdView.loadAd(request);

            LansaNiaLog.log(adUnit, LOAD_ATTEMPTED, ADAPTER_NAME);
        } catch (NoClassDefFoundError e) {
            LansaNiaLog.log(LOAD_FAILED, ADAPTER_NAME, NETWORK_NO_FILL.getIntCode(), NETWORK_NO_FILL);
            mBannerListener.onBannerFailed(NETWORK_NO_FILL);
        }
    }

    /**
     * Detaches the view from its parent first, then clears its listener so that this adapter gets
     * no more events from it, and then destroys it.
     */
    @Override
    protected void onInvalidate() {
        Views.removeFromParent(mGoogleAdView);
        if (mGoogleAdView != null) {
            mGoogleAdView.setAdListener(null);
            mGoogleAdView.destroy();
        }
    }

    /**
     * Adds the bundle under AdMobAdapter only when initializeNetwork has stored a non-empty one;
     * otherwise the request carries no npa extra.
     */
    private void forwardNpaIfSet(AdRequest.Builder requestBuilder) {
        Bundle npaBundle = GooglePlayServicesAdapterConfiguration.getNpaBundle();
        if (npaBundle == null || npaBundle.isEmpty()) {
            return;
        }
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, npaBundle);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so a missing
     * width or height key also fails here. For example, "320" and "50" pass, while "320px" fails;
     * the ad unit key only needs to be present.
     */
    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        try {
            Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
            Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
        } catch (NumberFormatException e) {
            return false;
        }

        return serverExtras.containsKey(AD_UNIT_ID_KEY);
    }

    /**
     * "1" selects SMART_BANNER. Otherwise the width in dp is the display width in pixels divided
     * by density, truncated: 1080 px at density 2.75 gives 392.7, cast to 392, and the SDK returns
     * an adaptive banner size for that width in the current orientation. This path expects an
     * Activity context, because it reads the window manager.
     */
    private AdSize calculateAdSize(final Context context, String smartBanner, int width, int height) {
        if (smartBanner.equals("1")) {
            return AdSize.SMART_BANNER;
        } else {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
        }
    }

    /**
     * Forwards AdView events to mBannerListener, checking it for null each time.
     */
    private class BannerAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e("LManager", "GooglePlayServicesBanner----onAdFailedToLoad：" + errorCode);
            LansaNiaLog.log(LOAD_FAILED, ADAPTER_NAME, getLansaNiaErrorCode(errorCode).getIntCode(), getLansaNiaErrorCode(errorCode));
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(getLansaNiaErrorCode(errorCode));
            }
        }

        /**
         * A load is logged as load success, show attempt and show success together, and then the
         * view is handed to the listener.
         */
        @Override
        public void onAdLoaded() {
            Log.i("LManager", "GooglePlayServicesBanner----onAdLoaded");
            LansaNiaLog.log(LOAD_SUCCESS, ADAPTER_NAME);
            LansaNiaLog.log(SHOW_ATTEMPTED, ADAPTER_NAME);
            LansaNiaLog.log(SHOW_SUCCESS, ADAPTER_NAME);

            if (mBannerListener != null) {
                mBannerListener.onBannerLoaded(mGoogleAdView);
            }
        }

        /**
         * Opening the ad is reported as a click.
         */
        @Override
        public void onAdOpened() {
            Log.i("LManager", "GooglePlayServicesBanner----onAdOpened");
            LansaNiaLog.log(CLICKED, ADAPTER_NAME);
            if (mBannerListener != null) {
                mBannerListener.onBannerClicked();
            }
        }

        @Override
        public void onAdClosed() {
            // Nothing to do in here.
        }

        @Override
        public void onAdLeftApplication() {
            // Nothing to do in here.
        }

        /**
         * Maps four SDK request error codes one to one: internal error to INTERNAL_ERROR, invalid
         * request to ADAPTER_CONFIGURATION_ERROR, network error to NO_CONNECTION and no fill to
         * NO_FILL; any other code gives UNSPECIFIED.
         */
        private LansaNiaErrorCode getLansaNiaErrorCode(final int errorCode) {
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    return LansaNiaErrorCode.INTERNAL_ERROR;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    return ADAPTER_CONFIGURATION_ERROR;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    return NO_CONNECTION;
                case AdRequest.ERROR_CODE_NO_FILL:
                    return NO_FILL;
                default:
                    return LansaNiaErrorCode.UNSPECIFIED;
            }
        }
    }
}
