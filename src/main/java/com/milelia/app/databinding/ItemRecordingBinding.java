/*
 * Wraps one recordings-list row, exposing its two text views and overflow button beside the row's
 * LinearLayout root. A row comes either from inflate or from bind on an existing view; both end in
 * bind, which produces an instance only when all three children are present.
 */
package com.milelia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.milelia.app.R;

/** View binding for {@code item_recording.xml} (one recordings-list row). */
public final class ItemRecordingBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView name;
    public final TextView meta;
    public final MaterialButton overflow;

    private ItemRecordingBinding(LinearLayout rootView, TextView name,
                                 TextView meta, MaterialButton overflow) {
        this.rootView = rootView;
        this.name = name;
        this.meta = meta;
        this.overflow = overflow;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemRecordingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach false lets the row take layout parameters from it without being
     * added; when attach is true, parent must be non-null because addView is called on it.
     */
    public static ItemRecordingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.item_recording, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return bind(v);
    }

    /**
     * Children are resolved in the order meta, name, overflow, while the constructor takes name
     * before meta, so the two same-typed TextView arguments must keep their positions or they
     * would be swapped without any compile error.
     */
    public static ItemRecordingBinding bind(View root) {
        int id = R.id.meta;
        TextView meta = ViewBindings.findChildViewById(root, id);
        if (meta != null) {
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(root, id);
            if (name != null) {
                id = R.id.overflow;
                MaterialButton overflow = ViewBindings.findChildViewById(root, id);
                if (overflow != null) {
                    return new ItemRecordingBinding((LinearLayout) root, name, meta, overflow);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(id));
    }
}
