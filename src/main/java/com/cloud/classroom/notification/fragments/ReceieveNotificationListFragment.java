/*
 * Shows the current user's received notifications in a pull-to-refresh list that pages through the
 * server twenty at a time. getNotification works out the next page from the last loaded item and
 * sends the request through GetNotificationListEntry. onFinish appends the returned page or shows
 * an empty, error or end-of-list state. Pulling down, tapping the error layout, a successful
 * delete and an OK result from the reply screen all clear the list and start again from page one.
 * A long press asks for confirmation and deletes the item through DeleteNotificationControl.
 */
package com.cloud.classroom.notification.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.classroom.activity.notification.ReceiveNotificationReplyActivity;
import com.cloud.classroom.adapter.NotificationAcceptListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.NotificationChatBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.DeleteNotificationControl;
import com.cloud.classroom.entry.GetNotificationListEntry;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ReceieveNotificationListFragment extends BaseFragment implements
		GetNotificationListEntry.GetNotificationChatListListener,
		DeleteNotificationControl.DeleteNotificationControlListener {
	/**
	 * Request code for the reply screen; onActivityResult reloads only for this code together with
	 * RESULT_OK.
	 */
	public static final int RECEIVER_LIST_REQUEST = 100;
	private PullToRefreshListView searchMessageListView;
	private NotificationAcceptListAdapter listAdapter;
	
	private DeleteNotificationControl mDeleteNotificationControl;
	private GetNotificationListEntry mGetNotificationListEntry;

	private LoadingCommonView mLoadingCommonView;

	/**
	 * Holds every page loaded so far, in order. Its last item's page number drives paging, and its
	 * size decides whether a state is shown full-screen or as a toast.
	 */
	private List<NotificationChatBean> mNotificationList = new ArrayList<NotificationChatBean>();
	
	/**
	 * The arguments bundle is empty; the fragment needs no input.
	 */
	public static ReceieveNotificationListFragment newInstance(
			) {
		ReceieveNotificationListFragment f = new ReceieveNotificationListFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_search_notification, container, false);
		initView(mRootView);
		return mRootView;
	}


	private void initView(View mRootView) {
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
		searchMessageListView = (PullToRefreshListView) mRootView.findViewById(R.id.search_message_list);
		listAdapter = new NotificationAcceptListAdapter(getActivity());
		searchMessageListView.getRefreshableView().setAdapter(listAdapter);
		// BOTH lets a pull down reload from the start and a pull up load the next page.
		searchMessageListView.setMode(PullToRefreshBase.Mode.BOTH);
		searchMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing first makes getNotification request page one and show the loading view.
				mNotificationList.clear();
				listAdapter.notifyDataSetChanged();
				getNotification();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Keeps the list, so the page after the last loaded item is requested.
				getNotification();
			}
		});
		// list positions are shifted by one for the pull-to-refresh header row
		searchMessageListView.getRefreshableView()
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		            @Override
		            public boolean onItemLongClick(AdapterView<?> parent,
		                    View view, int position, long id) {
		            	int i = position - 1;
	            		if (i >= 0 && i < mNotificationList.size()) {
	            			NotificationChatBean mNotificationChatBean = mNotificationList.get(i);
	            			deleteNotificationDialog(mNotificationChatBean);
	            		}
		                // Returning true consumes the long press so it does not also fire an item
		                // click.
		                return true;   
		            } 
		        }); 
		searchMessageListView.getRefreshableView()
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
            	int i = position - 1;
        		if (i >= 0 && i < mNotificationList.size()) {
        			NotificationChatBean mNotificationChatBean = mNotificationList.get(i);
        			// Passes the tapped index to the adapter as its checked position before the
        			// reply screen opens.
        			listAdapter.setCheckedPosition(i);
        			Bundle b = new Bundle();
        			b.putSerializable("NotificationChatBean", mNotificationChatBean);
        			openActivityForResult(ReceiveNotificationReplyActivity.class, b, RECEIVER_LIST_REQUEST);
        		}
            } 
        }); 
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNotificationList.clear();
				listAdapter.notifyDataSetChanged();
				getNotification();
			}
		});
		
		// 首次加载
		getNotification();
	}

	/**
	 * Clears only the backing list; the adapter is not notified and nothing is fetched.
	 */
	public void cleatNotification(){
		mNotificationList.clear();
	}
	public void loadNotification(){
		mNotificationList.clear();
		getNotification();
	}
	
	/**
	 * The page number is the last item's page plus one; for example, after twenty items from page
	 * 1 the request asks for page 2. With an empty list it asks for page 1 and shows the
	 * full-screen loading view, which later pages leave hidden.
	 */
	private void getNotification(){
		int pageNumber = 1;
		int pageSize = 20;
		if (mNotificationList.size() > 0) {
			pageNumber = mNotificationList.get(mNotificationList.size() - 1)
					.getPageNumber() + 1;
		} else {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在加载...");
		}
		
		UserModule mUserModule = UserAccountManage.getUserModule(getActivity());
		getNotification(mUserModule.getUserId(), "" + pageNumber,
				"" + pageSize);
	}

	/**
	 * Creates the entry on first use and reuses it afterwards; releaseAsyncTask cancels and clears
	 * it.
	 */
	private void getNotification(String userId, String pageNumber,
			String pageSize) {
		if (mGetNotificationListEntry == null)
			mGetNotificationListEntry = new GetNotificationListEntry(
					getActivity(), this);
		mGetNotificationListEntry.getAcceptNotificationList(userId,
				pageNumber, pageSize);
	}
	
	public void deleteNotificationDialog(final NotificationChatBean mNotificationChatBean) {
		final CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setTitle("提示");
		dialog.setMsg("是否删除该条消息");
		dialog.setShowOkButtonText("确定");
		dialog.setCancle_text("取消");
		dialog.setListener(new CommonDialog.OnCommonDialog() {
			@Override
			public void OnClick(boolean isOk, CommonDialog dialog) {
				dialog.dismiss();
				if (isOk) {
					// Deletion is keyed by the received item's accept id, not by its list
					// position.
					deletePublishTask(mNotificationChatBean.getAccpetId());
				} 
			}
		});
		if (!dialog.isShowing())
			dialog.show();
	}
	
	private void deletePublishTask(String id){
		showProgressDialog("正在删除消息,请稍后");
		if(mDeleteNotificationControl == null)
			mDeleteNotificationControl = new DeleteNotificationControl(getActivity(), this);
		
		UserModule mUserModule = UserAccountManage.getUserModule(getActivity());
		String userId = mUserModule.getUserId();
		String noteFlag = "accept";
		mDeleteNotificationControl.deleteNotification(id, userId, noteFlag);
	}

	@Override
	public void onDeleteNotificationFinish(String code, String message) {
		dismissProgressDialog();
		// On success the whole list is reloaded from page one instead of removing the single row.
		if (code.equals("0")) {
				CommonUtils.showShortToast(getActivity(), "删除消息成功");
				mNotificationList.clear();
				listAdapter.notifyDataSetChanged();
				getNotification();
		}else
			CommonUtils.showShortToast(getActivity(), message);
	}
	
	/**
	 * Dismisses any progress dialog and cancels both pending requests; the next call creates fresh
	 * objects.
	 */
	public void releaseAsyncTask(){
		dismissProgressDialog();
		if(mDeleteNotificationControl!=null){
			mDeleteNotificationControl.cancelEntry();
			mDeleteNotificationControl = null;
		}
		if(mGetNotificationListEntry!=null){
			mGetNotificationListEntry.cancelEntry();
			mGetNotificationListEntry = null;
		}
	}

	/**
	 * Codes are checked in separate ifs. "-2" shows the no-data state full-screen when the list is
	 * empty, or a toast after earlier pages. "-1" does the same, with the server message in the
	 * error layout. "0" appends a non-null page, while a null page only shows a toast.
	 */
	@Override
	public void onFinish(String code, String message, int notificationType,
			List<NotificationChatBean> notificationChatList) {
		// The refresh spinner and the loading view are cleared first for every code.
		searchMessageListView.onRefreshComplete();
		mLoadingCommonView.setVisibility(View.GONE);
		if(code.equals("-2")){
			if(mNotificationList.size() == 0){
				mLoadingCommonView.setVisibility(View.VISIBLE);
				searchMessageListView.setVisibility(View.GONE);
				mLoadingCommonView.setNodataState(-1, "暂无收到的消息信息");
			}else
				CommonUtils.showShortToast(getActivity(), "没有更多收到的消息信息");
		}
		if (code.equals("-1")) {
			if(mNotificationList.size() == 0){
				mLoadingCommonView.setVisibility(View.VISIBLE);
				searchMessageListView.setVisibility(View.GONE);
				mLoadingCommonView.setErrorState(-1,message);
			}else
				CommonUtils.showShortToast(getActivity(), message);
		}
		if (code.equals("0")) {
			if(notificationChatList!=null){
				mLoadingCommonView.setVisibility(View.GONE);	
				searchMessageListView.setVisibility(View.VISIBLE);				
				mNotificationList.addAll(notificationChatList);
				// The adapter is given the full accumulated list, not just the new page.
				listAdapter.setDataList(mNotificationList);
			}else
				CommonUtils.showShortToast(getActivity(), "没有更多消息信息");		
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RECEIVER_LIST_REQUEST:
				mNotificationList.clear();
				listAdapter.notifyDataSetChanged();
				getNotification();
				break;
			}
		}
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
	
	public static interface OnReceieveNotificationFragmentListener{
		public void onReceieveItemNotification(NotificationChatBean mNotificationChatBean);
	}
}
