package com.evmerel.account.base;

import android.content.Context;

/** Stand-in for the vivo account SDK's usage reporter (its analytics server can't be had here): reports nothing. */
public class AccountReportManager {
    private static final AccountReportManager INSTANCE = new AccountReportManager();

    public static AccountReportManager getInstance(Context context) {
        return INSTANCE;
    }

    public void reportShowAuthPage() {
    }

    public void reportAuthFailed(int from) {
    }

    public void reportAuthSuccess(int from) {
    }
}
