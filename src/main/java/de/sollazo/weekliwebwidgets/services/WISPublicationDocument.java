/*
 * Data holder for one stored publication, filled by parsePublicationDocument and saved through
 * Gson in the per-type index.json map keyed by id. Alongside the fields taken from the payload, it
 * carries derived local paths: htmlLocation for the saved index.html, and on each page and
 * resource a local file path built from the id folder and the file name. The constructor starts
 * both lists empty, so a freshly built object can be iterated; the setters replace them.
 */
package de.sollazo.weekliwebwidgets.services;

import java.util.ArrayList;

public class WISPublicationDocument {
    private int id;
    private String title;
    private String onlineFrom;
    private String onlineTo;
    private int numberOfPages;
    private String coverImageURL;
    /**
     * html holds the page markup only until saveGetNewProduct writes it to disk; the copy stored
     * in the index keeps an empty string.
     */
    private String html;
    /**
     * A file URL to index.html inside this publication's id folder, set during parsing.
     */
    private String htmlLocation;
    private ArrayList<Pages> pages;
    private ArrayList<Resources> resources;

    public WISPublicationDocument() {
        pages = new ArrayList<>();
        resources = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOnlineFrom() {
        return onlineFrom;
    }

    public void setOnlineFrom(String onlineFrom) {
        this.onlineFrom = onlineFrom;
    }

    public String getOnlineTo() {
        return onlineTo;
    }

    public void setOnlineTo(String onlineTo) {
        this.onlineTo = onlineTo;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public String getCoverImageURL() {
        return coverImageURL;
    }

    public void setCoverImageURL(String coverImageURL) {
        this.coverImageURL = coverImageURL;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtmlLocation() {
        return htmlLocation;
    }

    public void setHtmlLocation(String htmlLocation) {
        this.htmlLocation = htmlLocation;
    }

    /**
     * pageNum comes from the payload's page key; imageLocal is the Pages/ folder of the id plus
     * fileName, while url is the remote source that getUrls downloads into that folder.
     */
    public static class Pages {
        private int pageNum;
        private String url;
        private String fileName;
        private String imageLocal;

        public String getImageLocal() {
            return imageLocal;
        }

        public void setImageLocal(String imageLocal) {
            this.imageLocal = imageLocal;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * urlLocal is the Resources/ folder of the id plus fileName, set at parse time; url is the
     * remote source downloaded there.
     */
    public static class Resources {
        private String url;
        private String fileName;
        private String urlLocal;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getUrlLocal() {
            return urlLocal;
        }

        public void setUrlLocal(String urlLocal) {
            this.urlLocal = urlLocal;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public ArrayList<Pages> getPages() {
        return pages;
    }

    /**
     * Stores the given list object itself; parsing passes a list it has just built.
     */
    public void setPages(ArrayList<Pages> pages) {
        this.pages = pages;
    }

    public ArrayList<Resources> getResources() {
        return resources;
    }

    public void setResources(ArrayList<Resources> resources) {
        this.resources = resources;
    }
}
