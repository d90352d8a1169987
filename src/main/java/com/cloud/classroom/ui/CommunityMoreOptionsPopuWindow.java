/*
 * More-options popup for a community post that offers a delete action. The PopupWindow is built
 * lazily on the first show and set to null on dismiss, so the next show builds a new one around
 * the same inflated root view and rebinds its click handlers. The post comes from
 * setCommunityTieBean, and a delete tap forwards it to the OnCommunityClickListener given in the
 * constructor.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseListener;
import com.melvoza.phone.R;

public class CommunityMoreOptionsPopuWindow implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater inflater;
	private View rootView;
	private PopupWindow popupWindow;
	private RelativeLayout deleteView;
	
	private CommunityTieBean communityTieBean;

	private PopupWindow.OnDismissListener mOnDismissListener;

	private CommunityBaseListener.OnCommunityClickListener listener;
	
	public CommunityMoreOptionsPopuWindow(Context context, CommunityBaseListener.OnCommunityClickListener listener) {
		super();
		this.mContext = context;
		this.listener = listener;
		inflater = LayoutInflater.from(mContext);
		rootView = inflater.inflate(R.layout.popu_community_more_options_list, null);
	}

	public void setCommunityTieBean(CommunityTieBean communityTieBean) {
		this.communityTieBean = communityTieBean;
	}

	/**
	 * Drops the full-screen popup just below anchorView with no offset.
	 */
	public void show(View anchorView) {
		if (popupWindow == null) {
			initPupWindow();
			initView();
		}
		popupWindow.showAsDropDown(anchorView, 0, 0);
	}

	private void initView() {
		deleteView = (RelativeLayout) rootView.findViewById(R.id.delete_view);

		deleteView.setOnClickListener(this);

		// The root fills the screen, so any tap outside the delete row closes the popup.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void initPupWindow() {
		// Full-screen, transparent, outside-touchable and focusable; the dismiss listener is
		// attached only if one was set before this build.
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (mOnDismissListener != null) {
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_view:
			// Without a listener or a selected post the tap does nothing and the popup stays open.
			if (listener != null && communityTieBean != null) {
				listener.OnDeleteCommunityTie(communityTieBean);
				dismiss();
			}
			break;
		}
	}
	
	public interface OnCommunityOptionsListener{
		public void onDeleteItemClick();
	}
}
