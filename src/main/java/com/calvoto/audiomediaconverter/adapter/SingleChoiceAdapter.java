/*
 * Shows an array as single-choice rows, with each item's string passed through the bitrate
 * formatter. Because ArrayAdapter uses the position as the item id, checkedItemId is really the
 * checked position, and -1 means no row is checked. A tap on a checkable row stores its id, tells
 * the listener, and redraws the whole list so only the new row shows as checked.
 */
package com.calvoto.audiomediaconverter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.calvoto.audiomediaconverter.helper.AppUtils;

public class SingleChoiceAdapter<T> extends ArrayAdapter<T> {
    public final int textViewId;
    public long checkedItemId = -1;

    public interface OnCheckedChangedListener {
        void onCheckedChanged(int checkedPosition);
    }

    public OnCheckedChangedListener listener;

    public SingleChoiceAdapter(Context context, int resource, int textViewResourceId, T[] objects, int checkedPosition) {
        super(context, resource, textViewResourceId, objects);
        textViewId = textViewResourceId;
        // Passing -1 gives an id of -1, which matches no row, so the list starts with nothing
        // checked.
        checkedItemId = getItemId(checkedPosition);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        if (v instanceof Checkable) {
            ((Checkable) v).setChecked(checkedItemId == getItemId(position));
        }

        T item = super.getItem(position);
        if(item != null) {
            TextView tv = v.findViewById(textViewId);
            // Rows whose item is null keep the text that ArrayAdapter already set.
            tv.setText(AppUtils.formatBitrate(item.toString()));
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof Checkable) {
                    // Rows whose view is not Checkable ignore taps.
                    checkedItemId = getItemId(position);
                    if (listener != null)
                        listener.onCheckedChanged(position);
                    // Redrawing every row is what clears the check mark from the row that was
                    // checked before.
                    notifyDataSetChanged();
                }
            }
        });

        return v;
    }
}
