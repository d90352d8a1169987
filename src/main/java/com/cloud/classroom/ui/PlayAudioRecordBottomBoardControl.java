/*
 * Drives a bottom board that plays one audio file at a time, with a play/pause button, a seek bar
 * scaled to 0–1000, current and total time labels and a close button. onCreateView must be called
 * with the host view first, because the other methods use the views it looks up. Playback goes
 * through a PlaySoundRecord created on the first play click. Its callbacks, plus a Handler tick
 * (message 0, repeated every 300 ms while the player reports state 2), keep the bar and labels in
 * step. Closing stops the player, slides the board out and then calls the listener with
 * onHide(-1).
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.classroom.audiorecord.PlaySoundRecord;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.homework.fragments.TeacherCorrectHomeWorkBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class PlayAudioRecordBottomBoardControl implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Handler.Callback, PlaySoundRecord.RecordPlayListener, Animation.AnimationListener {


    private SeekBar mAudioSeek;
    private TextView mAudioCurrentTime;
    private TextView mAudioDurationTime;
    private ImageView mAudioPlay;
    private View playAudioBottomBoard;
    private String mAudioFileUrl = "";
    private ImageView mClose;
    private PlaySoundRecord mPlayRecord;
    /**
     * True while the user holds the seek bar thumb; setProgress returns early then, so ticks and
     * progress updates don't move the thumb under the finger.
     */
    private boolean mDragging = false;
    /**
     * Callbacks run on the thread that creates this object. Message 0 is the progress tick;
     * message 1 rebuilds the player and presses play.
     */
    private Handler mUpdateHandler = new Handler(this);
    private Activity activity;
    private Animation animationIn;
    private Animation animationOut;
    private TeacherCorrectHomeWorkBottomBoardControl. BottomBoardControlListener listener;

    public void setListener(TeacherCorrectHomeWorkBottomBoardControl. BottomBoardControlListener listener) {
        this.listener = listener;
    }

    public PlayAudioRecordBottomBoardControl(Activity activity) {
        this.activity = activity;
        animationIn = AnimationUtils.loadAnimation(activity, R.anim.homework_play_audio_down_in);
        animationOut = AnimationUtils.loadAnimation(activity, R.anim.homework_play_audio_down_out);
    }
    /**
     * Null or empty paths are ignored, and the board slides in only when it is hidden. A running
     * player is stopped but kept. The path is stored before the simulated play click because
     * onClick reads mAudioFileUrl. Which branch that click takes depends on the stopped player's
     * state; state 0 reloads the player with the new path.
     */
    public void startAudioFileUrl(String mAudioFileUrl) {
        if (!TextUtils.isEmpty(mAudioFileUrl)) {
            if (playAudioBottomBoard.getVisibility() == View.GONE) {
                playAudioBottomBoard.startAnimation(animationIn);
                playAudioBottomBoard.setVisibility(View.VISIBLE);
            }
            if (mPlayRecord != null && mPlayRecord.getState() != 0) {
                mPlayRecord.stop();
            }
            resetAudioViews();
            this.mAudioFileUrl = mAudioFileUrl;
            mAudioPlay.performClick();
        }
    }
    /**
     * Unlike the close button, this leaves the board visible and the views unchanged; the next
     * play click creates a new player.
     */
    public void stopPlayAudio() {
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
        }
    }
    public void resetAudioViews() {
        mAudioPlay.setImageResource(R.drawable.homework_audio_play);
        mAudioSeek.setProgress(0);
        mAudioCurrentTime.setText("00:00");
        mAudioDurationTime.setText("00:00");
    }
    /**
     * Changes visibility at once, without the slide animations used by startAudioFileUrl and the
     * close button.
     */
    public void setPlayAudioBottomBoardVisible(boolean visible) {
        if (visible){
            playAudioBottomBoard.setVisibility(View.VISIBLE);
        }
        else{
            playAudioBottomBoard.setVisibility(View.GONE);
        }
    }
    public void onCreateView(View view){

        playAudioBottomBoard= view.findViewById(R.id.playAudio_bottom_board);
        mClose = (ImageView) view.findViewById(R.id.homework_audio_close);
        mAudioSeek = (SeekBar) view.findViewById(R.id.homework_audio_seekbar);
        // Progress is kept in thousandths of the duration, which both onProgressChanged and
        // setProgress assume.
        mAudioSeek.setMax(1000);
        mAudioCurrentTime = (TextView) view.findViewById(R.id.audio_current_time);
        mAudioDurationTime = (TextView) view.findViewById(R.id.audio_duration_time);
        mAudioCurrentTime.setVisibility(View.GONE);
        mAudioDurationTime.setVisibility(View.GONE);
        mAudioPlay = (ImageView) view.findViewById(R.id.homework_audio_play);

        mClose.setOnClickListener(this);
        mAudioPlay.setOnClickListener(this);
        mAudioSeek.setOnSeekBarChangeListener(this);
        // Enabled only in onPrepared, so the bar can't be dragged before the player has a
        // duration.
        mAudioSeek.setEnabled(false);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_audio_play:
                // Sends a pause action to a service in this app's package before any play or pause
                // handling.
                activity.startService(new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone"));
                // Branches on the player state. With no player, one is created and prepared. State
                // 2 pauses and stops ticks, state 3 resumes and restarts ticks, and state 0
                // reloads the stored path. Any other state leaves the click without effect.
                if (mPlayRecord == null) {
                    mPlayRecord = new PlaySoundRecord(activity);
                    mPlayRecord.setListener(this);
                    mPlayRecord.setRecordPath(mAudioFileUrl);
                    mPlayRecord.initPlay();
                    mUpdateHandler.sendEmptyMessage(0);

                } else if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                    mAudioPlay.setImageResource(R.drawable.homework_audio_play);
                    mPlayRecord.pause();
                    mUpdateHandler.removeMessages(0);
                } else if (mPlayRecord != null && mPlayRecord.getState() == 3) {
                    mAudioPlay.setImageResource(R.drawable.homework_audio_pause);
                    mPlayRecord.play();
                    mUpdateHandler.sendEmptyMessage(0);
                } else if (mPlayRecord != null && mPlayRecord.getState() == 0) {
                    mAudioPlay.setImageResource(R.drawable.homework_audio_play);
                    mPlayRecord.setRecordPath(mAudioFileUrl);
                    mPlayRecord.initPlay();
                    mUpdateHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.homework_audio_close:
                if (mPlayRecord != null) {
                    mPlayRecord.stop();
                    mPlayRecord = null;
                }
                resetAudioViews();
                // The board is hidden in onAnimationEnd rather than here, so it stays visible
                // while sliding out. The listener is attached to the animation just started, which
                // plays on later frames.
                playAudioBottomBoard.startAnimation(animationOut);
                animationOut.setAnimationListener(this);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (mPlayRecord != null) {
                long duration = mPlayRecord.getDuration();
                // Maps the thumb position back to player time: progress 250 with duration 80000
                // gives 250 * 80000 / 1000 = 20000. The product is a long, so large durations
                // don't overflow before the division.
                long newposition = (progress * duration) / 1000L;
                mPlayRecord.seekTo((int) newposition);

            }
            // While a drag is in progress this returns at once; the labels catch up when ticks
            // resume in onStopTrackingTouch.
            setProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops ticks so they don't move the thumb under the finger. setProgress also returns
        // early while dragging. Ticks restart when the touch ends.
        mUpdateHandler.removeMessages(0);
        mDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        // Removing before sending leaves exactly one pending tick, so repeated touches don't start
        // parallel tick chains.
        mUpdateHandler.removeMessages(0);
        mUpdateHandler.sendEmptyMessage(0);
    }

    /**
     * Returns 0 without touching the views when there is no player or a drag is in progress;
     * otherwise it returns the current position.
     */
    private int setProgress() {
        int position = 0;
        if (mPlayRecord == null || mDragging) {
            return position;
        }
        int current = mPlayRecord.getCurrentduration();
        int duration = mPlayRecord.getDuration();
        if (mAudioSeek != null && duration > 0) {
            // Inverse of the seek mapping: current 20000 of duration 80000 gives 1000 * 0.25 =
            // 250. The duration check skips the division while the length is not yet known.
            double pos = 1000 * (current * 1.0f / duration);
            mAudioSeek.setProgress((int) pos);
        }
        mAudioPlay.setImageResource(R.drawable.homework_audio_pause);
        mAudioCurrentTime.setText(CommonUtils.stringFormatterTime(current));
        mAudioDurationTime.setText(CommonUtils.stringFormatterTime(duration));
        return current;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Builds a fresh player for the stored path and goes through the play click; because
        // mPlayRecord is then non-null, the click takes the branch for that player's state.
        if (msg.what == 1) {
            mPlayRecord = new PlaySoundRecord(activity);
            mPlayRecord.setListener(this);
            mPlayRecord.setRecordPath(mAudioFileUrl);
            mAudioPlay.performClick();
        }
        if (msg.what == 0) {
            // The tick reschedules itself only while the player is in state 2, so pausing,
            // stopping or completion ends the loop without an explicit removal.
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                setProgress();
                mUpdateHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
        return false;
    }

    /**
     * For the host's teardown. Pending ticks are cleared before the player is stopped, so no
     * queued tick runs against a released player.
     */
    public void onDestroy() {
        mUpdateHandler.removeMessages(0);
        if (mPlayRecord != null) {
            mPlayRecord.stop();
            mPlayRecord = null;
        }
    }

    @Override
    public void onCompletion(String mRecordPath) {
        // Resets the position display but keeps the duration label. The player object is kept, so
        // the next click goes by its state.
        mAudioPlay.setImageResource(R.drawable.homework_audio_play);
        mAudioSeek.setProgress(0);
        mAudioCurrentTime.setText("00:00");
    }

    @Override
    public void onStartPrepared(String mRecordPath) {
        mAudioCurrentTime.setVisibility(View.VISIBLE);
        mAudioDurationTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(String mRecordPath, int duration, int currentduration) {
        mAudioPlay.setImageResource(R.drawable.homework_audio_pause);
        mUpdateHandler.sendEmptyMessage(0);
        // The bar has been disabled since onCreateView and becomes draggable here, at the point
        // where the player is ready and ticks start.
        mAudioSeek.setEnabled(true);
    }

    @Override
    public void onSeekComplete(String mRecordPath) {
        // A tick 300 ms after a seek refreshes the bar; it continues only if the player is in
        // state 2.
        mUpdateHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onMediaPause(String mRecordPath) {

    }

    @Override
    public void onMediaPlay(String mRecordPath) {

    }

    @Override
    public void onError(String mRecordPath, String msg) {
        // Restores the play icon so the user can try again; the player object is kept.
        mAudioPlay.setImageResource(R.drawable.homework_audio_play);
        CommonUtils.showShortToast(activity, msg);
    }

    @Override
    public void onMediaStop(String mRecordPath) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only animationOut gets this listener. Setting the board to GONE here makes the next
        // startAudioFileUrl animate it in again.
        playAudioBottomBoard.setVisibility(View.GONE);
        if (listener!=null){
            listener.onHide(-1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    public interface OnAttachAudioClickListener {
        public void onAttachAucio(AttachBean attachBean);
    }
}
