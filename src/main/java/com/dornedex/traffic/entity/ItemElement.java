package com.dornedex.traffic.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表（文章及频道）
 */
public class ItemElement implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Articles> article;
	private Channel channel;

	public List<Articles> getArticle() {
		return article;
	}

	public void setArticle(List<Articles> article) {
		this.article = article;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}
}
