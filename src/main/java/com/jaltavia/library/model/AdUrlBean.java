package com.jaltavia.library.model;

/**
 * This is one image entry of an activity (name, status, uid and its url).
 */
public class AdUrlBean {
    private String name;
    private String status;
    private long uid;
    private String url;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
