/*
 * Builds the list of notification sounds for a picker. The first entry is the device's current
 * default notification sound, labelled 跟随系统. Each row of RingtoneManager's notification cursor
 * then adds one more entry. Every entry pairs a title, a URI string and a Ringtone. Both default
 * helpers resolve RingtoneManager.getActualDefaultRingtoneUri for the type they are given.
 */
package com.cloud.classroom.utils;

import android.app.Activity;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class RingtoneUtil {

    /**
     * The default entry is added before the cursor is read, so the list has at least one element
     * even when the cursor is null or has no rows. That entry's uri may be null when no default
     * sound is set.
     */
    public static ArrayList<RingtoneBean> getRingtoneList(Activity context){
        ArrayList<RingtoneBean> result = new ArrayList<>();
        //获取系统默认
        Ringtone defaultRingtone = getDefaultRingtone(context, RingtoneManager.TYPE_NOTIFICATION);
        String uri = getDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        result.add(new RingtoneBean("跟随系统",uri,defaultRingtone));

        RingtoneManager mRingtoneManager = new RingtoneManager(context);
        mRingtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = null;
        if (mRingtoneManager!=null) {
            cursor = mRingtoneManager.getCursor();
        }
        if (cursor!=null) {
            cursor.moveToFirst();
            cursor.getColumnNames();
            for (int i = 0; i < cursor.getCount(); i++) {
                String name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                String ringtoneURI = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
                String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                if (!TextUtils.isEmpty(id)) {
                    // The URI column holds the collection base, so the row id is appended to reach
                    // the sound itself. For example, a base plus "/" plus id 12 gives base/12.
                    ringtoneURI = ringtoneURI+"/"+id;
                    // The Ringtone is looked up by the loop counter i. The cursor starts at the
                    // first row and moves forward once per added entry.
                    result.add(new RingtoneBean(name,ringtoneURI,mRingtoneManager.getRingtone(i)));
                    cursor.moveToNext();
                }
            }
        }
        return result;
    }

    public static Ringtone getDefaultRingtone(Activity ctx, int type) {
        return RingtoneManager.getRingtone(ctx, RingtoneManager.getActualDefaultRingtoneUri(ctx, type));
    }

   public static String getDefaultRingtoneUri(Activity ctx, int type) {
       //获取手机默认通知声音Uri
       Uri uri = RingtoneManager.getActualDefaultRingtoneUri(ctx, type);
       // Returning null for a missing default means callers never call toString on a null Uri.
       return uri == null ? null : uri.toString();
    }

    /**
     * Holds one picker row. The ringtone has no setter, so it is fixed at construction.
     */
    public static class RingtoneBean{
        private String name = "";
        private Ringtone ringtone = null;
        private String uri = "";

        public RingtoneBean(String name, String uri, Ringtone ringtone) {
            this.name = name;
            this.ringtone = ringtone;
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Ringtone getRingtone() {
            return ringtone;
        }
    }

}
