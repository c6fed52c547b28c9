package com.yy.yylivesdk4cloud;

/**
 * A source that the publisher captures from; see YYLivePublisher's attach calls.
 */
public interface YYLiveAudioCapture {
}
