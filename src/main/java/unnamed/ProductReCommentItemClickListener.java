package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.product.fragment.ProductReCommentListFragment;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;

/**
 * A tap on a related product opens it. Positions count the list's header row, so data item 0 is
 * at position 1.
 */
public class ProductReCommentItemClickListener implements AdapterView.OnItemClickListener {
	private final ProductReCommentListFragment fragment;

	public ProductReCommentItemClickListener(ProductReCommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductResourceBean bean = (ProductResourceBean) ProductReCommentListFragment
				.getResourceList(fragment).get(position - 1);
		ProductOperationUtils.openProductResource(fragment.getActivity(), bean, null);
	}
}
