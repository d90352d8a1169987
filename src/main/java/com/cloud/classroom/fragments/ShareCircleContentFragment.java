/*
 * Shows a compose screen for sharing an item to a circle. One of three newInstance overloads puts
 * a FriendsCircleBriefBean and one content bean into the arguments, and onCreate reads them back.
 * onCreateView titles the screen from the brief bean and previews the content bean when exactly
 * one is present. The share button and back arrow call the host's
 * OnShareCircleContentFragmentListener, which can read the typed text through getShareContent.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.FriendsCircleBean;
import com.cloud.classroom.bean.HomeWorkDetailBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class ShareCircleContentFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView shareTv, taskTitle, taskContent;
	private EditText shareContent;
	private ImageView taskImage;
	private FriendsCircleBean.FriendsCircleBriefBean mFriendsCircleBriefBean;
	private HomeWorkDetailThreeTypeBean homeWorkDetailThreeTypeBean;
	private ProductResourceBean mProductResourceBean;
	private HomeWorkDetailBean homeWorkDetailBean;

	private OnShareCircleContentFragmentListener listener;

	/**
	 * Each overload stores the brief bean plus one content bean under its own key; the keys must
	 * match the ones onCreate reads.
	 */
	public static ShareCircleContentFragment newInstance(
			FriendsCircleBean.FriendsCircleBriefBean mFriendsCircleBriefBean,
			HomeWorkDetailThreeTypeBean mHomeWorkDetailBean) {
		ShareCircleContentFragment f = new ShareCircleContentFragment();
		Bundle b = new Bundle();
		b.putSerializable("FriendsCircleBriefBean", mFriendsCircleBriefBean);
		b.putSerializable("HomeWorkDetailThreeTypeBean", mHomeWorkDetailBean);
		f.setArguments(b);
		return f;
	}

	public static ShareCircleContentFragment newInstance(
			FriendsCircleBean.FriendsCircleBriefBean mFriendsCircleBriefBean,
			HomeWorkDetailBean mhomeWorkDetailBean) {
		ShareCircleContentFragment f = new ShareCircleContentFragment();
		Bundle b = new Bundle();
		b.putSerializable("FriendsCircleBriefBean", mFriendsCircleBriefBean);
		b.putSerializable("HomeWorkDetailBean", mhomeWorkDetailBean);
		f.setArguments(b);
		return f;
	}

	public static ShareCircleContentFragment newInstance(
			FriendsCircleBean.FriendsCircleBriefBean mFriendsCircleBriefBean,
			ProductResourceBean mProductResourceBean) {
		ShareCircleContentFragment f = new ShareCircleContentFragment();
		Bundle b = new Bundle();
		b.putSerializable("FriendsCircleBriefBean", mFriendsCircleBriefBean);
		b.putSerializable("ProductResourceBean", mProductResourceBean);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnShareCircleContentFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnShareCircleContentFragmentListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Every factory puts this key, so the beans are read whenever the fragment came from
		// newInstance. Keys an overload did not set come back null.
		if (bundle.containsKey("FriendsCircleBriefBean")) {
			mFriendsCircleBriefBean = (FriendsCircleBean.FriendsCircleBriefBean) bundle.getSerializable("FriendsCircleBriefBean");
			homeWorkDetailThreeTypeBean = (HomeWorkDetailThreeTypeBean) bundle.getSerializable("HomeWorkDetailThreeTypeBean");
			homeWorkDetailBean = (HomeWorkDetailBean) bundle.getSerializable("HomeWorkDetailBean");
			mProductResourceBean = (ProductResourceBean) bundle.getSerializable("ProductResourceBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_circle_content,
				container, false);
		initTitleBar(view);
		shareTv = (TextView) view.findViewById(R.id.to_share);
		shareTv.setOnClickListener(this);
		taskImage = (ImageView) view.findViewById(R.id.share_image);
		taskTitle = (TextView) view.findViewById(R.id.share_title);
		taskContent = (TextView) view.findViewById(R.id.share_content);
		shareContent = (EditText) view.findViewById(R.id.content);
		String title = "";
		// Without a brief bean the title falls back to a fixed label.
		if (mFriendsCircleBriefBean == null) {
			title = "学习圈";
		} else {
			title = mFriendsCircleBriefBean.getTitle();
		}
		setTitle(title);
		setTitleLeftWithArrowBack(getString(R.string.back));
		setTitleLeftClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnClose();
				}
			}
		});
		// A preview is filled only when exactly one content bean is non-null; otherwise the
		// preview views keep their layout defaults. Only the product branch loads an image, giving
		// the icon URL and firendscircle_share_default to UrlImageViewHelper.
		if (homeWorkDetailThreeTypeBean != null && mProductResourceBean == null && homeWorkDetailBean == null) {
			taskTitle.setText(CommonUtils.nullToString(homeWorkDetailThreeTypeBean.getTitle()));
			taskContent.setText(CommonUtils.nullToString(homeWorkDetailThreeTypeBean.getContent()));
		} else if (mProductResourceBean != null && homeWorkDetailThreeTypeBean == null && homeWorkDetailBean == null) {
			taskTitle.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
			taskContent.setText(CommonUtils.nullToString(mProductResourceBean.getProductDesc()));
			UrlImageViewHelper.setUrlDrawable(getActivity(), taskImage,
					mProductResourceBean.getProductIcon(),
					R.drawable.firendscircle_share_default, UrlImageViewHelper.ImageNormalType);
		} else if (homeWorkDetailBean != null && mProductResourceBean == null
				&& homeWorkDetailThreeTypeBean == null) {
			taskTitle.setText(CommonUtils.nullToString(homeWorkDetailBean.getTitle()));
			taskContent.setText(CommonUtils.nullToString(homeWorkDetailBean.getContent()));
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard tied to the input box while the fragment is destroyed.
		hideSoftInputFromWindow(shareContent);
	}

	/**
	 * Returns the trimmed text typed by the user. It depends on shareContent, which is only set in
	 * onCreateView, so it must be called after the view exists.
	 */
	public String getShareContent() {
		return shareContent.getText().toString().trim();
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
	public void onClick(View v) {
		// Only the share button is registered with this listener, so every other id falls through
		// to default.
		switch (v.getId()) {
		case R.id.to_share:
			if (listener != null) {
				listener.OnShare();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Callbacks the host activity must implement; onAttach throws if it does not. OnShare fires
	 * from the share button and OnClose from the title bar's back arrow.
	 */
	public interface OnShareCircleContentFragmentListener {
		void OnShare();

		void OnClose();
	}
}
