/*
 * Downloads a file over HTTP to a target path and keeps a companion ".tmp" file that holds two
 * progress longs, the downloaded size and the total size, so progress can be saved and restored.
 * startDownload runs a DownloadTask on a new thread and passes it a DownloadHandler built on the
 * main looper. The static access methods give other classes reach into this instance's private
 * fields and helpers. setFilePath must run before the file helpers, and setProgressState before
 * readProgressFile, saveProgress or resetProgress, since both fields start null.
 */
package com.alipay.sdk.util;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.EofSensorInputStream;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.DownloadHandler;
import unnamed.DownloadState;
import unnamed.DownloadTask;

/** 文件下载工具类 */
public final class FileDownloader
{
  private IDownloadProgress progressListener;
  /**
   * Stays null until setProgressState assigns it; resetProgress, readProgressFile and saveProgress
   * dereference it without a check.
   */
  private DownloadState progressState;
  private String url;
  private String filePath;
  /**
   * Always derived in setFilePath as filePath plus ".tmp" and never set on its own.
   */
  private String tempFilePath;
  public boolean enabled = false;

  public FileDownloader()
  {
  }

  public FileDownloader(boolean enabled)
  {
    this.enabled = enabled;
  }

  public final void setProgressListener(IDownloadProgress progressListener)
  {
    // A null argument is ignored and the earlier listener is kept, so a listener cannot be cleared
    // this way.
    if (progressListener != null)
      this.progressListener = progressListener;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }

  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public final boolean getEnabled()
  {
    return this.enabled;
  }

  public void startDownload()
  {
    // Each call starts a new thread and a new handler, so two calls run two tasks over the same
    // fields.
    DownloadHandler handler = new DownloadHandler(Looper.getMainLooper(), this, null);
    new Thread(new DownloadTask(this, handler)).start();
  }

  public final void setFilePath(String filePath)
  {
    this.filePath = filePath;
    // For example, "/sdcard/a.apk" gives "/sdcard/a.apk.tmp", and a null path gives "null.tmp".
    this.tempFilePath = (this.filePath + ".tmp");
  }

  private long fetchContentLength()
  {
    // The value stays -1 if openEntity returns null, because the resulting NullPointerException is
    // caught below.
    long contentLength = -1L;
    try
    {
      HttpEntity entity = openEntity(this.url, false);
      contentLength = entity.getContentLength();
      InputStream in = entity.getContent();
      // Only the length is needed, so the connection is aborted rather than closed, which avoids
      // reading the rest of the body.
      if (in instanceof EofSensorInputStream)
        ((EofSensorInputStream) in).abortConnection();
      else
        in.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return contentLength;
  }

  public void resetProgress()
  {
    this.progressState.reset();
  }

  /** Restores the two saved progress values from the temporary file. */
  private void readProgressFile()
  {
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    try
    {
      fis = new FileInputStream(this.tempFilePath);
      ois = new ObjectInputStream(fis);
      // The reads must follow the order used in saveProgress: downloaded size first, then file
      // size. If the file is missing, the exception is printed and the state is left unchanged.
      this.progressState.setDownloadedSize(ois.readLong());
      this.progressState.setFileSize(ois.readLong());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      try {
        // Either stream may still be null if opening failed; the resulting NullPointerException is
        // swallowed here.
        fis.close();
      } catch (Exception ignored) {
      }
      try {
        ois.close();
      } catch (Exception ignored) {
      }
    }
  }

  private void deleteFiles() {
    File file = new File(this.filePath);
    if (file.exists()) {
      file.delete();
    }
    file = new File(this.tempFilePath);
    if (file.exists())
      file.delete();
  }

  /** Writes the two progress values to the temporary file. */
  public void saveProgress()
  {
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    try
    {
      // Each save replaces the whole temporary file and writes a fresh stream header before the
      // two longs.
      fos = new FileOutputStream(this.tempFilePath);
      oos = new ObjectOutputStream(fos);
      oos.writeLong(this.progressState.getDownloadedSize());
      oos.writeLong(this.progressState.getFileSize());
      oos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      try {
        fos.close();
      } catch (Exception ignored) {
      }
      try {
        oos.close();
      } catch (Exception ignored) {
      }
    }
  }

  public static String accessUrl(FileDownloader downloader)
  {
    return downloader.url;
  }

  /**
   * Builds a new client for every call and returns the body only for status 200. Any other status,
   * or any SSL or other exception, is printed and gives null.
   */
  public static HttpEntity openEntity(String url, boolean useGZIPEncoding)
  {
    HttpEntity entity = null;
    try
    {
      HttpGet httpRequest = new HttpGet(url);
      HttpClient httpclient = new DefaultHttpClient();

      if (useGZIPEncoding)
      {
        // The header only asks for gzip; nothing in this method decompresses the body.
        httpRequest.addHeader("Accept-Encoding", "gzip");
      }

      HttpResponse httpResponse = httpclient.execute(httpRequest);

      int statusCode = httpResponse.getStatusLine().getStatusCode();

      // Status 206 is also rejected here, so a partial-content reply returns null.
      if (statusCode != 200) {
        throw new Exception("net work exception,ErrorCode :" + statusCode);
      }

      return httpResponse.getEntity();
    }
    catch (SSLException e)
    {
      e.printStackTrace();
      return entity;
    }
    catch (Exception e) {
      e.printStackTrace();
    }return entity;
  }

  public static String accessFilePath(FileDownloader downloader)
  {
    return downloader.filePath;
  }

  public static long accessContentLength(FileDownloader downloader)
  {
    return downloader.fetchContentLength();
  }

  public static void accessDeleteFiles(FileDownloader downloader)
  {
    downloader.deleteFiles();
  }

  public static void accessReadProgressFile(FileDownloader downloader)
  {
    downloader.readProgressFile();
  }

  public static IDownloadProgress accessProgressListener(FileDownloader downloader)
  {
    return downloader.progressListener;
  }

  /**
   * Returns the same object it stores, so a caller can assign and use it in one expression.
   */
  public static DownloadState setProgressState(FileDownloader downloader, DownloadState progressState)
  {
    downloader.progressState = progressState;
    return progressState;
  }
  public static DownloadState accessProgressState(FileDownloader downloader) {
    return downloader.progressState;
  }
}
