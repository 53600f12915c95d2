package com.dj.zigonglanternfestival.report;

import java.util.List;

/**
 * 我的举报列表一页（getwfjbList.php 的返回），more 表示是否还有下一页
 */
public class MyReportFragmentEntity {

	private List<MyReportFragmentInfoEntity> data;
	private String more;

	public List<MyReportFragmentInfoEntity> getData() {
		return data;
	}

	public void setData(List<MyReportFragmentInfoEntity> data) {
		this.data = data;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}
}
