/*
 * Abstract base for the app's fragments that bundles title-bar and loading-view helpers, progress
 * and confirm dialogs, activity launching, download/upload queueing and broadcast-receiver wiring.
 * Lifecycle callbacks turn resume, pause, hide and show into calls to fragmentVisiable and
 * fragmentInVisiable, and the isCreate flag makes the first resume after creation always count as
 * visible. Subclasses must pass their inflated view to initTitleBar and initLoadingLayout before
 * the matching setters do anything. Each listener setter registers its receiver on the host
 * activity and stores the listener that receiver calls. onDestroy runs releaseResources, then
 * unregisters every receiver and the download listener.
 */
package com.cloud.classroom.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.ModelNumberBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.phone.service.GetModelMessageService;
import com.cloud.classroom.phone.service.UpdateUserInfomationService;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.ProgressCommonDialog;
import com.cloud.classroom.ui.TitleBar;
import com.cloud.classroom.upload.UpLoadFileBean;
import com.cloud.classroom.upload.UpLoadFileJobListener;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.SDFileManager;
import com.melvoza.phone.R;

public abstract class BaseFragment extends Fragment{
	/**
	 * Null until initTitleBar runs; setTitleLeftVisible, setTitleLeftClick and setTitleRightClick
	 * use it without a null check, so they need initTitleBar to have been called first.
	 */
	public TitleBar mTitleBar;
	private LoadingCommonView loadingCommonView;
	private ApplicationBaseReceiver mApplicationBaseReceiver;
	private UpLoadFileListener upLoadFileListener;
	private ModelNumbderReceiver mModelNumbderReceiver;
	private DownLoadFileListener downLoadFileListener;
	public String fragmentClass="";
	private UserAccountManage.OnUserInfoListener mOnUserInfoListener;
	private BaseActivity.OnAppChangeListener mOnAppChangeListener;
	private GetModelMessageService.OnModleMessageListener onModleMessageListener;
	private AppInstallReceiver mAppInstallReceiver;
	private AccountChangeReceiver mAccountChangeReceiver;
	/**
	 * Set in onCreate and cleared by the first onResume, so that resume calls fragmentVisiable
	 * even when the fragment starts hidden.
	 */
	private boolean isCreate=false;
	/**
	 * Called by ApplicationBaseReceiver for every intent it gets, after any upload callbacks have
	 * been dispatched.
	 */
	public abstract void onReceiver(Intent intent);

	public void initTitleBar(View view){
		// Looks up R.id.titleBar in the given view, normally the fragment's root layout; the title
		// setters below do nothing while this lookup has not run or found nothing.
		mTitleBar=(TitleBar)view.findViewById(R.id.titleBar);
	}
	
    /**
     * Called from onPause when not hidden, from onHiddenChanged(true) and from onDestroy.
     */
    public abstract void fragmentInVisiable();
    /**
     * Called from onResume and from onHiddenChanged(false), so it can run several times over the
     * fragment's life.
     */
    public abstract void fragmentVisiable();
    public String getFragmentClass() {
    	// Returns the runtime subclass's simple name, not the fragmentClass field.
    	return this.getClass().getSimpleName();
    }
    
	public void setTitleBackgroundColor(String color){
		if(mTitleBar != null){
			mTitleBar.setBackgroundColor(color);
		}
	}
	
	public void setTitleBarVisibility(int visibility){
		if(mTitleBar != null){
			mTitleBar.setVisibility(visibility);
		}
	}
	
	public void setTitle(CharSequence title){
		if(mTitleBar != null){
			mTitleBar.setTitle(title);
		}
	}
	
	public void setTitleNameClick(View.OnClickListener listener){
		if(mTitleBar != null){
			mTitleBar.setTitleNameClick(listener);
		}
	}
	
	/**
	 * Sets the left text and makes a left tap finish the host activity; a later setTitleLeftClick
	 * replaces that handler.
	 */
	public void setTitleLeftBack(CharSequence left){
		if(mTitleBar != null){
			mTitleBar.setLeftText(left);
			mTitleBar.setTitleLeftClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}
	/**
	 * Returns the SD-card file manager held by the application singleton, which all fragments
	 * share.
	 */
	protected SDFileManager getSDFileManager(){
		return ClassRoomApplication.getInstance().getSdFileManager();
	}
	/**
	 * Needs initTitleBar first, because mTitleBar is used here without a null check.
	 */
	public void setTitleLeftVisible(boolean visible){
		  mTitleBar.setLeftTextVisible(visible);
	}
	public void setTitleLeftClick(View.OnClickListener listener){
		  mTitleBar.setTitleLeftClick(listener);
	}
    public void setTitleRightClick(View.OnClickListener listener){
		  mTitleBar.setTitleRightClick(listener);
	}
    
	/**
	 * Same back behaviour as setTitleLeftBack, but with an image in place of text.
	 */
	public void setTitleLeftImage(int resId){
		if(mTitleBar != null){
			mTitleBar.setLeftImage(resId);
			mTitleBar.setTitleLeftClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}
	
	public void setTitleLeftWithArrowBack(String left){
		if(mTitleBar != null){
			mTitleBar.setTitleLeftTextWithArrow(left);
			mTitleBar.setTitleLeftClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}
	
	public void setTitleRightImage(int resId){
		if(mTitleBar != null){
			mTitleBar.setRightImage(resId);
		}
	}
	public void setTitleRightButton(String text){
		if(mTitleBar != null){
			mTitleBar.setRightButton(text);
		}
	}
	public void setTitleRightText(String text){
		if(mTitleBar != null){
			mTitleBar.setRightText(text);
		}
	}
	public void setTitleRightTextColor(String color){
		if(mTitleBar != null){
			mTitleBar.setRightTextColor(color);
		}
	}
	public void setTitleLeftTextColor(String color){
		if(mTitleBar != null){
			mTitleBar.setLeftTextColor(color);
		}
	}
	public void setTitleLeftText(String text){
		if(mTitleBar != null){
			mTitleBar.setLeftText(text);
		}
	}
	public void setTitleColor(String color){
		if(mTitleBar != null){
			mTitleBar.setTitleColor(color);
		}
	}
	
	/**
	 * Until this runs, the four loading-state setters below have no effect.
	 */
	public void initLoadingLayout(View v) {
		loadingCommonView = (LoadingCommonView) v.findViewById(R.id.loadingcommon);
	}

	public void setLoadingState(String text) {
		if(loadingCommonView!=null){
			loadingCommonView.setLoadingState(text);
		}
	}

	public void setLoadingErrorState(int intErrorCode, String text) {
		if(loadingCommonView!=null){
			loadingCommonView.setErrorState(intErrorCode, text);
		}
	}

	public void setNodataState(int intErrorCode, String text) {
		if(loadingCommonView!=null){
			loadingCommonView.setNodataState(intErrorCode, text);
		}
	}
	
	public void setLoadingVisibility(int visibility) {
		if(loadingCommonView!=null){
			loadingCommonView.setVisibility(visibility);
		}
	}

	/**
	 * Runs in onDestroy before the receivers are unregistered, while getActivity() is still
	 * available to subclasses.
	 */
	public abstract void releaseResources();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 Log.v("fagment", this.getClass().getSimpleName()+"--onActivityCreated");
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 Log.v("fagment", this.getClass().getSimpleName()+"--onAttach");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the next onResume as the first after creation.
		isCreate=true;
		 Log.v("fagment", this.getClass().getSimpleName()+"--onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 Log.v("fagment", this.getClass().getSimpleName()+"--onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	//Fragment中重写onHiddenChanged()：第一次fragment创建的时候不走，所以判断onResume(),onPause()
	//在hide()/show()的时候该方法才会走
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			 Log.v("fagment", this.getClass().getSimpleName()+"--onPause");
			 fragmentInVisiable();
		}else{
			 Log.v("fagment", this.getClass().getSimpleName()+"--onResume");
			 fragmentVisiable();
		}
	}
	
     @Override
	public void onResume() {
		super.onResume();
		// Reports the page start to StatService; it is paired with StatService.onPause in onPause.
		StatService.onResume(this);
        // The first resume always reports visible. Later resumes report visible only when the
        // fragment is not hidden, because hide/show changes arrive through onHiddenChanged.
        // Example: a fragment hidden with hide() and then paused and resumed triggers neither
        // callback.
        if (isCreate) {
            Log.v("fagment", this.getClass().getSimpleName()+"--onResume");
            fragmentVisiable();
            isCreate = false;
        } else {
            if (!isHidden()) {
                Log.v("fagment", this.getClass().getSimpleName()+"--onResume");
                fragmentVisiable();
            }
        }
	}
     
     @Override
 	public void onPause() {
 		super.onPause();
 		StatService.onPause(this);
         // Mirrors onResume: a hidden fragment has already had fragmentInVisiable from
         // onHiddenChanged, so it is not called a second time here.
         if (!isHidden()) {
            Log.v("fagment", this.getClass().getSimpleName()+"--onPause");
            fragmentInVisiable();
         }
 	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		 Log.v("fagment", this.getClass().getSimpleName()+"--onDestroyView");
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Dismisses the progress dialog while the activity it was built with is still reachable.
		dismissProgressDialog();
		 Log.v("fagment", this.getClass().getSimpleName()+"--onDetach");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		  // Called even if onPause already called it, so implementations can see
		  // fragmentInVisiable twice in a row.
		  this.fragmentInVisiable();
		 Log.v("fagment", this.getClass().getSimpleName()+"--onDestroy");
		releaseResources();
		// Removes every receiver registered through the helpers below on the host activity.
		unregistApplicationBaseReceiver();
		if (downLoadFileListener != null) {
			ClassRoomApplication.getInstance().unregisterDownLaodStateChangeListener(downLoadFileListener);
		}
	}
	protected UserModule getUserModule(){
		return ClassRoomApplication.getInstance().getUserModule();
	}
	/**
	 * Created lazily by showProgressDialog and dropped by dismissProgressDialog.
	 */
	private ProgressCommonDialog dialog=null;
	public void showProgressDialog(String message){
    	// Repeated calls reuse one dialog and only change its message, so the dialog is not
    	// stacked.
    	if (dialog==null){
    		dialog=new ProgressCommonDialog(getActivity(),R.style.Dialog);
    	}
    	dialog.setMessage(message);
    	if(!dialog.isShowing()){
    		dialog.show();
    	}
    }
    
    public void dismissProgressDialog(){
    	if (dialog!=null){
    		dialog.dismiss();
    		// Cleared so the next showProgressDialog builds a new dialog on the current activity.
    		dialog = null;
    	}
    }
    protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
	
	protected void openActivityForResult(Class<?> pClass, Bundle pBundle,int requestCode) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// Started from the host activity, so the result goes to the activity's onActivityResult,
		// not to this fragment's.
		getActivity().startActivityForResult(intent, requestCode);
	}
	
	protected void openActivityForResult(Class<?> pClass, int requestCode) {
		openActivityForResult(pClass, null, requestCode);
	}
	
	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	protected void openActivity(String pAction, Bundle pBundle) {
		// Implicit intent: the system resolves the target from the action string alone.
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
	/**
	 * 更新用户信息
	 */
	public void getUserInfo(){
		Intent i=new Intent();
		i.setClass(getActivity(), UpdateUserInfomationService.class);
		getActivity().startService(i);
	}
	public void hideSoftInputFromWindow(EditText edittext){
		if(edittext!=null){
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard opened for this field's window; a null field is ignored.
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}
	}
	public void showCommitDialog(Context context, String title, String message,String okText,
			CommonDialog.OnCommonDialog listener) {
		// Delegates to the six-argument overload, passing an empty string as the cancel text.
		showCommitDialog(context, title, message, okText,"", listener);
	}


	public void showCommitDialog(Context context, String title, String message,String okText) {
		CommonDialog commonDialog = new CommonDialog(context);
		commonDialog.setTitle(title);
		commonDialog.setMsg(message);
		commonDialog.setShowOkButtonText(okText);
		// Either button only dismisses the dialog; the caller gets no callback.
		commonDialog.setListener(new CommonDialog.OnCommonDialog() {

			@Override
			public void OnClick(boolean isOk, CommonDialog dialog) {
				dialog.dismiss();
			}

		});
		if (!commonDialog.isShowing()) {
			commonDialog.show();
		}
	}
	

	public void showCommitDialog(Context context, String title, String message,String okButtonText,String cancleButtonText,
			CommonDialog.OnCommonDialog listener) {
		CommonDialog commonDialog = new CommonDialog(context);
		commonDialog.setTitle(title);
		commonDialog.setMsg(message);
		commonDialog.setCancle_text(cancleButtonText);
		commonDialog.setShowOkButtonText(okButtonText);
		commonDialog.setListener(listener);

		if (!commonDialog.isShowing()) {
			commonDialog.show();
		}
	}
	
	/*
	 * 启动登录
	 */
	protected void startLoginActivity(){
		// Passes this fragment's simple class name and true to UserAccountManage.
		UserAccountManage.startLoginActivity(getActivity(), this.getClass().getSimpleName(),true);
	}
	
	/**
	 * 注册账号变更广播并设置监听
	 * @param onUserInfoListener
	 */
	public void setOnGetUserInfoListener(UserAccountManage.OnUserInfoListener onUserInfoListener){
		// Each call registers the account receiver again, and only the last listener passed in is
		// kept.
		registAccountReceiver();
		this.mOnUserInfoListener=onUserInfoListener;
	}
	public void setOnModleListener(GetModelMessageService.OnModleMessageListener listener){
		registAppModelReceiver();
		this.onModleMessageListener=listener;
	}
	public void setOnAppChangeListener(BaseActivity.OnAppChangeListener appChangeListener){
		registerAppInstallBoradCastReceiver();
		this.mOnAppChangeListener=appChangeListener;
	}
	
//==================广播注册
	public void registBaseReceiver(String[] broadcastReceiverAction, boolean needDownLoadReceiver, boolean needUploadReceiver) {
		// With no actions and both flags false, nothing is registered. needDownLoadReceiver adds
		// no action of its own; it only allows registration to go ahead.
		if (needDownLoadReceiver || needUploadReceiver || broadcastReceiverAction != null) {
			IntentFilter filter = new IntentFilter();
			addReceiverAction(filter, broadcastReceiverAction);
			
			if (needUploadReceiver) {
				// Upload callbacks reach the subclass only when it implements UpLoadFileListener;
				// otherwise the upload actions are still received and passed to onReceiver.
				if (this instanceof UpLoadFileListener) {
					upLoadFileListener = (UpLoadFileListener) this;
				}
				addReceiverAction(filter, BaseActivity.BroadcastUpLoadReceiverActions);
			}
			
			// One receiver instance is reused, so unregistering it once in onDestroy covers it.
			if (mApplicationBaseReceiver == null) {
				mApplicationBaseReceiver = new ApplicationBaseReceiver();
			}
			
			getActivity().registerReceiver(mApplicationBaseReceiver, filter);
		}
	}

	private void addReceiverAction(IntentFilter filter, String[] broadcastReceiverAction) {
		// Null or empty arrays add nothing, and null or empty action strings inside an array are
		// skipped.
		if (broadcastReceiverAction != null && broadcastReceiverAction.length > 0) {
			for (String action : broadcastReceiverAction) {
				if (!TextUtils.isEmpty(action)) {
					filter.addAction(action);
				}
			}
		}
	}
	public  void registDownLoadBaseReceiver(DownLoadFileListener downLoadFileListener) {
		// Kept so that onDestroy can unregister the same listener from the application.
		this.downLoadFileListener =downLoadFileListener;
		ClassRoomApplication.getInstance().registerDownLaodStateChangeListener(downLoadFileListener);
	}
	/**
	 * app的model信息
	 */
	private void registAppModelReceiver(){
		// Reuses one instance, so unregistration in onDestroy finds the registered object.
		if (mModelNumbderReceiver == null) {
			mModelNumbderReceiver = new ModelNumbderReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cloud.classroom.service.model.GetModelMessageService");
		getActivity().registerReceiver(mModelNumbderReceiver, filter);
	}
	//应用安装，卸载，更新状态的监听
	private void registerAppInstallBoradCastReceiver(){
		// A new instance each call; only the most recent one is kept for unregistration.
		mAppInstallReceiver =new AppInstallReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI, and a filter without this data scheme would not
		// match them.
		filter.addDataScheme("package");
		getActivity().registerReceiver(mAppInstallReceiver, filter);
	}
	
	private void registAccountReceiver() {
		if (mAccountChangeReceiver == null) {
			mAccountChangeReceiver = new AccountChangeReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("SwitchAccountAction");
		filter.addAction("UpdateUserInformationAction");
		getActivity().registerReceiver(mAccountChangeReceiver, filter);
	}

	/**
	 * Each receiver is set to null after unregistering, so a second call skips it.
	 */
	public void unregistApplicationBaseReceiver() {
		if (mApplicationBaseReceiver != null) {
			getActivity().unregisterReceiver(mApplicationBaseReceiver);
			mApplicationBaseReceiver = null;
		}
		if (mModelNumbderReceiver!=null){
			getActivity().unregisterReceiver(mModelNumbderReceiver);
			mModelNumbderReceiver = null;
		}
		if (mAppInstallReceiver != null) {
			getActivity().unregisterReceiver(mAppInstallReceiver);
			mAppInstallReceiver = null;
		}
		if (mAccountChangeReceiver != null) {
			getActivity().unregisterReceiver(mAccountChangeReceiver);
			mAccountChangeReceiver = null;
		}
	}
	
	protected void downLoadFile(String downloadURL,String localPath,String defaultIcon,String fileDes,String downloadModularName){
        //检查是否已经加入队列
        XDDDownLoadFileManager downLoadFileManager=ClassRoomApplication.getInstance().getDownLoadManager();
        // Looks up an existing job by URL so the same file is not queued twice.
        DownLoadFileBean downLoadFileBean=downLoadFileManager.checkDownloadUrl(downloadURL);  
        if(downLoadFileBean==null){
        	downLoadFileBean=new DownLoadFileBean(downloadURL,localPath,defaultIcon,fileDes,downloadModularName);
        	downLoadFileManager.newDownLoadJob(getActivity(),downLoadFileBean);
        }else{
           // Works as a toggle: a job that is loading is paused, and a job in any other state is
           // started again. Example: calling this twice with the same URL while it downloads first
           // pauses it and then resumes it.
           if(downLoadFileBean.getDownLoadState()==DownLoadFileBean.DownLoadState.loading){
        	   downLoadFileManager.pasueDownLoadJob(getActivity(), downLoadFileBean);
           }else{
        	   downLoadFileManager.startDownLoadJob(getActivity(), downLoadFileBean);
           }
        }
	}
	
/**
 * Queues the attachment's SD-card path for upload into the named web folder; the progress comes
 * back as upload broadcasts.
 */
protected void upLoadFile(AttachBean mAttachBean,String webFlordName){
		UpLoadFileJobListener uploadInterface=ClassRoomApplication.getInstance().getUploadInterface();
		UpLoadFileBean mupLoadFileBean=new UpLoadFileBean(mAttachBean.getSdCardFileSDPath(),webFlordName);
		uploadInterface.addToUploadQueue(mupLoadFileBean);
	}
	protected void upLoadFile(String sdCardFileSDPath,String webFlordName){
		UpLoadFileJobListener uploadInterface=ClassRoomApplication.getInstance().getUploadInterface();
		UpLoadFileBean upLoadFileBean=new UpLoadFileBean(sdCardFileSDPath,webFlordName);
		uploadInterface.addToUploadQueue(upLoadFileBean);
	}
	
	/**
	 * Static, so callers can show the mobile-data warning without a fragment instance; the choice
	 * is delivered to the given listener.
	 */
	public static void showWifiStateDialog(Context context, CommonDialog.OnCommonDialog listener) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle("提示");
		dialog.setMsg("您正在使用移动网络，会消耗大量数据流量，建议您在wifi下使用该功能");
		dialog.setShowOkButtonText("继续使用");
		dialog.setCancle_text("停止使用");
		dialog.setListener(listener);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}


	/*************************Recevier*******************************/
	/*
	 * Recever处理上传
	 */
	public class ApplicationBaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Upload callbacks run before the subclass hook, so the subclass sees the intent after
			// its listener has been told.
			dispacthUpLoadAction(intent);
			onReceiver(intent);
		}

		/*
		 * 上传
		 */
		private void dispacthUpLoadAction(Intent intent) {
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			// Normalised through CommonUtils.nullToString before it is compared with equals below.
			action = CommonUtils.nullToString(action);
			if (bundle != null) {
				// Only intents whose extras hold upload_file_path are treated as upload events;
				// all others go only to onReceiver.
				if (bundle.containsKey("upload_file_path")) {
					String sdCardfilePath = bundle
							.getString("upload_file_path");
					String fileUrl = bundle.getString("upload_file_webUrl");
					if (action.equals("upload_finish_action")) {
						if (upLoadFileListener != null) {
							upLoadFileListener
									.onUpLoadSuccess(sdCardfilePath, fileUrl);
						}
					} else if (action.equals("upload_start_action")) {
						if (upLoadFileListener != null) {
							upLoadFileListener.onUpLoadStart(sdCardfilePath);
						}
					} else if (action.equals("upload_error_action")) {
						if (upLoadFileListener != null) {
							upLoadFileListener
									.onUpLoadFailure(sdCardfilePath);
						}
					} else if (action.equals("upload_loading_action")) {
						// Progress is reported only when upload_progress, upload_file_size and
						// upload_current_file_size are all present; the value of upload_progress
						// itself is not read.
						if (bundle != null) {
							if (bundle.containsKey("upload_progress")) {
								if (upLoadFileListener != null) {
									if (bundle
											.containsKey("upload_file_size")&&bundle
											.containsKey("upload_current_file_size")) {
										// Both sizes are passed through as longs; no percentage is
										// worked out here.
										long fileSize = bundle
												.getLong("upload_file_size");
										long fileCurrentSize = bundle
												.getLong("upload_current_file_size");
										upLoadFileListener.onUpLoadLoading(
												sdCardfilePath, fileSize,
												fileCurrentSize);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public class ModelNumbderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction() != null) {
					// Matches the action that registAppModelReceiver added to its filter.
					if (intent.getAction().equals("com.cloud.classroom.service.model.GetModelMessageService")) {
						// 接收到服务发送过来的广播
						Bundle bundle = intent.getExtras();
						if (bundle != null && bundle.containsKey("ModelNumberBean")) {
							// The extra is a Serializable ModelNumberBean, which is forwarded to
							// the listener set through setOnModleListener.
							ModelNumberBean mModelNumberBean = (ModelNumberBean) bundle.getSerializable("ModelNumberBean");
							if(onModleMessageListener!=null){
								onModleMessageListener.OnModleNumFinish(mModelNumberBean);
							}
						}
					}
				}
			}
		}
	}
	
//=============监听和其他应用信息与账号信息的变更BroadCast
   public class  AppInstallReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The package name is the scheme-specific part of the data URI; for example,
			// package:com.example.app gives com.example.app.
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
				String packageName=intent.getData().getSchemeSpecificPart();
				if(mOnAppChangeListener!=null){
					mOnAppChangeListener.packageAdd(packageName);
				}
			}
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
				String packageName=intent.getData().getSchemeSpecificPart();
				if(mOnAppChangeListener!=null){
					mOnAppChangeListener.packageRemove(packageName);
				}
			}
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)){
				String packageName=intent.getData().getSchemeSpecificPart();
				if(mOnAppChangeListener!=null){
					mOnAppChangeListener.packageReplace(packageName);
				}
			}
		
		}
	}
	public class AccountChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles the two actions added by registAccountReceiver; any other action is ignored.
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


}
