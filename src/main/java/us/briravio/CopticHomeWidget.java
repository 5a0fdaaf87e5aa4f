/*
 * Home screen widget showing the day's English and Arabic verse, the Coptic date and a Gregorian
 * date, with a tap opening HomeNew. onUpdate calls updateAppWidget once for each widget id. Each
 * call reads and parses the bundled daily_quotes JSON with Gson, finds the entries whose month and
 * day match today, and pushes the texts and dates into RemoteViews.
 */
package us.briravio;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.chrono.CopticChronology;

import us.briravio.models.local.DailyQuotes;

public class CopticHomeWidget extends AppWidgetProvider {

    /**
     * Reads as many bytes as available() reports in a single read, which assumes the whole
     * resource is available at once; decodes with the platform charset and returns null on
     * IOException.
     */
    public static String inputStreamToString(InputStream is) {
        try {
            // Create an array to contain the read data
            byte[] buffer = new byte[is.available()];
            is.read(buffer, 0, buffer.length);
            return new String(buffer);
        } catch (IOException e) {
        }
        return null;
    }

    public static String getCopticDate() {
        String[] copticMonths = {"Tute", "Babah", "Hatour", "Kiahk", "Tubah", "Amshir", "Baramhat", "Baramoudah", "Bashans", "Baounah", "Abib", "Misra", "El-Nasi"};
        DateTime coptic = new DateTime(CopticChronology.getInstance());
        // Joda's Coptic month runs from 1 to 13, so it is shifted by one to index the 13 names;
        // month 1, day 5 yields "Tute 5, " followed by the Coptic year.
        String copticDate = copticMonths[coptic.monthOfYear().get() - 1] + " " + coptic.dayOfMonth().getAsText() + ", " + coptic.year().getAsText();
        copticDate = "Coptic Date: " + copticDate;
        return copticDate;
    }

    static String getDate() {
        Calendar c = Calendar.getInstance();
        // The pattern gives the weekday name, the two-digit month and the year; no day of the
        // month appears.
        SimpleDateFormat df = new SimpleDateFormat("EEEE MM, yyyy");
        return df.format(c.getTime());
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) throws FileNotFoundException {
        Resources myResources = context.getResources();
        InputStream dailyQuotesStream = myResources.openRawResource(R.raw.daily_quotes);
        String jsonDailyQuotes = inputStreamToString(dailyQuotesStream);
        Gson gson = new Gson();
        DailyQuotes quotes = gson.fromJson(jsonDailyQuotes, DailyQuotes.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.coptic_home_widget);

        String english = "";
        String arabic = "";

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String formattedDate = df.format(c.getTime());


        // After splitting "yyyy-MM-dd", index 1 is the month and index 2 is the day, both
        // zero-padded to two digits.
        String[] parts = formattedDate.split("-");
        String day = parts[2];
        String month = parts[1];
        // Each entry's date must be month, slash, day with the same zero padding as today's parts
        // to match; the first match wins, and with none the English text stays empty.
        for (int i = 0; i < quotes.getEn().size(); i++) {
            String date = quotes.getEn().get(i).getDate();

            parts = date.split("/");
            String part1 = parts[0];
            String part2 = parts[1];

            if (part1.equalsIgnoreCase(month) && part2.equalsIgnoreCase(day)) {
                english = quotes.getEn().get(i).getVerseOfTheDay().getText();
                break;
            }
        }

        for (int i = 0; i < quotes.getAr().size(); i++) {
            String date = quotes.getAr().get(i).getDate();
            parts = date.split("/");
            String part1 = parts[0];
            String part2 = parts[1];

            // Uses exact comparison where the English loop ignores case; for digit strings both
            // give the same result.
            if (part1.equals(month) && part2.equals(day)) {
                arabic = quotes.getAr().get(i).getVerseOfTheDay().getText();
                break;
            }
        }
        views.setTextViewText(R.id.enDescTv, english);
        views.setTextViewText(R.id.arDescTv, arabic);
        views.setTextViewText(R.id.arDateTv,getCopticDate() );
        views.setTextViewText(R.id.enDateTv,getDate());
        Intent intent = new Intent(context, HomeNew.class);

        // Tapping anywhere on the widget root starts HomeNew.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.home_widget_root,pendingIntent);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Catching per id lets the remaining widgets still update if one update fails this
            // way.
            try {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }
}
