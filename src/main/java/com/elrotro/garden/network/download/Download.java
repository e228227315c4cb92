/*
 * Base for a download task that passes progress and status on to bound listeners, usually view
 * holders. The task keeps the last max, progress and status, so a listener bound later through
 * bindView is brought up to date at once. Listeners are held weakly and dropped on the next
 * notification once collected. Only those whose tag equals this task's tag receive updates.
 * Subclasses supply onAsyncSucceed, the step after the file is written.
 */
package com.elrotro.garden.network.download;

import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;

import com.elrotro.garden.adapter.LibraryViewHolder;
import com.elrotro.garden.bean.LessonBean;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class Download implements IDownload {

    /**
     * WeakReference does not override equals, so the set compares by identity and binding the same
     * view twice adds two entries.
     */
    protected Set<WeakReference<IDownload>> views = new HashSet<>();
    protected int max;
    protected int progress;

    /**
     * The last status reported. beginStatus is what FileResponceCallback restores when a download
     * fails.
     */
    protected int status = 0;
    protected int beginStatus = 0;

    protected Object tag;
    protected String url;
    protected LessonBean bean;

    public void setBeginStatus(int beginStatus) {
        this.beginStatus = beginStatus;
    }

    public LessonBean getBean() {
        return bean;
    }

    public void setBean(LessonBean bean) {
        this.bean = bean;
    }

    @Override
    public int getBeginStatus() {
        return beginStatus;
    }

    @Override
    public void notifyProgress(int max, int progress) {
        this.max = max;
        this.progress = progress;
        Iterator<WeakReference<IDownload>> iterator = views.iterator();
        while (iterator.hasNext()) {
            WeakReference<IDownload> item = iterator.next();
            IDownload download = item.get();
            if (download == null) {
                iterator.remove();
            } else if (tag.equals(download.getTag())) {
                download.notifyProgress(max, progress);
            }
        }
    }

    @Override
    public void notifyStatus(int status) {
        // FINISH is stored and forwarded as INIT, so a finished task looks untouched to listeners
        // bound later. For example, notifyStatus(4) stores and forwards 0.
        this.status = status == IDownload.STATUS_FINISH ? IDownload.STATUS_INIT : status;
        Iterator<WeakReference<IDownload>> iterator = views.iterator();
        while (iterator.hasNext()) {
            WeakReference<IDownload> item = iterator.next();
            IDownload download = item.get();
            if (download == null) {
                iterator.remove();
            } else if (tag.equals(download.getTag())) {
                download.notifyStatus(this.status);
                // Tests the raw argument, not the stored value, so the row refresh happens only
                // when FINISH was passed in.
                if ((download instanceof LibraryViewHolder) && (status == IDownload.STATUS_FINISH)) {
                    ViewParent viewParent = ((LibraryViewHolder) download).itemView.getParent();
                    if (viewParent != null && viewParent instanceof RecyclerView) {//刷新该条目
                        int position = ((RecyclerView) viewParent).getChildAdapterPosition(((LibraryViewHolder) download).itemView);
                        ((RecyclerView) viewParent).getAdapter().notifyItemChanged(position);
                    }
                }
            }
        }
    }


    @Override
    public void bindView(final IDownload download) {
        if (download != null) {
            views.add(new WeakReference<IDownload>(download));
            // Replays the current state to every matching listener, not only the new one.
            notifyStatus(status);
            notifyProgress(max, progress);
        }
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
