/*
 * Robolectric tests of the rules that CommonUtils, the region and search-record database helpers,
 * and ViewAttributeUtils provide. Each test uses the Robolectric application context or plain
 * values and checks results directly, with no shared fixtures.
 */
package com.cloud.classroom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.cloud.classroom.bean.DoObjectiveBean;
import com.cloud.classroom.bean.RegionBean;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.db.RegionDatabaseHelper;
import com.cloud.classroom.db.SearchRecordDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The rules of CommonUtils and the database that the screens and entries rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRulesTest {

    @Test
    public void newDatabaseHasTheRegionsAndSearchRecordsKeepOneRowAKeyword() {
        Context context = RuntimeEnvironment.getApplication();
        // Any city's region id must have child areas, so a new database already holds linked
        // region rows.
        List<RegionBean> cities = RegionDatabaseHelper.getRegionBeanListByFlag(context, "2");
        assertFalse(cities.isEmpty());
        List<RegionBean> areas = RegionDatabaseHelper.getRegionBeanListByParentId(context, cities.get(0).getRegionId());
        assertFalse(areas.isEmpty());

        // Two identical inserts and one under another type; reading "ebook" must give one row,
        // showing that duplicates collapse and the type filters. The apostrophe checks that a
        // quote in the keyword is stored and read back unchanged.
        SearchRecordDatabaseHelper.insert(context, "1001", "it's", "ebook");
        SearchRecordDatabaseHelper.insert(context, "1001", "it's", "ebook");
        SearchRecordDatabaseHelper.insert(context, "1001", "math", "sound");
        List<String> words = SearchRecordDatabaseHelper.getKeyWordList(context, "1001", "ebook");
        assertEquals(1, words.size());
        assertEquals("it's", words.get(0));
    }

    @Test
    public void textDateSizeAndPathRules() {
        assertEquals("无", CommonUtils.nullToString(null, "无"));
        assertEquals("", CommonUtils.nullToString(null));
        // The round trip covers non-ASCII text and the + and / characters.
        assertEquals("三年级 a+b/c", CommonUtils.decodebase64(CommonUtils.encodebase64("三年级 a+b/c")));
        // 1536 bytes is 1.5 × 1024, shown with one decimal and the KB unit.
        assertEquals("1.5 KB", CommonUtils.convertStorage(1536));
        assertEquals("2016-03-05", CommonUtils.formatStringPattern("2016-03-05 10:20:30", "yyyy-MM-dd"));
        // One second more than five minutes keeps the difference above five minutes when
        // dateDifferent reads the clock.
        String fiveMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - 5 * 60 * 1000 - 1000));
        assertEquals("5分钟前", CommonUtils.dateDifferent(fiveMinutesAgo));
        // The upper-case JPG ending still gives "image", so the extension match ignores case.
        assertEquals("image", CommonUtils.getAttachFileType("/sd/a/photo.JPG"));
        assertEquals("sound", CommonUtils.getAttachFileType("http://h/x/voice.mp3"));
        // The query string is dropped from the file name, and the type "listen" becomes a folder
        // under download.
        assertTrue(CommonUtils.getLocalCacheFilePath("http://h/res/song.mp3?v=2", "listen")
                .endsWith("/download/listen/song.mp3"));
        // The expected 3 is the index of the first '$' in "ab $$".
        assertEquals(3, CommonUtils.isDollor("ab $$"));
        // A leading minus and a decimal point are accepted; a trailing letter is not.
        assertTrue(CommonUtils.isNumber("-3.5"));
        assertFalse(CommonUtils.isNumber("3a"));
    }

    @Test
    public void objectiveRowsGoBackToTheSameTopicsWithTheirChecks() {
        TopicBean topic = new TopicBean();
        topic.setId("7");
        topic.setItemId("70");
        topic.setTitle("目标");
        topic.setSelectionNumber(1);
        topic.getTopicOptionList().add(new TopicBean.TopicOptionBean("71", "A", 1));
        topic.getTopicOptionList().add(new TopicBean.TopicOptionBean("72", "B", 0));
        List<TopicBean> topics = new ArrayList<TopicBean>();
        topics.add(topic);

        List<DoObjectiveBean> rows = CommonUtils.transferDoObjectiveBeanList(topics);
        // One topic with two options gives four rows: type 0 first, type 1 next, type 2 last; row
        // 2 is not type-checked.
        assertEquals(4, rows.size());
        assertEquals(0, rows.get(0).getObjectiveType());
        assertEquals(1, rows.get(1).getObjectiveType());
        assertEquals(2, rows.get(3).getObjectiveType());
        // Only row 2 is checked, and after conversion that check lands on option index 1 ("B")
        // while option index 0 stays unchecked.
        rows.get(2).setCheckState(true);

        // Converting back groups the rows into one topic again and keeps its item id.
        List<TopicBean> back = CommonUtils.transferTopicBeanList(rows);
        assertEquals(1, back.size());
        assertEquals("70", back.get(0).getItemId());
        assertEquals(2, back.get(0).getTopicOptionList().size());
        assertFalse(back.get(0).getTopicOptionList().get(0).isCheckState());
        assertTrue(back.get(0).getTopicOptionList().get(1).isCheckState());
    }

    @Test
    public void aFrameLayoutSpiritSitsAtItsMarginsFromTheTopLeft() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout page = new FrameLayout(context);
        // The rect's left and top, 30 and 40, are the values the layout must place the view at.
        View spirit = ViewAttributeUtils.setFrameLayoutSpirit(new Rect(30, 40, 130, 90), "box", new View(context));
        page.addView(spirit);
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Laying the page out at 0,0 makes the spirit's left and top read directly as offsets from
        // the page's top-left corner.
        page.layout(0, 0, 480, 800);
        assertEquals(30, spirit.getLeft());
        assertEquals(40, spirit.getTop());
    }
}
