/*
 * Shows the detail of one sent notification: sender, title, content, attachments and, on demand,
 * its recipients. The bean comes in through the fragment arguments in onCreate and is drawn in
 * onCreateView by setNotificationBean, which needs the views to exist. Tapping the show/hide label
 * either reveals recipient text already cached on the bean or asks GetNotificationListEntry for
 * the recipients. onFinish then builds a coloured spannable from the result, stores it on the bean
 * and shows it. Attachment taps open the image browser for images or pass sound attachments to an
 * optional audio listener.
 */
package com.cloud.classroom.notification.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.NotificationReceiecerReadStateBean;
import com.cloud.classroom.bean.SendNotificationBean;
import com.cloud.classroom.entry.GetNotificationListEntry;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.AttachBeanSmallGridLayout;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.ProgressCommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationSendDetailFragment extends BaseFragment implements
		GetNotificationListEntry.GetNotificationReceieverListEntryListener {
	private TextView mSender;
	private TextView mReceiever;
	private TextView mMessageContent;
	private TextView mMessageTitle;
	private TextView showMessageReceiever;
	/**
	 * The bean being shown. It also caches the recipient read states and the built recipient
	 * spannable, so later toggles need no new request.
	 */
	private SendNotificationBean mNotificationBean;
	
	private AttachBeanSmallGridLayout mAttachBeanSmallGridLayout;
	private GetNotificationListEntry mGetNotificationListEntry;
	/**
	 * Created lazily by showProgressDialog and set back to null on dismiss, so the next show
	 * builds a new dialog with the new message.
	 */
	private ProgressCommonDialog dialog = null; 
	
	private LinearLayout attachmentText;
	private LoadingCommonView mLoadingCommonView;
	private LinearLayout mNotificationLayout;
	/**
	 * Optional; while it is null, taps on sound attachments do nothing.
	 */
	private PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener;
	/**
	 * Stores the bean under the key that getBundleExtras reads back, so the fragment can rebuild
	 * its state from its arguments.
	 */
	public static NotificationSendDetailFragment newInstance(SendNotificationBean mSendNotificationBean) {
		NotificationSendDetailFragment f = new NotificationSendDetailFragment();
		Bundle b = new Bundle();
		b.putSerializable("SendNotificationBean", mSendNotificationBean);
		f.setArguments(b);
		return f;
	}
	
	public void setOnAttachAudioClickListener(PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener){
		this.onAttachAudioClickListener = onAttachAudioClickListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBundleExtras();
	}

	/**
	 * Leaves mNotificationBean null when there are no arguments or no bean key; onCreateView then
	 * skips drawing it.
	 */
	private void getBundleExtras() {
		Bundle b = getArguments();
		if (b != null) {
			if (b.containsKey("SendNotificationBean")) 
				mNotificationBean = (SendNotificationBean) b.getSerializable("SendNotificationBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(
				R.layout.fragment_notification_box, container, false);
		
		showMessageReceiever = (TextView) mRootView.findViewById(R.id.show_message_receiever);
		attachmentText = (LinearLayout) mRootView.findViewById(R.id.attachment_text);
		mNotificationLayout = (LinearLayout) mRootView.findViewById(R.id.notification_layout);
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.box_loadingcommon);
	    mSender = (TextView) mRootView.findViewById(R.id.message_sender);
	    mReceiever = (TextView) mRootView.findViewById(R.id.message_receiever);
	    mMessageContent = (TextView) mRootView.findViewById(R.id.message_content);
	    mMessageTitle = (TextView) mRootView.findViewById(R.id.message_title);
	    mAttachBeanSmallGridLayout = (AttachBeanSmallGridLayout) mRootView
				.findViewById(R.id.attachBeanGridLayout);
	    // Stays hidden until setNotificationBean fills in a non-null bean.
	    mNotificationLayout.setVisibility(View.GONE);
	    showMessageReceiever.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible recipient line is hidden. A hidden one is filled from the cached
				// spannable, or, if nothing is cached yet, a request is sent and onFinish shows
				// the result.
				if(mReceiever.getVisibility() == View.VISIBLE){
					mReceiever.setVisibility(View.GONE);
					showMessageReceiever.setText("显示详情");
				}
				else if(mReceiever.getVisibility() == View.GONE){
					
					if(mNotificationBean.getReceieverSpannable()!=null&&mNotificationBean.getReceieverSpannable().length()>0){
						SpannableStringBuilder receieversStringBuilder = mNotificationBean.getReceieverSpannable();
						mNotificationBean.setReceieverSpannable(receieversStringBuilder);
					}
					
					if(mNotificationBean.getReceieverSpannable()!=null&&mNotificationBean.getReceieverSpannable().length()!=0){
						mReceiever.setText(mNotificationBean.getReceieverSpannable());
						mReceiever.setVisibility(View.VISIBLE);
						showMessageReceiever.setText("隐藏详情");
					}
					else{
						// With true, a progress dialog is shown first; onFinish only displays the
						// recipients and only toasts errors when its own flag is true.
						getNotificationReceievers(mNotificationBean.getId(),true);
					}
				}
			}
		});
	    
	    mAttachBeanSmallGridLayout.setListener(new AttachBeanGridLayout.OnAttachItemListener() {
	        @Override
	        public void OnAttachItemClick(int position) {
	        	// Falls back to an empty list when no bean is set.
	        	List<AttachBean> mAttachList = new ArrayList<AttachBean>();
	        	if(mNotificationBean!=null){
	        		mAttachList = mNotificationBean.getAttachBeanList();
	        	}
	        	AttachBean mAttachBean = mAttachList.get(position);
	        	if(mAttachBean.getFileType().equals("image")){
	        		Bundle bundle = new Bundle();
	        		boolean candelete = false;
	        		// The image browser receives only the image attachments, so the tapped item is
	        		// remapped to its index in that sublist. For example, with attachments sound,
	        		// image, image, tapping position 2 gives index 1.
	        		ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mAttachList, "image");
	        		int index = CommonUtils.getAttachBeanIndex(mAttachImageList, mAttachBean);
	        		bundle.putInt("initImageBrowsePosition", index);
	        		// Attachments opened from here cannot be deleted in the browser.
	        		bundle.putBoolean("fileCanDelete", candelete);
	        		bundle.putSerializable("filePathList", mAttachImageList);
	        		openActivity(BrowseImageFileActivity.class,bundle);
	        		
	        	}
	        	else if(mAttachBean.getFileType().equals("sound")){
	        		if(onAttachAudioClickListener!=null){
	        			onAttachAudioClickListener.onAttachAucio(mAttachBean);
	        		}
	        	}
	        }

	        @Override
	        public void OnAttachItemLongClick(View view, int position) {
	            
	        }
	    });
	    
	    if(mNotificationBean!=null){
	    	setNotificationBean(mNotificationBean);
	    }
		return mRootView;
	}

	/**
	 * Must be called after onCreateView because it writes straight to the bound views. A null bean
	 * shows the no-data state without replacing the stored bean. A non-null bean becomes the
	 * current one, and the recipient line is reset to hidden so text from an earlier bean is not
	 * left on screen.
	 */
	public void setNotificationBean(SendNotificationBean mNotificationBean){
		if(mNotificationBean == null){						
			mLoadingCommonView.setVisibility(View.VISIBLE);	
			mNotificationLayout.setVisibility(View.GONE);
			mLoadingCommonView.setNodataState(-1 , "无消息通知");			
		}
		else{
			mLoadingCommonView.setVisibility(View.GONE);
			mNotificationLayout.setVisibility(View.VISIBLE);		
			mLoadingCommonView.setNodataState(-1 , "");
			mReceiever.setText("");
			mReceiever.setVisibility(View.GONE);
			showMessageReceiever.setText("显示详情");
			mLoadingCommonView.setVisibility(View.GONE);
			mNotificationLayout.setVisibility(View.VISIBLE);
			this.mNotificationBean = mNotificationBean;
		    mSender.setText(CommonUtils.nullToString(mNotificationBean.getUserName()));
		    mMessageContent.setText(CommonUtils.nullToString(mNotificationBean.getContent()));
		    // Title and content are made selectable so their text can be copied.
		    mMessageContent.setFocusable(true);
		    mMessageContent.setTextIsSelectable(true);
		    mMessageTitle.setText(CommonUtils.nullToString(mNotificationBean.getTitle()));
		    mMessageTitle.setFocusable(true);
		    mMessageTitle.setTextIsSelectable(true);
		  	// The attachment grid and its label are shown only when the list is non-null and
		  	// non-empty.
		  	if(mNotificationBean.getAttachBeanList()!=null&&mNotificationBean.getAttachBeanList().size()!=0){
				mAttachBeanSmallGridLayout.setVisibility(View.VISIBLE);	
				attachmentText.setVisibility(View.VISIBLE);
				mAttachBeanSmallGridLayout.setAttachBeanList(mNotificationBean.getAttachBeanList(), false);	
			}
		  	else{
		  		mAttachBeanSmallGridLayout.setVisibility(View.GONE);	
				attachmentText.setVisibility(View.GONE);
		  	}
		}
	}
	/**
	 * Reuses one entry object across requests; releaseAsyncTask cancels it and drops it.
	 */
	private void getNotificationReceievers(String publishId,boolean showProgressDialog){
		if (mGetNotificationListEntry == null)
			mGetNotificationListEntry = new GetNotificationListEntry(
					getActivity(), this);
		if(showProgressDialog){
			showProgressDialog("正在查询收件人信息...");
		}
		mGetNotificationListEntry.getNotificationReceievers(publishId,showProgressDialog);
	}

	@Override
	public void fragmentVisiable() {
	}

	@Override
	public void fragmentInVisiable() {
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}
	@Override
	public void showProgressDialog(String message){
		// The message only takes effect when a new dialog is created; an existing dialog keeps its
		// text and is shown again if hidden.
		if(dialog == null)
		{
			dialog = new ProgressCommonDialog(getActivity(),R.style.Dialog);
			dialog.setMessage(message);
		}
		if(!dialog.isShowing()){										
			dialog.show();
		}	
	}
	@Override
	public void dismissProgressDialog(){
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public void releaseAsyncTask(){
		if(mGetNotificationListEntry!=null){
			mGetNotificationListEntry.cancelEntry();
			mGetNotificationListEntry = null;
		}
	}
	
	/**
	 * Code "0" stores the read states on the bean and builds the recipient spannable only if none
	 * is cached, so an earlier spannable is kept. Code "-1" toasts the server message and any
	 * other code toasts a generic failure. Neither toast appears when the flag is false.
	 */
	@Override
	public void onFinish(String code, String message,
			List<NotificationReceiecerReadStateBean> notificationReadStateList,boolean showProgressDialog) {	
		dismissProgressDialog();
		if (code.equals("0")) {
			mNotificationBean.setNotificationReadStateList(notificationReadStateList);
			if(mNotificationBean.getReceieverSpannable()==null||mNotificationBean.getReceieverSpannable().length()==0){
				SpannableStringBuilder receieversStringBuilder = getReceieverSpannable(notificationReadStateList);
				mNotificationBean.setReceieverSpannable(receieversStringBuilder);
			}
			if(showProgressDialog){
				mReceiever.setText(mNotificationBean.getReceieverSpannable());
				mReceiever.setVisibility(View.VISIBLE);
				showMessageReceiever.setText("隐藏详情");
			}
		} else{
			if(showProgressDialog){
				if (code.equals("-1"))
					CommonUtils.showShortToast(getActivity(), message);
				else
					CommonUtils.showShortToast(getActivity(), "查询收件人信息失败");
			}			
		}
	}
	
	/**
	 * Joins the non-empty user names, each followed by ';', and colours each name together with
	 * its semicolon: blue for status "1", grey otherwise. Each span covers the segment just
	 * appended; for example, adding "AB;" to a 4-character builder gives a total of 7 and a span
	 * from 4 to 7. The list must not be null.
	 */
	private SpannableStringBuilder getReceieverSpannable(List<NotificationReceiecerReadStateBean> notificationReadStateList){
		SpannableStringBuilder receieversStringBuilder = new SpannableStringBuilder();
		for(final NotificationReceiecerReadStateBean mNotificationReceiecerReadStateBean:notificationReadStateList){
			if(!TextUtils.isEmpty(mNotificationReceiecerReadStateBean.getUserName())){
				String receieverName = mNotificationReceiecerReadStateBean.getUserName()+";";
				receieversStringBuilder.append(receieverName);
				int totalLength = receieversStringBuilder.length();
				int wordLength = receieverName.length();
				if(mNotificationReceiecerReadStateBean.getStatus().equals("1")){
					ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor("#0000ff"));//设置文字颜色
					receieversStringBuilder.setSpan( styleSpan, totalLength-wordLength ,totalLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				else{
					ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor("#808080"));//设置文字颜色  
					receieversStringBuilder.setSpan( styleSpan, totalLength-wordLength ,totalLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
				}
			}
		}
		return receieversStringBuilder;
		
	}
}
