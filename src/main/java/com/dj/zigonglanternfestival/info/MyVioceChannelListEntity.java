/*
 * Models one response payload: a state and msg pair, six numbered lists of GGList items, several
 * lists and a single head item of LBEntity, a list of MyChannelEntity, and a few loose strings.
 * Every setter stores the given reference and every getter returns it as is, so callers share and
 * may change the lists they get back. LBEntity is the richer item type: it extends GGList, adds
 * post, media, counter and connection fields, and replaces several GGList fields with its own
 * copies. A graph built from these types can be written by Java serialization when the other
 * element types it holds, such as TalkUser and TalkPic, are serializable too.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyVioceChannelListEntity implements Serializable {
    /**
     * state and msg stay as raw strings; nothing here interprets them, so any success check is
     * left to the caller.
     */
    private String state;
    private String msg;

    /**
     * Typed as ArrayList rather than List, so setCj and the other list setters accept only an
     * ArrayList or a subclass of it.
     */
    private ArrayList<MyChannelEntity> cj;
    private String attention_time;//关注规定时间
    private String sfzcryjh;

    public ArrayList<GGList> getData2() {
        return data2;
    }

    public String getSfzcryjh() {
        return sfzcryjh;
    }

    public void setSfzcryjh(String sfzcryjh) {
        this.sfzcryjh = sfzcryjh;
    }

    public void setData2(ArrayList<GGList> data2) {
        this.data2 = data2;
    }

    public ArrayList<GGList> getData3() {
        return data3;
    }

    public void setData3(ArrayList<GGList> data3) {
        this.data3 = data3;
    }

    public ArrayList<GGList> getData4() {
        return data4;
    }

    public void setData4(ArrayList<GGList> data4) {
        this.data4 = data4;
    }

    public ArrayList<GGList> getData5() {
        return data5;
    }

    public void setData5(ArrayList<GGList> data5) {
        this.data5 = data5;
    }

    public ArrayList<GGList> getData1() {
        return data1;
    }

    public void setData1(ArrayList<GGList> data1) {
        this.data1 = data1;
    }

    /**
     * data0 to data5 are six independent lists with the same element type; each has its own getter
     * and setter, and nothing ties their contents or sizes together. Several accessors sit above
     * these declarations, which Java allows because field order in a class body does not affect
     * methods.
     */
    private ArrayList<GGList> data0;
    private ArrayList<GGList> data1;
    private ArrayList<GGList> data2;
    private ArrayList<GGList> data3;
    private ArrayList<GGList> data4;
    private ArrayList<GGList> data5;

    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<MyChannelEntity> getCj() {
        return cj;
    }

    public void setCj(ArrayList<MyChannelEntity> cj) {
        this.cj = cj;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * more is a plain string; this class does not turn it into a flag or a number.
     */
    private String more;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    /**
     * lb and mychanneldata hold LBEntity, the GGList subtype, so their items carry the extra
     * fields below as well as the inherited ones.
     */
    private ArrayList<LBEntity> lb;

    public ArrayList<LBEntity> getLb() {
        return lb;
    }

    public void setLb(ArrayList<LBEntity> lb) {
        this.lb = lb;
    }

    private ArrayList<LBEntity> mychanneldata;
    /**
     * headgg is a single item rather than a list, and it is null until set.
     */
    private LBEntity headgg;

    public ArrayList<LBEntity> getMychanneldata() {
        return mychanneldata;
    }

    public void setMychanneldata(ArrayList<LBEntity> mychanneldata) {
        this.mychanneldata = mychanneldata;
    }

    public LBEntity getHeadgg() {
        return headgg;
    }

    public void setHeadgg(LBEntity headgg) {
        this.headgg = headgg;
    }

    public String getAttention_time() {
        return attention_time;
    }


    public void setAttention_time(String attention_time) {
        this.attention_time = attention_time;
    }


    public ArrayList<GGList> getData0() {
        return data0;
    }

    public void setData0(ArrayList<GGList> data0) {
        this.data0 = data0;
    }

    /**
     * MyChannelEntity is a non-static inner class, so each instance keeps a hidden reference to
     * the MyVioceChannelListEntity that created it. Creating one needs an outer instance, as in
     * outer.new MyChannelEntity(), and Java serialization of one also writes that outer object.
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
     * LBEntity is static, so it can be created without an outer object. Because it extends GGList,
     * it inherits all GGList fields and flags and can be stored wherever a GGList is expected,
     * including in GGList's own data_list.
     */
    public static class LBEntity extends GGList implements Serializable {

        private String top;
        private String contentid;
        private String replytotal;
        private String likes_count;
        private String gold_count;
        private String best_answer;
        private String question_type;
        private String peek_count;
        private String answer_count;
        private String pageid;
        private String type_right;
        /**
         * Hides the protected GGList.title; getTitle and setTitle are overridden below to use this
         * field, so GGList.title is never touched through them on an LBEntity.
         */
        private String title;
        private String comments_count;
        private String yypdid;
        private String peek_end_time;
        private List<HomePageSomeEntry.Type4_list> type4_lists2;
        private String is_hot;
        private String is_authentication;
        private String jl;
        private String jd;
        private String wd;
        private String sfsqjr;
        /**
         * liked, is_official, img_url, wap_link, ht_id and create_ts repeat GGList field names,
         * and the overridden accessors below read and write these copies. Fields such as ht_type,
         * num and title_describe still exist only in GGList.
         */
        private String liked;
        private String bq;
        private String is_official;
        private String img_url;
        private String wap_link;
        private String ht_id;

        private String create_ts;
        private String head_title;//标题
        private String head_img;//头像
        private String page_widgetid;

        public String getYypdid() {
            return yypdid;
        }

        public void setYypdid(String yypdid) {
            this.yypdid = yypdid;
        }

        public String getPeek_end_time() {
            return peek_end_time;
        }

        public void setPeek_end_time(String peek_end_time) {
            this.peek_end_time = peek_end_time;
        }

        /**
         * user, pic, video, voice and talkInfo hold objects of types not declared here, and
         * serializing an LBEntity writes them too.
         */
        private String userid;
        private TalkUser user;
        private ArrayList<TalkPic> pic;
        private ArrayList<TalkVideo> video;
        private ArrayList<TalkVoice> voice;
        private String sfmm;
       /**
        * id is one of several identifier strings, along with contentid, pageid, ht_id, userid and
        * yypdid; each has its own accessor, and none is derived from another.
        */
       private String id;
       private String mc;
       private String tb;
       private String sm;
       private String zxzs;
       private String gzzs;
       /**
        * Both are strings, so a caller must convert the port to a number itself and handle a null
        * or non-numeric value there.
        */
       private String tcp_service_ip;
       private String tcp_service_port;
       private String is_live;
       private String page_title;
        /**
         * type starts as "0" on an LBEntity, while GGList's own type starts null. Because getType
         * is overridden below, a freshly built LBEntity reports "0" and a plain GGList reports
         * null.
         */
        private String type="0";
        public List<HomePageSomeEntry.Type4_list> getType4_lists2() {
            return type4_lists2;
        }

        public void setType4_lists2(List<HomePageSomeEntry.Type4_list> type4_lists2) {
            this.type4_lists2 = type4_lists2;
        }

        public ArrayList<TalkPic> getPic() {
            return pic;
        }

        public void setPic(ArrayList<TalkPic> pic) {
            this.pic = pic;
        }

        public ArrayList<TalkVideo> getVideo() {
            return video;
        }

        public void setVideo(ArrayList<TalkVideo> video) {
            this.video = video;
        }

        public String getHead_title() {
            return head_title;
        }

        public void setHead_title(String head_title) {
            this.head_title = head_title;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setPage_widgetid(String page_widgetid) {
            this.page_widgetid = page_widgetid;
        }

        public String getPage_widgetid() {
            return page_widgetid;
        }

        /**
         * Redirects the inherited accessor to this class's own field; GGList code that reads its
         * fields directly does not see values set this way.
         */
        @Override
        public void setCreate_ts(String create_ts) {
            this.create_ts = create_ts;
        }

        @Override
        public String getCreate_ts() {
            return create_ts;
        }

        /**
         * A value put in by setTitle here lands in LBEntity.title, so GGList code that reads its
         * protected title field directly still sees the base field.
         */
        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getTop() {
            return top;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getContentid() {
            return contentid;
        }

        public void setReplytotal(String replytotal) {
            this.replytotal = replytotal;
        }

        public String getReplytotal() {
            return replytotal;
        }

        public void setLikes_count(String likes_count) {
            this.likes_count = likes_count;
        }

        public String getLikes_count() {
            return likes_count;
        }

        public void setGold_count(String gold_count) {
            this.gold_count = gold_count;
        }

        public String getGold_count() {
            return gold_count;
        }

        public void setBest_answer(String best_answer) {
            this.best_answer = best_answer;
        }

        public String getBest_answer() {
            return best_answer;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public void setPeek_count(String peek_count) {
            this.peek_count = peek_count;
        }

        public String getPeek_count() {
            return peek_count;
        }

        public void setAnswer_count(String answer_count) {
            this.answer_count = answer_count;
        }

        public String getAnswer_count() {
            return answer_count;
        }

        public void setPageid(String pageid) {
            this.pageid = pageid;
        }

        public String getPageid() {
            return pageid;
        }

        public void setType_right(String type_right) {
            this.type_right = type_right;
        }

        public String getType_right() {
            return type_right;
        }

        public void setComments_count(String comments_count) {
            this.comments_count = comments_count;
        }

        public String getComments_count() {
            return comments_count;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getIs_authentication() {
            return is_authentication;
        }

        public void setIs_authentication(String is_authentication) {
            this.is_authentication = is_authentication;
        }


        public String getJl() {
            return jl;
        }

        public void setJl(String jl) {
            this.jl = jl;
        }

        @Override
        public String getIs_official() {
            return is_official;
        }

        @Override
        public void setIs_official(String is_official) {
            this.is_official = is_official;
        }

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

        /**
         * img_url, wap_link and ht_id go to this class's copies, so GGList.toString, which reads
         * the base fields, does not show the values set through these methods.
         */
        @Override
        public String getImg_url() {
            return img_url;
        }

        @Override
        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        @Override
        public String getWap_link() {
            return wap_link;
        }

        @Override
        public void setWap_link(String wap_link) {
            this.wap_link = wap_link;
        }

        @Override
        public String getHt_id() {
            return ht_id;
        }

        @Override
        public void setHt_id(String ht_id) {
            this.ht_id = ht_id;
        }

        public void setSfsqjr(String sfsqjr) {
            this.sfsqjr = sfsqjr;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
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

        public String getIs_live() {
            return is_live;
        }

        public void setIs_live(String is_live) {
            this.is_live = is_live;
        }


        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        /**
         * The talkInfo accessors come before its field, which is declared further down;
         * getTalkInfo returns null until setTalkInfo is called.
         */
        public TalkInfo getTalkInfo() {
            return talkInfo;
        }

        public void setTalkInfo(TalkInfo talkInfo) {
            this.talkInfo = talkInfo;
        }

        public TalkUser getUser() {
            return user;
        }

        public void setUser(TalkUser user) {
            this.user = user;
        }

        public ArrayList<TalkVoice> getVoice() {
            return voice;
        }

        public void setVoice(ArrayList<TalkVoice> voice) {
            this.voice = voice;
        }


        private TalkInfo talkInfo;

        /**
         * GGList's liked and is_official are private and reachable only through accessors that are
         * overridden here, so on an LBEntity only these copies change through setLiked and
         * setIs_official.
         */
        @Override
        public String getLiked() {
            return liked;
        }

        @Override
        public void setLiked(String liked) {
            this.liked = liked;
        }

    }

}
