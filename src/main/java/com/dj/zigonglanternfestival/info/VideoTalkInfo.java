/*
 * Holds one channel record as plain mutable bean state: text fields, a pair of double coordinates,
 * a ChannelInfo, a list of GroupChannelInfo, a SelfDriving object and a few boolean flags. Every
 * accessor reads or writes its field directly, with no validation, conversion or cross-field
 * logic, so callers can set fields in any order. The class implements Serializable, so serializing
 * an instance also serializes the ChannelInfo, list and SelfDriving it refers to, and fails if any
 * of those is not Serializable.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoTalkInfo implements Serializable {

	private String anno_url;

	public String getAnno_url() {
		return anno_url;
	}

	public void setAnno_url(String anno_url) {
		this.anno_url = anno_url;
	}

	/**
	 * Nothing in this class keeps wd and jd in step with the double latitude and longitude fields;
	 * each pair is set and read on its own.
	 */
	private String wd;
	private String jd;

	public String getJd() {
		return jd;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}

	public String getMarker_url() {
		return marker_url;
	}

	public void setMarker_url(String marker_url) {
		this.marker_url = marker_url;
	}

	private String marker_url;

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	/**
	 * Zoom, like the port and the other counts below, is held as a String, so any numeric use
	 * needs the caller to parse it.
	 */
	private String zoom;
	private String voiceurl;
	private String ishuatichannel;
	private String id, sfmm, tcp_service_ip, tcp_service_port, sfsqjr, sm, mc, tb, zxzs, gzzs;
	private ChannelInfo info;

	/**
	 * The getter returns, and the setter stores, this same list reference, so changes made through
	 * either side are seen by the other.
	 */
	private ArrayList<GroupChannelInfo> myChannels;

	/**
	 * Booleans default to false and the doubles to 0.0 until a setter runs, so an unset coordinate
	 * cannot be told apart from a real zero.
	 */
	private boolean first;
	private double latitude, longitude;

	public boolean isShowRewardLayout() {
		return isShowRewardLayout;
	}

	public void setShowRewardLayout(boolean showRewardLayout) {
		isShowRewardLayout = showRewardLayout;
	}

	private boolean isShowRewardLayout;

	private SelfDriving selfDriving;

	public SelfDriving getSelfDriving() {
		return selfDriving;
	}

	public void setSelfDriving(SelfDriving selfDriving) {
		this.selfDriving = selfDriving;
	}

	private String is_official;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSfmm() {
		return sfmm;
	}

	public void setSfmm(String sfmm) {
		this.sfmm = sfmm;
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

	public String getSfsqjr() {
		return sfsqjr;
	}

	public void setSfsqjr(String sfsqjr) {
		this.sfsqjr = sfsqjr;
	}

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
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

	public String getIshuatichannel() {
		return ishuatichannel;
	}

	public void setIshuatichannel(String ishuatichannel) {
		this.ishuatichannel = ishuatichannel;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public ChannelInfo getInfo() {
		return info;
	}

	public void setInfo(ChannelInfo info) {
		this.info = info;
	}

	public ArrayList<GroupChannelInfo> getMyChannels() {
		return myChannels;
	}

	public void setMyChannels(ArrayList<GroupChannelInfo> myChannels) {
		this.myChannels = myChannels;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getIs_official() {
		return is_official;
	}

	public void setIs_official(String is_official) {
		this.is_official = is_official;
	}
}
