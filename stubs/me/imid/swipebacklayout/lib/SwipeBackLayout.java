// Stand-in for SwipeBackLayout (ikew0ng; not on Maven Central): the layout that would close the
// activity on an edge swipe; here it only keeps whether the gesture is enabled.
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private boolean enable = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableGesture() {
        return enable;
    }
}
