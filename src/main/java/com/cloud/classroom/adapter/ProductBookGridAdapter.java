/*
 * Fills a grid with product cards, each showing an icon from a URL, the product name, a
 * course-scope label and a type badge. getView recycles cells through a tagged holder and rebuilds
 * every field on each bind. The badge comes first from the evaluation flag and then from the
 * product type string, each with its own background drawable. An unknown type shows its raw text
 * on the badge's original background, which is saved when the cell is first inflated. Data comes
 * from a constructor or from setDataList and is held by reference.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class ProductBookGridAdapter extends BaseAdapter {

	/**
	 * Starts empty, so the one-argument constructor gives an empty grid until setDataList is
	 * called.
	 */
	private List<ProductResourceBean> mProductResourceList = new ArrayList<ProductResourceBean>();
	private Context context;
	private LayoutInflater inflater;

	public ProductBookGridAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the caller's list as is. Unlike in setDataList, a null is not filtered out here, and
	 * getCount would then throw.
	 */
	public ProductBookGridAdapter(Context context, List<ProductResourceBean> mProductResourceList) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mProductResourceList = mProductResourceList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mProductResourceList.size();
	}

	@Override
	public ProductResourceBean getItem(int position) {
		return mProductResourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductResourceBean mProductResourceBean = mProductResourceList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_product_grid_item, null);

			viewHolder = new ViewHolder();
			viewHolder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
			viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
			viewHolder.productType = (TextView) convertView.findViewById(R.id.product_type);
			// Saved once per inflated cell, because the type branches below replace the badge
			// background. The fallback branch puts this original drawable back, so a recycled cell
			// never keeps another type's background.
			viewHolder.productTypeBackground = viewHolder.productType.getBackground();
			viewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // Called on every bind with the current product's icon URL, default_textbook as the
        // default resource and the helper's normal image type.
        UrlImageViewHelper.setUrlDrawable(context,viewHolder.productImage, mProductResourceBean.getProductIcon(), R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
		viewHolder.productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
		// getSourceType, getIsEval and getProductType are each called with equals on the returned
		// value, so a null from any of them throws. A source type other than kb or kw clears the
		// price text.
		if(mProductResourceBean.getSourceType().equals("kb")){
			viewHolder.productPrice.setText(CommonUtils.nullToString("课内"));
		} else if(mProductResourceBean.getSourceType().equals("kw")){
			viewHolder.productPrice.setText(CommonUtils.nullToString("课外"));
		} else {
			viewHolder.productPrice.setText("");
		}

        // The evaluation flag wins over the product type. An item with flag 1 and type apk still
        // gets the evaluation badge.
        if(mProductResourceBean.getIsEval().equals("1")){
            viewHolder.productType.setText(CommonUtils.nullToString("评测"));
            viewHolder.productType.setBackgroundResource(R.drawable.home_resource_eval_bg);
        } else{
            // Each known type sets both the badge text and a matching background, so text and
            // colour always change together. For example, sound gets the soundbook background.
            if (mProductResourceBean.getProductType().equals("apk")) {
                viewHolder.productType.setText(CommonUtils.nullToString("APP"));
                viewHolder.productType.setBackgroundResource(R.drawable.home_resource_app_bg);
            } else if (mProductResourceBean.getProductType().equals("sound")) {
                viewHolder.productType.setText(CommonUtils.nullToString("静听"));
                viewHolder.productType.setBackgroundResource(R.drawable.home_resource_soundbook_bg);
            } else if (mProductResourceBean.getProductType().equals("microclass")) {
                viewHolder.productType.setText(CommonUtils.nullToString("微课"));
                viewHolder.productType.setBackgroundResource(R.drawable.home_resource_microvideo_bg);
            } else if (mProductResourceBean.getProductType().equals("reading")) {
                viewHolder.productType.setText(CommonUtils.nullToString("点读"));
                viewHolder.productType.setBackgroundResource(R.drawable.home_resource_reading_bg);
            } else if (mProductResourceBean.getProductType().equals("ebook")) {
                viewHolder.productType.setText(CommonUtils.nullToString("阅读"));
                viewHolder.productType.setBackgroundResource(R.drawable.home_resource_ebook_bg);
            }else if (mProductResourceBean.getProductType().equals("eval")) {
                viewHolder.productType.setText(CommonUtils.nullToString("评测"));
                viewHolder.productType.setBackgroundResource(R.drawable.home_resource_eval_bg);
            }else{
                // Any type string not matched above is shown as its raw text on the saved original
                // background.
                viewHolder.productType.setText(CommonUtils.nullToString(mProductResourceBean.getProductType()));
                viewHolder.productType.setBackgroundDrawable(viewHolder.productTypeBackground);
            }
        }

		return convertView;
	}

	public class ViewHolder {
		public ImageView productImage;
		public TextView productName;
		public TextView productPrice;
        public TextView productType;
        public Drawable productTypeBackground;
	}

	/**
	 * A null list is ignored and the current data kept. Otherwise the grid redraws from the new
	 * list.
	 */
	public void setDataList(List<ProductResourceBean> mProductBeanList) {
		if (mProductBeanList != null) {
			this.mProductResourceList = mProductBeanList;
			notifyDataSetChanged();
		}
	}
}
