package com.cloud.classroom.friendscircle;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.login.activity.LoginActivty;
import com.melvoza.phone.R;

import org.robolectric.RuntimeEnvironment;

/** Steps the circle tests share: the replacement server, logging in, screens, clicks, waiting for replies. */
class CircleTestSupport extends AppTestSupport {

    /** Logs in through the login screen, as after the app's start. */
    static void loginAs(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivty.class);
        intent.putExtra("hasBackButton", true);
        LoginActivty login = open(LoginActivty.class, intent);
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_passwrod)).setText("123456");
        click(login.findViewById(R.id.login_login));
        waitFor("logged in as " + account, login::isFinishing);
    }

    static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown text: the nearest view from it up that takes clicks, or its list row. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue("\"" + text + "\" is shown", view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                forgetLastClick();
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        click(view);
    }

    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view of this id in the list row that shows the text. */
    static void clickInRow(Activity activity, String text, int id) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertTrue("\"" + text + "\" is shown", view != null);
        View target = null;
        while (target == null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            target = view.findViewById(id);
        }
        assertTrue("row of \"" + text + "\" has its view", target != null);
        click(target);
    }

    static void click(View view) {
        assertTrue("view shown", view != null && view.isShown());
        forgetLastClick();
        view.performClick();
        idle();
    }

    static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" is shown", () -> findText(activity.getWindow().getDecorView(), text) != null);
    }

    CircleTestSupport() {
    }
}
