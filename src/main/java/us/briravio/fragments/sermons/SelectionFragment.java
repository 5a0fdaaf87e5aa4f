/*
 * Lists either priests or one priest's categories in a single ListView, chosen by whether a
 * "priest" argument is present. afterViews shows three host views, attaches the adapter and makes
 * one request whose answer replaces the matching list and refreshes the adapter. The adapter and
 * the click handler both branch on the priest field, so they always read the same list. A priest
 * row opens a new instance of this screen for that priest, and a category row opens
 * SermonsFragment.
 */
package us.briravio.fragments.sermons;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.RestService;
import us.briravio.events.ChangeFragment;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.fragments.epriest.BaseFragment;
import us.briravio.models.Priest;
import us.briravio.models.PriestCategory;

/**
 * Root screen of the sermons encyclopedia. Without arguments it lists the priests; with a "priest"
 * argument (JSON) it lists that priest's categories. A category opens SermonsFragment.
 */
public class SelectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The priest type asked of getPriests.
     */
    public static final String PRIEST_TYPE = "1";

    /**
     * Assigned by the subclass before afterViews runs.
     */
    protected ListView listView;

    private RestService api = MyApp.getApi();
    private MyBaseAdapter adapter;
    /**
     * Set only from the arguments; null means the priests list is shown.
     */
    private Priest priest;
    public List<Priest> priests = new ArrayList<>();
    public List<PriestCategory> categories = new ArrayList<>();

    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.share));

        adapter = new MyBaseAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The argument holds the Priest as JSON, written by newInstance(Priest).
        if (getArguments() != null && getArguments().getString("priest") != null) {
            priest = new Gson().fromJson(getArguments().getString("priest"), Priest.class);
            api.getPriestCategories(priest.id, new Callback<List<PriestCategory>>() {
                @Override
                public void success(List<PriestCategory> list, Response response) {
                    // Clearing before adding keeps a repeated afterViews after a view rebuild from
                    // appending the same categories twice.
                    categories.clear();
                    categories.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        } else {
            // Failures in either request leave the list as it was, which is empty on a first load.
            api.getPriests(PRIEST_TYPE, new Callback<List<Priest>>() {
                @Override
                public void success(List<Priest> list, Response response) {
                    priests.clear();
                    priests.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list that getCount sized, since both test priest.
        if (priest == null) {
            EventBus.getDefault().post(new ChangeFragment(newInstance(priests.get(position))));
        } else {
            EventBus.getDefault().post(new ChangeFragment(SermonsFragment.newInstance(priest, categories.get(position))));
        }
    }

    class MyBaseAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyBaseAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Only one list is filled per instance, matching the request made in afterViews.
            return priest == null ? priests.size() : categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read the lists directly, so getItem and getItemId return placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.priests_category_item, parent, false);
            }
            String title = priest == null ? priests.get(position).name : categories.get(position).title;
            // For a category the picture URL is taken from its content field.
            String image = priest == null ? priests.get(position).image : categories.get(position).content;
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(title);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            // No load is started for an empty or null URL.
            if (!TextUtils.isEmpty(image)) {
                Picasso.with(getContext()).load(image).fit().into(imageView);
            }
            return convertView;
        }
    }

    /**
     * The priests list.
     */
    public static SelectionFragment newInstance() {
        // Created as the subclass so listView is bound before afterViews; with no arguments,
        // priests are shown.
        return new SelectionFragment_();
    }

    /**
     * The categories of one priest.
     */
    public static SelectionFragment newInstance(Priest priest) {
        SelectionFragment fragment = new SelectionFragment_();
        Bundle args = new Bundle();
        // Read back into a Priest with Gson in afterViews.
        args.putString("priest", new Gson().toJson(priest));
        fragment.setArguments(args);
        return fragment;
    }
}
