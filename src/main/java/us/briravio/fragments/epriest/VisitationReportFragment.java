/*
 * Shows a list of Record rows that name a visited or a called servant, or a no-result message when
 * there are none. afterViews runs after the subclass binds the four views. It saves a Record when
 * none matches getDate(), runs the query, and then either hides the list parts or attaches a
 * VisitationAdapter.
 */
package us.briravio.fragments.epriest;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.briravio.R;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;

public class VisitationReportFragment extends BaseFragment {

    protected ListView list;
    protected View seperator;
    protected LinearLayout header;
    protected TextView noResult;


    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE,R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE,R.id.message));
        user = User.listAll(User.class).get(0);



        List<Record> records = Record.find(Record.class, "date = ?",getDate());
        // The new Record is saved but not kept.
        if(records.size()<=0){
            new Record().save();
        }


        // In SQL, NULL <> '' is not true, so a row whose two names are both NULL or empty is left
        // out.
        List<Record> visitRecords = Record.findWithQuery(Record.class,
                "Select * from RECORD where visited_servant_name <> '' OR called_servant_name <> ''");

        String json = new Gson().toJson(visitRecords);
        Log.d("sonuc",json);

        // The no-result text replaces the list, header and separator; otherwise visibility stays
        // as the layout sets it.
        if(visitRecords.size()<=0){
            noResult.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
        }else{
            VisitationAdapter adapter = new VisitationAdapter(getContext(),visitRecords);
            list.setAdapter(adapter);

        }







    }

       private User user;
       private Record record;
       private String date;

    public static VisitationReportFragment newInstance() { return new VisitationReportFragment_(); }
}
