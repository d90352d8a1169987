// A plain stand-in for MuPDF's MuPDFActivity (a native PDF renderer, served by no registry): it
// opens the file given in the "filepath" extra and shows, under the "filename" title, that this
// build cannot render it (or that the file is missing or is no PDF).
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("filename");
        String path = getIntent().getStringExtra("filepath");
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText((name == null ? "" : name + "\n") + describe(path));
        setContentView(message);
    }

    private static String describe(String path) {
        if (path == null) {
            return "没有PDF文件";
        }
        byte[] head = new byte[5];
        int read;
        try (InputStream in = new FileInputStream(path)) {
            read = in.read(head);
        } catch (IOException e) {
            return "无法打开文件: " + path;
        }
        if (read < 5 || !new String(head, StandardCharsets.US_ASCII).equals("%PDF-")) {
            return "不是PDF文件: " + path;
        }
        return "无法显示PDF: 本版本没有PDF渲染器";
    }
}
