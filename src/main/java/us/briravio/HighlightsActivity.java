/*
 * Shows the highlights list held in ObjectCache as a vertical RecyclerView, or an empty-state
 * label when there is nothing to show. onCreate binds the views, reads the list from the cache,
 * wires the back arrow, and then builds the list, so every step after binding works on bound
 * views.
 */
package us.briravio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import us.briravio.adapters.HighlightsAdapter;
import us.briravio.models.local.HighLightsModel;
import us.briravio.utils.ObjectCache;

public class HighlightsActivity extends AppCompatActivity {

    /**
     * This initial list is replaced in onCreate by the cached one, which may be null;
     * setupRecyclerView treats null like an empty list.
     */
    private ArrayList<HighLightsModel> arrayList = new ArrayList<>();
    private HighlightsAdapter adapter;
    private LinearLayoutManager layoutManager;


    @BindView(R.id.empty_tv)
    TextView emptyView;

    @BindView(R.id.back)
    ImageView backIv;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlights);
        // Must run before listeners() and setupRecyclerView(), because both read the bound view
        // fields.
        ButterKnife.bind(this);
        arrayList = ObjectCache.getInstance(this).getHighlights().highLightsList;
        listeners();
        setupRecyclerView();
    }

    private void listeners() {
        backIv.setOnClickListener(view -> onBackPressed());
    }

    /**
     * The intent carries no extras, because the screen takes its data from ObjectCache rather than
     * from the intent.
     */
    public static Intent createSimpleIntent(Context context) {
        return new Intent(context, HighlightsActivity.class);
    }

    /**
     * The progress bar is shown and then hidden again within the same call in both branches, so it
     * always ends hidden.
     */
    private void setupRecyclerView() {
        progressBar.setVisibility(View.VISIBLE);

        if (arrayList == null || arrayList.size() == 0) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The item callback is empty, so tapping a highlight does nothing on this screen.
            adapter = new HighlightsAdapter(this, arrayList, 1, item -> {

            });
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }
    }
}
