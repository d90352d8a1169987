/*
 * Plays chapter audio in an Android service with a single MediaPlayer. It loads the chapter at
 * mRequestPlayPos in a chapter play list, using the local file path when one is set and the URL
 * otherwise. Commands arrive as start intents carrying the ACTION_* strings, as calls on the
 * MusicPlaybackLocalBinder returned by onBind, or as ACTION_BUTTON broadcasts from notification
 * buttons; play, pause, stop, previous and next all go through the process*Request methods. Those
 * methods move mState between Stopped, Preparing, Playing and Paused, tell every registered
 * OnPlaybackStateChangeListener, and repost the ongoing notification. A Handler reposts a progress
 * message every 800 ms while Playing, and AudioFocusHelper callbacks pause the player or lower its
 * volume.
 */
package com.cloud.classroom.audiorecord;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cloud.classroom.activity.product.ProductLocalSoundBookDetailActivity;
import com.cloud.classroom.activity.product.ProductSoundBookDetailActivity;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as the prepared, completion and error listener of the player it creates, and as the
 * MusicFocusable passed to AudioFocusHelper.
 */
public class AudioService extends Service implements
		OnCompletionListener, OnPreparedListener, OnErrorListener,
		AudioFocusHelper.MusicFocusable {

	final static String TAG = AudioService.class.getSimpleName();
	/**
	 * Acquired in playSong only when the source is a URL, and released in relaxResources, so
	 * pausing or stopping drops it.
	 */
	private WifiLock mWifiLock;//wifi锁
	//播放动作状态
	public class State {
		/**
		 * Values stored in mState and returned by getCurrentPlayMP3FileState; Preparing covers the
		 * time between prepareAsync and onPrepared.
		 */
		public static final int Stopped = 0;
		public static final int Preparing = 1;
		public static final int Playing = 2;
		public static final int Paused = 3;
	}
	//播放模式
	public class PlayMode{
		/**
		 * changePlayMode flips between these two values with (mode+1)%2. 0 makes the player loop
		 * the current chapter; 1 moves to the next chapter after completion.
		 */
		public static final int REPEAT_SINGLE = 0;
		public static final int REPEAT = 1;
	}
	
	
	//播放动作
	public static final String ACTION_PLAY = "com.cloud.classroom.audiorecord.action.PLAY";
	/**
	 * Read by onStartCommand; PREVIOUS and NEXT are ignored while mHasPlayList is false.
	 */
	public static final String ACTION_PAUSE = "com.cloud.classroom.audiorecord.action.PAUSE";
	public static final String ACTION_STOP = "com.cloud.classroom.audiorecord.action.STOP";
	public static final String ACTION_PREVIOUS = "com.cloud.classroom.audiorecord.action.PREVIOUS";
	public static final String ACTION_NEXT = "com.cloud.classroom.audiorecord.action.NEXT";
	
	/**
	 * Left and right volume used while focus allows ducking; configAndStartMediaPlayer restores
	 * 1.0 otherwise.
	 */
	private static final float DUCK_VOLUME = 0.1f;//躲避声量
	
	/**
	 * Each progress tick reports position and duration, then reposts itself 800 ms later only
	 * while mState is Playing, so the chain ends on its own once playback leaves Playing.
	 */
	public static final int MESSAGE_UPDATE_PLAYING_SONG_PROGRESS = 0X001;
	/**
	 * The removal runs when this message is handled, not when it is sent, so ticks queued after it
	 * survive. For example, relaxResources in playSong queues the removal before
	 * processPlayRequest queues a fresh tick.
	 */
	public static final int REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS = 0X002;
	
	/**
	 * Created during field initialisation, on the main thread, so handleMessage runs on the same
	 * thread as the lifecycle and MediaPlayer callbacks.
	 */
	private ServiceIncomingHandler mServiceHandler = new ServiceIncomingHandler(
			this);

	/**
	 * Static nested class that reaches the service through mService, which the constructor reads
	 * once from the weak reference.
	 */
	private static class ServiceIncomingHandler extends Handler{
		WeakReference<AudioService> mServiceWeakReference = null;
		AudioService mService = null;
		public ServiceIncomingHandler(AudioService service){
			mServiceWeakReference = new WeakReference<AudioService>(service);
			mService = mServiceWeakReference.get();
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MESSAGE_UPDATE_PLAYING_SONG_PROGRESS:
				LogUtil.v(TAG, "更新进度条消息");
				// In any other state nothing is reposted, and the progress loop stops.
				if(mService.mState == State.Playing){
					// Both values are milliseconds from the MediaPlayer; the URL comes from the
					// static shared bean, which this static class can read directly.
					int millisecond = mService.mMediaPlayer.getCurrentPosition();
					int totalsecond = mService.mMediaPlayer.getDuration();
					for (int i = 0; i < mService.mOnPlaybackStateChangeListeners.size(); i++) {
						mService.mOnPlaybackStateChangeListeners.get(i)
								.onPlayProgressUpdate(mMP3FileBean.getMp3PlayUrl(), millisecond, totalsecond);
					}
					
					// Starters elsewhere send a tick only when hasMessages reports none pending,
					// which keeps to one chain at a time.
					mService.mServiceHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS,
							800);
				}
				break;
			case REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS:
				LogUtil.v(TAG, "取消更新进度条消息");
				// Drops every pending tick, including ones already delayed by 800 ms.
				mService.mServiceHandler.removeMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * A resource id reused as the notification id; setUpAsForeground posts and clearNotification
	 * cancels under it, so each post replaces the previous notification.
	 */
	public static final int NOTIFICATION_ID = R.color.black;
	private NotificationManager notificationManager;

	
	/**
	 * Starts in list-advance mode; only changePlayMode changes this field.
	 */
	private int mPlayMode = PlayMode.REPEAT;
	
	/**
	 * Sets up the notification manager, a full-mode Wi-Fi lock, the focus helper and the button
	 * receiver; playSong creates the MediaPlayer later, when first needed.
	 */
	@Override
	public void onCreate() {
		Log.i(TAG, "debug: Creating AudioService");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

		mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
		
		initButtonReceiver();
	}

	/**
	 * Set by setCurrentPlayList when the list is non-empty, or by appendToCurrentPlayList once the
	 * list holds two entries. While false, previous and next are skipped and playSong stops
	 * instead of loading.
	 */
	private boolean mHasPlayList = false;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Requires an intent with an action, because the action string is dereferenced directly.
		String action = intent.getAction();
		MP3FileBean mMP3FileBeanTemp = null;
		if(intent.hasExtra("MP3FileBean")){
			mMP3FileBeanTemp = (MP3FileBean) intent.getSerializableExtra("MP3FileBean");
		}
		
		if (action.equals(ACTION_PLAY)) {
			if(mHasPlayList){
				if (mMP3FileBeanTemp != null) {// 新的音乐播放
					// getRequestPlayPos returns mPlayList.size() when no chapter's audio path
					// matches the URL. With 3 chapters and no match it returns 3, fails the check,
					// and nothing plays.
					int requestPos = getRequestPlayPos(mMP3FileBeanTemp);
					if (requestPos < mPlayList.size()) {
						mRequestPlayPos = requestPos;
						processPlayRequest(mMP3FileBeanTemp);
					}
				} else {// 音乐处于暂停或停止状态，重新播放此音乐
					// With no bean in the intent, replays the last requested chapter by
					// re-pointing the shared bean; -1 means no list has been set.
					if (mRequestPlayPos != -1) {
						TextBookChapterBean mTextBookChapterBean = mPlayList
								.get(mRequestPlayPos);
						mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
						processPlayRequest(mMP3FileBean);
					}
				}
			}else{
				processPlayRequest(mMP3FileBean);
			}
		} else if (action.equals(ACTION_PAUSE)) {
			LogUtil.v(TAG, "ACTION_PAUSE");
			processPauseRequest();
		} else if (action.equals(ACTION_STOP)) {
			LogUtil.v(TAG, "ACTION_STOP");
			processStopRequest();
		} else if (action.equals(ACTION_PREVIOUS)) {
			if(mHasPlayList)
				processPreviousRequest(true);
		} else if (action.equals(ACTION_NEXT)) {
			if(mHasPlayList)
				processNextRequest(true);
		}

		// Means we started the service, but don't want it to
		// restart in case it's killed.
		return START_NOT_STICKY;
	}
	
	/**
	 * Callers set mRequestPlayPos before calling; the argument is used only to compare chapter ids
	 * with the shared bean, while playback always uses the shared bean.
	 */
	private void processPlayRequest(MP3FileBean mMP3FileBeanTemp) {
		boolean playState = false;
		// actually play the song
		mAudioFocusHelper.tryToGetAudioFocus();

		// Rule: a call that is not Stopped, at the playing position and with the same chapter id keeps the current player
		// (Paused resumes, a looping one restarts). Every other case loads mRequestPlayPos afresh.
		if (mState != State.Stopped && mMP3FileBean == null) {
			// Copied before loading because processNextRequest computes the next index from
			// mPlayingSongPos.
			mPlayingSongPos = mRequestPlayPos;
			playState = playSong();
		} else if (mState != State.Stopped
				&& (mState == State.Stopped || (mRequestPlayPos == mPlayingSongPos && mMP3FileBean.getTextBookChapterBean()
						.getId().equals(
								mMP3FileBeanTemp.getTextBookChapterBean().getId())))) {
			// If we're already playing, just continue playing
			if (mState == State.Paused) {
				// Set before setUpAsForeground so the notification shows the pause icon.
				mState = State.Playing;
				setUpAsForeground(mMP3FileBean);
				configAndStartMediaPlayer();
			}else if(mMediaPlayer.isLooping()){
				mMediaPlayer.start();
			}
		} else { // Otherwise, start playing
			mPlayingSongPos = mRequestPlayPos;
			playState = playSong();
		}
		// True only when playSong started loading the chapter. The resume path leaves it false
		// because configAndStartMediaPlayer already notifies listeners.
		if (playState) {
			LogUtil.v(TAG, "音乐开始播放");
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i)
						.onMP3Played(mMP3FileBean, mMP3FileBean.getMp3PlayUrl());
			}
			
			if(!mServiceHandler.hasMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS))
				mServiceHandler.sendEmptyMessage(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
		}
	}
	
	private void processStopRequest() {
		processStopRequest(false);
	}
	
	/**
	 * Applies the current focus level. With no focus it pauses and sends onMP3Paused; otherwise it
	 * sets full or ducked volume, starts, marks Playing and sends onMP3Played. mMediaPlayer must
	 * exist.
	 */
	private void configAndStartMediaPlayer() {
		if (mAudioFocusHelper.getAudioFocus() == AudioFocusHelper.NO_FOCUS_NO_DUCK) {
			if (mMediaPlayer.isPlaying()) {
				LogUtil.v(TAG, "MediaPlayer暂停");
			}
			mMediaPlayer.pause();
			mState = State.Paused;
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i)
						.onMP3Paused(mMP3FileBean, mMP3FileBean.getMp3PlayUrl());
			}
			// Stops the progress loop through the queued removal message.
			mServiceHandler.sendEmptyMessage(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
		} else {
			if (mAudioFocusHelper.getAudioFocus() == AudioFocusHelper.NO_FOCUS_CAN_DUCK) {
				mMediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
			} else {
				mMediaPlayer.setVolume(1.0f, 1.0f);
			}

			if (!mMediaPlayer.isPlaying()) {
				LogUtil.v(TAG, "MediaPlayer播放");
			}
			mMediaPlayer.start();
			mState = State.Playing;
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i)
						.onMP3Played(mMP3FileBean, mMP3FileBean.getMp3PlayUrl());
			}
			
			if(!mServiceHandler.hasMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS))
				mServiceHandler.sendEmptyMessage(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
		}
	}

	/**
	 * Filled and emptied through the binder; each state change loops over it by index. onDestroy
	 * clears it and sets it to null.
	 */
	private ArrayList<OnPlaybackStateChangeListener> mOnPlaybackStateChangeListeners = new ArrayList<OnPlaybackStateChangeListener>();

	// 存储的播放列表
	private ArrayList<TextBookChapterBean> mPlayList = new ArrayList<TextBookChapterBean>();
	/**
	 * Index of the chapter loaded into the player; every stop resets it to 0.
	 */
	private int mPlayingSongPos = 0;
	/**
	 * Index to load next; -1 until a list exists.
	 */
	private int mRequestPlayPos = -1;

	// 当前播放音乐状态
	private int mState = State.Stopped;

	/**
	 * Created when first needed, reused with reset() between chapters, and set back to null only
	 * by relaxResources(true).
	 */
	private MediaPlayer mMediaPlayer = null;
	private AudioFocusHelper mAudioFocusHelper = null;

	/**
	 * Static, so the static handler reads it directly. Playback methods retarget it with
	 * setTextBookChapterBean rather than replacing it; it stays null until appendToCurrentPlayList
	 * first creates it.
	 */
	private static MP3FileBean mMP3FileBean = null;

	/**
	 * Points the shared bean at mPlayList[mRequestPlayPos] and starts asynchronous preparation;
	 * onPrepared completes the start. Returns false after a forced stop when no list exists or
	 * when setting up the source throws.
	 */
	private boolean playSong() {
		boolean playSongResult = true;
		TextBookChapterBean mTextBookChapterBean = mPlayList
				.get(mRequestPlayPos);
		mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
		// Marks Stopped and relaxes without releasing the player, so createMediaPlayerIfNeeded
		// resets and reuses it.
		mState = State.Stopped;
		relaxResources(false);
		try {
			if(mHasPlayList){
				createMediaPlayerIfNeeded();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// A non-empty local path takes precedence; otherwise the URL is parsed into a Uri
				// and opened with the application context.
				if(!mMP3FileBean.getResourceFilePath().equals("")){
					 mMediaPlayer.setDataSource(mMP3FileBean.getResourceFilePath());
				}else{
					Uri uri = Uri.parse(mMP3FileBean.getMp3PlayUrl());
					mMediaPlayer.setDataSource(getApplicationContext(), uri);
				}
				
				// Preparing is set before the notification is built, so neither the play nor the
				// pause icon is applied to it.
				mState = State.Preparing;
				setUpAsForeground(mMP3FileBean);
				mMediaPlayer.prepareAsync();
				// The Wi-Fi lock is taken only for URL sources, and only if it is not already
				// held.
				if (mMP3FileBean.getResourceFilePath().equals("") && !mWifiLock.isHeld())
					mWifiLock.acquire();
				for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
					mOnPlaybackStateChangeListeners.get(i).onPlayNewMP3(
							mMP3FileBean);
				}
			}else{
				playSongResult = false;
				// Forced because mState was just set to Stopped; a non-forced stop would skip the
				// onMP3Stopped callbacks.
				processStopRequest(true);
			}
		} catch (Exception ex) {
			Log.e("MusicService", "IOException playing  mp3: "
					+ ex.getMessage());
			ex.printStackTrace();
			playSongResult = false;
			processStopRequest(true);
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i).onError(
						mMP3FileBean, mMP3FileBean.getMp3PlayUrl(),"播放失败");
			}
		}
		return playSongResult;
	}

	/**
	 * The partial wake lock keeps the CPU awake during playback with the screen off. An existing
	 * player is reset to idle so that setDataSource can be called again.
	 */
	private void createMediaPlayerIfNeeded() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
		} else {
			mMediaPlayer.reset();
		}
	}

	/**
	 * Acts only while Playing. relaxResources(false) keeps the player but drops progress ticks and
	 * the Wi-Fi lock, and the notification is reposted with the play icon because mState is
	 * already Paused.
	 */
	private void processPauseRequest() {
		if (mState == State.Playing) {// 音乐播放状态下点击暂停
			mState = State.Paused;
			mMediaPlayer.pause();
			relaxResources(false);
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i)
						.onMP3Paused(mMP3FileBean, mMP3FileBean.getMp3PlayUrl());
			}
			LogUtil.v(TAG, "MediaPlayer暂停");
			setUpAsForeground(mMP3FileBean);
		}
	}

	/**
	 * force lets callers send the stop callbacks even from Stopped. The player is released and
	 * focus is given up, so the next play loads from scratch.
	 */
	private void processStopRequest(boolean force) {
		if (mState == State.Preparing 
				|| mState == State.Playing 
				|| mState == State.Paused 
				|| force) {
			mState = State.Stopped;
			// After a stop, a next request computes from index 0: with 3 chapters, (0+1)%3 gives
			// index 1.
			mPlayingSongPos = 0;
			// let go of all resources...
			// stop and release the Media Player, if it's available
			relaxResources(true);
			mAudioFocusHelper.giveUpAudioFocus();
			
			if(!mServiceHandler.hasMessages(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS)){
				mServiceHandler.sendEmptyMessage(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
			}

			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i)
						.onMP3Stopped(mMP3FileBean, mMP3FileBean.getMp3PlayUrl());
			}
		}
	}

	/**
	 * Called on every drop in state. It always cancels progress ticks, calls stopForeground and
	 * releases a held Wi-Fi lock; it releases the player only when asked.
	 */
	private void relaxResources(boolean releaseMediaPlayer) {
		LogUtil.v(TAG, "释放音乐服务");
		mServiceHandler.sendEmptyMessage(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
		stopForeground(true);
		// stop and release the Media Player, if it's available
		if (releaseMediaPlayer && mMediaPlayer != null) {
			// Reset before release, then set to null so createMediaPlayerIfNeeded builds a new
			// player.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		// we can also release the Wifi lock, if we're holding it
		if (mWifiLock.isHeld())
			mWifiLock.release();
	}

	/**
	 * 前台通知播放
	 * 
	 * @param mMP3FileBean
	 */

	@SuppressLint("NewApi")
	private void setUpAsForeground(MP3FileBean mMP3FileBean) {
		// Rebuilds the custom view on each call from the bean's chapter name, product name and the
		// current mState, then posts it as ongoing under NOTIFICATION_ID.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this); 
		RemoteViews mRemoteViews = new RemoteViews(this.getPackageName(),
		com.melvoza.phone.R.layout.play_audio_notification_layout);
		mRemoteViews.setTextViewText(R.id.custom_song_chapter, mMP3FileBean.getTextBookChapterBean().getName());
		mRemoteViews.setTextViewText(R.id.custom_song_title, mMP3FileBean.getProductResourceBean().getProductName());
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD){
			//API 9及以下系统隐藏部分按钮
			mRemoteViews.setViewVisibility(R.id.custom_button_control, View.GONE);
		}else{
			//API 10及以上系统显示部分按钮
			mRemoteViews.setViewVisibility(R.id.custom_button_control, View.VISIBLE);
		}
		//图片显示
		mRemoteViews.setImageViewResource(R.id.song_icon,com.melvoza.phone.R.drawable.ic_launcher3);
		
		if(mState == State.Playing){
			mRemoteViews.setImageViewResource(R.id.btn_custom_play, com.melvoza.phone.R.drawable.btn_pause);
		}else if (mState == State.Paused){
			mRemoteViews.setImageViewResource(R.id.btn_custom_play, com.melvoza.phone.R.drawable.btn_play);
		}
		// One Intent is reused for all four buttons. Each PendingIntent takes its button id as
		// request code, so the four stay distinct and FLAG_UPDATE_CURRENT keeps each one's
		// ButtonId; with a shared request code, every button would carry the last id.
		Intent buttonIntent = new Intent(ACTION_BUTTON);
		/* 上一首按钮 */
		buttonIntent.putExtra(INTENT_BUTTONID_TAG,
				BUTTON_PREV_ID);
		/* 这里加了广播，所及INTENT的必须用getBroadcast方法 */
		PendingIntent intent_prev = PendingIntent.getBroadcast(this, BUTTON_PREV_ID,
				buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_prev);
		/* 播放/暂停按钮 */
		buttonIntent.putExtra(INTENT_BUTTONID_TAG,
				BUTTON_PALY_ID);
		PendingIntent intent_paly = PendingIntent.getBroadcast(this, BUTTON_PALY_ID, buttonIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);
		/* 下一首按钮 */
		buttonIntent.putExtra(INTENT_BUTTONID_TAG,
				BUTTON_NEXT_ID);
		PendingIntent intent_next = PendingIntent.getBroadcast(this, BUTTON_NEXT_ID,
				buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_next, intent_next);
		/* 详情按钮 */
		buttonIntent.putExtra(INTENT_BUTTONID_TAG,
				BUTTON_SONG_DETAIL_ID);
		PendingIntent intent_detail = PendingIntent.getBroadcast(this, BUTTON_SONG_DETAIL_ID,
				buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.song_icon, intent_detail);
		mBuilder.setContent(mRemoteViews);
		// The content intent comes from getDefalutIntent, which wraps an empty activity Intent.
		mBuilder.setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT)).setWhen(
				System.currentTimeMillis()).setTicker("正在播放").setPriority(
				Notification.PRIORITY_DEFAULT).setOngoing(true)
				.setSmallIcon(R.drawable.ic_launcher_notification);
		Notification notify = mBuilder.build();
		
		notify.flags = Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(
				NOTIFICATION_ID, notify);

	}

	/**
	 * Stops and releases everything, clears and nulls both lists, cancels the notification, and
	 * unregisters the receiver registered in onCreate.
	 */
	@Override
	public void onDestroy() {
		LogUtil.v(TAG, "onDestroy:AudioService");
		mState = State.Stopped;
		relaxResources(true);
		mAudioFocusHelper.giveUpAudioFocus();
		if((mState == State.Preparing 
				|| mState == State.Playing 
				|| mState == State.Paused)){
			processStopRequest();
		}

		mOnPlaybackStateChangeListeners.clear();
		mOnPlaybackStateChangeListeners = null;
		mPlayList.clear();
		mPlayList = null;
		clearNotification(this);
		if(bReceiver != null){
			unregisterReceiver(bReceiver);
		}
	}

	/**
	 * Logs the error kind, stops without force, then sends onError. Returning true marks the error
	 * as handled, so MediaPlayer does not call onCompletion afterwards.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			Log.e(TAG, "Error: MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK, extra=" + String.valueOf(extra));
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.e(TAG, "Error: MEDIA_ERROR_SERVER_DIED, extra=" + String.valueOf(extra));
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.e(TAG, "Error: MEDIA_ERROR_UNKNOWN, extra=" + String.valueOf(extra));
			break;
		case MediaPlayer.MEDIA_ERROR_IO:
		default:
			Log.e(TAG, "Error: what" + what + ", extra=" + extra);
			break;
		}
		// Make sure we stop playback before the attempt to recover MediaPlayer.
		// Stay in the Stopped state.
		processStopRequest(false);
		mServiceHandler.sendEmptyMessage(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
		for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
			mOnPlaybackStateChangeListeners.get(i).onError(
					mMP3FileBean, mMP3FileBean.getMp3PlayUrl(),"播放失败");
		}
		return true;
	}

	/**
	 * Reached after prepareAsync in playSong. Stores the duration in the shared bean, marks
	 * Playing and hands off to configAndStartMediaPlayer, which pauses instead when there is no
	 * focus.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.v(TAG, "MediaPlayer完成了准备");
		for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
			mOnPlaybackStateChangeListeners.get(i)
					.onPrepared(mMP3FileBean, mMP3FileBean.getMp3PlayUrl());
		}
		
        mState = State.Playing;
        mMP3FileBean.setDuration(mp.getDuration());
        configAndStartMediaPlayer();
		
		if(!mServiceHandler.hasMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS)){
			mServiceHandler.sendEmptyMessage(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
		}
	}

	/**
	 * A looping player does not complete, so this runs only for non-looping playback. It marks
	 * Stopped and requests the next chapter as an automatic step rather than a user one.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.v(TAG, "MediaPlayer完成了MP3的播放");
		mState = State.Stopped;
		for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
			mOnPlaybackStateChangeListeners.get(i)
					.onCompletion(mMP3FileBean, mMP3FileBean.getMp3PlayUrl());
		}
		processNextRequest(false);
	}

	/**
	 * Local binder returned by onBind; its methods run on the caller's thread and work directly on
	 * the service fields.
	 */
	public class MusicPlaybackLocalBinder extends Binder {
		public void registerOnPlaybackStateChangeListener(
				OnPlaybackStateChangeListener listener) {
			LogUtil.v(TAG, "registerOnPlaybackStateChangeListener"
					+ mOnPlaybackStateChangeListeners.size());
			mOnPlaybackStateChangeListeners.add(listener);
		}

		public void unregisterOnPlaybackStateChangeListener(
				OnPlaybackStateChangeListener listener) {
			LogUtil.v(TAG, "unregisterOnPlaybackStateChangeListener"
					+ mOnPlaybackStateChangeListeners.size());
			mOnPlaybackStateChangeListeners.remove(listener);
		}
		
		/**
		 * Position is in milliseconds; ignored while Stopped.
		 */
		public void seekToSpecifiedPosition(int milliSeconds) {
			if(mState != State.Stopped)
				mMediaPlayer.seekTo(milliSeconds);
		}

		/**
		 * Finds the chapter whose audio path equals the bean's URL and appends it if absent. It
		 * then plays that chapter when the shared bean is missing or points at a different URL; a
		 * matching URL leaves playback alone. Null input does nothing.
		 */
		public void appendToCurrentPlayList(MP3FileBean mMp3FileBean) {
			if (mMp3FileBean != null) {
				int i = 0;
				boolean existed = false;
				int mPlayingMP3Pos = 0;
				for (TextBookChapterBean mTextBookChapterBean : mPlayList) {
					if (mTextBookChapterBean.getPlayAudioPath().equals(mMp3FileBean.getMp3PlayUrl())) {
						existed = true;
						mPlayingMP3Pos = i;
						break;
					}
					i++;
				}
				// Set before any append, so for a new chapter it is 0 here; only the play branches
				// below set it to the appended index.
				mRequestPlayPos = mPlayingMP3Pos;
				if (!existed) {
					mPlayList.add(mMp3FileBean.getTextBookChapterBean());
					// The first append to an empty list gives size 1 and leaves the flag false; a
					// second entry turns on navigation.
					if (mPlayList.size() > 1)
						mHasPlayList = true;
					mPlayingMP3Pos = mPlayList.size() - 1;
				}

				// On first use, creates the shared bean from the chapter and the caller's product
				// resource.
				if (mMP3FileBean == null) {
					TextBookChapterBean mTextBookChapterBean = mPlayList.get(mPlayingMP3Pos);
					mMP3FileBean = new MP3FileBean(mTextBookChapterBean,mMp3FileBean.getProductResourceBean());
					mRequestPlayPos = mPlayingMP3Pos;
					mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
					processPlayRequest(mMP3FileBean);
				} else {
					if (!mMP3FileBean.getMp3PlayUrl().equals(mMp3FileBean.getMp3PlayUrl())) {
						// Both branches load the same chapter; when Playing, the player is first
						// stopped and released.
						if (mState == State.Playing) {
							processStopRequest();
							TextBookChapterBean mTextBookChapterBean = mPlayList
									.get(mPlayingMP3Pos);
							mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
							mRequestPlayPos = mPlayingMP3Pos;
							processPlayRequest(mMP3FileBean);
						} else {
							TextBookChapterBean mTextBookChapterBean = mPlayList
									.get(mPlayingMP3Pos);
							mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
							mRequestPlayPos = mPlayingMP3Pos;
							processPlayRequest(mMP3FileBean);
						}
					}
				}
			}
		}

		/**
		 * Puts mPlayList under the TextBookChapterPlayList key.
		 */
		public Bundle getPlayList() {
			Bundle bundle = new Bundle();
			bundle.putSerializable(TextBookChapterPlayList, mPlayList);
			return bundle;
		}

		/**
		 * Returns an empty bundle until the shared bean exists; otherwise it holds the play mode
		 * under playMode and the bean under MP3FileBean.
		 */
		public Bundle getCurrentPlayMP3FileBean() {
			Bundle bundle = new Bundle();
			if(mMP3FileBean != null){
				bundle.putInt("playMode", mPlayMode);
				bundle.putSerializable("MP3FileBean", mMP3FileBean);
			}
			return bundle;
		}

		/**
		 * Replaces the list contents. Stops playback when the new chapter's audio path differs
		 * from the shared bean's, resets navigation to index 0 (or -1 for an empty list), and
		 * plays the bean through appendToCurrentPlayList.
		 */
		public void setCurrentPlayList(
				ArrayList<TextBookChapterBean> playList, MP3FileBean mMp3FileBean) {
			mPlayList.clear();
			if(mMP3FileBean != null && !mMp3FileBean.getTextBookChapterBean().getPlayAudioPath().equals(mMP3FileBean
							.getTextBookChapterBean().getPlayAudioPath())){
				mMP3FileBean.setProductResourceBean(mMp3FileBean.getProductResourceBean());
				processStopRequest();
				for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
					// Passes the same mPlayList object that addAll fills a few lines below.
					mOnPlaybackStateChangeListeners.get(i).onChangePlayAudioList(mMp3FileBean, mPlayList);
				}
			}
			
			mHasPlayList = false;
			mRequestPlayPos = -1;
			mPlayList.addAll(playList);
			if (mPlayList != null && mPlayList.size() > 0) {
				mHasPlayList = true;
				mRequestPlayPos = 0;
			}
			appendToCurrentPlayList(mMp3FileBean);
		}

		public int getCurrentPlayMP3FileState() {
			return mState;
		}
		
		public int getCurrentPlayMode() {
			return mPlayMode;
		}
		
		/***
		 * 切换播放模式
		 * 
		 */
		public void changePlayMode() {
			// With two modes, (mode+1)%2 turns 1 into 0 and 0 into 1. Looping is applied at once
			// to an existing player.
			mPlayMode = (mPlayMode+1)%2;
			if (mMediaPlayer != null) {
				switch (mPlayMode) {
				case PlayMode.REPEAT_SINGLE:
					mMediaPlayer.setLooping(true);
					break;
				case PlayMode.REPEAT:
				default:
					mMediaPlayer.setLooping(false);
					break;
				}
			}
			
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i).onPlayModeChanged(mPlayMode);
			}
			
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private MusicPlaybackLocalBinder mBinder = new MusicPlaybackLocalBinder();

	/***
	 * Implementation of AudioFocusHelper.MusicFocusable
	 */
	@Override
	public void onGainedAudioFocus() {
		// Regaining focus matters only while Playing, where configAndStartMediaPlayer restores
		// full volume.
		Log.i(TAG, "gained audio focus.");
		if (mState == State.Playing)
			configAndStartMediaPlayer();
	}

	@Override
	public void onLostAudioFocus() {
		Log.i(TAG, "lost audio focus.");
		// Re-applies the focus level to a playing player, which pauses or ducks it.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
			configAndStartMediaPlayer();
	}

	/***
	 * 播放上一首
	 */
	private void processPreviousRequest(boolean userClick) {
		// Preparing is excluded, so requests made during preparation are ignored.
		if ((mState == State.Playing || mState == State.Paused || mState == State.Stopped)) {
			switch (mPlayMode) {
			case PlayMode.REPEAT_SINGLE:
			case PlayMode.REPEAT:
				if (userClick) {
					// A user press steps back one index and wraps below zero: with 4 chapters,
					// index 0 becomes 3. An automatic call sets looping instead and replays
					// mRequestPlayPos.
					mRequestPlayPos--;
					if(mRequestPlayPos < 0){
						mRequestPlayPos = mPlayList.size()-1;
					}
				} else {
					mMediaPlayer.setLooping(true);
				}
				break;
			default:
				break;
			}
			TextBookChapterBean mTextBookChapterBean = mPlayList.get(mRequestPlayPos);
			// This bean exists only for the chapter-id comparison in processPlayRequest.
			MP3FileBean mP3FileBean = new MP3FileBean(mTextBookChapterBean,mMP3FileBean.getProductResourceBean());
			processPlayRequest(mP3FileBean);
		}
	}

	/**
	 * Steps forward from mPlayingSongPos rather than from mRequestPlayPos.
	 */
	private void processNextRequest(boolean userClick) {
		if ((mState == State.Playing || mState == State.Paused || mState == State.Stopped)) {
			switch (mPlayMode) {
			case PlayMode.REPEAT_SINGLE:
				if (userClick) {
					// Example: playing index 2 of 3 chapters gives (2+1)%3 = 0, wrapping to the
					// first chapter.
					mRequestPlayPos = (mPlayingSongPos + 1) % mPlayList.size();
				} else {
					// An automatic step in single mode sets looping and leaves mRequestPlayPos
					// unchanged, so the same chapter is requested again.
					mMediaPlayer.setLooping(true);
				}
				break;
			case PlayMode.REPEAT:
				// List mode advances on both user and automatic steps.
				mRequestPlayPos = (mPlayingSongPos + 1) % mPlayList.size();
				break;
			}
			TextBookChapterBean mTextBookChapterBean = mPlayList.get(mRequestPlayPos);
			MP3FileBean mP3FileBean = new MP3FileBean(mTextBookChapterBean,mMP3FileBean.getProductResourceBean());
			processPlayRequest(mP3FileBean);
		}
	}

	/**
	 * Linear scan comparing each chapter's audio path with the bean's URL; returns
	 * mPlayList.size() when nothing matches.
	 */
	private int getRequestPlayPos(MP3FileBean mMP3FileBean) {
		int i = 0;
		for (TextBookChapterBean mTextBookChapterBean : mPlayList) {
			if (mTextBookChapterBean.getPlayAudioPath().equals(mMP3FileBean.getMp3PlayUrl())) {
				break;
			}
			i++;
		}
		return i;
	}

	/**
	 * Bundle keys used by getPlayList and by the extras of the detail button.
	 */
	public static final String TextBookChapterBean = "TextBookChapterBean";
	public static final String TextBookBean = "ProductResourceBean";
	public static final String TextBookChapterPlayList = "PlayList";
	/**
	 * Broadcast action sent by the notification buttons and received by the receiver registered in
	 * onCreate.
	 */
	public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";

	/**
	 * Values of the ButtonId extra, also used as PendingIntent request codes.
	 */
	public static final int BUTTON_PREV_ID = 1;//上一首
	public static final int BUTTON_PALY_ID = 2;//暂停/播放
	public static final int BUTTON_NEXT_ID = 3;//下一首
	public static final int BUTTON_SONG_DETAIL_ID = 4;//教材详情
	public static final int BUTTON_STOP_ID = 5;
	
	public static final String INTENT_BUTTONID_TAG = "ButtonId";

	/** 监听按钮点击广播的接收器 */
	public ButtonBroadcastReceiver bReceiver;

	/**
	 * Inner class, so it acts directly on this service's state.
	 */
	public class ButtonBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ACTION_BUTTON)) {
				// 通过传递过来的ID判断按钮点击
				int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
				switch (buttonId) {
				case BUTTON_PREV_ID:
					Log.d(TAG, "上一首");
					if(mHasPlayList)
						processPreviousRequest(true);
					break;
				case BUTTON_PALY_ID:
					String play_status = "";
					// Playing pauses. Paused resumes through processPlayRequest, which takes its
					// resume branch while mRequestPlayPos equals mPlayingSongPos. Any other state
					// only redraws the notification.
					if (mState == State.Playing) {
						processPauseRequest();
						play_status = "开始播放";
					} else if (mState == State.Paused) {
						processPlayRequest(mMP3FileBean);
						play_status = "已暂停";
					}
					Log.d(TAG, play_status);
					// Redrawn after the state change so the button shows the new icon.
					setUpAsForeground(mMP3FileBean);
					break;
				case BUTTON_NEXT_ID:
					Log.d(TAG, "下一首");
					if(mHasPlayList)
						processNextRequest(true);
					break;
						case BUTTON_SONG_DETAIL_ID:
						Log.d(TAG, "详情");
						Intent it = null;
						// The product's isLocal flag picks the local or online detail screen;
						// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
						// context.
						if(mMP3FileBean.getProductResourceBean().isLocal()){
							it = new Intent(getApplicationContext(), ProductLocalSoundBookDetailActivity.class);
						}else{
							it = new Intent(getApplicationContext(), ProductSoundBookDetailActivity.class);
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable(TextBookBean,
								mMP3FileBean.getProductResourceBean());
						bundle.putSerializable(TextBookChapterBean,
								mMP3FileBean.getTextBookChapterBean());
						bundle.putSerializable(TextBookChapterPlayList, mPlayList);
						it.putExtras(bundle);
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
					break;
				case BUTTON_STOP_ID:
					break;
				default:
					break;
				}
			}
		}

	}

	/***
	 * 创建一个独立的Notification样式的按钮广播，用来监听消息点击事件的(使用自定义视图需要手动创建一个广播)
	 */
	public void initButtonReceiver() {
		// Paired with unregisterReceiver in onDestroy.
		bReceiver = new ButtonBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_BUTTON);
		registerReceiver(bReceiver, intentFilter);
	}

	/**
	 * Activity PendingIntent with request code 1 around an empty Intent; the argument is passed
	 * straight through as the PendingIntent flags.
	 */
	public PendingIntent getDefalutIntent(int flags) {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
				new Intent(), flags);
		return pendingIntent;
	}

	/**
	 * Static, so it works with any Context; it cancels the notification posted under the shared
	 * id.
	 */
	public static void clearNotification(Context context) {
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(NOTIFICATION_ID);
	}

}
