package us.briravio.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Turns the URL of a ".m3u" playlist into the stream URL it lists. It blocks the caller until the
 * playlist is read; the fetch itself runs on a thread of its own, because MusicPlayerNewService
 * calls this on the main thread, where Android refuses network access.
 */
public class ParserM3UToURL {

    private static final int TIMEOUT_MS = 5000;

    /**
     * Returns the playlist's first entry: the first line that is neither empty nor a "#" comment or
     * directive, resolved against the playlist URL when it is relative. When the playlist can't be
     * read or lists no entry, the given URL comes back unchanged.
     */
    public static String parse(final String m3uUrl) {
        final String[] entry = new String[1];
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                entry[0] = firstEntry(m3uUrl);
            }
        }, "m3u-parser");
        fetch.start();
        try {
            fetch.join(3 * TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return entry[0] != null ? entry[0] : m3uUrl;
    }

    private static String firstEntry(String m3uUrl) {
        HttpURLConnection connection = null;
        try {
            URL playlist = new URL(m3uUrl);
            connection = (HttpURLConnection) playlist.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // A UTF-8 playlist may start with a byte order mark.
                    line = line.replace("\uFEFF", "").trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    return new URL(playlist, line).toString();
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Log.w("ParserM3UToURL", "can't read playlist " + m3uUrl, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
