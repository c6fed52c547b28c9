package com.yy.yylivesdk4cloud;

/**
 * Audio publishing settings. type is the publishing kind given at construction; the profile
 * values apply when bUseAudioProfile is set.
 */
public class YYPublishAudioConfig {
    public int type;
    /**
     * Off by default. The four profile fields below apply only once this is set.
     */
    public boolean bUseAudioProfile = false;
    public int channelProfile;
    public int audioProfile;
    public int commutMode;
    public int scenarioMode;

    public YYPublishAudioConfig(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists every field, including the profile values when bUseAudioProfile is off.
        return "type:" + type + " bUseAudioProfile:" + bUseAudioProfile + " channelProfile:" + channelProfile
                + " audioProfile:" + audioProfile + " commutMode:" + commutMode + " scenarioMode:" + scenarioMode;
    }
}
