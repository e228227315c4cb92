/*
 * Shows a story's chapters in a dialog panel on the right edge that fills the full height and
 * takes its width from a dimension resource. newInstance puts the StoryInfo into the arguments,
 * onCreate reads it back and takes its audio list, onCreateView binds the RecyclerView, and
 * onResume builds a new PlaylistChapterAdapter on that list each time. Tapping a chapter either
 * opens BuyActivity with the whole StoryInfo or reports the chapter and its index to the listener
 * set through setChapterSelectListener, and then the dialog closes. The fragment and its adapter
 * hold the same list object, so a change made through either one shows in both.
 */
package com.elrotro.appstore.pstory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrotro.appstore.pstory.adpter.PlaylistChapterAdapter;
import com.elrotro.appstore.pstory.model.AudioItem;
import com.elrotro.appstore.pstory.model.StoryInfo;
import com.elrotro.media.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表页
 */

public class StoryPlaylistFragment extends DialogFragment implements PlaylistChapterAdapter.OnChapterClickListener {

    private static final String TAG = StoryPlaylistFragment.class.getSimpleName();
    private Unbinder unbinder;
    @BindView(R.id.rcv_story_playlist)
    RecyclerView mRcvPlaylist;
    /**
     * Replaced in onCreate by the StoryInfo's own audio list, then passed by reference to each
     * adapter built in onResume.
     */
    private List<AudioItem> chapters = new ArrayList<>();
    private PlaylistChapterAdapter adapter;
    /**
     * Must be set before a free or bought chapter is tapped, because onChapterClick calls it
     * without a null check.
     */
    public OnChapterSelectListener listener;
    private StoryInfo playlist;

    public static StoryPlaylistFragment newInstance(
            StoryInfo playlist) {

        StoryPlaylistFragment fragment = new StoryPlaylistFragment();
        Bundle bundle = new Bundle();
        // This key has to match the one onCreate reads back.
        bundle.putParcelable("play_list",playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works only for instances built by newInstance, since any other instance has no arguments
        // to read.
        playlist = (StoryInfo) getArguments().get("play_list");
        chapters = playlist.getAudioList();
        Log.i(TAG, "onCreate        mAudioList  "+chapters.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pstory_fragment_story_playlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so the background, placement and size are set
        // here rather than in onCreateView.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.color_transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // With the MATCH_PARENT height below, the panel sits against the right edge and covers the
        // full height.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.width = (int) getContext().getResources().getDimension(R.dimen.fragment_playlist_width);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built on every resume from the shared chapters list, so it also picks
        // up any updateChapters call made while the fragment was paused.
        adapter = new PlaylistChapterAdapter(chapters, getContext(),this);
        mRcvPlaylist.setAdapter(adapter);
        mRcvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    @Override
    public void onChapterClick(AudioItem chapter) {
        // A chapter is locked only when neither flag is 1. For example, free=0 and buyed=0 opens
        // the buy screen, while free=1 or buyed=1 goes to the listener.
        if (chapter.getFree()!=1&&chapter.getBuyed()!=1){
            Intent intent = new Intent(getActivity(), BuyActivity.class);
            intent.putExtra("goods",playlist);
            startActivity(intent);
        }else {
            // indexOf returns the first equal element's index, or -1 if the chapter is not in the
            // list.
            listener.onChapterSelected(chapters.indexOf(chapter), chapter);

        }
        // Runs on both branches, so the panel closes whether the user is sent to buy or to play.
        dismiss();
    }

    public void updateChapters(Track track,List<AudioItem> mAudioList) {
        chapters.clear();
        chapters.addAll(mAudioList);
        // Before the first onResume there is no adapter yet, but the list has still been refilled
        // for the adapter built later.
        if (adapter!=null){
            adapter.updateChapters(track,mAudioList);
        }
    }

    public void setChapterSelectListener(OnChapterSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause           ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop           ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach           ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is created in onCreateView, so this relies on the view having been created.
        unbinder.unbind();
        Log.i(TAG, "onDestroyView           ");

    }

    public interface OnChapterSelectListener{
        void onChapterSelected(int chapterIndex, AudioItem chapter);
    }
}
