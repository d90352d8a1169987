package com.callario.util;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An input stream that hands every call on to the stream it wraps, held in {@code in} so that
 * subclasses can swap it.
 */
public abstract class ProxyInputStream extends FilterInputStream {

	public ProxyInputStream(InputStream proxy) {
		super(proxy);
	}

}
