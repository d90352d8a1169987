/*
 * Robolectric test of a full oral reading session. student1 opens the first chapter, and the test
 * writes a WAV file for each sentence under the app's audio path before tapping record. The
 * scores, word colours, refused and accepted sharing, and the rank list then follow.
 * writeRecording builds each file as little-endian 16-bit PCM behind a RIFF header, with one
 * amplitude per word, so the test sets how loud each word is. Started services are not run by
 * Robolectric on their own, so the test starts the upload service itself before the rank list is
 * checked.
 */
package com.cloud.classroom.evaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.SpeechValuationBean;
import com.cloud.classroom.upload.UpLoadFileService;
import com.cloud.classroom.speechevalution.fragments.IflytekSpeechEvaluationFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A chapter read aloud sentence by sentence, scored by the engine stand-in, its result saved and ranked. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatingSpeechResultTest extends AppTestSupport {
    @Test
    public void aStudentReadsEverySentenceSeesTheScoresAndTheResultGoesOnTheRankList() throws Exception {
        Activity home = homeAs("student1");
        Activity oral = openProduct(home, "英语口语评测 三年级");
        idle(30);
        clickText(oral, "英语口语评测 三年级");
        Activity chapters = openNext(oral);
        idle(30);
        clickText(chapters, "Module 1 Hello");
        Activity speech = openNext(chapters);
        idle(30);

        // The fragment's sentence list supplies each sentence's English text for tapping and its
        // id for the recording's file name.
        List<SpeechValuationBean> sentences = ((IflytekSpeechEvaluationFragment) ((FragmentActivity) speech)
                .getSupportFragmentManager().findFragmentById(R.id.iflytek_fragment)).getSpeecheValuationList();
        RecyclerView rows = (RecyclerView) speech.findViewById(R.id.speechevaluation_recyclerview);
        // The device records each sentence where the app keeps it: "Hello, I'm Sam." first with its
        // last two words too quiet, "Good morning, Ms Smart." loud throughout, and once sharing is
        // refused for the low score, "Hello, I'm Sam." again with only "Sam" too quiet.
        double[][] loudness = { { 0.3, 0.002, 0.002 }, { 0.3, 0.3, 0.3, 0.3 }, { 0.3, 0.3, 0.002 } };
        // Rounds 0, 1 and 2 map through i % 2 to sentences 0, 1 and 0. min(i + 1, 2) expects the
        // toasts 1/2, 2/2 and 2/2, because rereading a sentence does not add to the count of
        // scored sentences.
        for (int i = 0; i < loudness.length; i++) {
            // Before the third round both sentences are scored but the average is under 60, so
            // sharing is refused.
            if (i == 2) {
                clickText(speech, "分享");
                assertEquals("平均分达到60分后，方可分享", ShadowToast.getTextOfLatestToast());
            }
            clickText(rows, sentences.get(i % 2).getEnglish());
            writeRecording(new File(ClassRoomApplication.getInstance().getSdFileManager().getAiEngineAudioPath(),
                    "b32_c321/c321_" + sentences.get(i % 2).getId() + ".wav"), loudness[i]);
            clickText(speech, "录音");
            // idle(12) lets the scoring reply arrive before the progress toast is read.
            idle(12);
            assertEquals(Math.min(i + 1, 2) + "/2", ShadowToast.getTextOfLatestToast());
        }
        // The final scores are 69 for the reread first sentence and 100 for the second.
        assertEquals("Hello, I'm Sam.\n你好，我是萨姆。\n69\nGood morning, Ms Smart.\n早上好，斯玛特女士。\n100\n", screenText(rows));
        Spanned hello = (Spanned) ((TextView) rows.getChildAt(0).findViewById(R.id.sentence_of_english_text)).getText();
        ForegroundColorSpan[] colours = hello.getSpans(0, hello.length(), ForegroundColorSpan.class);
        // The reread sentence carries three colour spans. The last span covers only the quiet
        // final word, and its colour differs from the first span's.
        assertEquals(3, colours.length);
        assertTrue(colours[0].getForegroundColor() != colours[2].getForegroundColor());
        assertEquals("Sam", hello.subSequence(hello.getSpanStart(colours[2]), hello.getSpanEnd(colours[2])).toString());

        clickText(speech, "分享");
        Activity result = openNext(speech);
        idle(30);
        // The shown 84 matches (69 + 100) / 2 = 84.5 with the half dropped.
        assertEquals("返回\n评测分享\n84分\n分享成绩到排行榜\n分享\n", screenText(result.getWindow().getDecorView()));
        clickText(result, "分享");
        idle(30);
        Intent started; // the system runs the upload service that the screen starts
        // Each started intent is drained from the application. Only UpLoadFileService intents are
        // built into a service and given a start command; other services are skipped.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(UpLoadFileService.class.getName())) {
                Robolectric.buildService(UpLoadFileService.class, started).create().startCommand(0, 1);
            }
        }
        idle(30);
        assertEquals("您的成绩已添加到排行榜", ShadowToast.getTextOfLatestToast());
        // After the upload success toast, the result screen finishes.
        assertTrue(result.isFinishing());

        clickText(speech, "排行");
        Activity rank = openNext(speech);
        idle(30);
        String ranks = screenText(((PullToRefreshListView) rank.findViewById(R.id.speechevaluation_rank_list)).getRefreshableView());
        // The rank list now holds the new score of 84 next to the earlier row scored 86.
        assertTrue(ranks, ranks.contains("刘小红\n东城实验小学\n86\n播放\n赞\n1\n") && ranks.contains("张小明\n东城实验小学\n84\n"));
    }

    /** A 16 kHz mono 16-bit WAV of 0.3 s of a 440 Hz tone for each word, at the given amplitudes. */
    public static void writeRecording(File file, double[] amplitudes) throws Exception {
        // Each word gets 4800 samples, which is 0.3 s at 16000 Hz. A sample is amplitude × 32767 ×
        // sin(2π·440·i/16000), written low byte first. The peak is about 65 at 0.002 and about
        // 9830 at 0.3.
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (double amplitude : amplitudes) {
            for (int i = 0; i < 4800; i++) {
                short s = (short) (amplitude * 32767 * Math.sin(2 * Math.PI * 440 * i / 16000));
                pcm.write(s & 0xff);
                pcm.write((s >> 8) & 0xff);
            }
        }
        // The chapter folder under the audio path may not exist yet, so it is created first.
        file.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        // DataOutputStream writes big-endian, so reverseBytes puts each number into the
        // little-endian order that WAV fields use.
        out.writeBytes("RIFF");
        // The RIFF size is the 36 header bytes after this field plus the data. Three words give
        // 28800 data bytes, so the size is 28836.
        out.writeInt(Integer.reverseBytes(36 + pcm.size()));
        out.writeBytes("WAVEfmt ");
        // The fmt chunk is 16 bytes long, with format 1 for PCM and one channel, followed by the
        // 16000 Hz sample rate.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(16000));
        // The byte rate is 32000, from 16000 samples × 2 bytes. The block align is 2 bytes and
        // each sample has 16 bits.
        out.writeInt(Integer.reverseBytes(32000));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        // The data chunk size comes before the samples themselves.
        out.writeInt(Integer.reverseBytes(pcm.size()));
        pcm.writeTo(out);
        out.close();
    }
}
