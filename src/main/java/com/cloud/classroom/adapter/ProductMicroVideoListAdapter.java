/*
 * Binds a list of micro-lesson resources to rows built from app_content_course_item, one row per
 * ProductResourceBean. The host supplies the list through setSourceList, the resource now playing
 * through setPlayingPosition, and a click listener; the first two redraw the list. For each row,
 * getView marks the playing item and shows an attachment button when the resource has attachments.
 * It also chooses between a progress bar and a download button, based on whether the file already
 * exists under folderPath and on the bean's download state. Button clicks are passed to the
 * listener with the row's bean.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvoza.phone.R;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课适配器 功能描述
 */
public class ProductMicroVideoListAdapter extends BaseAdapter {
	/**
	 * Rows in display order; getCount and getView read it by position, so once setSourceList
	 * replaces it, it must not be null.
	 */
	private List<ProductResourceBean> resourceList = new ArrayList<ProductResourceBean>();
	/**
	 * Resource whose row shows the play marker; while this is null, the first row shows it
	 * instead.
	 */
	private ProductResourceBean playingResource = null;
	private LayoutInflater inflater;
	private Context context;
	private OnProductMicroVideoListItemClickListener itemClickListener;
	/**
	 * Folder passed to ProductOperationUtils.isProductFileExist to decide whether a resource is
	 * already stored locally.
	 */
	private String folderPath = "";

	/**
	 * 微课列表适配器构造函数
	 *
	 * @param context
	 *            上下文对象
	 */
	public ProductMicroVideoListAdapter(Context context, String folderPath) {
		this.context = context;
		this.folderPath = folderPath;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return resourceList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CousreViewHolder mViewHolder;
		// Read before the recycled-view branch, because both new and reused rows are filled from
		// this bean below.
		final ProductResourceBean resource = resourceList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_content_course_item,
					null);
			mViewHolder = new CousreViewHolder();
			mViewHolder.playSong = (ImageView) convertView
					.findViewById(R.id.note);
			mViewHolder.productNameText = (TextView) convertView
					.findViewById(R.id.vedioName);
			mViewHolder.productAttchList = (ImageView)convertView.findViewById(R.id.ppt_course_image);
			mViewHolder.videoDownload = (ImageView) convertView
					.findViewById(R.id.classTeacher_video_downt);
			mViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (CousreViewHolder) convertView.getTag();
		}
		// Reset first because the row may be recycled from one that showed the marker; only the
		// matching row turns it back on.
		mViewHolder.playSong.setVisibility(View.INVISIBLE);
		// With nothing playing, row 0 counts as current; otherwise rows match by product id, so
		// two beans with the same id both show the marker.
		if (playingResource == null && position == 0) {
			mViewHolder.playSong.setVisibility(View.VISIBLE);
		} else if (playingResource != null
				&& playingResource.getProductId().equals(
						resource.getProductId())) {
			mViewHolder.playSong.setVisibility(View.VISIBLE);
		}
		mViewHolder.productNameText.setText(CommonUtils.nullToString(resource
				.getProductName()));
		if(resource.getProductAttachInfoBeanList() != null
				&& resource.getProductAttachInfoBeanList().size() > 0){
			mViewHolder.productAttchList.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.productAttchList.setVisibility(View.GONE);
		}
		// Listeners are set on every bind rather than at inflation, because a recycled row must
		// report the bean it now shows, not the one it was created for.
		mViewHolder.productAttchList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ProductMicroVideoListAdapter.this.itemClickListener!= null){
					ProductMicroVideoListAdapter.this.itemClickListener
							.onProductAttachListItemClick(resource);
				}
			}
		});
		// A stored file takes precedence over any download state and hides both download controls;
		// INVISIBLE on the button keeps its space in the row.
		if (ProductOperationUtils.isProductFileExist(context, folderPath, resource)) {
			mViewHolder.progressBar .setVisibility(View.GONE);
			mViewHolder.videoDownload.setVisibility(View.INVISIBLE);
		} else {
			// States 1 and 2 show the progress bar, and states 0, 3, 5 and 6 show the download
			// button. Any other state changes neither view, so a recycled row keeps what it showed
			// before.
			if (resource.getDownLoadState() == 2
					|| resource.getDownLoadState() == 1) {
				mViewHolder.progressBar .setVisibility(View.VISIBLE);
				mViewHolder.videoDownload.setVisibility(View.GONE);
			} else if (resource.getDownLoadState() == 5
					|| resource.getDownLoadState() == 6
					|| resource.getDownLoadState() == 0
					|| resource.getDownLoadState() == 3) {
				mViewHolder.progressBar .setVisibility(View.GONE);
				mViewHolder.videoDownload.setVisibility(View.VISIBLE);
			}
		}
		mViewHolder.videoDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onProductDownloadButtonClick(resource);
				}
			}
		});
		return convertView;
	}

	/**
	 * 设置数据集合
	 *
	 * @param resourceList
	 *            数据集合
	 */
	public void setSourceList(List<ProductResourceBean> resourceList) {
		// Keeps the caller's list itself rather than a copy, so later edits to that list appear on
		// the next redraw.
		this.resourceList = resourceList;
		notifyDataSetChanged();
	}

	/**
	 * 微课列表项单击事件监听器
	 */
	public interface OnProductMicroVideoListItemClickListener {
		/**
		 * 微课列表项单击事件监听器点击处理函数
		 *
		 * @param resourceBean
		 *            当前资源数据对象
		 */
		public void onProductDownloadButtonClick(
				ProductResourceBean resourceBean);

		/**
		 * 微课列表项单击事件监听器点击处理函数
		 *
		 * @param resourceBean
		 *            当前资源数据对象
		 */
		public void onProductAttachListItemClick(
				ProductResourceBean resourceBean);

	}

	/**
	 * 设置微课列表项单击事件监听器监听器
	 *
	 * @param onProductMicroVideoListItemClickListener
	 *            微课列表项单击事件监听器
	 */
	public void setOnProductMicroVideoListItemClick(
			OnProductMicroVideoListItemClickListener onProductMicroVideoListItemClickListener) {
		this.itemClickListener = onProductMicroVideoListItemClickListener;
	}

	/**
	 * 微课按钮事件缓存实体类
	 */
	private class CousreViewHolder {
		private TextView productNameText; //微课名称控件
		private ImageView videoDownload;//微课下载按钮
		private ProgressBar progressBar;//微课加载进度条
		private ImageView playSong;			//播放标示
		private ImageView productAttchList;//产品附件内容按钮
	}

	/**
	 * 设置当前播放的资源
	 *
	 * @param playingResource
	 *            当前播放的资源
	 */
	public void setPlayingPosition(ProductResourceBean playingResource) {
		// getView matches rows by product id, so a different bean instance with the same id still
		// marks that row.
		this.playingResource = playingResource;
		notifyDataSetChanged();

	}

}
