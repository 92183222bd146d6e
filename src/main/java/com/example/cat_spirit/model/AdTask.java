package com.example.cat_spirit.model;

/** A daily ad task; video_type is true once the video was watched. */
public class AdTask {
    private String title;
    private boolean video_type;
    private String video_id;
    private String video_key;

    public String getTitle() {
        return title;
    }

    public boolean isVideo_type() {
        return video_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_key() {
        return video_key;
    }
}
