/*
 * Shows each string as a checkable row, with the checked and enabled flags of row i read from
 * index i of two arrays the caller passes in. The adapter keeps those arrays by reference and
 * never copies them, so the caller and the row click handler share the same state. Both arrays
 * must be at least as long as the item array.
 */
package com.calvoto.audiomediaconverter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;

import unnamed.MultiSelectClickListener;

public class MyMultiSelectAdapter extends ArrayAdapter<String> {
    public final boolean[] checkedStates;
    public final boolean[] enabledStates;

    /**
     * The arrays are stored as given; any change to them shows on the next rebind.
     */
    public MyMultiSelectAdapter(@NonNull Activity context, String[] items, boolean[] checkedStates, boolean[] enableStates) {
        super(context, 0, items);
        this.checkedStates = checkedStates;
        this.enabledStates = enableStates;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Disabled rows report as not enabled, so the list treats them as not selectable.
        return enabledStates[position];
    }

    @NonNull
    @Override
    public final View getView(final int position, View itemView, @NonNull ViewGroup parent) {
        if(itemView == null)
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_checked, parent, false);

        final CheckableLinearLayout llyt = itemView.findViewById(R.id.llyt_format);
        TextView tv = itemView.findViewById(R.id.tv_item_multiple_choice);
        String item = getItem(position);
        tv.setText(item);

        llyt.setChecked(checkedStates[position]);
        llyt.setEnabled(enabledStates[position]);
        // A new listener is attached on every bind, because a recycled row may now stand for a
        // different position.
        llyt.setOnClickListener(new MultiSelectClickListener(this, position, llyt));

        return itemView;
    }
}
