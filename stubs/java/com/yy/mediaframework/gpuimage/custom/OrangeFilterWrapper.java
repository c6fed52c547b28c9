// Stand-in for the video capture and encoding library (com.yy.mediaframework): the beauty filter.
package com.yy.mediaframework.gpuimage.custom;

/**
 * The beauty filter object handed to the app; it has no behaviour here.
 */
public class OrangeFilterWrapper {
    public OrangeFilterWrapper() {
    }
}
