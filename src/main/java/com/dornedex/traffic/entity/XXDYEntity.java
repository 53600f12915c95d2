package com.dornedex.traffic.entity;

import java.util.List;

/**
 * 个人中心的信息订阅列表
 *
 */
public class XXDYEntity {
	private List<XXDYList> list;
	public List<XXDYList> getList() {
		return list;
	}
	public void setList(List<XXDYList> list) {
		this.list = list;
	}
	public static class XXDYList {
		private String icUrl;// 图标地址
		private String text;// 标题
		private String link;// 链接
		public String getIcUrl() {
			return icUrl;
		}
		public void setIcUrl(String icUrl) {
			this.icUrl = icUrl;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getLink() {
			return link;
		}
		public void setLink(String link) {
			this.link = link;
		}
	}
}
