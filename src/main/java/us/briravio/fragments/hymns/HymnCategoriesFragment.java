/*
 * Shows a list of hymn categories fetched from the REST API: with a "categoryId" argument it loads
 * that category's subcategories, otherwise the top-level categories. afterViews hides three
 * toolbar items through EventBus, locks portrait, binds the shared categories list to the inner
 * adapter and starts the request, whose success callback refills that list and refreshes the
 * adapter. Tapping a row posts a ChangeFragment event carrying either a nested instance of this
 * screen or a directories screen. The factories build the underscore subclass, which supplies the
 * view, assigns listView and calls afterViews.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import us.briravio.models.HymnCategory;

public class HymnCategoriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected ListView listView;

    private MyBaseAdapter adapter;
    /**
     * The adapter keeps this same list object, so the callbacks change it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    public List<HymnCategory> categories = new ArrayList<>();
    private RestService api = MyApp.getApi();

    /**
     * Needs listView already assigned, which onViewChanged in the subclass does just before
     * calling this.
     */
    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.youtube));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.facebook));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.download));

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        adapter = new MyBaseAdapter(getContext(), categories);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // newInstance(String) sets arguments and the no-argument newInstance leaves them null, so
        // null means the top-level categories are loaded.
        if (getArguments() != null) {
            api.getHymnSubCategories(getArguments().getString("categoryId"), new Callback<List<HymnCategory>>() {
                @Override
                public void success(List<HymnCategory> categories, Response response) {
                    // Clearing before adding keeps rows from piling up when afterViews runs again
                    // on a recreated view and the same list is refilled.
                    HymnCategoriesFragment.this.categories.clear();
                    HymnCategoriesFragment.this.categories.addAll(categories);
                    adapter.notifyDataSetChanged();
                }

                // On failure the list keeps its current contents, which on a first load is empty.
                @Override
                public void failure(RetrofitError error) {
                }
            });
        } else {
            api.getHymnMainCategories(new Callback<List<HymnCategory>>() {
                @Override
                public void success(List<HymnCategory> categories, Response response) {
                    HymnCategoriesFragment.this.categories.clear();
                    HymnCategoriesFragment.this.categories.addAll(categories);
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
        // Position indexes categories directly because the adapter shows that same list in order;
        // for example, tapping row 2 with haveSubCategory true opens another category screen for
        // categories.get(2).id, so nesting can go to any depth.
        if (categories.get(position).haveSubCategory) {
            EventBus.getDefault().post(new ChangeFragment(newInstance(categories.get(position).id)));
        } else {
            EventBus.getDefault().post(new ChangeFragment(HymnDirectoriesFragment.newInstance(categories.get(position).id)));
        }
    }

    /**
     * Reads the fragment's list by reference, so getCount always reports its current size after
     * notifyDataSetChanged.
     */
    class MyBaseAdapter extends BaseAdapter {
        List<HymnCategory> myList = new ArrayList<>();
        Context context;
        LayoutInflater inflater;

        public MyBaseAdapter(Context context, List<HymnCategory> list) {
            this.myList = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handler reads categories itself and does not go through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A row is inflated and tagged with a new holder only when convertView is null; recycled
         * rows reuse their tag, and title and image are rebound on every call since the row may
         * have shown another category.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.priests_category_item, parent, false);
                mViewHolder = new MyViewHolder();
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }
            mViewHolder.tvAd = detail(convertView, R.id.name_tv, myList.get(position).title);
            mViewHolder.image = image(convertView, R.id.image, myList.get(position).content);
            return convertView;
        }

        private TextView detail(View convertView, int fieldId, String info) {
            TextView textView = (TextView) convertView.findViewById(fieldId);
            textView.setText(info);
            return textView;
        }

        private ImageView image(View convertView, int fieldId, String url) {
            ImageView imageView = (ImageView) convertView.findViewById(fieldId);
            // The content field is loaded as an image URL and fit() scales it to the ImageView's
            // measured size.
            Picasso.with(HymnCategoriesFragment.this.getContext())
                    .load(url)
                    .fit().into(imageView);
            return imageView;
        }

        private class MyViewHolder {
            TextView tvAd;
            ImageView image;
        }
    }


    public static HymnCategoriesFragment newInstance() {
        return new HymnCategoriesFragment_();
    }

    /**
     * Stores the id under "categoryId", the key afterViews reads; both factories create the
     * subclass because only it inflates the view and triggers afterViews.
     */
    public static HymnCategoriesFragment newInstance(String categoryId) {
        HymnCategoriesFragment fragment = new HymnCategoriesFragment_();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }
}
