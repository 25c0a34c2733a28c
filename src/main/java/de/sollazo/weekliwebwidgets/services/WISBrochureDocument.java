/*
 * Holds the data of one brochure as plain fields with getters and setters, plus two nested record
 * types: one entry per page and one per linked resource. The document keeps a list of each kind of
 * record, and both lists start empty. No method checks or derives anything, so the stored page
 * count and the size of the page list are set independently and can differ.
 */
package de.sollazo.weekliwebwidgets.services;

import java.util.ArrayList;

/**
 * Class managing Brochure documents.
 *
 * A Brochure document contains a list with the pages of
 * a brochure; and a list of resources, linked to the current
 * Brochure document.
 *
 */
public class WISBrochureDocument {

    /**
     * One page entry: a page number and three strings for the file name, the remote url and the
     * local image; nothing ties pageNum to the entry's position in the list.
     */
    public static class Pages {
        private String fileName;
        private int pageNum;
        private String url;
        private String imageLocal;

        public String getFileName() {
            return fileName;
        }

        public String getImageLocal() {
            return imageLocal;
        }

        public int getPageNum() {
            return pageNum;
        }

        public String getUrl() {
            return url;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setImageLocal(String imageLocal) {
            this.imageLocal = imageLocal;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One linked resource entry, holding a file name, a remote url and a local url as plain
     * strings with no validation.
     */
    public static class Resources {
        private String fileName;
        private String url;
        private String urlLocal;

        public String getFileName() {
            return fileName;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlLocal() {
            return urlLocal;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlLocal(String urlLocal) {
            this.urlLocal = urlLocal;
        }
    }

    // Instance attributes
    private int id;
    private String title;
    /**
     * Validity and online dates are kept as raw strings; this class does no parsing and no range
     * check.
     */
    private String validFrom;
    private String validTo;
    private String onlineTo;
    /**
     * Set on its own through setNumberOfPages and never updated when the page list changes.
     */
    private int numberOfPages;
    private String distributorName;
    private String coverImageURL;
    private String htmlLocation;
    private String html;

    /**
     * Both lists start empty, so their getters return a list rather than null unless a setter was
     * given null.
     */
    private ArrayList<WISBrochureDocument.Pages> pages = new ArrayList<>();
    private ArrayList<WISBrochureDocument.Resources> resources = new ArrayList<>();

    /**
     * Getters
     */
    public String getCoverImageURL() {
        return coverImageURL;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getHtml() {
        return html;
    }

    public String getHtmlLocation() {
        return htmlLocation;
    }

    public int getId() {
        return id;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public String getOnlineTo() {
        return onlineTo;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * document.
     */
    public ArrayList<WISBrochureDocument.Pages> getPages() {
        return pages;
    }

    public ArrayList<WISBrochureDocument.Resources> getResources() {
        return resources;
    }

    public String getTitle() {
        return title;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    /**
     * Setters
     */
    public void setCoverImageURL(String coverImageURL) {
        this.coverImageURL = coverImageURL;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setHtmlLocation(String htmlLocation) {
        this.htmlLocation = htmlLocation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public void setOnlineTo(String onlineTo) {
        this.onlineTo = onlineTo;
    }

    /**
     * Replaces the whole list by reference; later changes to the passed list show up in this
     * document too.
     */
    public void setPages(ArrayList<WISBrochureDocument.Pages> pages) {
        this.pages = pages;
    }

    public void setResources(ArrayList<WISBrochureDocument.Resources> resources) {
        this.resources = resources;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }
}
