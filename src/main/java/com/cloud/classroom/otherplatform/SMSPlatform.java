/*
 * Opens an SMS composer via an implicit intent, with a fixed message that ends in the share link;
 * the share type argument is ignored.
 */
package com.cloud.classroom.otherplatform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SMSPlatform {
    public static final int SMS = 5;
    private final String titzle = "学多多";
    private final String message = "我正在使用学多多,感觉挺不错的,大家一起来用吧!" +
            " 我正在使用学多多,感觉挺不错的,大家一起来用吧!  http://www.classroom.example/share.html";
    private Activity activity;

    public SMSPlatform(Activity activity) {
        this.activity = activity;
    }

    public void onShareApplication(int type) {
        onShareApplicationToSMS();
    }

    private void onShareApplicationToSMS() {
        // "smsto:" names no recipient, so the user picks one in the messaging app; the text goes
        // in the "sms_body" extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", message);
        sendIntent.setType("vnd.android-dir/mms-sms");
        // startActivity throws ActivityNotFoundException when no installed app handles this
        // intent.
        activity.startActivity(sendIntent);
    }
}
