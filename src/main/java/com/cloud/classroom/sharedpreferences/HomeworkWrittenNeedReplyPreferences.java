/*
 * Stores one global boolean under "TeacherNeedReply" in the "HomeworkWrittenNeedReplyPreferences"
 * file. catchNeedReplyState overwrites it, and getNeedReplyState reads it, giving false when it
 * was never saved or the read fails.
 */
package com.cloud.classroom.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 作业成绩是否需要老师留言的用户状态记录
 * 1、用户第一次进入需要留言的作业成绩页面时候弹出引导框；
 * 2、用户再次进入作业成绩页面时，如果老师所发作业需要留言反馈，则显示批阅完成提示框，如果老师此次没有发留言，则不显示留言板模块，也不显示该提示框
 */
public class HomeworkWrittenNeedReplyPreferences {

    public static final String preferencesName = "HomeworkWrittenNeedReplyPreferences";

    public static final String teacherNeedReply = "TeacherNeedReply";//老师是否需要学生在作业成绩的板书讲解下进行反馈-是否需要有留言板模块


    /**
     * 保存板书讲解是否需要学生给老师留言反馈
     *
     * @param context
     * @param isNeedReply 是否需要作业成绩页面的留言反馈标志位
     */
    public static void catchNeedReplyState(Context context, boolean isNeedReply) {

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is not keyed by user or homework, so each save replaces the value left by the
        // previous one.
        editor.putBoolean(teacherNeedReply, isNeedReply);
        editor.commit();
    }


    /**
     * 获取老师是否需要学生在作业成绩页面进行知识点反馈的状态
     *
     * @param context
     * @return
     */
    public static boolean getNeedReplyState(Context context) {
        boolean needReply = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            // Defaults to false, so without a saved value no reply is required.
            needReply = preferences.getBoolean(teacherNeedReply, false);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return needReply;
    }

}
