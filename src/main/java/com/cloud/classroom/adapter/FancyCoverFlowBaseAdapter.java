/*
 * Adapter for a Gallery-style cover flow that looks endless: it reports Integer.MAX_VALUE items
 * and getView wraps each position onto activeList with a modulo, so the pictures repeat in order.
 * Each view is a new full-width ImageView whose height is one third of the screen width, loaded
 * from the bean's picture URL with a default drawable.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class FancyCoverFlowBaseAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor replaces this with the caller's list reference.
     */
    private List<ProductResourceBean> activeList = new ArrayList<ProductResourceBean>();
    
    private int height = 0;
    private int width = 0;
    
    public FancyCoverFlowBaseAdapter(Context context,List<ProductResourceBean> activeList) {
        super();
        this.context = context;
        this.width = CommonUtils.getDisplayMetricsWidth(context);
        // Height is width times 0.3333, truncated by the cast. A 1080-pixel-wide display gives
        // 359.964, stored as 359.
        this.height = (int) (width * 0.3333f);
        this.activeList = activeList;
    }

    @Override
    public int getCount() {
        // A near-endless count lets the gallery scroll in both directions without reaching an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public Integer getItem(int i) {
        // Returns the position itself, not a bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new ImageView is built on each call.
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        // An empty list would make the modulo below divide by zero, so in that case a blank image
        // view is returned.
        if(activeList.size() != 0){
        	// With 3 pictures, position 7 gives 7 % 3 = 1, the second picture.
        	int position = i % activeList.size();
            UrlImageViewHelper.setUrlDrawable(context, imageView, activeList.get(position).getShowPicUrl(),R.drawable.default_textbook,UrlImageViewHelper.ImageNormalType);
        }
        return imageView;
    }
	
}
