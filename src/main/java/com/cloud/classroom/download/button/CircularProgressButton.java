package com.cloud.classroom.download.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The buy/download/open button of the product detail screens. Progress 0 shows the idle text
 * (setIdleText: "购买", "下载", "暂停", "打开", …); 1 to 99 shows the percentage of a running
 * download; 100 and -1 show no text.
 */
public class CircularProgressButton extends Button {

	private CharSequence idleText = "";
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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if (progress == 0) {
			setText(idleText);
		} else if (progress == -1 || progress >= 100) {
			setText("");
		} else {
			setText(progress + "%");
		}
	}
}
