/*
 * Shows a centred dialog that sums up a self-evaluation as counts of right and wrong answers from
 * an EvaluatingSubmitBriefBean. All views are looked up and filled in onCreate, which the platform
 * runs when the dialog is first shown, so button labels given through the setters must be set
 * before that first show. Both buttons dismiss the dialog first and then tell the optional
 * listener which button was pressed.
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

import com.cloud.classroom.bean.EvaluatingSubmitBriefBean;
import com.melvoza.phone.R;

public class EvaluatingSelfResultBriefDialog extends AlertDialog {

    public TextView message = null;
    private OnEvaluatingSelfResultBriefDialog listener;
    private Button Ok = null;
    private Button Cancle = null;
    /**
     * The message is rebuilt from the bean in onCreate, so any text stored here earlier is
     * replaced.
     */
    private String Msg_message = "";
    private String ok_text = "";
    private String Cancle_text = "";
    private LinearLayout container1 = null;
    private Context context;
    private EvaluatingSubmitBriefBean evaluatingSubmitBriefBean;

    public EvaluatingSelfResultBriefDialog(Context context, EvaluatingSubmitBriefBean evaluatingSubmitBriefBean) {
        super(context);
        this.context = context;
        this.evaluatingSubmitBriefBean = evaluatingSubmitBriefBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluating_self_result_layout);
        message = (TextView) findViewById(R.id.message);
        container1 = (LinearLayout) findViewById(R.id.container1);
        // For 8 right and 2 wrong answers this gives two lines, 答对8题 and 答错2题.
        Msg_message = "答对" + evaluatingSubmitBriefBean.getRightNum() + "题\n" + "答错" + evaluatingSubmitBriefBean.getWrongNum() + "题";
        message.setText(Msg_message);
        container1.setVisibility(View.VISIBLE);

        Ok = (Button) findViewById(R.id.alert_view_ok1);
        Cancle = (Button) findViewById(R.id.alert_view_cancel);
        // Uses the label stored by setCancle_text; only onCreate applies it, so later calls to
        // that setter never reach the button.
        Cancle.setText(Cancle_text);
        Cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener sees a closed dialog; false
                // marks the cancel button.
                EvaluatingSelfResultBriefDialog.this.dismiss();
                if (null != listener) {
                    listener.OnClick(false, EvaluatingSelfResultBriefDialog.this);
                }
            }
        });

        Ok.setText(ok_text);
        Ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // true marks the confirm button, again after the dialog has been dismissed.
                EvaluatingSelfResultBriefDialog.this.dismiss();
                if (null != listener) {
                    listener.OnClick(true, EvaluatingSelfResultBriefDialog.this);
                }
            }
        });
        // Runs after setContentView so the size is applied to the window that holds the inflated
        // layout.
        setDialogAttributes();
    }

    public void setCancle_text(String cancle_text) {
        Cancle_text = cancle_text;
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        // The width is 45% of the screen width in pixels, truncated: a 1080-pixel screen gives
        // 486.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.45); // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setMsg(String msg) {
        Msg_message = msg;
    }

    public void setShowOkButtonText(String ok_text) {
        this.ok_text = ok_text;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The listener is read at click time, so it may be set before or after showing.
     */
    public void setListener(OnEvaluatingSelfResultBriefDialog listener) {
        this.listener = listener;
    }

    public interface OnEvaluatingSelfResultBriefDialog {
        void OnClick(boolean isOk, EvaluatingSelfResultBriefDialog alertDialog);
    }

}
