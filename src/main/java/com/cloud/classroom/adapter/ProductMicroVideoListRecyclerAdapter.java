/*
 * Feeds a RecyclerView with one row per ProductResourceBean video item, showing its name, a
 * playing marker, an attachment icon and either a download button or a download status.
 * setSourceList stores the list and stamps each bean with whether its file is already in the local
 * cache, and onBindViewHolder combines that flag with the state XDDDownLoadFileManager reports for
 * the item's URL. setPlayingPosition moves the marker by redrawing every row. Clicks on the row,
 * the download icon and the attachment icon all go to one
 * OnProductMicroVideoListItemClickListener, and they do nothing until it is set through
 * setOnProductMicroVideoListItemClick.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.application.XDDDownLoadFileManager;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductMicroVideoListRecyclerAdapter extends RecyclerView.Adapter<ProductMicroVideoListRecyclerAdapter.AdapterViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns 0 before setSourceList is called; after that it is the
     * caller's own list object, not a copy.
     */
    private List<ProductResourceBean> productResourceList = new ArrayList<ProductResourceBean>();
    /**
     * Null means no item has been chosen, in which case onBindViewHolder marks the first row as
     * playing.
     */
    private ProductResourceBean playingResource = null;
    private String userId = "";
    private XDDDownLoadFileManager downLoadFileManager;
    private OnProductMicroVideoListItemClickListener onProductMicroVideoListItemClickListener;

    public ProductMicroVideoListRecyclerAdapter(Context context, String userId, XDDDownLoadFileManager downLoadFileManager) {
        this.mContext = context;
        this.userId = userId;
        this.downLoadFileManager = downLoadFileManager;
        // The inflater is fetched once here and reused by every onCreateViewHolder call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Takes a bean, not an index; onBindViewHolder matches rows to it by productId, and the full
     * notify is needed because both the old and the new playing rows must be redrawn.
     */
    public void setPlayingPosition(ProductResourceBean playingResource) {
        this.playingResource = playingResource;
        notifyDataSetChanged();
    }

    //设置文件列表
    public void setSourceList(List<ProductResourceBean> productResourceList) {
        // The list is kept by reference and must not be null, since the loop below iterates it
        // directly; the fileExist flags are filled here once, so most binds read a stored flag
        // instead of checking the disk.
        this.productResourceList = productResourceList;
        for (ProductResourceBean childProductResourceBean : this.productResourceList) {
            if (isFileExist(childProductResourceBean.getProductUrl())) {
                childProductResourceBean.setFileExist(true);
            } else {
                childProductResourceBean.setFileExist(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_product_microvideo_list_item, parent, false);
        return new AdapterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, int position) {
        // Views are recycled, so each visibility below is set again on every bind; the marker is
        // hidden first and then shown only on the matching row.
        final ProductResourceBean mProductResourceBean = productResourceList.get(position);
        holder.playingImage.setVisibility(View.INVISIBLE);

        // Example: with no playing resource and three items, only row 0 shows the marker; once a
        // bean is set, only rows whose productId equals its productId show it, and if none match,
        // no row does.
        if (playingResource == null && position == 0) {
            holder.playingImage.setVisibility(View.VISIBLE);
        } else {
            if (playingResource != null) {
                if (playingResource.getProductId().equals(mProductResourceBean.getProductId())) {
                    holder.playingImage.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.videoName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));

        // The attachment icon appears only when the bean has a non-null, non-empty attachment
        // list.
        if (mProductResourceBean.getProductAttachInfoBeanList() != null &&
                mProductResourceBean.getProductAttachInfoBeanList().size() > 0) {
            holder.attachImage.setVisibility(View.VISIBLE);
        } else {
            holder.attachImage.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind and capture this row's bean as a final local, so a
        // recycled holder never reports the item it showed before.
        holder.attachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView)v;
                if (onProductMicroVideoListItemClickListener != null) {
                    onProductMicroVideoListItemClickListener.onProductMicroVideoAttachList(imageView, mProductResourceBean);
                }
            }
        });

        // A null result means the manager has no record for this URL, which leads to the download
        // button below; the result is only used when the file is not already marked as present.
        DownLoadFileBean downLoadFile = downLoadFileManager.checkDownloadUrl(mProductResourceBean.getProductUrl());
        //判断该课文件是否已被下载
        if (mProductResourceBean.isFileExist()) {
            holder.progressText.setVisibility(View.VISIBLE);
            holder.videoDownload.setVisibility(View.INVISIBLE);
            holder.progressText.setText("已下载");
        } else {
            if (downLoadFile != null) {
                // While loading, the download icon is hidden and the percentage shown; for example
                // a progress of 45 displays "45%".
                if (downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.loading) {
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText(downLoadFile.getProgress() + "%");
                    holder.videoDownload.setVisibility(View.INVISIBLE);
                } else if (downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.scuess
                        || downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.finish) {
                    // The bean's flag was computed when the list was set, so a download that has
                    // since completed is checked on disk here; if the file is missing, the
                    // download button comes back.
                    if (isFileExist(mProductResourceBean.getProductUrl())) {
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.videoDownload.setVisibility(View.INVISIBLE);
                        holder.progressText.setText("已下载");
                    } else {
                        holder.progressText.setVisibility(View.INVISIBLE);
                        holder.videoDownload.setVisibility(View.VISIBLE);
                        holder.progressText.setText("");
                    }
                } else if (downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.pause) {
                    // A paused download keeps showing its last percentage instead of the button.
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText(downLoadFile.getProgress() + "%");
                    holder.videoDownload.setVisibility(View.INVISIBLE);
                } else if (downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.init
                        || downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.stop
                        || downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.error) {
                    // The init, stop and error states all offer the download button again, with
                    // the progress text cleared.
                    holder.progressText.setVisibility(View.INVISIBLE);
                    holder.videoDownload.setVisibility(View.VISIBLE);
                    holder.progressText.setText("");
                }
            } else {
                holder.progressText.setVisibility(View.INVISIBLE);
                holder.videoDownload.setVisibility(View.VISIBLE);
                holder.progressText.setText("");
            }
        }

        holder.videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProductMicroVideoListItemClickListener != null) {
                    onProductMicroVideoListItemClickListener.onProductMicroVideoDownLaod(mProductResourceBean);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProductMicroVideoListItemClickListener != null) {
                    onProductMicroVideoListItemClickListener.onPlayMicroVideo(mProductResourceBean);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow row order rather than the items themselves.
        return position;
    }

    @Override
    public int getItemCount() {
        return productResourceList.size();
    }

    final public class AdapterViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are filled by ViewUtils.inject in the constructor from the ids in the
         * annotations; this itemView hides RecyclerView.ViewHolder.itemView, so holder.itemView in
         * onBindViewHolder is the injected RelativeLayout.
         */
        @ViewInject(R.id.item_view)
        public RelativeLayout itemView;
        @ViewInject(R.id.play_song)
        public ImageView playingImage;
        @ViewInject(R.id.product_name_text)
        public TextView videoName;
        @ViewInject(R.id.video_download)
        public ImageView videoDownload;
        @ViewInject(R.id.progress_text)
        public TextView progressText;
        @ViewInject(R.id.product_attacth_list)
        public ImageView attachImage;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    private boolean isFileExist(String productUrl) {
        // Maps the remote URL to its local cache path using the "microClass" argument and then
        // checks that path; used both when a list is set and when a finished download is bound.
        String localFilePath = com.cloud.classroom.utils.CommonUtils.getLocalCacheFilePath(productUrl, "microClass");
        return com.cloud.classroom.utils.CommonUtils.isFileExist(localFilePath);
    }


    /**
     * Until this is called, all three click handlers in onBindViewHolder do nothing.
     */
    public void setOnProductMicroVideoListItemClick(OnProductMicroVideoListItemClickListener onProductMicroVideoListItemClickListener) {
        this.onProductMicroVideoListItemClickListener = onProductMicroVideoListItemClickListener;
    }

    /**
     * Each callback receives the bound bean; the attachment callback also gets the tapped icon.
     */
    public interface OnProductMicroVideoListItemClickListener {
        //播放微课
        void onPlayMicroVideo(ProductResourceBean microVideoDataBean);

        //微课视频下载
        void onProductMicroVideoDownLaod(ProductResourceBean microVideoDataBean );

        //微课视频附件查看
        void onProductMicroVideoAttachList(ImageView imageView, ProductResourceBean microVideoDataBean);

    }
}
