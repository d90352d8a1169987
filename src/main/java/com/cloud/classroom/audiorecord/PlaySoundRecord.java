/*
 * initPlay releases any earlier player, builds a new MediaPlayer for the current path and prepares
 * it asynchronously; onPrepared then starts it. play and pause only move between the playing and
 * paused states. stop, completion and errors all release the player and return to state 0. Each
 * change is reported to the listener, when one is set, after the state field is updated.
 */
package com.cloud.classroom.audiorecord;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one recording (a local path or a url) with MediaPlayer and reports its progress to a
 * RecordPlayListener. getState(): 0 stopped, 1 preparing, 2 playing, 3 paused.
 */
public class PlaySoundRecord implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnSeekCompleteListener {

	public interface RecordPlayListener {
		public void onStartPrepared(String recordPath);

		public void onPrepared(String recordPath, int duration, int currentduration);

		public void onCompletion(String recordPath);

		public void onSeekComplete(String recordPath);

		public void onMediaStop(String recordPath);

		public void onMediaPlay(String recordPath);

		public void onMediaPause(String recordPath);

		public void onError(String recordPath, String msg);
	}

	private final Context context;
	private MediaPlayer mediaPlayer;
	private RecordPlayListener listener;
	/**
	 * A new path takes effect at the next initPlay; the callbacks report whatever this field holds
	 * when they fire.
	 */
	private String recordPath = "";
	private int state = 0;

	public PlaySoundRecord(Context context) {
		this.context = context;
	}

	public void setListener(RecordPlayListener listener) {
		this.listener = listener;
	}

	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	public String getRecordPath() {
		return recordPath;
	}

	public int getState() {
		return state;
	}

	/** Starts loading the recording from the beginning; it plays once prepared. */
	public void initPlay() {
		// Releasing first means a second initPlay drops the earlier player instead of leaving two
		// running.
		release();
		state = 1;
		if (listener != null) {
			listener.onStartPrepared(recordPath);
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setDataSource(recordPath);
			// prepareAsync returns at once and playback begins in onPrepared. Until then state
			// stays 1, so seekTo does nothing and getDuration and getCurrentduration return 0.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// A bad data source throws here; the half-built player is released and state goes back
			// to 0 before the error is reported.
			e.printStackTrace();
			release();
			if (listener != null) {
				listener.onError(recordPath, "无法播放该音频");
			}
		}
	}

	/** Resumes a paused recording. */
	public void play() {
		if (mediaPlayer != null && state == 3) {
			mediaPlayer.start();
			state = 2;
			if (listener != null) {
				listener.onMediaPlay(recordPath);
			}
		}
	}

	public void pause() {
		if (mediaPlayer != null && state == 2) {
			mediaPlayer.pause();
			state = 3;
			if (listener != null) {
				listener.onMediaPause(recordPath);
			}
		}
	}

	public void stop() {
		// onMediaStop is sent only when a player existed, so a second stop reports nothing.
		boolean wasActive = mediaPlayer != null;
		release();
		if (wasActive && listener != null) {
			listener.onMediaStop(recordPath);
		}
	}

	public void seekTo(int msec) {
		// Seeking is allowed only while playing or paused, when the player is prepared; the
		// listener hears about it in onSeekComplete.
		if (mediaPlayer != null && (state == 2 || state == 3)) {
			mediaPlayer.seekTo(msec);
		}
	}

	public int getDuration() {
		if (mediaPlayer != null && (state == 2 || state == 3)) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	public int getCurrentduration() {
		if (mediaPlayer != null && (state == 2 || state == 3)) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	private void release() {
		if (mediaPlayer != null) {
			try {
				// MediaPlayer.stop throws IllegalStateException in states such as idle or error,
				// so it is caught and release still runs.
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		state = 0;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		state = 2;
		if (listener != null) {
			listener.onPrepared(recordPath, mp.getDuration(), mp.getCurrentPosition());
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		release();
		if (listener != null) {
			listener.onCompletion(recordPath);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		release();
		if (listener != null) {
			listener.onError(recordPath, "播放出错(" + what + ")");
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (listener != null) {
			listener.onSeekComplete(recordPath);
		}
	}
}
