/*
 * Fills a grid with product icons, one cell per ProductResourceBean, each inflated from
 * classroom_content_tile_list_app_item and holding a single image. setDataList supplies the
 * products and redraws the grid. getView loads each product's icon URL through UrlImageViewHelper,
 * with app_course_img as the placeholder. Cells get no click handling here.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvoza.phone.R;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ThroughGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty so getCount returns zero before any data arrives.
     */
    private List<ProductResourceBean> productList = new ArrayList<ProductResourceBean>();

    /**
     * 适配器构造函数
     *
     * @param context
     *            上下文对象
     */
    public ThroughGridAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CousreViewHolder mViewHolder;
        final ProductResourceBean productResourceBean = productList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classroom_content_tile_list_app_item,
                    null);
            mViewHolder = new CousreViewHolder();
            mViewHolder.app_image = (ImageView) convertView
                    .findViewById(R.id.app_image);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (CousreViewHolder) convertView.getTag();
        }
        // Reloaded on every bind, because a recycled cell still holds the previous product's
        // image.
        UrlImageViewHelper.setUrlDrawable(mViewHolder.app_image, productResourceBean
                .getProductIcon(), R.drawable.app_course_img, UrlImageViewHelper.ImageNormalType);
        return convertView;
    }

    /**
     * 列表项控件缓存
     */
    private class CousreViewHolder {
        private ImageView app_image; // 按钮图标
    }

    /**
     * 设置数据集合
     *
     * @param listData
     *            数据集合
     */
    public void setDataList(
            List<ProductResourceBean> listData) {
        // A null list is ignored and the previous products stay. Otherwise the caller's list is
        // kept as is, not copied, so later edits to it show on the next redraw.
        if (listData != null) {
            this.productList = listData;
            notifyDataSetChanged();
        }
    }
}
