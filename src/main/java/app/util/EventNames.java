/*
 * Defines event and parameter names as public constants, each one decoded by StringDecoder when
 * EventNames is first initialised. The launcher and push names come first, then the ad request,
 * impression and click names for video, interstitial and banner units, then a system value. Every
 * reader shares the same decoded strings.
 */
package app.util;

import codec.StringDecoder;

public class EventNames {

    /**
     * These fields are static final but are set by a method call, so they are not compile-time
     * constants. Callers therefore read them at run time after class initialisation rather than
     * having them inlined.
     */
    public static final String INIT_LAUNCHER_PAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String NEW_USER_INIT_LAUNCHER_PAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String LAUNCHER_TIME = StringDecoder.decode(new byte[]{}, "");
    public static final String NEW_USER_ON_RESUME = StringDecoder.decode(new byte[]{}, "");
    public static final String PUSH_CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String PUSH_RECEIVER = StringDecoder.decode(new byte[]{}, "");
    /**
     * EMPTY_VALUE comes from the decoder like the other fields, not from a literal, so its content
     * is whatever StringDecoder returns.
     */
    public static final String EMPTY_VALUE = StringDecoder.decode(new byte[]{}, "");

    // Ad SDK events
    public static final String VIDEO_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");
    /**
     * Video has an extra rewarded event. Interstitial and banner each have only request,
     * impression and click.
     */
    public static final String VIDEO_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String VIDEO_SDK_REWARDED = StringDecoder.decode(new byte[]{}, "");
    public static final String VIDEO_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String BANNER_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");
    public static final String BANNER_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String BANNER_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");

    // System events
    public static final String OS_ARCH = StringDecoder.decode(new byte[]{}, "");
}
