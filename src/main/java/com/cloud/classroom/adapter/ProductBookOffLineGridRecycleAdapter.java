/*
 * Shows offline product records in a RecyclerView grid. Each cell has an image, a name, a
 * course-scope label, a product-type chip and a delete icon. setEditState toggles the delete icon
 * on every cell, and setDataList swaps in a new list; both rebind all cells. Taps on a cell's
 * image or delete icon pass the bound record to an OnOfflineProductClickListener, which handles
 * opening or removing it; the adapter itself never removes records from its list. Every record is
 * shown, and each image comes only from the product icon URL.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductBookOffLineGridRecycleAdapter extends RecyclerView.Adapter<ProductBookOffLineGridRecycleAdapter.AdapterViewHolder> {

    /**
     * Empty until set, so the one-argument constructor gives a grid with no cells.
     */
    private List<ProductResourceBean> mProductResourceList = new ArrayList<ProductResourceBean>();
    private OnOfflineProductClickListener onOfflineProductClickListener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by all cells; only setEditState changes it.
     */
    private boolean editState = false;       //是否显示删除按钮

    public ProductBookOffLineGridRecycleAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
    }


    public ProductBookOffLineGridRecycleAdapter(Context mContext, List<ProductResourceBean> mProductResourceList) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = mContext;
        this.mProductResourceList = mProductResourceList;
    }

    /**
     * The registered listener receives both open and delete taps; with none registered, taps do
     * nothing.
     */
    public void setOnProductResourceListener(OnOfflineProductClickListener onOfflineProductClickListener){
        this.onOfflineProductClickListener=onOfflineProductClickListener;
    }

    /**
     * Rebinds all cells so the delete icons of the visible ones update at once.
     */
    public void setEditState(boolean state){
        this.editState = state;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and the current list is kept; otherwise the caller's list is held
     * by reference, so later edits to it need another notify before they show.
     */
    public void setDataList(List<ProductResourceBean> mProductBeanList) {
        if(mProductBeanList!=null){
            mProductResourceList = mProductBeanList;
        	notifyDataSetChanged();
        }
    }

    @Override
	public int getItemCount() {
		// There is no cap here, so every record gets a cell.
		return mProductResourceList.size();
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder holder,final int position) {
		final ProductResourceBean productResourceBean = mProductResourceList.get(position);

		// Uses only the icon URL, with no fallback to another picture; the default textbook
		// drawable is the placeholder passed in.
		UrlImageViewHelper.setUrlDrawable(context,holder.productImage,productResourceBean.getProductIcon(),R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
		holder.productName.setText(CommonUtils.nullToString(productResourceBean.getProductName()));
		// "kb" and "kw" map to the in-class and extracurricular labels; other codes get an empty
		// label so reused cells drop stale text.
		if (productResourceBean.getSourceType().equals("kb")) {     //课内
			holder.productPrice.setText(CommonUtils.nullToString("课内"));
		} else if (productResourceBean.getSourceType().equals("kw")) {//课外
			holder.productPrice.setText(CommonUtils.nullToString("课外"));
		} else {
			holder.productPrice.setText("");
		}
		// Known type codes get a label and a matching background, and unknown codes show the raw
		// code with the background cleared, so a reused holder never keeps an old chip.
		if (productResourceBean.getProductType().equals("apk")) {//应用
			holder.productType.setText(CommonUtils.nullToString("APP"));
			holder.productType.setBackgroundResource(R.drawable.home_resource_app_bg);
		} else if (productResourceBean.getProductType().equals("sound")) {//有声读物
			holder.productType.setText(CommonUtils.nullToString("静听"));
			holder.productType.setBackgroundResource(R.drawable.home_resource_soundbook_bg);
		} else if (productResourceBean.getProductType().equals("microclass")) {//微课
			holder.productType.setText(CommonUtils.nullToString("微课"));
			holder.productType.setBackgroundResource(R.drawable.home_resource_microvideo_bg);
		} else if (productResourceBean.getProductType().equals("reading")) {//点读
			holder.productType.setText(CommonUtils.nullToString("点读"));
			holder.productType.setBackgroundResource(R.drawable.home_resource_reading_bg);
		} else if (productResourceBean.getProductType().equals("ebook")) {//阅读
			holder.productType.setText(CommonUtils.nullToString("阅读"));
			holder.productType.setBackgroundResource(R.drawable.home_resource_ebook_bg);
		} else {
			holder.productType.setText(CommonUtils.nullToString(productResourceBean.getProductType()));
			holder.productType.setBackgroundResource(0);
		}

		// INVISIBLE rather than GONE keeps the icon's space, so the cell layout does not shift
		// when edit mode toggles.
		if(editState){
			holder.productDelete.setVisibility(View.VISIBLE);
		}else{
			holder.productDelete.setVisibility(View.INVISIBLE);
		}

		//点击资源
		holder.productImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onOfflineProductClickListener != null) {
	                onOfflineProductClickListener.onOfflineProductClick(productResourceBean);
	            }
			}
		});

		// The delete tap only reports the record; for the cell to disappear, the listener has to
		// change the list and pass it to setDataList.
		holder.productDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onOfflineProductClickListener != null) {
	                onOfflineProductClickListener.deleteOfflineProductClick(productResourceBean);
	            }
			}
		});
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false lets the item layout's params apply while
		// RecyclerView attaches the view itself.
		View rootView = inflater.inflate(R.layout.adapter_offline_product_grid_item, parent,false);
		return new AdapterViewHolder(rootView);
	}

    public final class AdapterViewHolder extends RecyclerView.ViewHolder {

    	@ViewInject(R.id.product_image)
        public ImageView productImage;

        @ViewInject(R.id.product_name)
        public TextView productName;

        @ViewInject(R.id.product_price)
        public TextView productPrice;
        
        @ViewInject(R.id.product_type)
        public TextView productType;

        @ViewInject(R.id.product_delete)
        public ImageView productDelete;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            // Fills the five @ViewInject fields from itemView, including the delete icon that the
            // bind step shows or hides.
            ViewUtils.inject(this, itemView);
        }

    }

    public class ViewHolder {
        public ImageView productImage=null;
        public TextView productName=null;
        public TextView productPrice=null;
        public TextView productType=null;
    }

    /**
     * onOfflineProductClick fires on an image tap and deleteOfflineProductClick on a delete-icon
     * tap, each with the bound record.
     */
    public interface OnOfflineProductClickListener {
       public void onOfflineProductClick(ProductResourceBean productBean);
       public void deleteOfflineProductClick(ProductResourceBean productResourceBean);
    }
}
