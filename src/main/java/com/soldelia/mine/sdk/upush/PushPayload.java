/*
 * Holds a push message that Gson fills through the annotated fields: a type, a time and two
 * string-to-string maps.
 */
package com.soldelia.mine.sdk.upush;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PushPayload {
    @SerializedName("") private String type;
    @SerializedName("") private String time = null;
    /**
     * Both maps start empty, so a new payload returns non-null maps until a setter or
     * deserialization replaces them.
     */
    @SerializedName("") private Map<String, String> extras = new HashMap<>();
    @SerializedName("") private Map<String, String> trackingData = new HashMap<>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored map itself, so changes made through it alter the payload; the setters
     * likewise store the given map rather than a copy.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getTrackingData() {
        return trackingData;
    }

    public void setTrackingData(Map trackingData) {
        this.trackingData = trackingData;
    }
}
