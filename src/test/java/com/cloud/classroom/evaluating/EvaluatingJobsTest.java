package com.cloud.classroom.evaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.entry.UserLogin;
import com.cloud.classroom.bean.ProductResourceBean;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The evaluating jobs, run from the home screen of a student logged in on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatingJobsTest extends AppTestSupport {
    @Test
    public void aStudentChoosesABookDoesASelfTestAndSeesTheResult() throws Exception {
        Activity home = login("student1");
        ((HomeActivity) home).switchHomeMenu(3, true);
        idle(30);
        home.findViewById(R.id.evaluating_choose_discipline).performClick();
        shadowOf((ListView) popup().findViewById(R.id.discipline_list)).performItemClick(1);
        idle(30);
        RecyclerView books = laidOut((RecyclerView) home.findViewById(R.id.booklist_recyclerview));
        assertEquals("数学 三年级上册 | ", texts(books));
        books.getChildAt(0).findViewById(R.id.book_view).performClick();

        Activity choose = open(home);
        RecyclerView catalog = laidOut((RecyclerView) choose.findViewById(R.id.evaluating_choose_subject_recyclerview));
        assertTrue(texts(catalog), texts(catalog).contains("第一单元 时、分、秒 | 2题"));
        catalog.getChildAt(0).findViewById(R.id.catalog_item_view).performClick();
        idle(3);
        assertEquals("共6题，做", ((TextView) choose.findViewById(R.id.total_number_text)).getText().toString());
        choose.findViewById(R.id.do_subject_button).performClick();
        idle(30);

        Activity test = open(choose);
        // The server draws the paper's topics in random order: answer the first one rightly.
        String first = ((TextView) test.findViewById(R.id.choice_title_text)).getText().toString();
        String right = first.contains("356+244") ? "600" : "60";
        assertTrue(texts(test.getWindow().getDecorView()).contains("当前第1题,共6题"));
        ListView options = laidOut((ListView) test.findViewById(R.id.choice_option_listview));
        for (int i = 0; i < options.getChildCount(); i++) {
            if (right.equals(((TextView) options.getChildAt(i).findViewById(R.id.do_objective_option_text)).getText().toString())) {
                options.getChildAt(i).findViewById(R.id.do_objective_option_check_state).performClick();
            }
        }
        test.findViewById(R.id.rightView_layout).performClick();
        idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok1).performClick();
        idle(30);
        assertEquals("答对1题\n答错5题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aStudentReadsAChapterAloudAndPraisesAReadingOnTheRankList() throws Exception {
        Activity home = login("student1");
        AdapterView<?> products = (AdapterView<?>) home.findViewById(R.id.home_recommend_list_view);
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            Object item = products.getAdapter().getItem(i);
            if (item instanceof ProductResourceBean && "英语口语评测 三年级".equals(((ProductResourceBean) item).getProductName())) {
                products.performItemClick(null, i, i);
            }
        }
        Activity oral = open(home);
        AdapterView<?> oralList = laidOut((AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) oral.findViewById(R.id.textbook_grid)).getRefreshableView());
        assertEquals("英语口语评测 三年级 | 评测 | 课内 | ", texts(oralList));
        oralList.performItemClick(null, 0, 0);
        Activity chapters = open(oral);
        ListView chapterList = laidOut((ListView) chapters.findViewById(R.id.aiengine_iflytek_list));
        assertEquals("Module 1 Hello | Module 2 My family | ", texts(chapterList));
        chapterList.performItemClick(null, 0, 0);

        Activity speech = open(chapters);
        String sentences = texts(laidOut(speech.getWindow().getDecorView()));
        assertTrue(sentences, sentences.contains("Hello, I'm Sam. | 你好，我是萨姆。 | Good morning, Ms Smart. | 早上好，斯玛特女士。"));
        speech.findViewById(R.id.speech_evaluation_record).performClick();
        idle(3);
        assertEquals("没有录到声音", ShadowToast.getTextOfLatestToast());
        speech.findViewById(R.id.product_share).performClick();
        assertEquals("还有没有评测的语句", ShadowToast.getTextOfLatestToast());

        speech.findViewById(R.id.rightView_layout).performClick();
        Activity rank = open(speech);
        ListView ranks = laidOut(((PullToRefreshListView) rank.findViewById(R.id.speechevaluation_rank_list)).getRefreshableView());
        assertEquals("刘小红 | 东城实验小学 | 86 | 1 | ", texts(ranks));
        for (int i = 0; i < ranks.getChildCount(); i++) {
            View praise = ranks.getChildAt(i).findViewById(R.id.speech_praise);
            if (praise != null) praise.performClick();
        }
        idle(30);
        assertEquals("刘小红 | 东城实验小学 | 86 | 2 | ", texts(laidOut(ranks)));
    }

    static <T extends View> T laidOut(T view) {
        view.measure(1000, 1000);
        view.layout(0, 0, 1000, 1000);
        return view;
    }

    static Activity login(String account) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[1];
        new UserLogin(host, new UserLogin.UserLoginListener() {
            @Override public void onScuess(String code, String message, String userType) { result[0] = "ok"; }
            @Override public void onfault(String code, String message) { result[0] = message; }
        }).checkUserAuth(account, "123456", true);
        for (int i = 0; i < 50 && result[0] == null; i++) idle(1);
        assertEquals("ok", result[0]);
        Application app = RuntimeEnvironment.getApplication();
        // The home screen binds the audio service, as a device would.
        Intent audio = new Intent(app, AudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(audio, new ComponentName(app, AudioService.class),
                Robolectric.buildService(AudioService.class, audio).create().get().onBind(audio));
        return start(new Intent(app, HomeActivity.class));
    }

    static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle(30);
        return activity;
    }

    static Activity open(Activity from) throws Exception {
        idle(3);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen opens", next);
        return start(next);
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
    }
}
