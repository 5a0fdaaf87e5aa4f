/*
 * Lists the sermons of one priest within one category, fetched from the REST service, and lets the
 * user open one in the player or toggle it as a favourite. newInstance stores the priest and
 * category as JSON in the arguments bundle. afterViews runs once the list view is bound: it
 * decodes them, hides three views through EventBus, attaches the adapter to the shared sermons
 * list and requests the data. The callback refills that same list object and notifies the adapter.
 * Favourite state lives in the local database and is matched by title.
 */
package us.briravio.fragments.sermons;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;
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
import us.briravio.models.sugar.Sermon;

public class SermonsFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    public SermonsFragment() {
        // Required empty public constructor
    }

    /**
     * Set by the subclass's onViewChanged just before afterViews runs, and cleared again when the
     * view is destroyed.
     */
    @ViewById(R.id.listView)
    protected ListView listView;
    private RestService api = MyApp.getApi();

    /**
     * The adapter and the player share this one list object, so its contents are replaced in place
     * and the list itself is never reassigned.
     */
    public List<Sermon> sermons = new ArrayList<>();
    private MyBaseAdapter adapter;
    private Priest priest;
    private PriestCategory category;

    /**
     * Requires the "priest" and "category" argument keys written by newInstance; both ids are read
     * from them for the request below.
     */
    @AfterViews
    protected void afterViews() {
        // The three posts set the alarm, message and share views to GONE; whoever subscribes to
        // ShowAlarmEvent applies the change.
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));
        priest = new Gson().fromJson(getArguments().getString("priest"), Priest.class);
        category = new Gson().fromJson(getArguments().getString("category"), PriestCategory.class);

        adapter = new MyBaseAdapter(getContext(), sermons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The request is keyed by category id, then priest id. Retrofit delivers the callback on
        // the main thread, so the adapter can be notified directly.
        api.getSermons(category.id, priest.id, new Callback<List<Sermon>>() {
            @Override
            public void success(List<Sermon> list, Response response) {
                // The guard keeps get(0) from running on an empty result, which is still applied
                // below and empties the list.
                if (!list.isEmpty()) {
                    Log.d("sermons", String.valueOf(list.get(0).title));
                }
                // Clear then addAll keeps the adapter's reference valid. Assigning a new list here
                // would leave the adapter showing the old one.
                sermons.clear();
                sermons.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only logs, so the list keeps its previous contents, which is empty on
                // the first load.
                Log.d("sermons", String.valueOf(error.getMessage()));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The player gets the whole list plus the tapped index, so it can move between sermons,
        // along with the category's content field.
        EventBus.getDefault().post(new ChangeFragment(MusicPlayerFragment.newInstance(sermons, position, category.content)));
    }

    /**
     * Builds SermonsFragment_ rather than this class, because only the subclass binds listView and
     * calls afterViews.
     */
    public static SermonsFragment newInstance(Priest priest, PriestCategory priestCategory) {
        SermonsFragment fragment = new SermonsFragment_();
        Bundle args = new Bundle();
        args.putString("priest", new Gson().toJson(priest));
        args.putString("category", new Gson().toJson(priestCategory));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One row per sermon, showing its title and a favourite star. Rows are read by position from
     * myList.
     */
    class MyBaseAdapter extends BaseAdapter {

        List<Sermon> myList = new ArrayList<>();
        LayoutInflater inflater;
        Context context;


        public MyBaseAdapter(Context context, List<Sermon> list) {
            // Keeps the caller's list reference, so the fragment's clear/addAll changes show up
            // here after notifyDataSetChanged.
            myList = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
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

        /**
         * Recycled rows reuse their holder through the view tag. The title, the star state and the
         * click listener are all rebound on every call, so a reused row never shows the previous
         * sermon's state.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            MyViewHolder mViewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.sermons_item, viewGroup, false);
                mViewHolder = new MyViewHolder();

                view.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) view.getTag();
            }
            mViewHolder.tvAd = detail(view, R.id.name_tv, myList.get(position).title);
            mViewHolder.image = (ImageView) view.findViewById(R.id.favorite);

            // A sermon counts as a favourite when a stored row has the same title. For example,
            // two sermons both titled "Faith" show the same star state.
            List<Sermon> sermons = Sermon.findWithQuery(Sermon.class, "Select * from Sermon where title = ?", myList.get(position).title);
            if (sermons.size() < 1) {
                mViewHolder.image.setImageResource(R.drawable.ic_star_not_selected);

            } else {
                mViewHolder.image.setImageResource(R.drawable.ic_star_selected);
            }
            final MyViewHolder finalMViewHolder = mViewHolder;
            // The listener captures the current position, and each bind replaces it, so a recycled
            // row's star always acts on the sermon now shown.
            mViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The query runs again at click time, since earlier taps may have changed the
                    // stored state. A miss saves this sermon; a hit deletes the first stored
                    // match.
                    List<Sermon> sermons = Sermon.findWithQuery(Sermon.class, "Select * from Sermon where title = ?", myList.get(position).title);
                    if (sermons.size() < 1) {
                        myList.get(position).save();
                        finalMViewHolder.image.setImageResource(R.drawable.ic_star_selected);
                    } else {
                        Sermon.delete(sermons.get(0));
                        finalMViewHolder.image.setImageResource(R.drawable.ic_star_not_selected);

                    }

                }
            });
            return view;
        }

        private TextView detail(View view, int id, String text) {
            TextView textView = (TextView) view.findViewById(id);
            textView.setText(text);
            return textView;
        }

        /**
         * Loads the given URL into the image view with Picasso; fit() scales the image to the
         * view's measured size.
         */
        private ImageView image(View view, int id, String text) {
            ImageView imageView = (ImageView) view.findViewById(id);
            Picasso.with(getContext()).load(text).fit().into(imageView);
            return imageView;
        }

        /**
         * Caches a row's star and title views and is kept as the row view's tag.
         */
        private class MyViewHolder {
            ImageView image;
            TextView tvAd;


        }
    }
}
