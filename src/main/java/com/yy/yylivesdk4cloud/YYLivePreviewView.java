package com.yy.yylivesdk4cloud;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The local camera preview: a FrameLayout holding the SurfaceView that the camera draws into.
 */
public class YYLivePreviewView extends FrameLayout {

    public YYLivePreviewView(Context context) {
        super(context);
        // The SurfaceView is the only child, added at construction. Callers hold the layout, not
        // the SurfaceView.
        addView(new SurfaceView(context));
    }
}
