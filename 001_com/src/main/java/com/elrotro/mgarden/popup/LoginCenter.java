package com.elrotro.mgarden.popup;

import java.util.Observable;

/**
 * Tells the home screen that a user signed in elsewhere (the H5 pages, a third-party sign-in); the
 * argument is the server's login result.
 */
public class LoginCenter extends Observable {
    private static final LoginCenter instance = new LoginCenter();

    public static LoginCenter getInstance() {
        return instance;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
