/*
 * Shows an upgrade prompt with a title, a message and one or two buttons, and tells a listener
 * whether confirm or cancel was pressed. The setters only store text in fields, and onCreate reads
 * them once. They must be called before the dialog is first shown; later calls do not change the
 * visible text. Whether a cancel text was set picks between the one-button and two-button layouts.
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

/**
 * 升级应用的对话框的视图
 */
public class UpgradeAppDialog extends AlertDialog {

	public UpgradeAppDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UpgradeAppDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}


	private Context context;
	// 弹出窗口标题
	private TextView titleTv = null;
	// 弹出窗口信息
	private TextView messageTv = null;

	// 确定执行事件
	private Button Ok = null;

	// 取消执行事件
	private Button Cancle = null;
	// 弹出窗口标题
	private String title = "提示";
	// 弹出窗口信息
	private String message = "";
	// 确定按钮文字
	private String okText = "";
	// 取消按钮文字
	private String cancleText = "";

	private LinearLayout container1 = null;
	private LinearLayout container2 = null;

	private OnUpgradeAppDialog listener;

	/**
	 * 自定义回调事件接口
	 */
	public interface OnUpgradeAppDialog {
		/**
		 * ok is true for the confirm button and false for cancel; the dialog has already been
		 * dismissed when this runs.
		 */
		void OnClick(boolean ok, UpgradeAppDialog dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_upgradeapp_common);
		messageTv = (TextView) findViewById(R.id.message);
		titleTv = (TextView) findViewById(R.id.title);
		// An empty BitmapDrawable draws nothing, so only the custom layout's own background shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		this.container1 = (LinearLayout) findViewById(R.id.container1);
		this.container2 = (LinearLayout) findViewById(R.id.container2);
		messageTv.setText(message);
		titleTv.setText(title);
		// With no cancel text the single-button container is shown; otherwise the two-button one,
		// and Ok points at the confirm button of whichever is visible.
		if (cancleText.equals("")) {
			this.container2.setVisibility(View.VISIBLE);
			this.container1.setVisibility(View.GONE);
			Ok = (Button) findViewById(R.id.alert_view_ok2);
		} else {
			this.container2.setVisibility(View.GONE);
			this.container1.setVisibility(View.VISIBLE);
			Ok = (Button) findViewById(R.id.alert_view_ok1);
			Cancle = (Button) findViewById(R.id.alert_view_cancel);
			Cancle.setText(cancleText);
			Cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.OnClick(false, UpgradeAppDialog.this);
					}
				}
			});
		}
		Ok.setText(okText);
		Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.OnClick(true, UpgradeAppDialog.this);
				}
			}
		});
		setDialogAttributes();
	}
	
	public void setCancletext(String cancletext) {
		cancleText = cancletext;
	}

	public void setDialogAttributes() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		new DisplayMetrics();
		// Width is 65% of the screen width, truncated, for example 702 pixels on a 1080-pixel
		// screen; height follows the content.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.65);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
	}

	public void setMsg(String msg) {
		message = msg;
	}

	public void setOkButtonText(String oktext) {
		okText = oktext;
	}

	/**
	 * Taking a String, this is chosen over the dialog's own setTitle and only stores the text that
	 * onCreate puts into the title view.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setListener(OnUpgradeAppDialog listener) {
		this.listener = listener;
	}

}
