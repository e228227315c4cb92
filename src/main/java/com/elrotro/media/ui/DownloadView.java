/*
 * Shows the download state of one item with an image button and a text label, swapping between
 * them as progress and status callbacks arrive. notifyProgress hides the button and shows a
 * percentage in the label, while notifyStatus brings the button back with an icon chosen by status
 * code. The tag is the only value kept; the other interface methods do nothing or return fixed
 * values.
 */
package com.elrotro.media.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrotro.media.R;
import com.elrotro.media.network.IDownload;

import java.io.File;
import java.io.IOException;

public class DownloadView implements IDownload {
    ImageButton imageButton;
    TextView textView;
    /**
     * Caller-supplied data held only for setTag and getTag.
     */
    Object tag;

    public DownloadView(ImageButton imageButton, TextView textView) {
        this.imageButton = imageButton;
        this.textView = textView;
    }

    @Override
    public void bindView(IDownload iDownload) {

    }

    @Override
    public void onAsyncSucceed(Handler handler, File file) throws IOException {

    }

    @Override
    public void notifyProgress(int downloadSize, int byteRead) {
        imageButton.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        // The zero check avoids dividing by zero before the total size is known; example: 512 of
        // 2048 bytes gives 512*100/2048 = 25, shown as 25%.
        if (downloadSize != 0)
            textView.setText("正在下载\n" + (byteRead * 100 / downloadSize) + "%");
    }

    @Override
    public void notifyStatus(int status) {
        // Status 8 shows the ic_download_already icon; 1 and 16 reset the label to 0% and show the
        // plain download icon; any other code leaves the views unchanged.
        if (status == 8) {
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setImageResource(R.drawable.ic_download_already);
            textView.setVisibility(View.GONE);
        } else if (status == 1) {
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setImageResource(R.drawable.ic_download);
            textView.setText("正在下载\n" + 0 + "%");
            textView.setVisibility(View.GONE);
        } else if (status == 16) {
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setImageResource(R.drawable.ic_download);
            textView.setText("正在下载\n" + 0 + "%");
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBeginStatus() {
        return 0;
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

}
