/*
 * RecyclerView adapter with one row per book bean, showing its name and passing the tapped bean to
 * the listener given at construction. setDataList swaps in a new list and redraws everything. Each
 * holder gets its views through xUtils annotation injection when it is constructed.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.DataBaseBookBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
* 先引入v7包，否则报错
*/
public class EvaluatingGradeDisciplineBookListRecycleAdapter extends RecyclerView.Adapter<EvaluatingGradeDisciplineBookListRecycleAdapter.AdapterViewHolder> {

	private	LayoutInflater mLayoutInflater;
	/**
	 * Starts empty, so the count is 0 until setDataList is called.
	 */
	private List<DataBaseBookBean> dataBaseBookBeanList = new ArrayList<DataBaseBookBean>();
	private OnDataBaseBookClickListener listener;
	private Context context;
	
	public interface OnDataBaseBookClickListener{
		public void onClickBookItem(DataBaseBookBean dataBaseBookBean);
	}
	
	public EvaluatingGradeDisciplineBookListRecycleAdapter(Context context,
			OnDataBaseBookClickListener listener) {
		super();
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = listener;
	}

	public void setDataList(List<DataBaseBookBean> dataBaseBookBeanList){
		// Keeps the caller's list rather than a copy, so later changes by the caller appear only
		// after the next notify.
		this.dataBaseBookBeanList = dataBaseBookBeanList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return dataBaseBookBeanList.size();
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder holder, int position) {
		if(holder instanceof AdapterViewHolder){
			final DataBaseBookBean dataBaseBookBean = dataBaseBookBeanList.get(position);
			holder.bookName.setText(dataBaseBookBean.getName());
			// A new listener per bind captures the bean at this position, so a recycled row
			// reports the bean it shows now.
			holder.bookView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onClickBookItem(dataBaseBookBean);
					}
				}
			});
		}
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attach false lets the layout's own size attributes apply while
		// the RecyclerView adds the view itself.
		View rootView = mLayoutInflater.inflate(R.layout.adapter_evaluating_booklist_item, parent, false);
		return new AdapterViewHolder(rootView);
	}

	public final class AdapterViewHolder extends RecyclerView.ViewHolder {
		
		@ViewInject(R.id.book_name)
		public TextView bookName;
		@ViewInject(R.id.book_view)
		public RelativeLayout bookView;
		
		public  AdapterViewHolder(View itemView) {
			super(itemView);
			// Fills the @ViewInject fields from itemView. It must run here, before
			// onBindViewHolder reads bookName and bookView.
			ViewUtils.inject(this,itemView);
		}
	}
	
}
