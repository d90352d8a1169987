/*
 * Unpacks a zip file entry by entry into a target folder, creating folders as needed, and streams
 * each file through one shared 8 KB buffer. Every entry's path is first resolved to a canonical
 * path and checked against the target folder. An entry that lands outside that folder stops the
 * whole unpack with an IOException, and files written before it stay on disk.
 */
package com.cloud.classroom.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded product zip (a reading book) into a folder.
 */
public class ZIP {

	public static void UnZipFolder(String zipFileString, String outPathString) throws IOException {
		File outDir = new File(outPathString);
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = inZip.getNextEntry()) != null) {
				File file = new File(outDir, entry.getName());
				String root = outDir.getCanonicalPath();
				String path = file.getCanonicalPath();
				// Comparing against root plus a separator keeps a sibling folder from passing:
				// with root /data/out, an entry resolving to /data/out2/a fails, while /data/out/a
				// passes, and /data/../x style names that resolve above root fail too.
				if (!path.equals(root) && !path.startsWith(root + File.separator)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file entry can come before its folder's entry, or without one, so its parent
				// folders are made here.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					// On a ZipInputStream, read returns -1 at the end of the current entry, so
					// copy writes exactly this entry's bytes before the loop moves to the next
					// one.
					copy(inZip, out, buffer);
				} finally {
					out.close();
				}
			}
		} finally {
			// Closing in finally also closes the underlying file stream, whether the unpack
			// finishes, fails a path check or hits an I/O error.
			inZip.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
