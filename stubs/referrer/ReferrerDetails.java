// Stand-in for the install-referrer details: reads them from the real installreferrer client's answer.
package referrer;

public class ReferrerDetails {

    private final com.android.installreferrer.api.ReferrerDetails details;

    ReferrerDetails(com.android.installreferrer.api.ReferrerDetails details) {
        this.details = details;
    }

    public String getInstallReferrer() {
        return details.getInstallReferrer();
    }

    public long getReferrerClickTimestamp() {
        return details.getReferrerClickTimestampSeconds();
    }

    public long getInstallBeginTimestamp() {
        return details.getInstallBeginTimestampSeconds();
    }
}
