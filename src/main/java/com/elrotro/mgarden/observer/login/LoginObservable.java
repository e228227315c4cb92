package com.elrotro.mgarden.observer.login;

import java.util.Observable;

/**
 * Tells observers about a login made in the H5 pages; the argument is the login message (JSON).
 */
public class LoginObservable extends Observable {
    private static final LoginObservable instance = new LoginObservable();

    public static LoginObservable getInstance() {
        return instance;
    }

    @Override
    public void notifyObservers(Object message) {
        setChanged();
        super.notifyObservers(message);
    }
}
