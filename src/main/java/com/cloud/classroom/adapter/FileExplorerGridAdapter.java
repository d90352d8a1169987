/*
 * Displays file attachments in a grid, each cell with a thumbnail and, depending on the file type
 * string, a play icon, a name bar, upload progress or retry indicators, and an optional selection
 * checkbox. The adapter owns the list of checked file paths. It exposes that list, the edit flag
 * and the registered tool listener through static accessors, which are handed to the click and
 * check listeners it creates while binding. Changing showCheckBox or canEditFileName redraws the
 * grid, and setUrlList replaces the data but ignores null.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttachCheckChangeListener;
import unnamed.AttachItemClickListener;
import unnamed.AttachViewHolder;
import unnamed.SoundAttachClickListener;

public class FileExplorerGridAdapter
  extends BaseAdapter {
    private Context context;
    /**
     * Holds the local SD-card paths of the checked attachments. getView compares each attachment's
     * path against it to restore the checkbox state on recycled cells.
     */
    private ArrayList<String> checkFileList = new ArrayList<String>();
    private LayoutInflater inflater;
    private List<AttachBean> attachList = new ArrayList<AttachBean>();
    private boolean showCheckBox = false;
    private boolean canEditFileName = false;
    private OnToolAttachmentGridListener toolAttachmentListener;
    /**
     * Screen width in pixels, read once at construction. Video thumbnails are requested at one
     * sixth of it per side, so a width of 1080 gives a 180 by 180 request.
     */
    private int displayWidth;

    public FileExplorerGridAdapter(Context context,
                                   boolean showCheckBox, boolean canEditFileName) {
        this.context = context;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.showCheckBox = showCheckBox;
        this.canEditFileName = canEditFileName;
        displayWidth = CommonUtils.getDisplayMetricsWidth(context);
    }

    /**
     * Gives the item listeners access to the adapter's state.
     */
    public static boolean isCanEditFileName(FileExplorerGridAdapter adapter) {
        return adapter.canEditFileName;
    }

    public static OnToolAttachmentGridListener getToolAttachmentListener(FileExplorerGridAdapter adapter) {
        return adapter.toolAttachmentListener;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change which cells
     * getView shows as checked.
     */
    public static ArrayList<String> getCheckedFiles(FileExplorerGridAdapter adapter) {
        return adapter.checkFileList;
    }

    public ArrayList<String> getCheckFileList() {
        return checkFileList;
    }

    public int getCount() {
        if (this.attachList == null) {
            return 0;
        }
        return this.attachList.size();
    }

    /**
     * Returns the boxed position rather than the attachment.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	final AttachBean attach = this.attachList.get(position);
        AttachViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.file_explorer_view_grid_item, null);
            holder = new AttachViewHolder(this, null);
            holder.fileImage =
                    ((ImageView) convertView.findViewById(R.id.file_explorer_item_image));
            holder.playIcon =
                    ((ImageView) convertView.findViewById(R.id.file_explorer_video_play_image_id));
            holder.checkBox =
                    ((CheckBox) convertView.findViewById(R.id.file_explorer_item_select_id));
            holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.atach_upload_fail_progress_id));
            holder.retryButton = ((ImageView) convertView.findViewById(R.id.attach_upload_rety_id));
            holder.retryPanel = convertView.findViewById(R.id.atach_upload_fail_panel_id);
            holder.nameText = ((TextView) convertView.findViewById(R.id.file_explorer_item_title_text_id));
            holder.container = ((LinearLayout) convertView.findViewById(R.id.file_explorer_item_title_continer_id));
            holder.editIcon = ((ImageView) convertView.findViewById(R.id.file_explorer_item_edit_icon_id));

            convertView.setTag(holder);
        } else {
            holder = (AttachViewHolder) convertView.getTag();
        }

        if (canEditFileName) {
            holder.editIcon.setVisibility(View.VISIBLE);
        } else {
            holder.editIcon.setVisibility(View.GONE);
        }
        // The name bar and its click handler are reset on every bind. Only the sound branch fills
        // in the name and handler, and the video branch shows the bar empty, so a recycled sound
        // cell does not carry its name or click into another cell.
        holder.container.setVisibility(View.GONE);
        holder.container.setOnClickListener(null);
        holder.nameText.setText("");

        final String fileType = attach.getFileType();
        // getFileType must not be null because equals is called on it. Any type other than "sound"
        // or "video" falls through to the last branch.
        if (fileType.equals("sound")) {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.VISIBLE);
            String fileName = CommonUtils.nullToString(attach.getFileDes());
            // A null or empty description is shown as a fixed placeholder name.
            if (fileName.equals("")) {
                fileName = "未命名";
            }
            holder.nameText.setText(fileName);
            holder.container.setOnClickListener(new SoundAttachClickListener(this, attach));
            // The default drawable is set first so the previous cell's thumbnail is cleared before
            // the URL load is requested.
            holder.fileImage.setImageResource(R.drawable.default_sound_record);
            holder.retryButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.retryPanel.setVisibility(View.GONE);
            // Progress and retry indicators apply only to local files. State 11 shows the progress
            // bar, state 13 shows the retry panel and button, and any other state or a web URL
            // leaves all three hidden.
            if (!attach.isWebUrl()) {
                if (attach.getFileState() == 11) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                if (attach.getFileState() == 13) {
                    holder.retryPanel.setVisibility(View.VISIBLE);
                    holder.retryButton.setVisibility(View.VISIBLE);
                }
            }
            UrlImageViewHelper.setUrlDrawable(holder.fileImage,
                    attach.getBrowFileUrl(), R.drawable.default_sound_record, UrlImageViewHelper.ImageNormalType);
        } else if (fileType.equals("video")) {
            holder.container.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.fileImage.setImageResource(R.drawable.default_video_bg);
            holder.retryButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.retryPanel.setVisibility(View.GONE);
            // Same state rule as the sound branch: only a local file in state 11 or 13 shows an
            // indicator.
            if (!attach.isWebUrl()) {
                if (attach.getFileState() == 11) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                if (attach.getFileState() == 13) {
                    holder.retryPanel.setVisibility(View.VISIBLE);
                    holder.retryButton.setVisibility(View.VISIBLE);
                }
            }
            // Only video thumbnails are loaded at a fixed square size derived from the screen
            // width; the other branches pass no size.
            ImageSize size = new ImageSize(displayWidth / 6, displayWidth / 6);
            UrlImageViewHelper.setUrlDrawable(holder.fileImage,
                    attach.getBrowFileUrl(), R.drawable.default_video_bg, size, UrlImageViewHelper.ImageNormalType);
        } else {
            holder.playIcon.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.retryPanel.setVisibility(View.GONE);
            if (!attach.isWebUrl()) {
                if (attach.getFileState() == 11) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                if (attach.getFileState() == 13) {
                    holder.retryPanel.setVisibility(View.VISIBLE);
                    holder.retryButton.setVisibility(View.VISIBLE);
                }
            }

            UrlImageViewHelper.setUrlDrawable(holder.fileImage,
                    attach.getBrowFileUrl(), R.drawable.default_banner_reousce, UrlImageViewHelper.ImageNormalType);
        }
        // The listener is re-attached on every bind with the type string and attachment, so a
        // recycled cell's click refers to its current attachment.
        holder.fileImage.setOnClickListener(new AttachItemClickListener(this, fileType, attach));
        if (showCheckBox) {
            // The old listener is removed before setChecked, so restoring the state of a recycled
            // cell does not fire the listener that was attached for the previous attachment.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (this.checkFileList.contains(attach.getSdCardFileSDPath())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(new AttachCheckChangeListener(this, attach));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setCanEditFileName(boolean canEditFileName) {
        this.canEditFileName = canEditFileName;
        // Redraws so that every visible cell's edit icon follows the new flag.
        notifyDataSetChanged();
    }

    public void setOnToolAttachmentGridListener(OnToolAttachmentGridListener toolAttachmentListener) {
        this.toolAttachmentListener = toolAttachmentListener;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyDataSetChanged();
    }

    /**
     * The caller's list is kept rather than copied. A null argument is ignored and leaves the
     * current data shown.
     */
    public void setUrlList(List<AttachBean> list) {
        if (list != null) {
            this.attachList = list;
            notifyDataSetChanged();
        }
    }
}
