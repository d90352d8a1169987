/*
 * Lets the user pick Chinese or English for the app. The stored language is read from
 * LanguagePreferences to mark the active button. Tapping the other button records the choice and
 * opens a confirm dialog. Confirming applies it through switchLanguage and relaunches the app from
 * its launch intent.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.sharedpreferences.LanguagePreferences;
import com.cloud.classroom.ui.CommonDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

public class ChangeLanguageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.chinese)
    private Button chinese;

    @ViewInject(R.id.english)
    private Button english;

    /**
     * currentLanguage holds the language already in use; language holds the one chosen and
     * awaiting confirmation.
     */
    private String currentLanguage = "";
    private String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_language_layout);
        ViewUtils.inject(this);

        initTitleBar();
        setTitle(getString(R.string.change_language));
        setTitleLeftWithArrowBack(getString(R.string.back));

        initViews();
    }

    private void initViews() {
        currentLanguage = LanguagePreferences.getLanguageState(this);
        //更改语言选择界面
        if ("en".equals(currentLanguage)) {
            english.setText(getString(R.string.english) + getString(R.string.current_language));
            chinese.setText(getString(R.string.chinese));
        } else if ("zh".equals(currentLanguage)) {
            chinese.setText(getString(R.string.chinese) + getString(R.string.current_language));
            english.setText(getString(R.string.english));
        }

        chinese.setOnClickListener(this);
        english.setOnClickListener(this);
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 切换中文
             */
        case R.id.chinese:
            // Tapping the language already in use does nothing; no dialog appears.
            if (!"zh".equals(currentLanguage)) {
                language = "zh";
                changeLanguageDialog();
            }
            break;

            /**
             * 切换英文
             */
        case R.id.english:
            if (!"en".equals(currentLanguage)) {
                language = "en";
                changeLanguageDialog();
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 更改语言确认对话框
     */
    public void changeLanguageDialog() {

        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(getString(R.string.dialog_title));
        dialog.setMsg(getString(R.string.change_language_restart));
        dialog.setShowOkButtonText(getString(R.string.dialog_commit));
        dialog.setCancle_text(getString(R.string.dialog_cancel));
        dialog.setListener(new CommonDialog.OnCommonDialog() {

            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                dialog.dismiss();
                if (isOk) {
                    // The language is applied before the relaunch so the restarted app starts in
                    // the new language.
                    switchLanguage(language);
                    //重新启动应用
                    Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(ChangeLanguageActivity.this.getBaseContext().getPackageName());
                    // The relaunch starts from the package's launch intent; CLEAR_TOP clears
                    // activities above it if it is already in the task.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });

        // The dialog is shown only if it is not already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
