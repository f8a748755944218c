/*
 * Wraps a dialog's root view, caches lookups by id in a SparseArray, and offers helpers that set
 * text and click listeners by id.
 */
package zhl.common.base.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds (and remembers) the views of a dialog's layout by id.
 */
public class DialogViewHolder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public DialogViewHolder(View root) {
        this.root = root;
    }

    public View getRootView() {
        return root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // A missing id caches null, which reads back as a miss, so it is looked up again on the
        // next call.
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) view;
    }

    public DialogViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public DialogViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
