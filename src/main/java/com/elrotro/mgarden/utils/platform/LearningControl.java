/*
 * Abstract Observable base for a learn-and-rest timer that tells whether learning is allowed and
 * sends rest notices.
 */
package com.elrotro.mgarden.utils.platform;

import com.badlogic.gdx.Application;

import java.util.Observable;

public abstract class  LearningControl extends Observable {
    abstract void init(Application app);
    abstract void pause();
    abstract void active();
    abstract boolean canLearn();
    abstract void restNotification();
    abstract void restReminderNotification();
}
