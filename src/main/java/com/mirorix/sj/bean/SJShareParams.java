/*
 * Write-only holder for one share request: four string setters, with toString as the only read
 * shown here, printing "null" for any field left unset.
 */
package com.mirorix.sj.bean;

/**
 * What the game shares, handed to the share plug-in.
 */
public class SJShareParams {
    private String title;
    private String content;
    private String url;
    private String imgUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        return "SJShareParams{title=" + title + ", content=" + content + ", url=" + url + ", imgUrl=" + imgUrl + "}";
    }
}
