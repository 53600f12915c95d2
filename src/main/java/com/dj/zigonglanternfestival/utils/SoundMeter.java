/*
 * Records microphone audio to a file and turns the recorder's peak amplitude into a smoothed
 * level. start(path) creates and starts the MediaRecorder; stop, pause and start() then manage it.
 * getAmplitudeEMA is meant to be polled while recording, and flag tracks the state and gates stop.
 */
package com.dj.zigonglanternfestival.utils;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

public class SoundMeter {
	private MediaRecorder mRecorder = null;
	/**
	 * Weight of the newest reading in the moving average; the previous average keeps 0.4.
	 */
	private static final double EMA_FILTER = 0.6;

	private double mEMA = 0.0;
	
	int flag =0;//flag用于表示录音状态，  0，未录音，1已经在录音，2已停止
	private String TAG = "SoundMeter";

	public void start(String path) {
		this.flag=0;
		
		Log.i(TAG,"SoundMeter start Environment.getExternalStorageState():" +Environment.getExternalStorageState());
		// Without mounted external storage nothing is recorded, and any earlier recorder is left
		// as it was.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		Log.i(TAG, "SoundMeter mRecorder:" + mRecorder);
		// An existing recorder is stopped and released before a new one is built; stop can throw
		// if it never started, hence the empty catch.
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
			}
			mRecorder.release();
		}
		mRecorder = null;
		if (mRecorder == null) {
			Log.i(TAG, "11111111111");
			mRecorder = new MediaRecorder();
			try {
				// MediaRecorder needs this order: source, format, encoder, file, prepare, start.
				// On any failure the recorder is released and flag stays 0.
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mRecorder.setOutputFormat(
						MediaRecorder.OutputFormat.THREE_GPP);
				mRecorder.setAudioEncoder(
						MediaRecorder.AudioEncoder.AAC);
				mRecorder.setOutputFile(path);
				mRecorder.prepare();
				mRecorder.start();
				flag=1;
				mEMA = 0.0;
				Log.i(TAG, "33333333333");
			} catch (Exception e) {
				Log.i(TAG, "444444444");
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
			}
		} else{
			Log.i(TAG, "2222222222222");
		}
	}

	public void stop() {
		if (mRecorder != null) {
			// Acts only in state 1, so a second call, or a call before a successful start, does
			// nothing.
			if(flag ==1){
				Log.i(TAG, "55555555555");
				try{
					mRecorder.stop();
				}catch (Exception e){
				}
				mRecorder.release();
				mRecorder = null;
				flag =2;
			}
		}
	}

	public void pause() {
		if (mRecorder != null) {
			// From Android N the recorder pauses in place. Earlier versions have no pause, so
			// recording ends and the recorder is released, leaving nothing for start() to resume.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.pause();
			} else {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				flag = 2;
			}
		}
	}

	public void start() {
		if (mRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mRecorder.resume();
		}
	}

	public double getAmplitude() {
		// getMaxAmplitude gives the peak since the previous call; a peak of 5400 gives 2.0, and
		// with no recorder the result is 0.
		if (mRecorder != null)
			return (mRecorder.getMaxAmplitude() / 2700.0);
		else
			return 0;
	}

	public double getAmplitudeEMA() {
		double amp = getAmplitude();
		// Starting from 0, two readings of 2.0 move the average to 1.2, then 1.68.
		mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
		return mEMA;
	}
}
