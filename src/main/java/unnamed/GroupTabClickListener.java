package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.homework.fragments.PostHomeWorkConditionFragment;
import com.melvoza.phone.R;

import java.util.List;

/**
 * A group tab of the post-homework conditions: the tapped tab is marked and the grid shows the
 * students of its group (the tab's tag).
 */
public class GroupTabClickListener implements View.OnClickListener {
	private final PostHomeWorkConditionFragment fragment;

	public GroupTabClickListener(PostHomeWorkConditionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		List<TextView> tabs = PostHomeWorkConditionFragment.getGroupTabViews(fragment);
		for (TextView tab : tabs) {
			tab.setTextColor(Color.parseColor("#616767"));
			tab.setBackgroundResource(R.drawable.bg_normal_btn);
		}
		TextView tab = (TextView) view;
		tab.setTextColor(Color.parseColor("#ffffff"));
		tab.setBackgroundResource(R.drawable.button_blue_bg_new);
		GroupAndClassBean group = (GroupAndClassBean) view.getTag();
		PostHomeWorkConditionFragment.getStudentAdapter(fragment).setStudentBeanList(group.getUserBeanList());
	}
}
