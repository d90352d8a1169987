/*
 * Wraps a stream so that closing the wrapper swaps in an always-closed stream, leaving the
 * underlying stream open for its owner.
 */
package com.callario.util;

import java.io.InputStream;

import org.apache.commons.io.input.ClosedInputStream;
import org.apache.commons.io.input.ProxyInputStream;

public class CloseShieldInputStream extends ProxyInputStream {

	public CloseShieldInputStream(InputStream proxy) {
		super(proxy);
	}

	@Override
	public void close() {
		in = new ClosedInputStream();
	}

}
