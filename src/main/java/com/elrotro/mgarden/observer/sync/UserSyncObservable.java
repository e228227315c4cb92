package com.elrotro.mgarden.observer.sync;

import java.util.Observable;

/**
 * Tells observers that the H5 pages changed the user's data; the argument is the new
 * UserResult.LoginResult.
 */
public class UserSyncObservable extends Observable {
    private static final UserSyncObservable instance = new UserSyncObservable();

    public static UserSyncObservable getInstance() {
        return instance;
    }

    @Override
    public void notifyObservers(Object loginResult) {
        setChanged();
        super.notifyObservers(loginResult);
    }
}
