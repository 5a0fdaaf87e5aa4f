/*
 * Shows a menu of three cards and a back control, and opens a book list, the Bible screen or the
 * Agpeya prayers screen when one is tapped. ButterKnife fills the card fields and sends all four
 * clicks to one handler, which switches on the tapped view's id.
 */
package us.briravio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AbcBibleActivity extends AppCompatActivity {

    @BindView(R.id.book_container)
    CardView bookContainer;
    @BindView(R.id.bible_container)
    CardView bibleContainer;
    @BindView(R.id.agpeya_prayers_container)
    CardView agpeyaPrayersContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abc_bible);
        // Binding must come after setContentView, because the lookup searches the layout just
        // inflated for the card ids.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, R.id.book_container, R.id.bible_container, R.id.agpeya_prayers_container})
    public void onViewClicked(View view) {
        // Each card starts its screen on top of this one, and only back finishes it.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.book_container:
                startActivity(new Intent(this, BookListActivity.class));
                break;
            case R.id.bible_container:
                startActivity(new Intent(this, BibleActivity.class));
                break;
            case R.id.agpeya_prayers_container:
                startActivity(new Intent(this, AgpeyaPrayersActivity.class));
                break;
        }
    }
}
