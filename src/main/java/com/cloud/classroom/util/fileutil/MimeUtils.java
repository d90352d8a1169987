package com.cloud.classroom.util.fileutil;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a file extension, for IntentBuilder's "open with" intents.
 */
public final class MimeUtils {

	private MimeUtils() {
	}

	/** The type for an extension such as "txt", or null when none is known. */
	public static String guessMimeTypeFromExtension(String extension) {
		if (extension == null || extension.length() == 0) {
			return null;
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
