// Stand-in for the maker's sign-in service: nobody is signed in until a run or a test calls
// signIn, which makes the account and then tells each login listener (a listener may remove
// itself while it is told).
package com.branelin.sdk.login;

import com.branelin.sdk.login.account.CommonAccount;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonLoginManager {

    public interface OnLoginFinishedListener {
        void onLoginFinished();
    }

    private static final CommonLoginManager instance = new CommonLoginManager();

    private final List<OnLoginFinishedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile CommonAccount account;

    public static CommonLoginManager getInstance() {
        return instance;
    }

    public void addLoginFinishedListener(OnLoginFinishedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLoginFinishedListener(OnLoginFinishedListener listener) {
        listeners.remove(listener);
    }

    /**
     * The signed-in account, or null when nobody is signed in.
     */
    public CommonAccount getAccount() {
        return account;
    }

    public void signIn(String userId) {
        account = new CommonAccount(userId);
        for (OnLoginFinishedListener listener : listeners) {
            listener.onLoginFinished();
        }
    }
}
