package com.lidroid.xutils;

import static com.cloud.classroom.AppTestSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubsXutilsAndPullToRefreshTest {

    static class BaseHolder {
        @ViewInject(android.R.id.title) TextView title;
    }

    static class Holder extends BaseHolder {
        @ViewInject(android.R.id.text1) private TextView text;
        @ViewInject(android.R.id.empty) View missing;
    }

    @Test
    public void injectFillsFieldsOfTheClassAndItsSuperclass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setId(android.R.id.title);
        TextView text = new TextView(activity);
        text.setId(android.R.id.text1);
        root.addView(title);
        root.addView(text);
        Holder holder = new Holder();
        ViewUtils.inject(holder, root);
        assertSame(title, holder.title);
        assertSame(text, holder.text);
        assertEquals(null, holder.missing);
    }

    @Test
    public void pullingDownAndUpCallsTheListenerUntilRefreshCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> calls = new ArrayList<String>();
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        list.getLoadingLayoutProxy().setLastUpdatedLabel("12:00");
        pull(list, 50, 600);
        pull(list, 50, 600);
        TextView header = (TextView) list.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(header.getText().toString().contains("12:00"));
        list.onRefreshComplete();
        assertEquals(View.GONE, header.getVisibility());
        pull(list, 600, 50);
        pull(list, 300, 310);
        assertEquals("[down, up]", calls.toString());
    }

    @Test
    public void sendPostsTheFileAsMultipartAndReportsProgressAndAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String[] received = new String[1];
        server.createContext("/upload", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received[0] = exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8");
            byte[] answer = "{\"resultCode\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            File file = File.createTempFile("upload", ".txt");
            FileOutputStream out = new FileOutputStream(file);
            out.write("homework answer".getBytes(StandardCharsets.UTF_8));
            out.close();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mediaFile", file);
            final List<String> events = new ArrayList<String>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    events.add("start");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (current == total) {
                        events.add("sent");
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    events.add(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    events.add("failed " + msg);
                }
            });
            for (int i = 0; i < 200 && events.size() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[start, sent, {\"resultCode\":\"0\"}]", events.toString());
            assertTrue(received[0].startsWith("multipart/form-data; boundary="));
            assertTrue(received[0].contains("name=\"mediaFile\"; filename=\"" + file.getName() + "\""));
            assertTrue(received[0].contains("\r\n\r\nhomework answer\r\n"));
        } finally {
            server.stop(0);
        }
    }
}
