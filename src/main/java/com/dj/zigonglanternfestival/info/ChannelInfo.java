/*
 * Carries one channel's descriptive values and a list of ChannelItemInfo items. It extends GGList,
 * so it can be stored in GGList-typed lists alongside other subclasses, and it is Serializable.
 * Apart from isCheck, isGz_type and list, every field is a String set and read through plain
 * accessors.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * If GGList is not itself Serializable, its fields are not written, and deserialization needs an
 * accessible no-argument GGList constructor.
 */
public class ChannelInfo extends GGList implements Serializable {
    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
 private String pageid;
    private String parent_channelid;
    private String template;
    private String short_title;
	private String channelid;
	private String title;
	private String icon_url;
	private String show;
	private String img_url;
	/**
	 * The only boolean field, false by default; it is read through isCheck and written through
	 * setCheck.
	 */
	private boolean isCheck = false;
	private String tagid;
	private String tag_name;
	private String tag_color;
	private String sort_by_distance;
	private String wap_link;
	private String ht_type;
	private String ht_id;
	private String distance;
	private String jianjie;
	private String wap_url;
	private String sfmm;
	private String sfsqjr;
	private String yypdid;
	private String sjtype;
	/**
	 * A primitive int, so it reads 0 when never set, while the String fields stay null.
	 */
	private int isGz_type;
	private String cityid;
	private String address;

	public String getSfjs() {
		return sfjs;
	}

	public void setSfjs(String sfjs) {
		this.sfjs = sfjs;
	}

	private String sfjs;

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

	public String getSfmm() {
		return sfmm;
	}

	public void setSfmm(String sfmm) {
		this.sfmm = sfmm;
	}

	public String getSfsqjr() {
		return sfsqjr;
	}

	public void setSfsqjr(String sfsqjr) {
		this.sfsqjr = sfsqjr;
	}

	public String getYypdid() {
		return yypdid;
	}

	public void setYypdid(String yypdid) {
		this.yypdid = yypdid;
	}

	public String getSjtype() {
		return sjtype;
	}

	public int getIsGz_type() {
		return isGz_type;
	}

	public void setIsGz_type(int gz_type) {
		isGz_type = gz_type;
	}

	public void setSjtype(String sjtype) {
		this.sjtype = sjtype;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	/**
	 * Kept as strings like the other values here, so any numeric use must parse them first and
	 * must handle null.
	 */
	private String jd;
	private String wd;
	private String sfgz;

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

	public String getSfgz() {
		return sfgz;
	}

	public void setSfgz(String sfgz) {
		this.sfgz = sfgz;
	}

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getTag_color() {
		return tag_color;
	}

	public void setTag_color(String tag_color) {
		this.tag_color = tag_color;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	public String getWap_url() {
		return wap_url;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	/**
	 * getList returns this same list and setList stores the given reference, so both share it with
	 * the caller. For serialization to succeed, each ChannelItemInfo in it must also be
	 * serializable.
	 */
	private ArrayList<ChannelItemInfo> list;

	/**
	 * Static accessor for the version constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public ArrayList<ChannelItemInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ChannelItemInfo> list) {
		this.list = list;
	}

	public String getSort_by_distance() {
		return sort_by_distance;
	}

	public void setSort_by_distance(String sort_by_distance) {
		this.sort_by_distance = sort_by_distance;
	}
	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getParent_channelid() {
        return parent_channelid;
    }

    public void setParent_channelid(String parent_channelid) {
        this.parent_channelid = parent_channelid;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

}
