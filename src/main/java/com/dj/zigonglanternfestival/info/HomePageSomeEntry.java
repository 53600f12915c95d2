package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class HomePageSomeEntry implements Serializable {


	public static class Type4_list implements Serializable {

		private String img_url;
		private String wap_link;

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
	}
}
