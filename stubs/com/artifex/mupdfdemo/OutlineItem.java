// A plain stand-in for MuPDF's OutlineItem (the PDF renderer's table of contents entry; MuPDF is
// served by no registry): the level, title and page of one entry.
package com.artifex.mupdfdemo;

import java.io.Serializable;

public class OutlineItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public final int level;
    public final String title;
    public final int page;

    public OutlineItem(int level, String title, int page) {
        this.level = level;
        this.title = title;
        this.page = page;
    }
}
