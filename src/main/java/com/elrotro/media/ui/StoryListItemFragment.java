/*
 * Shows a list of story tracks for one page position in a RecyclerView. The list is read first
 * from a JSON file in the external cache directory and then fetched again by a POST request; a
 * successful reply overwrites that file. onCreateView builds the views once and starts the first
 * load with the cache read enabled, while pull-to-refresh calls getStoryList(false), which skips
 * the cache. Loading runs on AsyncTask's executor and on OkHttp's callback thread, and every
 * change to views, the adapter or the player is posted back to the main thread through
 * mainHandler. While the view exists, the adapter is registered as an observer of
 * StoryContentProviderMapper.
 */
package com.elrotro.media.ui;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.media.R;
import com.elrotro.media.Track;
import com.elrotro.media.adapter.StoryAdapter;
import com.elrotro.media.network.bean.TrackListBean;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.utils.IOUtils;
import com.elrotro.media.utils.MD5Utils;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StoryListItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Kept across onCreateView calls, so the layout is inflated and the first load started only
     * once per fragment instance; later calls return the same view.
     */
    private View contentView;
    StoryAdapter mStoryAdapter;
    /**
     * Static, so one value is shared by all instances and set by whichever creates its view first;
     * it ends with a separator so a file name can be appended directly.
     */
    static String savePath;

    /**
     * Runnables below are posted with a delay of 0, which queues them on the main thread like a
     * plain post.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One client shared by every instance of this fragment.
     */
    static OkHttpClient httpClient = new
            OkHttpClient.Builder()
            .build();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (TextUtils.isEmpty(savePath)) {
            savePath = getActivity().getExternalCacheDir().getAbsolutePath() + File.separator;
        }
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_story_list_item, container, false);
            mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.SwipeRefreshLayout);
            mRecyclerView = (RecyclerView) contentView.findViewById(R.id.RecyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
            mStoryAdapter = new StoryAdapter(getActivity());
            mRecyclerView.setAdapter(mStoryAdapter);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The spinner is switched on by hand for the first load; the network callbacks switch
            // it off.
            mSwipeRefreshLayout.setRefreshing(true);
            getStoryList(true);

        }

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with deleteObserver in onDestroyView, so each view lifetime adds and removes the
        // adapter once.
        StoryContentProviderMapper.getInstance(getActivity().getApplicationContext()).addObserver(mStoryAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StoryContentProviderMapper.getInstance(getActivity().getApplicationContext()).deleteObserver(mStoryAdapter);
    }

    /**
     * isFirst chooses whether the cached file is read before the request; the request is sent in
     * both cases.
     */
    void getStoryList(final boolean isFirst) {
        // Silently does nothing when detached or hosted by another activity, because uid, token,
        // channel, host and versionCode are read from StoryActivity.
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof StoryActivity)) {
            return;
        }
        final StoryActivity activity = (StoryActivity) getActivity();
        final Context context = activity.getApplicationContext();

        Bundle args = getArguments();
        // Cache file name is the MD5 of the uid string followed by position plus one, so with uid
        // "u1" at position 0 the input is "u11"; each user and position gets its own file. The
        // fragment's arguments must be set here.
        final String key = MD5Utils.MD5(activity.uid + (args.getInt("position", 0) + 1));
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream byteArrayOutputStream = null;
                FileInputStream fileInputStream = null;
                try {
                    // A missing cache file makes FileInputStream throw, and a bad file makes
                    // parsing throw; both land in the empty catch below.
                    if (isFirst) {
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        fileInputStream = new FileInputStream(savePath + key);
                        int count;
                        byte[] buffer = new byte[1024];
                        while (true) {
                            count = fileInputStream.read(buffer);
                            if (-1 == count) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, count);
                        }
                        // Decoded as UTF-8, the same charset saveResponse writes with.
                        final TrackListBean trackListBean = JSONObject.parseObject(new String(byteArrayOutputStream.toByteArray(), "utf-8"), TrackListBean.class);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the network path, ids are not copied from class_id before
                                // the cached list reaches the adapter.
                                mStoryAdapter.refresh(trackListBean.getList());
                            }
                        }, 0);
                        // A return inside try still runs finally, so the request below is sent
                        // after the cached list has been posted.
                        return;
                    }
                } catch (Exception e) {
                    // no usable cached list; the request below still runs
                } finally {
                    // Both streams are null when isFirst is false or when opening failed.
                    IOUtils.closeQuietly(fileInputStream);
                    IOUtils.closeQuietly(byteArrayOutputStream);

                    // the list is always requested, also after showing the cached copy
                    FormBody.Builder builder = new FormBody.Builder();

                    builder.add("uid", activity.uid);
                    builder.add("token", activity.token);
                    builder.add("client_type", "2");
                    builder.add("class_type", "42");
                    // Only the first page is ever requested.
                    builder.add("currentPage", "1");
                    builder.add("app_pkg_name",
                            activity.getPackageName());
                    builder.add("app_channel", activity.channel);
                    builder.add("client_version",
                            activity.versionCode + "");
                    // The same position plus one that went into the cache key, so the request and
                    // the cached file refer to the same phase.
                    builder.add("phase",
                            (getArguments().getInt("position", 0) + 1) + "");
                    Request request = new Request.Builder().url(activity.host
                            + "myt_market/clazzAction_getStoryClassListByType.do").post(builder.build()).build();
                    // enqueue returns at once; the callbacks run on an OkHttp worker thread, which
                    // is why each one posts its UI work.
                    httpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                    if (mSwipeRefreshLayout.isRefreshing()) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            }, 0);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The spinner is stopped for every response, before the body is read
                            // or parsed.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSwipeRefreshLayout.isRefreshing()) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            }, 0);
                            if (response.isSuccessful()) {
                                // The body is read on the worker thread; string() consumes it, so
                                // it is parsed from responseStr only.
                                String responseStr = response.body().string();
                                try {
                                    final TrackListBean bean = JSONObject.parseObject(responseStr, TrackListBean.class);
                                    // Only replies with result 1 are written to the cache, so an
                                    // error reply never replaces a good cached list; the write
                                    // runs on this worker thread.
                                    if (bean.getResult() == 1) {
                                        saveResponse(key, responseStr);
                                    }

                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bean.getResult() == 1) {
                                                for (Track ele : bean.getList()) {
                                                    // Each track's id is set from its class_id before
                                                    // the list is handed to the adapter.
                                                    ele.setId(ele.getClass_id());
                                                }
                                                mStoryAdapter.refresh(bean.getList());

                                                // Only the fragment at position 0 seeds the player,
                                                // and only when the player has no list or an empty
                                                // one; a player that already holds tracks is left
                                                // untouched.
                                                if (getArguments().getInt("position", 0) == 0) {

                                                    MTPlayerManager mtPlayerManager = MTPlayerManager.getInstance(context);

                                                    if (mtPlayerManager.getCurTrackList() == null ||
                                                            mtPlayerManager.getCurTrackList().size() == 0) {
                                                        // Starts the new list at index 0.
                                                        mtPlayerManager.init(bean.getList(), 0);
                                                    }
                                                }
                                            } else {
                                                // The fragment may have been detached by the time
                                                // this runnable runs, so the toast and logout are
                                                // skipped then.
                                                if (getActivity() != null) {
                                                    Toast.makeText(context, bean.getDescription(), Toast.LENGTH_SHORT).show();

                                                    // For result -1, the method named logout is looked
                                                    // up on the application's runtime class;
                                                    // getDeclaredMethod finds only methods declared on
                                                    // that class itself, not inherited ones. Lookup or
                                                    // call failures are printed, and finally closes the
                                                    // activity either way.
                                                    if (-1 == bean.getResult()) {
                                                        Application app = getActivity().getApplication();
                                                        try {
                                                            Method logout = app.getClass().getDeclaredMethod("logout");
                                                            logout.setAccessible(true);
                                                            logout.invoke(app);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        } finally {
                                                            getActivity().finish();
                                                        }


                                                    }
                                                }
                                            }
                                        }
                                    }, 0);

                                } catch (JSONException e) {
                                    // Reached when the reply body is not valid JSON for
                                    // TrackListBean; a short toast is shown and the spinner
                                    // stopped.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
                                            if (mSwipeRefreshLayout.isRefreshing()) {
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                                    }, 0);
                                }
                            } else {
                                // Non-2xx status: same toast and spinner handling as onFailure.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                        if (mSwipeRefreshLayout.isRefreshing()) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                }, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes content as UTF-8 to savePath plus fileName, replacing any existing file; exceptions
     * are swallowed, so callers are not told when a write fails.
     */
    void saveResponse(String fileName, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(savePath + fileName);
            fileOutputStream.write(content.getBytes(Charset.forName("utf-8")));
            fileOutputStream.flush();
        } catch (Exception e) {
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
        }

    }

    @Override
    public void onRefresh() {
        // Skips the cache. SwipeRefreshLayout turns on its own spinner for a pull, and the network
        // callbacks turn it off.
        getStoryList(false);
    }

}
