package unnamed;

import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.homework.fragments.PostHomeWorkContentFragment;
import com.cloud.classroom.ui.CommonDialog;

/**
 * The "delete this topic?" dialog: the topic is deleted only when the user confirms.
 */
public class DeleteTopicDialogListener implements CommonDialog.OnCommonDialog {
	private final PostHomeWorkContentFragment fragment;
	private final TopicBean topic;

	public DeleteTopicDialogListener(PostHomeWorkContentFragment fragment, TopicBean topic) {
		this.fragment = fragment;
		this.topic = topic;
	}

	@Override
	public void OnClick(boolean isOk, CommonDialog dialog) {
		if (isOk) {
			PostHomeWorkContentFragment.deleteTopicFor(fragment, topic.getId());
		}
	}
}
