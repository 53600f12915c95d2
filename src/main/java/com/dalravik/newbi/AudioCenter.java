/*
 * Process-wide singleton over a native audio streaming library; the static block loads both shared
 * libraries when the class is first initialized, before any native method can run. Streams are
 * identified by the long handle nativeInitStream returns, which the per-stream natives take as
 * their first argument. Silence events are relayed to one registered Callback, and device text
 * from the native side is parsed into a cached DeviceInfo.
 */
package com.dalravik.newbi;

import com.jallerel.talkback.data.DeviceInfo;

public class AudioCenter {
	private Callback callback;
	private DeviceInfo deviceInfo = null;

	static
	{
		System.loadLibrary("linphone-armeabi-v7a");
		System.loadLibrary("mediastream2-tester");
	}
	
	 public interface Callback {
		 	void onSilenceDetected(int type);
	    }
	
	
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static AudioCenter instance ;
    public static AudioCenter getInstance(){
        if(instance == null)
            instance = new AudioCenter();
        return instance;
    }
    
    /**
     * Forwards only when a callback is set; a later setCallback replaces it.
     */
    public void onSilenceDetected(int type) {
    	System.out.println("AudioCenter, onSilenceDetected " + type);
    	if (callback != null) {
    		callback.onSilenceDetected(type);
    	}
    }
    
    public void setCallback(Callback c) {
    	callback = c;
    }

	public native int nativeInit();

    public native void nativeFree();

    public native long nativeInitStream(int local_port);

    public native int nativeStartStream(long streams_ptr, String dest_ip,int voicePort, boolean playOnly);
    
    public native void nativeStopStream(long streams_ptr);
    public native void mute(long streams_ptr, boolean mute);
    public native void forceSpeakerState(long streams_ptr, boolean speaker);
    public native void iterate(long streams_ptr);
    public native void setEchoLimiterType(long streams_ptr, boolean speaker);
    public native void setMicrophoneGain(long streams_ptr, float gain);
    public native void setVolumeGain(long streams_ptr, float gain);
    public native void setDelayMs(long streams_ptr, int delayMs);
    public native float getQuality(long streams_ptr);
    public native void setUid(long streams_ptr, int uid);
    
    //Device Configuration
    public native String getDeviceInfo();
    public native void addDeviceDesc(String manufacturer, String model, String Platform, int flags, int delay, int recommmendedRate);    

	/**
	 * The native string is split on colons into manufacturer, model and platform; platform is set
	 * only with exactly three parts, e.g. "A:B" gives manufacturer A and model B. The first result
	 * is cached for later calls.
	 */
	public DeviceInfo getDeviceDesc() {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo();
			String device_str = AudioCenter.getInstance().getDeviceInfo();
			String[] parts = device_str.split(":");
			deviceInfo.setManufacturer(parts[0]);
			if (parts.length > 1) {
				deviceInfo.setModel(parts[1]);
			}
			if (parts.length == 3) {
				deviceInfo.setPlatform(parts[2]);
			}
		}
		return deviceInfo;
	}
}
