package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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

    /**
     * Lets a second of the screen's frames pass, as a device draws them after a tap: the topic pager
     * slides to the page that 下一题 chose while it draws, and Robolectric draws no frame by itself.
     */
    static void drawFrames(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            idle();
            decor.draw(frame);
        }
    }

    EvaluatingTestSupport() {
    }
}
