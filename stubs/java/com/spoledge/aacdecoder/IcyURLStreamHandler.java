// Stand-in for spoledge aacdecoder IcyURLStreamHandler (not available here): opens icy:// URLs as ordinary http connections.
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
    }

    @Override
    protected int getDefaultPort() { return 80; }
}
