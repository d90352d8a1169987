/*
 * Plays a single micro-video product inside a fragment and drives its custom control bar: play and
 * pause button, seek bar, time label and full-screen toggle. A product arrives through the
 * fragment arguments or setProductResourceBean, which checks VIP access and playability, then
 * hands a local file path or a download URL to startVideo. The VideoView callbacks and
 * doPauseResume move mCurrentState between preparing, prepared, playing, paused, finished and
 * error. A Handler bound to this fragment refreshes the progress about once a second while playing
 * and hides the control bar. The host activity must implement OnPlayMicroVideoListener to hear
 * about full-screen toggles and playback completion.
 */
package com.cloud.classroom.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cloud.classroom.activity.product.ProductMicroVideoMoreDetailActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.http.NetWorkHelper;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

import java.util.Formatter;
import java.util.Locale;

public class PlayMicroVideoFragment extends BaseFragment implements
		View.OnClickListener, Handler.Callback {

	/**播放Tag, 当前播放的状态*/
	private static final int STATE_ERROR = -1;
	/**
	 * Initial state before any path is loaded; doPauseResume treats it, like PREPARING and ERROR,
	 * as a cue to start loading again.
	 */
	private static final int STATE_INIT = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAY_FINISH = 5;

	/** 更新播放进度 */
	private static final int UPDATE_PROGRESS = 0;
	/** 隐藏播放控制栏 */
	private static final int DISMISS_BAR = 1;

	/**
	 * Product being played; it can be null until arguments or setProductResourceBean supply one.
	 */
	private ProductResourceBean mProductResourceBean;

	/**
	 * True while the user's finger is on the seek bar, so setProgress leaves the thumb alone and
	 * does not fight the drag.
	 */
	private boolean mDragging = false;
	private SeekBar videoSeekbar;
	private ImageView videoPlay, videoFullScreen;
	private TextView videoPlayWord;// 播放 or 暂停, as videoPlay's image
	private TextView videoPlayTimeText;
	private SeekBarProgressChangeEvent mSeekBarProgressChangeEvent;
	/**
	 * Reused buffer behind mFormatter; stringForTime clears it before each format because
	 * Formatter appends.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private View videoController;
	private VideoView mVideoView;
	private LoadingCommonView mLoadingView;
	private ImageView videoThumbnailImage, blackMore, blackBack;

	private int mCurrentState = STATE_INIT;
	private Handler mHandler = new Handler(this);
	private OnPlayMicroVideoListener listener;

	/**
	 * Set only by checkVideoCanPlay: true when the product has a non-empty URL ending in ".mp4".
	 */
	private Boolean canPlayVideo = false;
	private boolean isFullScreen = false;
	private boolean isFirstCreate = true;

	/**
	 * The mobile-data warning dialog is shown at most once for each fragment instance.
	 */
	private boolean isFirstCheckNetWork = true;

	public static PlayMicroVideoFragment newInstance(
			ProductResourceBean productResourceBean) {
		PlayMicroVideoFragment fragment = new PlayMicroVideoFragment();

		Bundle bundle = new Bundle();
		// With a null product the bundle stays empty, and onCreate then leaves
		// mProductResourceBean null.
		if (productResourceBean != null)
			bundle.putSerializable("ProductResourceBean", productResourceBean);
		fragment.setArguments(bundle);

		return fragment;
	}

	/* 全屏切换与播放结束的回调，由宿主Activity实现 */
	public interface OnPlayMicroVideoListener {
		public void onFullScreen();

		public void onPlayFinish();// 播放结束时回调
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement the listener; otherwise attaching fails with a
			// ClassCastException that names the activity.
			listener = (OnPlayMicroVideoListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnPlayMicroVideoListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("ProductResourceBean"))
			mProductResourceBean = (ProductResourceBean) bundle
					.getSerializable("ProductResourceBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_play_microvideo,
				container, false);
		initView(rootView);

		mDragging = false;

		// Set up here and not in a field initializer so each new view gets a fresh buffer before
		// stringForTime is used.
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		initVideoViewListener();

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置播放控制栏的显示和隐藏
				if (videoController.getVisibility() == View.GONE) {
					mHandler.sendEmptyMessage(UPDATE_PROGRESS);
					videoController.setVisibility(View.VISIBLE);
					// If the bar is hidden, a tap shows it, refreshes the progress at once and
					// queues the next one-second update. If the bar is visible, a tap stops the
					// updates and hides it one second later through DISMISS_BAR.
					mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
				} else if (videoController.getVisibility() == View.VISIBLE) {
					mHandler.removeMessages(UPDATE_PROGRESS);
					mHandler.sendEmptyMessageDelayed(DISMISS_BAR, 1000);
				}
			}
		});
		return rootView;
	}

	private void initView(View rootView) {
		blackMore = (ImageView) rootView.findViewById(R.id.title_more);
		blackBack = (ImageView) rootView.findViewById(R.id.title_back);
		blackBack.setOnClickListener(this);
		blackMore.setOnClickListener(this);

		videoFullScreen = (ImageView) rootView
				.findViewById(R.id.video_full_screen);
		videoThumbnailImage = (ImageView) rootView
				.findViewById(R.id.video_thumbnail_image);
		mLoadingView = (LoadingCommonView) rootView
				.findViewById(R.id.loadingcommon);
		videoController = rootView.findViewById(R.id.video_control);
		videoSeekbar = (SeekBar) rootView.findViewById(R.id.video_seekbar);
		// Progress is measured in thousandths of the duration, so 500 means halfway.
		videoSeekbar.setMax(1000);
		mSeekBarProgressChangeEvent = new SeekBarProgressChangeEvent();
		videoSeekbar.setOnSeekBarChangeListener(mSeekBarProgressChangeEvent);
		// Seeking stays off until onPrepared enables it, because getDuration has no valid value
		// before then.
		videoSeekbar.setEnabled(false);
		videoPlayTimeText = (TextView) rootView.findViewById(R.id.video_time);

		mVideoView = (VideoView) rootView.findViewById(R.id.video);
		videoPlay = (ImageView) rootView.findViewById(R.id.video_play);
		videoPlay.setOnClickListener(this);
		videoPlayWord = (TextView) rootView.findViewById(R.id.video_play_word);
		videoFullScreen.setOnClickListener(this);
	}

	/**
	 * The result is carried in canPlayVideo, and callers read that field. A null product, an empty
	 * URL or any extension other than ".mp4" marks the video as not playable.
	 */
	private boolean checkVideoCanPlay() {
		if (mProductResourceBean == null
				|| TextUtils.isEmpty(mProductResourceBean.getProductUrl())
				|| !mProductResourceBean.getProductUrl().endsWith(".mp4"))
			canPlayVideo = false;
		else
			canPlayVideo = true;
		return false;
	}

	public void setProductResourceBean(
			ProductResourceBean productResourceBean, boolean isFistTime) {

		if (productResourceBean != null) {
			mProductResourceBean = productResourceBean;

			UserModule mUserModule = getUserModule();
			// A VIP product needs a logged-in user. On the first call the login screen is skipped,
			// so the fragment only shows its cover; later calls open the login activity.
			if (mProductResourceBean.getProductFlag().equals("vip")
					&& TextUtils.isEmpty(mUserModule.getUserId())) {
				if (!isFistTime)
					startLoginActivity();
			} else {
				checkVideoCanPlay();
				if (canPlayVideo) {
					String videoPath = null;
					// Downloaded products play from their local file, and all others stream from
					// the download URL.
					if (mProductResourceBean.isLocal()) {// 已下载过的视频
						videoPath = ProductOperationUtils
								.getProductLocalFilePath(mProductResourceBean);
					} else {
						videoPath = ProductOperationUtils
								.getProductDownLoadUrl(mProductResourceBean);
					}
					startVideo(videoPath);
				}
			}
		}
	}

	public void startVideo(final String videoPath) {
		// An empty path does nothing and leaves the state unchanged.
		if (!TextUtils.isEmpty(videoPath)) {
			boolean isMobileNet = NetWorkHelper
					.isMobileNetworkType(getActivity());
			// On mobile data the first load waits for the user's choice in a dialog. Choosing OK
			// loads the video and keeps the cover showing until doPauseResume starts playback;
			// cancelling closes the host activity.
			if (isMobileNet && isFirstCheckNetWork) {
				isFirstCheckNetWork = false;
				showWifiStateDialog(getActivity(), new CommonDialog.OnCommonDialog() {
					@Override
					public void OnClick(boolean isOk, CommonDialog dialog) {
						if (isOk) {
							mLoadingView.setLoadingState("正在努力为您加载视频...");
							mVideoView.setVideoPath(videoPath);
							mVideoView.requestFocus();
							mCurrentState = STATE_PREPARING;
						} else
							getActivity().finish();
					}

				});

			} else {
				// 设置封面不可见
				videoThumbnailImage.setVisibility(View.INVISIBLE);
				// 开启加载View
				mLoadingView.setLoadingState("正在努力为您加载视频...");
				// 设置播放地址
				mVideoView.setVideoPath(videoPath);
				// 设置焦点
				mVideoView.requestFocus();
				mCurrentState = STATE_PREPARING;

			}
		}
	}

	/**
	 * Converts seek-bar drags into seeks. Progress changes made by code, such as those from
	 * setProgress, are ignored because fromUser is false.
	 */
	class SeekBarProgressChangeEvent implements SeekBar.OnSeekBarChangeListener {

		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				return;
			}
			long duration = mVideoView.getDuration();
			// Maps thousandths back to milliseconds. For example, progress 250 of a 120000 ms
			// video gives 30000 ms, and the label shows "00:30" while dragging.
			long newposition = (duration * progress) / 1000L;
			mVideoView.seekTo((int) newposition);
			if (videoPlayTimeText != null)
				videoPlayTimeText.setText(stringForTime((int) newposition));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mDragging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mDragging = false;
			// Once the drag ends, the bar resyncs to the real playback position and the button
			// resyncs to the actual play state.
			setProgress();
			updatePausePlayButton();
		}
	}

	// 如果视频超过60分钟，则显示“小时：分钟：秒”，否则显示“分钟：秒”
	private String stringForTime(int timeMs) {
		// Example: 3725000 ms is 3725 s, which is shown as "1:02:05"; 125000 ms has zero hours, so
		// it is shown as "02:05".
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		if (hours > 0)
			return mFormatter
					.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		else
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	private void initVideoViewListener() {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Once prepared, the loading view hides and seeking is enabled. doPauseResume then
				// sees PREPARED and starts playback straight away, so the video plays on its own.
				mLoadingView.setVisibility(View.GONE);
				mCurrentState = STATE_PREPARED;
				videoSeekbar.setEnabled(true);
				doPauseResume();
			}
		});
		// 监听视频播放结束
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Marks the end so that the next play press restarts through the
						// PLAY_FINISH branch of doPauseResume.
						mCurrentState = STATE_PLAY_FINISH;
						updatePausePlayButton();
						if (listener != null)
							listener.onPlayFinish();
					}
				});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				updatePausePlayButton();
				mLoadingView.setVisibility(View.GONE);
				mCurrentState = STATE_ERROR;
				// Returning false leaves the error unhandled here, so VideoView's own error
				// handling still runs after the UI is reset.
				return false;
			}
		});
	}

	/**
	 * Syncs the seek bar and time label with the player and returns the current position in ms. It
	 * returns 0 without touching the UI while the user is dragging.
	 */
	private int setProgress() {
		if (mVideoView == null || mDragging)
			return 0;
		int position = mVideoView.getCurrentPosition();
		int duration = mVideoView.getDuration();
		if (videoSeekbar != null) {
			if (duration > 0) {
				if (position != duration) {
					// Example: position 30000 of duration 120000 gives 1000 * 30000 / 120000 =
					// 250. The long product avoids int overflow on long videos.
					long pos = 1000L * position / duration;
					videoSeekbar.setProgress((int) pos);
				} else {
					videoSeekbar.setProgress(1000);
				}
			}
			int percent = mVideoView.getBufferPercentage();
			if (position != duration) {
				// The buffer percent is scaled to the 0 to 1000 range, so 40% becomes 400.
				videoSeekbar.setSecondaryProgress(percent * 10);
			} else {
				videoSeekbar.setSecondaryProgress(1000);
			}
		}
		if (position != duration) {
			if (videoPlayTimeText != null)
				videoPlayTimeText.setText(stringForTime(position) + "/"
						+ stringForTime(duration));
		} else {
			// At the end of the video the periodic update loop stops, and the label shows the full
			// duration on both sides.
			mHandler.removeMessages(UPDATE_PROGRESS);
			if (videoPlayTimeText != null)
				videoPlayTimeText.setText(stringForTime(duration) + "/"
						+ stringForTime(duration));
		}
		return position;
	}

	private void updatePausePlayButton() {
		if (mVideoView.isPlaying()) {
			videoPlay.setImageResource(R.drawable.product_pause);
		} else
			videoPlay.setImageResource(R.drawable.product_play);
		// The icon and the label are both derived from the player itself and not from
		// mCurrentState, so they match even after an error.
		videoPlayWord.setText(mVideoView.isPlaying() ? R.string.product_pause : R.string.product_play);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_PROGRESS:
			// Each update queues the next one only while in PLAYING, so pausing, finishing or an
			// error ends the loop on its own.
			if (mCurrentState == STATE_PLAYING) {
				setProgress();
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
			}
			break;
		case DISMISS_BAR:
			videoController.setVisibility(View.GONE);
			mHandler.removeMessages(DISMISS_BAR);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_play:
			// The same VIP login check as setProductResourceBean, but it always opens the login
			// screen.
			UserModule mUserModule = getUserModule();
			if (mProductResourceBean.getProductFlag().equals("vip")
					&& TextUtils.isEmpty(mUserModule.getUserId())) {
				startLoginActivity();
				return;
			} else {
				// Before playback, sends a PAUSE action to a service in this app package.
				Intent intent = new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone");
				getActivity().startService(intent);
			}

			// An unplayable product (no ".mp4" URL) ignores the play button apart from the VIP
			// check above.
			if (canPlayVideo)
				doPauseResume();

			break;
		case R.id.video_full_screen:
			// Only the icon and the flag change here; the host is notified through onFullScreen.
			isFullScreen = !isFullScreen;
			if (isFullScreen)
				videoFullScreen
						.setImageResource(R.drawable.product_cancel_full_screen);
			else
				videoFullScreen.setImageResource(R.drawable.product_full_screen);
			if (listener != null)
				listener.onFullScreen();
			break;

		case R.id.title_back:
			getActivity().finish();
			break;

		case R.id.title_more:
			Bundle data = new Bundle();
			// The detail screen receives the same product under the same key used for the
			// arguments.
			data.putSerializable("ProductResourceBean", mProductResourceBean);
			openActivity(ProductMicroVideoMoreDetailActivity.class, data);
			break;
		default:
			break;
		}
	}

	private void StopVideoView() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
	}

	/**
	 * Central play and pause toggle. A playing video pauses. Otherwise the action follows the
	 * state: PREPARED, PLAY_FINISH and PAUSED start playback and the one-second update loop; any
	 * other state reloads the source when the product is playable.
	 */
	private void doPauseResume() {
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				mCurrentState = STATE_PAUSED;
				mHandler.removeMessages(UPDATE_PROGRESS);
			} else if (mCurrentState == STATE_PREPARED) {
				// Only the first start after preparation hides the cover image.
				videoThumbnailImage.setVisibility(View.GONE);
				mVideoView.start();
				setProgress();
				mCurrentState = STATE_PLAYING;
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
			} else if (mCurrentState == STATE_PLAY_FINISH) {
				mVideoView.start();
				setProgress();
				mCurrentState = STATE_PLAYING;
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
			} else if (mCurrentState == STATE_PAUSED) {
				mVideoView.start();
				setProgress();
				mCurrentState = STATE_PLAYING;
				mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
			} else if (canPlayVideo && mProductResourceBean != null)
				startVideo(mProductResourceBean.isLocal() ? ProductOperationUtils
						.getProductLocalFilePath(mProductResourceBean)
						: ProductOperationUtils
								.getProductDownLoadUrl(mProductResourceBean));

			// Runs after every branch so the button reflects the play state just set.
			updatePausePlayButton();
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.v(getClass().getSimpleName() + " onDestroy() invoked!!");
		// All pending handler messages are dropped as well, so no delayed update or dismiss
		// touches views after destruction.
		StopVideoView();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void fragmentVisiable() {
		if (mVideoView == null || mProductResourceBean == null)
			return;
		// The first visibility call is skipped because onPrepared already starts playback. Later
		// returns resume a paused or finished video.
		if (!isFirstCreate && !mVideoView.isPlaying())
			doPauseResume();
		isFirstCreate = false;
	}

	@Override
	public void fragmentInVisiable() {
		// Leaving the screen pauses playback through the same toggle, which also stops the
		// progress loop.
		if (mVideoView != null && mVideoView.isPlaying()) {
			doPauseResume();
		}

	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}
}
