package com.elrotro.appstore.pstory.model;

import java.util.List;

/**
 * Answer of the partner's /inside/api/v1/outer/url/work: the play urls of the chapters of a work
 * that the user may play.
 */
public class StoryPlayResponse extends BaseModel {
    private String msg;
    private List<PlayUrl> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<PlayUrl> getData() {
        return data;
    }

    public void setData(List<PlayUrl> data) {
        this.data = data;
    }


    public static class PlayUrl {
        private String audioId;
        private String url;

        public String getAudioId() {
            return audioId;
        }

        public void setAudioId(String audioId) {
            this.audioId = audioId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
