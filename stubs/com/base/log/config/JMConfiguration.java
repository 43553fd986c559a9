// Stand-in for the maker's log-collector client configuration: a plain holder of the settings
// that JMData.init receives. Nothing here talks to a server.
package com.base.log.config;

public class JMConfiguration {
    private final String appKey;
    private final String salt;
    private String postUrl;
    private String timeUrl;
    private String postMaskKey;
    private String puid;

    private JMConfiguration(String appKey, String salt) {
        this.appKey = appKey;
        this.salt = salt;
    }

    public static JMConfiguration init(String appKey, String salt) {
        return new JMConfiguration(appKey, salt);
    }

    public JMConfiguration setPostUrl(String postUrl) {
        this.postUrl = postUrl;
        return this;
    }

    public JMConfiguration setTimeUrl(String timeUrl) {
        this.timeUrl = timeUrl;
        return this;
    }

    public JMConfiguration setPostMaskKey(String postMaskKey) {
        this.postMaskKey = postMaskKey;
        return this;
    }

    public JMConfiguration setPUID(String puid) {
        this.puid = puid;
        return this;
    }

    @Override
    public String toString() {
        return "JMConfiguration{appKey=" + appKey + ", salt=" + salt + ", postUrl=" + postUrl
                + ", timeUrl=" + timeUrl + ", postMaskKey=" + postMaskKey + ", puid=" + puid + "}";
    }
}
