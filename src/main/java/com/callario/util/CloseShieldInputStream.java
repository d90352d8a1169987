package com.callario.util;

import java.io.InputStream;

public class CloseShieldInputStream extends ProxyInputStream {

	public CloseShieldInputStream(InputStream proxy) {
		super(proxy);
	}

	@Override
	public void close() {
		in = new ClosedInputStream();
	}

}
