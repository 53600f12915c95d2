/*
 * Runs af tasks on one shared fixed-size thread pool and keeps each submitted task's Future in c
 * so the task can be cancelled later. a(int) creates the single instance on first use, a(af)
 * submits a task, and the static a() cancels everything and drops the instance, so the next a(int)
 * builds a new pool. Before each task is submitted it is given the ae callback d, whose b method
 * removes that task's entry from c.
 */
package com.autonavi.tbt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ad {

	private static ad a = null;

	private ExecutorService b;
	
	private ConcurrentHashMap<af, Future<?>> c = new ConcurrentHashMap<af, Future<?>>();
	
	private af.a_2 d = new ae(this);
	
	private ad(int poolThreadSize) {
		try {
			b = Executors.newFixedThreadPool(poolThreadSize);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first call's poolThreadSize is used. Later calls return the existing instance
	 * whatever size they pass.
	 */
	public static synchronized ad a(int poolThreadSize) {
		if(a == null) {
			a = new ad(poolThreadSize);
		}
		return a;
	}
	
	public synchronized void a(af task) throws k {
		try{
			// A task that is already in c is skipped without an error. This method and a(af,
			// boolean) lock the same instance, so a task that reports back through d waits until
			// its Future has been recorded.
			if(!b(task)) {
				task.k = d;
				Future<?> future = b.submit(task);
				if(future != null) {
					a(task, future);
				}
			}
		}catch(Throwable e) {
			// Any failure here reaches the caller as k with a fixed message.
			throw new k("thread pool has exception");
		}
	}
	
	public static synchronized void a() {
		try{
			a.b();
			a = null;
		}catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void b() {
		try {
			for (Map.Entry<af, Future<?>> entry : c.entrySet()) {
				af task = entry.getKey();
				Future<?> future = c.get(task);
				if (future != null) {
					try{
						// cancel(true) also interrupts tasks that are already running.
						future.cancel(true);
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			c.clear();
			b.shutdown();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private synchronized boolean b(af task) {
		boolean result = false;
		try{
			result = c.containsKey(task);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	private synchronized void a(af task, Future<?> future) {
		try{
			c.put(task, future);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With force false the entry is only removed and the Future keeps running.
	 */
	synchronized void a(af task, boolean force) {
		try{
			Future<?> future = c.remove(task);
			if(force && null != future) {
				future.cancel(true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
}
