// Stand-in for SwipeToLoadLayout (Aspsine; not on Maven Central): the states a header or footer view follows.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
