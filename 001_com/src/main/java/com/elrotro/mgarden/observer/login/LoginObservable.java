package com.elrotro.mgarden.observer.login;

import java.util.Observable;

/**
 * Tells the login screen about a login made outside it (the H5 login page hands its login reply,
 * a JSON string, to the JS bridge, which notifies here). One instance for the app.
 */
public class LoginObservable extends Observable {
    private static final LoginObservable INSTANCE = new LoginObservable();

    public static LoginObservable getInstance() {
        return INSTANCE;
    }

    /** Every notification counts as a change, so observers always hear it. */
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
