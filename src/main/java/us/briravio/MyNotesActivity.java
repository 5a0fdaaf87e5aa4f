/*
 * Lists the user's saved notes in a vertical RecyclerView, or shows an empty-state text when there
 * are none. onCreate binds views with ButterKnife before doing anything else, because listeners
 * and setupRecyclerView both dereference the bound fields. The note list is read once from
 * ObjectCache at creation and is not reloaded while the activity lives.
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

public class MyNotesActivity extends AppCompatActivity {

    private LinearLayoutManager layoutManager;
    private HighlightsAdapter adapter;
    private ArrayList<HighLightsModel> arrayList = new ArrayList<>();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_tv)
    TextView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);
        ButterKnife.bind(this);
        // noteList may be null or empty; setupRecyclerView handles both cases.
        arrayList = ObjectCache.getInstance(this).getNotes().noteList;

        listeners();
        setupRecyclerView();
    }
    @BindView(R.id.back)
    ImageView backIv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private void listeners() {
        backIv.setOnClickListener(view -> onBackPressed());
    }
    /**
     * Builds a plain explicit intent, with no extras, for starting this screen.
     */
    public static Intent createSimpleIntent(Context context){
        return new Intent(context, MyNotesActivity.class);
    }

    private void setupRecyclerView() {
        progressBar.setVisibility(View.VISIBLE);
        // With no notes the adapter is never attached. The progress bar is hidden again and only
        // the empty text stays visible.
        if (arrayList==null || arrayList.size()==0){
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The item click callback is empty, so tapping a note does nothing.
            adapter = new HighlightsAdapter(this, arrayList,2, item -> {

            });
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }

    }

}
