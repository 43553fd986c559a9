// Plain stand-in for the Tencent push SDK's local notification message: holds what it is given.
package com.tencent.android.tpush;

/**
 * toString lists all six stored fields; XGPushManager.addLocalNotification logs that text.
 */
public class XGLocalMessage {
    private int type;
    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    @Override
    public String toString() {
        return "XGLocalMessage{type=" + type + ", title=" + title + ", content=" + content
                + ", date=" + date + ", hour=" + hour + ", min=" + min + "}";
    }
}
