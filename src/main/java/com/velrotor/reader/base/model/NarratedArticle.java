/*
 * Maps the narration JSON fields (article_id, media_id, title, audio_url, duration) onto a value
 * object through Moshi's @Json names. It gives AudioItem the media id, title and audio URL.
 */
package com.velrotor.reader.base.model;

import com.squareup.moshi.Json;
import com.velrotor.reader.base.model.room.AudioItem;

import java.io.Serializable;

/**
 * The read-aloud version of an article: its audio file, length in seconds and the media id under
 * which it is queued in the audio player.
 */
public class NarratedArticle implements AudioItem, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The JSON keys differ from the field names. Renaming a field keeps parsing working, but
     * changing a name value breaks the mapping of the server reply.
     */
    @Json(name = "article_id")
    private String mArticleId;
    @Json(name = "media_id")
    private String mMediaId;
    @Json(name = "title")
    private String mTitle;
    @Json(name = "audio_url")
    private String mAudioUrl;
    @Json(name = "duration")
    private long mDuration;

    /**
     * Used by Moshi, which fills the fields by reflection; app code builds instances through the
     * public constructor.
     */
    private NarratedArticle() {
    }

    /**
     * @param duration length in seconds
     */
    public NarratedArticle(String articleId, String mediaId, String title, String audioUrl, long duration) {
        mArticleId = articleId;
        mMediaId = mediaId;
        mTitle = title;
        mAudioUrl = audioUrl;
        mDuration = duration;
    }

    public String getArticleId() {
        return mArticleId;
    }

    @Override
    public String getMediaId() {
        return mMediaId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getAudioUrl() {
        return mAudioUrl;
    }

    /**
     * Length in seconds.
     */
    public long getDuration() {
        return mDuration;
    }
}
