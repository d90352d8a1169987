package com.cloud.classroom.download.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The buy/download/open button of the product detail screens. Progress 0 shows the idle text
 * (setIdleText: "购买", "下载", "暂停", "打开", …); 1 to 99 shows the percentage of a running
 * download; 100 shows the complete text; -1 the error text.
 */
public class CircularProgressButton extends Button {

	private CharSequence idleText = "";
	private CharSequence completeText = "";
	private CharSequence errorText = "";
	private int progress;

	public CircularProgressButton(Context context) {
		super(context);
	}

	public CircularProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		idleText = getText();
	}

	public void setIdleText(CharSequence idleText) {
		this.idleText = idleText;
		if (progress == 0) {
			setText(idleText);
		}
	}

	public void setCompleteText(CharSequence completeText) {
		this.completeText = completeText;
	}

	public void setErrorText(CharSequence errorText) {
		this.errorText = errorText;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if (progress == 0) {
			setText(idleText);
		} else if (progress == -1) {
			setText(errorText);
		} else if (progress >= 100) {
			setText(completeText);
		} else {
			setText(progress + "%");
		}
	}
}
