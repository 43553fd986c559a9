// Plain stand-in for the ad mediation SDK's error codes (not the real SDK).
package com.lansania.mobileads;

public enum LansaNiaErrorCode {
    ADAPTER_INITIALIZATION_SUCCESS(0, "Adapter initialized."),
    NO_FILL(1, "No ad to show."),
    NETWORK_NO_FILL(2, "The ad network had no ad to show."),
    NO_CONNECTION(3, "No connection."),
    INTERNAL_ERROR(4, "Internal error."),
    ADAPTER_CONFIGURATION_ERROR(5, "Adapter configuration error."),
    VIDEO_PLAYBACK_ERROR(6, "Video playback failed."),
    UNSPECIFIED(7, "Unspecified error.");

    private final int intCode;
    private String message;

    LansaNiaErrorCode(int intCode, String message) {
        this.intCode = intCode;
        this.message = message;
    }

    public int getIntCode() {
        return intCode;
    }

    /** Replaces the message this code reads as. */
    public void modifyMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
