package com.cloud.classroom.evaluating;

import android.app.Activity;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

/** Shared steps of the evaluating tests: from the evaluating tab to a self test of the math book. */
class EvaluatingTestSupport extends AppTestSupport {

    /** Logs in, chooses math on the evaluating tab, opens the book and taps the chapter (or 全选); returns the book's screen. */
    static Activity chooseChapter(String account, String chapter) {
        HomeActivity home = homeAs(account);
        clickText(home, "测评");
        click(home, R.id.evaluating_choose_discipline);
        clickText(popup(), "数学");
        waitForText(home, "数学 三年级上册");
        Activity choose = openText(home, "数学 三年级上册");
        waitForText(choose, chapter);
        clickText(choose, chapter);
        return choose;
    }

    /** Taps 开始 on the book's screen and opens the self test it makes. */
    static Activity startTest(Activity choose) {
        click(choose, R.id.do_subject_button); // the image under the word 开始
        Activity test = openNext(choose);
        waitForText(test, "当前第1题");
        return test;
    }

    EvaluatingTestSupport() {
    }
}
