/*
 * Hosts an inflated icon-and-title row and styles its icon. The constructor reads the icon, title
 * and row layout from XML attributes, inflates the layout into itself and binds its two views.
 * Every icon passes through applyTint before display, whether it comes from XML or from setIcon,
 * so icons set either way look the same. applyTint tints a layered icon per layer and a plain icon
 * as a whole.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;

public class AudioOption extends FrameLayout {
    public final ImageView iconView;
    public final TextView titleView;

    public AudioOption(Context context) {
        this(context, null);
    }

    public AudioOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioOption(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioOption);
        Drawable iconDrawable = a.getDrawable(R.styleable.AudioOption_iconDrawable);
        String titleText = a.getString(R.styleable.AudioOption_title);
        // Falls back to list_item_audio_option when no listItemLayout is given; any replacement
        // layout must contain icon_image and title_text, or the lookups below return null and
        // setText fails.
        int layout = a.getResourceId(R.styleable.AudioOption_listItemLayout, R.layout.list_item_audio_option);
        a.recycle();

        // Inflate the inner layout
        LayoutInflater.from(getContext()).inflate(layout, this);

        iconView = findViewById(R.id.icon_image);
        titleView = findViewById(R.id.title_text);
        titleView.setText(titleText);

        // Tinting happens before the drawable is shown; a null icon skips tinting and leaves the
        // image empty.
        applyTint(context, iconDrawable);

        iconView.setImageDrawable(iconDrawable);
    }

    public void setIcon(int resId) {
        Drawable d = AppCompatResources.getDrawable(getContext(), resId);
        applyTint(getContext(), d);
        iconView.setImageDrawable(d);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A LayerDrawable is tinted per layer: the layer with id circle becomes primary_orange and the
     * layer with id icon becomes the theme's colorOnPrimary. Missing layers are skipped. Any other
     * non-null drawable is tinted primary_orange as a whole, and null does nothing.
     */
    public static void applyTint(Context context, Drawable drawable) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            Drawable circleLayer = layerDrawable.findDrawableByLayerId(R.id.circle);
            Drawable iconLayer = layerDrawable.findDrawableByLayerId(R.id.icon);

            if (circleLayer != null) {
                // mutate gives this layer its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                circleLayer = circleLayer.mutate();
                layerDrawable.setDrawableByLayerId(R.id.circle, circleLayer);
                circleLayer.setTint(context.getColor(R.color.primary_orange));
            }
            if (iconLayer != null) {
                iconLayer = iconLayer.mutate();
                iconLayer.setTint(AppUtils.getThemeColor(context, R.attr.colorOnPrimary));
                layerDrawable.setDrawableByLayerId(R.id.icon, iconLayer);
            }
        } else if (drawable != null) {
            drawable.setTint(context.getColor(R.color.primary_orange));
        }
    }
}
