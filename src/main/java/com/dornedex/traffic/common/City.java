package com.dornedex.traffic.common;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String pfid;
	private String name;
	private String key;// 城市简拼，栏目数据文件名
	private String apurl;// 城市栏目接口地址
	private String xzqf;// 行政区划

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPfid() {
		return pfid;
	}

	public void setPfid(String pfid) {
		this.pfid = pfid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getApurl() {
		return apurl;
	}

	public void setApurl(String apurl) {
		this.apurl = apurl;
	}

	public String getXzqf() {
		return xzqf;
	}

	public void setXzqf(String xzqf) {
		this.xzqf = xzqf;
	}
}
