/*
 * Holds the views of one library row and doubles as the IDownload display target a Download
 * reports into. notifyProgress fills the bar and size texts, and notifyStatus switches the button
 * label, colours and progress visibility by an integer status. The price stored with setPrice
 * decides whether the idle states show a price or the download label, so the adapter sets it
 * before calling notifyStatus. The URL, bind, success and begin-status members do nothing or
 * return fixed values because the holder only displays.
 */
package com.elrotro.garden.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.garden.R;
import com.elrotro.garden.network.download.IDownload;
import com.elrotro.garden.utils.TextUtils;

import java.io.File;

public class LibraryViewHolder extends RecyclerView.ViewHolder implements IDownload {
    public SimpleDraweeView cover;
    public ProgressBar mProgressBar;
    public TextView name;
    public TextView company;
    public Button button;
    public View view;
    public TextView progressText;
    public TextView maxText;
    public ImageView superscript;
    public CheckBox mCheckBox;
    /**
     * -1 means no price to show; any value above -1, including 0, is shown after the icon prefix
     * as a float. For example, 12 appears as "[icon]12.0".
     */
    private float price = -1;
    public LibraryViewHolder(View view) {
        super(view);
        cover = (SimpleDraweeView) view.findViewById(R.id.cover);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        name = (TextView) view.findViewById(R.id.name);
        company = (TextView) view.findViewById(R.id.company);
        button = (Button) view.findViewById(R.id.button);
        // The progress layout holding the two size texts, shown and hidden together with the bar.
        this.view = view.findViewById(R.id.progress_layout);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        maxText = (TextView) view.findViewById(R.id.max_text);
        superscript = (ImageView) view.findViewById(R.id.superscript);
        mCheckBox = (CheckBox) view.findViewById(R.id.is_select);
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    public void notifyProgress(int max, int progress) {
        // The bar's progress is set before its max, and both values are also shown as readable
        // sizes through convertFileSize.
        mProgressBar.setProgress(progress);
        mProgressBar.setMax(max);
        progressText.setText(TextUtils.convertFileSize(progress));
        maxText.setText(TextUtils.convertFileSize(max));
    }

    @Override
    public void notifyStatus(int status) {
        // Statuses 1, 2 and 5 show the bar and size texts with green text on the suspend
        // background; the others hide them with white text on the download background. Any value
        // outside 0 to 6 leaves the views as they were.
        switch (status) {
            case 0:
                mProgressBar.setIndeterminate(false);
                // Cases 0 and 4 render the same idle look, differing only in the order of the
                // calls.
                if (-1 < price) {
                    button.setText("[icon]" + price);
                } else {
                    button.setText("下载");
                }
                mProgressBar.setVisibility(View.INVISIBLE);
                button.setTextColor(Color.parseColor("#FFFFFF"));
                button.setBackgroundResource(R.drawable.but_download_bg);
                view.setVisibility(View.INVISIBLE);
                break;
            case 1:
                button.setText("准备");
                mProgressBar.setIndeterminate(false);
                button.setTextColor(Color.parseColor("#7FC45A"));
                button.setBackgroundResource(R.drawable.but_suspend_bg);
                mProgressBar.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                button.setText("暂停");
                mProgressBar.setIndeterminate(false);
                button.setTextColor(Color.parseColor("#7FC45A"));
                button.setBackgroundResource(R.drawable.but_suspend_bg);
                mProgressBar.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                mProgressBar.setIndeterminate(false);
                button.setBackgroundResource(R.drawable.but_download_bg);
                button.setText("打开");
                mProgressBar.setVisibility(View.INVISIBLE);
                button.setTextColor(Color.parseColor("#FFFFFF"));
                view.setVisibility(View.INVISIBLE);
                break;
            case 5:

                button.setText("安装···");
                // The bar is indeterminate here since no byte counts are reported during this
                // step.
                mProgressBar.setIndeterminate(true);
                button.setTextColor(Color.parseColor("#7FC45A"));
                button.setBackgroundResource(R.drawable.but_suspend_bg);
                mProgressBar.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Matches the begin status the adapter gives downloads of already installed
                // lessons.
                button.setText("更新");
                mProgressBar.setIndeterminate(false);
                button.setBackgroundResource(R.drawable.but_download_bg);
                mProgressBar.setVisibility(View.INVISIBLE);
                button.setTextColor(Color.parseColor("#FFFFFF"));
                view.setVisibility(View.INVISIBLE);
                break;
            case 4:
                mProgressBar.setIndeterminate(false);
                button.setBackgroundResource(R.drawable.but_download_bg);
                if (-1 < price) {
                    button.setText("[icon]" + price);
                } else {
                    button.setText("下载");
                }
                button.setTextColor(Color.parseColor("#FFFFFF"));
                mProgressBar.setVisibility(View.INVISIBLE);
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void bindView(IDownload download) {

    }

    @Override
    public void setTag(Object tag) {
        // Stored in this holder's own field, not on the item view; the adapter stores the lesson's
        // package name here.
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public void setUrl(String url) {
    }

    @Override
    public String getUrl() {
        // Always null: the holder keeps no URL, and setUrl discards its argument.
        return null;
    }

    @Override
    public void onAsyncSucceed(Handler handler, File file) {

    }

    @Override
    public int getBeginStatus() {
        // Always 0, the idle status that shows the price or the download label.
        return 0;
    }
    private Object tag;
}
