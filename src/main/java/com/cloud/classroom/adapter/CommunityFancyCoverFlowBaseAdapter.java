/*
 * Feeds a Gallery-style cover flow with an endless banner of posts, showing each post's first
 * attachment. getCount reports Integer.MAX_VALUE, and getView wraps the position with a modulo
 * over the post list, so the same posts repeat while scrolling. Each view is a new full-width
 * ImageView whose height is a fixed ratio of the screen width.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩活动适配器
 */
public class CommunityFancyCoverFlowBaseAdapter extends BaseAdapter {

	private int width = 0;
	private int height = 0;
	private List<CommunityTieBean> activeList = new ArrayList<CommunityTieBean>();
	private Context context;

	public CommunityFancyCoverFlowBaseAdapter(Context contextP,
			List<CommunityTieBean> communityTieBeans) {
		this.context = contextP;
		this.width = CommonUtils.getDisplayMetricsWidth(contextP);
		// Banner height is 41.25% of the screen width, e.g. 1080 px wide gives (int) 445.5 = 445
		// px.
		this.height = (int) (width * 0.4125f);
		this.activeList = communityTieBeans;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Integer getItem(int position) {
		// Returns the raw position, not a post; getView resolves the post itself.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// convertView is ignored, and a new ImageView is built for every call.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		// An empty list skips the modulo, which would divide by zero, and returns a blank image. A
		// post without attachments also stays blank.
		if (!(activeList.size() == 0)) {
			position = position % activeList.size();

			CommunityTieBean mCommunityTieBean = activeList
					.get(position);
			List<AttachBean> mAttachList = mCommunityTieBean
					.getAttachBeanList();
			if (mAttachList != null && mAttachList.size() > 0) {
				AttachBean mAttachBean = mAttachList.get(0);
				UrlImageViewHelper.setUrlDrawable(context,imageView,mAttachBean.getBrowFileUrl(),R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
			}
		}
		return imageView;
	}

}
