package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.adapter.ClassZoneStudentGridAdapter;

/**
 * The views of one cell of ClassZoneStudentGridAdapter: the student's logo and name. The adapter
 * fills them in getView; the second argument is unused (the adapter passes null).
 */
public class ClassStudentViewHolder {
	public ImageView logoImage;
	public TextView nameText;

	public ClassStudentViewHolder(ClassZoneStudentGridAdapter adapter, Object unused) {
	}
}
