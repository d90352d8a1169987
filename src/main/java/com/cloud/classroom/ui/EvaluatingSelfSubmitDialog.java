/*
 * Shows a centred confirm dialog for submitting a self-evaluation, with a message, a confirm
 * button and a cancel button whose texts come from the caller. Each setter stores its text and
 * also writes it into the view once onCreate has run, so the setters work before or after the
 * dialog is shown. Either button dismisses the dialog, then passes true for confirm or false for
 * cancel to the optional listener. The window width depends on the device type that
 * ClassRoomApplication reports.
 */
package com.cloud.classroom.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.application.ClassRoomApplication;
import com.melvoza.phone.R;

public class EvaluatingSelfSubmitDialog extends AlertDialog {

    public TextView message = null;
    private OnEvaluatingSelfSubmitDialog listener;
    private Button Ok = null;
    private Button Cancle = null;
    private String Msg_message = "";
    private String ok_text = "";
    private String Cancle_text = "";
    private LinearLayout container1 = null;
    private Context context;

    public EvaluatingSelfSubmitDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluating_self_submit_layout);
        message = (TextView) findViewById(R.id.message);
        container1 = (LinearLayout) findViewById(R.id.container1);
        // Applies any message stored by setMsg before the dialog was created.
        message.setText(Msg_message);
        container1.setVisibility(View.VISIBLE);

        Ok = (Button) findViewById(R.id.alert_view_ok1);
        Cancle = (Button) findViewById(R.id.alert_view_cancel);
        Cancle.setText(Cancle_text);
        Cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then reports false so the caller knows cancel was pressed.
                EvaluatingSelfSubmitDialog.this.dismiss();
                if (null != listener) {
                    listener.OnClick(false, EvaluatingSelfSubmitDialog.this);
                }
            }
        });

        Ok.setText(ok_text);
        Ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // true tells the listener that the confirm button was pressed.
                EvaluatingSelfSubmitDialog.this.dismiss();
                if (null != listener) {
                    listener.OnClick(true, EvaluatingSelfSubmitDialog.this);
                }
            }
        });
        setDialogAttributes();
    }

    public void setCancle_text(String cancle_text) {
        Cancle_text = cancle_text;
        // Cancle is null until onCreate runs, in which case the stored text is applied there
        // instead.
        if (null != Cancle) {
            Cancle.setText(Cancle_text);
        }
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
       
        // Devices reported as "xlarge" get 45% of the screen width and all others 70%: on a
        // 1080-pixel-wide screen that is 486 or 756 pixels.
        if(ClassRoomApplication.getInstance().getDeviceType().equals("xlarge")){
          	lp.width =(int) (dm.widthPixels * 0.45);
          }else{
          	lp.width =(int) (dm.widthPixels * 0.7);
          } 
        // Called from onCreate after setContentView, so the width applies to the created window.
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setMsg(String msg) {
        Msg_message = msg;
        // message is null before onCreate, in which case onCreate picks up the stored text.
        if (null != message) {
            message.setText(Msg_message);
        }
    }

    public void setShowOkButtonText(String ok_text) {
        this.ok_text = ok_text;
        // Stored now and applied to the button right away, or in onCreate if the button does not
        // exist yet.
        if (null != Ok) {
            Ok.setText(ok_text);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(OnEvaluatingSelfSubmitDialog listener) {
        this.listener = listener;
    }

    public interface OnEvaluatingSelfSubmitDialog {
        void OnClick(boolean isOk, EvaluatingSelfSubmitDialog alertDialog);
    }

}
