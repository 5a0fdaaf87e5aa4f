/*
 * Shows and edits one day's devotional Record for the first stored User. afterViews picks the
 * record by the "defined_date" argument or by getDate(), and initViews copies its fields into
 * checkboxes and text fields. Checkbox changes go through setViews, which shows or hides each
 * section's detail fields. The liturgy and confession buttons write their flag straight to the
 * record and save it. saveData copies every widget back into the record and runs on both onPause
 * and onStop. The widget fields must be bound before afterViews runs, and afterViews sets user and
 * record before any other method uses them.
 */
package us.briravio.fragments.epriest;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnykov.fab.ObservableScrollView;

import org.greenrobot.eventbus.EventBus;

import us.briravio.R;
import us.briravio.events.ChangeFragment;
import us.briravio.events.SendEmailEvent;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

/**
 * Holds the bound widgets as protected fields so the subclass RecordsFragment_ can assign them;
 * the three private fields at the end carry the loaded state between handlers.
 */
public class RecordsFragment extends BaseFragment {

    protected TextView dateText;
    protected RelativeLayout container;
    protected CheckBox isBibleRead;
    protected EditText chapterCount;
    protected EditText visitedServantName;
    protected EditText calledServantName;
    protected EditText bibleSummary;
    protected EditText spiritualCount;
    protected EditText spiritualBook;
    protected CheckBox isAgpeyaRead;
    protected CheckBox isJesusPrayerRead;
    protected CheckBox isMatinsRead;
    protected CheckBox isThirdHourRead;
    protected CheckBox isSixthHourRead;
    protected CheckBox isNinethHourRead;
    protected CheckBox isVespersRead;
    protected CheckBox isComplineRead;
    protected CheckBox isMidnightRead;
    protected CheckBox isServedSunday;
    protected CheckBox isVisitedServant;
    protected CheckBox isCalledServant;
    protected EditText readingNote;
    protected CheckBox isSpiritualRead;
    protected ObservableScrollView scrollView;
    protected Button yes;
    protected Button no;
    protected Button yesLt;
    protected Button noLt;
    protected
    LinearLayout buttonLayout;

    protected TextView alreadyConfessed;
    protected TextView alreadyLiturgy;
    protected ImageView priest;

    /**
     * Shows and dismisses the confirmation dialogs in noClicked; it is assigned in
     * RecordsFragment_.init_, not in this class.
     */
    DialogUtil dialogUtil;

    /**
     * Date shown in the header; it comes from the "defined_date" argument or from the stored
     * record itself.
     */
    private String date;
    private User user;
    /**
     * The single Record this screen edits; every click handler and saveData change and save this
     * same instance.
     */
    private Record record;

    /**
     * Must run only after the widget fields are bound, since initViews dereferences every one of
     * them.
     */
    protected void afterViews() {
        // Asks the host, through EventBus, to show the alarm and share items and hide the message
        // item while this screen is up.
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.share));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));

        // Takes the first User row, so at least one user must already be stored or get(0) throws.
        user = User.listAll(User.class).get(0);

        // When no row matches getDate(), a new Record is saved first; the else branch below
        // fetches with get(0) and so needs a matching row.
        if (Record.find(Record.class, "date = ?", getDate()).size() <= 0) {
            new Record().save();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // An explicit date from newInstance(String) wins over today's; get(0) then requires a
            // stored record for that date.
            date = bundle.getString("defined_date", null);
            record = Record.find(Record.class, "date = ?", date).get(0);
        } else {
            record = Record.find(Record.class, "date = ?", getDate()).get(0);
            // The header uses the date stored on the record rather than the getDate() value
            // itself.
            date = record.getDate();
        }

        dateText.setText(date + " " + getString(R.string.epriest_daily_record));

        // initViews calls setChecked on checkboxes whose change listeners are already attached, so
        // any state change there also runs setViews mid-load.
        initViews();

        // Priests only view the record, so all inputs are disabled
        if (Utils.getPrefValue(getContext(), "userType", "user").equals("priest")) {
            // container is the root passed in; the recursive walk disables every nested descendant
            // under it, so the screen becomes read-only.
            disableEnableControls(false, this.container);
        }

        if (Utils.getPrefValue(getContext(), "language", "en").equals("ar")) {
            // Converts 50 dp to pixels for the current screen; for example, on a display with
            // density 2.0 this gives 100 px, truncated to int for the layout params.
            float width = 50f;
            float widthPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
            int priestWidth = (int) widthPixels;
            priest.getLayoutParams().width = priestWidth;

            // Changing the existing LayoutParams object alone does not start a new layout pass;
            // requestLayout makes the new width take effect.
            priest.requestLayout();

        }

    }

    /**
     * Depth-first walk: each child gets the flag, and any child that is itself a ViewGroup is
     * walked in turn, so the whole subtree changes while vg itself is left as it is.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }

    /**
     * Writes the liturgy flag and saves at once, without waiting for saveData; yesLt's selected
     * state and the alreadyLiturgy label mirror the flag, the same way initViews and setViews show
     * it.
     */
    protected void yesltClicked() {
        record.liturgy = true;
        // User is saved together with the record on every write path in this class.
        user.save();
        record.save();

        alreadyLiturgy.setVisibility(View.VISIBLE);
        yesLt.setSelected(true);
    }


    protected void noltClicked() {
        record.liturgy = false;
        user.save();
        record.save();

        alreadyLiturgy.setVisibility(View.GONE);
        yesLt.setSelected(false);
    }

    /**
     * Sets the confession flag, saves at once, and shows the already-confessed label with yes
     * selected.
     */
    protected void yesClicked() {
        record.confession = true;
        user.save();
        record.save();

        alreadyConfessed.setVisibility(View.VISIBLE);
        yes.setSelected(true);
    }

    /**
     * Stores confession=false and then asks a first confirm question. The listener named no opens
     * GoingToConfessionFragment, and the one named yes opens a second question whose yes posts
     * SendEmailEvent. Each listener dismisses the current dialog first.
     */
    protected void noClicked() {
        yes.setSelected(false);
        record.confession = false;
        user.save();
        record.save();

        alreadyConfessed.setVisibility(View.GONE);

        DialogInterface.OnClickListener yes = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogUtil.dismissCurrentDialog();

                DialogInterface.OnClickListener yes = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new SendEmailEvent());
                        dialogUtil.dismissCurrentDialog();
                    }
                };

                DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogUtil.dismissCurrentDialog();
                    }
                };

                dialogUtil.showConfirmDialog(getString(R.string.epriest_confession_detail_3), getString(R.string.epriest_yes),
                        getString(R.string.epriest_no), yes, no);
            }
        };

        DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogUtil.dismissCurrentDialog();
                EventBus.getDefault().post(new ChangeFragment(GoingToConfessionFragment.newInstance()));
            }
        };

        // The listener named no is passed as the fourth argument and yes as the fifth, the reverse
        // of the order used for the nested dialog above.
        dialogUtil.showConfirmDialog(getString(R.string.epriest_confession_detail_2), getString(R.string.epriest_yes),
                getString(R.string.epriest_no), no, yes);

    }

    /**
     * Loads the record into the widgets once per view creation; unlike setViews, it always
     * overwrites the texts of visible sections from the record.
     */
    public void initViews() {

        isBibleRead.setChecked(record.bibleRead);
        if (isBibleRead.isChecked()) {
            chapterCount.setVisibility(View.VISIBLE);
            bibleSummary.setVisibility(View.VISIBLE);

            // A stored count of 0 shows as an empty field rather than "0"; saveData turns the
            // empty field back into 0.
            if (record.bibleReadChapterCount > 0) {
                chapterCount.setText(String.valueOf(record.bibleReadChapterCount));
            } else {
                chapterCount.setText("");
            }
            bibleSummary.setText(record.bibleSummary);
        } else {
            chapterCount.setVisibility(View.GONE);
            bibleSummary.setVisibility(View.GONE);
        }


        // The hour checkboxes and the priest image are visible only while the Agpeya box is
        // checked, and the hours' checked states are loaded only in that case.
        isAgpeyaRead.setChecked(record.agpeyaRead);

        if (!isAgpeyaRead.isChecked()) {
            isJesusPrayerRead.setVisibility(View.GONE);
            isMatinsRead.setVisibility(View.GONE);
            isThirdHourRead.setVisibility(View.GONE);
            isSixthHourRead.setVisibility(View.GONE);
            isNinethHourRead.setVisibility(View.GONE);
            isVespersRead.setVisibility(View.GONE);
            isComplineRead.setVisibility(View.GONE);
            isMidnightRead.setVisibility(View.GONE);
            priest.setVisibility(View.GONE);
        } else {
            priest.setVisibility(View.VISIBLE);
            isJesusPrayerRead.setVisibility(View.VISIBLE);
            isMatinsRead.setVisibility(View.VISIBLE);
            isThirdHourRead.setVisibility(View.VISIBLE);
            isSixthHourRead.setVisibility(View.VISIBLE);
            isNinethHourRead.setVisibility(View.VISIBLE);
            isVespersRead.setVisibility(View.VISIBLE);
            isComplineRead.setVisibility(View.VISIBLE);
            isMidnightRead.setVisibility(View.VISIBLE);

            isJesusPrayerRead.setChecked(record.jesusPrayerRead);
            isMatinsRead.setChecked(record.matinsRead);
            isThirdHourRead.setChecked(record.thirdHourRead);
            isSixthHourRead.setChecked(record.sixthHourRead);
            isNinethHourRead.setChecked(record.ninthHourRead);
            isVespersRead.setChecked(record.vespersRead);
            isComplineRead.setChecked(record.complineRead);
            isMidnightRead.setChecked(record.midnightRead);
        }

        if (!record.liturgy) {
            alreadyLiturgy.setVisibility(View.GONE);
            yesLt.setSelected(false);
        } else {
            alreadyLiturgy.setVisibility(View.VISIBLE);
            yesLt.setSelected(true);
        }

        if (!record.confession) {
            alreadyConfessed.setVisibility(View.GONE);
            yes.setSelected(false);
        } else {
            alreadyConfessed.setVisibility(View.VISIBLE);
            yes.setSelected(true);
        }

        isServedSunday.setChecked(record.servedSunday);
        isCalledServant.setChecked(record.calledServant);
        isVisitedServant.setChecked(record.visitedServant);

        // Servant names are loaded only for checked boxes; a hidden name field keeps whatever text
        // it already held.
        if (!isCalledServant.isChecked()) {
            calledServantName.setVisibility(View.GONE);
        } else {
            calledServantName.setVisibility(View.VISIBLE);
            calledServantName.setText(record.calledServantName);
        }

        if (!isVisitedServant.isChecked()) {
            visitedServantName.setVisibility(View.GONE);
        } else {
            visitedServantName.setVisibility(View.VISIBLE);
            visitedServantName.setText(record.visitedServantName);
        }

        isSpiritualRead.setChecked(record.spiritualRead);

        if (isSpiritualRead.isChecked()) {
            readingNote.setVisibility(View.VISIBLE);
            spiritualCount.setVisibility(View.VISIBLE);
            spiritualBook.setVisibility(View.VISIBLE);

            readingNote.setText(record.readingNote);
            spiritualBook.setText(record.readingBook);

            // With spiritualReadCount 0, the count field keeps whatever text it had.
            if (record.spiritualReadCount > 0) {
                spiritualCount.setText(String.valueOf(record.spiritualReadCount));
            }

        } else {
            readingNote.setVisibility(View.GONE);
            spiritualCount.setVisibility(View.GONE);
            spiritualBook.setVisibility(View.GONE);
        }
    }

    /**
     * Re-syncs visibility after a checkbox change. A section that opens (its fields were hidden)
     * has its counts and texts reloaded from the last saved record; an open section keeps what
     * was typed. An unchecked section is cleared, and saveData then stores it as empty.
     */
    public void setViews() {

        // opening is true only when the fields were hidden before this call. For example, with a
        // saved count of 4, the user unchecks (the fields are cleared and hidden) and then
        // rechecks: opening is true and the field shows 4 again, not an empty field.
        if (isBibleRead.isChecked()) {
            boolean opening = chapterCount.getVisibility() != View.VISIBLE;
            chapterCount.setVisibility(View.VISIBLE);
            bibleSummary.setVisibility(View.VISIBLE);

            if (opening) {
                if (record.bibleReadChapterCount > 0) {
                    chapterCount.setText(String.valueOf(record.bibleReadChapterCount));
                } else {
                    chapterCount.setText("");
                }

                // Falls back to "" only when the stored summary is null and the field is empty at
                // the same time.
                bibleSummary.setText((record.bibleSummary == null && bibleSummary.getText().length() <= 0) ? "" : record.bibleSummary);
            }
        } else {
            // Clearing here means a later saveData stores 0 and an empty summary for an unchecked
            // section.
            chapterCount.setVisibility(View.GONE);
            bibleSummary.setVisibility(View.GONE);
            chapterCount.setText("");
            bibleSummary.setText("");
        }


        if (!isAgpeyaRead.isChecked()) {
            isJesusPrayerRead.setVisibility(View.GONE);
            isMatinsRead.setVisibility(View.GONE);
            isThirdHourRead.setVisibility(View.GONE);
            isSixthHourRead.setVisibility(View.GONE);
            isNinethHourRead.setVisibility(View.GONE);
            isVespersRead.setVisibility(View.GONE);
            isComplineRead.setVisibility(View.GONE);
            isMidnightRead.setVisibility(View.GONE);
            priest.setVisibility(View.GONE);
        } else {
            isJesusPrayerRead.setVisibility(View.VISIBLE);
            isMatinsRead.setVisibility(View.VISIBLE);
            isThirdHourRead.setVisibility(View.VISIBLE);
            isSixthHourRead.setVisibility(View.VISIBLE);
            isNinethHourRead.setVisibility(View.VISIBLE);
            isVespersRead.setVisibility(View.VISIBLE);
            isComplineRead.setVisibility(View.VISIBLE);
            isMidnightRead.setVisibility(View.VISIBLE);
            priest.setVisibility(View.VISIBLE);
        }


        // Servant names are neither loaded nor cleared here, so text typed before unchecking stays
        // in the hidden field and saveData still stores it.
        if (!isCalledServant.isChecked()) {
            calledServantName.setVisibility(View.GONE);
        } else {
            calledServantName.setVisibility(View.VISIBLE);

        }

        if (!isVisitedServant.isChecked()) {
            visitedServantName.setVisibility(View.GONE);
        } else {
            visitedServantName.setVisibility(View.VISIBLE);
        }

        // Liturgy and confession are re-read from the record, which the button handlers keep
        // current.
        if (!record.liturgy) {
            alreadyLiturgy.setVisibility(View.GONE);
            yesLt.setSelected(false);
        } else {
            yesLt.setSelected(true);
            alreadyLiturgy.setVisibility(View.VISIBLE);
        }


        if (!record.confession) {
            alreadyConfessed.setVisibility(View.GONE);
            yes.setSelected(false);
        } else {
            yes.setSelected(true);
            alreadyConfessed.setVisibility(View.VISIBLE);
        }

        if (isSpiritualRead.isChecked()) {
            boolean opening = readingNote.getVisibility() != View.VISIBLE;
            readingNote.setVisibility(View.VISIBLE);
            if (opening) {
                readingNote.setText((record.readingNote == null && readingNote.getText().length() <= 0) ? "" : record.readingNote);
            }

            spiritualBook.setVisibility(View.VISIBLE);
            spiritualCount.setVisibility(View.VISIBLE);
            if (opening) {
                spiritualBook.setText(record.readingBook == null && spiritualBook.getText().length() <= 0 ? "" : record.readingBook);

                if (record.spiritualReadCount > 0) {
                    spiritualCount.setText(String.valueOf(record.spiritualReadCount));
                } else {
                    spiritualCount.setText("");
                }
            }
        } else {
            readingNote.setVisibility(View.GONE);
            spiritualBook.setVisibility(View.GONE);
            spiritualCount.setVisibility(View.GONE);

            readingNote.setText("");
            spiritualBook.setText("");
            // Sets "0" rather than "", which saveData parses to the same stored value of 0.
            spiritualCount.setText("0");
        }
    }

    /**
     * Copies every widget into the record whatever the section's visibility, then saves user and
     * record. Hidden hour checkboxes keep their checked state, so their stored values survive
     * unchecking Agpeya.
     */
    public void saveData() {
        record.agpeyaRead = isAgpeyaRead.isChecked();
        record.bibleRead = isBibleRead.isChecked();

        try {
            // Integer.valueOf throws NumberFormatException on "", on non-digits or on values
            // beyond int range (for example "3000000000"), and each of these is stored as 0.
            record.bibleReadChapterCount = Integer.valueOf(chapterCount.getText().toString());
        } catch (NumberFormatException nfe) {
            record.bibleReadChapterCount = 0;
        }
        record.bibleSummary = bibleSummary.getText().toString();
        record.calledServant = isCalledServant.isChecked();
        record.complineRead = isComplineRead.isChecked();
        record.jesusPrayerRead = isJesusPrayerRead.isChecked();
        record.matinsRead = isMatinsRead.isChecked();
        record.midnightRead = isMidnightRead.isChecked();
        record.ninthHourRead = isNinethHourRead.isChecked();
        record.readingNote = readingNote.getText().toString();
        record.servedSunday = isServedSunday.isChecked();
        record.sixthHourRead = isSixthHourRead.isChecked();
        record.spiritualRead = isSpiritualRead.isChecked();
        record.thirdHourRead = isThirdHourRead.isChecked();
        record.vespersRead = isVespersRead.isChecked();
        record.visitedServant = isVisitedServant.isChecked();
        record.calledServantName = calledServantName.getText().toString();
        record.visitedServantName = visitedServantName.getText().toString();
        record.readingBook = spiritualBook.getText().toString();

        try {
            // The same parsing rule as the chapter count: "" or the "0" written by setViews both
            // end up as 0.
            record.spiritualReadCount = Integer.valueOf(spiritualCount.getText().toString());
        } catch (NumberFormatException nfe) {
            record.spiritualReadCount = 0;
        }

        user.save();
        record.save();
    }

    /**
     * Each checkbox listener in RecordsFragment_ lands in one of these five methods, and all five
     * just re-run setViews.
     */
    public void bibleChanged() {
        setViews();
    }

    public void agpeyaChanged() {
        setViews();
    }

    public void spiritualChanged() {
        setViews();
    }

    public void servantChanged() {
        setViews();
    }

    public void servantVisited() {
        setViews();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Saves on pause; onStop saves again, so leaving the screen writes the record twice.
        saveData();
    }

    @Override
    public void onStop() {
        super.onStop();

        saveData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returns the RecordsFragment_ subclass, which binds the views and calls afterViews; without
     * arguments the record is looked up by getDate().
     */
    public static RecordsFragment newInstance() {
        return new RecordsFragment_();
    }

    public static RecordsFragment newInstance(String date) {
        RecordsFragment fragment = new RecordsFragment_();

        Bundle bundle = new Bundle();
        // Key read back by afterViews to choose which day's record to load.
        bundle.putString("defined_date", date);
        fragment.setArguments(bundle);

        return fragment;
    }

}
