/*
 * Adapts a list of Record rows to visitation_row views, each showing whether it was a visit or a
 * call, the servant name and the date. Recycled rows are reused through a holder kept in the view
 * tag.
 */
package us.briravio.fragments.epriest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import us.briravio.R;
import us.briravio.models.sugar.Record;

public class VisitationAdapter extends BaseAdapter {

    List<Record> myList = new ArrayList<Record>();
    LayoutInflater inflater;
    Context context;


    public VisitationAdapter(Context context, List<Record> list) {
        // Keeps the caller's list reference, so getCount and getView follow that list.
        myList = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }


    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        MyViewHolder mViewHolder;
        // A new row is inflated and tagged only when no recycled view is offered; a recycled view
        // brings its holder back through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.visitation_row, parent, false);
            mViewHolder = new MyViewHolder();
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        // visitedServant picks both the label and the name: true gives Visited with
        // visitedServantName, and false gives Called with calledServantName.
        String visitType = myList.get(pos).visitedServant ? "Visited" : "Called";
        mViewHolder.type = detail(view, R.id.type, visitType);
        String name = myList.get(pos).visitedServant ? myList.get(pos).visitedServantName :myList.get(pos).calledServantName;
        mViewHolder.name = detail(view, R.id.name, name);
        mViewHolder.date = detail(view, R.id.date, myList.get(pos).getDate());

        return view;

    }


    private class MyViewHolder {

        TextView date,type,name;
    }

    /**
     * Looks the view up and sets its text on every bind, recycled or not, then returns it so the
     * holder field is refreshed.
     */
    private TextView detail(View view, int resId, String text){
        TextView textView = (TextView) view.findViewById(resId);
        textView.setText(text);
        return textView;
    }





}
