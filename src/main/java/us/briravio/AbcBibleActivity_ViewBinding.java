/*
 * Connects an AbcBibleActivity to its views. It looks up the three cards and the back control,
 * stores the cards in the activity's fields and sends every click to the activity's onViewClicked.
 * Each looked-up view is also kept here so unbind can detach its listener. unbind can run only
 * once, and afterwards the activity's card fields are null.
 */
package us.briravio;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AbcBibleActivity_ViewBinding implements Unbinder {
    private AbcBibleActivity target;

    private View view7f0a0058;

    private View view7f0a007d;

    private View view7f0a0084;

    private View view7f0a0072;

    public AbcBibleActivity_ViewBinding(AbcBibleActivity target) {
        // With no view given, the lookup root is the window's decor view, so setContentView must
        // have run first.
        this(target, target.getWindow().getDecorView());
    }

    public AbcBibleActivity_ViewBinding(final AbcBibleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is missing from the layout, and
        // castView then checks that the view is a CardView.
        view = Utils.findRequiredView(source, R.id.agpeya_prayers_container, "field 'agpeyaPrayersContainer' and method 'onViewClicked'");
        target.agpeyaPrayersContainer = Utils.castView(view, R.id.agpeya_prayers_container, "field 'agpeyaPrayersContainer'", CardView.class);
        view7f0a0058 = view;
        // DebouncingOnClickListener ignores a click that follows an accepted click too closely,
        // then forwards the tapped view to the shared handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bible_container, "field 'bibleContainer' and method 'onViewClicked'");
        target.bibleContainer = Utils.castView(view, R.id.bible_container, "field 'bibleContainer'", CardView.class);
        view7f0a007d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.book_container, "field 'bookContainer' and method 'onViewClicked'");
        target.bookContainer = Utils.castView(view, R.id.book_container, "field 'bookContainer'", CardView.class);
        view7f0a0084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back control gets a listener but no field, so unbind clears no activity field for
        // it.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f0a0072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AbcBibleActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agpeyaPrayersContainer = null;
        target.bibleContainer = null;
        target.bookContainer = null;

        view7f0a0058.setOnClickListener(null);
        view7f0a0058 = null;
        view7f0a007d.setOnClickListener(null);
        view7f0a007d = null;
        view7f0a0084.setOnClickListener(null);
        view7f0a0084 = null;
        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
    }
}
