package us.briravio.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

/**
 * Binds the list, Cancel and Done views of BottomSheetLanguageDialog. A missing or mistyped id
 * throws at bind time.
 */
public class BottomSheetLanguageDialog_ViewBinding implements Unbinder {
    private BottomSheetLanguageDialog target;

    @UiThread
    public BottomSheetLanguageDialog_ViewBinding(BottomSheetLanguageDialog target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
        target.doneTv = Utils.findRequiredViewAsType(source, R.id.done_tv, "field 'doneTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomSheetLanguageDialog target = this.target;
        // A second unbind throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.cancelTv = null;
        target.doneTv = null;
    }
}
