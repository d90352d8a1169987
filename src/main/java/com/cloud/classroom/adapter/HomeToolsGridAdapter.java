package com.cloud.classroom.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.sharedpreferences.LittleToolListSharedPreferences;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeToolsGridAdapter extends BaseAdapter implements DragGridBaseAdapter {
	private List<ProductResourceBean> littleToolBeanList = new ArrayList<ProductResourceBean>();
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * adapterType =0 为首页显示的所有小工具的gridView的datapter<br>
	 * adapterType =1 为未添加小工具的gridView的datapter <br>
	 * */
	private int adapterType = 0;
	private HomeToolsAdapterListener homeToolsAdapterListener;
	private int hidePosition = -1; // 拖动到某某位置隐藏该item

	public HomeToolsGridAdapter(Context context,int adapterType, HomeToolsAdapterListener homeToolsAdapterListener) {
		this.context = context;
		this.adapterType = adapterType;
		this.homeToolsAdapterListener = homeToolsAdapterListener ;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setLittleToolBeanList(List<ProductResourceBean> littleToolBeanList) {
		this.littleToolBeanList = littleToolBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		// 首页显示小工具的gridview多一个“更多”按钮
		if (adapterType == 0) {
			count = littleToolBeanList.size() + 1;
		}else if(adapterType == 1){// 未添加小工具的gridView
			count = littleToolBeanList.size();
		} else {
			count = littleToolBeanList.size() + 1;
		}
		return count;
	}

	@Override
	public ProductResourceBean getItem(int position) {
		return littleToolBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(adapterType == 0){
			convertView = layoutInflater.inflate(R.layout.adapter_home_tools_grid_item, null);
		}else if(adapterType == 1){
			convertView = layoutInflater.inflate(R.layout.adapter_tools_grid_item, null);
		}
		
		ImageView toolIcon = (ImageView) convertView.findViewById(R.id.tool_icon);
		TextView toolName = (TextView) convertView.findViewById(R.id.tool_name);
		ImageView editTool = (ImageView) convertView.findViewById(R.id.tool_edit_state);
		
		if(adapterType == 0){// 在首页显示的gridView适配器
			if (position == littleToolBeanList.size()) {
				toolName.setText(context.getString(R.string.more_text));
				toolIcon.setImageResource(R.drawable.home_little_tool_more);
			}else{
				final ProductResourceBean littleToolBean = littleToolBeanList.get(position);
				UrlImageViewHelper.setUrlDrawable(context,toolIcon, littleToolBean.getShowPicUrl(),R.drawable.little_tool_default_icon,UrlImageViewHelper.ImageNormalType);
				toolName.setText(littleToolBean.getProductName());
				if (littleToolBean.isEdit()) {
					editTool.setVisibility(View.VISIBLE);
					editTool.setImageResource(R.drawable.little_tools_delete);
					// 删除小工具按钮点击事件
					editTool.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (homeToolsAdapterListener != null) {
								Log.v("test","触发了删除的点击事件");
								retAllEditState();
								homeToolsAdapterListener.deleteTool(littleToolBean);
							}
						}
					});
				}else{
					editTool.setVisibility(View.INVISIBLE);
				}
			}
		}else if(adapterType == 1){//小工具列表适配器
			final ProductResourceBean littleToolBean = littleToolBeanList.get(position);
			UrlImageViewHelper.setUrlDrawable(context,toolIcon, littleToolBean.getShowPicUrl(),R.drawable.little_tool_default_icon,UrlImageViewHelper.ImageNormalType);
			toolName.setText(littleToolBean.getProductName());
			if (littleToolBean.isEdit()) {
				editTool.setVisibility(View.VISIBLE);
				editTool.setImageResource(R.drawable.little_tools_add);
				editTool.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (homeToolsAdapterListener != null) {
							retAllEditState();
							homeToolsAdapterListener.addTool(littleToolBean);
						}
					}
				});
			}else{
				editTool.setVisibility(View.INVISIBLE);
			}
		}
		// The delete or add mark's word shows with the mark.
		convertView.findViewById(R.id.tool_edit_word).setVisibility(editTool.getVisibility());

		if (position == hidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean reorderItems(int oldPosition, int newPosition) {
		if(adapterType == 0){
			if(newPosition==littleToolBeanList.size()){//拖动之后的位置是排在最后的“更多”按钮的位置，则不予处理
				return false;
			}
			ProductResourceBean littleToolBean = littleToolBeanList.get(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(littleToolBeanList, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(littleToolBeanList, i, i - 1);
				}
			}
			littleToolBeanList.set(newPosition, littleToolBean);
			LittleToolListSharedPreferences.catchLittleToolBeanList(context, littleToolBeanList);
			return true;
		}else if(adapterType == 1){
			ProductResourceBean littleToolBean = littleToolBeanList.get(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(littleToolBeanList, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(littleToolBeanList, i, i - 1);
				}
			}
			littleToolBeanList.set(newPosition, littleToolBean);
			return true;
		}
		return true;
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.hidePosition = hidePosition;
		notifyDataSetChanged();
	}

	@Override
	public void clickItem(int position) {//调用本方法时，position可能是-1（当在空白处点击时）
		Log.v("test","触发了item的点击事件");
		if(hasEditStateInList()){//当前列表中有可编辑的项
			/** 只要点击了item之后，例如当position == -1 或者点击的item是不可编辑状态的，则当前列表中可编辑的item的可编辑状态都要改变 **/
			//首页nsGridView的adapter
			if(adapterType == 0){
				if(position >= 0){
					if(position == littleToolBeanList.size()){
						/** 当position == littleToolBeanList.size() 相当于在"更多"按钮上点击了 **/
						//取消所有item的编辑状态
						retAllEditState();
					}else if(!littleToolBeanList.get(position).isEdit()){
						//取消所有item的编辑状态
						retAllEditState();
					}
				}else{
					/** when position < 0 （点击listView的空白处） **/
					//取消所有item的编辑状态
					retAllEditState();
				}
			}else if(adapterType == 1){
				if(position < 0 || !littleToolBeanList.get(position).isEdit()){
					//取消所有item的编辑状态
					retAllEditState();
				}
			}
		}else{
			// 首页nsGridView的adapter
			if(adapterType == 0){
			    if (position == littleToolBeanList.size()) {
					if (homeToolsAdapterListener != null) {
						homeToolsAdapterListener.onAddNewTool();
					}
				}else if(position >= 0 && position < littleToolBeanList.size()){
					ProductResourceBean littleToolBean = littleToolBeanList.get(position);
					if (homeToolsAdapterListener != null) {
						homeToolsAdapterListener.onHomeToolClick(littleToolBean);
					}
				}
			}else if(adapterType == 1){
				if(position >= 0 && position <= littleToolBeanList.size()-1){
					ProductResourceBean littleToolBean = littleToolBeanList.get(position);
					if (homeToolsAdapterListener != null) {
						homeToolsAdapterListener.onHomeToolClick(littleToolBean);
					}
				}
			}
		}
	}
	
	@Override
	public boolean canBeDrag(int position) {
		if(adapterType == 0 && position == littleToolBeanList.size()){
			//当adapterType == 0时，因为有了 “更多”这个item，所以 position != data.size()时就可拖动（因为“更多”item是不能拖动）
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	public void setEditState(int position){
		if(position != -1){//在有效的index情况下设置可编辑
			littleToolBeanList.get(position).setEdit(true);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void retAllEditState(){
		for(ProductResourceBean littleToolBean: littleToolBeanList){
			littleToolBean.setEdit(false);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public boolean hasEditStateInList(){
		boolean hasEditState = false ;
		for(ProductResourceBean littleToolBean: littleToolBeanList){
			if(littleToolBean.isEdit()){
				hasEditState = true ;
			}
		}
		return hasEditState;
	}
	
	public interface HomeToolsAdapterListener {
		void onHomeToolClick(ProductResourceBean productResourceBean);
		void onAddNewTool();
		void deleteTool(ProductResourceBean productResourceBean);
		void addTool(ProductResourceBean productResourceBean);
	}
	
}
