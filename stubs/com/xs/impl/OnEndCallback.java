// Stand-in for the SingSound speech scoring SDK (com.xs), which cannot be had here.
package com.xs.impl;

import com.constraint.ResultBody;

public interface OnEndCallback {
    void onEnd(ResultBody body);
}
