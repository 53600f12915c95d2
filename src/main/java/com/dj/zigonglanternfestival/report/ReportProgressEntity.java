package com.dj.zigonglanternfestival.report;

import java.util.List;

/**
 * 举报进度（getwfjbdetailbyjbbh.php 的返回）
 */
public class ReportProgressEntity {

	private List<ReportProgressInfoEntity> data;

	public List<ReportProgressInfoEntity> getData() {
		return data;
	}

	public void setData(List<ReportProgressInfoEntity> data) {
		this.data = data;
	}
}
