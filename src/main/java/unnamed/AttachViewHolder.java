/*
 * Holds the views of one grid cell as public fields, so the adapter can reach them without looking
 * them up again.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.classroom.adapter.FileExplorerGridAdapter;

/**
 * The views of one FileExplorerGridAdapter cell, kept in the cell's tag.
 */
public class AttachViewHolder {
	public ImageView fileImage;
	public ImageView playIcon;
	public CheckBox checkBox;
	public ProgressBar progressBar;
	public ImageView retryButton;
	public View retryPanel;
	public TextView nameText;
	public LinearLayout container;
	public ImageView editIcon;

	/**
	 * Construction sets nothing; the adapter fills every field after it inflates the cell.
	 */
	public AttachViewHolder(FileExplorerGridAdapter adapter, Object unused) {
	}
}
