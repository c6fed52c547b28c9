package com.yy.yylivesdk4cloud;

/**
 * A group of streams subscribed to as one, such as a channel's audio group.
 */
public class YYLiveGroup {
    /**
     * appId and groupName together name the group to the engine.
     */
    public int appId;
    public String groupName;
}
