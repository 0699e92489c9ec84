package com.renmevan.web.api;

/**
 * A named link, such as a footer or policy link: the text to show and the URL it opens.
 */
public class LinkInfo {

    private String name;
    private String url;

    public LinkInfo() {

    }

    public LinkInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "LinkInfo [name=" + name + ", url=" + url + "]";
    }
}
