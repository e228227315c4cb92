/*
 * Declares a one-method callback that receives a primitive long, usable as a lambda target.
 */
package org.melsatia;

public interface LongCallback {
    void onValue(long value);
}
