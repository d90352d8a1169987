/*
 * Handles a tap on an oral-evaluation product. A user with an empty user id is sent to the login
 * activity. A logged-in user gets the chapter list activity, with the product passed in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.classroom.IflytekSpeechChapterListActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.discovery.fragments.DiscoveryOralEvaluationFragment;

/**
 * A tap on an oral-evaluation product opens its chapter list; without a logged-in user it opens
 * the login instead.
 */
public class OralItemClickListener implements AdapterView.OnItemClickListener {
	private final DiscoveryOralEvaluationFragment fragment;

	public OralItemClickListener(DiscoveryOralEvaluationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null or empty id counts as logged out. The login is started and the method returns, so
		// the tapped product is not opened and must be tapped again after logging in.
		if (TextUtils.isEmpty(UserAccountManage.getUserModule(fragment.getActivity()).getUserId())) {
			UserAccountManage.startLoginActivity(fragment.getActivity(), "ProductManager", true);
			return;
		}
		Bundle bundle = new Bundle();
		// The position indexes the fragment's product list directly, so that list must be the one
		// the grid shows. The product travels under the key "ProductResourceBean".
		bundle.putSerializable("ProductResourceBean",
				(ProductResourceBean) DiscoveryOralEvaluationFragment.getProductList(fragment).get(position));
		DiscoveryOralEvaluationFragment.openActivity(fragment, IflytekSpeechChapterListActivity.class, bundle);
	}
}
