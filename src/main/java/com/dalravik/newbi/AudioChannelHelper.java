/*
 * Manages one audio channel session on top of the AudioCenter natives. enterChannel opens a
 * listening stream to the last destination port, takeMic swaps it for a play-only stream to a
 * chosen port, and freeMic swaps back; exitChannel or free tear everything down. The current
 * native stream handle lives in streams_ptr, with -1 meaning none, and every gain, speaker and
 * echo call acts on that handle. takeMic and freeMic read destIp and dest_ports, which only
 * enterChannel assigns, so enterChannel must run first.
 */
package com.dalravik.newbi;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.jallerel.talkback.data.DeviceInfo;
import com.jallerel.talkback.utils.Tools;

public class AudioChannelHelper {
	public static final String Tag = "AudioChannelHelper";
	/**
	 * Index into dest_ports of the stream opened by takeMic; -1 means the mic is free.
	 */
	private int current_mic = -1;
	private long streams_ptr;
	private String destIp;
	private int ports;
	private int local_ports;
	private int[] dest_ports;
	private int uid;
	private Context mContext = null;
	private AudioManager mAudioManager = null;
	private boolean mSpeakerEnabled;
	private boolean isRunning;
	/**
	 * -1 means no delay override; takeMic passes any other value to setDelayMs on its new stream.
	 */
	private int delay_ms = -1;
	private DeviceInfo deviceInfo;
	/**
	 * Lock object for the stop-stream blocks in exitChannel, takeMic and freeMic.
	 */
	private Boolean flag = false;
	
	
    private static final int DEVICE_CHOICE = 0;
    
    /**
     * Device has hardware AEC.
     */
    private static final int DEVICE_HAS_BUILTIN_AEC = 1;
    
    /**
     * Device has hardware AEC but it's crappy.
     */
    private static final int DEVICE_HAS_BUILTIN_AEC_CRAPPY = 2;
    
    /**
     * Device uses the Android microphone.
     */
    private static final int DEVICE_USE_ANDROID_MIC = 4;
    
    /**
     * Device has hardware OpenSLES AEC.
     */
    private static final int DEVICE_HAS_BUILTIN_OPENSLES_AEC = 8;

    /**
     * Starts with the speaker flag on and not running; a non-null device description is also
     * registered with the native layer here.
     */
    public AudioChannelHelper(int uid, Context context, DeviceInfo deviceDesc) {
        mContext = context;
        this.uid = uid;
        mSpeakerEnabled = true;
        isRunning = false;
        mAudioManager = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
        setDeviceDesc(deviceDesc);
    }
  
    
    public int getDelayMs() {
		return delay_ms;
	}

	public void setDelayMs(int delay_ms) {
		this.delay_ms = delay_ms;
	}

	public int getCurrent_mic() {
		return current_mic;
	}


	public int init() {
    	return AudioCenter.getInstance().nativeInit();
    }
    
    /**
     * A four-port list is widened to five, the fifth being the fourth plus two, e.g. a list ending
     * in 5000 gains 5002; other lengths are copied as is. The last entry is the port of the
     * listening stream.
     */
    public void enterChannel(String dest_ip, int[] dest_port) {
    	if (dest_port.length == 4) {
        	dest_ports = new int[5];
        	for (int i = 0; i < dest_port.length; i++) {
        		dest_ports[i] = dest_port[i];
        	}
        	
        	dest_ports [4]= dest_port[3] + 2;
        } else {
        	dest_ports = dest_port.clone();        	
        }
    	destIp = dest_ip;
    	ports = Tools.getLocalPort();
    	local_ports = Tools.getLocalPort();
    	streams_ptr = AudioCenter.getInstance().nativeInitStream(local_ports);  
    	if( mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
    		Log.d(Tag, "---AudioManager: set mode to MODE_IN_COMMUNICATION");
    		mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        AudioCenter.getInstance().setUid(streams_ptr, uid);
    	
    	
        int res = -1;
        // On a start failure the handle is reset to -1, which exitChannel and enableSpeaker check
        // before touching the stream.
        if (streams_ptr != -1) {
            res = AudioCenter.getInstance().nativeStartStream(streams_ptr, dest_ip, dest_ports[dest_ports.length - 1], false) ;
            if (res < 0) {
                streams_ptr = -1;
            }
            
            Log.i(Tag, "k_test AudioCenter.getInstance().nativeStartStream res == " + res);
            isRunning = true;
            AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            boolean blnIsWiredHeadsetPlugin =mAudioManager.isWiredHeadsetOn();
            // With a wired headset plugged in, output is routed away from the speakerphone.
            if(blnIsWiredHeadsetPlugin)
            {
            	CloseSpeaker(mContext);
            }
        }
                
    }
    
    public void exitChannel() {
    	synchronized (flag) {
    		if (streams_ptr != -1) {
            	AudioCenter.getInstance().nativeStopStream(streams_ptr);
            	streams_ptr = -1;    
            	isRunning = false;
            	
            	CloseSpeaker(mContext);
            }
    	}
    }
    
    /**
     * Returns 0 without change when a mic is already held. Otherwise the current stream is stopped
     * and a play-only stream is opened to dest_ports[position], so position must be a valid index.
     * If that start fails while the channel was running, a listening stream on the last port is
     * rebuilt and -1 is returned.
     */
    public int takeMic(int position) {
    	if (current_mic >= 0) {
    		 return 0;
    	}
    	

    	int res = -1;

		synchronized (flag) {
			if (streams_ptr != -1) {
				AudioCenter.getInstance().nativeStopStream(streams_ptr);
				streams_ptr = -1;
			}
		}
        
        streams_ptr = AudioCenter.getInstance().nativeInitStream(Tools.getLocalPort());    	
        if( mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
        	Log.d(Tag, "---AudioManager: set mode to MODE_IN_COMMUNICATION");
        	mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        
        if (delay_ms != -1) {
        	AudioCenter.getInstance().setDelayMs(streams_ptr, delay_ms);
        }

        res =AudioCenter.getInstance().nativeStartStream(streams_ptr, destIp, dest_ports[position], true) ;
        if (res < 0) {
        	if (isRunning) {
        		streams_ptr = AudioCenter.getInstance().nativeInitStream(Tools.getLocalPort());
        		AudioCenter.getInstance().setUid(streams_ptr, uid);
        		if (AudioCenter.getInstance().nativeStartStream(streams_ptr, destIp, dest_ports[dest_ports.length - 1], false) < 0) {
        			streams_ptr = -1;
        		}
        	}
        	return -1;
        }
        
        // Sets playback gain 1.3 on the new stream, then records position as the held mic.
        AudioCenter.getInstance().setVolumeGain(streams_ptr, (float) 1.3);
        isRunning = true;
        current_mic = position;
        
        return 0;
    }
    
    /**
     * Reverse of takeMic: stops the mic stream and reopens the listening stream on the last port.
     * If that start fails, -1 is returned and current_mic keeps its value.
     */
    public int freeMic() {
    	if (current_mic < 0) {
    		return 0;
    	}    	
    	
    	int res = -1;
		synchronized (flag) {
			if (streams_ptr != -1) {
				AudioCenter.getInstance().nativeStopStream(streams_ptr);
				streams_ptr = -1;
			}
		}
    	 
    	streams_ptr = AudioCenter.getInstance().nativeInitStream(Tools.getLocalPort());
        AudioCenter.getInstance().setUid(streams_ptr, uid);
        
        res =AudioCenter.getInstance().nativeStartStream(streams_ptr, destIp, dest_ports[dest_ports.length - 1], false) ;
        if (res < 0) {
        	return -1;
        }
        
        current_mic = -1;
        return 0;
    }

    /**
     * takeSpeack and noSpeack switch microphone gain between 1.3 and 0 on the current stream.
     */
    public void takeSpeack() {
        AudioCenter.getInstance().setMicrophoneGain(streams_ptr, (float)1.3);
    }
    
    public void noSpeack() {
    	AudioCenter.getInstance().setMicrophoneGain(streams_ptr, (float)0.0);
    }
    
    /**
     * Releases native state, returns the audio mode to normal and clears the handle; the speaker
     * is switched off both before and after the mode change.
     */
    public void free() {
    	CloseSpeaker(mContext);
    	AudioCenter.getInstance().nativeFree();
    	mAudioManager.setMode(AudioManager.MODE_NORMAL);
    	CloseSpeaker(mContext);
    	streams_ptr = -1;
    	
    }

    public void OpenSpeaker(Context context) {
    	enableSpeaker(true);
    }


    public void CloseSpeaker(Context context) {
    	enableSpeaker(false);
    }

    /**
     * When Hacks.needGalaxySAudioHack is true and a stream is running, the speaker state is forced
     * natively. Otherwise AudioManager routes the audio, and with a running stream the echo
     * limiter follows the speaker flag. Turning the speaker off where Hacks.isGalaxyNote is true
     * also lowers mic gain to 0.8.
     */
    public void enableSpeaker(boolean value) {
		Log.d(Tag, "enableSpeaker ==" + value);

		mSpeakerEnabled = value;
		applyAudioHacks(value);
	    if(streams_ptr != -1 && isRunning && Hacks.needGalaxySAudioHack())
	    {
	    	Log.d(Tag, "Hack to have speaker");
	    	AudioCenter.getInstance().forceSpeakerState(streams_ptr, value);
	    }
		else {
			routeAudioToSpeakerHelper(value);
			if(streams_ptr  != -1 && isRunning ) {
				AudioCenter.getInstance().setEchoLimiterType(streams_ptr, value);
				if(!value && Hacks.isGalaxyNote()) {
					setMicrophoneGain(0.8f);
				}
			}
		}
	}

    
	private void routeAudioToSpeakerHelper(boolean speakerOn) {
		if (mContext != null) {
			if(Hacks.needGalaxySAudioHack()) {
				setAudioModeIncallForGalaxyS();
			}
			mAudioManager.setSpeakerphoneOn(speakerOn);
		}
	}

    
    private void setAudioModeIncallForGalaxyS() {
		if (mContext != null) {
			Log.d(Tag, "setAudioModeIncallForGalaxyS");
			mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}
    
   /**
    * Applies the device's mic gain only when turning the speaker on and that gain is positive.
    */
   private void applyAudioHacks(boolean on)
   {
    	if (deviceInfo != null && deviceInfo.getMicGain() > 0 && on) {
    		Log.d(Tag, "set deviceinfo mic gain: " + deviceInfo.getMicGain());
    		setMicrophoneGain(deviceInfo.getMicGain());
    	}
    	

    }

   public void setTalkingCallBack(AudioCenter.Callback callback) {
	   AudioCenter.getInstance().setCallback(callback);
   }

  public synchronized void setMicrophoneGain(float maxGain) {
	  AudioCenter.getInstance().setMicrophoneGain(streams_ptr, maxGain);
  }

  public synchronized void setVolumeGain(float value) {
	  AudioCenter.getInstance().setVolumeGain(streams_ptr, value);
  }

    /**
     * A null description is ignored and leaves any earlier one in place.
     */
    public void setDeviceDesc(DeviceInfo deviceDesc) {
		if (deviceDesc != null) {
			this.deviceInfo = deviceDesc;
			AudioCenter.getInstance().addDeviceDesc(deviceDesc.getManufacturer(), 
													 deviceDesc.getModel(), 
													 deviceDesc.getPlatform(), 
													 deviceDesc.getFlags(), 
													 deviceDesc.getDelay(), 
													 deviceDesc.getRecommendedRate());
		}
    }

    
}
