package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.HomePageDataBean.HomeProductListBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;

/** 按分类分组显示资源的列表适配器 **/
public class HomeResourceCategoryAdapter extends BaseAdapter {

	private static final int TYPE_CATEGORY_ITEM = 0;

	private static final int TYPE_ITEM = 1;

	private List<HomeProductListBean> mListData;

	private LayoutInflater mInflater;
	private Context context ;

	public HomeResourceCategoryAdapter(Context thisContext, List<HomeProductListBean> pData) {
		mListData = pData;
		mInflater = LayoutInflater.from(thisContext);
		this.context = thisContext ;
	}

	@Override
	public int getCount() {
		int total = 0;
		if (mListData != null) {
			for (HomeProductListBean pChannel : mListData) {
				total += pChannel.getItemCount();
			}
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		Object data = null;
		if (mListData != null && position >= 0 && position <= getCount()) {
			int nextChannelStartIndex = 0;
			for (HomeProductListBean pChannel : mListData) {
				int itemCount = pChannel.getItemCount();
				int currentIndex = position - nextChannelStartIndex;
				if (currentIndex < itemCount) { // position对应的数据就在这个频道中（即这个pChannel）
					data = pChannel.getItem(currentIndex);
					break;
				} else { // 获得下一个频道标记对应的nextChannelStartIndex
					nextChannelStartIndex += itemCount;
				}
			}
		}
		return data;
	}

	@Override
	public int getItemViewType(int position) { // 返回position对应item的视图类型,返回数字要小于getViewTypeCount()的数值
		int type = TYPE_ITEM;
		if (mListData != null && position >= 0 && position <= getCount()) {
			int nextChannelStartIndex = 0;
			for (HomeProductListBean pChannel : mListData) {
				int itemCount = pChannel.getItemCount();
				int currentIndex = position - nextChannelStartIndex;
				if (currentIndex == 0) { // position对应的item是频道以及标记对应的item
					type = TYPE_CATEGORY_ITEM;
					break;
				}
				nextChannelStartIndex += itemCount;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() { // 视图类型数
		return 2;
	}

	@Override
	public long getItemId(int position) { // 只是用作标识与映射，数值与含义无所谓。
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		case TYPE_CATEGORY_ITEM:
			ViewHolder category_viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_home_recommend_resource_title_item, null);
				category_viewHolder = new ViewHolder();
				category_viewHolder.resourceTitle = (TextView) convertView.findViewById(R.id.recommend_category_title);
				convertView.setTag(category_viewHolder);
			} else {
				category_viewHolder = (ViewHolder) convertView.getTag();
			}
			String categoryTitle = (String) getItem(position);
			category_viewHolder.resourceTitle.setText(categoryTitle);
			break;
		case TYPE_ITEM:
			ViewHolder item_viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_home_recommend_resource_list_item, null);
				item_viewHolder = new ViewHolder();
				item_viewHolder.resourceIcon = (ImageView) convertView.findViewById(R.id.recommend_resource_icon);
				item_viewHolder.resourceTitle = (TextView) convertView.findViewById(R.id.recommend_resource_title);
				item_viewHolder.resourceIntroduce = (TextView) convertView.findViewById(R.id.recommend_resource_introduce);
				item_viewHolder.resourceType = (TextView) convertView.findViewById(R.id.recommend_resource_type);
				convertView.setTag(item_viewHolder);
			} else {
				item_viewHolder = (ViewHolder) convertView.getTag();
			}
			ProductResourceBean mResouceInfo = (ProductResourceBean) getItem(position);
			UrlImageViewHelper.setUrlDrawable(context, item_viewHolder.resourceIcon,
					mResouceInfo.getShowPicUrl(), R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
			item_viewHolder.resourceTitle.setText(mResouceInfo.getProductName());
			item_viewHolder.resourceIntroduce.setText(mResouceInfo.getProductDesc());
			
			
			if (mResouceInfo.getProductType().equals(
					"apk")) {
					item_viewHolder.resourceType.setText(CommonUtils
							.nullToString("APP"));
						item_viewHolder.resourceType.setBackgroundResource(R.drawable.home_resource_app_bg);
			} else if (mResouceInfo.getProductType().equals("sound")) {
				item_viewHolder.resourceType.setText(CommonUtils
						.nullToString("静听"));
					item_viewHolder.resourceType.setBackgroundResource(R.drawable.home_resource_soundbook_bg);
			} else if (mResouceInfo.getProductType().equals("microclass")) {
					item_viewHolder.resourceType.setText(CommonUtils
							.nullToString("微课"));
					item_viewHolder.resourceType.setBackgroundResource(R.drawable.home_resource_microvideo_bg);	
			} else if (mResouceInfo.getProductType().equals(
					"reading")) {
                item_viewHolder.resourceType.setText(CommonUtils
							.nullToString("点读"));
						item_viewHolder.resourceType.setBackgroundResource(R.drawable.home_resource_reading_bg);
			} else if (mResouceInfo.getProductType().equals("ebook")) {
					item_viewHolder.resourceType.setText(CommonUtils
							.nullToString("阅读"));
					item_viewHolder.resourceType.setBackgroundResource(R.drawable.home_resource_ebook_bg);
			} else {
				item_viewHolder.resourceType.setText(CommonUtils
						.nullToString(mResouceInfo.getProductType()));
				item_viewHolder.resourceType.setBackgroundResource(0);
			}
			
			break;
		}
		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() { // 是否所有item都可用
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_CATEGORY_ITEM ? false : true;
	}

	private class ViewHolder { // item视图持有者
		public TextView resourceTitle;
		public TextView resourceIntroduce;
		public ImageView resourceIcon;
		public TextView resourceType;
	}
}
