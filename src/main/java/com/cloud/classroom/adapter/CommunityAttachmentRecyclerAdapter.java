/*
 * Shows a post's attachments as a grid of icon tiles, with progress, download and upload-error
 * overlays driven by each attachment's numeric file state. setUrlList supplies the list together
 * with its owning post. onBindViewHolder first hides every overlay, then applies the upload-state
 * rules, then chooses an icon by file type. For "file" and "video" it also applies the
 * download-state rules. Some states are resolved against a local cache file or the web URL and
 * written back into the bean. Tapping the icon reports the position and the whole list to the
 * listener, and tapping the tile reports the post.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.community.CommunityTieBean;
import com.cloud.classroom.friendscircle.fragments.CommunityBaseListener;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.util.fileutil.FileIconHelper;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子帖子附件Adapter
 */
public class CommunityAttachmentRecyclerAdapter extends RecyclerView.Adapter<CommunityAttachmentRecyclerAdapter.AdapterViewHolder> {

    // 附件UrlList
    private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
    /**
     * Built once from the constructor's context and reused for every tile inflated in
     * onCreateViewHolder.
     */
    private LayoutInflater mLayoutInflater;
    private CommunityBaseListener.OnCommunityClickListener listener;
    /**
     * Passed with the attachment's web URL to CommonUtils.getLocalCacheFilePath to find an already
     * downloaded copy when resolving state 5.
     */
    private String modularName = "";
    /**
     * Post that owns the attachments; set together with the list and handed to the listener when a
     * tile's root view is tapped.
     */
    private CommunityTieBean communityTieBean;
    private Context context;

    public CommunityAttachmentRecyclerAdapter(Context context, String modularName) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modularName = modularName;
        this.context = context;
    }

    public void setOnCommunityClickListener(CommunityBaseListener.OnCommunityClickListener listener) {
        this.listener = listener;
    }

    /**
     * 数据源
     *
     * @param mAttachList
     * @param communityTieBean
     */
    public void setUrlList(List<AttachBean> mAttachList, CommunityTieBean communityTieBean) {
        // A null list is ignored: the previous list and post stay and no refresh happens. A
        // non-null list is kept as the same object, so clearData later empties that caller's list.
        if (mAttachList != null) {
            this.mAttachList = mAttachList;
            this.communityTieBean = communityTieBean;
            notifyDataSetChanged();
        }
    }

    /**
     * Only the attachments are dropped; communityTieBean keeps the last post.
     */
    public void clearData() {
        mAttachList.clear();
        notifyDataSetChanged();
    }

    /**
     * Download overlay rules: progress bar and text start hidden, then each state adds its own
     * views. 1 shows board and bar and sets "0%" while the text stays hidden. 2 also shows the
     * text, e.g. progress 40 gives "40%". 0, 3 and 6 show the download icon and 4 hides it. Any
     * other value leaves the icon as onBindViewHolder reset it.
     */
    public void checkDownLoadState(AttachBean mAttachBean, AdapterViewHolder viewHolder) {
        viewHolder.attachmentProgressBar.setVisibility(View.INVISIBLE);
        viewHolder.attachmentProgressText.setVisibility(View.INVISIBLE);
        if (mAttachBean.getFileState() == 1) {// 正在加载
            viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
            viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
            viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
            viewHolder.attachmentProgressText.setText("0%");
        } else if (mAttachBean.getFileState() == 2) {
            viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
            viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
            viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
            viewHolder.attachmentProgressText.setVisibility(View.VISIBLE);
            viewHolder.attachmentProgressText.setText(mAttachBean.getFileProgress() + "%");

        } else if (mAttachBean.getFileState() == 6) {
            viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);

        } else if (mAttachBean.getFileState() == 4) {
            viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);

        } else if (mAttachBean.getFileState() == 3) {
            viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);

        } else if (mAttachBean.getFileState() == 0) {
            viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
        } else if (mAttachBean.getFileState() == 5) {
            // State 5 is resolved against the cache: an existing file turns it into 4 (no download
            // icon), a missing one into 0 (icon shown). The new state is saved in the bean, so the
            // next bind takes the direct branch without checking the file again.
            String filePath = CommonUtils.getLocalCacheFilePath(mAttachBean.getFileWebUrl(), modularName);
            if (CommonUtils.isFileExist(filePath)) {
                mAttachBean.setFileState(4);
                viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
            } else {
                mAttachBean.setFileState(0);
                viewHolder.attachmentImageDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Upload overlay rules, applied before the type-specific icon. 10 and 11 show board and bar
     * and put the percent into the text. 13 shows board and error icon. 12 and -11 hide both
     * icons. Other values change nothing here.
     */
    public void checkUpLoadState(AttachBean mAttachBean, AdapterViewHolder viewHolder) {
        if (mAttachBean.getFileState() == 10) {
            viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
            viewHolder.attachmentProgressText.setText(mAttachBean.getFileProgress() + "%");
            viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
        } else if (mAttachBean.getFileState() == 11) {
            viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
            viewHolder.attachmentProgressBar.setVisibility(View.VISIBLE);
            viewHolder.attachmentProgressText.setText(mAttachBean.getFileProgress() + "%");
        } else if (mAttachBean.getFileState() == 13) {
            viewHolder.attachmentBoard.setVisibility(View.VISIBLE);
            viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
            viewHolder.attachmentUpLoadFileError.setVisibility(View.VISIBLE);
        } else if (mAttachBean.getFileState() == 12) {
            viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
            viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
        } else if (mAttachBean.getFileState() == -11) {

            viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
            viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
        } else if (mAttachBean.getFileState() == -12) {

            // State -12 is resolved by the web URL: no URL becomes -11, otherwise 12. The new
            // state is stored in the bean.
            if (TextUtils.isEmpty(mAttachBean.getFileWebUrl())) {
                mAttachBean.setFileState(-11);
                viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
                viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
            } else {
                mAttachBean.setFileState(12);
                viewHolder.attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
                viewHolder.attachmentImageDownload.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.v("onCreateViewHolder" + viewType);
        // Every tile uses the same layout; viewType is only logged.
        View rootView = mLayoutInflater.inflate(R.layout.adapter_community_attachment_item, parent, false);
        return new AdapterViewHolder(rootView);

    }

    @Override
    public int getItemCount() {
        return mAttachList.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        if (holder instanceof AdapterViewHolder) {
            final AdapterViewHolder viewHolder = holder;
            final AttachBean mAttachBean = mAttachList.get(position);
            // Holders are recycled, so every overlay is hidden and the text cleared before the
            // state checks. Without this a previous attachment's progress or error icon would show
            // on this tile.
            viewHolder.attachmentImageDownload.setVisibility(View.GONE);
            viewHolder.attachmentUpLoadFileError.setVisibility(View.GONE);
            viewHolder.attachmentProgressBar.setVisibility(android.view.View.GONE);
            viewHolder.attachmentBoard.setVisibility(View.GONE);
            viewHolder.attachmentProgressText.setVisibility(View.GONE);
            viewHolder.attachmentProgressText.setText("");
            // 检查是本地上传还是网络上传
            checkUpLoadState(mAttachBean, viewHolder);
            // 设置icon
            String fileType = mAttachBean.getFileType();
            // "sound" gets a fixed mp3 icon. "file" and "video" get an icon chosen by the browse
            // URL's suffix plus the download overlay. "image" loads a small thumbnail, with the
            // suffix icon as placeholder. Neither "sound" nor "image" runs checkDownLoadState.
            if (fileType.equals("sound")) {
                viewHolder.attachmentImage.setImageResource(R.drawable.mp3);
            } else if (fileType.equals("file")) {
                String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean.getBrowFileUrl());
                viewHolder.attachmentImage.setImageResource(FileIconHelper.getFileIcon(fileSuffix));
                checkDownLoadState(mAttachBean, viewHolder);


            } else if (fileType.equals("video")) {
                String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean.getBrowFileUrl());
                int defaultIcon = FileIconHelper.getFileIcon(fileSuffix);
                viewHolder.attachmentImage.setImageResource(defaultIcon);
                checkDownLoadState(mAttachBean, viewHolder);

            } else if (fileType.equals("image")) {
                // The thumbnail URL is derived from the whole bean by CommonUtils.urlToSmallIcon,
                // not taken from the browse URL directly.
                String fileUrl = CommonUtils.urlToSmallIcon(mAttachBean);
                String fileSuffix = IntentBuilder.getFileSuffix(mAttachBean.getBrowFileUrl());
                int defaultIcon = FileIconHelper.getFileIcon(fileSuffix);
                UrlImageViewHelper.setUrlDrawable(context, viewHolder.attachmentImage, fileUrl, defaultIcon, UrlImageViewHelper.ImageNormalType);
            }

            // 图片点击事件
            viewHolder.attachmentImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null){
                    	// The position is the one captured at bind time; the whole list is passed
                    	// so the listener can page through all attachments.
                    	listener.OnAttach(position, mAttachList);
                    }

                }
            });

            // 根视图点击事件
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Any tap outside the icon opens the owning post rather than the
                        // attachment.
                        listener.OnCommunityTieBeanDetail(communityTieBean);
                    }
                }
            });

        }

    }

    /**
     * 控件抽取对象
     *
     */
    public final class AdapterViewHolder extends RecyclerView.ViewHolder {
        // 图片
        @ViewInject(R.id.attachment_image)
        public ImageView attachmentImage;

        // 文件名
        @ViewInject(R.id.attachment_file_name_layout)
        public RelativeLayout attachmentFileNameLayout;

        // 下载失败后的图片
        @ViewInject(R.id.attachment_uploadfile_download)
        public ImageView attachmentImageDownload;

        // 上传文件失败后的图片
        @ViewInject(R.id.attachment_uploadfile_error)
        public ImageView attachmentUpLoadFileError;

        @ViewInject(R.id.attachment_progress)
        public ProgressBar attachmentProgressBar;

        /**
         * Dimming board behind the progress bar and error icon, shown only for the states that set
         * it visible.
         */
        @ViewInject(R.id.attachment_image_bard)
        public View attachmentBoard;

        @ViewInject(R.id.root_view)
        public RelativeLayout rootView;

        // 下载进度文本
        @ViewInject(R.id.attachment_progress_text)
        public TextView attachmentProgressText;

        public AdapterViewHolder(View view) {
            super(view);
            // Fills every @ViewInject field by looking up its id in the inflated view; the fields
            // stay null until this runs.
            ViewUtils.inject(this, view);
        }
    }




}
