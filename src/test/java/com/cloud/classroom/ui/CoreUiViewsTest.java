/*
 * Robolectric tests that build a bare Activity and check what the app's own views and helpers show
 * after each call. Every test sets up its own activity and objects, so no state passes between
 * tests. Clicks go through clickText, which finds a view by its text under a root view, and each
 * click here follows a call to idle().
 */
package com.cloud.classroom.ui;

import static com.cloud.classroom.AppTestSupport.clickText;
import static com.cloud.classroom.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreUiViewsTest {

    @Test
    public void dialogsShowTheirTextAndCommonDialogReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects the isOk flag of each dialog click in click order; it is final so the anonymous
        // listener can add to it.
        final List<Boolean> answers = new ArrayList<Boolean>();
        CommonDialog.OnCommonDialog listener = new CommonDialog.OnCommonDialog() {
            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                answers.add(isOk);
            }
        };

        // Only the OK text is set on this dialog, so the checks below expect container2 to be
        // visible and container1 to be gone.
        CommonDialog single = new CommonDialog(activity);
        single.setTitle("提示");
        single.setMsg("done");
        single.setShowOkButtonText("OK");
        single.setListener(listener);
        single.show();
        assertEquals("done", ((TextView) single.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, single.findViewById(R.id.container2).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.container1).getVisibility());
        idle();
        clickText(single.getWindow().getDecorView(), "OK");
        // Clicking OK must also close the dialog, not only report the choice.
        assertFalse(single.isShowing());

        // Only the cancel text is set here, and container1 is expected to be visible instead.
        CommonDialog twice = new CommonDialog(activity);
        twice.setCancle_text("Cancel");
        twice.setListener(listener);
        twice.show();
        assertEquals(View.VISIBLE, twice.findViewById(R.id.container1).getVisibility());
        idle();
        clickText(twice.getWindow().getDecorView(), "Cancel");
        // Two answers in order: true from OK on the first dialog, then false from Cancel on the
        // second.
        assertEquals(2, answers.size());
        assertTrue(answers.get(0));
        assertFalse(answers.get(1));

        // The progress dialog takes a style resource; its message must reach the
        // progress_dialog_msg text view.
        ProgressCommonDialog progress = new ProgressCommonDialog(activity, R.style.Dialog);
        progress.setMessage("正在登录，请稍后...");
        progress.show();
        assertEquals("正在登录，请稍后...", ((TextView) progress.findViewById(R.id.progress_dialog_msg)).getText().toString());
    }

    @Test
    public void loadingViewShowsOnePanelAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingCommonView view = new LoadingCommonView(activity);
        activity.setContentView(view);
        // The view starts out gone, so the next check shows that setLoadingState makes the whole
        // view visible, not only its loading panel.
        view.setVisibility(View.GONE);

        view.setLoadingState("loading");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("loading", ((TextView) view.findViewById(R.id.loading_text)).getText().toString());

        // A one-element array acts as a counter the anonymous listener can change.
        final int[] clicks = {0};
        view.setErrorLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        view.setErrorState(-1, "network error");
        assertEquals(View.GONE, view.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_error_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_error_text_hint).getVisibility());
        idle();
        // Clicking the error text must reach the listener set through setErrorLayoutClick, so
        // clicks[0] becomes 1.
        clickText(view, "network error");
        assertEquals(1, clicks[0]);

        // Switching to the no-data state hides the error panel that was shown just before.
        view.setNodataState(-1, "no data");
        assertEquals(View.GONE, view.findViewById(R.id.loading_error_layout).getVisibility());
        assertEquals("no data", ((TextView) view.findViewById(R.id.nodata_text)).getText().toString());
    }

    @Test
    public void myListViewMeasuresAllItsRowsWhereAListViewShowsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] rows = new String[12];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "row " + i;
        }
        ListView plain = new ListView(activity);
        MyListView full = new MyListView(activity);
        plain.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        full.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        // The width is exact at 480; the unspecified height lets a plain ListView settle on about
        // one row.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        plain.measure(width, unbounded);
        full.measure(width, unbounded);
        // If the plain list measures h, MyListView must measure at least 12h − 12, for example 12
        // × 48 − 12 = 564 when h is 48; this leaves 12 pixels of slack.
        assertTrue(full.getMeasuredHeight() >= 12 * plain.getMeasuredHeight() - 12);
    }

    @Test
    public void aLocalDocumentShowsTheIconOfItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView icon = new ImageView(activity);
        // The icon starts as the png drawable, so the check shows that the helper replaced it with
        // the doc icon chosen from the .doc ending, not the unknow fallback.
        icon.setImageResource(R.drawable.png);
        UrlImageViewHelper.setUrlDrawable(activity, icon, "/sdcard/notes.doc", R.drawable.unknow, UrlImageViewHelper.ImageNormalType);
        assertEquals(R.drawable.doc, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aHiddenReadingBarIsShownAsItsSlideBegins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = new View(activity);
        activity.setContentView(bar);
        bar.setVisibility(View.GONE);
        // Visibility is checked right after the call, before any animation frame runs, so the bar
        // must become visible as the slide starts.
        ReadIngBookAnimal.viewVisiable(bar, "top", true, 0, 800);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
