/*
 * Converts one WAV file to MP3 in a cache folder with SimpleLame.convertmp3 on a worker thread,
 * then reports on the thread that owns mHandler. When the WAV is missing, startTransformation does
 * nothing, not even a callback. Otherwise one message is posted, and the listener gets either the
 * MP3 path or an empty string.
 */
package com.cloud.classroom.audiorecord;

import android.os.Handler;
import android.os.Message;

import com.cloud.classroom.audiorecord.lame.SimpleLame;
import com.cloud.classroom.audiorecord.lame.SimpleLameCallBack;
import com.cloud.classroom.utils.CommonUtils;

import java.io.File;

/**
 * 转码
 */
public class AudioTransformation implements Handler.Callback {

	private AudioTransformationListener mAudioTransformationListener;
	private String loaclCachefolder = "";
	private String oraginlWavPath = "";
	/**
	 * Created with the constructing thread's Looper, so the listener runs on that thread.
	 */
	private Handler mHandler = new Handler(this);
	private boolean isTransformation = false;

	public interface AudioTransformationListener
	{
		public void OnAudioTransformationFinish(String mp3Path);
	}

	public AudioTransformation(String loaclCachefolder, String oraginlWavPath)
	{
		this.loaclCachefolder = loaclCachefolder;
		this.oraginlWavPath = oraginlWavPath;
	}

	public void setAudioTransformationListener(AudioTransformationListener mAudioTransformationListener)
	{
		this.mAudioTransformationListener = mAudioTransformationListener;
	}

	public boolean isTransformation()
	{
		return isTransformation;
	}

	public void startTransformation()
	{
		boolean fileExist = CommonUtils.isFileExist(oraginlWavPath);
		if (fileExist)
		{
			// The MP3 name comes from CommonUtils, and the file is written into loaclCachefolder
			// rather than next to the WAV.
			String localMp3Name = CommonUtils.transformationWavToMp3Name(oraginlWavPath);
			final String localMp3Path = loaclCachefolder + File.separator + localMp3Name;
			
			isTransformation = true;
			
			transformationAudioFile(oraginlWavPath, localMp3Path);
			
		}
	}

	private void transformationAudioFile(final String localWavAudioUrl, final String localMp3Path)
	{
		new Thread(new Runnable() {
			@Override 
			public void run() {
				// Encoder errors remove the partial output; handleMessage decides the outcome by
				// whether the MP3 file exists.
				final boolean[] failed = new boolean[1];
				// A one-element array lets the anonymous callback set a flag that the enclosing
				// code reads after convertmp3 returns.
				SimpleLame.convertmp3(localWavAudioUrl, localMp3Path, new SimpleLameCallBack() {

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onError(String message) {
						failed[0] = true;
					}
				});
				if (failed[0])
				{
					new File(localMp3Path).delete();
				}
				
				Message message = new Message();
				message.obj = localMp3Path;
				// The message's what stays 0; handleMessage ignores it because this class posts
				// only this one kind of message.
				mHandler.sendMessage(message);
			}
		}).start();
		
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// The flag clears even when no listener is set.
		isTransformation = false;
		if (mAudioTransformationListener != null)
		{
			String localMp3Path = (String) msg.obj;
			// An empty path tells the caller that the MP3 was not produced.
			if(CommonUtils.isFileExist(localMp3Path))
			{
				mAudioTransformationListener.OnAudioTransformationFinish(localMp3Path);
			}
			else
			{
				mAudioTransformationListener.OnAudioTransformationFinish("");
			}
		}
		return false;
	}

}
