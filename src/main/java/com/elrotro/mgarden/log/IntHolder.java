/*
 * Holds one int set by the constructor; the no-argument constructor leaves it at 0.
 */
package com.elrotro.mgarden.log;

public class IntHolder {

    public IntHolder(int value) {
        this.value = value;
    }

    public IntHolder() {
        super();
    }

    private int value;

    public int getValue() {
        return value;
    }
}
