/*
 * Lists the unread reply messages page by page in a pull-to-refresh list that loads on first
 * becoming visible. getUnReadMessageList works out the next page from the last loaded bean and
 * asks the loader, and onFinish appends the page or switches the loading view to error, no-data or
 * a "no more" toast. Pulling down clears the list so the next request starts again at page 1;
 * pulling up asks for the following page. releaseResources cancels any pending request and drops
 * the loader.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cloud.classroom.activity.friendscircle.FriendsCircleUserCenterActivity;
import com.cloud.classroom.adapter.FriendsCircleUnReadMessageAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.FriendsCirclrUnReadMessageBean;
import com.cloud.classroom.entry.GetFriendsCircleData;
import com.cloud.classroom.entry.GetFriendsCircleData.GetFriendsCircleUnReadMessageListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息: the replies to the user's posts and replies, in pages. A reply opens the reply board
 * for that message; a photo opens the replier's centre.
 */
public class FriendsCircleUnReadMessageListFragment extends BaseFragment implements GetFriendsCircleUnReadMessageListener,
		FriendsCircleUnReadMessageAdapter.OnFriendsCircleUnReadReplayItemClickListener,
		FriendsCircleUnReadMessageAdapter.OnFriendsCircleUserPhotoItemClickListener,
		FriendsCircleReplayFragment.OnReplayFriendsCircleListener {

	private PullToRefreshListView messageListView;
	private LoadingCommonView loadingView;
	private View replyBoard;
	private FriendsCircleReplayFragment replyFragment;
	private FriendsCircleUnReadMessageAdapter messageAdapter;
	private GetFriendsCircleData messageLoader;
	private ArrayList<FriendsCirclrUnReadMessageBean> messageList = new ArrayList<FriendsCirclrUnReadMessageBean>();

	public static FriendsCircleUnReadMessageListFragment newInstance() {
		FriendsCircleUnReadMessageListFragment f = new FriendsCircleUnReadMessageListFragment();
		f.setArguments(new Bundle());
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friendscircle_unread_list, container, false);
		loadingView = (LoadingCommonView) view.findViewById(R.id.loadingcommon);
		replyBoard = view.findViewById(R.id.friend_circle_replay_layout);
		replyFragment = new FriendsCircleReplayFragment(getActivity(), replyBoard, this);
		messageListView = (PullToRefreshListView) view.findViewById(R.id.unread_message_listview);
		// BOTH turns on pull-down (reload from the start) and pull-up (next page).
		messageListView.setMode(PullToRefreshBase.Mode.BOTH);
		messageAdapter = new FriendsCircleUnReadMessageAdapter(getActivity());
		messageAdapter.setFriendsCircleUnReadReplayItemClickListener(this);
		messageAdapter.setUserPhotoListener(this);
		messageListView.getRefreshableView().setAdapter(messageAdapter);
		messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Emptying the list first makes getUnReadMessageList request page 1 and show the
				// loading view instead of appending.
				messageList.clear();
				messageAdapter.notifyDataSetChanged();
				getUnReadMessageList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getUnReadMessageList();
			}
		});
		loadingView.setErrorLayoutClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUnReadMessageList();
			}
		});
		return view;
	}

	/**
	 * The next page is one past the last loaded message's page; an empty list asks for page 1.
	 */
	public void getUnReadMessageList() {
		// Created on first use and then reused; releaseResources sets it back to null, so a later
		// call builds a new loader.
		if (messageLoader == null) {
			messageLoader = new GetFriendsCircleData(getActivity(), this);
		}
		int pageNumber = 1;
		if (messageList.size() > 0) {
			// Example: if the last loaded message has page number 3, page 4 is requested next.
			pageNumber = messageList.get(messageList.size() - 1).getPageNumber() + 1;
		} else {
			// The full-screen loading state is shown only for a first page; later pages rely on
			// the list's own refresh indicator.
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setLoadingState("正在加载未读消息,请稍后...");
		}
		messageLoader.getFriendReplyMeInfoList(getUserModule().getUserId(), pageNumber + "");
	}

	@Override
	public void onFinish(String resultCode, String message, List<FriendsCirclrUnReadMessageBean> list) {
		// Stops the refresh indicator before any branch, so it ends on error, on empty and on
		// success alike.
		messageListView.onRefreshComplete();
		// On error the error layout replaces the list only while nothing is loaded; with pages
		// already shown the user keeps them and gets just the toast.
		if (resultCode.equals("-1")) {
			if (messageList.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setErrorState(-1, message);
			}
			CommonUtils.showShortToast(getActivity(), message);
		} else if (list != null && list.size() > 0) {
			loadingView.setVisibility(View.GONE);
			// New items are appended to the same list that is handed to the adapter, so the last
			// bean's page number drives the next request.
			messageList.addAll(list);
			messageAdapter.setDataList(messageList);
		} else if (messageList.size() == 0) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setNodataState(-1, "暂无未读消息");
		} else {
			CommonUtils.showShortToast(getActivity(), "没有更多消息");
		}
	}

	@Override
	public void OnReplay(FriendsCirclrUnReadMessageBean messageBean) {
		replyBoard.setVisibility(View.VISIBLE);
		replyFragment.replayFriendsCircleUnReadMessageBean(200, messageBean);
	}

	@Override
	public void OnUserPhotoItemClick(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("UserID", userId);
		openActivity(FriendsCircleUserCenterActivity.class, bundle);
	}

	@Override
	public void replayScuess() {
	}

	@Override
	public void fragmentVisiable() {
		// Loads only while the list is empty, so returning to this fragment keeps the pages
		// already fetched.
		if (messageList.size() == 0) {
			getUnReadMessageList();
		}
	}

	@Override
	public void fragmentInVisiable() {
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {
		if (messageLoader != null) {
			// Cancelling before dropping the reference stops a late reply from reaching this
			// fragment through onFinish.
			messageLoader.cancelEntry();
			messageLoader = null;
		}
		replyFragment.releaseResources();
	}
}
