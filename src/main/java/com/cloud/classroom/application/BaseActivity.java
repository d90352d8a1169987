/*
 * Base activity for the app's screens. It registers each instance with the application object when
 * created and removes it when destroyed, applies the saved language, and offers helpers for a
 * shared title bar, dialogs, navigation without transition animations, and queueing downloads and
 * uploads. Broadcasts reach subclasses through inner receivers: the general receiver first turns
 * upload broadcasts into UpLoadFileListener calls, then passes each intent with a non-empty action
 * to onReceiver. The setOn...Listener methods register their matching receiver and then store the
 * listener. onDestroy unregisters every receiver, drops the download listener, pops the activity
 * and finally calls releaseResources.
 */
package com.cloud.classroom.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cloud.classroom.application.UserAccountManage.OnUserInfoListener;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.ModelNumberBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.phone.service.GetModelMessageService;
import com.cloud.classroom.phone.service.GetModelMessageService.OnModleMessageListener;
import com.cloud.classroom.phone.service.UpdateUserInfomationService;
import com.cloud.classroom.sharedpreferences.LanguagePreferences;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.CommonDialog.OnCommonDialog;
import com.cloud.classroom.ui.ProgressCommonDialog;
import com.cloud.classroom.ui.TitleBar;
import com.cloud.classroom.upload.UpLoadFileBean;
import com.cloud.classroom.upload.UpLoadFileJobListener;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.SDFileManager;
import com.melvoza.phone.R;

import java.util.Locale;

/**
 * Subclasses must supply releaseResources for teardown and onReceiver for broadcasts delivered to
 * ApplicationBaseReceiver.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Stays null until initTitleBar finds R.id.titleBar in the current layout, so initTitleBar
	 * must run after setContentView; most title setters below silently do nothing while it is
	 * null.
	 */
	public TitleBar mTitleBar;
	/**
	 * These four actions are added to the filter whenever upload broadcasts are requested, and
	 * dispacthUpLoadAction compares against the same strings, so the two places must change
	 * together.
	 */
	public final static String[] BroadcastUpLoadReceiverActions = {"upload_finish_action", "upload_start_action",
			"upload_error_action", "upload_loading_action"};
	/**
	 * Kept so onDestroy can unregister the same listener from the application that
	 * registDownLoadBaseReceiver registered.
	 */
	private DownLoadFileListener downLoadFileListener;
	/**
	 * Set only when this activity itself implements UpLoadFileListener and upload broadcasts are
	 * registered; otherwise upload broadcasts still arrive but produce no upload callbacks.
	 */
	private UpLoadFileListener upLoadFileListener;
	private ApplicationBaseReceiver mApplicationBaseReceiver;// 应用内部广播
	private ModelNumbderReceiver mModelNumbderReceiver;// 应用获取型号服务广播
	private AppInstallReceiver mAppInstallReceiver;// apk安装、卸载、更新的广播接收者
	private OnAppChangeListener mOnAppChangeListener;// apk安装卸载时候接收广播的接口
	private AccountChangeReceiver mAccountChangeReceiver;
	/**
	 * Created lazily by showProgressDialog and reset to null on dismiss, so the next show builds a
	 * fresh dialog; onPause dismisses it.
	 */
	private ProgressCommonDialog dialog = null;
	public CommonDialog commonDialog=null;
	private OnUserInfoListener mOnUserInfoListener;
	private OnModleMessageListener onModleMessageListener;

	/**
	 * Called from onDestroy after receivers are unregistered and the activity is popped, but
	 * before super.onDestroy.
	 */
	public abstract void releaseResources();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with popActivity in onDestroy, so the application's activity stack holds each
		// live instance once.
		ClassRoomApplication.getInstance().pushActivity(this);
		CommonUtils.logunningTaskInfos(this);
		// requestWindowFeature must run before any content is set, so subclasses have to call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reapplies the stored language every time an activity is created, so a language switch
		// takes effect in screens opened afterwards.
		switchLanguage(LanguagePreferences.getLanguageState(this));
	}

	@SuppressWarnings("deprecation")
	protected void switchLanguage(String language) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Any value other than "en" selects simplified Chinese; for example, both "zh" and "fr"
		// give Chinese.
		if (language.equals("en")) {
			config.locale = Locale.ENGLISH;
		} else {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		// Pushes the changed locale into this context's resources, then stores the choice so the
		// next onCreate reads it back.
		resources.updateConfiguration(config, dm);
		LanguagePreferences.catchLanguageState(this, language);
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.titleBar);
	}

	public void setTitleBarBackground(String color) {
		if (mTitleBar != null) {
			// Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
			// IllegalArgumentException for text it cannot parse.
			mTitleBar.setBackgroundColor(Color.parseColor(color));
		}
	}

	/**
	 * 设置标题栏是否可见
	 * 
	 * @param visibility
	 */
	public void setTitleBarVisibility(int visibility) {
		if (mTitleBar != null) {
			mTitleBar.setVisibility(visibility);
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (mTitleBar != null) {
			mTitleBar.setTitle(title);
		}
	}

	/**
	 * 标题居左(左* text)键为finish()返回
	 * 
	 * @param left
	 */
	public void setTitleLeftWithArrowBack(String left) {
		if (mTitleBar != null) {
			mTitleBar.setTitleLeftTextWithArrow(left);
			// Replaces any left-click listener set earlier; pressing the left title item then
			// closes this screen without animation, through the overridden finish.
			mTitleBar.setTitleLeftClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 标题居左(左text)键为finish()返回
	 * 
	 * @param left
	 */
	public void setTitleLeftBack(CharSequence left) {
		if (mTitleBar != null) {
			mTitleBar.setLeftText(left);
			mTitleBar.setTitleLeftClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void setTitleLeftTextColor(String color) {
		if (mTitleBar != null) {
			mTitleBar.setLeftTextColor(color);
		}
	}

	/**
	 * 标题居左(左text)键文本
	 * 
	 * @param text
	 */
	public void setTitleLeftText(String text) {
		if (mTitleBar != null) {
			mTitleBar.setLeftText(text);
		}
	}

	/**
	 * 标题左键--事件
	 * 
	 * @param listener
	 */
	public void setTitleLeftClick(OnClickListener listener) {
		// Unlike most setters here, there is no null check, so initTitleBar must have found the
		// bar before this is called.
		mTitleBar.setTitleLeftClick(listener);
	}

	/**
	 * 标题右键--事件
	 * 
	 * @param listener
	 */
	public void setTitleRightClick(OnClickListener listener) {
		// Also requires the title bar to exist already, because mTitleBar is used without a check.
		mTitleBar.setTitleRightClick(listener);
	}

	/**
	 * 标题居左(左  Image)键为finish()返回
	 * 
	 * @param resId
	 */
	public void setTitleLeftImage(int resId) {
		if (mTitleBar != null) {
			mTitleBar.setLeftImage(resId);
			// Like the other left-side setters, it rebinds the left click to finish, overriding
			// any custom listener set before.
			mTitleBar.setTitleLeftClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 标题文字--事件
	 * 
	 * @param listener
	 */
	public void setTitleTextClick(OnClickListener listener) {
		if (mTitleBar != null) {
			mTitleBar.setTitleNameClick(listener);
		}
	}

	/**
	 * 标题居右Image
	 * 
	 * @param resId
	 */
	public void setTitleRightImage(int resId) {
		if (mTitleBar != null) {
			mTitleBar.setRightImage(resId);
		}
	}

	/**
	 * 标题居右Button键actionButtonText
	 * 
	 * @param resId
	 * @param buttonText
	 * @param textcolor
	 */
	public void setTitleRightButton(int resId, String buttonText, String textcolor) {
		if (mTitleBar != null) {
			mTitleBar.setRightButton(resId, buttonText, textcolor);
		}
	}

	/**
	 * 标题居右文本
	 * 
	 * @param text
	 */
	public void setTitleRightText(String text) {
		if (mTitleBar != null) {
			mTitleBar.setRightText(text);
		}
	}

	/**
	 * FBI warning：内存溢出！！！！！！！！！！！！！！
	 */
	protected void handleOutmemoryError() {
		// Posting to the UI thread lets worker threads that catch an out-of-memory error call
		// this, because a Toast must be shown from the main thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, "内存空间不足！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Receivers go first so that no broadcast reaches onReceiver while releaseResources is
		// tearing the subclass down.
		unregistApplicationBaseReceiver();
		if (downLoadFileListener != null) {
			ClassRoomApplication.getInstance().unregisterDownLaodStateChangeListener(downLoadFileListener);
		}
		ClassRoomApplication.getInstance().popActivity(this);
		releaseResources();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing the progress dialog on every pause keeps it from staying attached after the
		// activity leaves the foreground; a later showProgressDialog creates a new one.
		dismissProgressDialog();
		 // Paired with StatService.onResume in onResume, so the statistics library records the
		 // time this screen is visible.
		 StatService.onPause(this);
		Log.v("tag", getClass().getSimpleName() + "-----onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("tag", getClass().getSimpleName() + "-----onResume");
		ClassRoomApplication.getInstance().getSdFileManager();
		StatService.onResume(this);
	}

	/**
	 * 用于接收其它activity传来的参数
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent and hasExtra would keep returning the intent that first
		// started this activity, not the newest one.
		setIntent(intent);
	}

	/**
	 * Called for every broadcast with a non-empty action that reaches ApplicationBaseReceiver,
	 * after any upload callback for the same intent has run.
	 */
	public abstract void onReceiver(Intent intent);

	protected UserModule getUserModule() {
		return ClassRoomApplication.getInstance().getUserModule();
	}

	protected SDFileManager getSDFileManager() {
		return ClassRoomApplication.getInstance().getSdFileManager();
	}

	/**
	 * 获取用户信息
	 * 
	 */
	public void getUserInfo() {
		Intent i = new Intent();
		i.setClass(this, UpdateUserInfomationService.class);
		startService(i);
	}

	protected boolean hasExtra(String pExtraKey) {
		// Returns false when there is no intent instead of failing.
		return (this.getIntent() != null) ? getIntent().hasExtra(pExtraKey) : false;
	}

	/**
	 * 打开指定Activity
	 * 
	 * @param pClass
	 */
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	/**
	 * 打开指定Activity，并携带数据
	 * 
	 * @param pClass
	 * @param pBundle
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
		// Passing 0 for both animations right after startActivity turns off the open transition;
		// every navigation helper here does the same.
		overridePendingTransition(0, 0);
	}

	/**
	 * 打开指定Activity，并携带数据
	 * 
	 * @param pClass
	 * @param pBundle
	 */
	protected void openActivityForResult(Class<?> pClass, Bundle pBundle,int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0);
	}

	/**
	 * 打开指定Activity并等待结果
	 * 
	 * @param pClass
	 * @param requestCode
	 */
	protected void openActivityForResult(Class<?> pClass,int requestCode) {
		Intent intent = new Intent(this, pClass);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0);
	}

	/**
	 * 打开指定Activity
	 * 
	 * @param pAction
	 */
	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	/**
	 * 打开指定Activity，并携带数据
	 * 
	 * @param pAction
	 * @param pBundle
	 */
	protected void openActivity(String pAction, Bundle pBundle) {
		// Builds an implicit intent, so the target is resolved by its action string instead of by
		// class.
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * 重写finish（） 去除关闭时的动画周期
	 */
	public void finish() {
		// Overridden so every close, including the title-bar back buttons, runs without the exit
		// animation; defaultFinish behaves the same way.
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 默认的finish
	 */
	public void defaultFinish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * @param context
	 *            (当前窗口的context)
	 * @param title	（标题）
	 * @param message	(消息内容)
	 * @param okString		(确认按钮显示的文本信息)
	 * @param listener	(点击之后的回调函数) 提交的确认对话框
	 */
	public void showCommitDialog(Context context, String title, String message, String okString, OnCommonDialog listener) {
		showCommitDialog(context, title, message, okString, "", listener);
	}
	/**
	 * @param context
	 *            (当前窗口的context)
	 * @param title	（标题）
	 * @param message	(消息内容)
	 * @param okString		(确认按钮显示的文本信息)
	 * @param cancelString	(取消按钮的文本信息，未使用)
	 * @param listener	(点击之后的回调函数)
	 */
	public void showCommitDialog(Context context, String title, String message,
			String okString,String cancelString, OnCommonDialog listener) {
		// A new dialog is built on every call, so the isShowing check guards only this instance
		// and repeated calls open separate dialogs.
		CommonDialog commonDialog = new CommonDialog(context);
		commonDialog.setTitle(title);
		commonDialog.setMsg(message);
		commonDialog.setShowOkButtonText(okString);
		commonDialog.setListener(listener);
		if (!commonDialog.isShowing()) {
			commonDialog.show();
		}
	}

	public void showProgressDialog(Activity ownerActivity, String message) {
		if (dialog == null) {
			// The owner activity is used only when the dialog is first created; later calls while
			// it exists reuse it and change only its message.
			dialog = new ProgressCommonDialog(ownerActivity, R.style.Dialog);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setMessage(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	
	
	/**
	 * 退出应用
	 * 
	 */
	public void exitApplication() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle("提示");
		dialog.setMsg("是否退出应用?");
		dialog.setShowOkButtonText("确定");
		dialog.setCancle_text("取消");
		dialog.setListener(new OnCommonDialog() {
			@Override
			public void OnClick(boolean isOk, CommonDialog dialog) {
				dialog.dismiss();
				if (isOk) {
					// On confirm, account state is reset for the application before the
					// application's exit routine runs for this activity.
					UserAccountManage.switchAccountInitApplication(BaseActivity.this);
					ClassRoomApplication.getInstance().exitApp(BaseActivity.this, true);
				}

			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	/**
	 * ********************获取型号模块********************
	 */
	public void getModelNumber() {
		Intent it = new Intent(this, GetModelMessageService.class);
		// The result arrives as a broadcast, so setOnModleNumberListener must be called first for
		// the outcome to reach a listener.
		startService(it);
	}

	/**
	 * ********************广播回调注册模块********************
	 */
	public void setOnGetUserInfoListener(OnUserInfoListener mOnUserInfoListener) {
		// The receiver is registered before the listener is stored; on each call the listener
		// replaces the previous one.
		registAccountReceiver();
		this.mOnUserInfoListener = mOnUserInfoListener;
	}

	public void setOnModleNumberListener(OnModleMessageListener onModleMessageListener) {
		registAppModelReceiver();
		this.onModleMessageListener = onModleMessageListener;
	}

	public void setOnAppChangeListener(OnAppChangeListener mOnAppChangeListener) {
		registerAppInstallBoradCastReceiver();
		this.mOnAppChangeListener = mOnAppChangeListener;
	}

	/**
	 * 添加application内部广播
	 * 
	 */
	public void registBaseReceiver(String[] broadcastReceiverAction) {
		// A null array registers nothing. A non-null array whose entries are all empty still
		// registers the receiver, but with a filter that matches no broadcast.
		if (broadcastReceiverAction != null) {
			IntentFilter filter = new IntentFilter();
			addReceiverAction(filter, broadcastReceiverAction);
			if (mApplicationBaseReceiver == null) {
				mApplicationBaseReceiver = new ApplicationBaseReceiver();
			}
			registerReceiver(mApplicationBaseReceiver, filter);
		}
	}
	/**
	 * 添加application内部广播，可同时接收上传广播（与BaseFragment的同名方法一致）
	 */
	public void registBaseReceiver(String[] broadcastReceiverAction, boolean needDownLoadReceiver, boolean needUploadReceiver) {
		// Registers when either flag is set or actions are given; for example, (null, false, true)
		// registers only the four upload actions.
		if (needDownLoadReceiver || needUploadReceiver || broadcastReceiverAction != null) {
			IntentFilter filter = new IntentFilter();
			addReceiverAction(filter, broadcastReceiverAction);
			if (needUploadReceiver) {
				// Upload callbacks can only reach the activity itself, and only when it implements
				// the interface.
				if (this instanceof UpLoadFileListener) {
					upLoadFileListener = (UpLoadFileListener) this;
				}
				addReceiverAction(filter, BroadcastUpLoadReceiverActions);
			}
			if (mApplicationBaseReceiver == null) {
				mApplicationBaseReceiver = new ApplicationBaseReceiver();
			}
			registerReceiver(mApplicationBaseReceiver, filter);
		}
	}
	/**
	 * Adds each non-empty action to the filter; null or empty arrays and blank entries are
	 * skipped, so the caller's filter may stay empty.
	 */
	private void addReceiverAction(IntentFilter filter,String[] broadcastReceiverAction) {
		if (broadcastReceiverAction != null && broadcastReceiverAction.length > 0) {
			for (String action : broadcastReceiverAction) {
				if (!TextUtils.isEmpty(action)) {
					filter.addAction(action);
				}
			}
		}
	}
	/**
	 * 添加application 文件上传广播接收者
	 */
	public void registUpLoadBaseReceiver() {
		 IntentFilter filter = new IntentFilter();
		// Subscribes only to the four upload actions, with the same listener lookup as the
		// three-argument registBaseReceiver.
		addReceiverAction(filter, BroadcastUpLoadReceiverActions);
		if (this instanceof UpLoadFileListener) {
			upLoadFileListener = (UpLoadFileListener) this;
		}
		if (mApplicationBaseReceiver == null) {
			mApplicationBaseReceiver = new ApplicationBaseReceiver();
		}
		registerReceiver(mApplicationBaseReceiver, filter);
	}

	public void registDownLoadBaseReceiver(DownLoadFileListener downLoadFileListener) {
		this.downLoadFileListener = downLoadFileListener;
		// The application notifies this listener of download state changes until onDestroy
		// unregisters it.
		ClassRoomApplication.getInstance().registerDownLaodStateChangeListener(downLoadFileListener);
	}

	/**
	 * 接收获取型号的回调
	 */
	private void registAppModelReceiver() {
		if (mModelNumbderReceiver == null) {
			mModelNumbderReceiver = new ModelNumbderReceiver();
		}
		IntentFilter filter = new IntentFilter();
		// ModelNumbderReceiver checks this same action string again, so the two must match.
		filter.addAction("com.cloud.classroom.service.model.GetModelMessageService");
		registerReceiver(mModelNumbderReceiver, filter);
	}

	/**
	 * 注册APK安装、卸载、更新的广播接收者
	 */
	protected void registerAppInstallBoradCastReceiver() {
		mAppInstallReceiver = new AppInstallReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		registerReceiver(mAppInstallReceiver, filter);
	}

	/**
	 * 切换账户的广播接受者
	 * 
	 */
	private void registAccountReceiver() {
		if (mAccountChangeReceiver == null) {
			mAccountChangeReceiver = new AccountChangeReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("SwitchAccountAction");
		filter.addAction("UpdateUserInformationAction");
		registerReceiver(mAccountChangeReceiver, filter);
	}

	/**
	 * 取消BroadCast的注册
	 * 
	 */
	public void unregistApplicationBaseReceiver() {
		// Each receiver is unregistered at most once and then nulled, so calling this again, as
		// onDestroy does, skips receivers already removed.
		if (mApplicationBaseReceiver != null) {
			unregisterReceiver(mApplicationBaseReceiver);
			mApplicationBaseReceiver = null;
		}
		if (mModelNumbderReceiver != null) {
			unregisterReceiver(mModelNumbderReceiver);
			mModelNumbderReceiver = null;
		}
		if (mAppInstallReceiver != null) {
			unregisterReceiver(mAppInstallReceiver);
			mAppInstallReceiver = null;
		}
		if (mAccountChangeReceiver != null) {
			unregisterReceiver(mAccountChangeReceiver);
			mAccountChangeReceiver = null;
		}
	}

	/**
	 * ********************回调模块********************
	 */
	public interface OnAppChangeListener {
		/**
		 * 安装一个apk文件的回调
		 */
		public void packageAdd(String packageName);

		/**
		 * 更新一个apk文件的回调
		 */
		public void packageReplace(String packageName);

		/**
		 * 移除一个apk文件的回调
		 */
		public void packageRemove(String packageName);
	}

	/**
	 * apk安装包安装、卸载、更新监听器
	 */
	public class AppInstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {// 安装
				// For data "package:com.example.app", getSchemeSpecificPart returns
				// "com.example.app", which is what listeners receive.
				String packageName = intent.getData().getSchemeSpecificPart();
				if (mOnAppChangeListener != null) {
					mOnAppChangeListener.packageAdd(packageName);
				}
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {// 移除
				String packageName = intent.getData().getSchemeSpecificPart();
				if (mOnAppChangeListener != null) {
					mOnAppChangeListener.packageRemove(packageName);
				}
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {// 更新
				String packageName = intent.getData().getSchemeSpecificPart();

				if (mOnAppChangeListener != null) {
					mOnAppChangeListener.packageReplace(packageName);
				}
			}
		}
	}

	public void hideSoftInputFromWindow(EditText edittext) {
		if (edittext != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}
	}

	public class ApplicationBaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only intents with a non-empty action reach the upload dispatch and onReceiver.
			if (!TextUtils.isEmpty(CommonUtils.nullToString(action))) {
				dispacthUpLoadAction(intent);
				onReceiver(intent);
			}
		}

		private void dispacthUpLoadAction(Intent intent) {
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			action = CommonUtils.nullToString(action);
			// Only broadcasts carrying upload_file_path count as upload events; any other
			// broadcast reaches only onReceiver.
			if (bundle != null && bundle.containsKey("upload_file_path")) {// 是否为文件上传广播
				String sdCardfilePath = bundle.getString("upload_file_path");
				String fileUrl = bundle.getString("upload_file_webUrl");
				if (action.equals("upload_finish_action")) {// 文件上传完成
					if (upLoadFileListener != null) {
						upLoadFileListener.onUpLoadSuccess(sdCardfilePath, fileUrl);
					}
				}else if (action.equals("upload_start_action")) {// 文件上传开始
					if (upLoadFileListener != null) {
						upLoadFileListener.onUpLoadStart(sdCardfilePath);
					}
				}else if (action.equals("upload_error_action")) {// 文件上传错误
					if (upLoadFileListener != null) {
						upLoadFileListener.onUpLoadFailure(sdCardfilePath);
					}
				}else if (action.equals("upload_loading_action")) {// 文件上传进度
					// A progress update is forwarded only when the progress, total size and
					// current size extras are all present and a listener is set.
					if (bundle != null && bundle.containsKey("upload_progress") && upLoadFileListener != null
							&& bundle.containsKey("upload_file_size")
							&& bundle.containsKey("upload_current_file_size")) {
						long fileSize = bundle.getLong("upload_file_size");
						long fileCurrentSize = bundle.getInt("upload_current_file_size");
						upLoadFileListener.onUpLoadLoading(sdCardfilePath, fileSize, fileCurrentSize);
					}
				}
			}

		}

	}

	public class ModelNumbderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again here so that only the model-number broadcast is handled.
			if (intent != null && intent.getAction() != null && intent.getAction().equals("com.cloud.classroom.service.model.GetModelMessageService")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null && bundle.containsKey("ModelNumberBean")) {
					// The extra holds a serialized ModelNumberBean, which is cast back before it
					// is handed to the listener.
					ModelNumberBean mModelNumberBean = (ModelNumberBean) bundle.getSerializable("ModelNumberBean");
					if (onModleMessageListener != null) {
						onModleMessageListener.OnModleNumFinish(mModelNumberBean);
					}
				}
			}
		}
	}

	public class AccountChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Profile updates and account switches arrive on the same receiver and are told apart
			// only by their action string.
			if (intent.getAction().equals("UpdateUserInformationAction")) {
				if (mOnUserInfoListener != null) {
					mOnUserInfoListener.onChangeUserInfo();
				}
			} else if (intent.getAction().equals("SwitchAccountAction")) {
				if (mOnUserInfoListener != null) {
					mOnUserInfoListener.onSwitchAccount();
				}
			}
		}

	}

	protected void startLoginActivity(boolean hasBackButton) {
		// The simple class name of the calling screen is passed on together with whether the login
		// screen shows a back button.
		UserAccountManage.startLoginActivity(BaseActivity.this,getClass().getSimpleName(),hasBackButton);
	}
	
	protected void startLoginActivity() {
		startLoginActivity(true);
	}
	
	
	protected void downLoadFile(String downloadURL,String localPath,String defaultIcon,String fileDes,String downloadModularName){
		XDDDownLoadFileManager downLoadFileManager = ClassRoomApplication.getInstance().getDownLoadManager();
		// The manager is looked up by URL first, so calling this again for the same URL toggles
		// the job: a running download is paused, and a paused or finished one is started again.
		DownLoadFileBean downLoadFileBean = downLoadFileManager.checkDownloadUrl(downloadURL);
		if(downLoadFileBean==null){
			// A job is created from the caller's details only when no job exists for this URL;
			// later calls ignore those details.
			downLoadFileBean = new DownLoadFileBean(downloadURL, localPath, defaultIcon, fileDes, downloadModularName);
			downLoadFileManager.newDownLoadJob(BaseActivity.this, downLoadFileBean);
		}else if(downLoadFileBean.getDownLoadState()==DownLoadFileBean.DownLoadState.loading){//文件正在下载
			downLoadFileManager.pasueDownLoadJob(BaseActivity.this, downLoadFileBean);
		}else{
			downLoadFileManager.startDownLoadJob(BaseActivity.this, downLoadFileBean);
		}
	}
	
	protected void upLoadFile(AttachBean mAttachBean,String webFlordName) {
		UpLoadFileJobListener uploadInterface = ClassRoomApplication.getInstance().getUploadInterface();
		// The attachment contributes only its local file path; the upload goes into the
		// application's shared queue together with the target folder name.
		UpLoadFileBean mupLoadFileBean = new UpLoadFileBean(mAttachBean.getSdCardFileSDPath(), webFlordName);
		uploadInterface.addToUploadQueue(mupLoadFileBean);
	}
	
	protected void upLoadFile(String sdCardFileSDPath,String webFlordName) {
		UpLoadFileJobListener uploadInterface = ClassRoomApplication.getInstance().getUploadInterface();
		UpLoadFileBean mupLoadFileBean = new UpLoadFileBean(sdCardFileSDPath, webFlordName);
		uploadInterface.addToUploadQueue(mupLoadFileBean);
	}
	
	
	/**
	 * 显示wifi状态变化提示
	 * 
	 * @param context
	 * @param listener
	 */
	public static void showWifiStateDialog(Context context, OnCommonDialog listener) {
		// Declared static so any context can show this warning; the caller's listener receives the
		// choice between continuing and stopping.
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle("提示");
		dialog.setMsg("您正在使用2G/3G网络，会消耗大量数据流量，建议您在wifi下使用该功能");
		dialog.setShowOkButtonText("继续使用");
		dialog.setCancle_text("停止使用");
		dialog.setListener(listener);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
