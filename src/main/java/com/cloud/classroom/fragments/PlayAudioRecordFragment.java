/*
 * Plays one audio file with play/pause buttons, a seek bar scaled to 1000 steps and time labels,
 * and tells the host activity when the close button is pressed. A path under
 * SDFileManager.rootPath is played directly. Any other path is treated as remote and first
 * downloaded into a local cache on the first press of play. PlaySoundRecord does the playback, and
 * its callbacks update the controls. A Handler loop on message 0 refreshes progress every 300 ms
 * while the player is in state 2. Message 1 builds a player for the cached file and simulates a
 * play click. onDetach and onDestroy stop the player and cancel the loop.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.audiorecord.PlaySoundRecord;
import com.cloud.classroom.download.AsyncHttpClient;
import com.cloud.classroom.download.FileHttpResponseHandler;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.SDFileManager;
import com.melvoza.phone.R;

public class PlayAudioRecordFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Handler.Callback, PlaySoundRecord.RecordPlayListener{

	/**
	 * Argument keys used by newInstance and read back in onCreate.
	 */
	public static final String AudioFileUrl = "AudioFileUrl";
	public static final String AudioFileDes = "AudioFileDes";
	private String mAudioFileUrl = "";
	private PlaySoundRecord mPlayRecord;
	
	private ImageView mClose;
	private ImageView mAudioPlay;
	private ImageView mAudioPause;
	private TextView mAudioPlayWord;// 播放 or 暂停, over the one of the two shown
	private SeekBar mAudioSeek;
	private TextView mAudioCurrentTime;
	private TextView mAudioDurationTime;
	/**
	 * True while the user drags the seek bar; setProgress then returns early so ticks don't move
	 * the thumb under the finger.
	 */
	private boolean mDragging = false;
	private boolean mIsWebUrl = false;
	/**
	 * Callback is this fragment: what 0 is the progress tick, what 1 plays the cached download.
	 */
	private Handler mUpdateHandler = new Handler(this);

	private OnPlayAudioRecordListener listener;
	
	public static PlayAudioRecordFragment newInstance(String fileUrl,String fileDes){
		LogUtil.v("下载音频试听:---"+fileUrl+"---"+fileDes);
		PlayAudioRecordFragment f = new PlayAudioRecordFragment();
		Bundle b = new Bundle();
		b.putString(AudioFileDes, fileDes);
		b.putString(AudioFileUrl, fileUrl);
		f.setArguments(b);
        return f;
	}
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement OnPlayAudioRecordListener fails
            // right away, with a ClassCastException naming the activity.
            listener = (OnPlayAudioRecordListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPlayAudioRecordListener");
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mAudioFileUrl = args.getString(AudioFileUrl);
			args.getString(AudioFileDes);
			// Local recordings are recognised only by their path prefix; everything else goes
			// through downloadAudioFile on the first play press.
			if (mAudioFileUrl.startsWith(SDFileManager.rootPath)){
				mIsWebUrl = false;
			}else{
				mIsWebUrl = true;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_playaudiorecord, container, false);
		mClose = (ImageView)v.findViewById(R.id.close);
		mAudioSeek = (SeekBar)v.findViewById(R.id.audio_seekbar);
        // Progress is kept in thousandths of the duration, so 500 means halfway.
        mAudioSeek.setMax(1000);
		mAudioCurrentTime = (TextView)v.findViewById(R.id.audio_current_time);
		mAudioDurationTime = (TextView)v.findViewById(R.id.audio_duration_time);
		mAudioPause = (ImageView)v.findViewById(R.id.audio_pause);
		mAudioPlay = (ImageView)v.findViewById(R.id.audio_play);
		mAudioPlayWord = (TextView)v.findViewById(R.id.audio_play_word);
		mClose.setOnClickListener(this);
		mAudioPause.setOnClickListener(this);
		mAudioPlay.setOnClickListener(this);
		mAudioSeek.setOnSeekBarChangeListener(this);
		// Stays disabled until onPrepared, so seeking is impossible before the player knows its
		// duration.
		mAudioSeek.setEnabled(false);
		return v;
	}

	@Override
	public void fragmentVisiable() {
		
	}

	@Override
	public void fragmentInVisiable() {
		
	}

	@Override
	public void releaseResources() {
		
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.close:
            if (listener != null){
                listener.onPlayAudioRecordClose(true);
            }
			break;
		case R.id.audio_play:
		case R.id.audio_pause:
			// Sends the app's own service an explicit PAUSE action, limited to this package,
			// before this fragment starts or toggles playback.
			getActivity().startService(new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone"));
			// The first press creates the player. For a remote file, downloadAudioFile creates it
			// once the file is cached. For a local file, it is created here and the tick loop
			// starts.
			if (mPlayRecord == null){
			    if (mIsWebUrl){
			    	downloadAudioFile(mAudioFileUrl);
			    }else{
                    mPlayRecord = new PlaySoundRecord(getActivity());
                    mPlayRecord.setListener(this);
                    mPlayRecord.setRecordPath(mAudioFileUrl);
                    mPlayRecord.initPlay();
                    mUpdateHandler.sendEmptyMessage(0);
			    }
			}else{
				// state 2: pause playback
				if (mPlayRecord != null && mPlayRecord.getState() == 2){
					mAudioPlay.setVisibility(View.VISIBLE);
					mAudioPause.setVisibility(View.INVISIBLE);
					mAudioPlayWord.setText(R.string.product_play);
					mPlayRecord.pause();
					// Cancelling pending ticks stops the progress loop while paused.
					mUpdateHandler.removeMessages(0);
				}else{
					// state 3: resume playback
					if (mPlayRecord != null && mPlayRecord.getState() == 3){
						mAudioPause.setVisibility(View.VISIBLE);
						mAudioPlay.setVisibility(View.INVISIBLE);
						mAudioPlayWord.setText(R.string.product_pause);
						mPlayRecord.play();
						// Resuming restarts the tick loop, which stays alive only while the state
						// is 2.
						mUpdateHandler.sendEmptyMessage(0);
					}else{
						// state 0: start playback from the beginning
						if (mPlayRecord != null && mPlayRecord.getState() == 0){
							mAudioPause.setVisibility(View.VISIBLE);
							mAudioPlay.setVisibility(View.INVISIBLE);
							mAudioPlayWord.setText(R.string.product_pause);
							// In state 0, the same player is prepared again, so playback starts
							// over from the beginning.
							mPlayRecord.initPlay();
							mUpdateHandler.sendEmptyMessage(0);
						}
					}
				}
			}
			
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
        // Only user moves seek. Progress 250 with a duration of 80000 gives position 20000. The
        // product is computed as a long because duration is long.
        if (fromUser) {
            if (mPlayRecord != null) {
                long duration = mPlayRecord.getDuration();
                long newposition = (progress * duration) / 1000L;
                mPlayRecord.seekTo((int)newposition);
            }
            // During a drag, mDragging makes this return at once. The labels catch up when
            // onStopTrackingTouch restarts the loop.
            setProgress();
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancelling pending ticks stops the progress loop from fighting the drag.
        mUpdateHandler.removeMessages(0);
        mDragging = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mDragging = false;
		mUpdateHandler.removeMessages(0);
		// Remove-then-send leaves exactly one pending tick. The loop continues only if the player
		// is in state 2.
		mUpdateHandler.sendEmptyMessage(0);
	}
	/**
	 * Returns the current position, or 0 when there is no player or a drag is in progress.
	 * Position 30000 of 120000 gives 1000 × 0.25 = 250 on the bar. A zero duration skips the bar
	 * update, which avoids dividing by zero. The labels are still written, and the controls switch
	 * to their playing look.
	 */
	private int setProgress() {
        int position = 0;
        if (mPlayRecord == null || mDragging) {
            return position;
        }
        position = mPlayRecord.getCurrentduration();
        int duration = mPlayRecord.getDuration();
        if (mAudioSeek != null && duration > 0) {
            double pos = 1000 * ((float)position * 1.0f/ duration);
            mAudioSeek.setProgress((int) pos);
        }
        mAudioPause.setVisibility(View.VISIBLE);
        mAudioPlay.setVisibility(View.INVISIBLE);
        mAudioPlayWord.setText(R.string.product_pause);
        mAudioCurrentTime.setText(CommonUtils.stringFormatterTime(position));
        mAudioDurationTime.setText(CommonUtils.stringFormatterTime(duration));
        return position;
    }

	@Override
	public boolean handleMessage(Message msg) {
		// The player is built for the same cache path that downloadAudioFile uses. The simulated
		// click then goes through onClick's state branches, because mPlayRecord is no longer null.
		if (msg.what == 1){
			String downloadFilePath = CommonUtils.getLocalCacheFilePath(mAudioFileUrl,"listen");
			mPlayRecord = new PlaySoundRecord(getActivity());
			mPlayRecord.setListener(this);
			mPlayRecord.setRecordPath(downloadFilePath);
			mAudioPlay.performClick();
		}
		// Each tick reschedules itself 300 ms later. Any state other than 2 ends the loop.
		if ((msg.what == 0) && mPlayRecord != null && mPlayRecord.getState() == 2){
			setProgress();
            msg = mUpdateHandler.obtainMessage(0);
            mUpdateHandler.sendMessageDelayed(msg, 300);
		}
		// Returning false lets Handler's own handleMessage run as well.
		return false;
	}

    @Override
    public void onDetach() {
        super.onDetach();
        // Both onDetach and onDestroy stop and null the player. The null check makes whichever
        // runs second do nothing.
        mUpdateHandler.removeMessages(0);
        if (mPlayRecord != null){
        	mPlayRecord.stop();
        	mPlayRecord = null;
        }
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	mUpdateHandler.removeMessages(0);
    	if (mPlayRecord != null){
    		mPlayRecord.stop();
        	mPlayRecord = null;
    	}
    }
	public void downloadAudioFile(String url){
		// An empty URL gives only a toast, and no player is created.
		if (url.equals("")){
			CommonUtils.showShortToast(getActivity(), "没有可用录音下载地址");
			return;
		}
		final String fileName = CommonUtils.getUrlContrainFileName(url);
		// The cache location comes from mAudioFileUrl and the "listen" tag, so a file downloaded
		// earlier is played without downloading it again.
		final String downloadFilePath = CommonUtils.getLocalCacheFilePath(mAudioFileUrl,"listen");
		String downloadFolderPath = CommonUtils.getLocalCacheFolderPath(mAudioFileUrl,"listen");
		if (CommonUtils.isFileExist(downloadFilePath)){
			mPlayRecord = new PlaySoundRecord(getActivity());
			mPlayRecord.setListener(this);
			mPlayRecord.setRecordPath(downloadFilePath);
			mPlayRecord.initPlay();
            mUpdateHandler.sendEmptyMessage(0);
		}else{
            // The dialog is dismissed in both onSuccess and onFailure.
            showProgressDialog("加载音频文件中...");
            AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
            FileHttpResponseHandler fHandler = new FileHttpResponseHandler(downloadFolderPath, fileName) {
                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    dismissProgressDialog();
                    LogUtil.v("音频文件下载成功");
                    // If the URL was cleared or the fragment detached meanwhile, the downloaded file is not played.
                    if (getActivity() == null || mAudioFileUrl == null || mAudioFileUrl.equals("")){
                        return;
                    }else{
                        mPlayRecord = new PlaySoundRecord(getActivity());
                        // PlayAudioRecordFragment.this is needed because plain this inside this
                        // anonymous class is the response handler.
                        mPlayRecord.setListener(PlayAudioRecordFragment.this);
                        mPlayRecord.setRecordPath(downloadFilePath);
                        mPlayRecord.initPlay();
                        mUpdateHandler.sendEmptyMessage(0);
                    }
                }
                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    // On failure mPlayRecord stays null, so the next play press tries the download
                    // again.
                    dismissProgressDialog();
                    LogUtil.v("音频文件下载失败");
                    CommonUtils.showShortToast(getActivity(),"加载失败...");
                }
            };
            mAsyncHttpClient.download(url, fHandler);
		}
	}

	@Override
	public void onMediaPlay(String recordPath) {
		
	}
	@Override
	public void onMediaPause(String recordPath) {
		
	}
	@Override
	public void onMediaStop(String recordPath) {
		
	}
	@Override
	public void onCompletion(String recordPath) {
		// Puts the controls in their finished look: play button shown, bar at its maximum of 1000,
		// and the current-time label copied from the duration label.
		mAudioPause.setVisibility(View.INVISIBLE);
		mAudioPlay.setVisibility(View.VISIBLE);
		mAudioPlayWord.setText(R.string.product_play);
        mAudioSeek.setProgress(1000);
        mAudioCurrentTime.setText(mAudioDurationTime.getText().toString());
		CommonUtils.showShortToast(getActivity(), "播放完毕...");
	}
	@Override
	public void onStartPrepared(String recordPath) {
		CommonUtils.showShortToast(getActivity(), "开始加载...");
	}
	@Override
	public void onPrepared(String recordPath, int max, int progress) {
		// Readiness starts the tick loop and enables the seek bar; no other callback enables the
		// bar.
		mAudioPause.setVisibility(View.VISIBLE);
		mAudioPlay.setVisibility(View.INVISIBLE);
		mAudioPlayWord.setText(R.string.product_pause);
		CommonUtils.showShortToast(getActivity(), "加载完成...");
		mUpdateHandler.sendEmptyMessage(0);
		mAudioSeek.setEnabled(true);
	}
	@Override
	public void onSeekComplete(String recordPath) {
		// After a seek, the progress ticks resume 300 ms later.
		mUpdateHandler.sendEmptyMessageDelayed(0, 300);
	}
	@Override
	public void onError(String recordPath, String error) {
		mAudioPause.setVisibility(View.INVISIBLE);
		mAudioPlay.setVisibility(View.VISIBLE);
		mAudioPlayWord.setText(R.string.product_play);
		CommonUtils.showShortToast(getActivity(), error);
	}
	
    /**
     * The host activity must implement this; onAttach enforces it. The close button always passes
     * true.
     */
    public interface OnPlayAudioRecordListener {
        public void onPlayAudioRecordClose(boolean isClose);
    }
}
