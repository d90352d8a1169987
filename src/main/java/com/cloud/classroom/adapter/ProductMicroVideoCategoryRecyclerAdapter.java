/*
 * Shows micro-videos grouped into categories in a RecyclerView, flattening every category bean's
 * items into one run of positions. The item at each category's offset 0 is rendered with the title
 * layout and cast to String; the other items are video beans. getItemCount sums the item counts,
 * and getItemViewType and getItem walk the categories to map a flat position to a category and an
 * offset. setSourceList caches whether each video file exists in the "microClass" cache, and
 * onBindViewHolder combines that flag with the download manager's record to show a done label, a
 * percentage or the download mark. setPlayingPosition marks the matching video, and taps on the
 * row, the attach icon and the download mark go to the registered listener.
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

public class ProductMicroVideoCategoryRecyclerAdapter extends RecyclerView.Adapter<ProductMicroVideoCategoryRecyclerAdapter.AdapterViewHolder>{
	private List<ProductResourceBean> mListData =new ArrayList<ProductResourceBean>();
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Null until setPlayingPosition is called. Rows are matched against it by product ID.
	 */
	private ProductResourceBean playingResource = null;
	private String userId = "";
	/**
	 * Queried for each bound video's download record, keyed by product URL.
	 */
	private XDDDownLoadFileManager downLoadFileManager;
	/**
	 * The two view types: getItemViewType returns them, and both onCreateViewHolder and
	 * onBindViewHolder switch on them.
	 */
	private static final int  TYPE_CATEGORY_ITEM = 0;    //item的类型：标题类型
    private static final int  TYPE_ITEM         = 1;    //item的类型：正常类型
    private OnProductMicroVideoListItemClickListener onProductMicroVideoListItemClickListener;
    public ProductMicroVideoCategoryRecyclerAdapter(Context mContext,String userId,XDDDownLoadFileManager downLoadFileManager){
    	this.mContext = mContext;
    	this.userId = userId;
    	this.downLoadFileManager = downLoadFileManager;
    	inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Takes the playing bean and refreshes every row, so the marker leaves the previous video.
     */
    public void setPlayingPosition(ProductResourceBean playingResource){
    	this.playingResource = playingResource;
    	notifyDataSetChanged();
    }
    
	/**
	 * The list is kept, not copied. File flags are set on the top-level entries and their item
	 * beans from the "microClass" cache before the refresh.
	 */
	public void setSourceList(List<ProductResourceBean> productResourceList){
		this.mListData = productResourceList;
		for(ProductResourceBean productResourceBean : mListData){
			if(isFileExist(productResourceBean.getProductUrl())){
				productResourceBean.setFileExist(true);
			}else{
				productResourceBean.setFileExist(false);
			}
			// Items that are not ProductResourceBean, such as the String titles, are skipped.
			for(int i = 0; i < productResourceBean.getItemCount(); i++){
				Object item = productResourceBean.getItem(i);
				if(item instanceof ProductResourceBean){
					ProductResourceBean itemBean = (ProductResourceBean) item;
					itemBean.setFileExist(isFileExist(itemBean.getProductUrl()));
				}
			}
		}
		notifyDataSetChanged();
	}
	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = null;
		// Both view types share AdapterViewHolder. The title layout serves catagoryText, and the
		// video layout serves the other fields.
		switch(viewType){
		case TYPE_CATEGORY_ITEM:
			rootView = inflater.inflate(R.layout.adapter_micro_video_category_title_item, parent,false);
			break;
		case TYPE_ITEM:
			rootView = inflater.inflate(R.layout.adapter_product_microvideo_list_item, parent,false);
			break;
		}
		return new AdapterViewHolder(rootView);
	}
	
	@Override
	public void onBindViewHolder(AdapterViewHolder holder, int position) {
		int currentType = getItemViewType(position);
		switch(currentType){
		case TYPE_CATEGORY_ITEM://标题类型
			// Every position that getItemViewType maps to a category's offset 0 lands here, and
			// its item is cast to String.
			String itemValue = (String) getItem(position);
			holder.catagoryText.setText(itemValue);
			break;
		case TYPE_ITEM://正常
			
			final ProductResourceBean mProductResourceBean = (ProductResourceBean) getItem(position);
			
			// Reset first because holders are recycled. The marker then shows for the row whose
			// product ID equals the playing one, or for position 0 when nothing is playing.
			holder.playingImage.setVisibility(View.INVISIBLE);
			if(playingResource == null && position == 0){
				holder.playingImage.setVisibility(View.VISIBLE);
			}else if(playingResource != null && playingResource.getProductId().equals(mProductResourceBean.getProductId())){
				holder.playingImage.setVisibility(View.VISIBLE);
			}
			
			holder.videoName.setText(CommonUtils.nullToString(mProductResourceBean.getProductName()));
			//有附件 才显示附件的图标
			if(mProductResourceBean.getProductAttachInfoBeanList()!= null && mProductResourceBean.getProductAttachInfoBeanList().size() > 0){
				holder.attachImage.setVisibility(View.VISIBLE);
			}else{
				holder.attachImage.setVisibility(View.GONE);	
			}
	
			holder.attachImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView imageView = (ImageView) v;
					if(onProductMicroVideoListItemClickListener != null){
						onProductMicroVideoListItemClickListener.onProductMicroVideoAttachList(imageView,mProductResourceBean);
					}
				}
			});
			
			// Checks run in order: the cached file flag wins, then the download manager's record,
			// and no record shows the download mark. With a record, loading and pause show the
			// percentage. scuess and finish check the disk again, since the cached flag is set
			// only in setSourceList. init, stop and error show the download mark.
			DownLoadFileBean downLoadFile = downLoadFileManager.checkDownloadUrl(mProductResourceBean.getProductUrl());
			if(mProductResourceBean.isFileExist()){
				holder.progressText.setVisibility(View.VISIBLE);
				holder.videoDownload.setVisibility(View.INVISIBLE);
				holder.progressText.setText("已下载");
			}else if(downLoadFile != null){
				if(downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.loading){
					holder.progressText.setVisibility(View.VISIBLE);
					holder.progressText.setText(downLoadFile.getProgress()+"%");
					holder.videoDownload.setVisibility(View.INVISIBLE);
				}else if(downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.scuess
						|| downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.finish){
					if(isFileExist(mProductResourceBean.getProductUrl())){
						holder.progressText.setVisibility(View.VISIBLE);
						holder.videoDownload.setVisibility(View.INVISIBLE);
						holder.progressText.setText("已下载");
					}else{
						holder.progressText.setVisibility(View.INVISIBLE);
						holder.videoDownload.setVisibility(View.VISIBLE);
						holder.progressText.setText("");
					}
				}else if(downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.pause){
					holder.progressText.setVisibility(View.VISIBLE);
					holder.progressText.setText(downLoadFile.getProgress()+"%");
					holder.videoDownload.setVisibility(View.INVISIBLE);
				}else if(downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.init
						|| downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.stop
						|| downLoadFile.getDownLoadState() == DownLoadFileBean.DownLoadState.error){
					holder.progressText.setVisibility(View.INVISIBLE);
					holder.videoDownload.setVisibility(View.VISIBLE);
					holder.progressText.setText("");
				}
				
			}else{
				holder.progressText.setVisibility(View.INVISIBLE);
				holder.videoDownload.setVisibility(View.VISIBLE);
				holder.progressText.setText("");
			}
			// The download mark's word shows with the mark.
			holder.itemView.findViewById(R.id.video_download_word).setVisibility(holder.videoDownload.getVisibility());
			
			holder.videoDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onProductMicroVideoListItemClickListener != null){
						onProductMicroVideoListItemClickListener.onProductMicroVideoDownLaod(mProductResourceBean);
					}
				}
			});
			
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onProductMicroVideoListItemClickListener != null){
						onProductMicroVideoListItemClickListener.onPlayMicroVideo(mProductResourceBean);
					}
				}
			});
			
			break;
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Sums every category's item count, titles included, so categories with 3 and 4 items give 7
	 * positions. A null list gives 0.
	 */
	@Override
    public int getItemCount()
    {
        int nCount = 0;
        if (mListData != null)
        {
            for (ProductResourceBean cat : mListData)
            {
                int nCatItemCnt = cat.getItemCount();
                nCount += nCatItemCnt;
            }
        }
        return nCount;
    }
	@Override
    public int getItemViewType(int position)
    {
		// Walks the categories while keeping a running start offset. A position equal to some
		// category's start is a title; any other is a video. With counts 3 and 4 the starts are 0
		// and 3, so positions 0 and 3 are titles and position 5 is a video.
		int itemType = TYPE_ITEM;
        if (mListData != null && position >= 0 && position <= getItemCount())
        {
            int nParentOffset = 0;
            for (ProductResourceBean cat : mListData)
            {
                int nCatItemCnt = cat.getItemCount();

                int nCatOffset = position - nParentOffset;
                if(nCatOffset == 0){
                    itemType = TYPE_CATEGORY_ITEM;
                    break;
                }

                nParentOffset += nCatItemCnt;
            }
        }
        return itemType;
    }
	public Object getItem(int position)
    {
        Object itemObj = null;
        // Returns the item from the first category whose range holds the position. With counts 3
        // and 4, position 5 fails the first category (5 ≥ 3) and gives offset 2 in the second.
        // Negative positions and positions at or past the total return null.
        if (mListData != null && position >= 0 && position <= getItemCount())
        {
            int nParentOffset = 0;
            for (ProductResourceBean cat : mListData)
            {
                int nCatItemCnt = cat.getItemCount();

                int nCatOffset = position - nParentOffset;
                if (nCatOffset < nCatItemCnt)
                {
                    return cat.getItem(nCatOffset);
                }

                nParentOffset += nCatItemCnt;
            }
        }
        
        return itemObj;
        
    }
	
	 public final class AdapterViewHolder extends RecyclerView.ViewHolder {
		 
		 @ViewInject(R.id.product_name_text)
		 public TextView videoName;
		 @ViewInject(R.id.progress_text)
		 public TextView progressText;
		 @ViewInject(R.id.catagory_text)
		 public TextView catagoryText;
		 @ViewInject(R.id.play_song)
		 public ImageView playingImage;
		 @ViewInject(R.id.product_attacth_list)
		 public ImageView attachImage;
		 /**
		  * This field hides RecyclerView.ViewHolder.itemView, so holder.itemView in this adapter
		  * means the R.id.item_view layout, not the row root.
		  */
		 @ViewInject(R.id.item_view)
		 public RelativeLayout itemView;
		 @ViewInject(R.id.video_download)
		 public ImageView videoDownload;
		 public AdapterViewHolder(View itemView) {
			 super(itemView);
	        //找到RecyclerView每一个Items的子控件 显示出来。
			 ViewUtils.inject(this, itemView);
		  }

	    }

	 public void setOnProductMicroVideoListItemClick(OnProductMicroVideoListItemClickListener onProductMicroVideoListItemClickListener){
		 this.onProductMicroVideoListItemClickListener = onProductMicroVideoListItemClickListener;
	 }
	/**
	 * Each callback receives the bound row's bean; the attach callback also receives the tapped
	 * icon view.
	 */
	public interface OnProductMicroVideoListItemClickListener{
		public void onPlayMicroVideo(ProductResourceBean productResourceBean);
		public void onProductMicroVideoAttachList(ImageView attachImage,ProductResourceBean productResourceBean);
		public void onProductMicroVideoDownLaod(ProductResourceBean productResourceBean);
	}
	
	/**
	 * Always uses the fixed "microClass" module name for the cache path.
	 */
	private boolean isFileExist(String productUrl) {
		//获取本地缓存路径
		String localFilePath = CommonUtils.getLocalCacheFilePath(productUrl, "microClass");
		//检测文件是否存在
		return CommonUtils.isFileExist(localFilePath);
	}
}
