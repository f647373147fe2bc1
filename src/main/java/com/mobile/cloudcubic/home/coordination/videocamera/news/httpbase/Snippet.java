/*
 * Gson fills these two int fields by name from the snippets JSON, and VodActivity turns each start
 * and end pair into one list row.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase;

/**
 * 回放录像的一个片段（起止时间，秒）
 */
public class Snippet {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
