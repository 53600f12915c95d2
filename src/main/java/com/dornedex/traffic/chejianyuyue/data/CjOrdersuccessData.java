package com.dornedex.traffic.chejianyuyue.data;

/**
 * 预约结果：预约的各项（见 Reservation）加检测状态。
 */
public class CjOrdersuccessData extends Reservation {
	private static final long serialVersionUID = 1L;
	private String jczt;// 检测状态：2 不合格，3 合格
	public String getJczt() {
		return jczt;
	}
	public void setJczt(String jczt) {
		this.jczt = jczt;
	}
}
