package com.cloud.classroom.evaluating;

import static com.cloud.classroom.AppTestSupport.idle;
import static com.cloud.classroom.AppTestSupport.pull;
import static com.cloud.classroom.evaluating.EvaluatingJobsTest.laidOut;
import static com.cloud.classroom.evaluating.EvaluatingJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cloud.classroom.IflytekSpeechChapterListActivity;
import com.cloud.classroom.OralEvaluationActivity;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.discovery.fragments.DiscoveryManager;
import com.cloud.classroom.discovery.fragments.DiscoveryOralEvaluationFragment;
import com.cloud.classroom.entry.UserLogin;
import com.cloud.classroom.server.ReplacementServer;
import com.cloud.classroom.ui.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melvoza.phone.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The discovery home and the oral-evaluation grid, hosted as their own code expects (nothing in
 * the app creates DiscoveryManager or DiscoveryOralEvaluationFragment). Each starts while the
 * replacement server is down, shows the error view, and loads once the server is up and the view
 * is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluatingDiscoveryTest {
    private static int port;
    private ReplacementServer server;

    @BeforeClass
    public static void pointAtTheServer() {
        ReplacementServer s = ReplacementServer.start(0);
        System.setProperty("classroom.server", s.getUrl());
        port = java.net.URI.create(s.getUrl()).getPort();
        s.stop();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void theDiscoveryHomeShowsItsBannerAndFourLevelsAndOpensTheirProducts() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        TitleBar title = new TitleBar(host);
        title.setId(R.id.title_bar);
        layout.addView(title);
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.fragment_discovery_container);
        layout.addView(container, new LinearLayout.LayoutParams(-1, -1));
        host.setContentView(layout);
        new DiscoveryManager(host, host.getSupportFragmentManager(), layout).showDiscoveryFragment(host.getSupportFragmentManager());
        idle(30);
        assertEquals("发现 | 无网络连接 | 点击屏幕重新加载 | ", texts(layout));
        server = ReplacementServer.start(port);
        host.findViewById(R.id.loading_error_layout).performClick();
        idle(30);
        assertEquals("发现 | 绘本 | 小熊过河 | 点读 | 课内 | 绘本故事合集 | 点读 | 课内 | 口语评测 | 英语口语评测 三年级 | 评测 | 课内 | "
                + "微课 | 时分秒微课 | 微课 | 课内 | 有声读物 | 英语三年级上册同步听 | 静听 | 课内 | ", texts(layout));
        AdapterView<?> banner = (AdapterView<?>) host.findViewById(R.id.discovery_home_good_theme_gallery);
        banner.performItemClick(null, banner.getSelectedItemPosition(), 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("小熊过河", ((ProductResourceBean) next.getSerializableExtra("ProductResourceBean")).getProductName());
        ((AdapterView<?>) host.findViewById(2)).performItemClick(null, 0, 0);
        assertEquals(OralEvaluationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ((AdapterView<?>) host.findViewById(4)).performItemClick(null, 0, 0);
        next = shadowOf(host).getNextStartedActivity();
        assertEquals("英语三年级上册同步听", ((ProductResourceBean) next.getSerializableExtra("ProductResourceBean")).getProductName());
    }

    @Test
    public void theOralEvaluationGridPagesRefreshesAndOpensAChapterList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.fragment_container);
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, DiscoveryOralEvaluationFragment.newInstance()).commitNow();
        idle(30);
        assertEquals("无网络连接 | 点击屏幕重新加载 | ", texts(container));
        server = ReplacementServer.start(port);
        final String[] result = new String[1];
        new UserLogin(host, new UserLogin.UserLoginListener() {
            @Override public void onScuess(String code, String message, String userType) { result[0] = "ok"; }
            @Override public void onfault(String code, String message) { result[0] = message; }
        }).checkUserAuth("student1", "123456", true);
        for (int i = 0; i < 50 && result[0] == null; i++) idle(1);
        host.findViewById(R.id.loading_error_layout).performClick();
        idle(30);
        PullToRefreshGridView grid = laidOut((PullToRefreshGridView) host.findViewById(R.id.pull_refresh_grid));
        assertEquals("英语口语评测 三年级 | 评测 | 课内 | ", texts(laidOut(grid)));
        pull(grid, 600, 50);
        idle(30);
        pull(laidOut(grid), 50, 600);
        idle(30);
        // Each pull's reload has answered: the loading header is gone and the one product is shown once.
        assertEquals("英语口语评测 三年级 | 评测 | 课内 | ", texts(laidOut(grid)));
        // a fling pauses the image loader and its end resumes it
        shadowOf(grid.getRefreshableView()).getOnScrollListener().onScrollStateChanged(grid.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        shadowOf(grid.getRefreshableView()).getOnScrollListener().onScrollStateChanged(grid.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        grid.getRefreshableView().performItemClick(null, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(IflytekSpeechChapterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("英语口语评测 三年级", ((ProductResourceBean) next.getSerializableExtra("ProductResourceBean")).getProductName());
    }

}
