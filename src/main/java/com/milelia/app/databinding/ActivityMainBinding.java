/*
 * Connects the inflated main-screen layout to typed references for its 21 child views plus the
 * FrameLayout root. Callers either inflate the layout, which then delegates to bind, or pass an
 * already inflated view to bind directly. bind looks up each view by resource id in a fixed order
 * and builds the binding only once all are found; the first absent one aborts with a
 * NullPointerException naming that id. All fields are final and set once in the private
 * constructor, so an instance reflects one view tree for its whole life.
 */
package com.milelia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.milelia.app.R;

/** View binding for {@code activity_main.xml}. */
public final class ActivityMainBinding implements ViewBinding {

    /**
     * Returned through getRoot; bind casts the view it receives to FrameLayout, so the
     * activity_main root must be that type.
     */
    private final FrameLayout rootView;

    /**
     * Each public field is assigned once from a successful lookup in bind, so none is null on a
     * constructed binding.
     */
    public final PreviewView previewView;
    public final LinearLayout topBar;
    public final TextView statusText;
    public final TextView timerText;
    /**
     * statusDot is typed as a plain View, so only View-level calls are available on it without a
     * cast.
     */
    public final View statusDot;
    /**
     * Field declaration order has no effect; the constructor and bind both use the alphabetical
     * order of the ids, and those two are what must stay in step.
     */
    public final MaterialButton btnMinimize;
    public final MaterialButton btnDim;
    public final MaterialButton btnFiles;
    public final LinearLayout bottomControls;
    public final MaterialButton btnBack;
    public final MaterialButton btnRecord;
    public final MaterialButton btnPause;
    public final MaterialButton btnStop;
    public final MaterialButton btnFront;
    public final Spinner qualitySpinner;

    // Minimized compact status bar
    public final LinearLayout minimizedOverlay;
    /**
     * Like statusDot, minDot is a plain View. bind searches the whole tree below root for each id,
     * so it does not check whether these min views actually sit inside minimizedOverlay.
     */
    public final View minDot;
    public final TextView minTimer;
    public final TextView minStatus;
    public final MaterialButton minRestore;
    public final MaterialButton minStop;

    /**
     * Parameters follow the alphabetical order of the view ids, not the field order. Ten are
     * MaterialButton, four TextView, three LinearLayout and two View, so swapping two same-typed
     * arguments still compiles but wires, for example, btnPause to the view found under the
     * btnRecord id; the call in bind must match this list exactly.
     */
    private ActivityMainBinding(FrameLayout rootView, LinearLayout bottomControls,
                                MaterialButton btnBack, MaterialButton btnDim,
                                MaterialButton btnFiles, MaterialButton btnFront,
                                MaterialButton btnMinimize, MaterialButton btnPause,
                                MaterialButton btnRecord, MaterialButton btnStop,
                                View minDot, MaterialButton minRestore,
                                TextView minStatus, MaterialButton minStop,
                                TextView minTimer, LinearLayout minimizedOverlay,
                                PreviewView previewView, Spinner qualitySpinner,
                                View statusDot, TextView statusText,
                                TextView timerText, LinearLayout topBar) {
        // No validation happens here; bind has already made sure every argument is non-null.
        this.rootView = rootView;
        this.bottomControls = bottomControls;
        this.btnBack = btnBack;
        this.btnDim = btnDim;
        this.btnFiles = btnFiles;
        this.btnFront = btnFront;
        this.btnMinimize = btnMinimize;
        this.btnPause = btnPause;
        this.btnRecord = btnRecord;
        this.btnStop = btnStop;
        this.minDot = minDot;
        this.minRestore = minRestore;
        this.minStatus = minStatus;
        this.minStop = minStop;
        this.minTimer = minTimer;
        this.minimizedOverlay = minimizedOverlay;
        this.previewView = previewView;
        this.qualitySpinner = qualitySpinner;
        this.statusDot = statusDot;
        this.statusText = statusText;
        this.timerText = timerText;
        this.topBar = topBar;
    }

    /**
     * The return type narrows ViewBinding's View to FrameLayout, so callers can use FrameLayout
     * methods on the root without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root gets no layout parameters from a container and nothing is attached;
     * the caller must place getRoot() in the window itself.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false in the inflate call, so attaching is done only by the explicit
     * addView; parent still supplies layout parameters, and attach true with a null parent throws
     * from addView.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.activity_main, parent, false);
        if (attach) {
            parent.addView(v);
        }
        // Runs after any addView, so a missing child is reported only once the view has already
        // been added to parent.
        return bind(v);
    }

    /**
     * Resolves the 21 children in alphabetical order of their id names and returns a binding only
     * when every lookup succeeds; the nested ifs exit at the first null and fall through to the
     * throw at the end.
     */
    public static ActivityMainBinding bind(View root) {
        // id is reassigned before each lookup so that, on failure, it still holds the id that came
        // back null. For example, if both btnDim and topBar are absent, the walk stops at btnDim,
        // the third lookup, and the message names btnDim.
        int id = R.id.bottomControls;
        // findChildViewById searches the descendants of root, not root itself, and returns null
        // when nothing matches.
        LinearLayout bottomControls = ViewBindings.findChildViewById(root, id);
        if (bottomControls != null) {
            id = R.id.btnBack;
            MaterialButton btnBack = ViewBindings.findChildViewById(root, id);
            if (btnBack != null) {
                id = R.id.btnDim;
                MaterialButton btnDim = ViewBindings.findChildViewById(root, id);
                if (btnDim != null) {
                    id = R.id.btnFiles;
                    MaterialButton btnFiles = ViewBindings.findChildViewById(root, id);
                    if (btnFiles != null) {
                        id = R.id.btnFront;
                        MaterialButton btnFront = ViewBindings.findChildViewById(root, id);
                        if (btnFront != null) {
                            id = R.id.btnMinimize;
                            MaterialButton btnMinimize = ViewBindings.findChildViewById(root, id);
                            if (btnMinimize != null) {
                                id = R.id.btnPause;
                                MaterialButton btnPause = ViewBindings.findChildViewById(root, id);
                                if (btnPause != null) {
                                    id = R.id.btnRecord;
                                    MaterialButton btnRecord = ViewBindings.findChildViewById(root, id);
                                    if (btnRecord != null) {
                                        id = R.id.btnStop;
                                        MaterialButton btnStop = ViewBindings.findChildViewById(root, id);
                                        if (btnStop != null) {
                                            id = R.id.minDot;
                                            View minDot = ViewBindings.findChildViewById(root, id);
                                            if (minDot != null) {
                                                id = R.id.minRestore;
                                                MaterialButton minRestore = ViewBindings.findChildViewById(root, id);
                                                if (minRestore != null) {
                                                    id = R.id.minStatus;
                                                    TextView minStatus = ViewBindings.findChildViewById(root, id);
                                                    if (minStatus != null) {
                                                        id = R.id.minStop;
                                                        MaterialButton minStop = ViewBindings.findChildViewById(root, id);
                                                        if (minStop != null) {
                                                            id = R.id.minTimer;
                                                            TextView minTimer = ViewBindings.findChildViewById(root, id);
                                                            if (minTimer != null) {
                                                                id = R.id.minimizedOverlay;
                                                                // minimizedOverlay is required like every other
                                                                // child, so removing it from the layout makes bind
                                                                // fail for the whole screen.
                                                                LinearLayout minimizedOverlay = ViewBindings.findChildViewById(root, id);
                                                                if (minimizedOverlay != null) {
                                                                    id = R.id.previewView;
                                                                    // If the layout declares a view of another class
                                                                    // under this id, the assignment fails with a
                                                                    // ClassCastException rather than the
                                                                    // NullPointerException below.
                                                                    PreviewView previewView = ViewBindings.findChildViewById(root, id);
                                                                    if (previewView != null) {
                                                                        id = R.id.qualitySpinner;
                                                                        Spinner qualitySpinner = ViewBindings.findChildViewById(root, id);
                                                                        if (qualitySpinner != null) {
                                                                            id = R.id.statusDot;
                                                                            View statusDot = ViewBindings.findChildViewById(root, id);
                                                                            if (statusDot != null) {
                                                                                id = R.id.statusText;
                                                                                TextView statusText = ViewBindings.findChildViewById(root, id);
                                                                                if (statusText != null) {
                                                                                    id = R.id.timerText;
                                                                                    TextView timerText = ViewBindings.findChildViewById(root, id);
                                                                                    if (timerText != null) {
                                                                                        id = R.id.topBar;
                                                                                        LinearLayout topBar = ViewBindings.findChildViewById(root, id);
                                                                                        if (topBar != null) {
                                                                                            // The argument list mirrors the constructor's
                                                                                            // alphabetical parameter order, and the cast to
                                                                                            // FrameLayout throws if the inflated root is another
                                                                                            // layout type.
                                                                                            return new ActivityMainBinding((FrameLayout) root, bottomControls,
                                                                                                    btnBack, btnDim, btnFiles, btnFront, btnMinimize,
                                                                                                    btnPause, btnRecord, btnStop, minDot, minRestore,
                                                                                                    minStatus, minStop, minTimer, minimizedOverlay,
                                                                                                    previewView, qualitySpinner, statusDot, statusText,
                                                                                                    timerText, topBar);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null; getResourceName turns id into its full name
        // for the message, in the form package:id/btnDim.
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(id));
    }
}
