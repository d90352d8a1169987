package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.adapter.HomeWorkStudentGridAdapter;

/**
 * Row views of HomeWorkStudentGridAdapter: the student's photo and name.
 */
public class HomeWorkStudentViewHolder {
	public ImageView photo;
	public TextView name;

	public HomeWorkStudentViewHolder(HomeWorkStudentGridAdapter adapter, Object unused) {
	}
}
