package com.dj.zigonglanternfestival.dao;

import com.dj.zigonglanternfestival.info.ShopsInformation;

public interface ShopsLoadingFinishListener {
	void loadStart();

	void loadTimeout();

	void loadFinish(ShopsInformation shopsInformation);
}
