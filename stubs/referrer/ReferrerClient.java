// Stand-in for the install-referrer client: hands each call on to the real
// com.android.installreferrer client (com.android.installreferrer:installreferrer).
package referrer;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

public class ReferrerClient {

    private final InstallReferrerClient client;

    private ReferrerClient(InstallReferrerClient client) {
        this.client = client;
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public void startConnection(final ReferrerStateListener listener) {
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                listener.onInstallReferrerSetupFinished(responseCode);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                listener.onInstallReferrerServiceDisconnected();
            }
        });
    }

    public ReferrerDetails getDetails() throws RemoteException {
        return new ReferrerDetails(client.getInstallReferrer());
    }

    public void endConnection() {
        client.endConnection();
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public ReferrerClient build() {
            return new ReferrerClient(InstallReferrerClient.newBuilder(context).build());
        }
    }
}
