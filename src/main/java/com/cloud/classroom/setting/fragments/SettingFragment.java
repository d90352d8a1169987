/*
 * Builds the settings menu and turns each button tap into a numeric item code for the host
 * activity. That activity must implement OnSettingListItemListener and does the actual navigation.
 * onCreateView sets the labels, and the cache button shows the combined size of the cache and
 * download folders. fragmentVisiable then shows or hides the login button and picks its label from
 * the current user's state, so the host has to call it whenever the screen becomes visible.
 */
package com.cloud.classroom.setting.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 设置界面的fragment
 * 
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private Button pushSetting;

    private Button changeLanguage;

    private Button shareApp;

    private Button clearMemory;

    private Button feedback;

    private Button abouts;

    private Button makeApp;

    private Button login;

    private Button checkUpdate;
    
    private TextView backPress;
    
    private TextView appVersion;

    /**
     * Implemented by the host activity; the id it receives is one of the codes sent from onClick,
     * not a view id.
     */
    public interface OnSettingListItemListener {

        void onSettingItem(int id);
    }

    public static SettingFragment newInstance() {
        SettingFragment f = new SettingFragment();
        Bundle budnle = new Bundle();
        f.setArguments(budnle);
        return f;
    }

    /**
     * Set in onAttach. The null checks in onClick are only a guard, because attaching already
     * fails when the activity does not implement the interface.
     */
    private OnSettingListItemListener onSettingListItemListener;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrows the cast failure with a message naming the activity that lacks the interface.
        try {
            onSettingListItemListener = (OnSettingListItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSettingListItemListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        backPress = (TextView) rootView.findViewById(R.id.back_iv);
        backPress.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();
            }
        });
        appVersion = (TextView) rootView.findViewById(R.id.app_version);
        appVersion.setText("当前版本号:" + CommonUtils.getPackageShowVersion(getActivity()));
        pushSetting = (Button) rootView.findViewById(R.id.pushSetting);
        pushSetting.setText(getString(R.string.setting_pushmessage));
        pushSetting.setOnClickListener(this);
        changeLanguage = (Button) rootView.findViewById(R.id.changelanguage);
        changeLanguage.setText(getString(R.string.change_language));
        changeLanguage.setOnClickListener(this);
        // The login button gets no text here; fragmentVisiable sets both its label and its
        // visibility.
        login = (Button) rootView.findViewById(R.id.login);
        login.setOnClickListener(this);
        shareApp = (Button) rootView.findViewById(R.id.shareApp);
        shareApp.setText(getString(R.string.setting_share));
        shareApp.setOnClickListener(this);
        makeApp = (Button) rootView.findViewById(R.id.makeApp);
        makeApp.setText(getString(R.string.setting_mark));
        makeApp.setOnClickListener(this);
        clearMemory = (Button) rootView.findViewById(R.id.clearMemory);
        clearMemory.setOnClickListener(this);
        // Runs before the remaining buttons are looked up; it only needs clearMemory, which is
        // assigned just above.
        updateMemory();
        feedback = (Button) rootView.findViewById(R.id.feedback);
        feedback.setText(getString(R.string.setting_feedback));
        feedback.setOnClickListener(this);
        checkUpdate = (Button) rootView.findViewById(R.id.checkUpdate);
        checkUpdate.setText(getString(R.string.setting_update));
        checkUpdate.setOnClickListener(this);
        abouts = (Button) rootView.findViewById(R.id.abouts);
        abouts.setText(getString(R.string.setting_aboutus));
        abouts.setOnClickListener(this);
        return rootView;
    }
    
    /**
     * Recomputes the label from disk on each call by adding the size of the local cache folder to
     * the size of the download folder.
     */
    public void updateMemory() {
        String filePath = ClassRoomApplication.getInstance().getSdFileManager().getLoaclCachePath();
        String downLoadPath = ClassRoomApplication.getInstance().getSdFileManager().getDownLoadPath();
        long cacheSize = CommonUtils.getFolderSize(filePath);
        long downSize = CommonUtils.getFolderSize(downLoadPath);
        cacheSize = cacheSize + downSize;
        // A total of 1024 or less shows the no-cache text instead of a size. For example, 1024
        // shows no cache, while 2048 is formatted by CommonUtils.convertStorage.
        if (cacheSize <= 1024) {
            clearMemory.setText(getString(R.string.setting_clear_cache) + getString(R.string.left_bracket)
                    + getString(R.string.setting_no_cache) + getString(R.string.right_bracket));
        } else {
            String sizeStr = CommonUtils.convertStorage(cacheSize);
            clearMemory.setText(getString(R.string.setting_clear_cache) + getString(R.string.left_bracket) + sizeStr
                    + getString(R.string.right_bracket));
        }
    }

    /**
     * 收到广播的时候进行的操作
     * 
     * @param intent
     */
    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void fragmentVisiable() {
        UserModule mUserModule = getUserModule();
        // An empty or null user id hides the button.
        if (TextUtils.isEmpty(mUserModule.getUserId())) {
            login.setVisibility(View.GONE);
        } else {
            login.setVisibility(View.VISIBLE);
            // With no linked accounts and a user level of "1" or empty, the button reads sign out;
            // any linked account or any other level makes it read change account. getUserLevel
            // must not return null here, because equals is called on it.
            if (mUserModule.getLinkedAccountList().size() == 0 && mUserModule.getUserLevel().equals("1")) {
                login.setText(getString(R.string.login_sign_out));
            } else if (mUserModule.getLinkedAccountList().size() == 0 && mUserModule.getUserLevel().equals("")) {
                login.setText(getString(R.string.login_sign_out));
            } else {
                login.setText(getString(R.string.login_change_account));
            }
        }
    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        // Codes sent to the host: 0 login, 1 abouts, 2 checkUpdate, 3 feedback, 4 clearMemory, 5
        // shareApp, 6 makeApp, 7 pushSetting, 9 changeLanguage. These numbers are all the listener
        // receives, so they are the contract with the host.
        switch (v.getId()) {
            case R.id.abouts:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(1);
                }
                break;
            case R.id.checkUpdate:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(2);
                }
                break;
            case R.id.feedback:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(3);
                }
                break;
            case R.id.clearMemory:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(4);
                }
                break;
            case R.id.shareApp:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(5);
                }
                break;
            case R.id.makeApp:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(6);
                }
                break;
            case R.id.pushSetting:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(7);
                }
                break;
            case R.id.changelanguage:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(9);
                }
                break;
            case R.id.login:
                if (onSettingListItemListener != null) {
                    onSettingListItemListener.onSettingItem(0);
                }
                break;
            default:
                break;
        }
    }

}
