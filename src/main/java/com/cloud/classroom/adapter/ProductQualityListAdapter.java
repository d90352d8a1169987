/*
 * Shows products grouped under section headers in one flat list, each row inflated from
 * adapter_product_quality_list_item with a header part and a product part, one of which is visible
 * at a time. setDataList turns a list of BoutiqueProductResourceBean groups into the flat
 * resourceList, inserting a synthetic header bean before each group's products when asked. getView
 * then checks isListTitle on each entry to pick the header or the product layout. Clicks on a
 * product part or on the more button go to the registered OnTextBookExpandQualityClickListener
 * with the entry's bean.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.bean.BoutiqueProductResourceBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductQualityListAdapter extends BaseAdapter {
    /**
     * Flat row list mixing header beans and product beans; setDataList clears and refills this
     * same instance.
     */
    private List<ProductResourceBean> resourceList = new ArrayList<ProductResourceBean>();
    private OnTextBookExpandQualityClickListener qualityClickListener;
    private LayoutInflater inflater;
    /**
     * Whether header rows show the more button; the one-argument constructor turns it on.
     */
    private boolean showTitleMore = false;

    public ProductQualityListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showTitleMore = true;
    }

    public ProductQualityListAdapter(Context context, boolean showTitleMore) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showTitleMore = showTitleMore;
    }

    //获得当前构造的产品对象
    public List<ProductResourceBean> getProductResourceBeanList() {
        // Returns the live list, not a copy, so a caller holding it sees the next setDataList
        // clear and refill it.
        return resourceList;
    }

    @Override
    public int getCount() {
        return resourceList.size();
    }

    @Override
    public ProductResourceBean getItem(int position) {
        return resourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductResourceBean mProductResourceBean = resourceList.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.adapter_product_quality_list_item, null);
            mHolder = new ViewHolder();
            mHolder.titleView = (LinearLayout) convertView.findViewById(R.id.title);
            mHolder.titleName = (TextView) convertView
                    .findViewById(R.id.activity_name);
            mHolder.titleMore = (TextView) convertView
                    .findViewById(R.id.cooperztion_more);
            mHolder.mTextBookImage = (ImageView) convertView
                    .findViewById(R.id.adapter_book_img);
            mHolder.BookView = (LinearLayout) convertView.findViewById(R.id.book);
            mHolder.mTextBookName = (TextView) convertView
                    .findViewById(R.id.adapter_book_name);
            mHolder.mTextBookType = (TextView) convertView
                    .findViewById(R.id.adapter_book_type);
            mHolder.mTextBookBrief = (TextView) convertView
                    .findViewById(R.id.adapter_book_brief);
            mHolder.book_number = (TextView) convertView
                    .findViewById(R.id.book_number);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Header rows hide the product part and product rows hide the header part. Both must be
        // set every time, because the row view may be recycled from the other kind.
        if (mProductResourceBean.isListTitle()) {
            mHolder.titleView.setVisibility(View.VISIBLE);
            mHolder.BookView.setVisibility(View.GONE);
            mHolder.titleName.setText(CommonUtils.nullToString(mProductResourceBean.getTitle()));
            // When turned off, the button is made INVISIBLE rather than GONE, so the header keeps
            // its layout.
            if(showTitleMore){
                mHolder.titleMore.setVisibility(View.VISIBLE);
                mHolder.titleMore.setText(CommonUtils.nullToString("更多"));
            }else {
                mHolder.titleMore.setVisibility(View.INVISIBLE);
            }
        } else {
            mHolder.BookView.setVisibility(View.VISIBLE);
            mHolder.titleView.setVisibility(View.GONE);
            UrlImageViewHelper.setUrlDrawable(mHolder.mTextBookImage, mProductResourceBean.getProductIcon(), R.drawable.app_course_img,
                    UrlImageViewHelper.ImageNormalType);
            mHolder.mTextBookName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
            mHolder.mTextBookBrief.setText(CommonUtils.nullToString(mProductResourceBean.getProductDesc()));
            // Joins grade, discipline and text name with single spaces, each passed through
            // nullToString first; e.g. "Grade 3", "Math" and "Vol 1" give "Grade 3 Math Vol 1".
            StringBuilder name = new StringBuilder();
            name.append(CommonUtils.nullToString(mProductResourceBean.getGradeName())).append(" ");
            name.append(CommonUtils.nullToString(mProductResourceBean.getDisciplineName())).append(" ");
            name.append(CommonUtils.nullToString(mProductResourceBean.getTextName()));
            mHolder.mTextBookType.setText(CommonUtils.nullToString(name.toString()));
            // Set only on product rows; header rows hide BookView, so a listener left from an
            // earlier product binding cannot fire there.
            mHolder.BookView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qualityClickListener != null){
                        qualityClickListener.onTextBookItemClick(mProductResourceBean);
                    }

                }
            });
        }
        // Bound on every row with that row's bean; for a header row this is the synthetic bean
        // carrying the type and product type copied from its group.
        mHolder.titleMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(qualityClickListener != null){
                    qualityClickListener.onTextBookItemMoreClick(mProductResourceBean);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private LinearLayout titleView; // 列表项标题控件
        private TextView titleName;//列表类型名称控件
        private TextView titleMore; // 列表项更多按钮
        private ImageView mTextBookImage; //教材图标
        private LinearLayout BookView; //教材页面
        private TextView mTextBookName;//教材名称
        private TextView mTextBookType;//教材类型
        private TextView mTextBookBrief;//教材简介
        private TextView book_number;//教材节数
    }

    /**
     * 设置专题集合
     *
     * @param listData
     *            专題集合
     */
    public void setDataList(List<BoutiqueProductResourceBean> listData, boolean isTitle) {
        // A null list leaves the current rows untouched and skips the redraw.
        if (listData != null) {
            resourceList.clear();
            // Declared outside the loop so it holds the latest header. It stays null when isTitle
            // is false, which keeps the type copying below from running.
            ProductResourceBean mProductResourceBean =null;
            for (BoutiqueProductResourceBean mSpcialColumnBean : listData) {
                List<ProductResourceBean> mAppContentBeanList = mSpcialColumnBean
                        .getProductResourceList();
                // The header is a new bean flagged as a title and given the group's title; it is
                // added even when the group has no products.
                if(isTitle){
                    //添加标题栏
                    mProductResourceBean = new ProductResourceBean();
                    mProductResourceBean.setListTitle(true);
                    mProductResourceBean.setTitle(mSpcialColumnBean.getTitle());
                    resourceList.add(mProductResourceBean);
                }
                if (mAppContentBeanList != null) {
                    //添加列表项
                    for (ProductResourceBean appContentBean : mAppContentBeanList) {
                        // Each product overwrites the header's type and product type, so the
                        // header ends with the last product's values; e.g. products of types A, B
                        // and C leave the header with C. A group with no products leaves the
                        // header with whatever a new bean holds.
                        if(isTitle && mProductResourceBean != null){
                            //每个类型区分
                            mProductResourceBean.setType(appContentBean.getType());
                            mProductResourceBean.setProductType(appContentBean.getProductType());
                        }
                        // Clears the flag on the caller's own bean, so getView treats it as a
                        // product row even if it was flagged before.
                        appContentBean.setListTitle(false);
                        resourceList.add(appContentBean);
                    }

                }

            }
            //刷新列表
            notifyDataSetChanged();
        }
    }

    /**
     * 设置点击监听器
     *
     * @param listener
     *            点击事件监听器
     */
    public void setListener(OnTextBookExpandQualityClickListener listener) {
        // Replaces any earlier listener; clicks made while no listener is set are ignored.
        qualityClickListener = listener;
    }

    /**
     * 获得列表项标题的监听器实例
     */
    public interface OnTextBookExpandQualityClickListener {
        /**
         * 点击教材整个Item
         */
        public void onTextBookItemClick(ProductResourceBean mProductResourceBean);

        /**
         * 标题更多点击监听器
         */
        public void onTextBookItemMoreClick(ProductResourceBean mProductResourceBean);
    }
}
