/*
 * Passes a tap on a song row's download button to the adapter's download listener, together with
 * the song the row was built for.
 */
package unnamed;

import android.view.View;

import com.cloud.classroom.adapter.AudioSongListAdapter;
import com.cloud.classroom.adapter.AudioSongListRecyclerAdapter.OnAudioRecordDownLaodListener;
import com.cloud.classroom.bean.TextBookChapterBean;

/**
 * The download button of a song row: hands the song to the adapter's download listener.
 */
public class AudioSongDownloadClickListener implements View.OnClickListener {
	private final AudioSongListAdapter adapter;
	private final TextBookChapterBean bean;

	public AudioSongDownloadClickListener(AudioSongListAdapter adapter, TextBookChapterBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// Read at tap time; with no listener set on the adapter, the tap does nothing.
		OnAudioRecordDownLaodListener listener = AudioSongListAdapter.getDownloadListener(adapter);
		if (listener != null) {
			listener.onAudioRecordDownLaod(bean);
		}
	}
}
