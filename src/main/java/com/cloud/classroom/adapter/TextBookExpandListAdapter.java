/*
 * Shows textbooks grouped under section headers in one flat list, each row inflated from
 * adapter_textbook_expand_list_item with a header part and a book part. setDataList flattens
 * TextBookExtraInfoBean groups: each group bean is flagged and added as a header, and each
 * textbook in it is wrapped in a new TextBookExtraInfoBean and added after it. getView and getItem
 * tell the two kinds apart by isListTitle, and read a book row's textbook as the first entry of
 * its getTextBookBeanList. The more button is the only view given a click listener here, and it
 * reports through OnTextBookExpandQualityMoreClickListener.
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
import com.cloud.classroom.bean.TextBookBean;
import com.cloud.classroom.bean.TextBookExtraInfoBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TextBookExpandListAdapter extends BaseAdapter {
    /**
     * Flat row list of header entries, each followed by single-book wrapper entries; setDataList
     * clears and refills this same instance.
     */
    private List<TextBookExtraInfoBean> extraInfoList = new ArrayList<TextBookExtraInfoBean>();
    private OnTextBookExpandQualityMoreClickListener moreClickListener;
    private LayoutInflater inflater;
    /**
     * Whether header rows show the more button; the one-argument constructor turns it on.
     */
    private boolean showTitleMore = false;

    public TextBookExpandListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showTitleMore = true;
    }

    public TextBookExpandListAdapter(Context context, boolean showTitleMore) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showTitleMore = showTitleMore;
    }


    @Override
    public int getCount() {
        return extraInfoList.size();
    }

    @Override
    public TextBookBean getItem(int position) {
        TextBookExtraInfoBean mTextBookExtraInfoBean = null;
        // Returns null for a position outside the list, for a header row and for a book row with
        // no textbook, so callers must check for null; otherwise it returns the row's first
        // textbook.
        if(position < 0 || position >= extraInfoList.size()){
            return null;
        }
        mTextBookExtraInfoBean = extraInfoList.get(position);
        if(mTextBookExtraInfoBean.isListTitle()){
            return null;
        }
        List<TextBookBean> mSingleTextBookBeanList = mTextBookExtraInfoBean.getTextBookBeanList();
        if(mSingleTextBookBeanList != null && mSingleTextBookBeanList.size() > 0){
            return mSingleTextBookBeanList.get(0);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextBookExtraInfoBean mTextBookExtraInfoBean = extraInfoList.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.adapter_textbook_expand_list_item, null);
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
        // Each branch sets the visibility of both parts, because a recycled row may come from the
        // other kind.
        if (mTextBookExtraInfoBean.isListTitle()) {
            mHolder.titleView.setVisibility(View.VISIBLE);
            mHolder.BookView.setVisibility(View.GONE);
            mHolder.titleName.setText(CommonUtils.nullToString(mTextBookExtraInfoBean.getTitle()));
            if(showTitleMore){
                mHolder.titleMore.setVisibility(View.VISIBLE);
                mHolder.titleMore.setText(CommonUtils.nullToString("更多"));
            }else {
                mHolder.titleMore.setVisibility(View.INVISIBLE);
            }
        } else {
            // A book row whose textbook list is null or empty skips the whole branch without
            // touching any view, so it keeps whatever the recycled row last displayed.
            List<TextBookBean> mSingleTextBookBeanList = mTextBookExtraInfoBean.getTextBookBeanList();
            if (mSingleTextBookBeanList != null
                && mSingleTextBookBeanList.size() > 0){
            TextBookBean mTextBookBean = mSingleTextBookBeanList.get(0);
            mHolder.BookView.setVisibility(View.VISIBLE);
            mHolder.titleView.setVisibility(View.GONE);
            // Tags the image with the textbook id followed by its icon; e.g. id 12 and icon
            // "x.png" give "12x.png".
            mHolder.mTextBookImage.setTag(new StringBuilder().append(mTextBookBean
            .getId()).append(mTextBookBean.getIcon()).toString());
            UrlImageViewHelper.setUrlDrawable(mHolder.mTextBookImage, mTextBookBean.getIcon(), R.drawable.app_course_img,
                    UrlImageViewHelper.ImageNormalType);
            mHolder.mTextBookName.setText(CommonUtils.nullToString(mTextBookBean.getName()));
            mHolder.mTextBookBrief.setText(CommonUtils.nullToString(mTextBookBean.getURLDecoderText()));
            // Joins grade, discipline and text name with single spaces, each passed through
            // nullToString first.
            StringBuilder name = new StringBuilder();
            name.append(CommonUtils.nullToString(mTextBookBean.getGradeName())).append(" ");
            name.append(CommonUtils.nullToString(mTextBookBean.getDisciplineName())).append(" ");
            name.append(CommonUtils.nullToString(mTextBookBean.getTextName()));
            mHolder.mTextBookType.setText(CommonUtils.nullToString(name.toString()));
                String book_nums=CommonUtils.nullToString(mTextBookBean.getNums());
                // The count badge is hidden when the value is empty or the text "0"; otherwise it
                // shows the text as given.
                if(!book_nums.equals("") && !book_nums.equals("0")){
                    mHolder.book_number.setVisibility(View.VISIBLE);
                    mHolder.book_number.setText(book_nums);
                }else{
                    mHolder.book_number.setVisibility(View.GONE);
                }


            }
        }
        // Bound on every row with that row's bean, so for a header row the listener receives the
        // group bean whose textbook list holds the whole group.
        mHolder.titleMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moreClickListener != null){
                    moreClickListener.onTextBookItemMoreClick(mTextBookExtraInfoBean);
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
    public void setDataList(List<TextBookExtraInfoBean> listData) {
        // A null list keeps the current rows and skips the redraw. Example: group G1 with two
        // textbooks and group G2 with none become four rows: G1, book 1, book 2, G2.
        if (listData != null) {
            extraInfoList.clear();
            for (TextBookExtraInfoBean mTextBookExtraInfoBean : listData) {
                List<TextBookBean> mSingleTextBookBeanList = mTextBookExtraInfoBean
                        .getTextBookBeanList();
                //添加标题栏
                mTextBookExtraInfoBean.setListTitle(true);
                // The caller's group bean, flagged as a title just above, becomes the header row
                // itself, so this call changes the caller's objects.
                extraInfoList.add(mTextBookExtraInfoBean);
                if (mSingleTextBookBeanList != null) {
                    //添加列表项
                    for (TextBookBean textBook : mSingleTextBookBeanList) {
                        // Each textbook gets its own wrapper flagged as a non-title row; getItem
                        // and getView expect to find the textbook as the first entry of that
                        // wrapper's textbook list.
                        TextBookExtraInfoBean singleTextBookInfo = new TextBookExtraInfoBean();
                        singleTextBookInfo.setListTitle(false);
                        singleTextBookInfo.setSingleTextBookBeanList(textBook);
                        extraInfoList.add(singleTextBookInfo);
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
    public void setListener(OnTextBookExpandQualityMoreClickListener listener) {
        // Replaces any earlier listener; more-button clicks made while no listener is set are
        // ignored.
        moreClickListener = listener;
    }

    /**
     * 获得列表项标题的监听器实例
     */
    public interface OnTextBookExpandQualityMoreClickListener {
        /**
         * 标题更多点击监听器
         */
        public void onTextBookItemMoreClick(TextBookExtraInfoBean mTextBookExtraInfoBean);
    }
}
