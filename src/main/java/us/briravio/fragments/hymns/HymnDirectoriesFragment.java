/*
 * Lists the hymns of one category and opens a hymn when tapped. newInstance puts the category id
 * in the arguments and returns HymnDirectoriesFragment_, which binds listView and then calls
 * afterViews. afterViews hides the host's youtube, facebook and download buttons by posting
 * ShowAlarmEvent, attaches an adapter to the directories list and requests that category's hymns.
 * The success callback refills that same list in place and notifies the adapter, so the rows and
 * onItemClick read one list. A tap posts ChangeFragment carrying a HymnContentFragment for the
 * tapped hymn.
 */
package us.briravio.fragments.hymns;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import us.briravio.models.HymnDirectory;

/**
 * The hymns of one category (GET /getHymns/{categoryId}). A tap opens the hymn's content screen.
 */
public class HymnDirectoriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set by the subclass from R.id.listView before afterViews runs, and cleared again in its
     * onDestroyView.
     */
    protected ListView listView;

    private MyBaseAdapter adapter;
    /**
     * Filled in place by the request callback rather than replaced, because the adapter keeps a
     * reference to this instance.
     */
    public List<HymnDirectory> directories = new ArrayList<>();
    private RestService api = MyApp.getApi();

    /**
     * Runs after the view is bound; it needs listView set and a "categoryId" argument, which
     * newInstance provides.
     */
    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.youtube));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.facebook));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.download));

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The adapter keeps this list instance; the callback refills it in place.
        adapter = new MyBaseAdapter(getContext(), directories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The request is asynchronous, so the list stays empty and shows no rows until success
        // runs.
        api.getHymnDirectories(getArguments().getString("categoryId"), new Callback<List<HymnDirectory>>() {
            @Override
            public void success(List<HymnDirectory> hymnDirectories, Response response) {
                // Clearing before adding makes a repeated response replace the rows rather than
                // append: two responses of 3 hymns give 3 rows, not 6.
                directories.clear();
                directories.addAll(hymnDirectories);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes directories directly, since the adapter's rows follow the list's
        // order one to one.
        EventBus.getDefault().post(new ChangeFragment(HymnContentFragment.newInstance(directories.get(position))));
    }

    /**
     * Reads the passed list live on each call, so changes made through directories show after
     * notifyDataSetChanged.
     */
    class MyBaseAdapter extends BaseAdapter {
        List<HymnDirectory> myList;
        LayoutInflater inflater;

        public MyBaseAdapter(Context context, List<HymnDirectory> list) {
            this.myList = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only a missing one is inflated; the title is set on
            // every call because a reused row still holds the previous hymn's title.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hymn_music_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(myList.get(position).title);
            return convertView;
        }
    }

    /**
     * Returns the generated subclass, which binds listView and calls afterViews().
     */
    public static HymnDirectoriesFragment newInstance(String categoryId) {
        HymnDirectoriesFragment fragment = new HymnDirectoriesFragment_();
        Bundle args = new Bundle();
        // The key must match the one afterViews reads back.
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }
}
