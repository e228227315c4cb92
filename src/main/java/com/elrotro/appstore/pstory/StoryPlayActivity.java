package com.elrotro.appstore.pstory;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pstory.model.AudioItem;
import com.elrotro.appstore.pstory.model.StoryInfo;
import com.elrotro.appstore.pstory.model.StoryPlayResponse;
import com.elrotro.appstore.pstory.network.IdaddyApiClient;
import com.elrotro.appstore.pstory.util.SignUtil;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 故事播放页. Started with a story ("story_info") and the chapter to start from ("play_index"):
 * the chapters that may be played (free or bought) get their play urls from the partner
 * (/inside/api/v1/outer/url/work) and go to the shared player. Started without a story (the
 * play-state button) it shows what the player holds. The player view is media's
 * StoryPlayFragment; the playlist button opens StoryPlaylistFragment.
 */
public class StoryPlayActivity extends AppCompatActivity implements StoryPlaylistFragment.OnChapterSelectListener {
    private static final String TAG = StoryPlayActivity.class.getSimpleName();

    private StoryInfo storyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MTPlayerManager.getInstance(getApplicationContext());
        setContentView(R.layout.pstory_activity_story_play);

        findViewById(R.id.btn_story_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        storyInfo = getIntent().getParcelableExtra("story_info");
        View playlistButton = findViewById(R.id.btn_story_playlist);
        if (storyInfo == null) {
            playlistButton.setVisibility(View.INVISIBLE);
            return;
        }
        playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoryPlaylistFragment playlist = StoryPlaylistFragment.newInstance(storyInfo);
                playlist.setChapterSelectListener(StoryPlayActivity.this);
                playlist.show(getSupportFragmentManager(), "playlist");
            }
        });
        if (savedInstanceState == null) {
            loadPlayUrls(getIntent().getIntExtra("play_index", 0));
        }
    }

    /**
     * Asks the partner for the play urls of the work, signed like the other partner requests,
     * then plays from the chapter at chapterIndex.
     */
    private void loadPlayUrls(final int chapterIndex) {
        SharedPreferences prefs = getSharedPreferences("elrotro_sp", MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", "");
        String uid = prefs.getString("mt_uid", "");
        String userToken = prefs.getString("user_token" + uid, "");
        int ts = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> params = new HashMap<>();
        params.put("workId", storyInfo.getWorksId());
        String sign = SignUtil.generateSign(this, deviceId, ts, params);
        IdaddyApiClient.service.getWorkUrl("JwtUser " + userToken, "YOUR_APP_ID", deviceId, ts, sign, DeviceInfo2.getChannel(this), storyInfo.getWorksId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoryPlayResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "getWorkUrl          onError   " + e.getMessage());
                        Toast.makeText(StoryPlayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(StoryPlayResponse response) {
                        // Result 0 means success on the partner platform.
                        if (response.getResult() == 0 && response.getData() != null) {
                            play(response.getData(), chapterIndex);
                        } else {
                            Toast.makeText(StoryPlayActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Hands the playable chapters to the player as tracks (id = the chapter's audio id, as the
     * adapters compare), starting at the chapter at chapterIndex or, if that one may not be
     * played, at the first playable one.
     */
    void play(List<StoryPlayResponse.PlayUrl> urls, int chapterIndex) {
        Map<String, String> urlOfAudio = new HashMap<>();
        for (StoryPlayResponse.PlayUrl url : urls) {
            urlOfAudio.put(url.getAudioId(), url.getUrl());
        }
        List<AudioItem> chapters = storyInfo.getAudioList();
        List<Track> tracks = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < chapters.size(); i++) {
            AudioItem chapter = chapters.get(i);
            String url = urlOfAudio.get(chapter.getAudiosId());
            if ((chapter.getFree() != 1 && chapter.getBuyed() != 1) || url == null) {
                continue;
            }
            if (i == chapterIndex) {
                start = tracks.size();
            }
            Track track = new Track();
            track.setId(chapter.getAudiosId());
            track.setClass_id(chapter.getAudiosId());
            track.setName(chapter.getName());
            track.setClass_name(storyInfo.getName());
            track.setDescription(storyInfo.getDescription());
            track.setClass_cover(storyInfo.getIcon());
            track.setUrl(url);
            tracks.add(track);
        }
        if (tracks.size() == 0) {
            Toast.makeText(this, "没有可播放的章节", Toast.LENGTH_SHORT).show();
            return;
        }
        MTPlayerManager.getInstance(getApplicationContext()).play(tracks, start);
    }

    @Override
    public void onChapterSelected(int chapterIndex, AudioItem chapter) {
        MTPlayerManager playerManager = MTPlayerManager.getInstance(getApplicationContext());
        List<Track> tracks = playerManager.getCurTrackList();
        if (tracks != null) {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getId().equals(chapter.getAudiosId())) {
                    playerManager.playIndex(i);
                    return;
                }
            }
        }
        loadPlayUrls(chapterIndex);
    }
}
