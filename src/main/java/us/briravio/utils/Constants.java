/*
 * String constants shared across the app: content category keys, the server's base and logo URLs,
 * and folder paths for library files under external storage.
 */
package us.briravio.utils;

import android.os.Environment;

public class Constants {

    public static final String NOTES = "NOTES";
    public static final String IMAGE_BASE_URL = "http://app-site.example/";
    public static final String DEFAULT_BRIRAVIO_LOGO = "http://www.app-site.example/assets/web/img/logo.png";
    public static final String BOOKS = "BOOKS";
    public static final String HIGHLIGHTS = "HIGHLIGHTS";
    public static final String BIBLE = "BIBLE";


    /**
     * Built once when the class loads, from the external storage root, and ending in a slash so a
     * file name can be appended directly.
     */
    public static final String BIBLE_BOOK_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraVio/Bible_Library/";
    public static final String AGPEYA_BOOK_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraVio/Agpeya_Library/";
}
