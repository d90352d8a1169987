/*
 * Shows a progress dialog built from dialog_progress_common, with one message line, sized to part
 * of the screen width and centred. The message is copied into its TextView only in onCreate. So
 * setMessage must be called before the dialog is first shown; a later call changes the field but
 * not the visible text.
 */
package com.cloud.classroom.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class ProgressCommonDialog extends Dialog {

	private Context context = null;
	private String message;
	 private TextView messageTv;

	public ProgressCommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	public ProgressCommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ProgressCommonDialog(Context context) {
		super(context);
		this.context = context;
	}

	/*没有返回值*/
	public void setDialogAttributes() {
		 Window dialogWindow = getWindow();
		 WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		        DisplayMetrics d = new DisplayMetrics();
		        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.65); 
		        dialogWindow.setAttributes(lp); /*设置属性 */
		        dialogWindow.setGravity(Gravity.CENTER); /*对话框对齐方式 居中*/
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress_common);
		// Replaces the theme's window background with an empty BitmapDrawable, so the layout's own
		// background is what shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable()); 
			messageTv = (TextView) findViewById(R.id.progress_dialog_msg);
			messageTv.setText(CommonUtils.nullToString(message));
		setDialogAttributes();
	}

	public void setMessage(String  message){
		this.message=message;
	}
	
	public void show() {
		super.show();
	}
}
