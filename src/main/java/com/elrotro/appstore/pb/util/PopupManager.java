/*
 * A singleton that fetches a popup ad from the server and loads its image through Fresco to learn
 * the image's pixel size. It writes the width and height onto the ad info and then hands the info
 * to weakly held listeners. Two fields throttle fetching: loading and lastFetchTime. A new fetch
 * starts only when none is in progress and System.nanoTime() is past lastFetchTime. After an image
 * loads successfully, that deadline moves 0.6 s ahead.
 */
package com.elrotro.appstore.pb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.elrotro.appstore.pb.model.PopupInfo;
import com.elrotro.appstore.pb.model.PopupResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 弹窗广告处理类
 */
public class PopupManager {

    public interface PopupListener {
        void onPopupLoaded(PopupInfo popupInfo);
    }

    /**
     * WeakReference uses identity equality, so each addListener call adds a new entry; a listener
     * added twice is notified twice.
     */
    private final Set<WeakReference<PopupListener>> listeners
            = Collections.synchronizedSet(new HashSet<WeakReference<PopupListener>>());

    /**
     * Set when a fetch starts and cleared on a non-1 result, on image failure, and on image
     * success.
     */
    private boolean loading;

    private static PopupManager instance;

    /**
     * Static, and set to the current time by the constructor, so the first fetchPopup call passes
     * the time check as soon as nanoTime moves forward.
     */
    private static long lastFetchTime;

    private PopupManager(Context context) {
        lastFetchTime = System.nanoTime();
    }

    /**
     * Only the first call's context matters, and the constructor does not keep it.
     */
    public static PopupManager getInstance(Context context) {
        synchronized (PopupManager.class) {
            if (instance == null) {
                instance = new PopupManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    public void addListener(PopupListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<PopupListener>(listener));
        }
    }

    /**
     * Each non-matching entry resets reference to null, so it is non-null after the loop only for
     * the first live entry equal to listener, and only that entry is removed.
     */
    public void removeListener(PopupListener listener) {
        if (listener != null) {
            WeakReference reference = null;
            Set<WeakReference<PopupListener>> set = listeners;
            Iterator<WeakReference<PopupListener>> iterator = set.iterator();
            while (iterator.hasNext()) {
                reference = iterator.next();
                if (reference.get() != null) {
                    if (reference.get().equals(listener)) {
                        break;
                    }
                }
                reference = null;
            }
            if (reference != null) {
                listeners.remove(reference);
            }
        }
    }

    public void fetchPopup() {
        if (!loading && System.nanoTime() > lastFetchTime) {//判断如果当前不是正在从服务器获取数据并且当前时间大于上次获取时间
            loading = true;
            // Both subscribeOn and observeOn use the io scheduler, so handleResult runs on an io
            // thread.
            ApiClient.apiService.getPopupWindow(5)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ResultSubscriber<PopupResponse>(PopupResponse.class) {
                        @Override
                        public void handleResult(final PopupResponse response) {
                            //获取到当前广告弹窗数据
                            if (response.getResult() == 1) {//判断当前请求是否正常（请求结果不是失败）
                                // Decoding the image gives its real size. Results are delivered
                                // through UiThreadImmediateExecutorService, so the success and
                                // failure callbacks, and therefore the listeners, run on the main
                                // thread.
                                com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getImagePipeline()
                                        .fetchDecodedImage(
                                                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(response.getInfo().getImgUrl()))
                                                        .build(),
                                                null
                                        ).subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                                    @Override
                                    protected void onNewResultImpl(Bitmap bitmap) {
                                        loading = false;
                                        // 600000000 ns is 0.6 s, so another fetch is refused until
                                        // that much time has passed since this success.
                                        lastFetchTime = System.nanoTime() + 600000000L;
                                        // Storing the decoded size on the ad info lets listeners
                                        // size the popup without decoding the image themselves.
                                        response.getInfo().setImgW(bitmap.getWidth());
                                        response.getInfo().setImgH(bitmap.getHeight());
                                        for (WeakReference<PopupListener> reference : listeners) {
                                            PopupListener listener = reference.get();
                                            if (listener != null) {
                                                listener.onPopupLoaded(response.getInfo());
                                            }
                                        }
                                    }

                                    @Override
                                    protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                                        // A failed image load clears loading but leaves the
                                        // deadline, so the next fetchPopup can retry right away.
                                        loading = false;
                                    }
                                }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
                            } else {
                                // A result other than 1 ends the fetch without notifying any
                                // listener.
                                loading = false;
                            }
                        }
                    });
        }
    }

}
