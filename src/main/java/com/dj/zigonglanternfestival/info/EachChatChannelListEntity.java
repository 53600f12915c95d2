/*
 * Models a channel-list result: the status strings state and msg, a more string, a GGList-typed
 * data list, and two LBEntity lists, lb and mychanneldata. LBEntity is a static nested GGList
 * subclass holding per-channel strings, including a TCP service ip and port, while MyChannelEntity
 * is an inner class with a single tb field. All values pass through plain accessors with no
 * checks.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing this also needs every element of data, lb and mychanneldata to be serializable.
 */
public class EachChatChannelListEntity implements Serializable {

    /**
     * Typed as GGList, so it can hold LBEntity and ChannelInfo objects alike, since both extend
     * GGList; readers must check or cast each element.
     */
    private ArrayList<GGList> data;
    private String state;
    private String msg;
    private String more;
    private ArrayList<LBEntity> lb;
    private String attention_time;

    /**
     * Holds the same LBEntity type as lb but is set and read separately from it.
     */
    private ArrayList<LBEntity> mychanneldata;

    public ArrayList<GGList> getData() {
        return data;
    }

    public void setData(ArrayList<GGList> data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public ArrayList<LBEntity> getLb() {
        return lb;
    }

    public void setLb(ArrayList<LBEntity> lb) {
        this.lb = lb;
    }

    public String getAttention_time() {
        return attention_time;
    }

    public void setAttention_time(String attention_time) {
        this.attention_time = attention_time;
    }

    public ArrayList<LBEntity> getMychanneldata() {
        return mychanneldata;
    }

    public void setMychanneldata(ArrayList<LBEntity> mychanneldata) {
        this.mychanneldata = mychanneldata;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * EachChatChannelListEntity and can only be created through one. Serializing it also writes
     * that outer object.
     */
    public class MyChannelEntity implements Serializable{


        private String tb;
        public String getTb() {
            return tb;
        }

        public void setTb(String tb) {
            this.tb = tb;
        }
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance, which lets it
     * be built on its own for the lb lists.
     */
    public static class LBEntity extends GGList implements Serializable {
        private String id;
        private String userid;
        private String mc;
        private String tb;
        private String sm;
        private String zxzs;
        private String gzzs;
        private String sfmm;
        private String is_official;

        private String sfsqjr;

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        private String is_authentication;

        private String is_hot;

        public String getIs_authentication() {
            return is_authentication;
        }

        public void setIs_authentication(String is_authentication) {
            this.is_authentication = is_authentication;
        }

        private String jl;
        private String bq;
        /**
         * The only LBEntity field with a default: type starts as "0" unless setType is called,
         * while the other fields start null.
         */
        private String type = "0";

        public String getJl() {
            return jl;
        }

        public void setJl(String jl) {
            this.jl = jl;
        }

        public String getIs_official() {
            return is_official;
        }

        public void setIs_official(String is_official) {
            this.is_official = is_official;
        }

        private String img_url;
        private String wap_link;
        private String ht_type;
        private String ht_id;
        private String jd;
        private String wd;

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public String getWd() {
            return wd;
        }

        public void setWd(String wd) {
            this.wd = wd;
        }

        public String getSfsqjr() {
            return sfsqjr;
        }

        public String getBq() {
            return bq;
        }

        public void setBq(String bq) {
            this.bq = bq;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getWap_link() {
            return wap_link;
        }

        public void setWap_link(String wap_link) {
            this.wap_link = wap_link;
        }

        public String getHt_type() {
            return ht_type;
        }

        public void setHt_type(String ht_type) {
            this.ht_type = ht_type;
        }

        public String getHt_id() {
            return ht_id;
        }

        public void setHt_id(String ht_id) {
            this.ht_id = ht_id;
        }

        public void setSfsqjr(String sfsqjr) {
            this.sfsqjr = sfsqjr;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }



        public String getSfmm() {
            return sfmm;
        }

        public void setSfmm(String sfmm) {
            this.sfmm = sfmm;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getMc() {
            return mc;
        }

        public void setMc(String mc) {
            this.mc = mc;
        }

        public String getTb() {
            return tb;
        }

        public void setTb(String tb) {
            this.tb = tb;
        }

        public String getSm() {
            return sm;
        }

        public void setSm(String sm) {
            this.sm = sm;
        }

        public String getZxzs() {
            return zxzs;
        }

        public void setZxzs(String zxzs) {
            this.zxzs = zxzs;
        }

        public String getGzzs() {
            return gzzs;
        }

        public void setGzzs(String gzzs) {
            this.gzzs = gzzs;
        }

        /**
         * Both values are strings, so a caller opening a connection must parse the port into a
         * number first and must handle null when it was never set.
         */
        private String tcp_service_ip;
        private String tcp_service_port;

        public String getTcp_service_ip() {
            return tcp_service_ip;
        }

        public void setTcp_service_ip(String tcp_service_ip) {
            this.tcp_service_ip = tcp_service_ip;
        }

        public String getTcp_service_port() {
            return tcp_service_port;
        }

        public void setTcp_service_port(String tcp_service_port) {
            this.tcp_service_port = tcp_service_port;
        }
        private String is_live;

        public String getIs_live() {
            return is_live;
        }

        public void setIs_live(String is_live) {
            this.is_live = is_live;
        }
    }
}
