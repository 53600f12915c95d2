package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class GiftViewEntity implements Serializable {


	public static class GiftVieItemwEntity implements Serializable {

		private String num;
		private String content;

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
