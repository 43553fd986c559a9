/*
 * A plain holder for a local notification's text and time. Every field is a string, and only hour
 * and min can change after construction.
 */
package com.branelin.sdk.push;

import com.base.IPublic;

/**
 * 本地通知的内容：标题、内容、日期、时、分
 */
public class BranelinSDKLocalMsg implements IPublic {
    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;

    /**
     * Stores each argument as given, with no parsing or checks, so null or badly formed values
     * pass through unchanged.
     */
    public BranelinSDKLocalMsg(String title, String content, String date, String hour, String min) {
        this.title = title;
        this.content = content;
        this.date = date;
        this.hour = hour;
        this.min = min;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
