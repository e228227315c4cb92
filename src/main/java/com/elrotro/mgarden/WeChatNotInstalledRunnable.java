/*
 * Shows the "WeChat not installed" toast that the gotoWXOA handler posts to the main looper; run
 * never reads the stored handler.
 */
package com.elrotro.mgarden;

import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.starter.android.UnityMsgHandler;

class WeChatNotInstalledRunnable implements Runnable {

    final UnityMsgHandler outer;

    WeChatNotInstalledRunnable(UnityMsgHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ToastUtils.showToast("未安装微信");
    }
}
