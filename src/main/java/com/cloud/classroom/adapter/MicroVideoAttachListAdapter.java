/*
 * Backs a ListView of attachments, each row showing a type, a name and a button whose label
 * depends on whether the local file exists and, if it does not, on a numeric download state. Taps
 * on the button go to an OnOperateFileClickListener: OnOpenFile when a cached copy is found,
 * OnDownLoadFile for the states that allow starting a download, and nothing for states 1 and 2.
 * Rows are recycled through a ViewHolder kept in the view tag, and setDataList ignores null.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.classroom.bean.ProductAttachInfoBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class MicroVideoAttachListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ProductAttachInfoBean> mProductAttachInfoList = new ArrayList<ProductAttachInfoBean>();
    private OnOperateFileClickListener listener;

    public MicroVideoAttachListAdapter(Context mContext) {
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(OnOperateFileClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder {
        public TextView fileType;
        public TextView fileDes;
        public Button downLoad;
    }


    @Override
    public int getCount() {
        return mProductAttachInfoList.size();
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
        final ViewHolder viewHolder;
        final ProductAttachInfoBean mProductAttachInfo = mProductAttachInfoList.get(position);
        // A fresh view is inflated and its three child views are looked up once, then stored as
        // the tag; a recycled convertView reuses that tag, so every branch below sets the button
        // text again to avoid showing a previous row's label.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_microvideo_attach_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.downLoad = (Button) convertView.findViewById(R.id.file_download);
            viewHolder.fileDes = (TextView) convertView.findViewById(R.id.file_des);
            viewHolder.fileType = (TextView) convertView.findViewById(R.id.file_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A file at the bean's local path takes precedence over any download state, so the button
        // reads "阅读" even if the state is 1 or 2.
        String loaclFilePath = mProductAttachInfo.getLocalFilePath();
        if (CommonUtils.isFileExist(loaclFilePath)) {
            viewHolder.downLoad.setText("阅读");
        } else {
            // States 0, 3, 5 and 6 show "下载", and states 1 and 2 show "下载中...". Other states
            // clear the text.
            if ((mProductAttachInfo.getDownLoadState() == 6) ||
                    mProductAttachInfo.getDownLoadState() == 5 ||
                    mProductAttachInfo.getDownLoadState() == 3 || mProductAttachInfo.getDownLoadState() == 0) {
                viewHolder.downLoad.setText("下载");
            } else if (mProductAttachInfo.getDownLoadState() == 2 || mProductAttachInfo.getDownLoadState() == 1) {
                viewHolder.downLoad.setText("下载中...");
            } else {
                viewHolder.downLoad.setText("");
            }
        }
        viewHolder.fileType.setText(mProductAttachInfo.getAttachType2());
        viewHolder.fileDes.setText(mProductAttachInfo.getAttachName());
        // A new listener is set on every bind, so the click acts on this position's bean.
        viewHolder.downLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // This check builds its path from the attach URL via getLocalCacheFilePath in
                    // the "microClass" folder, not from getLocalFilePath used for the label; when
                    // it finds a file, OnOpenFile receives getLocalFilePath, the name and the id.
                    if (isFileExist(mProductAttachInfo.getAttachUrl())) {
                        listener.OnOpenFile(mProductAttachInfo.getLocalFilePath(), mProductAttachInfo.getAttachName(), mProductAttachInfo.getId());
                    } else {
                        if ((mProductAttachInfo.getDownLoadState() == 2) || (mProductAttachInfo.getDownLoadState() == 1)) {
                            // download already in progress, nothing to do
                        }else if ((mProductAttachInfo.getDownLoadState() == 0) ||
                                mProductAttachInfo.getDownLoadState() == 3 ||
                                mProductAttachInfo.getDownLoadState() == 6 || mProductAttachInfo.getDownLoadState() == 5) {
                            // States 0, 3, 5 and 6 start a download through the listener; any
                            // state other than 0, 1, 2, 3, 5 and 6, such as 4, passes both
                            // branches and is ignored.
                            listener.OnDownLoadFile(mProductAttachInfo);
                        }

                    }
                }
            }
        });
        return convertView;

    }

    public void setDataList(List<ProductAttachInfoBean> productAttachInfoList) {
        if (productAttachInfoList != null) {
            // A null argument leaves the current list and the view untouched; otherwise the
            // caller's list object itself becomes the backing list.
            this.mProductAttachInfoList = productAttachInfoList;
            notifyDataSetChanged();
        }
    }

    /**
     * 判断filePath对应的本地文件是否存在
     *
     * @param filePath
     */
    public boolean isFileExist(final String filePath) {
        // Maps the given path into the "microClass" cache folder via CommonUtils and reports
        // whether a file exists at the mapped path.
        String destFilePath = CommonUtils.getLocalCacheFilePath(filePath, "microClass");
        return CommonUtils.isFileExist(destFilePath);
    }

    public interface OnOperateFileClickListener {
        void OnDownLoadFile(ProductAttachInfoBean productAttachInfoBean);

        void OnOpenFile(String filePath, String fileName, String highlight_id);
    }
}
