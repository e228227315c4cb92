/*
 * Callback contract for a view reporting retry, visibility and empty-state events.
 */
package com.elrotro.appstore.pb.base;

public interface ViewStateListener {

    void onRetry();

    void onVisibilityChanged(boolean visibility);

    void onEmpty();
}
