/*
 * A preference row with an action button inside its layout. A listener given to setClickListener
 * is stored, then attached to the button each time the row is bound, and tapping the row anywhere
 * is forwarded to that button. Order matters: actionButton exists only after onBindViewHolder has
 * run, so a row tap before the first bind returns false and is not consumed. A listener set after
 * binding reaches the button only at the next bind.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.calvoto.audiomediaconverter.R;

public class PurchasePreference extends Preference {
    public View actionButton;
    public View.OnClickListener clickListener;
    public final boolean buttonEnabled = true;

    public PurchasePreference(Context context) { super(context, null); }
    public PurchasePreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public PurchasePreference(@NonNull Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle, 0); }
    public PurchasePreference(@NonNull Context context, AttributeSet attrs, int defStyle, int defStyleRes) { super(context, attrs, defStyle, defStyleRes); }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // A row tap replays the button's click, so the row and the button run the same listener
        // once the row is bound.
        this.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                if (actionButton != null) {
                    actionButton.callOnClick();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The bound layout must contain a view with this id, because its result is used without a
        // null check. The reference is refreshed on every bind, since recycled rows can hand over
        // a different view.
        this.actionButton = holder.findViewById(R.id.btn_bulk_purchase);
        this.actionButton.setEnabled(this.buttonEnabled);
        if (this.clickListener != null) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }
}
