package us.briravio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers shared by the whole app: settings, connectivity, image links, sizes and small
 * text helpers.
 * <p>
 * All settings live in the app's default SharedPreferences file, the same file that
 * PrayerRemindersActivity writes directly through PreferenceManager and that
 * PrayerReminderService reads back through getPrefValue. String and boolean values are kept under
 * separate keys; reading a key with the other type throws ClassCastException.
 */
public class Utils {

    private static final String RANDOM_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Utils() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the string stored under key, or defValue when nothing is stored.
     */
    public static String getPrefValue(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * Stores a string value. commit writes synchronously, so the value is on disk when this
     * returns.
     */
    public static void savePrefs(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the boolean stored under key, or defValue when nothing is stored.
     */
    public static boolean getBoolValue(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void saveBooleanPrefs(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * True when the active network is connected. Needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean haveConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) {
            return false;
        }
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Turns an image path from the chat server into a URL Picasso can load. A full http(s) URL is
     * returned unchanged, a relative path is put under Constants.IMAGE_BASE_URL, and a null or
     * empty path gives the default logo (Picasso rejects an empty path).
     */
    public static String getImageLink(String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path.trim())) {
            return Constants.DEFAULT_BRIRAVIO_LOGO;
        }
        String link = path.trim();
        if (link.startsWith("http://") || link.startsWith("https://")) {
            return link;
        }
        while (link.startsWith("/")) {
            link = link.substring(1);
        }
        return Constants.IMAGE_BASE_URL + link;
    }

    /**
     * Random letters and digits, used for file names.
     */
    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARACTERS.charAt(RANDOM.nextInt(RANDOM_CHARACTERS.length())));
        }
        return builder.toString();
    }

    /**
     * File path of a picked image. A content URI is looked up in the MediaStore DATA column; when
     * the provider gives no such row (or for a file URI) the URI's own path is returned.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        if ("file".equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (path == null) {
            path = contentUri.getPath();
        }
        return path;
    }

    /**
     * Width of the activity's display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Converts dp to pixels for the current display density, truncating toward zero.
     */
    public static int dpToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Plain text of an HTML fragment (tags dropped, entities decoded), trimmed. Null gives "".
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        CharSequence text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(html);
        }
        return text.toString().trim();
    }

    /**
     * A date as "MMMM d, yyyy" in the default locale, e.g. "March 5, 2024". Null gives "".
     */
    public static String getFullDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("MMMM d, yyyy").format(date);
    }
}
