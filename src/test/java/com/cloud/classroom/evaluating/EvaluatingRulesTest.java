package com.cloud.classroom.evaluating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.evaluating.activity.DoEvaluatingActivity;
import com.cloud.classroom.evaluating.entry.EvaluatingGetSelfTestIdEntry;
import com.cloud.classroom.application.UserAccountManage;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The rule the self test rests on when its time runs out. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatingRulesTest extends AppTestSupport {
    @Test
    public void whenTheTimeIsUpTheUnansweredPaperIsSubmittedAndScored() throws Exception {
        Activity home = homeAs("student1");
        final EvaluatingSelfBriefBean[] brief = new EvaluatingSelfBriefBean[1];
        new EvaluatingGetSelfTestIdEntry(home, (code, message, bean) -> brief[0] = bean)
                .getEvaluatingSelfTestId(UserAccountManage.getUserModule(home).getUserId(), "c311", "时、分、秒", "60000", "2", "random");
        for (int i = 0; i < 50 && brief[0] == null; i++) idle(1);
        Activity test = open(DoEvaluatingActivity.class, new Intent(home, DoEvaluatingActivity.class).putExtra("EvaluatingSelfBriefBean", brief[0]));
        idle(30);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00", ((TextView) test.findViewById(R.id.time_ticker)).getText().toString());
        assertEquals("时间到！请确认提交。", dialogMessage());
        answerDialog(true);
        idle(30);
        assertEquals("答对0题\n答错2题", dialogMessage());
    }
}
