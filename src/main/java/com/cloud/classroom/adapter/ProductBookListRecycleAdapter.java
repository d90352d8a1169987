/*
 * Binds product records into a horizontal RecyclerView strip that shows at most the first ten
 * items. Each item shows an image, a name, a course-scope label and a colored product-type chip.
 * Callers hand in a list through a constructor or setDataList and register an
 * OnProductResourceListener. Tapping an item's image sends the bound record to one of the
 * listener's two methods, chosen by the isLocal flag fixed at construction. The adapter keeps a
 * reference to the caller's list rather than a copy, so changes to that list appear only after the
 * next notify.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class ProductBookListRecycleAdapter extends RecyclerView.Adapter<ProductBookListRecycleAdapter.AdapterViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 when the two-argument constructor is used
     * and setDataList has not been called yet.
     */
    private List<ProductResourceBean> mProductResourceList = new ArrayList<ProductResourceBean>();
    private OnProductResourceListener onProductResourceListener;
    private LayoutInflater inflater;
    /**
     * Fixed per instance; it decides which listener callback an image tap fires.
     */
    private boolean isLocal = false;
    private Context context;
    
    public ProductBookListRecycleAdapter(Context context, List<ProductResourceBean> mProductResourceList,boolean isLocal) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mProductResourceList = mProductResourceList;
        this.isLocal = isLocal;
        this.context=context;
    }
    
    public ProductBookListRecycleAdapter(Context context, boolean isLocal) {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.isLocal = isLocal;
      this.context=context;
    }

    /**
     * The listener may stay null; image taps are then ignored.
     */
    public void setOnProductResourceListener(OnProductResourceListener onProductResourceListener){
    	this.onProductResourceListener=onProductResourceListener;
    }

    /**
     * A null argument is ignored, and the current list and display stay as they were; otherwise
     * the reference is stored and every visible row rebinds.
     */
    public void setDataList(List<ProductResourceBean> mProductBeanList) {
        if(mProductBeanList!=null){
        	mProductResourceList = mProductBeanList;
        	notifyDataSetChanged();
        }
    }

    @Override
	public int getItemCount() {
		// Caps the strip at ten items: a list of 25 yields 10 and a list of 4 yields 4, so
		// positions past the tenth record are never bound.
		return mProductResourceList.size()<10?mProductResourceList.size():10;
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder holder,final int position) {
		// The position is always below getItemCount, so it lies within both the list and the
		// ten-item cap.
		final ProductResourceBean productResourceBean = mProductResourceList.get(position);

		String iconUrl;

		// Falls back to the show picture URL when the icon is null or empty; the default textbook
		// drawable is passed in as the placeholder.
		if(!TextUtils.isEmpty(productResourceBean.getProductIcon())){
			iconUrl = productResourceBean.getProductIcon();
		}else{
			iconUrl = productResourceBean.getShowPicUrl();
		}

		UrlImageViewHelper.setUrlDrawable(context,holder.productImage,iconUrl,R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
		holder.productName.setText(CommonUtils.nullToString(productResourceBean.getProductName()));
		// Source codes "kb" and "kw" map to the in-class and extracurricular labels; any other
		// code clears the text so a recycled holder does not keep the previous item's label.
		if (productResourceBean.getSourceType().equals("kb")) {     //课内
			holder.productPrice.setText(CommonUtils.nullToString("课内"));
		} else if (productResourceBean.getSourceType().equals("kw")) {//课外
			holder.productPrice.setText(CommonUtils.nullToString("课外"));
		} else {
			holder.productPrice.setText("");
		}
		// Every branch sets both text and background, because a reused holder otherwise keeps the
		// chip of whatever it showed last.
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
			// Unknown product types show their raw code with no background.
			holder.productType.setText(CommonUtils.nullToString(productResourceBean.getProductType()));
			holder.productType.setBackgroundResource(0);
		}

		//点击资源
		holder.productImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean is captured at each bind, so a reused holder's listener is replaced on
				// its next bind and reports the item currently shown.
				if(onProductResourceListener!=null){
					if(isLocal){
						onProductResourceListener.onOpenLocalProductResource(productResourceBean);
					}else{
						onProductResourceListener.onProductResourceClick(productResourceBean);
					}
				}
			}
		});
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the item view itself; the parent is
		// still passed so the item layout's own layout params apply.
		View rootView = inflater.inflate(R.layout.adapter_product_horizational_recycler_adapter_item, parent,false);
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

        public AdapterViewHolder(View itemView) {
            super(itemView);
            // Fills each @ViewInject field by looking up its id in itemView; the fields stay null
            // until this runs.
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
     * Both methods receive the record whose image was tapped, and exactly one of them is called
     * per tap, chosen by isLocal.
     */
    public interface OnProductResourceListener{
       public void onProductResourceClick(ProductResourceBean productResourceBean);
       public void onOpenLocalProductResource(ProductResourceBean productResourceBean);     
    }

}
