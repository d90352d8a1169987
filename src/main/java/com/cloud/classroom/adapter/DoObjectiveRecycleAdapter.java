/*
 * Lays out choice questions from a flat list where each entry is a title, option or footer row. An
 * entry's type comes from getObjectiveType, and entries are grouped into questions by item id. In
 * answering mode, tapping an option's check image toggles it; a new check is allowed only while
 * fewer entries with that item id are checked than the question's selection count. In review mode
 * the check images mark right and wrong choices, and the footer says whether the whole question
 * was answered correctly. Types 0 and 2 share the text layout, and all three types share one
 * holder class.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.DoObjectiveBean;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DoObjectiveRecycleAdapter extends RecyclerView.Adapter<DoObjectiveRecycleAdapter.AdapterViewHolder>{
    private LayoutInflater inflater;
    private List<DoObjectiveBean> doObjectiveBeanList = new ArrayList<>();
    private Context context;
    /**
     * True lets options be toggled; false shows the marked review instead.
     */
    private boolean canDoTopic = false;

    public DoObjectiveRecycleAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setDoObjectiveBeanList(List<DoObjectiveBean> doObjectiveBeanList){
        this.doObjectiveBeanList = doObjectiveBeanList;
        this.notifyDataSetChanged();
    }

    public void setCanDoTopic(boolean canDoTopic){
        this.canDoTopic = canDoTopic;
    }

    @Override
    public int getItemCount() {
        return doObjectiveBeanList.size();
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, int position) {
        final DoObjectiveBean doObjectiveBean = doObjectiveBeanList.get(position);
        // Type 0 is a question title, 1 an option and 2 a footer closing the question.
        int currentType = getItemViewType(position);
        switch (currentType){
            case 0:
                holder.objectiveTitle.setText(doObjectiveBean.getContent());
                holder.divider.setVisibility(View.GONE);
                break;
            case 1:
                if (doObjectiveBean.isCheckState()){
                    holder.optionCheckState.setImageResource(R.drawable.objective_normal_checked);
                }else {
                    holder.optionCheckState.setImageResource(R.drawable.objective_normal_uncheck);
                }
                // String.valueOf turns a null content into the text "null" instead of passing null
                // to setText.
                holder.optionText.setText(String.valueOf(doObjectiveBean.getContent()));
                if (canDoTopic){
                    // The listener is replaced on every bind and captures this bind's bean, so a
                    // recycled holder toggles the right option.
                    holder.optionCheckState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int selectNum = doObjectiveBean.getSelectionNumber();//选择数量，几选项
                            // Unchecking is always allowed; the selection limit only applies when
                            // adding a check.
                            if (doObjectiveBean.isCheckState()){
                                doObjectiveBean.setCheckState(false);
                                // Only this row changes, so the image is updated directly without
                                // a rebind.
                                holder.optionCheckState.setImageResource(R.drawable.objective_normal_uncheck);
                            }else {
                                // E.g. with a selection count of 1 and one option already checked,
                                // checkedNumber is 1, which is not below 1, so a toast shows the
                                // limit and nothing changes; the learner has to uncheck first.
                                int checkedNumber = hasOptionsChecked(doObjectiveBean.getItemId());
                                if (checkedNumber < selectNum){
                                    doObjectiveBean.setCheckState(true);
                                    holder.optionCheckState.setImageResource(R.drawable.objective_normal_checked);
                                }else {
                                    CommonUtils.showShortToast(context,"最多选择" + selectNum + "项");
                                }
                            }
                        }
                    });
                }else {
                    // The listener is cleared so a holder recycled from answering mode does not
                    // stay clickable.
                    holder.optionCheckState.setOnClickListener(null);
                    if (doObjectiveBean.isCheckState()){
                        // Option state 1 marks a right option and 0 a wrong one; a checked option
                        // with any other state keeps the normal checked image set above.
                        if (doObjectiveBean.getOptionState() == 1){
                            holder.optionCheckState.setImageResource(R.drawable.objective_right_checked);
                        }else if (doObjectiveBean.getOptionState() == 0){
                            holder.optionCheckState.setImageResource(R.drawable.objective_wrong_checked);
                        }
                    }else {
                        // An unchecked right option gets its own image, so review shows which
                        // correct choices were missed.
                        if (doObjectiveBean.getOptionState() == 1){
                            holder.optionCheckState.setImageResource(R.drawable.objective_right_uncheck);
                        }else {
                            holder.optionCheckState.setImageResource(R.drawable.objective_normal_uncheck);
                        }
                    }
                }


                break;
            case 2:
                if (canDoTopic){
                    // In answering mode the footer shows only its divider.
                    holder.objectiveTitle.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                }else {
                    holder.objectiveTitle.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    if (isObjectiveAnswerRight(doObjectiveBean.getItemId())){
                        holder.objectiveTitle.setText("回答正确");
                    }else {
                        holder.objectiveTitle.setText("回答错误（黄色标记为正确选项）");
                    }
                }
                // The last footer in the list hides its divider, after the mode branches have run.
                if (position == doObjectiveBeanList.size() - 1){
                    holder.divider.setVisibility(View.GONE);
                }
                break;

        }

    }

    /**
     * A question counts as right unless one of its entries is a checked wrong option or an
     * unchecked right one. E.g. right options A and C checked and wrong option B unchecked gives
     * true. An item id with no entries also gives true.
     */
    public boolean isObjectiveAnswerRight(String itemId){
        boolean rightAnswer = true;
        for (DoObjectiveBean doObjectiveBean: doObjectiveBeanList){
            if (itemId.equals(doObjectiveBean.getItemId())){
                // a wrong option checked, or a right option left unchecked
                if ((doObjectiveBean.getOptionState() == 0 && doObjectiveBean.isCheckState())
                        || (doObjectiveBean.getOptionState() == 1 && !doObjectiveBean.isCheckState())){
                    rightAnswer = false;
                    break;
                }
            }
        }
        return rightAnswer;
    }

    /**
     * Counts every entry with this item id whose check flag is set; the click handler compares the
     * count with the selection count.
     */
    protected int hasOptionsChecked(String itemId){
        int checkedCount = 0;
        for (DoObjectiveBean doObjectiveBean: doObjectiveBeanList){
            if (itemId.equals(doObjectiveBean.getItemId())){
                if (doObjectiveBean.isCheckState()){
                    checkedCount++;
                }
            }
        }
        return checkedCount;
    }

    @Override
    public int getItemViewType(int position) {
        DoObjectiveBean doObjectiveBean = doObjectiveBeanList.get(position);
        // A null entry gives -1, which matches none of the cases in onBindViewHolder.
        return doObjectiveBean != null ? doObjectiveBean.getObjectiveType() : -1;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType){
            case 0:
                rootView = inflater.inflate(R.layout.adapter_do_objective_text_item,parent,false);
                break;
            case 1:
                rootView = inflater.inflate(R.layout.adapter_do_objective_option_item,parent,false);
                break;
            case 2:
                // Footers reuse the text layout; onBindViewHolder shows or hides its title and
                // divider.
                rootView = inflater.inflate(R.layout.adapter_do_objective_text_item,parent,false);
                break;
        }
        return new AdapterViewHolder(rootView);
    }

    public final class AdapterViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.do_objective_title)
        public TextView objectiveTitle;
        @ViewInject(R.id.do_objective_divider)
        public View divider;
        @ViewInject(R.id.do_objective_option_check_state)
        public ImageView optionCheckState;
        @ViewInject(R.id.do_objective_option_text)
        public TextView optionText;
        public AdapterViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
        }
    }

    /**
     * Returns the live list, so the check states reflect the learner's taps.
     */
    public List<DoObjectiveBean> getDoObjectiveBeanList(){
        return doObjectiveBeanList;
    }

}
