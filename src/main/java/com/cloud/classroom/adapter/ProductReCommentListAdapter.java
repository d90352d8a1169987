/*
 * Shows recommended products as rows, each with an icon, a name and a line of discipline, grade
 * and text names. setDataList swaps in a new list and refreshes the rows. getView fills recycled
 * rows through a ViewHolder kept in the view's tag.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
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

public class ProductReCommentListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount returns 0 before any data arrives.
	 */
	private List<ProductResourceBean> mProductResourceBeanList = new ArrayList<ProductResourceBean>();
	private Context context;
	public ProductReCommentListAdapter(Context context){
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	public void setDataList(List<ProductResourceBean> mProductResourceBeanList){
		// A null or empty list is ignored and the previous rows stay. Otherwise the list is kept
		// by reference.
		if(mProductResourceBeanList == null || mProductResourceBeanList.size() == 0){
			return;
		}
		this.mProductResourceBeanList = mProductResourceBeanList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mProductResourceBeanList.size();
	}

	@Override
	public ProductResourceBean getItem(int position) {
		return mProductResourceBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductResourceBean mProductResourceBean = mProductResourceBeanList.get(position);
		ViewHolder viewHolder = null;
		// A recycled row reuses the holder from its tag, so each field is set again on every bind.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_product_recomment_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.productIcon = (ImageView) convertView.findViewById(R.id.product_image);
			viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
			viewHolder.productType = (TextView) convertView.findViewById(R.id.product_type);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
		// The three names are joined with two spaces, and each is first passed through
		// CommonUtils.nullToString.
		viewHolder.productType.setText(CommonUtils.nullToString(mProductResourceBean.getDisciplineName())+"  "+CommonUtils.nullToString(mProductResourceBean.getGradeName())+"  "+CommonUtils.nullToString(mProductResourceBean.getTextName()));
		// Loads the icon into the reused ImageView through UrlImageViewHelper.
		// R.drawable.default_textbook and the ImageNormalType mode are passed as further
		// arguments.
		UrlImageViewHelper.setUrlDrawable(context,viewHolder.productIcon,CommonUtils.nullToString(mProductResourceBean.getProductIcon()),R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
		
		return convertView;
	}
	
	
	public class ViewHolder{
		public TextView productName;
		public TextView productType;
		public ImageView productIcon;
	}
}
