/*
 * Tracks one download's state (status, max, progress) and pushes every change to the views bound
 * to it, which are held only weakly. FileCallback reports progress and status through
 * notifyProgress and notifyStatus on the main thread. A view added with bindView at once gets the
 * current state replayed. After the file is fully written, onAsyncSucceed stores the track's
 * metadata and local path in a content provider row keyed by class_id: it updates the row if one
 * exists, and otherwise inserts one. On success it points the track at the local file.
 */
package com.elrotro.media.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;

import com.elrotro.media.Track;
import com.elrotro.media.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Download implements IDownload {
    protected Object tag;
    /**
     * Starts at 1, the same waiting state that a cancelled download falls back to. FileCallback
     * posts beginStatus as the status again when a request fails or the response is not
     * successful.
     */
    protected int status = 1;
    protected int beginStatus = 1;
    protected String url;
    protected int max;
    protected int progress;
    /**
     * Weak references let bound views, such as recycled ViewHolders, be garbage-collected without
     * being unbound. Cleared entries are only pruned while a notification walks the set.
     */
    protected Set<WeakReference<IDownload>> views = new HashSet<>();

    public void setBeginStatus(int beginStatus) {
        this.beginStatus = beginStatus;
    }
    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    protected Track track;

    @Override
    public int getBeginStatus() {
        return beginStatus;
    }

    /**
     * Stores max and progress first, so a view bound later can be replayed the latest values.
     * While iterating, it drops cleared references and views whose tag no longer equals this
     * download's tag, meaning the view was rebound to another download. Only matching views are
     * forwarded the update. Removal goes through Iterator.remove, so the loop can prune as it
     * walks.
     */
    @Override
    public void notifyProgress(int max, int progress) {
        this.max = max;
        this.progress = progress;
        for (Iterator<WeakReference<IDownload>> iterator = views.iterator(); iterator.hasNext(); ) {
            WeakReference<IDownload> view = iterator.next();
            IDownload download = view.get();
            if (download == null) {
                iterator.remove();
            } else {
                if (tag.equals(download.getTag())) {
                    download.notifyProgress(max, progress);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void notifyStatus(int status) {
        // a cancelled download (16) goes back to the waiting state (1)
        this.status = status == 16 ? 1 : status;
        for (Iterator<WeakReference<IDownload>> iterator = views.iterator(); iterator.hasNext(); ) {
            WeakReference<IDownload> view = iterator.next();
            IDownload download = view.get();
            if (download == null) {
                iterator.remove();
            } else {
                if (tag.equals(download.getTag())) {
                    download.notifyStatus(this.status);
                    // Status 8 marks a finished download, so the row holding this ViewHolder is
                    // asked to rebind through its adapter instead of only updating in place.
                    if (download instanceof RecyclerView.ViewHolder && status == 8) {
                        ViewParent parent = ((RecyclerView.ViewHolder) download).itemView.getParent();
                        if (parent != null && parent instanceof RecyclerView) {
                            // The adapter position of the item view is passed to
                            // notifyItemChanged as the row position.
                            int position = ((RecyclerView) parent).getChildAdapterPosition(((RecyclerView.ViewHolder) download).itemView);
                            ((RecyclerView) parent).getAdapter().notifyItemChanged(position);
                        }
                    }
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The replay order is status first, then progress, so a newly bound view shows current state
     * without waiting for the next event. WeakReference does not override equals, so binding the
     * same view twice adds two entries, and it is then notified twice per event until one entry is
     * pruned.
     */
    @Override
    public void bindView(IDownload view) {
        if (null != view) {
            views.add(new WeakReference<>(view));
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

    /**
     * Built lazily from the application package name and shared by every Download instance.
     */
    static Uri storyProviderUri;

    @Override
    public void onAsyncSucceed(Handler h, File file) throws IOException {
        if (null == track) {
            return;
        }
        if (null == MTDownloadManager.context()) {
            return;
        }
        Cursor cur = null;
        try {
            if (null == storyProviderUri) {
                synchronized (Download.class) {
                    storyProviderUri = Uri.parse("content://" + MTDownloadManager.context().getPackageName() + ".story.provider/track");
                }
            }
            ContentResolver contentResolver = MTDownloadManager.context().getContentResolver();
            // The query only decides between update and insert, and reads the row's previous
            // save_path so the older file can be removed afterwards.
            cur = contentResolver.query(storyProviderUri, new String[]{"class_id", "save_path"}, "class_id=?", new String[]{track.getClass_id()}, null);
            ContentValues values = new ContentValues();
            values.put("save_path", file.getAbsolutePath());
            values.put("class_id", track.getClass_id());
            values.put("url", track.getUrl());
            values.put("lessions", track.getLessions());
            values.put("class_cover", track.getClass_cover());
            values.put("class_name", track.getClass_name());
            values.put("is_pay", track.getIs_pay());
            values.put("description", track.getDescription());
            values.put("update_int", track.getUpdate());
            values.put("update_time", track.getUpdate_time());
            values.put("pkg_name", track.getPkg_name());
            values.put("play_type", track.getPlay_type());
            values.put("version", track.getVersion());
            values.put("banner_type", track.getBannerType());
            values.put("count", track.getCount());
            values.put("length_time", track.getLengthTime());
            values.put("num_join", track.getNumJoin());
            values.put("number", track.getNumber());
            values.put("point_praise", track.getPointPraise());
            values.put("screen", track.getScreen());
            values.put("size", track.getSize());
            values.put("star", track.getStar());
            values.put("status", track.getStatus());
            values.put("title", track.getTitle());
            values.put("user_id", track.getUserId());
            values.put("voted", track.isVoted() ? 1 : 0);
            values.put("numJoinStr", track.getNumJoinStr());
            values.put("pointPraiseStr", track.getPointPraise());
            values.put("typeStr", track.getTypeStr());
            // moveToNext returning true means at least one row already exists for this class_id.
            if (null != cur && cur.moveToNext()) {
                String oldPath = cur.getString(cur.getColumnIndex("save_path"));
                // Zero affected rows is treated as failure. The exception is thrown before the
                // track's url or download flag is changed.
                int updateRow = contentResolver.update(storyProviderUri, values, "class_id=?", new String[]{track.getClass_id()});
                if (updateRow <= 0) {
                    throw new IOException("update db error");
                }
                track.setUrl(Uri.fromFile(file).toString());
                track.setIsDownload(1);
                // A failure while deleting the previous file is only logged, so the new database
                // row and the track update still stand.
                try {
                    File oldFile = new File(oldPath);
                    if (oldFile.exists() && oldFile.isFile()) {
                        oldFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Uri uri = contentResolver.insert(storyProviderUri, values);
                if (uri != null) {
                    track.setUrl(Uri.fromFile(file).toString());
                    track.setIsDownload(1);
                } else {
                    throw new IOException("insert db error");
                }
            }
        } catch (Exception e) {
            throw new IOException(e.getCause());
        } finally {
            // Runs on every path, including the early exception, so the query cursor is always
            // released.
            IOUtils.closeQuietly(cur);
        }
    }
}
