/*
 * Lists a book's chapters as selectable rows behind one extra select-all row, and reports the
 * current selection through OnEvaluatingSelectSubjectsListener. Each chapter bean carries its own
 * checked flag, and selectedList mirrors those flags. Each accepted click flips flags, adds or
 * removes beans in selectedList, rebinds all rows with notifyDataSetChanged, and passes
 * selectedList itself to the listener. Chapters whose count is empty or "0" are greyed and ignore
 * clicks. No rows appear until setDataList supplies chapters.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.DataBaseBookBean;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvaluatingChooseSubjectRecycleAdapter extends
		RecyclerView.Adapter<EvaluatingChooseSubjectRecycleAdapter.AdapterViewHolder> {

	private Activity activity;
	private List<DataBaseBookBean.DataBaseChapterBean> dataBaseChapterBeanList = new ArrayList<DataBaseBookBean.DataBaseChapterBean>();
	private LayoutInflater inflater;
	/**
	 * Beans the user has checked, in the order they were added. The listener receives this same
	 * list object, so its contents keep changing after the call.
	 */
	private List<DataBaseBookBean.DataBaseChapterBean> selectedList = new ArrayList<DataBaseBookBean.DataBaseChapterBean>();
	private OnEvaluatingSelectSubjectsListener listener;

	public EvaluatingChooseSubjectRecycleAdapter(Activity activity, OnEvaluatingSelectSubjectsListener listener) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.listener = listener;
	}

	// 设置数据
	public void setDataList(List<DataBaseBookBean.DataBaseChapterBean> list) {
		// Keeps the caller's list reference without copying it; selectedList and the beans'
		// checked flags are left as they are.
		this.dataBaseChapterBeanList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Returns one row more than there are chapters, because position 0 is the select-all row.
		// Example: 3 chapters give 4 rows, while an empty or null list gives 0, so the select-all
		// row disappears too.
		if(dataBaseChapterBeanList == null || dataBaseChapterBeanList.size() == 0){
			return 0;
		}else{
			return dataBaseChapterBeanList.size() + 1;
		}
	}

	@Override
	public void onBindViewHolder(AdapterViewHolder holder, final int position) {
		if (holder instanceof AdapterViewHolder) {
			if(position == 0){//全选
				// The tag records the state at bind time: -1 when every chapter is checked, 0
				// otherwise. The click handler reads it to decide whether to clear or select
				// everything.
				boolean allSelect = isAllSelect();
				if(allSelect == true){
					holder.checkState.setImageResource(R.drawable.all_select_checked);
					holder.catalogName.setText(CommonUtils.nullToString("全选"));
					holder.catalogView.setTag(-1);
				}else{
					holder.checkState.setImageResource(R.drawable.all_select_uncheck);
					holder.catalogName.setText(CommonUtils.nullToString("全选"));
					holder.catalogView.setTag(0);
				}
				holder.catalogView.setBackgroundResource(R.drawable.white_corner_bg_no_stroke);
				holder.catalogName.setTextColor(Color.parseColor("#000000"));
				holder.catalogNSubjectNum.setVisibility(View.GONE);
				holder.catalogView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int result = (int) v.getTag();
						//全选
						if(result == 0){
							setAllSelected(true);
							notifyDataSetChanged();
						}
						//取消全选
						if(result == -1){
							setAllSelected(false);
							notifyDataSetChanged();
						}
						if(listener != null){
							listener.onGetSelectedCatalogList(selectedList);
						}
					}
				});
				//is all catalog questions = 0 ？
				boolean noQuestions = hasNoChapterQuestions();
				// This runs after setOnClickListener because that call makes a view clickable.
				// Setting clickable false afterwards is what disables select-all when no chapter
				// has questions.
				if(noQuestions == true){
					holder.catalogView.setBackgroundResource(R.drawable.light_grey_corner_bg_no_stroke);
					holder.catalogName.setTextColor(Color.parseColor("#959595"));
					holder.catalogView.setClickable(false);
				}else{
					holder.catalogView.setClickable(true);
					holder.catalogView.setBackgroundResource(R.drawable.white_corner_bg_no_stroke);
					holder.catalogName.setTextColor(Color.parseColor("#000000"));
				}
				return;
			}
			// Chapter rows are shifted by one past the select-all row: position 1 shows index 0.
			final DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean = dataBaseChapterBeanList.get(position - 1);
			//set  check state ui
			if(dataBaseChapterBean.isChecked() == true){
				holder.checkState.setImageResource(R.drawable.evaluating_subject_selected);
			}else{
				holder.checkState.setImageResource(R.drawable.evaluating_subject_unselect);
			}
			//catalog question number = 0
			if (TextUtils.isEmpty(dataBaseChapterBean.getCount())
					|| dataBaseChapterBean.getCount().equals("0")) {
				holder.catalogView.setBackgroundResource(R.drawable.light_grey_corner_bg_no_stroke);
				holder.catalogName.setTextColor(Color.parseColor("#959595"));
			} else {
				holder.catalogView.setBackgroundResource(R.drawable.white_corner_bg_no_stroke);
				holder.catalogName.setTextColor(Color.parseColor("#000000"));
			}
			holder.catalogName.setText(dataBaseChapterBean.getName());
			holder.catalogNSubjectNum.setVisibility(View.VISIBLE);
			holder.catalogNSubjectNum.setText(dataBaseChapterBean.getCount()
					+ "题");
			holder.catalogView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty or "0" count makes the row inert: no flag change, no rebind and no
					// listener call.
					if (TextUtils.isEmpty(dataBaseChapterBean.getCount())
							|| dataBaseChapterBean.getCount().equals("0")) {

					} else {
						// Unchecking removes the bean by id, and checking appends it. The full
						// rebind also refreshes the select-all row, whose state depends on every
						// chapter.
						if(dataBaseChapterBean.isChecked() == true){
							dataBaseChapterBean.setChecked(false);
							deleteDataBaseChapterBean(dataBaseChapterBean);
							notifyDataSetChanged();
						}else{
							dataBaseChapterBean.setChecked(true);
							selectedList.add(dataBaseChapterBean);
							notifyDataSetChanged();
						}
						if(listener != null){
							listener.onGetSelectedCatalogList(selectedList);
						}
					}
				}
			});
		}
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
		View view = inflater.inflate(
				R.layout.adapter_evaluating_cataloglist_item, viewgroup, false);// 加载布局文件，生成ViewHolder
		return new AdapterViewHolder(view);
	}

	public final class AdapterViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.catalog_item_view)
		public RelativeLayout catalogView;
		@ViewInject(R.id.catalog_name)
		public TextView catalogName;
		@ViewInject(R.id.catalog_subject_number)
		public TextView catalogNSubjectNum;
		@ViewInject(R.id.subject_select_state)
		public ImageView checkState;

		public AdapterViewHolder(View view) {
			super(view);
			ViewUtils.inject(this, view);
		}
	}

	//全选or反选
	public void setAllSelected(boolean isSelected){
		// Only beans whose flag actually changes are added or removed, so selecting all after some
		// are checked adds no duplicates. Example: with chapters A, B, C and B already checked,
		// select-all appends A and C.
		for(DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean : dataBaseChapterBeanList){
			if(isSelected == true){
				if(dataBaseChapterBean.isChecked() == false){
					dataBaseChapterBean.setChecked(true);
					selectedList.add(dataBaseChapterBean);
				}
			}else{
				if(dataBaseChapterBean.isChecked() == true){
					dataBaseChapterBean.setChecked(false);
					deleteDataBaseChapterBean(dataBaseChapterBean);
				}
			}
		}
	}
	//删除数据
	protected void deleteDataBaseChapterBean(
			DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean) {
		Iterator<DataBaseBookBean.DataBaseChapterBean> it = 
				selectedList.iterator();
        // Matches by id rather than by identity and stops at the first match, so one call removes
        // at most one entry. The argument's id must be non-null.
        while(it.hasNext()){
            DataBaseBookBean.DataBaseChapterBean selectedBean = it.next();
            String databaseId = dataBaseChapterBean.getId();
			String selectId = selectedBean.getId();
			if(databaseId.equals(selectId)){
				it.remove();
				break;
			}
        }
	}
	//判断是否全选
	private boolean isAllSelect(){
		// An empty list counts as all selected. The loop checks every bean without stopping early.
		boolean result = true;
		for(DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean : dataBaseChapterBeanList){
			boolean checked = dataBaseChapterBean.isChecked();
			if(checked == false){
				result = false;
			}
		}
		return result;
	}
	//判断所有章节题目数量是否为空
	//is all catalog questions = 0 ？
	public boolean hasNoChapterQuestions(){
		// Only the exact string "0" counts as no questions here. A null or empty count makes this
		// return false, while the chapter rows treat those as zero.
		if(dataBaseChapterBeanList == null || dataBaseChapterBeanList.size() == 0){
			return true;
		}
		for(DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean : dataBaseChapterBeanList){
			if(!"0".equals(dataBaseChapterBean.getCount())){
				return false;
			}
		}
		return true;
	}
	/**
	 * Receives the adapter's live selectedList after each accepted click.
	 */
	public interface OnEvaluatingSelectSubjectsListener{
		void onGetSelectedCatalogList(List<DataBaseBookBean.DataBaseChapterBean> selectList);
	}
}
