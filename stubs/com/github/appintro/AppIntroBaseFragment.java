/*
 * Stand-in for AppIntro's slide base (com.github.appintro.AppIntroBaseFragment), which is not
 * served: a fragment that inflates the layout its subclass names and, when its arguments carry
 * them, puts the title, description, image and background colour into the layout's views with the
 * ids "title", "description" and "image".
 */
package com.github.appintro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class AppIntroBaseFragment extends Fragment {
    public static final String ARG_TITLE = "title";
    public static final String ARG_DESC = "desc";
    public static final String ARG_DRAWABLE = "drawable";
    public static final String ARG_BG_COLOR = "bg_color";

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Arguments for a slide; pass 0 for no image or no background colour.
     */
    public static Bundle createArguments(@Nullable final CharSequence title,
                                         @Nullable final CharSequence description,
                                         @DrawableRes final int imageDrawable,
                                         @ColorInt final int backgroundColor) {
        final Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_DESC, description);
        args.putInt(ARG_DRAWABLE, imageDrawable);
        args.putInt(ARG_BG_COLOR, backgroundColor);
        return args;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        final Bundle args = getArguments();
        if (args == null)
            return view;
        final View title = findViewByName(view, "title");
        if (title instanceof TextView && args.containsKey(ARG_TITLE))
            ((TextView) title).setText(args.getCharSequence(ARG_TITLE));
        final View description = findViewByName(view, "description");
        if (description instanceof TextView && args.containsKey(ARG_DESC))
            ((TextView) description).setText(args.getCharSequence(ARG_DESC));
        final View image = findViewByName(view, "image");
        if (image instanceof ImageView && args.getInt(ARG_DRAWABLE) != 0)
            ((ImageView) image).setImageResource(args.getInt(ARG_DRAWABLE));
        if (args.getInt(ARG_BG_COLOR) != 0)
            view.setBackgroundColor(args.getInt(ARG_BG_COLOR));
        return view;
    }

    @Nullable
    private View findViewByName(final View root, final String idName) {
        final int id = getResources().getIdentifier(idName, "id", requireContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }
}
