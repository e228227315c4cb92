// Stand-in for gcssloop's pager-layoutmanager (not served by Maven Central): the snap helper that
// pstory's StoryFragment attaches to its paged grid; the support library's page snapping.
package com.gcssloop.widget;

import android.support.v7.widget.PagerSnapHelper;

/**
 * Snaps one item at a time, unlike the library's whole pages.
 */
public class PagerGridSnapHelper extends PagerSnapHelper {
}
