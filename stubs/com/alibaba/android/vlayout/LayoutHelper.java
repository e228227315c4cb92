// Stand-in for vlayout (Alibaba; not on Maven Central): how one section of a virtual layout is
// laid out. The stand-in keeps the settings; sections are stacked in one vertical list.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
