package com.cloud.classroom.evaluating;

import android.app.Activity;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;

/** Shared steps of the evaluating tests: from the evaluating tab to a self test of the math book. */
class EvaluatingTestSupport extends AppTestSupport {

    /** Logs in, chooses math on the evaluating tab, opens the book and taps the chapter (or 全选); returns the book's screen. */
    static Activity chooseChapter(String account, String chapter) {
        HomeActivity home = homeAs(account);
        clickText(home, "测评");
        clickText(home, "语文"); // the discipline shown first
        clickText(popup(), "数学");
        waitForText(home, "数学 三年级上册");
        Activity choose = openText(home, "数学 三年级上册");
        waitForText(choose, chapter);
        clickText(choose, chapter);
        return choose;
    }

    /** Taps 开始 on the book's screen and opens the self test it makes. */
    static Activity startTest(Activity choose) {
        clickText(choose, "开始");
        Activity test = openNext(choose);
        waitForText(test, "当前第1题");
        return test;
    }

    EvaluatingTestSupport() {
    }
}
