/*
 * Shows the current user's sent notifications in a pull-to-refresh list, loading them page by page
 * through GetNotificationListEntry and deleting one through DeleteNotificationControl after a
 * confirmation dialog. The next page number is the last loaded row's page number plus one, so
 * clearing mNotificationList before a request restarts at page 1. List results return through
 * onFinish, which appends to mNotificationList and hands it to the adapter. Delete results return
 * through onDeleteNotificationFinish, which clears the list and reloads. releaseAsyncTask cancels
 * both requests and drops them, so the next request builds fresh ones.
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

import com.cloud.classroom.activity.notification.NotificationSendDetailActivity;
import com.cloud.classroom.adapter.NotificationSendListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.SendNotificationBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.DeleteNotificationControl;
import com.cloud.classroom.entry.GetNotificationListEntry;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.ProgressCommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both the list request and the delete request, so their results come
 * back to this fragment.
 */
public class SendNotificationListFragment extends BaseFragment implements
		GetNotificationListEntry.GetNotificationListEntryListener,
		DeleteNotificationControl.DeleteNotificationControlListener {
	private LoadingCommonView mLoadingCommonView;
	private PullToRefreshListView searchMessageListView;
	private NotificationSendListAdapter listAdapter;
	/**
	 * Loaded rows in display order; the last row's page number drives paging, and this same list
	 * is handed to the adapter.
	 */
	private List<SendNotificationBean> mNotificationList = new ArrayList<SendNotificationBean>();
	/**
	 * Title filter sent with every page request; each full reload in this class resets it to an
	 * empty string.
	 */
	private String searchKey;
	private DeleteNotificationControl mDeleteNotificationControl;
	/**
	 * Progress dialog shown while a delete runs; set to null on dismiss, so the next show builds a
	 * new one.
	 */
	private ProgressCommonDialog dialog = null;
	/**
	 * Created on the first request and reused until releaseAsyncTask drops it.
	 */
	private GetNotificationListEntry mGetNotificationListEntry;

	public static SendNotificationListFragment newInstance() {
		SendNotificationListFragment f = new SendNotificationListFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching to the container; initView then wires the list and starts the
		// first load.
		View mRootView = inflater.inflate(R.layout.fragment_search_notification, container, false);
		initView(mRootView);
		return mRootView;
	}

	private void initView(View mRootView) {
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
		searchMessageListView = (PullToRefreshListView) mRootView.findViewById(R.id.search_message_list);

		listAdapter = new NotificationSendListAdapter(getActivity());
		searchMessageListView.getRefreshableView().setAdapter(listAdapter);

		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		searchMessageListView.setMode(PullToRefreshBase.Mode.BOTH);
		searchMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing first makes getNotification request page 1 and show the loading view.
				mNotificationList.clear();
				listAdapter.notifyDataSetChanged();
				getNotification();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is kept, so the requested page follows the last loaded row.
				getNotification();
			}
		});
		searchMessageListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Shifts by one so list position 1 maps to index 0; position 0 and positions past
				// the end fail the bounds check and are ignored.
				position -= 1;
				if (position >= 0 && position < mNotificationList.size()) {
					SendNotificationBean mNotificationBean = mNotificationList.get(position);
					deleteNotificationDialog(mNotificationBean);
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		searchMessageListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				position -= 1;
				if (position >= 0 && position < mNotificationList.size()) {
					SendNotificationBean mNotificationBean = mNotificationList.get(position);
					// Marks the row as checked in the adapter before the detail screen opens with
					// the bean as a Serializable extra.
					listAdapter.setCheckedPosition(position);
					Bundle b = new Bundle();
					b.putSerializable("SendNotificationBean", mNotificationBean);
					openActivity(NotificationSendDetailActivity.class, b);
				}
			}
		});
		// Retry from the error layout: a full reload with the search filter cleared.
		mLoadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mNotificationList.clear();
				listAdapter.notifyDataSetChanged();
				searchKey = "";
				getNotification();   //获取全部通知
			}
		});

		// The first load starts while the view is being created.
		searchKey = "";
		getNotification();   //获取全部通知

	}

	/**
	 * Resets the list and filter without notifying the adapter or requesting data; the next
	 * getNotification starts at page 1.
	 */
	public void cleatNotification(){
		mNotificationList.clear();
		searchKey = "";
	}

	/**
	 * Example: if the last loaded row reports page 3, the request asks for "4"; with an empty list
	 * it asks for page 1 and shows the loading view instead.
	 */
	private void getNotification(){
		int pageNumber = 1;
		if (mNotificationList.size() > 0) {
			pageNumber = mNotificationList.get(mNotificationList.size() - 1).getPageNumber()+1;
		}else {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setLoadingState("正在加载...");

		}
		UserModule mUserModule = UserAccountManage.getUserModule(getActivity());
		getNotification(mUserModule.getUserId(),searchKey,pageNumber + "");
	}
	/**
	 * Sends the user id, title filter and page number as strings, creating the entry on first use.
	 */
	private void getNotification(String userId, String title, String pageNumber) {
		if (mGetNotificationListEntry == null) {
			mGetNotificationListEntry = new GetNotificationListEntry(getActivity(), this);
		}
		mGetNotificationListEntry.getSendNotificationList(userId, title, pageNumber);
	}

	/**
	 * Asks for confirmation; the dialog closes on either button, and only OK starts the delete.
	 */
	public void deleteNotificationDialog(final SendNotificationBean mNotificationBean) {
		CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setTitle("提示");
		dialog.setMsg("是否删除该条通知");
		dialog.setShowOkButtonText("确定");
		dialog.setCancle_text("取消");
		dialog.setListener(new CommonDialog.OnCommonDialog() {

			@Override
			public void OnClick(boolean isOk, CommonDialog dialog) {
				dialog.dismiss();
				if (isOk) {
					deletePublishTask(mNotificationBean.getId());
				}
			}

		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Shows the progress dialog, then sends the id with the user id and the "send" flag, creating
	 * the control on first use.
	 */
	private void deletePublishTask(String id) {
		showProgressDialog(getActivity(), "正在删除通知,请稍后");

		if (mDeleteNotificationControl == null) {
			mDeleteNotificationControl = new DeleteNotificationControl(getActivity(), this);
		}
		UserModule mUserModule = UserAccountManage.getUserModule(getActivity());
		String userId = mUserModule.getUserId();
		String noteFlag = "send";
		mDeleteNotificationControl.deleteNotification(id,userId,noteFlag);
	}

	/**
	 * Code "0" means success: the list is cleared and reloaded from page 1; any other code shows
	 * the returned message.
	 */
	@Override
	public void onDeleteNotificationFinish(String code, String message) {
		dismissProgressDialog();
		if (code.equals("0")) {
			CommonUtils.showShortToast(getActivity(), "删除通知成功");
			mNotificationList.clear();
			listAdapter.notifyDataSetChanged();
			getNotification();
		} else {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}

	/**
	 * Reuses the existing dialog if one exists, updating only its message, and shows it only when
	 * it is hidden.
	 */
	public void showProgressDialog(Activity ownerActivity, String message) {
		if (dialog == null) {
			dialog = new ProgressCommonDialog(ownerActivity, R.style.Dialog);
		}
		dialog.setMessage(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	@Override
	public void dismissProgressDialog() {

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Closes the progress dialog and cancels both pending requests, dropping them so later calls
	 * create new ones.
	 */
	public void releaseAsyncTask() {
		dismissProgressDialog();
		if (mDeleteNotificationControl != null) {
			mDeleteNotificationControl.cancelEntry();
			mDeleteNotificationControl = null;
		}
		if (mGetNotificationListEntry != null){
			mGetNotificationListEntry.cancelEntry();
			mGetNotificationListEntry = null;
		}
	}

	/**
	 * The visibility, resource and receiver hooks from BaseFragment do nothing in this fragment.
	 */
	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void releaseResources() {

	}

	/**
	 * Always ends the refresh animation and hides the loading view first. "-2" means no data and
	 * "-1" means an error: with an empty list either one replaces the list with a no-data or error
	 * state, which is where the retry click applies; otherwise only a toast appears. "0" appends
	 * the rows, or shows a toast when the list is null. Any other code only hides the loading
	 * view.
	 */
	@Override
	public void onFinish(String code, String message, int notificationType, List<SendNotificationBean> notificationList) {
		searchMessageListView.onRefreshComplete();
		mLoadingCommonView.setVisibility(View.GONE);
		if (code.equals("-2")) {
			if (mNotificationList.size() == 0){
				mLoadingCommonView.setVisibility(View.VISIBLE);
				searchMessageListView.setVisibility(View.GONE);
				mLoadingCommonView.setNodataState(-1, "没有搜索到消息信息");
			}else {
				CommonUtils.showShortToast(getActivity(), "没有更多消息信息");
			}
		}
		if (code.equals("-1")) {
			if (mNotificationList.size() == 0){
				mLoadingCommonView.setVisibility(View.VISIBLE);
				searchMessageListView.setVisibility(View.GONE);
				mLoadingCommonView.setErrorState(-1, message);
			}else {
				CommonUtils.showShortToast(getActivity(), message);
			}
		}
		if (code.equals("0")) {
			if (notificationList != null) {
				mLoadingCommonView.setVisibility(View.GONE);
				searchMessageListView.setVisibility(View.VISIBLE);
				// Appending keeps earlier pages, and the appended rows' page numbers set the next
				// request.
				mNotificationList.addAll(notificationList);
				listAdapter.setDataList(mNotificationList);
			} else {
				CommonUtils.showShortToast(getActivity(), "没有更多消息信息");
			}
		}
	}
	@Override
	public void onReceiver(Intent intent) {

	}

	/**
	 * Only request code 101 with RESULT_OK triggers a reload from page 1; any other result is
	 * ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 101:
					mNotificationList.clear();
					listAdapter.notifyDataSetChanged();
					getNotification();   //获取全部通知
					break;
			}
		}
	}

}
