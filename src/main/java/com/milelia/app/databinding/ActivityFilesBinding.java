/*
 * Gives typed access to the files screen's toolbar, recycler list and empty-state text, held
 * beside the LinearLayout root they were found under. Both inflate overloads end in bind, which
 * resolves the three children and fails fast if any is absent, so a constructed instance never
 * holds a null view.
 */
package com.milelia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.milelia.app.R;

/** View binding for {@code activity_files.xml}. */
public final class ActivityFilesBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final MaterialToolbar toolbar;
    public final RecyclerView recycler;
    public final TextView emptyText;

    private ActivityFilesBinding(LinearLayout rootView, MaterialToolbar toolbar,
                                 RecyclerView recycler, TextView emptyText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recycler = recycler;
        this.emptyText = emptyText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFilesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, so parent only supplies layout
     * parameters; attaching happens through addView afterwards, which means attach true with a
     * null parent throws.
     */
    public static ActivityFilesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.activity_files, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return bind(v);
    }

    /**
     * Lookup runs emptyText, recycler, toolbar, and id always holds the last id tried, so the
     * exception names the first missing view. The root must itself be a LinearLayout or the cast
     * fails.
     */
    public static ActivityFilesBinding bind(View root) {
        int id = R.id.emptyText;
        TextView emptyText = ViewBindings.findChildViewById(root, id);
        if (emptyText != null) {
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(root, id);
            if (recycler != null) {
                id = R.id.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(root, id);
                if (toolbar != null) {
                    return new ActivityFilesBinding((LinearLayout) root, toolbar, recycler, emptyText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(id));
    }
}
