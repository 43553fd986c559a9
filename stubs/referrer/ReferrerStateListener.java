// Stand-in for the install-referrer listener: the tracker's callbacks, fed by the real installreferrer client.
package referrer;

public interface ReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
