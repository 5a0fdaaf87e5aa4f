/*
 * Lists stored alarms and adds new ones through a chain of dialogs. A single-choice subject dialog
 * sets alarmType, alarmSubject and interval. It then opens either a time picker, or a date picker
 * followed by a time picker. Each completion builds a Calendar for the next future moment, saves
 * an Alarm under a random id, reloads the list into a new AlarmAdapter and asks the bound
 * ScheduleClient to schedule a notification with that same id. AlarmsFragment_ assigns the view
 * fields and calls afterViews, which binds ScheduleClient; onDestroyView unbinds it.
 */
package us.briravio.fragments.epriest;

import android.app.TimePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import us.briravio.R;
import us.briravio.alarm.ScheduleClient;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Alarm;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;

public class AlarmsFragment extends BaseFragment {

    /**
     * Assigned by AlarmsFragment_.onViewChanged and cleared in its onDestroyView; they are valid
     * only while the view exists.
     */
    protected ListView list;
    protected View seperator;
    protected LinearLayout header;
    protected TextView noResult;

    protected Button addAlarm;

    /**
     * Each new AlarmAdapter receives this same list object, and the add callbacks clear and refill
     * it in place.
     */
    private List<Alarm> alarmList = new ArrayList<>();
    AlarmAdapter adapter;
    private Record record;
    private String starttime;
    private String alarmType;
    private String alarmSubject;
    private User user;
    private String date;
    private ScheduleClient scheduleClient;
    /**
     * Set by the subject choice to 0, 1 or 7, and passed as the last argument of
     * setAlarmForNotification.
     */
    private int interval=0;


    public AlarmsFragment() {
    }

    public static AlarmsFragment newInstance() {
        // Returns the AlarmsFragment_ subclass, because only it assigns the views and calls
        // afterViews; a plain AlarmsFragment would show nothing.
        return new AlarmsFragment_();
    }


    /**
     * Runs from AlarmsFragment_.onViewChanged after every view field is assigned, so it may touch
     * noResult, list, header and seperator.
     */
    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));

        // Bound anew each time the view is created, matching the unbind in onDestroyView.
        scheduleClient = new ScheduleClient(getContext());
        scheduleClient.doBindService();

        starttime = getString(R.string.epriest_alarmmessage, "OTHER");

        // The first stored User, or null when none is stored (the Sermons host opens this screen
        // without an ePriest account).
        user = User.first(User.class);
        // When no Record matches getDate() in the date column, an empty Record is saved.
        List<Record> todaysRecords = Record.find(Record.class, "date = ?", getDate());
        if (todaysRecords.size() <= 0) {
            new Record().save();
        }
        // Replaces alarmList with a fresh list from storage, which the adapter then shares.
        alarmList = Alarm.listAll(Alarm.class);
        adapter = new AlarmAdapter(getContext(), alarmList);
        // With no alarms the adapter is not attached here. The add callbacks attach a fresh
        // adapter after saving and show the list.
        if (alarmList.size() <= 0) {
            noResult.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
        } else {
            list.setAdapter(adapter);
        }
    }

    /**
     * Releases the binding made in afterViews, which binds again when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first, then ScheduleClient is unbound. AlarmsFragment_ clears the view fields
        // only after this returns.
        scheduleClient.doUnbindService();
    }

    /**
     * Shows the list, its header and separator in place of the no-result text, once an alarm exists.
     */
    private void showList() {
        noResult.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        seperator.setVisibility(View.VISIBLE);
    }

    protected void alarmAddClicked () {
        // Wired to the add button by AlarmsFragment_.
        showAlarmDialog();
    }

    private void showAlarmDialog(){
        // -1 opens the subject list with no item preselected.
        new MaterialDialog.Builder(getContext())
                .title(R.string.epriest_alarmsubject)
                .items(R.array.epriest_alarmitems)
                .itemsCallbackSingleChoice(
                        -1,
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Items 0, 2 and 4 open the time picker, and items 1 and 3 open
                                // the date-then-time pickers. Interval is 7 for item 1, 1 for item
                                // 2 and 0 for the rest. For example, item 1 opens the date picker
                                // and schedules with interval 7. Any other index uses type "Other"
                                // and the subject built from "Briravio".
                                switch (which){
                                    case 0:{
                                        alarmType = text.toString();
                                        // The subject is the epriest_alarmmessage format filled
                                        // with the chosen item's text.
                                        alarmSubject = getString(R.string.epriest_alarmmessage, text.toString());
                                        interval =0;
                                        openTimePickerDialog(true);
                                        break;
                                    }
                                    case 1:{
                                        alarmType = text.toString();
                                        alarmSubject = getString(R.string.epriest_alarmmessage, text.toString());
                                        interval =7;
                                        openDatePickerDialogForLiturgy();
                                        break;

                                    }
                                    case 2:{
                                        alarmType = text.toString();
                                        alarmSubject = getString(R.string.epriest_alarmmessage, text.toString());
                                        interval =1;
                                        openTimePickerDialog(true);
                                        break;

                                    }
                                    case 3:{
                                        alarmType = text.toString();
                                        alarmSubject = getString(R.string.epriest_alarmmessage, text.toString());
                                        interval =0;
                                        openDatePickerDialogForLiturgy();
                                        break;
                                    }
                                    case 4:{
                                        alarmType = text.toString();
                                        alarmSubject = getString(R.string.epriest_alarmmessage, text.toString());
                                        interval =0;
                                        openTimePickerDialog(true);
                                        break;

                                    }
                                    default:{
                                        alarmType = "Other";
                                        alarmSubject = getString(R.string.epriest_alarmmessage, "Briravio");
                                        interval =0;
                                        openTimePickerDialog(true);
                                        break;
                                    }
                                }


                                return true;
                            }
                        })
                .positiveText(R.string.epriest_alarmtime)
                .show();
    }

    private void openDatePickerDialog(){
        final Calendar now = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String date = String.valueOf(year) + String.valueOf(dayOfMonth);
                        String pickedDate = String.valueOf(year) + '-' + ((monthOfYear + 1) < 10 ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1)) + '-' + (dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth));
                        Log.d("string", pickedDate);
                        Calendar cal = Calendar.getInstance();
                        cal.set(view.getSelectedDay().getYear(),view.getSelectedDay().getMonth(),view.getSelectedDay().getDay());
                        cal.set(Calendar.HOUR_OF_DAY, 10);
                        cal.set(Calendar.MINUTE, 30);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        if (cal.compareTo(now) <= 0){
                            cal.add(Calendar.DATE, 1);
                        }
                        if (cal.getTime().getMinutes() < 10) {
                            starttime = String.valueOf(cal.getTime().getHours()) + ':' + '0' + String.valueOf(cal.getTime().getMinutes());
                        } else {
                            starttime = String.valueOf(cal.getTime().getHours()) + ':' + String.valueOf(cal.getTime().getMinutes());
                        }
                        Random rand = new Random();
                        int alarmId = rand.nextInt();
                        Alarm alarm = new Alarm(String.valueOf(alarmId), alarmType,cal );
                        alarm.save();
                        // The list is reloaded from storage and a new adapter is attached and shown,
                        // because afterViews leaves no adapter and hides the list when it started empty.
                        alarmList.clear();
                        alarmList.addAll(Alarm.listAll(Alarm.class));
                        adapter =new AlarmAdapter(getContext(), alarmList);
                        list.setAdapter(adapter);
                        showList();
                        scheduleClient.setAlarmForNotification(cal, alarmSubject, alarmId, interval);

                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getActivity().getFragmentManager(), null);

    }

    /**
     * Asks for a date, then for a time on that date, and schedules the alarm with the choices
     * stored by the subject dialog.
     */
    private void openDatePickerDialogForLiturgy(){
        final Calendar now = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String date = String.valueOf(year) + String.valueOf(dayOfMonth);
                        // monthOfYear is zero-based, so 1 is added; month and day are padded to
                        // two digits, so month index 2 and day 5 give "-03-05". The value is only
                        // logged.
                        String pickedDate = String.valueOf(year) + '-' + ((monthOfYear + 1) < 10 ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1)) + '-' + (dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth));
                        Log.d("string", pickedDate);
                        final Calendar cal = Calendar.getInstance();
                        // Only year, month and day are set here, and the time fields keep the
                        // current time until the time picker overwrites them.
                        cal.set(view.getSelectedDay().getYear(),view.getSelectedDay().getMonth(),view.getSelectedDay().getDay());

                        // The time picker opens at the time the date was chosen.
                        final Calendar timeNow = Calendar.getInstance();

                        // after the date is picked, ask for the time of the alarm
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                                cal.set(Calendar.HOUR_OF_DAY, hours);
                                cal.set(Calendar.MINUTE, minutes);
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.MILLISECOND, 0);
                                // now was captured when the date dialog opened. A picked moment
                                // not after it moves forward exactly one day, so today at a time
                                // already passed becomes tomorrow.
                                if (cal.compareTo(now) <= 0){
                                    cal.add(Calendar.DATE, 1);
                                }
                                if (cal.getTime().getMinutes() < 10) {
                                    starttime = String.valueOf(cal.getTime().getHours()) + ':' + '0' + String.valueOf(cal.getTime().getMinutes());
                                } else {
                                    starttime = String.valueOf(cal.getTime().getHours()) + ':' + String.valueOf(cal.getTime().getMinutes());
                                }
                                Random rand = new Random();
                                // The same random int, possibly negative, becomes the stored
                                // Alarm's id and the notification id. AlarmAdapter later reads it
                                // back as the cancel request code.
                                int alarmId = rand.nextInt();
                                Alarm alarm = new Alarm(String.valueOf(alarmId), alarmType,cal );
                                alarm.save();
                                alarmList.clear();
                                alarmList.addAll(Alarm.listAll(Alarm.class));
                                adapter =new AlarmAdapter(getContext(), alarmList);
                                list.setAdapter(adapter);
                                showList();
                                scheduleClient.setAlarmForNotification(cal, alarmSubject, alarmId, interval);
                            }
                        }, timeNow.get(Calendar.HOUR_OF_DAY), timeNow.get(Calendar.MINUTE),true);
                        timePickerDialog.setTitle("SET TIME");
                        // The date dialog is dismissed before the time dialog is shown.
                        view.dismiss();
                        timePickerDialog.show();

                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getActivity().getFragmentManager(), null);

    }

    /**
     * is24Hour is passed as the dialog's 24-hour flag; every caller here passes true.
     */
    private void openTimePickerDialog(boolean is24Hour){
        Calendar calendar = Calendar.getInstance();
        // Every time-only choice shares onTimeSetListener, which reads alarmType, alarmSubject and
        // interval as the subject dialog last set them.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), onTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour);
        timePickerDialog.setTitle("SET TIME");

        timePickerDialog.show();
    }

    /**
     * Schedules a time-only alarm for today, or for tomorrow once that time has passed.
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
            Calendar now = Calendar.getInstance();
            // Cloning now keeps today's date and only replaces the time of day.
            Calendar cal = (Calendar)now.clone();
            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, minutes);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // a time already passed today is scheduled for tomorrow
            if (cal.compareTo(now) <= 0){
                // Seconds are zeroed, so at 14:00:20 picking 14:00 gives a moment not after now
                // and the alarm goes to tomorrow at 14:00, as does picking 13:30.
                cal.add(Calendar.DATE, 1);
            }
            // Hours are not padded and minutes are, giving values such as 9:05 or 14:30.
            if (cal.getTime().getMinutes() < 10) {
                starttime = String.valueOf(cal.getTime().getHours()) + ':' + '0' + String.valueOf(cal.getTime().getMinutes());
            } else {
                starttime = String.valueOf(cal.getTime().getHours()) + ':' + String.valueOf(cal.getTime().getMinutes());
            }
            Random rand = new Random();
            int alarmId = rand.nextInt();
            Alarm alarm = new Alarm(String.valueOf(alarmId), alarmType,cal );
            alarm.save();
            alarmList.clear();
            alarmList.addAll(Alarm.listAll(Alarm.class));
            adapter =new AlarmAdapter(getContext(), alarmList);
            list.setAdapter(adapter);
            showList();
            // Scheduling happens after the save with the same alarmId, so the notification's
            // request code matches the id AlarmAdapter cancels with.
            scheduleClient.setAlarmForNotification(cal, alarmSubject, alarmId, interval);

        }
    };
}
