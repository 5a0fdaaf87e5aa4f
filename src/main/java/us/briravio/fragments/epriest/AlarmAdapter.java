/*
 * Binds stored Alarm records to alarm_row views, showing each alarm's type and its time. Each row
 * also gets a delete button. A delete cancels the NotifyService PendingIntent whose request code
 * is the alarm's _id read as an int, deletes the stored record, removes the entry from the list
 * and refreshes the rows. The list is the caller's own object, not a copy, so removals also show
 * in the caller's list.
 */
package us.briravio.fragments.epriest;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import us.briravio.R;
import us.briravio.alarm.NotifyService;
import us.briravio.models.sugar.Alarm;

public class AlarmAdapter extends BaseAdapter {

    /**
     * The initial ArrayList is replaced by the constructor argument.
     */
    List<Alarm> myList = new ArrayList<Alarm>();
    LayoutInflater inflater;
    Context context;

    public AlarmAdapter(Context context, List<Alarm> list) {
        myList = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        AlarmAdapter.MyViewHolder holder;
        // A holder is created only when a row is inflated; recycled rows get theirs back from the
        // view tag.
        if (view == null) {
            holder = new AlarmAdapter.MyViewHolder();
            view = inflater.inflate(R.layout.alarm_row, viewGroup, false);
            view.setTag(holder);
        } else {
            holder = (AlarmAdapter.MyViewHolder) view.getTag();
        }

        holder.type = detail(view, R.id.type, myList.get(position).type);
        Calendar cal = Calendar.getInstance();

        // Liturgy and confession alarms are dated, the others repeat and show only the time
        DateFormat formatter = (myList.get(position).type.contains("Liturgy")||myList.get(position).type.contains("Confession"))? new SimpleDateFormat("MMMM d, h:mm a") : new SimpleDateFormat("h:mm a");
        // For a Liturgy alarm at 9:05 on the third day of March this shows "March 3, 9:05 AM"; any
        // other type shows "9:05 AM". contains is case-sensitive, so "liturgy" gets the time-only
        // form.
        holder.name = detail(view, R.id.name, formatter.format(myList.get(position).calendar.getTime()));

        holder.delete = button(view, R.id.delete, position);
        return view;
    }

    private TextView detail(View view, int id, String string) {
        TextView textView = (TextView) view.findViewById(id);
        textView.setText(string);
        return textView;
    }

    /**
     * The listener is set again on every bind, so a recycled row always deletes the alarm at its
     * current position.
     */
    private Button button(View view, int id, final int pos) {
        Button button = (Button) view.findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                Intent myIntent = new Intent(context, NotifyService.class);
                // AlarmManager.cancel only removes an alarm set with an equal PendingIntent: the
                // same request code and an Intent for NotifyService that matches. Integer.valueOf
                // throws NumberFormatException when _id is not a whole number.
                PendingIntent pendingIntent = PendingIntent.getService(context, Integer.valueOf(myList.get(pos)._id), myIntent, 0);
                alarmManager.cancel(pendingIntent);
                Alarm.delete(myList.get(pos));
                // remove(int) removes by index, so pos must still be a valid index here;
                // notifyDataSetChanged then redraws the shorter list.
                myList.remove(pos);
                notifyDataSetChanged();
            }
        });
        return button;
    }

    private class MyViewHolder {
        TextView type;
        TextView name;
        Button delete;
    }
}
