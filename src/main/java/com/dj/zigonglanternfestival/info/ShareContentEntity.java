/*
 * Carries the text for a share action as plain string fields with getters and setters: title,
 * body, dialog text, image URL, page content and a share count. Unlike the other entities in this
 * package, it does not implement Serializable, so Java serialization of it throws
 * NotSerializableException.
 */
package com.dj.zigonglanternfestival.info;

public class ShareContentEntity {
    private String shareTitle;
    private String shareContent;
    private String dialogContent;
    /**
     * Kept as a string, so a caller needing a number must parse it and handle null or non-numeric
     * text.
     */
    private String query_share_count;
    private String share_image_url;
    private String share_page_content;

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getQuery_share_count() {
        return query_share_count;
    }

    public void setQuery_share_count(String query_share_count) {
        this.query_share_count = query_share_count;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public String getShare_page_content() {
        return share_page_content;
    }

    public void setShare_page_content(String share_page_content) {
        this.share_page_content = share_page_content;
    }
}
