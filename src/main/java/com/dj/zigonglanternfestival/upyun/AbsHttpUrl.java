/*
 * Base for upload path builders; the one-argument overload returns path unless overridden.
 */
package com.dj.zigonglanternfestival.upyun;

public abstract class AbsHttpUrl {
	
	public abstract String getHttpUrl();
	public String getHttpUrl(String path){
		return path;
	}
}
