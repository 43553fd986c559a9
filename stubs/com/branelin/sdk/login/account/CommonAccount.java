// Stand-in for the maker's signed-in account: holds the user ID it was signed in with.
package com.branelin.sdk.login.account;

public class CommonAccount {
    private final String userId;

    public CommonAccount(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
