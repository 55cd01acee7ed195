/*
 * Single-choice list adapter whose rows show two lines of text. getView lets SingleChoiceAdapter
 * build or recycle the row, then overwrites the primary text view, found by the inherited
 * textViewId, and the item_name_sub view with the strings the subclass returns from getPrimaryText
 * and getSecondaryText.
 */
package com.calvoto.audiomediaconverter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.R;

public abstract class MultilineSingleChoiceAdapter<T> extends SingleChoiceAdapter<T> {

    public final int secondaryTextId = R.id.item_name_sub;

    public MultilineSingleChoiceAdapter(@NonNull Context context, @NonNull T[] items, int checkedCount) {
        // Rows are inflated from the item_media_type layout, which must contain both text views.
        super(context, R.layout.item_media_type, 2131363033, items, checkedCount);
    }

    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        T item = this.getItem(position);
        ((TextView) view.findViewById(this.textViewId)).setText(this.getPrimaryText(item));
        ((TextView) view.findViewById(this.secondaryTextId)).setText(this.getSecondaryText(item));
        return view;
    }

    @NonNull
    public abstract String getPrimaryText(@NonNull T item);

    @NonNull
    public abstract String getSecondaryText(@NonNull T item);
}
