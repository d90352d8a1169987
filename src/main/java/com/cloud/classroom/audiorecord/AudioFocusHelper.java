package com.cloud.classroom.audiorecord;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus for AudioService. getAudioFocus() is 0 when focus is lost (playback pauses), 1 when
 * it is lost for a while but playback may go on quietly (duck), 2 when the service holds it.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	/** What AudioService does when the focus changes. */
	public interface MusicFocusable {
		void onGainedAudioFocus();

		void onLostAudioFocus();
	}

	public static final int NO_FOCUS_NO_DUCK = 0;
	public static final int NO_FOCUS_CAN_DUCK = 1;
	public static final int FOCUSED = 2;

	private final AudioManager mAudioManager;
	private final MusicFocusable mFocusable;
	private int mAudioFocus = NO_FOCUS_NO_DUCK;

	public AudioFocusHelper(Context context, MusicFocusable focusable) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mFocusable = focusable;
	}

	public int getAudioFocus() {
		return mAudioFocus;
	}

	public boolean tryToGetAudioFocus() {
		if (mAudioFocus != FOCUSED && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager
				.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
			mAudioFocus = FOCUSED;
		}
		return mAudioFocus == FOCUSED;
	}

	public boolean giveUpAudioFocus() {
		if (mAudioFocus == FOCUSED && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager
				.abandonAudioFocus(this)) {
			mAudioFocus = NO_FOCUS_NO_DUCK;
		}
		return mAudioFocus == NO_FOCUS_NO_DUCK;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			mAudioFocus = FOCUSED;
			mFocusable.onGainedAudioFocus();
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			mAudioFocus = NO_FOCUS_NO_DUCK;
			mFocusable.onLostAudioFocus();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			mAudioFocus = NO_FOCUS_CAN_DUCK;
			mFocusable.onLostAudioFocus();
			break;
		default:
			break;
		}
	}
}
