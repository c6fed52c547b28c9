package com.yy.yylivesdk4cloud;

import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;

/**
 * Keeps the one beauty filter that the publisher's video goes through.
 */
public class YYLiveBridgeLib {
    /**
     * Built when the class loads, so every caller shares this one instance and its filter.
     */
    private static final YYLiveBridgeLib INSTANCE = new YYLiveBridgeLib();
    /**
     * Final and never replaced, so every getBeautyFilter call returns the same filter object.
     */
    private final OrangeFilterWrapper mBeautyFilter = new OrangeFilterWrapper();

    public static YYLiveBridgeLib getInstance() {
        return INSTANCE;
    }

    public OrangeFilterWrapper getBeautyFilter() {
        return mBeautyFilter;
    }
}
