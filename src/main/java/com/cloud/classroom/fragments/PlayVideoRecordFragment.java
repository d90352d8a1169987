/*
 * Plays one video file or URL in a VideoView with a custom control bar and title bar, and syncs
 * how far the user watched with the server through UserVideoPlayProgressDataEntry. Paths under
 * external storage go through showVideoThumbnail to startVideo; other paths first ask for the
 * saved position (getUserVideoPlayDataEntry, then onCetFinish), and startVideo runs after that.
 * When the video is prepared, onPrepared seeks to the saved second and starts it via
 * doPauseResume. doPauseResume moves mCurrentState between playing and paused and drives a 500 ms
 * UPDATE_PROGRESS loop on mHandler that refreshes the seek bar and time labels. Progress is
 * uploaded on back press, onPause and completion, and completion also finishes the activity.
 */
package com.cloud.classroom.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.UserVideoPlayProgressDataEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class PlayVideoRecordFragment extends BaseFragment implements
		View.OnClickListener, Handler.Callback, UserVideoPlayProgressDataEntry.UserVideoPlayProgressListener {

	private LoadingCommonView mLoadingView;
	private VideoView mVideoView;
	private ImageView mediacontroller_play_pause;
	private TextView mediacontroller_play_pause_word;// 播放 or 暂停, as its image
	private ImageView video_thumbnail_image;
	private View media_controller;

	private SeekBar mediacontroller_seekbar;
	private SeekBarProgressChangeEvent mSeekBarProgressChangeEvent;
	private TextView mediacontroller_time_current;
	private TextView mediacontroller_time_total;
	/**
	 * Shared by every stringForTime call, which clears the builder first, so the formatted text
	 * must be turned into a String before the next call.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	// 执行刷新主线程
	private static final int UPDATE_PROGRESS = 0;
	// 执行关闭 视频控制条
	private static final int DISMISS_BAR = 1;
	private RelativeLayout mTitleBar;
	private FrameLayout titleView;
	private TextView titleName;
	/**
	 * True while the user's finger is on the seek bar; setProgress then returns early so the timer
	 * does not pull the thumb back under the finger.
	 */
	private boolean mDragging = false;

	/**
	 * mCurrentState takes these values; doPauseResume resumes only from PREPARED, PAUSED or
	 * PLAY_FINISH and reloads the path for INIT, PREPARING or ERROR.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_INIT = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAY_FINISH = 5;

	private Bitmap videoThumbnail;
	/** 视频当前播放状态 */
	private int mCurrentState = STATE_INIT;
	private String currentPath = "";
	private String title = "";
	/**
	 * Built with this fragment as its Callback, so UPDATE_PROGRESS and DISMISS_BAR messages arrive
	 * in handleMessage on the thread that created the fragment.
	 */
	private Handler mHandler = new Handler(this);
	public static PlayVideoRecordFragment newInstance(String filepath,
			String title,String productId) {
		PlayVideoRecordFragment f = new PlayVideoRecordFragment();
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("productId", productId);
		b.putString("VideoPath", filepath);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the defaults stay: an empty path and videoPlayTime -1, which
		// onPrepared treats as start from the beginning.
		Bundle args = getArguments();
		if (args != null) {
			currentPath = args.getString("VideoPath");
			title = args.getString("title");
			if(args.containsKey("videoPlayTime")){
				videoPlayTime = args.getInt("videoPlayTime");
			}
			if(args.containsKey("productId")){
				productId = args.getString("productId");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video, container, false);
		mTitleBar = (RelativeLayout) view.findViewById(R.id.titlebar);
		titleView = (FrameLayout) view.findViewById(R.id.activity_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		titleName.setText(title);
		// The back button uploads the current position before closing the activity, because
		// finishing this way may not pass through the same pause path first.
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commitLookVideoTime();
				getActivity().finish();
			}
		});
		initView(view);
		mDragging = false;
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		initVideoViewListener();
		// Tapping the video toggles the bars. When they are hidden it shows them, refreshes now
		// and again after 500 ms, and that loop only keeps going while playing. When they are
		// shown it stops the refresh and hides them after 500 ms.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (media_controller.getVisibility() == View.GONE) {
					mHandler.sendEmptyMessage(UPDATE_PROGRESS);
					mTitleBar.setVisibility(View.VISIBLE);
					media_controller.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
				} else if (media_controller.getVisibility() == View.VISIBLE) {
					mHandler.removeMessages(UPDATE_PROGRESS);
					mHandler.sendEmptyMessageDelayed(DISMISS_BAR, 500);
				}
			}
		});
		// 加载
		isFirstCreate = true;
		// For a remote path canPlayVideo is still false here, so the saved position is always
		// fetched before any loading starts.
		if (checkVideoFormWeb()) {
			if(!canPlayVideo){
				getUserVideoPlayDataEntry();
			}
		} else {
			showVideoThumbnail(currentPath);
		}
		return view;
	}

	private void initView(View view) {
		video_thumbnail_image = (ImageView) view
				.findViewById(R.id.video_thumbnail_image);
		mLoadingView = (LoadingCommonView) view
				.findViewById(R.id.loadingcommon);
		media_controller = view.findViewById(R.id.media_controller);
		mTitleBar.setVisibility(View.VISIBLE);
		media_controller.setVisibility(View.VISIBLE);
		mediacontroller_seekbar = (SeekBar) view
				.findViewById(R.id.mediacontroller_seekbar);
		// seekbar的为0-1000
		mediacontroller_seekbar.setMax(1000);
		mSeekBarProgressChangeEvent = new SeekBarProgressChangeEvent();
		mediacontroller_seekbar
				.setOnSeekBarChangeListener(mSeekBarProgressChangeEvent);

		mediacontroller_time_total = (TextView) view
				.findViewById(R.id.mediacontroller_time_total);
		mediacontroller_time_current = (TextView) view
				.findViewById(R.id.mediacontroller_time_current);
		mVideoView = (VideoView) view.findViewById(R.id.video);
		mediacontroller_play_pause = (ImageView) view
				.findViewById(R.id.mediacontroller_play_pause);
		mediacontroller_play_pause.setOnClickListener(this);
		mediacontroller_play_pause_word = (TextView) view.findViewById(R.id.mediacontroller_play_pause_word);

	}

	/**
	 * Fills the cover image with a frame of the video sized to the screen, or the default drawable
	 * if none can be made; doPauseResume hides it when playback first starts. Then it begins
	 * loading the video.
	 */
	public void showVideoThumbnail(String videoPath) {
		// 获取图片
		videoThumbnail = null;
		videoThumbnail = CommonUtils.getVideoThumbnail(videoPath,
				CommonUtils.getDisplayMetricsWidth(getActivity()),
				CommonUtils.getDisplayMetricsHeight(getActivity()),
				Thumbnails.MINI_KIND);
		if (videoThumbnail != null) {
			video_thumbnail_image.setVisibility(View.VISIBLE);
			video_thumbnail_image.setImageBitmap(videoThumbnail);
		} else {
			video_thumbnail_image.setVisibility(View.VISIBLE);
			video_thumbnail_image
					.setImageResource(R.drawable.tool_video_default);
		}
		startVideo(videoPath);
	}

	/**
	 * 是否可以直接播放
	 */
	private Boolean canPlayVideo = false;
	private Boolean isFirstCreate = false;
	/**
	 * Returns true for any path not under the external storage directory. For local paths it
	 * returns false and only sets canPlayVideo from whether the file exists.
	 */
	private boolean checkVideoFormWeb() {
		boolean isWen = false;
		if (currentPath
				.startsWith(Environment.getExternalStorageDirectory() + "")) {

			// 本地文件
			File regFile = new File(currentPath);
			if (regFile.exists()) {
				canPlayVideo = true;
			} else {
				canPlayVideo = false;
			}

		} else {
			isWen = true;
			// 网络文件

		}
		return isWen;
	}

	/**
	 * Setting the path makes VideoView prepare in the background; the state stays PREPARING and
	 * the loading view stays up until onPrepared runs.
	 */
	public void startVideo(String videoPath) {
		currentPath = videoPath;
		// 加载
		mLoadingView.setLoadingState("正在努力为您加载视频...");
		// 播放器
		mVideoView.setVideoPath(currentPath);
		mVideoView.requestFocus();
		mCurrentState = STATE_PREPARING;
	}

	/**
	 * Uses whole seconds and shows hours only when there are any: 3725000 ms gives 3725 s, shown
	 * as 1:02:05, while 65000 ms shows as 01:05.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : mFormatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	private void initVideoViewListener() {
		// 监听播放器的动作
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mLoadingView.setVisibility(View.GONE);
				mCurrentState = STATE_PREPARED;
				// videoPlayTime arrives in seconds and is turned into milliseconds. A
				// saved position within the last 10 s restarts from 0: duration 600000 ms and 595
				// s saved gives 595000 > 590000.
				if(videoPlayTime > 0){
					int startTime = videoPlayTime *1000;
					int maxtime = mVideoView.getDuration() - 10 * 1000;
					
					if( startTime > maxtime){
						startTime = 0;
					}
					// A positive value is a seek target in milliseconds; the -1 below means start
					// wherever the player is.
					doPauseResume(startTime);
				}else{
					doPauseResume(-1);
				}
				
			}
		});
		// On completion the watch is recorded as finished (flag "1", time 0) and the screen
		// closes.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mCurrentState = STATE_PLAY_FINISH;
				updatePausePlayButton();
				playFlag = "1";
				saveUserVideoPlayDataEntry(0,playFlag);
				getActivity().finish();
			}
		});
		// Marking STATE_ERROR makes the next play tap reload the path through doPauseResume;
		// returning false lets VideoView apply its own default error handling.
		mVideoView
				.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						updatePausePlayButton();
						mLoadingView.setVisibility(View.GONE);
						mCurrentState = STATE_ERROR;
						return false;
					}
				});
	}

	/**
	 * 显示进度条
	 */
	private int setProgress() {
		// Returns 0 and changes nothing while the user drags, so the labels set by the seek
		// listener stay in place.
		if (mVideoView == null || mDragging) {
			return 0;
		}
		int position = mVideoView.getCurrentPosition();
		int duration = mVideoView.getDuration();
		if (mediacontroller_seekbar != null) {
			// use long to avoid overflow
			if (duration > 0) {
				if (position != duration) {
					// The seek bar runs 0 to 1000: position 30000 ms of 120000 ms gives 1000 ×
					// 30000 / 120000 = 250. The long product matters once position exceeds about
					// 2147483 ms.
					long pos = 1000L * position / duration;
					mediacontroller_seekbar.setProgress((int) pos);
				} else {
					mediacontroller_seekbar.setProgress(1000);
				}

			}
			// The buffer percentage (0 to 100) is scaled to the 0 to 1000 range, so 45% buffered
			// gives a secondary progress of 450.
			int percent = mVideoView.getBufferPercentage();
			if (position != duration) {
				mediacontroller_seekbar.setSecondaryProgress(percent * 10);
			} else {
				mediacontroller_seekbar.setSecondaryProgress(1000);
			}
		}

		// At the end position (position equal to duration) the refresh loop is stopped and both
		// labels show the full length.
		if (position != duration) {
			if (mediacontroller_time_total != null) {
				mediacontroller_time_total.setText(stringForTime(duration));
			}
			if (mediacontroller_time_current != null) {
				mediacontroller_time_current.setText(stringForTime(position));
			}
		} else {
			mHandler.removeMessages(UPDATE_PROGRESS);
			if (mediacontroller_time_total != null) {
				mediacontroller_time_total.setText(stringForTime(duration));
			}
			if (mediacontroller_time_current != null) {
				mediacontroller_time_current.setText(stringForTime(duration));
			}
		}

		return position;
	}

	/**
	 * 更换暂停按钮
	 */
	private void updatePausePlayButton() {
		// The icon and label both follow isPlaying, so this has to run after every start, pause or
		// error for the controls to match the player.
		if (mVideoView.isPlaying()) {
			mediacontroller_play_pause
					.setImageResource(R.drawable.video_pause_press);
		} else {
			// 显示播放按钮
			mediacontroller_play_pause
					.setImageResource(R.drawable.video_play_bg);
		}
		mediacontroller_play_pause_word.setText(mVideoView.isPlaying() ? R.string.product_pause : R.string.product_play);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_PROGRESS:
			// The loop reschedules itself only in STATE_PLAYING, so pausing or finishing ends it
			// without having to remove messages.
			if (mCurrentState == STATE_PLAYING) {
				setProgress();
				// 每500毫秒刷新一次
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
			}
			break;
		case DISMISS_BAR:
			mTitleBar.setVisibility(View.GONE);
			media_controller.setVisibility(View.GONE);
			mHandler.removeMessages(DISMISS_BAR);
			break;

		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Until a saved position has been fetched (canPlayVideo false), the play button asks for
		// it instead; a successful answer then starts loading.
		switch (v.getId()) {
		case R.id.mediacontroller_play_pause:
			if(canPlayVideo){
				doPauseResume(-1);
			}else{
				//没有上传播放进度
				getUserVideoPlayDataEntry();
			}
			
			break;
		}
	}

	/**
	 * Uploads progress and pauses a playing video; the next onResume sees it is not playing and
	 * resumes it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		//pause时上传视频播放进度
		commitLookVideoTime();
		 if (mVideoView != null) {
			    if (mVideoView.isPlaying()) {
			    	doPauseResume(-1);
		        }
		    }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isFirstCreate){
			isFirstCreate = false;
		}else{
			 if (mVideoView != null) {
				    if (!mVideoView.isPlaying()) {
				    	doPauseResume(-1);
			        }
			    }
		}
	}

	/**
	 * Stops and drops the player only if it is playing; after that, every method that checks
	 * mVideoView for null does nothing.
	 */
	private void StopVideoView(){
		 if (mVideoView != null) {
			    if (mVideoView.isPlaying()) {
			    	mVideoView.stopPlayback();
			    	mVideoView = null;
			    }
		    }
	}
	/**
	 * 播放或之间播放
	 */
	private void doPauseResume(int startPosition) {
		// Toggles playback. A playing video is paused and its refresh loop removed. From PREPARED,
		// PAUSED or PLAY_FINISH it seeks when startPosition > 0, starts, refreshes once and
		// schedules the 500 ms loop.
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				// STATE_PAUSED
				mVideoView.pause();
				mCurrentState = STATE_PAUSED;
				mHandler.removeMessages(UPDATE_PROGRESS);
			} else if (mCurrentState == STATE_PREPARED) {
				video_thumbnail_image.setVisibility(View.GONE);
				if( startPosition > 0){
					mVideoView.seekTo(startPosition);
				}
				mVideoView.start();
				setProgress();
				mCurrentState = STATE_PLAYING;
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
			} else if (mCurrentState == STATE_PLAY_FINISH) {
				if( startPosition > 0){
					mVideoView.seekTo(startPosition);
				}
				mVideoView.start();
				setProgress();
				mCurrentState = STATE_PLAYING;
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
			} else if (mCurrentState == STATE_PAUSED) {
				if( startPosition > 0){
					mVideoView.seekTo(startPosition);
				}
				mVideoView.start();
				setProgress();
				mCurrentState = STATE_PLAYING;
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
			} else {
				//STATE_INIT、STATE_PREPARING或播放错误：重新加载视频
				startVideo(currentPath);
			}
			updatePausePlayButton();
		}
	}

	@Override
	public void releaseResources() {
		
	}
	
	@Override
	public void onDestroy() {
		// Pending messages are removed so that no refresh or hide message runs against views after
		// destruction.
		LogUtil.v(getClass().getSimpleName()+" onDestroy() invoked!!");
		//释放资源
		StopVideoView();
		mHandler.removeMessages(DISMISS_BAR);
		mHandler.removeMessages(UPDATE_PROGRESS);
		super.onDestroy();
	}
	
	/**
	 * 拖动 跳转
	 * 
	 * @category 内部类
	 */
	class SeekBarProgressChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek. Progress 250 of 1000 on a 120000 ms video seeks to 30000 ms,
			// and the current-time label is set here because setProgress is skipped while
			// dragging.
			if (fromUser) {
				long duration = mVideoView.getDuration();
				long newposition = (duration * progress) / 1000L;
				mVideoView.seekTo((int) newposition);
				if (mediacontroller_time_current != null)
					mediacontroller_time_current
							.setText(stringForTime((int) newposition));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mDragging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Clearing the flag first lets the one setProgress call redraw from the player's new
			// position.
			mDragging = false;
			setProgress();
			updatePausePlayButton();
		}

	}
	
	//************************为历史播放增加*******************************************
	private UserVideoPlayProgressDataEntry mSaveUserVideoPlayDataEntry;
	//视频播放进度
	private int videoPlayTime = -1;
	/**
	 * Sent with every upload and fetch. videoPlayTime above is in seconds, and -1 means no saved
	 * position.
	 */
	private String productId = "";
	/**
	 * "1" once the video has been watched to the end, "0" when not, and empty until the server
	 * answers or the video completes.
	 */
	private String playFlag = "";

	/**
	 * 提交用户视频播放数据
	 * 
	 * @param onlineTime
	 *            观看时间
	 * @param playFlag
	 *            是否播放完毕（1完毕 0未完毕）
	 */
	public void saveUserVideoPlayDataEntry(int onlineTime,String playFlag) {
		// Does nothing without a user id. Otherwise the single lazily created entry object sends
		// the seconds and flag along with the school and class ids, and the result reaches
		// onCommitFinish.
		UserModule mUserModule = getUserModule();
		if(!TextUtils.isEmpty(mUserModule.getUserId())){
			
		
		if (mSaveUserVideoPlayDataEntry == null) {
			mSaveUserVideoPlayDataEntry = new UserVideoPlayProgressDataEntry(
					getActivity(), this);
		}
		mSaveUserVideoPlayDataEntry.saveUserVideoPlayData(
				mUserModule.getUserId(), productId,
				onlineTime, playFlag, mUserModule.getSchoolId(),mUserModule.getClassId());
		}
	}

	/**
	 * 获取用户上次视频播放数据
	 */
	public void getUserVideoPlayDataEntry() {
		// Without a user id the video plays straight away from the start; otherwise a progress
		// dialog stays up until onCetFinish dismisses it.
		UserModule mUserModule = getUserModule();
		if(TextUtils.isEmpty(mUserModule.getUserId())){
			canPlayVideo = true;
			startVideo(currentPath);
		}else{
			showProgressDialog("正在获取资源信息...");
			if (mSaveUserVideoPlayDataEntry == null) {
				mSaveUserVideoPlayDataEntry = new UserVideoPlayProgressDataEntry(
						getActivity(), this);
			}
			mSaveUserVideoPlayDataEntry.getUserVideoPlayData(mUserModule.getUserId(),
					productId);
		}
	}
	/**
	 * The upload result is only logged; "0" marks success.
	 */
	@Override
	public void onCommitFinish(String code, String message) {
		if(code.equals("0")){
			LogUtil.v("视频观看记录上传成功");
		}else{
			LogUtil.v(message);
		}
	}

	/**
	 * "0" applies the saved seconds and flag and starts loading. "-2" starts at 0 with flag "0".
	 * "-1" only shows the message, leaving canPlayVideo false so the next play tap asks again. Any
	 * other code only dismisses the dialog.
	 */
	@Override
	public void onCetFinish(String code, String message, int onlineTime,
			String playFlag) {
		dismissProgressDialog();
		if (code.equals("0")) {
			videoPlayTime = onlineTime;//videoPlayTime => VideoViewOnPrepared() =>doPauseResume(videoPlayTime);
			this.playFlag = playFlag;
			initShowProgressBar(videoPlayTime, this.playFlag);
			canPlayVideo = true;
			startVideo(currentPath);
		} else if (code.equals("-2")) {
			videoPlayTime = 0;
			this.playFlag = "0";
			canPlayVideo = true;
			initShowProgressBar(videoPlayTime, this.playFlag);
			startVideo(currentPath);
		} else if (code.equals("-1")) {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}

	/**
	 * 上传视频播放进度
	 */
	private void commitLookVideoTime() {
	    // Both values are in milliseconds and negative ones skip the upload. A "0" flag turns to
	    // "1" once the position reaches the duration. Then the time is cut to whole seconds, so
	    // 125400 ms is sent as 125.
	    if (mVideoView != null) {
	    	int duration = mVideoView.getDuration();
			int onlineTime = mVideoView.getCurrentPosition();
		    if (duration >= 0 && onlineTime >= 0) {
		    	if(playFlag.equals("0") && onlineTime >= duration){
		    		playFlag = "1";
		    	}
		    	onlineTime = onlineTime/1000;
		    	saveUserVideoPlayDataEntry(onlineTime, playFlag);
		    }
		}
	}
	
	/**
	 * 控制显示进度条
	 */
	private void initShowProgressBar(int onlineTime,String playFlag){
		// The seek bar is visible by default and stays so without a user id. For students that
		// CommonUtils.isYPSXUserType accepts, it is INVISIBLE, keeping its space, while the flag
		// is "0", and visible once it is "1".
		mediacontroller_seekbar.setVisibility(View.VISIBLE);
		UserModule mUserModule = getUserModule();
		if(TextUtils.isEmpty(mUserModule.getUserId())){
			return;
		}
		if(mUserModule.getUserType().equals(UserBeanFactory.Student) && CommonUtils.isYPSXUserType(mUserModule)){
			//学生用户
			String flag = CommonUtils.nullToString(playFlag);
			if(flag.equals("0")){
				//未播放完毕
				mediacontroller_seekbar.setVisibility(View.INVISIBLE);
			}else if(flag.equals("1")){
				//播放完毕
				mediacontroller_seekbar.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * These BaseFragment hooks do no work in this fragment.
	 */
	@Override
	public void fragmentVisiable() {
		
	}
	
	@Override
	public void fragmentInVisiable() {
		
	}
	
	@Override
	public void onReceiver(Intent intent) {
		
	}
	
}
