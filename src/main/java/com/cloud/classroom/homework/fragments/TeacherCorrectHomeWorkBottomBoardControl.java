/*
 * Drives a bottom grading panel: it binds a score box and two buttons inside a given view and
 * forwards the typed text to the teacher fragment listener. The constructor loads both slide
 * animations and calls onCreateView on the panel, so the button and text fields are set right
 * after construction. show and hide animate that same view. The end of the hide animation sets the
 * view GONE and reports style 1 to BottomBoardControlListener.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.melvoza.phone.R;

public class TeacherCorrectHomeWorkBottomBoardControl implements
		Animation.AnimationListener {
	private View teacherCorrectHomeWorkBoard;
	private Animation animationIn;
	private Animation animationOut;
	private Activity activity;
	private BottomBoardControlListener listener;
	private TeacherHomeWorkFragment.OnTeacherFragmentListener onTeacherFragmentListener;
	private Button mPassButton;
	private Button mDingButton;
	private EditText editText;
	public interface BottomBoardControlListener{
		public void onHide(int style);
	}
	public void setListener(BottomBoardControlListener listener) {
		this.listener = listener;
	}
	/**
	 * Sets only the hint, which shows while the box is empty; setStudentScore sets the text
	 * itself.
	 */
	public void setHomeWorkScore(String score){
		editText.setHint(score);
	}
	public void onCreateView(View view) {
		mPassButton = (Button) view.findViewById(R.id.homework_teacher_pass);
		mDingButton = (Button) view.findViewById(R.id.homework_teacher_ding);
		editText = (EditText) view.findViewById(R.id.replay_content);
		mPassButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pass button replaces empty or blank input with "已阅" before forwarding, so
				// pass always sends a non-empty comment. The other button sends the trimmed text
				// as it is, possibly empty.
				String sore = editText.getText().toString().trim();
				if(TextUtils.isEmpty(sore.trim())){
					sore = "已阅";
				}
				if(onTeacherFragmentListener!=null){
					// The first and third arguments are always "" and null here.
					onTeacherFragmentListener.onTeacherPassHomeWork("", sore, null);
				}
			}
		});
		mDingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sore = editText.getText().toString().trim();
				if(onTeacherFragmentListener!=null){
					onTeacherFragmentListener.onTeacherCorrectingHomeWork("", sore, null);
				}
			}
		});
	}
	public TeacherCorrectHomeWorkBottomBoardControl(Activity activity,View teacherCorrectHomeWorkBoard,TeacherHomeWorkFragment.OnTeacherFragmentListener onTeacherFragmentListener) {
		this.activity = activity;
		this.teacherCorrectHomeWorkBoard = teacherCorrectHomeWorkBoard;
		this.onTeacherFragmentListener = onTeacherFragmentListener;
		animationIn = AnimationUtils.loadAnimation(activity,
				R.anim.homework_play_audio_down_in);
		animationOut = AnimationUtils.loadAnimation(activity,
				R.anim.homework_play_audio_down_out);
		onCreateView(teacherCorrectHomeWorkBoard);
	}
	public void setStudentScore(String score){
		editText.setText(score);
	}
	public void show() {
		teacherCorrectHomeWorkBoard.startAnimation(animationIn);
		teacherCorrectHomeWorkBoard.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// Does nothing unless the panel is visible. The listener is attached only to animationOut,
		// so onAnimationEnd runs after a hide and never after show.
		if (teacherCorrectHomeWorkBoard.getVisibility() == View.VISIBLE) {
			teacherCorrectHomeWorkBoard.startAnimation(animationOut);
			animationOut.setAnimationListener(this);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		teacherCorrectHomeWorkBoard.setVisibility(View.GONE);
		if (listener != null) {
			listener.onHide(1);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
