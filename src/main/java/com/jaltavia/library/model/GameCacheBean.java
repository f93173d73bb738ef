/*
 * Pairs a version string with a base file path string through plain getters and setters, with no
 * validation.
 */
package com.jaltavia.library.model;

public class GameCacheBean {

    private String version;
    private String baseFilePath;

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public String getVersion() {
        return version;
    }

    public void setBaseFilePath(String baseFilePath) {
        this.baseFilePath = baseFilePath;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
