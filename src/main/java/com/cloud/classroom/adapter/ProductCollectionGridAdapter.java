/*
 * Feeds collected products to an AdapterView laid out as a grid. The cell count is padded so the
 * grid always fills whole rows, and at least four of them. Cells beyond the real list are blank:
 * getView hides their views, and real cells make them visible again, because a recycled view can
 * come from either kind. Each real cell shows an image, a name and a price or ownership label,
 * plus a delete icon shown only while setDeleteState(true) is in force. Taps go to an
 * OnProductCollectAdapterClickListener: an image tap opens the product, and a delete tap asks to
 * un-collect it.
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
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductCollectionGridAdapter extends BaseAdapter {

    /**
     * Starts empty, so until setDataList is called getCount returns only padding cells.
     */
    private List<ProductResourceBean> mProductResourceList = new ArrayList<ProductResourceBean>();
    private LayoutInflater inflater;
    private Context context;
    private OnProductCollectAdapterClickListener onProductClickListener;
    /**
     * Package-private flag toggled through setDeleteState and read on each getView.
     */
    boolean isDelete = false;
    /**
     * Used as the number of cells in a grid row in getCount; it must be positive once the list is
     * non-empty, since the padding step takes a remainder by it.
     */
    private int rowNumber = 0;

    public ProductCollectionGridAdapter(Context mContext,int rowNumber) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowNumber=rowNumber;
        context = mContext;
    }

    @Override
    public int getCount() {
    	// With rowNumber 3, an empty list gives 12 cells and 5 items also give 12; 14 items exceed
    	// 12, leave a remainder of 2 and round up to 15.
    	int count = this.mProductResourceList.size();
    	int minCount = this.rowNumber*4;
    	// Returning here skips the remainder step, so an empty list also works with rowNumber 0.
    	if(count==0){
    		// an empty list still fills four rows with hidden cells
    		return minCount;  
    	}
    	if(minCount>count){   
    		count = minCount;
    	}
    	// Adds just enough blank cells to complete the last row.
    	int remainder = count%this.rowNumber;
    	if(remainder!=0){
    		count += (rowNumber-remainder);
    	}
    	return count;
    }

    @Override
    public ProductResourceBean getItem(int position) {
        // Valid only below the list size, because padded positions have no record; getView reads
        // the list directly and does not call this.
        return mProductResourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Reused views carry their ViewHolder as a tag, so the four view lookups run once per
        // inflated view.
        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the item layout are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_collection_product_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textbookImage = (ImageView) convertView.findViewById(R.id.product_image);
            viewHolder.textbookDelete = (ImageView) convertView.findViewById(R.id.textbook_delete);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.productType = (TextView) convertView.findViewById(R.id.product_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions past the real list are padding cells from getCount and take the else branch.
        if(mProductResourceList.size()>position){
        	LogUtil.v("position:"+position);
        	final ProductResourceBean mProductResourceBean = mProductResourceList.get(position);
        	// Restores visibility because a recycled view may last have been a hidden padding
        	// cell.
        	viewHolder.textbookImage.setVisibility(View.VISIBLE);
        	viewHolder.textbookDelete.setVisibility(View.VISIBLE);
        	viewHolder.productName.setVisibility(View.VISIBLE);
        	viewHolder.productType.setVisibility(View.VISIBLE);
        	UrlImageViewHelper.setUrlDrawable(context,viewHolder.textbookImage,mProductResourceBean.getProductIcon(),R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
        	viewHolder.productName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));

        	// Known flags map to the free, price or purchased labels; any other flag falls back on
        	// the sale price, so 0 shows the free label and a positive price shows after a yuan
        	// sign.
        	if(mProductResourceBean.getProductFlag().equals("free")){ //免费资源
        		viewHolder.productType.setText(CommonUtils.nullToString("免费"));
        	}else if(mProductResourceBean.getProductFlag().equals("charge")){ //付费资源
        		viewHolder.productType.setText(CommonUtils.nullToString("￥"+mProductResourceBean.getSalePrice()));
        	}else if(mProductResourceBean.getProductFlag().equals("paid")){ //已购
		    	viewHolder.productType.setText(CommonUtils.nullToString("已购"));
			}else{
				if(mProductResourceBean.getSalePrice()>0){
		    		viewHolder.productType.setText(CommonUtils.nullToString("￥"+mProductResourceBean.getSalePrice()));
				}else{
					viewHolder.productType.setText(CommonUtils.nullToString("免费"));
				}
			}
            // 是否显示删除标志
            if (isDelete) {
                viewHolder.textbookDelete.setVisibility(View.VISIBLE);
            } else {
            	// INVISIBLE keeps the icon's space, so the cell layout stays the same in and out
            	// of delete mode.
            	viewHolder.textbookDelete.setVisibility(View.INVISIBLE);
            }
			// Held in a final local so the click listener can hand the tapped view to the
			// callback.
			final ImageView imageView = viewHolder.textbookImage;
            viewHolder.textbookImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    String productId = mProductResourceBean.getProductId();
                    // Image taps are ignored for a record without a product id, or when no
                    // listener is set.
                    if(!TextUtils.isEmpty(productId) && ProductCollectionGridAdapter.this.onProductClickListener != null) {
                        ProductCollectionGridAdapter.this.onProductClickListener.OnProductClick(imageView, mProductResourceBean);
                    }
				}
			});
            viewHolder.textbookDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only reports the record; removing it from the grid is left to the listener,
					// which can pass a new list to setDataList.
					if (ProductCollectionGridAdapter.this.onProductClickListener != null) {
                        ProductCollectionGridAdapter.this.onProductClickListener.OnProductUnCollectClick(mProductResourceBean);   //取消收藏
                    }
				}
			});
        }else{
        	// Padding cells hide every view but keep their size, so the last row keeps its shape.
        	viewHolder.textbookImage.setVisibility(View.INVISIBLE);
        	viewHolder.textbookDelete.setVisibility(View.INVISIBLE);
        	viewHolder.productName.setVisibility(View.INVISIBLE);
        	viewHolder.productType.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }

    /**
     * A null list is ignored; otherwise the caller's list is held by reference and the grid
     * redraws.
     */
    public void setDataList(List<ProductResourceBean> mProductResourceList) {
       if(mProductResourceList!=null){
    	   this.mProductResourceList = mProductResourceList;
    	   notifyDataSetChanged();
       }
    }

    /**
     * Redraws every cell so the delete icons of real cells show or hide together.
     */
    public void setDeleteState(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }
    
    public void setOnProductClickListener(OnProductCollectAdapterClickListener onProductClickListener){
    	this.onProductClickListener=onProductClickListener;
    }

    /**
     * Holds the four views found once per inflated cell and stored as its tag.
     */
    public class ViewHolder {
        public ImageView textbookImage;
        public ImageView textbookDelete;
        public TextView productName;
        public TextView productType;
    }
    
    public interface OnProductCollectAdapterClickListener{
    	/**
    	 * OnProductClick gets the tapped image view along with its record, while
    	 * OnProductUnCollectClick gets only the record.
    	 */
    	public void OnProductClick(View view,ProductResourceBean productResourceBean);
        public void OnProductUnCollectClick(ProductResourceBean productResourceBean);
	}
    
}
