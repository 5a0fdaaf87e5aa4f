/*
 * Screen for a confession note. It hides the alarm and share toolbar items, shows the message one,
 * loads the first stored User and the Record that matches getDate(), and restores the note saved
 * in preferences under "confessions" plus the user's code. Each text change writes the note back
 * to those preferences and to the Record. The two icons post ChangeFragment events that open the
 * prayers and reports screens.
 */
package us.briravio.fragments.epriest;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;

import us.briravio.R;
import us.briravio.events.ChangeFragment;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.Utils;

public class GoingToConfessionFragment extends BaseFragment {
    protected ImageView generate;
    protected ImageView prayers;
    private Record record;
    private User user;
    private String date;

    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.message));
        // At least one saved User is expected; with an empty table, get(0) throws.
        user = User.listAll(User.class).get(0);
        if (Record.find(Record.class, "date = ?", getDate()).size() <= 0) {
            Record record = new Record();
            record.save();
        }
        record = Record.find(Record.class, "date = ?", getDate()).get(0);
        // user and record are assigned first because setText fires the text watcher that the
        // subclass attached before calling afterViews, and that watcher calls onConfessionChanged,
        // which uses both.
        if (!Utils.getPrefValue(getContext(), "confessions" + user.code, "").equals("")) {
            confessionNote.setText(Utils.getPrefValue(getContext(), "confessions" + user.code, ""));
        }

    }


    protected void onConfessionChanged() {
        Utils.savePrefs(getContext(), "confessions" + user.code, confessionNote.getText().toString());
        record.confessionNote = confessionNote.getText().toString();
        record.save();
    }

    protected void onPrayersClicked() {
        EventBus.getDefault().post(new ChangeFragment(PrayersFragment.newInstance()));
    }


    protected void generateClicked() {
        EventBus.getDefault().post(new ChangeFragment(ReportsFragment.newInstance()));
    }

    protected EditText confessionNote;

    public static GoingToConfessionFragment newInstance() {
        // Returns the generated subclass, which inflates the layout and calls afterViews.
        return new GoingToConfessionFragment_();
    }

}
