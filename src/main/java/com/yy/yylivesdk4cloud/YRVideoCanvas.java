/*
 * Holds the view object, render mode and uid that are handed around together when video for one
 * user is drawn.
 */
package com.yy.yylivesdk4cloud;

public class YRVideoCanvas {
    public int mRenderMode;
    public String mUid;
    public Object mView;

    public YRVideoCanvas(Object view, int renderMode, String uid) {
        this.mView = view;
        this.mRenderMode = renderMode;
        this.mUid = uid;
    }
}
