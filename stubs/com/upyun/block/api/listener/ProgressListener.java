// Stand-in for the UpYun block-upload progress listener.
package com.upyun.block.api.listener;

public interface ProgressListener {
	void transferred(long transferedBytes, long totalBytes);
}
