package com.github.chrisbanes.photoview;

// Stand-in for PhotoView: an image view; the code only shows images in it and sets visibility,
// so it adds nothing to AppCompatImageView (no pinch zoom).

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * There is no pinch or double-tap zoom here, unlike PhotoView, which zooms on both.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
