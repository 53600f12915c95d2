// Stand-in for the Zhima certification result listener.
package com.zmxy;

public interface ZMCertificationListener {
	void onFinish(boolean isCanceled, boolean isPassed, int errorCode);
}
