package com.cloud.classroom.evaluating;

import static com.cloud.classroom.evaluating.EvaluatingJobsTest.login;
import static com.cloud.classroom.evaluating.EvaluatingJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.evaluating.activity.DoEvaluatingActivity;
import com.cloud.classroom.evaluating.entry.EvaluatingGetSelfTestIdEntry;
import com.cloud.classroom.server.ReplacementServer;
import com.cloud.classroom.application.UserAccountManage;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The rules the self test rests on, through the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatingRulesTest extends AppTestSupport {
    @Test
    public void whenTheTimeIsUpTheUnansweredPaperIsSubmittedAndScored() throws Exception {
        Activity home = login("student1");
        final EvaluatingSelfBriefBean[] brief = new EvaluatingSelfBriefBean[1];
        new EvaluatingGetSelfTestIdEntry(home, (code, message, bean) -> brief[0] = bean)
                .getEvaluatingSelfTestId(UserAccountManage.getUserModule(home).getUserId(), "c311", "时、分、秒", "60000", "2", "random");
        for (int i = 0; i < 50 && brief[0] == null; i++) idle(1);
        Activity test = start(new Intent(home, DoEvaluatingActivity.class).putExtra("EvaluatingSelfBriefBean", brief[0]));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00", ((TextView) test.findViewById(R.id.time_ticker)).getText().toString());
        assertEquals("时间到！请确认提交。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok1).performClick();
        idle(30);
        assertEquals("答对0题\n答错2题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    static JsonObject post(String path, String... kv) throws Exception {
        return post(server, path, kv);
    }

    static JsonObject post(ReplacementServer server, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.getUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /** Answers as the app posts them: {idKey: topic, answerKey: answer, optionState: 1 as a screen may claim}. */
    static String answers(String idKey, String answerKey, String... topicAndAnswer) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < topicAndAnswer.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty(idKey, topicAndAnswer[i]);
            o.addProperty("optionState", 1);
            o.addProperty(answerKey, topicAndAnswer[i + 1]);
            items.add(o);
        }
        return items.toString();
    }

    /** A wrong blank or link makes the topic wrong; a math answer counts as JSON or as bare text; homework marks these types whatever the app claims. */
    @Test
    public void fillInMatchAndMathAnswersAreMarkedByTheServer() throws Exception {
        String[] wrongAnswers = {"e5", "[{\"inputId\":\"1\",\"answer\":\"10\"},{\"inputId\":\"2\",\"answer\":\"100\"}]",
                "e6", "[{\"source\":\"A\",\"target\":\"3\"},{\"source\":\"B\",\"target\":\"2\"},{\"source\":\"C\",\"target\":\"1\"}]",
                "e7", "42"};
        String selfId = post("selftest/self/addSelfExamin", "userId", "2001", "bookId", "c313", "totalScore", "3")
                .getAsJsonObject("result").get("id").getAsString();
        JsonObject brief = post("selftest/self/studentSubmit", "userId", "2001", "selfId", selfId, "items", answers("topicId", "selectOptionIds", wrongAnswers));
        assertEquals("1/2", brief.get("rightNum").getAsString() + "/" + brief.get("wrongNum").getAsString());

        String taskId = post("homework/task/saveTaskAndOptionItemThreeType", "userId", "1001", "title", "测量", "taskType", "2", "items", "e5,e6,e7", "classIds", "301")
                .get("taskId").getAsString();
        wrongAnswers[5] = "[{\"inputId\":\"1\",\"answer\":\"42\"}]";
        post("homework/record/savehwkTextThreeType", "userId", "2002", "taskId", taskId, "items", answers("id", "selectionIds", wrongAnswers));
        StringBuilder states = new StringBuilder();
        for (JsonElement e : post("homework/task/taskDetailThreeType", "taskId", taskId, "userId", "2002")
                .getAsJsonArray("taskInfo").get(0).getAsJsonObject().getAsJsonArray("itemList")) states.append(e.getAsJsonObject().get("optionState").getAsInt()).append(' ');
        assertEquals("-1 -1 1 ", states.toString());
    }
}
