/*
 * Plays a textbook's chapter audio through a bound playback service and mirrors its state in a
 * play/pause button, a seek bar, a time label, a play-mode icon and a disk/lyric panel.
 * onCreateView inflates the views and binds the service. On connection, the service's current file
 * and play mode set playState, and a listener is registered whose callbacks drive the UI. Every
 * file-specific callback first checks that the reported URL belongs to this fragment's play list,
 * so events for other audio are ignored. Clicks either give the service this fragment's play list
 * or send it PLAY/PAUSE intents, and releaseResources unbinds when the page goes away.
 */
package com.cloud.classroom.product.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.audiorecord.MP3FileBean;
import com.cloud.classroom.audiorecord.OnPlaybackStateChangeListener;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * @Description:电子教材听课本听录音音频播放页面
 */
public class ProductAudioRecordFragment extends BaseFragment implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	public static final String TextBookBean = "ProductResourceBean";//教材详情
	public static final String TextBookChapterList = "TextBookChapterList";//教材课文详情
	public static final String TextBookChapterBean = "TextBookChapterBean";//当前播放的章节
	/**
	 * 播放按钮
	 */
	private ImageView mAudioPlay;
	private TextView mAudioPlayWord;// 播放 or 暂停, the word over mAudioPlay
	/**
	 * 播放进度拖动条
	 */
	private SeekBar mAudioSeek;
	/**
	 * 播放时间文本
	 */
	private TextView mAudioDurationTime;
	/**
	 * 设置播放模式的图片
	 */
	private ImageView mAudioPlayMode;
	/***
	 * 播放模式改为列表循环
	 */
	private final static int playModeSequence = 1;
	/***
	 * 播放模式改为单曲循环
	 */
	private final static int playModeSingle = 0;
	/**
	 * 播放器服务
	 */
	private AudioService.MusicPlaybackLocalBinder mMP3ServiceBinder;
	/**
	 * 听课文播放列表
	 */
	private ArrayList<TextBookChapterBean> mPlayList = new ArrayList<TextBookChapterBean>();
	/**
	 * 判断播放音频是否点击音频播放列表跳转而来
	 */
	private int playState = -1;
	/**
	 * 判断是否播放器正处于播放状态，默认为false
	 */
	private boolean mIsPlaying = false;
	/**
	 * 声明mp3文件的真正时长
	 */
	private int totalMillis = -1;
	/**
	 * 词典
	 */
	private ImageView audioSwitchLyric;
	/**
	 * 动画光盘
	 */
	private RelativeLayout diskAnimView;
	/**
	 * 歌词视图
	 */
	private FrameLayout lyricTextView;
	/**
	 * 歌词文本
	 */
	private TextView lyricText;
	/**
	 * 歌词或动画切换图标
	 */
	private ImageView audioLyric;
	/**
	 * 当前课文详情实体对象
	 */
	private TextBookChapterBean mTextBookChapterBean;
	/**
	 * 听录音音频
	 */
	private ProductResourceBean mProductResourceBean;

	/**
	 * Callbacks from the service. The URL filter compares against mPlayList, so an empty list
	 * makes every file-specific callback a no-op. totalMillis saved here is reused by
	 * onCompletion.
	 */
	private OnPlaybackStateChangeListener mOnPlaybackStateChangeListener = new OnPlaybackStateChangeListener() {

		@Override
		public void onSeekComplete(MP3FileBean mMP3FileBeanTemp, String url) {
			if (!checkTextBookChapterHasUrl(url)) {
			}
		}

		@Override
		public void onStartPrepared(MP3FileBean mMP3FileBean, String url) {
			if (!checkTextBookChapterHasUrl(url)) {
			}
		}

		@Override
		public void onPrepared(MP3FileBean mMP3FileBeanTemp, String url) {
			if (checkTextBookChapterHasUrl(url)) {
				dismissProgressDialog();
				mAudioPlay.setImageResource(R.drawable.product_pause);
				mAudioPlayWord.setText(R.string.product_pause);
				dismissProgressDialog();
				// Enabling the bar does not yet allow seeking: onProgressChanged and
				// onStopTrackingTouch also need seekBarCanDrag, which only a progress update sets.
				mAudioSeek.setEnabled(true);
			}
		}

		@Override
		public void onPlayProgressUpdate(String url, int currentMillis,
				int totalMillis) {
			if (checkTextBookChapterHasUrl(url)) {
				dismissProgressDialog();
				// mIsPlaying decides whether the next play-button click sends PAUSE or PLAY.
				mIsPlaying = true;
				int current = currentMillis;
				int duration = totalMillis;
				// Kept so onCompletion can show "total/total" after the last progress update.
				ProductAudioRecordFragment.this.totalMillis = totalMillis;
				if (mAudioSeek != null && duration > 0) {
					// Progress is per-mille of the duration, matching setMax(1000); e.g. 30000 of
					// 120000 ms gives 0.25 * 1000 = 250. The duration > 0 guard avoids a division
					// by zero, and the bar keeps its old position in that case.
					double pos = 1000.0F * (current * 1.0F / duration);
					mAudioSeek.setProgress((int) pos);
				}
				mAudioSeek.setEnabled(true);
				seekBarCanDrag = true;
				mAudioPlay.setImageResource(R.drawable.product_pause);
				mAudioPlayWord.setText(R.string.product_pause);
				mAudioDurationTime.setText(CommonUtils
						.stringFormatterTime(current)
						+ "/"
						+ CommonUtils.stringFormatterTime(duration));
			}

		}

		@Override
		public void onPlayNewMP3(MP3FileBean mMP3FileBeanTemp) {
			// A new file from this list resets the panel to the disk view with empty lyric text.
			// The chapter is taken from the service so later lyric clicks show the text of the
			// file now playing. The loading dialog stays until a prepared, progress, stop, pause
			// or error callback dismisses it.
			if (checkTextBookChapterHasUrl(mMP3FileBeanTemp.getMp3PlayUrl())) {
				showProgressDialog("开始加载...");
				mTextBookChapterBean = mMP3FileBeanTemp.getTextBookChapterBean();
				audioLyric.setImageResource(R.drawable.audio_state_show_lyric);
				diskAnimView.setVisibility(View.VISIBLE);
				lyricTextView.setVisibility(View.GONE);
				lyricText.setText("");
			}
		}

		@Override
		public void onMP3Stopped(MP3FileBean mMP3FileBeanTemp, String url) {
			if (checkTextBookChapterHasUrl(url)) {
				dismissProgressDialog();
				mIsPlaying = false;
				mAudioPlay.setImageResource(R.drawable.product_play);
				mAudioPlayWord.setText(R.string.product_play);
			}
		}

		@Override
		public void onMP3Paused(MP3FileBean mMP3FileBeanTemp, String url) {
			if (checkTextBookChapterHasUrl(url)) {
				dismissProgressDialog();
				mIsPlaying = false;
				mAudioPlay.setImageResource(R.drawable.product_play);
				mAudioPlayWord.setText(R.string.product_play);
			}
		}

		@Override
		public void onMP3Played(MP3FileBean mMP3FileBeanTemp, String url) {
			if (checkTextBookChapterHasUrl(url)) {
				mAudioPlay.setImageResource(R.drawable.product_pause);
				mAudioPlayWord.setText(R.string.product_pause);
			}
		}

		@Override
		public void onError(MP3FileBean mMP3FileBeanTemp, String url,
				String errorDescription) {
			if (checkTextBookChapterHasUrl(url)) {
				dismissProgressDialog();
				mIsPlaying = false;
				// Dragging stays off until a later progress update turns it back on.
				seekBarCanDrag = false;
				mAudioSeek.setEnabled(false);
				mAudioPlay.setImageResource(R.drawable.product_play);
				mAudioPlayWord.setText(R.string.product_play);
				CommonUtils.showShortToast(getActivity(), errorDescription);
			}
		}

		@Override
		public void onPlayModeChanged(int playMode) {
			// Not URL-filtered: any mode change is shown. Values other than the two constants
			// leave the icon unchanged.
			if (playMode == playModeSingle) {
				CommonUtils.showShortToast(getActivity(), "单曲循环");
				mAudioPlayMode
						.setImageResource(R.drawable.audio_play_mode_singlecycle);
			} else if (playMode == playModeSequence) {
				CommonUtils.showShortToast(getActivity(), "列表循环");
				mAudioPlayMode.setImageResource(R.drawable.audio_play_mode_order);
			}
		}

		@Override
		public void onCompletion(MP3FileBean mMP3FileBeanTemp, String url) {
			if (checkTextBookChapterHasUrl(url)) {
				mIsPlaying = false;
				mAudioPlay.setImageResource(R.drawable.product_play);
				mAudioPlayWord.setText(R.string.product_play);
				// Pins the bar at its maximum and shows the last known total as both elapsed and
				// total time.
				mAudioSeek.setProgress(1000);
				mAudioDurationTime.setText(CommonUtils
						.stringFormatterTime(totalMillis)
						+ "/"
						+ CommonUtils.stringFormatterTime(totalMillis));
			}
		}

		@Override
		public void onChangePlayAudioList(MP3FileBean mMP3FileBean,
				ArrayList<TextBookChapterBean> mPlayList) {
			// Same product ID means the service already plays this textbook, so the next click
			// just toggles play/pause (state 0). Otherwise state 1 makes the next click reinstall
			// this fragment's list.
			if (mMP3FileBean
					.getProductResourceBean()
					.getProductId()
					.equals(mProductResourceBean
							.getProductId())) {
				mTextBookChapterBean = mMP3FileBean
						.getTextBookChapterBean();
				playState = 0;
			} else {
				playState = 1;
			}
		}

	};

	/**
	 * Service连接对象
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			// 返回一个MusicService对象
			mMP3ServiceBinder = (AudioService.MusicPlaybackLocalBinder) service;
			// Runs before the listener is registered, so playState and the mode icon come from the
			// service's current state rather than from a callback.
			initViewFirstState();
			if (mOnPlaybackStateChangeListener != null) {
				mMP3ServiceBinder
						.registerOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// 注销录音状态监听
			if (mMP3ServiceBinder != null
					&& mOnPlaybackStateChangeListener != null) {
				// Stops callbacks into this fragment once the binding is lost.
				mMP3ServiceBinder
						.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
			}
		}
	};

	/**
	 * Wraps the current chapter, the product and the chapter list as Serializable arguments so
	 * they survive fragment re-creation.
	 */
	public static ProductAudioRecordFragment newInstance(
			TextBookChapterBean textBookChapterBean,
			ProductResourceBean productResourceBean,
			ArrayList<TextBookChapterBean> textBookChapterlists) {
		ProductAudioRecordFragment fragment = new ProductAudioRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(TextBookChapterBean, textBookChapterBean);
		bundle.putSerializable(TextBookBean, productResourceBean);
		bundle.putSerializable(TextBookChapterList, textBookChapterlists);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Each field is set only when its key is present; otherwise mPlayList stays an empty list
		// and the product and chapter stay null.
		if (bundle != null && bundle.containsKey(TextBookBean)) {
			mProductResourceBean = (ProductResourceBean) bundle.getSerializable(TextBookBean);
		}
		if (bundle != null && bundle.containsKey(TextBookChapterList)) {
			mTextBookChapterBean = (TextBookChapterBean) bundle
					.getSerializable(TextBookChapterBean);
		}
		if (bundle != null && bundle.containsKey(TextBookChapterList)) {
			mPlayList = (ArrayList<TextBookChapterBean>) bundle
					.getSerializable(TextBookChapterList);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_play_audiorecord,
				container, false);
		// Views must exist before binding, because the connection callback and the listener write
		// to them.
		initView(rootView);
		// 启动service
		startService();
		return rootView;
	}

	private void initView(View rootView) {
		// 歌词所在视图
		lyricTextView = (FrameLayout) rootView.findViewById(R.id.lyric_text_view);
		lyricText = (TextView) rootView.findViewById(R.id.lyric_text);
		audioSwitchLyric = (ImageView) rootView
				.findViewById(R.id.switch_lyric_icon);
		// 动画光盘所在视图
		diskAnimView = (RelativeLayout) rootView.findViewById(R.id.disk_anim_view);
		audioLyric = (ImageView) rootView.findViewById(R.id.audio_lyric);
		mAudioSeek = (SeekBar) rootView.findViewById(R.id.audio_seekbar);
		// 1000 steps let progress be converted to milliseconds as progress * duration / 1000.
		mAudioSeek.setMax(1000);
		mAudioDurationTime = (TextView) rootView
				.findViewById(R.id.audio_duration_time);
		mAudioPlay = (ImageView) rootView.findViewById(R.id.audio_play);
		mAudioPlayWord = (TextView) rootView.findViewById(R.id.audio_play_word);
		mAudioPlayMode = (ImageView) rootView.findViewById(R.id.audio_play_mode);
		mAudioPlayMode.setOnClickListener(this);
		audioSwitchLyric.setOnClickListener(this);
		mAudioPlay.setOnClickListener(this);
		audioLyric.setOnClickListener(this);
		mAudioSeek.setOnSeekBarChangeListener(this);
		// Disabled until onPrepared or a progress update shows a file from this list is loaded.
		mAudioSeek.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// In each case below, a "vip" product with an empty user ID opens login and skips the
		// action.
		UserModule mUserModule = getUserModule();
		switch (v.getId()) {
		case R.id.audio_play:
		case R.id.audio_pause:
			if (mProductResourceBean.getProductFlag().equals("vip")
					&& TextUtils.isEmpty(mUserModule.getUserId())) {
				startLoginActivity();
				break;
			} 
			// 当前播放列表不属于本教材或尚未播放时，重新设置Service的播放列表
			if (playState == 1) {
				MP3FileBean mMP3FileBean = new MP3FileBean(
						mTextBookChapterBean, mProductResourceBean);
				mMP3ServiceBinder.setCurrentPlayList(mPlayList, mMP3FileBean);
				playState = 0;
				break;
			} else if (playState == 2) {
				
				MP3FileBean mMP3FileBean = new MP3FileBean(mTextBookChapterBean, mProductResourceBean);
				mMP3ServiceBinder.setCurrentPlayList(mPlayList, mMP3FileBean);
				playState = 0;
				break;
			} else if (playState == 0) {
				// The pause intent carries no extra. The play intent passes the current chapter
				// and product so the service knows which file to play.
				if (mIsPlaying) {
					// 暂停音乐
					Intent it = new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone");
					getActivity().startService(it);
				} else {
					Intent it = new Intent("com.cloud.classroom.audiorecord.action.PLAY").setPackage("com.melvoza.phone");
					MP3FileBean mMP3FileBean = new MP3FileBean(mTextBookChapterBean, mProductResourceBean);
					// 将课文实体传递给service进行播放控制
					it.putExtra("MP3FileBean", mMP3FileBean);
					getActivity().startService(it);
				}
			}
			break;
		case R.id.switch_lyric_icon:
			if (mProductResourceBean.getProductFlag().equals("vip")
					&& TextUtils.isEmpty(mUserModule.getUserId())) {
				startLoginActivity();
				break;
			} 
			// English products use the "translat" icons, others the "explain" icons. If the label
			// shows only the English text, it expands to English, Chinese and word lines;
			// otherwise it collapses back to English only.
			if (mProductResourceBean.getDisciplineCode().equalsIgnoreCase("english")) {
				if (lyricText.getText().toString()
						.equals(mTextBookChapterBean.getTexten())) {
					audioSwitchLyric
							.setImageResource(R.drawable.product_sound_audio_translat_checked);
					lyricText.setText(CommonUtils.nullToString(mTextBookChapterBean.getTexten())
							+ "\n"
							+ CommonUtils.nullToString(mTextBookChapterBean.getTextch()) + "\n"
							+ CommonUtils.nullToString(mTextBookChapterBean.getWord()));
				} else {
					audioSwitchLyric
							.setImageResource(R.drawable.product_sound_audio_translat_normal);
					lyricText.setText(CommonUtils.nullToString(mTextBookChapterBean.getTexten()));
				}
			} else {
				if (lyricText.getText().toString()
						.equals(mTextBookChapterBean.getTexten())) {
					audioSwitchLyric
							.setImageResource(R.drawable.product_sound_audio_explain_checked);
					lyricText.setText(CommonUtils.nullToString(mTextBookChapterBean.getTexten())
							+ "\n"
							+ CommonUtils.nullToString(mTextBookChapterBean.getTextch()) + "\n"
							+ CommonUtils.nullToString(mTextBookChapterBean.getWord()));
				} else {
					audioSwitchLyric
							.setImageResource(R.drawable.product_sound_audio_explain_normal);
					lyricText.setText(CommonUtils.nullToString(mTextBookChapterBean.getTexten()));
				}
			}
			break;
		case R.id.audio_play_mode:
			if (mProductResourceBean.getProductFlag().equals("vip")
					&& TextUtils.isEmpty(mUserModule.getUserId())) {
				startLoginActivity();
				break;
			} 
			changeAudioMode();
			break;
		case R.id.audio_lyric:
			if (mProductResourceBean.getProductFlag().equals("vip")
					&& TextUtils.isEmpty(mUserModule.getUserId())) {
				startLoginActivity();
				break;
			} 
			// Toggles between the disk animation and the lyric panel. Going back to the disk
			// clears the lyric text, so the next switch starts from the English-only view.
			if (diskAnimView.getVisibility() == View.GONE) {
				// 显示动画
				audioLyric.setImageResource(R.drawable.audio_state_show_lyric);
				diskAnimView.setVisibility(View.VISIBLE);
				lyricTextView.setVisibility(View.GONE);
				lyricText.setText("");
			} else if (diskAnimView.getVisibility() == View.VISIBLE) {
				// 显示歌词
				diskAnimView.setVisibility(View.GONE);
				lyricTextView.setVisibility(View.VISIBLE);
				audioLyric
						.setImageResource(R.drawable.audio_state_show_animal);
				if (mProductResourceBean.getDisciplineCode().equalsIgnoreCase("english")) {
					audioSwitchLyric
							.setImageResource(R.drawable.product_sound_audio_translat_normal);
				} else {
					audioSwitchLyric
							.setImageResource(R.drawable.product_sound_audio_explain_normal);
				}
				// The expand icon is hidden when the chapter has neither Chinese text nor words,
				// because expanding would add nothing.
				if (TextUtils.isEmpty(mTextBookChapterBean.getTextch())
						&& TextUtils.isEmpty(mTextBookChapterBean.getWord())) {
					audioSwitchLyric.setVisibility(View.GONE);
				} else {
					audioSwitchLyric.setVisibility(View.VISIBLE);
				}
				lyricText.setText(CommonUtils.nullToString(mTextBookChapterBean.getTexten()));
			}
		default:
			break;
		}
	}
	
	/**
	 * Returns the chapter shown now, which service callbacks and state refreshes may have replaced
	 * since creation.
	 */
	public TextBookChapterBean getTextBookChapterBean(){
		return mTextBookChapterBean;
	}
	 
	/**
	 * 切换音频频模式
	 */
	private void changeAudioMode() {
		// Needs a bound service; the new mode comes back through onPlayModeChanged, which updates
		// the icon and shows a toast.
		mMP3ServiceBinder.changePlayMode();
	}

	/**
	 * 判断播放进度是否可拖动
	 */
	private boolean seekBarCanDrag = false;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags update the label, as a preview; the actual seek happens on release. E.g.
		// progress 500 with a 200000 ms file shows 500 * 200000 / 1000 = 100000 ms.
		if(mMP3ServiceBinder !=null){
			Bundle bundle = mMP3ServiceBinder.getCurrentPlayMP3FileBean();
			MP3FileBean mMP3FileBean =  (MP3FileBean) bundle.getSerializable("MP3FileBean");
			if (mMP3FileBean !=null && checkTextBookChapterHasUrl(mMP3FileBean.getMp3PlayUrl())) {
				if (fromUser) {
					if(mMP3FileBean !=null && seekBarCanDrag){
						mAudioDurationTime.setText(CommonUtils
								.stringFormatterTime(progress
										* mMP3FileBean.getMP3Duration()
										/ seekBar.getMax()));
					}
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Bundle bundle = mMP3ServiceBinder.getCurrentPlayMP3FileBean();
		MP3FileBean mMP3FileBean =  (MP3FileBean) bundle.getSerializable("MP3FileBean");
		if (mMP3FileBean !=null && checkTextBookChapterHasUrl(mMP3FileBean.getMp3PlayUrl())) {
			if (mMP3ServiceBinder != null) {
				if(mMP3FileBean !=null && seekBarCanDrag){
					// Converts the released position to milliseconds; e.g. 250 of 1000 on a 120000
					// ms file seeks to 30000 ms.
					mMP3ServiceBinder.seekToSpecifiedPosition(seekBar.getProgress()
							* (int) mMP3FileBean.getMP3Duration()
							/ seekBar.getMax());
				}
			}
		}
	}

	/**
	 * 停止Service
	 */
	public void stopService() {
		// Unbinds through the application context, the same context startService bound with, then
		// stops the service so playback ends.
		ClassRoomApplication.getInstance().getApplicationContext()
				.unbindService(mServiceConnection);
		ClassRoomApplication.getInstance().getApplicationContext()
				.stopService(new Intent(getActivity(), AudioService.class));
		Log.v("AudioService", "stopService");
	}

	/**
	 * 遍历mPlayList集合中是否存在url
	 * @param url
	 * @return
	 */
	private boolean checkTextBookChapterHasUrl(String url){
		// A URL matches a chapter when it equals the chapter's remote URL or that URL's local
		// cache path under "listen". Chapters with a null remote URL never match, and an empty
		// list returns false.
		boolean hasUrl = false;
		for(TextBookChapterBean mTextBookChapterBean : mPlayList ){
			// 本地缓存路径
			String localFilePath = CommonUtils.getLocalCacheFilePath(mTextBookChapterBean.getMp(), "listen");
			if(mTextBookChapterBean.getMp() !=null && ((mTextBookChapterBean.getMp().equals(url)) || (localFilePath.equals(url)))){
				hasUrl = true;
				break;
			}
		}
		return hasUrl;
	
	}
	/**
	 * 启动Service
	 */
	public void startService() {
		// Binds through the application context with BIND_AUTO_CREATE, so the service is created
		// if needed; unbinding must use the same context.
		ClassRoomApplication.getInstance().getApplicationContext().bindService(
				new Intent(ClassRoomApplication.getInstance(),
						AudioService.class), mServiceConnection,
				Context.BIND_AUTO_CREATE);
		Log.v("AudioService", "startService：启动bindservice");
	}

	/**
	 * 初始化页面状态
	 */
	private void initViewFirstState() {
		// Sets the mode icon from the service, then derives playState from the service's current
		// file as described in onClick.
		if (mMP3ServiceBinder != null) {
			// 初始化的时候去读取播放模式，根据不同的模式来设置的按钮样式
			int playMode = mMP3ServiceBinder.getCurrentPlayMode();
			if (playMode == playModeSingle) {
				mAudioPlayMode
						.setImageResource(R.drawable.audio_play_mode_singlecycle);
			} else if (playMode == playModeSequence) {
				mAudioPlayMode.setImageResource(R.drawable.audio_play_mode_order);
			}
			Bundle bundle = mMP3ServiceBinder.getCurrentPlayMP3FileBean();
			if (bundle !=null && bundle.containsKey("MP3FileBean")) {
				MP3FileBean mMP3FileBean =  (MP3FileBean) bundle.getSerializable("MP3FileBean");
				// On a match the fragment adopts the service's chapter, so the lyric panel and
				// play requests follow what is playing.
				if(mMP3FileBean .getProductResourceBean().getProductId().equals(mProductResourceBean.getProductId())){
					mTextBookChapterBean =mMP3FileBean.getTextBookChapterBean();
					playState = 0;
				} else {
					playState = 1;
				}
			} else {
				playState = 2;
			}
		}

	}

	@Override
	public void fragmentVisiable() {
		// Repeats the playState check each time the page becomes visible, since another page may
		// have changed the service's play list while this one was hidden.
		if (mMP3ServiceBinder != null) {
			Bundle bundle = mMP3ServiceBinder.getCurrentPlayMP3FileBean();
			if (bundle !=null && bundle.containsKey("MP3FileBean")) {
				MP3FileBean mMP3FileBean =  (MP3FileBean) bundle.getSerializable("MP3FileBean");
				if(mMP3FileBean .getProductResourceBean().getProductId().equals(mProductResourceBean.getProductId())){
					mTextBookChapterBean =mMP3FileBean.getTextBookChapterBean();
					playState = 0;
				} else {
					playState = 1;
				}
			} else {
				playState = 2;
			}
		}
	}

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {
		Log.v("AudioService", "releaseResources");
		// With no binder there is nothing to release, since the service was never connected or was
		// already released.
		if (mMP3ServiceBinder != null) {
			int mState = mMP3ServiceBinder.getCurrentPlayMP3FileState();
			// The service is stopped only when its file state is 0 or 3. In any other state it
			// keeps running, and this fragment only unbinds, detaches its listener and drops the binder.
			if (mState == AudioService.State.Stopped || mState == AudioService.State.Paused) {
				stopService();
			} else {
				ClassRoomApplication.getInstance().getApplicationContext()
						.unbindService(mServiceConnection);
			}
			// Detached after unbinding, then the binder is dropped, so later seek-bar progress
			// changes skip their work.
			mMP3ServiceBinder
					.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
			mMP3ServiceBinder = null;
		}
	}
	
	
}
