package com.elrotro.appstore.pstory.model;

/**
 * A chapter as the partner's /inside/api/v1/outer/work answers it; duration in seconds.
 */
public class AudioDetail {
    private String audioId;
    private String name;
    private int duration;
    private int free;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

}
