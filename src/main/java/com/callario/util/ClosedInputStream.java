package com.callario.util;

import java.io.InputStream;

/**
 * An input stream that is always at its end: every read returns -1.
 */
public class ClosedInputStream extends InputStream {

	@Override
	public int read() {
		return -1;
	}

}
