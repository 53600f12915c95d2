package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class SelfDriving implements Serializable {

	private String mc;
	private String tb;
	private String jd;
	private String wd;
	private String marker_url;
	private String zoom;
	private String anno_url;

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

	public String getMarker_url() {
		return marker_url;
	}

	public void setMarker_url(String marker_url) {
		this.marker_url = marker_url;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public String getAnno_url() {
		return anno_url;
	}

	public void setAnno_url(String anno_url) {
		this.anno_url = anno_url;
	}
}
