/*
 * Joins a list of WAV files into one WAV in a cache folder, two at a time. Each join calls
 * SimpleLame.wavMerge on a worker thread, and the run continues on the thread that owns mHandler.
 * The constructor keeps only files that exist, queued in list order. startMerger joins the first
 * two, and each NextFile message feeds the latest result plus the next queued file into
 * mergerTwoAudioFile until the queue is empty. A FinishFile message, or a missing merge result,
 * ends the run and calls the listener once.
 */
package com.cloud.classroom.audiorecord;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cloud.classroom.audiorecord.lame.SimpleLame;
import com.cloud.classroom.audiorecord.lame.SimpleLameCallBack;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 音频合并
 */
public class AudioMerger implements Handler.Callback {

	private AudioMergerListener mAudioMergerListener;
	/**
	 * Holds the original list as given, including missing files. Its size is the base for the
	 * progress log and for the wrong count in handleMessage.
	 */
	private List<String> oraginlWavAudioList = new ArrayList<String>();
	/**
	 * Files still to merge, with the first list entry on top.
	 */
	private Stack<String> oraginlWavAudioStack = new Stack<String>();

	/**
	 * Bound to the Looper of the thread that constructs this object, so construction needs a
	 * Looper thread and every listener call runs there.
	 */
	private Handler mHandler = new Handler(this);
	private final int NextFile = 0;
	private final int FinishFile = 1;
	private String loaclCachefolder = "";
	
	/**
	 * Written from both the worker thread and the handler thread, hence volatile.
	 */
	private volatile boolean isMerger = false; 
	
	public interface AudioMergerListener
	{
		public void OnAudioMergerFinish(String targetFile, int wrongNum);
	}

	public AudioMerger(String loaclCachefolder, List<String> oraginlAudioList)
	{
		this.loaclCachefolder = loaclCachefolder;
		this.oraginlWavAudioList = oraginlAudioList;
		initAudioMergerData();
	}

	public void setAudioMergerListener(AudioMergerListener mAudioMergerListener)
	{
		this.mAudioMergerListener = mAudioMergerListener;
	}

	/** 
	 * 功能描述 ：是否正在合并
	 * @return
	 */
	public boolean isMerger()
	{
		return isMerger;	
	}
	
	/** 
	 * 功能描述 ：将原始的音频添加到合并的Stack中
	 */
	private void initAudioMergerData()
	{
		// Two passes reverse the order twice. For [a, b, c] the temp stack ends with c on top, and
		// popping it pushes c, b, a, so a is on top and peek returns files in list order.
		Stack<String> oraginlWavAudioStackTemp = new Stack<String>();
		for (String localWavAudioUrl : oraginlWavAudioList)
		{
			boolean fileExist = CommonUtils.isFileExist(localWavAudioUrl);
			if (fileExist)
			{
				oraginlWavAudioStackTemp.add(localWavAudioUrl);
			}
		}
		while (!oraginlWavAudioStackTemp.isEmpty())
		{
			String localWavAudioUrl = oraginlWavAudioStackTemp.peek();
			oraginlWavAudioStack.add(localWavAudioUrl);
			oraginlWavAudioStackTemp.pop();
		}
	}

	/** 
	 * 功能描述 ：合并第一次
	 */
	public void startMerger()
	{
		// With no existing input, FinishFile carries a null obj, so the listener gets a null
		// target and -1.
		if (oraginlWavAudioStack.isEmpty())
		{
			isMerger = false;
			mHandler.removeMessages(NextFile);
			mHandler.sendEmptyMessage(FinishFile);
		}
		else
		{

			isMerger = true;
			String localWavAudioUrl1 = oraginlWavAudioStack.peek();
			oraginlWavAudioStack.pop();
			// A single input is passed straight through as the result, with no merge.
			if (oraginlWavAudioStack.isEmpty())
			{
				mergerTwoAudioFile(localWavAudioUrl1);
				return;
			}
			String localWavAudioUrl2 = oraginlWavAudioStack.peek();
			oraginlWavAudioStack.pop();
			
			boolean fileExist1 = CommonUtils.isFileExist(localWavAudioUrl1);
			boolean fileExist2 = CommonUtils.isFileExist(localWavAudioUrl2);
			if (fileExist1 && fileExist2)
			{
				String localWavAudio1Name = CommonUtils.getUrlContrainFileName(localWavAudioUrl1);
				String localWavAudio2Name = CommonUtils.getUrlContrainFileName(localWavAudioUrl2);
				localWavAudio1Name = localWavAudio1Name.replace(".wav", "");
				localWavAudio2Name = localWavAudio2Name.replace(".wav", "");
				
				// Target names chain the inputs: a.wav and b.wav give a_b.wav, and merging c.wav
				// next gives a_b_c.wav.
				String targetfile = loaclCachefolder + File.separator + localWavAudio1Name + "_" + localWavAudio2Name + ".wav";
				LogUtil.v("第一次合并文件");
				Log.v("sourcefile1",localWavAudioUrl1);
				Log.v("sourcefile2",localWavAudioUrl2);
				Log.v("targetfile",targetfile);
				// An existing target is reused, and merging moves on without calling the encoder.
				if (CommonUtils.isFileExist(targetfile))
				{
					mergerTwoAudioFile(targetfile);
				}
				else
				{
					// Only the first merge passes true, which clears the cache folder on the
					// worker thread before writing.
					mergerAudioFile(localWavAudioUrl1, localWavAudioUrl2, targetfile, true);
				}
			}
			else
			{
				// A missing input ends the run with the string -1 as the target path.
				isMerger = false;
				mHandler.removeMessages(NextFile);
				Message message = new Message();
				message.obj = "-1";
				message.what = FinishFile;
				mHandler.sendMessage(message);
			}
		}
	}

	/** 
	 * 功能描述 ：合并第二次到最后一次
	 * @param localWavFile1
	 */
	public void mergerTwoAudioFile(String localWavFile1)
	{
		// Called with the running result from startMerger, from a reused target or from NextFile.
		// An empty queue means that result is the final file.
		if (oraginlWavAudioStack.isEmpty())
		{
			isMerger = false;
			// Removes any queued NextFile so merging cannot resume after the finish message.
			mHandler.removeMessages(NextFile);
			Message message = new Message();
			message.obj = localWavFile1;
			message.what = FinishFile;
			mHandler.sendMessage(message);
		}
		else
		{

			String localWavFile2 = oraginlWavAudioStack.peek();
			oraginlWavAudioStack.pop();
			
			boolean fileExist1 = CommonUtils.isFileExist(localWavFile1);
			boolean fileExist2 = CommonUtils.isFileExist(localWavFile2);
			if (fileExist1 && fileExist2)
			{
				String localWavAudio1Name = CommonUtils.getUrlContrainFileName(localWavFile1);
				String localWavAudio2Name = CommonUtils.getUrlContrainFileName(localWavFile2);
				
				localWavAudio1Name = localWavAudio1Name.replace(".wav", "");
				localWavAudio2Name = localWavAudio2Name.replace(".wav", "");
				
				String targetfile = loaclCachefolder + File.separator + localWavAudio1Name + "_" + localWavAudio2Name + ".wav";
				// The logged count is the number of files still queued after this pop, not a merge
				// index.
				LogUtil.v("第" + oraginlWavAudioStack.size() + "次合并文件");
				Log.v("sourcefile1",localWavFile1);
				Log.v("sourcefile2",localWavFile2);
				Log.v("targetfile",targetfile);
				if (CommonUtils.isFileExist(targetfile))
				{
					mergerTwoAudioFile(targetfile);
				}
				else
				{
					mergerAudioFile(localWavFile1, localWavFile2, targetfile, false);
				}
			}
			else
			{
				isMerger = false;
				mHandler.removeMessages(NextFile);
				Message message = new Message();
				message.obj = "-1";
				message.what = FinishFile;
				mHandler.sendMessage(message);
			}
		}
	}
		
	/** 
	 * 功能描述 ：经行两个文件的合并
	 * @param localWavAudioUrl1
	 * @param localWavAudioUrl2
	 * @param targetfile
	 */
	private void mergerAudioFile(final String localWavAudioUrl1, final String localWavAudioUrl2, final String targetfile, final boolean isfirstMerger)
	{
		// wavMerge runs off the calling thread, and its outcome comes back only as a NextFile
		// message.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (isfirstMerger)
				{
					CommonUtils.deleteFolder(loaclCachefolder);
				}

				isMerger = true;
				
				// An error removes the partial target. Success is judged only by whether the target
				// file exists when NextFile is handled.
				SimpleLame.wavMerge(localWavAudioUrl1, localWavAudioUrl2, targetfile, new SimpleLameCallBack()
				{

					@Override
					public void onProgress(int progress)
					{

					}

					@Override
					public void onError(String message)
					{
						new File(targetfile).delete();
					}
				});

				Message message = new Message();
				message.obj = targetfile;
				message.what = NextFile;
				mHandler.sendMessage(message);
			}
		}).start();

	}

	/** 
	 * 功能描述 ：回调接口
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case NextFile:
			String targetfile = (String) msg.obj;
			File file = new File(targetfile);
			Log.v("AudioMerge总音频数:", oraginlWavAudioList.size() + "");
			Log.v("AudioMerge剩余待合并音频数:", oraginlWavAudioStack.size() + "");
			Log.v("AudioMerge总音频数:", "正在合并第" + (oraginlWavAudioList.size() - oraginlWavAudioStack.size()) + "句音频");
			if (file.exists())
			{
				mergerTwoAudioFile(targetfile);
			}
			else
			{
				// The failure count is the list size minus the files still queued. With [a, b, c,
				// d], a failed first merge leaves 2 queued, so 4 - 2 = 2 is reported with an empty
				// target.
				int wrongAudioNum = oraginlWavAudioList.size() - oraginlWavAudioStack.size();
				isMerger = false;
				if (mAudioMergerListener != null)
				{
					mAudioMergerListener.OnAudioMergerFinish("", wrongAudioNum);
				}
			}
			break;
		case FinishFile:
			isMerger = false;
			targetfile = (String) msg.obj;
			if (mAudioMergerListener != null)
			{
				// FinishFile always reports -1 as the wrong count, whether the target is a merged
				// file, a single input, null or -1.
				mAudioMergerListener.OnAudioMergerFinish(targetfile, -1);
			}
			break;
		default:
			break;
		}
		// Returning false lets Handler also run its own handleMessage, which does nothing for a
		// plain Handler.
		return false;
	}
}
