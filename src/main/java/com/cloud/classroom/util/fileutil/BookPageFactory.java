/*
 * Splits the text of a TxtCatalogBean into screen pages and draws them on an Android Canvas.
 * intCataLogData loads the text as bytes and resets a byte window made of mBuffBegin and mBuffEnd.
 * pageDown reads forward from mBuffEnd one paragraph at a time and wraps each paragraph to the
 * visible width with Paint.breakText. It stops after mLineCount lines and moves mBuffEnd back over
 * any text it did not use. pageUp walks backward from mBuffBegin to find where the previous page
 * starts, and prePage then rebuilds that page with pageDown. Page lines equal to a wrapped
 * catalog-title line are drawn with the title paint; all other lines use the day or night text
 * colour.
 */
package com.cloud.classroom.util.fileutil;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.classroom.bean.TxtCatalogBean;
import com.cloud.classroom.bean.TxtCatalogBean.PageBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookPageFactory {
    private static final String TAG = "BookPageFactory";



    private int mLightTextColor = Color.parseColor("#232323");//默认亮色文字
    private int mLightBackgroundColor = Color.parseColor("#ffd0c7b6");//默认亮色背景
    private int mDarkTextColor = Color.parseColor("#737272");//夜间文字颜色
    private int mDarkBackgroundColor = Color.parseColor("#ff232323");//夜间背景
    /**
     * True selects the light text and background colours; turnOnLight(boolean) changes it and
     * rebuilds the paints.
     */
    private boolean turnOnLight=true;


    private TxtCatalogBean mTxtCatalog;

    private int mDefaultFontSize = 18;
    public static final int MinTxtFont = 18;
    public static final int MaxTxtFont = 32;
    private Typeface mTypeface = null;
    /**
     * Extra pixel gap added to the font size; font size plus this value is the height of one line.
     */
    private int mFontSpace = 15;

    private Paint mContentPaint;
    private Paint mCataLogPaint;

    private int mWidth;
    private int mHeight;

    private boolean isfirstPage, islastPage;
    private float mVisibleWidth;
    private float mVisibleHeight;
    private int mLineCount; // 每页可以显示的行数
    /**
     * Lines of the current page; each nextPage, prePage or currentPage replaces it with a new
     * pageDown result.
     */
    private Vector<String> mPagelines = new Vector<String>();
    /**
     * Byte offsets into m_mbBuf: mBuffBegin is where the current page starts, and mBuffEnd is just
     * past its last byte, which is where pageDown resumes.
     */
    private int mBuffBegin;
    private int mBuffEnd;
    private int m_mbBufLen;
    /**
     * Used to decode each paragraph and to re-encode leftover text when mBuffEnd is moved back;
     * the paragraph readers also pick their newline scan from it.
     */
    private String mStrCharsetName = "UTF-8";
    private int marginHeight = 35; //上下与边缘的距离
    private int marginWidth = 35; // 左右与边缘的距离

    /**
     * Wrapped lines of the catalog name; onDraw matches page lines against them by string
     * equality, so a body line with the same text is also drawn in the title colour.
     */
    private Vector<String> mCatalogTitlelines = new Vector<String>();

    private byte[] m_mbBuf;


    /**
     * First line of the page most recently drawn by either onDraw overload.
     */
    private String mFirtLineStr = "";

    public String getFirtLineStr() {
        return mFirtLineStr;
    }

    public boolean isTurnOnLight() {
        return turnOnLight;
    }

    public TxtCatalogBean getTxtCatalog() {
        return mTxtCatalog;
    }

    public BookPageFactory(int w, int h, int mFontSize) {
        mWidth = w;
        mHeight = h;
        mDefaultFontSize = mFontSize;
        initPaint(mDefaultFontSize, mTypeface);
        mVisibleWidth = mWidth - marginWidth * 2;
        mVisibleHeight = mHeight - marginHeight * 2;
        // The row count is the visible height divided by the line height, minus one; e.g. h=1280
        // and font 18 give (1280-70)/33 = 36.6, truncated to 36, minus 1 = 35 lines.
        mLineCount = (int) (mVisibleHeight / (mFontSize + mFontSpace)) - 1; // 可显示的行数
    }


    /**
     * Builds both paints from scratch. The content colour is read from turnOnLight here, so a mode
     * change only shows after this runs again; the title paint keeps a fixed colour.
     */
    private void initPaint(int mFontSize, Typeface mTypeface) {
        mContentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mContentPaint.setTextAlign(Paint.Align.LEFT);
        mContentPaint.setTextSize(mFontSize);
        if (mTypeface != null) {
            mContentPaint.setTypeface(mTypeface);
        }
        mContentPaint.setColor(getTextColor());
        mCataLogPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCataLogPaint.setTextAlign(Paint.Align.LEFT);
        mCataLogPaint.setTextSize(mFontSize);
        if (mTypeface != null) {
            mCataLogPaint.setTypeface(mTypeface);
        }
        mCataLogPaint.setColor(Color.parseColor("#ad0101"));
    }

    public int getFontSize() {
        return mDefaultFontSize;
    }

    public int getLineCount() {
        return mLineCount;
    }

    /**
     * Also clamps a negative mBuffBegin to 0 as a side effect.
     */
    public boolean isfirstPage() {
        if (this.mBuffBegin <= 0) {
            this.mBuffBegin = 0;
            isfirstPage = true;
        }
        else
            isfirstPage = false;
        return this.isfirstPage;
    }

    /**
     * With an empty text buffer, both values are 0, so this returns true at once.
     */
    public boolean islastPage() {
        if (mBuffEnd >= m_mbBufLen)
            islastPage = true;
        else
            islastPage = false;
        return this.islastPage;
    }


    public void nextPage() throws IOException {
        if ( mBuffEnd >= m_mbBufLen) {
            islastPage = true;
            return;
        } else
            islastPage = false;
        mPagelines.clear();
        // The new page starts exactly where the previous one ended; pageDown then advances
        // mBuffEnd past it.
        mBuffBegin = mBuffEnd;
        mPagelines = pageDown();
        if (mBuffEnd >= m_mbBufLen) {
            islastPage = true;
        }
    }

    /**
     * pageDown reads from mBuffEnd as it stands, so mBuffEnd must already hold the start offset of
     * the wanted page, e.g. set through setBuffEnd.
     */
    public void currentPage() throws IOException {
        mPagelines.clear();
        mPagelines = pageDown();
    }

    public void onDraw(Canvas c) {
        if (mPagelines.size() == 0)
        {
            Log.v(TAG,"数据重新加载");
            // With no lines loaded, one page is read from mBuffEnd, which also advances mBuffEnd.
            mPagelines = pageDown();
        }
        if (mPagelines.size() > 0) {
            c.drawColor(getBackgroundColor());//背景颜色
            float y = marginHeight;
            for (String strLine : mPagelines) {
                // The baseline moves down before each line is drawn, so the first baseline is at
                // marginHeight plus one line height; e.g. 35 + 18 + 15 = 68.
                y += mDefaultFontSize + mFontSpace;
                if (mCatalogTitlelines.contains(strLine)) {
                    c.drawText(strLine, marginWidth, y, mCataLogPaint);
                } else {
                    c.drawText(strLine, marginWidth, y, mContentPaint);
                }
            }
            mFirtLineStr = mPagelines.get(0);
        }
    }

    /**
     * Draws the given lines instead of the field; the parameter hides the field, so a reload here
     * changes only the local copy, although pageDown still advances mBuffEnd and mFirtLineStr is
     * still updated.
     */
    public void onDraw(Canvas c, Vector<String> mPagelines) {
        if (mPagelines.size() == 0)
        {
            Log.v(TAG,"数据重新加载");
            mPagelines = pageDown();
        }
        if (mPagelines.size() > 0) {
            c.drawColor(getBackgroundColor());//背景颜色
            float y = marginHeight;
            for (String strLine : mPagelines) {
                y += mDefaultFontSize + mFontSpace;
                if (mCatalogTitlelines.contains(strLine)) {
                    c.drawText(strLine, marginWidth, y, mCataLogPaint);
                } else {
                    c.drawText(strLine, marginWidth, y, mContentPaint);
                }
            }
            mFirtLineStr = mPagelines.get(0);
        }
    }

    //得到目录中所有页面数据
    public int getCataLogPageBeanList(TxtCatalogBean mTxtCatalog){
        // Paginates the whole catalog text from the start and stores the pages and their count in
        // the bean, leaving the factory positioned at the last page.
        intCataLogData(mTxtCatalog);
        ArrayList<PageBean> mPageBeanList = new ArrayList<PageBean>();
        // The first page is read with pageDown instead of nextPage because both offsets are 0
        // after the reset; the result is not assigned to mPagelines.
        Vector<String> mPageContent = pageDown();
        int pageNum = 0;
        PageBean mPageBean = new PageBean(mPageContent,0);
        mPageBeanList.add(mPageBean);
        try {
            // The loop ends once islastPage sees mBuffEnd at the buffer length; if an IOException
            // occurs, the pages collected so far are still stored.
            while (true ){
                if(islastPage()){
                    break;
                }
                pageNum ++;
                nextPage();
                // A copy is taken so that each PageBean keeps its own list, separate from the
                // mPagelines field.
                mPageContent = copyVector(mPagelines);
                PageBean pageBean = new PageBean(mPageContent,pageNum);
                mPageBeanList.add(pageBean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mTxtCatalog.setTotalPageNum(mPageBeanList.size());
        mTxtCatalog.setPageBeanList(mPageBeanList);
        return mPageBeanList.size();
    }

    /**
     *  拷贝Vector数据
     */
    private Vector<String> copyVector(Vector<String> mPageContentTemp) {
        Vector<String> mPageContent = new Vector<String>();
        for (String line : mPageContentTemp){
            mPageContent.add(line);
        }
        return mPageContent;
    }

    /**
     * Resets all paging state for a new catalog and wraps its title; this must run before pageDown
     * or the page methods are used on that text.
     */
    @SuppressLint("WrongCall")
    public void intCataLogData(TxtCatalogBean mTxtCatalog) {
        this.mTxtCatalog = mTxtCatalog;
        // getBytes() uses the platform default charset, which on Android is UTF-8 and so matches
        // mStrCharsetName when decoding.
        m_mbBuf = mTxtCatalog.getBufferStr().getBytes();
        m_mbBufLen = m_mbBuf.length;
        mBuffBegin = 0;
        mBuffEnd = 0;

        mPagelines.clear();
        mCatalogTitlelines.clear();

        isfirstPage=true;
        islastPage=false;

        mPagelines = new Vector<String>() ;
        mCatalogTitlelines = new Vector<String>() ;
        onDrawCatalogTitle();
        System.gc();
    }

    /**
     * Wraps the catalog name with the same width and leading-punctuation rule as pageDown, so
     * title lines can equal page lines exactly in onDraw.
     */
    private void onDrawCatalogTitle(){
        String catalogTitleTemp = mTxtCatalog.getCatalogName();
        while (catalogTitleTemp.length() > 0) {
            int nSize = mContentPaint.breakText(catalogTitleTemp, true, mVisibleWidth, null);
            String lineStr = catalogTitleTemp.substring(0, nSize);
            String nextLine = catalogTitleTemp.substring(nSize);
            int subSize = checkPunct(lineStr,nextLine);
            if(subSize > 0){
                nSize = nSize + subSize;
                lineStr = catalogTitleTemp.substring(0,nSize);
            }
            mCatalogTitlelines.add(lineStr);
            catalogTitleTemp = catalogTitleTemp.substring(nSize);
        }
    }

    public Vector<String> pageDown() {
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        // Reading stops at whichever comes first: a full page of lines or the end of the buffer.
        while (lines.size() < mLineCount && mBuffEnd < m_mbBufLen) {
            byte[] paraBuf = readParagraphForward(mBuffEnd); // 读取一个段落
            // mBuffEnd moves past the whole paragraph, including its newline; the block at the end
            // undoes the part that did not fit.
            mBuffEnd += paraBuf.length; // 每次读取后，记录结束点位置，该位置是段落结束位置
            try {
                strParagraph = new String(paraBuf, mStrCharsetName);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "pageDown->转换编码失败", e);
            }
            String strReturn = "";
            // The line break is stripped before wrapping; strReturn remembers it so its bytes can
            // be added back when the leftover is rolled back.
            if (strParagraph.indexOf("\r\n") != -1) {
                strReturn = "\r\n";
                strParagraph = strParagraph.replaceAll("\r\n", "");
            } else if (strParagraph.indexOf("\n") != -1) {
                strReturn = "\n";
                strParagraph = strParagraph.replaceAll("\n", "");
            }

            // A blank paragraph still yields one empty line, so blank lines take up vertical space
            // on the page.
            if (strParagraph.length() == 0) {
                lines.add(strParagraph);
            }
            while (strParagraph.length() > 0) {
                int nSize = mContentPaint.breakText(strParagraph, true, mVisibleWidth, null);
                String lineStr = strParagraph.substring(0, nSize);
                String nextLine = strParagraph.substring(nSize);
                if(!TextUtils.isEmpty(nextLine)) {
                    int subSize = checkPunct(lineStr, nextLine);
                    Log.v(TAG, lineStr);
                    Log.v(TAG, subSize + "");
                    // Leading punctuation of the remaining text is pulled onto this line, so the
                    // line can run past the width; e.g. with "Hello world" and ",. next",
                    // checkPunct returns 2 and the line becomes "Hello world,.".
                    if (subSize > 0) {
                        nSize = nSize + subSize;
                        lineStr = strParagraph.substring(0, nSize);
                    }
                }
                lines.add(lineStr);
                strParagraph = strParagraph.substring(nSize);
                if (lines.size() >= mLineCount) {
                    break;
                }
            }
            // Text cut off by the line limit is handed back: mBuffEnd moves back by its encoded
            // bytes plus the newline. For example, 40 leftover bytes followed by "\n" move
            // mBuffEnd back by 41, so the next page starts at the leftover text.
            if (strParagraph.length() != 0) {
                try {
                    mBuffEnd -= (strParagraph + strReturn).getBytes(mStrCharsetName).length;
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "pageDown->记录结束点位置失败", e);
                }
            }
        }
        return lines;
    }

    /**
     * Counts how many characters at the start of nextLine match \p{Punct}, which in Java regex
     * covers ASCII punctuation only; lineStr is not read.
     */
    public int checkPunct(String lineStr ,String nextLine){
        Pattern P=Pattern.compile("^\\p{Punct}",Pattern.UNIX_LINES);
        Matcher M=P.matcher(nextLine);
        int subSize = 0;
        // After each match, the pattern is run again on nextLine from the current count onward.
        // The loop stops at the first character that is not punctuation, or at the end of the
        // string.
        while(M.find()) {
            subSize ++;
            String nextlineChar = nextLine.substring(subSize);
            M=P.matcher(nextlineChar);
        }
        return subSize;
    }

    /**
     * Moves the offsets back one page without keeping any lines. It prepends the wrapped lines of
     * earlier paragraphs until it has at least mLineCount lines or reaches offset 0. It then drops
     * surplus lines from the top and sets mBuffEnd equal to mBuffBegin, so pageDown rebuilds the
     * page from there.
     */
    public void pageUp() {
        if (mBuffBegin < 0)
            mBuffBegin = 0;
        Vector<String> lines = new Vector<String>();
        String strParagraph = "";
        while (lines.size() < mLineCount && mBuffBegin > 0) {
            Vector<String> paraLines = new Vector<String>();
            byte[] paraBuf = readParagraphBack(mBuffBegin);
            mBuffBegin -= paraBuf.length;
            try {
                strParagraph = new String(paraBuf, mStrCharsetName);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "pageUp->转换编码失败", e);
            }
            String strReturn = "";
            if (strParagraph.indexOf("\r\n") != -1) {
                strReturn = "\r\n";
            } else if (strParagraph.indexOf("\n") != -1) {
                strReturn = "\n";
            }
            // Both kinds of break are removed whatever strReturn is set to.
            strParagraph = strParagraph.replaceAll("\r\n", "");
            strParagraph = strParagraph.replaceAll("\n", "");

            if (strParagraph.length() == 0) {
                paraLines.add(strParagraph);
            }
            while (strParagraph.length() > 0) {
                int nSize = mContentPaint.breakText(strParagraph, true, mVisibleWidth, null);
                String lineStr = strParagraph.substring(0, nSize);
                String nextLine = strParagraph.substring(nSize);
                if(!TextUtils.isEmpty(nextLine)) {
                    int subSize = checkPunct(lineStr, nextLine);
                    Log.v(TAG, lineStr);
                    Log.v(TAG, subSize + "");
                    if (subSize > 0) {
                        nSize = nSize + subSize;
                        lineStr = strParagraph.substring(0, nSize);
                    }
                }
                paraLines.add(strParagraph.substring(0, nSize));
                strParagraph = strParagraph.substring(nSize);

            }
            // The last line keeps the paragraph's line break so its bytes are counted when dropping lines.
            paraLines.set(paraLines.size() - 1, paraLines.lastElement() + strReturn);
            // Lines are inserted at the front so earlier paragraphs come before later ones.
            lines.addAll(0, paraLines);
        }
        // Surplus lines come off the top, and mBuffBegin moves forward by their bytes; e.g. 38
        // lines gathered with mLineCount 35 drops the first 3 lines.
        while (lines.size() > mLineCount) {
            try {
                mBuffBegin += lines.get(0).getBytes(mStrCharsetName).length;
                lines.remove(0);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "pageUp->记录起始点位置失败", e);
            }
        }
        mBuffEnd = mBuffBegin;
        return;
    }

    /**
     * 翻到上一页
     */
    public void prePage() throws IOException {
        // pageUp only moves the offsets; pageDown then wraps forward again from the new
        // mBuffBegin, which pageUp mirrored into mBuffEnd, and leaves mBuffEnd just past the page.
        if (mBuffBegin <= 0) {
            mBuffBegin = 0;
            isfirstPage = true;
            return;
        }
        else
            isfirstPage = false;
        mPagelines.clear();
        pageUp();
        mPagelines = pageDown();
        if (mBuffBegin <= 0) {
            mBuffBegin = 0;
            isfirstPage = true;
        }
    }

    /**
     * 读取上一段落
     *
     * @param nFromPos
     * @return
     */
    protected byte[] readParagraphBack(int nFromPos){
        // Returns the bytes from just after the previous newline up to nFromPos. For example, with
        // "ab\ncd\n" and nFromPos 6, the scan skips the final newline, stops at offset 2, and
        // returns "cd\n".
        int nEnd = nFromPos;
        int i;
        if (mStrCharsetName.equals("UTF-16LE")) {
            i = nEnd - 2;
            while (i > 0) {
                byte b0 = m_mbBuf[i];
                byte b1 = m_mbBuf[i + 1];
                // The check on the first position skips the newline that ends the paragraph
                // itself.
                if (b0 == 0x0a && b1 == 0x00 && i != nEnd - 2) {
                    i += 2;
                    break;
                }
                i--;
            }
        }
        else if (mStrCharsetName.equals("UTF-16BE")) {
            i = nEnd - 2;
            while (i > 0) {
                byte b0 = m_mbBuf[i];
                byte b1 = m_mbBuf[i + 1];
                if (b0 == 0x00 && b1 == 0x0a && i != nEnd - 2) {
                    i += 2;
                    break;
                }
                i--;
            }
        }
        else {
            i = nEnd - 1;
            while (i > 0) {
                byte b0 = m_mbBuf[i];
                if (b0 == 0x0a && i != nEnd - 1) {
                    i++;
                    break;
                }
                i--;
            }
        }
        // Keeps i from going negative when nFromPos is smaller than the scan step; when no newline
        // is found, the paragraph starts at offset 0.
        if (i < 0) i = 0;
        int nParaSize = nEnd - i;
        int j;
        byte[] buf = new byte[nParaSize];
        for (j = 0; j < nParaSize; j++) {
            buf[j] = m_mbBuf[i + j];
        }
        return buf;
    }

    /**
     * 读取下一段落
     *
     * @param nFromPos
     * @return
     */
    protected byte[] readParagraphForward(int nFromPos) {
        // Returns the bytes from nFromPos through the next newline, or through the end of the
        // buffer; e.g. with "ab\ncd" from 0 it returns 3 bytes, "ab\n".
        int nStart = nFromPos;
        int i = nStart;
        byte b0, b1;
        // 根据编码格式判断换行
        if (mStrCharsetName.equals("UTF-16LE")) {
            // The loop bound makes sure both bytes of a UTF-16 pair exist; a single odd trailing
            // byte is not read.
            while (i < m_mbBufLen - 1) {
                b0 = m_mbBuf[i++];
                b1 = m_mbBuf[i++];
                if (b0 == 0x0a && b1 == 0x00) {
                    break;
                }
            }
        }
        else if (mStrCharsetName.equals("UTF-16BE")) {
            while (i < m_mbBufLen - 1) {
                b0 = m_mbBuf[i++];
                b1 = m_mbBuf[i++];
                if (b0 == 0x00 && b1 == 0x0a) {
                    break;
                }
            }
        }
        else {
            while (i < m_mbBufLen) {
                b0 = m_mbBuf[i++];
                if (b0 == 0x0a) {
                    break;
                }
            }
        }
        int nParaSize = i - nStart;
        byte[] buf = new byte[nParaSize];
        for (i = 0; i < nParaSize; i++) {
            buf[i] = m_mbBuf[nFromPos + i];
        }
        return buf;
    }


    /**
     * Rebuilds the paints and the line count but does not repaginate; mPagelines and any stored
     * catalog pages keep their old wrapping until they are rebuilt.
     */
    public void setFontSize(int mFontSize,Typeface mTypeface) {
        mDefaultFontSize = mFontSize;
        this.mTypeface = mTypeface;
        initPaint(mDefaultFontSize, mTypeface);
        mLineCount = (int) (mVisibleHeight / (mFontSize + mFontSpace)) - 1;
    }

    /**
     * Raw offsets with no range check; pageDown resumes from whatever mBuffEnd is set to.
     */
    public void setBuffBegin(int mBuffBegin) {
        this.mBuffBegin = mBuffBegin;
    }

    public void setBuffEnd(int mBuffEnd) {
        this.mBuffEnd = mBuffEnd;
    }

    public int getBuffBegin() {
        return mBuffBegin;
    }
    /**
     * Reads the current mPagelines, whereas getFirtLineStr returns the first line captured at the
     * last draw.
     */
    public String getFirstLineText(){
        return mPagelines.size()>0 ? mPagelines.get(0) : "";
    }

    private int getTextColor(){
        return turnOnLight?mLightTextColor:mDarkTextColor;
    }

    private int getBackgroundColor(){
        return turnOnLight?mLightBackgroundColor:mDarkBackgroundColor;
    }
    /**
     * Only the text paint depends on the mode; the background colour is read at draw time.
     */
    public void turnOnLight(boolean turnOnLight){
        this.turnOnLight=turnOnLight;
        initPaint(mDefaultFontSize,mTypeface);
    }

}
