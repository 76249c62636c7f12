package oms.mmc.repository.dto.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a tap on an ad block or item does: the content (a link or a module key), its type, and the
 * track point counted when it is tapped.
 */
public class AdClickModel implements Serializable {
    private String content;
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("track_point")
    private String trackPoint;

    public AdClickModel(String content, String contentType, String trackPoint) {
        this.content = content;
        this.contentType = contentType;
        this.trackPoint = trackPoint;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTrackPoint() {
        return trackPoint;
    }

    /** Only an item with something to open reacts to a tap. */
    public boolean isEnableClick() {
        return !TextUtils.isEmpty(content);
    }
}
