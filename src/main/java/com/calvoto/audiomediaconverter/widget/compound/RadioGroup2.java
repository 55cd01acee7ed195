/*
 * Unchecks the previously checked CompoundViewGroup among its descendants whenever another is
 * checked, tracking the checked row by id. Rows are found by walking the tree after inflation and
 * whenever a child is added, and each gets childListener. Row clicks, check and registration all
 * uncheck the old row under protectFromCheckedChange and then go through setCheckedId, the only
 * place that notifies the listener.
 */
package com.calvoto.audiomediaconverter.widget.compound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Like RadioGroup, for CompoundViewGroup rows placed anywhere below it, also inside nested
 * layouts: checking one row unchecks the one checked before.
 */
public class RadioGroup2 extends LinearLayout {

    /**
     * Called when the checked row changes; checkedId is View.NO_ID when none is checked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup2 group, @IdRes int checkedId);
    }

    private int checkedId = View.NO_ID;
    /**
     * True while this group itself changes a row's state, so the callbacks those changes trigger
     * are skipped.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final com.calvoto.audiomediaconverter.widget.compound.OnCheckedChangeListener childListener = (view, checked) -> {
        // Unchecking the previous row below would call back here.
        if (protectFromCheckedChange) return;
        if (checked) {
            protectFromCheckedChange = true;
            // Example: row 1 is checked and row 2 is clicked; row 1 is unchecked with protection
            // on, so its callback returns early, then setCheckedId(2) notifies the listener once.
            if (checkedId != View.NO_ID && checkedId != view.getId()) {
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            setCheckedId(view.getId());
        } else if (checkedId == view.getId()) {
            setCheckedId(View.NO_ID);
        }
    };

    public RadioGroup2(Context context) {
        super(context);
        init();
    }

    public RadioGroup2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only direct children are reported here, so register walks the added child's
                // subtree to reach nested rows.
                register(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Rows inside nested layouts are only known once the whole hierarchy is inflated.
        register(this);
    }

    /**
     * Hooks every CompoundViewGroup in view's subtree; a checked one becomes the checked row.
     */
    private void register(View view) {
        if (view instanceof CompoundViewGroup) {
            final CompoundViewGroup row = (CompoundViewGroup) view;
            if (view.getId() == View.NO_ID) {
                // Rows are tracked by id, so one without an id gets a generated one.
                view.setId(View.generateViewId());
            }
            row.setOnCheckedChangeWidgetListener(childListener);
            if (row.isChecked()) {
                protectFromCheckedChange = true;
                if (checkedId != View.NO_ID && checkedId != view.getId()) {
                    setCheckedStateForView(checkedId, false);
                }
                protectFromCheckedChange = false;
                setCheckedId(view.getId());
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                register(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the row with this id; View.NO_ID clears the selection.
     */
    public void check(@IdRes int id) {
        // Re-checking the current row does nothing; check(View.NO_ID) with nothing checked passes
        // this test but notifies no one, since the id does not change.
        if (id != View.NO_ID && id == checkedId) return;
        protectFromCheckedChange = true;
        if (checkedId != View.NO_ID) {
            setCheckedStateForView(checkedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        protectFromCheckedChange = false;
        setCheckedId(id);
    }

    @IdRes
    public int getCheckedId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    private void setCheckedId(@IdRes int id) {
        final boolean changed = id != checkedId;
        checkedId = id;
        // The listener hears only real changes, with the new id or View.NO_ID.
        if (changed && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this group and its descendants; an id that is not found, or not a
        // row, is ignored.
        final View view = findViewById(viewId);
        if (view instanceof CompoundViewGroup) {
            ((CompoundViewGroup) view).setChecked(checked);
        }
    }
}
