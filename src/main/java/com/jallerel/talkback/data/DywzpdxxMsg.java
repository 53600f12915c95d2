package com.jallerel.talkback.data;

import java.util.ArrayList;

public class DywzpdxxMsg {

    private String state;
    private String wap_url_more;
    private ArrayList<DataBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWap_url_more() {
        return wap_url_more;
    }

    public void setWap_url_more(String wap_url_more) {
        this.wap_url_more = wap_url_more;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private String pic;
        private String create_ts;
        private String page_widgetid;
        private String wap_url;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCreate_ts() {
            return create_ts;
        }

        public void setCreate_ts(String create_ts) {
            this.create_ts = create_ts;
        }

        public String getPage_widgetid() {
            return page_widgetid;
        }

        public void setPage_widgetid(String page_widgetid) {
            this.page_widgetid = page_widgetid;
        }

        public String getWap_url() {
            return wap_url;
        }

        public void setWap_url(String wap_url) {
            this.wap_url = wap_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
