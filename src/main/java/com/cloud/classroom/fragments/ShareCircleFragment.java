/*
 * Loads the list of learning circles a user can share into, shows it in a grid and hands the
 * tapped entry to the host activity. The id and type from newInstance travel in the arguments
 * bundle, are read back in onCreate, and are sent with the user id when onCreateView starts the
 * request through GetFriendsCircleListData. The result comes back in onFinish. That method either
 * shows a no-data or error state on the loading view, or flattens the grouped result into one list
 * for the adapter. The host activity must implement OnShareCircleFragmentListener, and onAttach
 * enforces this before any view exists.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.cloud.classroom.adapter.ShareCircleListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.FriendsCircleBean;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetFriendsCircleListData;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送学习圈列表的显示列表
 *
 */

public class ShareCircleFragment extends BaseFragment  implements GetFriendsCircleListData.GetFriendsCircleListListener {
	
	/**
	 * Both values stay empty strings when there are no arguments or a key is absent, because
	 * onCreate only overwrites them when the key exists.
	 */
	private String id = "";
	private String type = "";
	
	public ShareCircleFragment(){
		
	}

	/**
	 * Values go into the arguments bundle rather than fields, so the framework can restore them
	 * when it rebuilds the fragment through the empty constructor.
	 */
	public static ShareCircleFragment newInstance(String id, String type) {
		ShareCircleFragment f = new ShareCircleFragment();
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("type", type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("id")) {
			this.id = bundle.getString("id");
		}
		
		if (bundle != null && bundle.containsKey("type")) {
			this.type = bundle.getString("type");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown with a message naming the required interface, so attaching
			// to an activity that does not implement it fails immediately.
			mListener = (OnShareCircleFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnShareCircleFragmentListener");
		}
	}
	
	public interface OnShareCircleFragmentListener {
		public void OnShareCircleItem(
				FriendsCircleBriefBean mFriendsCircleBriefBean);

		public void OnClose();
	}

	private OnShareCircleFragmentListener mListener;
	private ShareCircleListAdapter mShareCircleListAdapter;
	/** 显示好友圈列表的Grid */
	private GridView mfriendscircleShareGrid;
	/** 显示好友圈正在加载 */
	private LoadingCommonView mLoadingCommonView;
	private GetFriendsCircleListData mGetFriendsCircleListData;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_share_circle, container,
				false);
		initTitleBar(view);
		setTitle("选择学习圈");
		setTitleLeftWithArrowBack(getString(R.string.back));

		// 正在加载的视图
		mLoadingCommonView = (LoadingCommonView) view
				.findViewById(R.id.loadingcommon);
		// 显示好友圈 List的Adapter
		mShareCircleListAdapter = new ShareCircleListAdapter(getActivity());
		// 显示好友圈的Grid
		mfriendscircleShareGrid = (GridView) view
				.findViewById(R.id.friendscircle_share_grid);
		// The adapter is empty until onFinish receives code "0" and passes it the flattened list.
		mfriendscircleShareGrid.setAdapter(mShareCircleListAdapter);
		// 显示好友圈的Grid的点击事件
		mfriendscircleShareGrid
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The grid position indexes the adapter's flattened list, so it matches
						// the order built by initFirendsCircleBeanData.
						if (mListener != null) {
							FriendsCircleBriefBean mFriendsCircleBriefBean = mShareCircleListAdapter
									.getItem(position);
							mListener.OnShareCircleItem(mFriendsCircleBriefBean);
						}
					}
				});
		// 获取好友圈数据
		getAllFriendsCircle(id, type);
		return view;
	}

	// 显示所有好友圈的列表
	private void getAllFriendsCircle(String id, String type) {
		// The request object is created once with this fragment as its listener and reused on
		// later calls, so every result arrives in onFinish.
		if (mGetFriendsCircleListData == null) {
			mGetFriendsCircleListData = new GetFriendsCircleListData(
					getActivity(), this);
		}
		// The loading state is shown before the request. It is hidden only when code "0" arrives
		// with a non-null list.
		mLoadingCommonView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setLoadingState("正在加载...");
		UserModule mUserModule = getUserModule();
		mGetFriendsCircleListData.getShareFriendSendInfoList(
				mUserModule.getUserId(), id, type);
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

	// 获取学习圈列表的回调函数
	@Override
	public void onFinish(String code, String message,
			List<FriendsCircleBean> mFriendsCirclrBeanList,
			FriendsCircleBriefBean mFriendsCircleBriefBean) {
		/** 没有数据 */
		if (code.equals("-2")) {
			// Code "-2" means no data, and the loading view switches to its no-data state.
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(-1, "没有获取学习圈列表信息");
		}
		
		// Code "-1" shows the server message both on the loading view and as a toast. Any code
		// other than "-2", "-1" or "0" leaves the views as they were.
		if (code.equals("-1")) {
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setErrorState(-1, message);
			/** 弹出提示toast */
			CommonUtils.showShortToast(getActivity(), message);
		}
		
		if (code.equals("0")) {
			/** 获取到数据 */
			if (mFriendsCirclrBeanList != null) {
				// On success the loading view is removed and the grid is revealed before the
				// adapter receives the data.
				mLoadingCommonView.setVisibility(View.GONE);
				mfriendscircleShareGrid.setVisibility(View.VISIBLE);
				List<FriendsCircleBriefBean> mFriendsCircleBriefListBean = initFirendsCircleBeanData(mFriendsCirclrBeanList);
				mShareCircleListAdapter
						.setAllFollowListData(mFriendsCircleBriefListBean);
			} else {
				/** 弹出提示toast */
				CommonUtils.showShortToast(getActivity(), "没有获取学习圈列表信息");
			}
		}
	}

	// 将数据组合成ListBean
	public List<FriendsCircleBriefBean> initFirendsCircleBeanData(
			List<FriendsCircleBean> mFriendsCirclrBeanList) {
		// 返回的数据，List中都是FriendsCircleBriefBean数据
		List<FriendsCircleBriefBean> mAllFollowListData = new ArrayList<FriendsCircleBriefBean>();
		// The list is flattened in group order. For example, groups holding 3, null and 2 briefs
		// give 5 entries, and an empty input gives an empty list.
		for (FriendsCircleBean mFriendsCircleBean : mFriendsCirclrBeanList) {
			List<FriendsCircleBriefBean> mFriendsCircleBriefListBean = mFriendsCircleBean
					.getFriendsCircleBriefListBean();
			if (mFriendsCircleBriefListBean != null) {
				for (FriendsCircleBriefBean mFriendsCircleBriefBean : mFriendsCircleBriefListBean) {
					mAllFollowListData.add(mFriendsCircleBriefBean);
				}
			}
		}
		return mAllFollowListData;
	}
}
