/*
 * Feeds a grid of offline products and pads the item count up to whole rows of rowNumber cells, so
 * the last row is filled out with blank placeholder cells. Real cells show the product's image and
 * name, plus a delete icon while delete mode is on. Taps on the image or the delete icon go to the
 * OnOfflineProductClickListener. setDataList and setDeleteState change the shared list and mode,
 * then redraw the grid.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionOfflineGridAdapter extends BaseAdapter {

	private List<ProductResourceBean> mProductResourceList = new ArrayList<ProductResourceBean>();
	private OnOfflineProductClickListener onOfflineProductClickListener;
	private LayoutInflater inflater;
	private boolean isDelete = false;
	/**
	 * Cells per grid row, used as the padding unit in getCount.
	 */
	private int rowNumber = 4;
	private Context context;
	
	public CollectionOfflineGridAdapter(Context mContext,int rowNumber) {
		inflater =(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rowNumber = rowNumber;
		this.context = mContext;
	}
	
	public CollectionOfflineGridAdapter(Context context,List<ProductResourceBean> mProductResourceList,int rowNumber) {
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mProductResourceList = mProductResourceList;
		this.rowNumber = rowNumber;
		this.context = context;
	}
	
	public void setOnOfflineProductClickListener(OnOfflineProductClickListener onOfflineProductClickListener) {
		this.onOfflineProductClickListener = onOfflineProductClickListener;
	}

	@Override
	public int getCount() {
		//网格里的控件至少要充满一行，多余行数要占满一行，一行显示rowNum个,这个保证只能在最后一行换行显示设计好的余留空间
		int realCount = mProductResourceList.size();
		// Example with rowNumber 4: five products give max(4,5)=5 with remainder 1, so 3 + 5 = 8
		// cells. Two products give max(4,2)=4 with remainder 0, so 4 cells. An empty list gives 0.
		int defaultCount = rowNumber;
		int rtn = 0;
		if (realCount == 0) {
			rtn = 0;
		} else {
			rtn = defaultCount > realCount ? defaultCount : realCount;
			int remainder = rtn % rowNumber;
			if (remainder != 0) {
				rtn = (rowNumber - remainder) + realCount;
			}
		}
		return rtn;
	}

	@Override
	public ProductResourceBean getItem(int position) {
		// Reads the list directly, so only positions below the real list size map to a product;
		// padding positions have none.
		return mProductResourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_collection_offline_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
			viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
			viewHolder.textbookDelete = (ImageView) convertView.findViewById(R.id.textbook_delete);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Positions at or beyond the real list size are the padding cells added by getCount.
		if(mProductResourceList.size() > position){
			final ProductResourceBean mProductResourceBean = mProductResourceList.get(position);

			// 重用的占位格子可能被隐藏过
			viewHolder.productImage.setVisibility(View.VISIBLE);
			viewHolder.productName.setVisibility(View.VISIBLE);

			String productName = mProductResourceBean.getParentName();
			String productIcon = mProductResourceBean.getParentIcon();
			// The parent's name and icon are preferred, and each one falls back separately to the
			// product's own value when empty.
			if (TextUtils.isEmpty(productName)) {
				productName = mProductResourceBean.getProductName();
			}
			// 图片 
			if (TextUtils.isEmpty(productIcon)) {
				productIcon = mProductResourceBean.getProductIcon();
			}
			// Loads the icon from its URL and shows the default textbook image until it arrives.
			UrlImageViewHelper.setUrlDrawable(context, viewHolder.productImage, productIcon, R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
			viewHolder.productName.setText(CommonUtils.nullToString(productName));
			if (isDelete) {
				viewHolder.textbookDelete.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the cell the same size whether delete mode is
				// on or off.
				viewHolder.textbookDelete.setVisibility(View.INVISIBLE);
			}
			// Listeners are bound again on each call, because a recycled cell may have shown
			// another product before.
			viewHolder.textbookDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onOfflineProductClickListener != null) {
						onOfflineProductClickListener.deleteOfflineProductClick(v, mProductResourceBean);
					}
				}
			});
		
			viewHolder.productImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(onOfflineProductClickListener != null){
						onOfflineProductClickListener.onOfflineProductClick(v, mProductResourceBean);
					}
				}
			});
		}else{
			// Padding cells keep their space in the grid but show nothing.
			viewHolder.productImage.setVisibility(View.INVISIBLE);
			viewHolder.textbookDelete.setVisibility(View.INVISIBLE);
			viewHolder.productName.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	
	public void setDataList(List<ProductResourceBean> mProductBeanList){
		// A null list is ignored, so the old data stays and mProductResourceList is never set to
		// null here.
		if(mProductBeanList != null){
			mProductResourceList = mProductBeanList;
			notifyDataSetChanged();
		}
	}
	
	public void setDeleteState(boolean isDelete) {
		// Redraws every cell so each delete icon's visibility follows the new mode.
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}
	
	public interface OnOfflineProductClickListener{
		public void onOfflineProductClick(View view ,ProductResourceBean productResource);

		public void deleteOfflineProductClick(View view ,ProductResourceBean productResource);
	}

	public class ViewHolder{
		public ImageView productImage;
		public TextView productName;
		public ImageView textbookDelete;
		public TextView downloadFileState;
	}
}
