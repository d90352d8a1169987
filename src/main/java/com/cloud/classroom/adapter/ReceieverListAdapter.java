/*
 * Backs a two-level receiver picker list, with classes or groups as headers and their students as
 * rows, each with a checkbox. setReceieverClassBeans builds the tree into rootNodeList, pre-checks
 * the students found in a second list and shows the headers only. Checkbox and row-click listeners
 * change check or expand state on the shared nodes. They then rebuild the flat currentElementList
 * from the tree and redraw. initCheckedResult later walks the tree and gathers the checked
 * students into the list that getStudentLists returns.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.StudentHomeWorkInfo;
import com.cloud.classroom.utils.TreeElement;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ReceieverListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Full tree: one level-1 node per class or group, each holding its level-2 student nodes; the
     * check and expand state of every row lives on these nodes.
     */
    private ArrayList<TreeElement> rootNodeList = new ArrayList<TreeElement>();
    /**
     * Rows actually shown, in display order; it holds the same node objects as rootNodeList and is
     * rebuilt from it after every expand or check change.
     */
    private ArrayList<TreeElement> currentElementList = new ArrayList<TreeElement>();
    /**
     * Filled by initCheckedResult with the beans of checked students; getStudentLists hands out
     * this same list object.
     */
    private ArrayList<StudentHomeWorkInfo> mStudentLists = new ArrayList<StudentHomeWorkInfo>();
    /**
     * Chooses between two sets of header backgrounds and arrow drawables in getView.
     */
    private boolean homeWorkState = true;

    public void setHomeWorkState(boolean homeWorkState) {
        this.homeWorkState = homeWorkState;
        // Redraws so rows already on screen switch to the other drawable set.
        notifyDataSetChanged();
    }

    public ArrayList<StudentHomeWorkInfo> getStudentLists() {
        return mStudentLists;
    }

    public ArrayList<TreeElement> getRootNodeList() {
        return rootNodeList;
    }

    public ReceieverListAdapter(Context mContext) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class ItemViewHolder {
        public TextView studentNumber;
        public ImageView mImageArrow;
        public CheckBox checkedState;
        public TextView studentName;
        public LinearLayout totalLayout;
        public LinearLayout studentNameLeft;
    }

    /**
     * Rebuilds the tree from the class or group beans, checking each student who also appears in
     * mStudentLists. A null bean list leaves the current tree and rows untouched.
     */
    public void setReceieverClassBeans(List<GroupAndClassBean> mReceieverClassBeanList, ArrayList<StudentHomeWorkInfo> mStudentLists) {
        if (mReceieverClassBeanList != null) {
            rootNodeList.clear();
            // One counter is shared by headers and students, so ids are unique across the whole
            // tree; two classes with 2 and 1 students get ids 0, 1, 2 and then 3, 4.
            int id = 0;
            for (GroupAndClassBean nodeReceieverClassBean : mReceieverClassBeanList) {
                String mNodeString = nodeReceieverClassBean.showName();
                TreeElement oneLevelNode = new TreeElement("" + id++, mNodeString,null, false, null, 1, false, false);
                List<StudentHomeWorkInfo> mReceieverStudentBeanList = nodeReceieverClassBean.getUserBeanList();
                // A class with no students is marked childless, so getView draws it like a student
                // row, with no arrow and no count.
                if (mReceieverStudentBeanList.size() == 0) {
                    oneLevelNode.setHasChild(false);
                } else {
                    oneLevelNode.setHasChild(true);
                }
                for (StudentHomeWorkInfo nodeReceieverStudentBean : mReceieverStudentBeanList) {
                    // The class and group ids are copied onto the student before matching, so the
                    // check below compares within this class; the same user under two classes is
                    // matched separately for each.
                    nodeReceieverStudentBean.setClassId(nodeReceieverClassBean.getClassId());
                    nodeReceieverStudentBean.setGroupId(nodeReceieverClassBean.getGroupId());
                    String mChilderString = nodeReceieverStudentBean.getUserName();
                    TreeElement twoLevelNode = new TreeElement("" + id++, mChilderString,nodeReceieverStudentBean, true, oneLevelNode, 2, false, false);
                    oneLevelNode.addChildTreeElement(twoLevelNode);
                    // A student is pre-checked when some entry in the passed list has the same
                    // class id, group id and user id.
                    for (StudentHomeWorkInfo mStudentHomeWorkBean :mStudentLists){
                        if(mStudentHomeWorkBean.getClassId().equals(nodeReceieverStudentBean.getClassId()) &&
                                mStudentHomeWorkBean.getGroupId().equals(nodeReceieverStudentBean.getGroupId()) &&
                                mStudentHomeWorkBean.getUserId().equals(nodeReceieverStudentBean.getUserId())){
                            twoLevelNode.setChecked(true);
                        }
                    }
                }
                rootNodeList.add(oneLevelNode);
            }
            //判断父节点是否需要选中
            initParentChecked(rootNodeList);
            // Starts with only the level-1 nodes visible.
            initShowtreeNode(currentElementList);
        }
    }

    /**
     * A header is checked only when all of its childless children are checked. With three students
     * and two of them pre-checked, the header stays unchecked.
     */
    private void initParentChecked(ArrayList<TreeElement> rootNodeList) {
        for(TreeElement element : rootNodeList) {
            if(element.isHasChild()) {
                //设置父节点是否选中
                boolean parentChecked = true;
                ArrayList<TreeElement> childerElements =element.getChildList();
                for(TreeElement childerNode:childerElements) {
                    if(!childerNode.isHasChild()) {
                        if(!childerNode.isChecked()) {
                            parentChecked = false;
                            break;
                        }
                    }
                }
                element.setChecked(parentChecked);
            }
        }
    }

    @Override
    public int getCount() {
        return currentElementList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentElementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This node is the same object as the one in rootNodeList, so the listeners below change
        // the tree directly.
        final TreeElement node = currentElementList.get(position);
        View view = inflater.inflate(R.layout.adapter_receiever_list_item, null);
        ItemViewHolder viewHolder = new ItemViewHolder();
        viewHolder.checkedState = (CheckBox) view.findViewById(R.id.select_state);
        viewHolder.totalLayout = (LinearLayout) view.findViewById(R.id.total);
        viewHolder.studentName = (TextView) view.findViewById(R.id.studentName);
        viewHolder.studentNumber = (TextView) view.findViewById(R.id.studentNum);
        viewHolder.mImageArrow = (ImageView) view.findViewById(R.id.expand_state);
        viewHolder.studentNameLeft = (LinearLayout) view.findViewById(R.id.studentNameLeft);
        viewHolder.studentName.setText(node.getNodeString());
        viewHolder.checkedState.setVisibility(View.VISIBLE);
        viewHolder.checkedState.setId(position);
        viewHolder.checkedState.setChecked(node.isChecked());
        // Ticking a box updates this node, cascades the new state to its children when it is a
        // header, recomputes its ancestors when it is a student, then rebuilds the visible rows.
        viewHolder.checkedState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The node is looked up by id in the tree. When the search finds nothing, the
                // captured node itself is returned.
                TreeElement nodeElement =searchTreeElementById(rootNodeList,node);
                nodeElement.setChecked(isChecked);
                //父节点的选中，
                if(nodeElement.isHasChild()) {
                    //父节点选中或取消时，子节点随之全选或全不选
                    treeChilderNodeChecked(nodeElement,isChecked);
                }
                //子节点的选中，只需要管他它父节点是否全选中  如果有父节点，则先要按照父节点情况 处理我的父节点的选中情况，我的父节点还有父节点，那么我的父节点的父节点也要判断
                if(nodeElement.isHasParent()) {
                    treeParentNodeChecked(nodeElement.getParent(),isChecked);
                }
                // The rows must be cleared first, because treeNodeExpend only appends.
                currentElementList.clear();
                treeNodeExpend(rootNodeList);
                notifyDataSetChanged();
            }
        });
        // A row click toggles expansion only for nodes with children; clicks on student rows do
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(node.isHasChild()) {
                    if(node.isExpanded()) {
                        node.setExpanded(false);
                    } else {
                        node.setExpanded(true);
                    }
                    currentElementList.clear();
                    treeNodeExpend(rootNodeList);
                    notifyDataSetChanged();
                }
            }
        });
        // Header rows show an arrow and a count; student rows show the left name area and hide
        // both.
        if (node.isHasChild()) {
            if (homeWorkState){
                viewHolder.totalLayout.setBackgroundResource(R.drawable.homework_class_list_bg);
            }else {
                viewHolder.totalLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }

            viewHolder.studentNameLeft.setVisibility(View.GONE);
            viewHolder.studentNumber.setVisibility(View.VISIBLE);
            viewHolder.mImageArrow.setVisibility(View.VISIBLE);
            // The count reads as checked over total, e.g. "(2/3)" when getChilderCheckedNumber
            // returns 2 for three students.
            String number = "(" + node.getChilderCheckedNumber() + "/" + node.getChildList().size() + ")";
            viewHolder.studentNumber.setText(number);
            if (node.isExpanded()) {
                if (homeWorkState){
                    viewHolder.mImageArrow.setImageResource(R.drawable.homework_up_arrow);
                }else {
                    viewHolder.mImageArrow.setImageResource(R.drawable.receiever_up);
                }
            } else {
                if (homeWorkState){
                    viewHolder.mImageArrow.setImageResource(R.drawable.homework_down_arrow);
                }else {
                    viewHolder.mImageArrow.setImageResource(R.drawable.receiever_down);
                }

            }
        } else {
            viewHolder.studentNameLeft.setVisibility(View.VISIBLE);
            viewHolder.studentNumber.setText("");
            viewHolder.studentNumber.setVisibility(View.INVISIBLE);
            viewHolder.mImageArrow.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Marks this node checked only when every one of its children is checked, then repeats the
     * check for each ancestor up the chain.
     */
    protected void treeParentNodeChecked(TreeElement nodeElement,boolean isChecked) {
        ArrayList<TreeElement> nodeList = nodeElement.getChildList();
        boolean parentChecked = true;
        for(TreeElement node:nodeList) {
            if(!node.isChecked()) {
                parentChecked = false;
            }
        }
        nodeElement.setChecked(parentChecked);
        if(nodeElement.isHasParent()&&nodeElement.getParent()!=null) {
            treeParentNodeChecked(nodeElement.getParent(),isChecked);
        }

    }

    /**
     * 为ListView填充数据, 根据expanded来确定是否加入到显示列表中
     * @param nodeList
     */
    private void treeNodeExpend(ArrayList<TreeElement> nodeList) {
        // Level-1 nodes are always listed; deeper nodes are listed only when their parent is
        // expanded. Because the method recurses right after adding each node, every header is
        // directly followed by its visible students.
        for(TreeElement node:nodeList) {
            if(node.getLevel()==1) {
                currentElementList.add(node);
            } else {
                if(node.getParent().isExpanded()) {
                    currentElementList.add(node);
                }
            }
            if(node.isHasChild()) {
                treeNodeExpend(node.getChildList());
            }
        }
    }

    /**
     * 根据father的选中状态，决定是否全选或全不选它的childer选项
     * @param node
     */
    private void treeChilderNodeChecked(TreeElement node,boolean isChecked) {
        node.setChecked(isChecked);
        // treeNodeChecked sets only the direct children and does not recurse, which covers every
        // node in this two-level tree.
        if(node.isHasChild()&&(node.getChildList()!=null)&&node.getChildList().size()>0) {
            treeNodeChecked(node.getChildList(),isChecked);
        }
    }

    /**
     * 选中或取消选中所有子节点
     * @param childList
     * @param isChecked
     */
    private void treeNodeChecked(ArrayList<TreeElement> childList,boolean isChecked) {

        for(TreeElement node :childList) {
            node.setChecked(isChecked);

        }
    }

    /**
     * Resets the visible rows to just the level-1 nodes of rootNodeList and redraws.
     */
    private void initShowtreeNode(ArrayList<TreeElement> nodeList) {
        currentElementList.clear();
        for(TreeElement node :rootNodeList) {
            currentElementList.add(node);
        }
        notifyDataSetChanged();
    }

    /**
     * 按id查找节点，找不到时返回传入的节点
     * @param nodeList
     * @return
     */
    private TreeElement searchTreeElementById(ArrayList<TreeElement> nodeList,TreeElement nodeElement) {
        // Returns the element with a matching id. Otherwise, at the first element that has a
        // non-empty child list, it returns whatever the search of that child list yields. When no
        // element matches, the passed node comes back.
        for(TreeElement element :nodeList) {
            if(element.getId().equals(nodeElement.getId())) {
                return element;
            } else {
                if(element.isHasChild()&&( element.getChildList()!=null)&&element.getChildList().size()>0) {
                    element = searchTreeElementById (element.getChildList(),nodeElement);
                    return element;
                }
            }
        }
        return nodeElement;
    }

    /**
     * Recurses through nodes with children and appends the bean of each checked leaf to
     * mStudentLists, in tree order.
     */
    public void initCheckedResult(ArrayList<TreeElement> nodeList) {
        for(TreeElement node : nodeList) {
            if(node.isHasChild()) {
                initCheckedResult(node.getChildList());
            } else {
                if(node.isChecked()) {
                    mStudentLists.add(node.getmStudentHomeWorkBean());
                }
            }
        }
    }
}
