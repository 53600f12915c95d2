/*
 * An ArrayList capped at length elements (100 by default) that drops its oldest entries from the
 * front to make room before each add.
 */
package com.jallerel.talkback.utils;

import java.util.ArrayList;
import java.util.Collection;

public class RationList<E> extends ArrayList<E>{
	private int length = 100;
	public RationList(){
		super();
	}
	
	public RationList(int length){
		super();
		this.length = length;
	}
	
	@Override
	public boolean add(E object) {
		checkSize(object);
		return super.add(object);
	}

	@Override
	public void add(int location, E object) {
		// location is shifted by the count that checkSize reports. With length 100, size 100 and
		// location 5, dex is 0, so location stays 5. Any location not above dex becomes 0.
		int dex = Math.max(checkSize(object), 0);
		if(location > dex){
			location -= dex;	
		}else{
			location = 0;
		}
		super.add(location, object);
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		if(collection == null || collection.size() <= 0){
			return false;
		}
		checkSize(collection);
		return super.addAll(collection);
	}

	@Override
	public boolean addAll(int location, Collection<? extends E> collection) {
		if(collection == null || collection.size() <= 0){
			return false;
		}
		int dex = Math.max(checkSize(collection), 0);
		if(location > dex){
			location -= dex;
		}else{
			location = 0;
		}
		return super.addAll(location, collection);
	}
	
	private int checkSize(Collection<? extends E> collection){
		// Example: length 100, size 95, adding 10 gives dex 5, so the first 5 are removed and the
		// result holds 100; if dex is not below the current size, the list is cleared.
		int dex = this.size() + collection.size() - this.length;
		if(dex > 0 && this.size() > dex){
			this.removeRange(0, dex);
		}else if(dex > 0 && this.size() <= dex){
			this.clear();
		}
		return dex;
	}
	
	private int checkSize(E object){
		// At size equal to length, dex is 0 and the first element is removed, so the following add
		// keeps the size at length.
		int dex = this.size() - this.length;
		if(dex > 0){
			this.removeRange(0, dex);
		}else if(dex == 0){
			this.remove(0);
		}
		return dex;
	}
}
