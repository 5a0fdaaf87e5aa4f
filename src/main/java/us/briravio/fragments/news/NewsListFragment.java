package us.briravio.fragments.news;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.MyApp;
import us.briravio.RestService;
import us.briravio.adapters.CopticNewsAdapter;
import us.briravio.models.News;
import us.briravio.ui.EndlessRecyclerOnScrollListener;

/**
 * The news of one category, a page of PAGE_SIZE items at a time; the next page is fetched as the
 * list is scrolled towards its end. Tapping an item opens its article.
 */
public class NewsListFragment extends Fragment {

    /** The page size that getTinyNews fixes in its path. */
    public static final int PAGE_SIZE = 20;

    private static final String ARG_CATEGORY_ID = "categoryId";

    private RestService api = MyApp.getApi();
    private final List<News> news = new ArrayList<>();
    private CopticNewsAdapter adapter;

    public NewsListFragment() {
    }

    public static NewsListFragment newInstance(String categoryId) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /** The start offset of a page; pages are counted from 1, as EndlessRecyclerOnScrollListener counts them. */
    public static int startOf(int page) {
        return (page - 1) * PAGE_SIZE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // A new view starts again from the first page, as the scroll listener does.
        news.clear();
        adapter = new CopticNewsAdapter(getActivity(), news);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                loadPage(current_page);
            }
        });
        loadPage(1);
        return recyclerView;
    }

    private void loadPage(int page) {
        final CopticNewsAdapter pageAdapter = adapter;
        api.getTinyNews(getArguments().getString(ARG_CATEGORY_ID), startOf(page), new Callback<List<News>>() {
            @Override
            public void success(List<News> page, Response response) {
                // An answer for a list that has since been replaced is dropped.
                if (page == null || pageAdapter != adapter) {
                    return;
                }
                int from = news.size();
                news.addAll(page);
                adapter.notifyItemRangeInserted(from, page.size());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("NewsListFragment", "news page not loaded: " + error.getMessage());
            }
        });
    }
}
