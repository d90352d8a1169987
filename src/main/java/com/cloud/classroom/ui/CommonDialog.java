/*
 * Confirm dialog whose title, message and button texts are kept in fields by setters and copied
 * into the views in onCreate, which runs on the first show. Setters called after that do not
 * change what is displayed. An empty cancel text selects the single-button layout and any other
 * text the two-button layout. Each button dismisses the dialog and then reports isOk to the
 * listener.
 */
package com.cloud.classroom.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoza.phone.R;

public class CommonDialog extends AlertDialog {

	private TextView title = null;
	/**
	 * Public, but assigned only in onCreate, so it stays null until the dialog is first shown.
	 */
	public TextView message = null;
	private Context context;

	public CommonDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public CommonDialog(Context context,int theme) {
		super(context,theme);
		this.context  = context;
	}
	
	private Button Ok = null;
	private Button Cancle = null;
	
	private String Msg_title = "提示";
	private String Msg_message = "";

	private String ok_text = "";
	private String Cancle_text = "";
	
	
	private LinearLayout container1 = null;
	private LinearLayout container2 = null;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		
		
		message = (TextView)this.findViewById(R.id.message);
		title = (TextView)this.findViewById(R.id.title);
		// A BitmapDrawable with no bitmap draws nothing, replacing the window's default dialog
		// background.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		
		container1 = (LinearLayout)this.findViewById(R.id.container1);
		container2 = (LinearLayout)this.findViewById(R.id.container2);
		
		message.setText(Msg_message);
		title.setText(Msg_title);
		
		// Cancle_text starts as an empty string, so by default the single-button layout is chosen;
		// a null passed to setCancle_text would throw at this equals call.
		if(Cancle_text.equals("")){
			container2.setVisibility(View.VISIBLE);
			container1.setVisibility(View.GONE);
			Ok = (Button) findViewById(R.id.alert_view_ok2);
		}else{
			container2.setVisibility(View.GONE);
			container1.setVisibility(View.VISIBLE);
			Ok = (Button) findViewById(R.id.alert_view_ok1);
			Cancle = (Button) findViewById(R.id.alert_view_cancel);
			Cancle.setText(Cancle_text);
			Cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if(listener != null){
						listener.OnClick(false, CommonDialog.this);
					}
				}
			});
		}
		
	
		Ok.setText(ok_text);
		Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener != null){
					listener.OnClick(true,CommonDialog.this);
				}
			}
		});
		
		setDialogAttributes();
		
	}
	public void setCancle_text(String cancle_text) {
		Cancle_text = cancle_text;
	}
	
	/**
	 * Sets the window to 65% of the screen width, e.g. 702 px on a 1080 px wide screen, centered.
	 */
	public void setDialogAttributes(){
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics(); 
		double weight = 0.65;
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * weight);
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
	}
	
	public void setMsg(String msg) {
		Msg_message = msg;
	}

	public void setShowOkButtonText(String ok_text) {
		this.ok_text = ok_text;
	}

	/**
	 * Takes a String, so calls with a String pick this overload over Dialog.setTitle(CharSequence)
	 * and only store the text for onCreate instead of setting the window title.
	 */
	public void setTitle(String title) {
		Msg_title = title;
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	private OnCommonDialog listener;
	public interface OnCommonDialog{
		void OnClick(boolean isOk,CommonDialog dialog);
	}
	
	public void setListener(OnCommonDialog listener) {
		this.listener = listener;
	}
	
}
