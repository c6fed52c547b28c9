/*
 * One method per config kind, each taking that kind's raw text from the config server;
 * JsonParseImp maps the first eight to play types and the last to the transcoding map.
 */
package com.yy.yylivesdk4cloud.video.serviceConfig;

/**
 * Parses each kind of config-server text and reports the result.
 */
public interface IJsonParseInterface {
    void parseVideoEncodeConfigSingle(String config);

    void parseVideoEncodeConfigLianMai(String config);

    void parseVideoEncodeConfigAcross(String config);

    void parseVideoEncodeConfigScreenCapture(String config);

    void parseVideoH264DecodeConfig(String config);

    void parseVideoH265DecodeConfig(String config);

    void parseVideoBeautifyLevelConfig(String config);

    void parseVideoBlackEncodeConfig(String config);

    void parseVideoPlayTranscodingMap(String config);
}
