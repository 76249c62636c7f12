package com.velviria.core.share.model;

import android.graphics.Bitmap;

/** What to share: an image, and optionally a title, text and link. */
public class MMCShareParams {

    public Bitmap bitmap;
    public String title;
    public String text;
    public String url;
}
