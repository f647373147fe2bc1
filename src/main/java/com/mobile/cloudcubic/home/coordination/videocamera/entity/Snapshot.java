/*
 * Holds one snapshot's creation time and its original and small image paths, with plain getters
 * and setters; getSdfDate derives heading text from the creation time.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.entity;

/**
 * 监控抓拍的一张照片
 */
public class Snapshot {
    private String createdAt;
    private String original;
    private String small;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    /**
     * 拍摄日期（createdAt 的日期部分），用作分组标题
     */
    public String getSdfDate() {
        // Null, or a value shorter than ten characters, comes back unchanged. A value shaped like
        // yyyy-MM-dd HH:mm:ss yields only its first ten characters, the yyyy-MM-dd part.
        if (createdAt == null || createdAt.length() < 10) {
            return createdAt;
        }
        return createdAt.substring(0, 10);
    }
}
