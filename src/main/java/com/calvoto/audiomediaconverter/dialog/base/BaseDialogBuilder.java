/*
 * When an AlertDialog from this builder is shown, it checks its three standard buttons and adds
 * bottom padding to the content view if none is visible. create installs a private show listener
 * on the dialog, and that listener calls dispatchOnShow. dispatchOnShow applies the padding and
 * then forwards to any listener registered through the builder's setOnShowListener. Each dialog
 * therefore keeps its builder referenced and shares that builder's contentView and external
 * listener.
 */
package com.calvoto.audiomediaconverter.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.MyApp;

/*
 * AlertDialog builder that adds a little bottom padding to the content view
 * when the dialog shows without any buttons.
 */
public class BaseDialogBuilder extends AlertDialog.Builder {

    /**
     * Set by setContentView. If no layout was given, it is filled on first show from the dialog's
     * android.R.id.content view.
     */
    private View contentView;

    /**
     * Held here rather than on the dialog because create claims the dialog's single show listener
     * for itself.
     */
    private DialogInterface.OnShowListener externalOnShowListener;

    public BaseDialogBuilder(@NonNull Context context) {
        super(context);
    }

    public BaseDialogBuilder(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialogBuilder setContentView(@LayoutRes int layoutResId) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        return (BaseDialogBuilder) setView(contentView);
    }

    public BaseDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.externalOnShowListener = listener;
        return this;
    }

    @NonNull
    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        // A dialog keeps one show listener, so a later setOnShowListener call on the returned
        // dialog would replace this one and skip both the padding and the builder's listener.
        dialog.setOnShowListener(new ContentPaddingShowListener(this, dialog));
        return dialog;
    }

    private static final class ContentPaddingShowListener implements DialogInterface.OnShowListener {

        private final BaseDialogBuilder builder;
        private final AlertDialog dialog;

        ContentPaddingShowListener(BaseDialogBuilder builder, AlertDialog dialog) {
            this.builder = builder;
            this.dialog = dialog;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            BaseDialogBuilder.dispatchOnShow(builder, dialog, dialogInterface);
        }
    }

    public static void dispatchOnShow(BaseDialogBuilder builder, AlertDialog dialog, DialogInterface dialogInterface) {
        builder.applyBottomPaddingIfHasButtons(dialog);
        DialogInterface.OnShowListener externalOnShowListener = builder.externalOnShowListener;
        if (externalOnShowListener != null) {
            externalOnShowListener.onShow(dialogInterface);
        }
    }

    private void applyBottomPaddingIfHasButtons(AlertDialog dialog) {
        if (contentView == null) {
            contentView = dialog.findViewById(android.R.id.content);
        }

        // 检查是否有按钮被设置
        boolean hasButton = isButtonVisible(dialog, DialogInterface.BUTTON_POSITIVE)
                || isButtonVisible(dialog, DialogInterface.BUTTON_NEGATIVE)
                || isButtonVisible(dialog, DialogInterface.BUTTON_NEUTRAL);

        // Each show adds to the current bottom padding instead of setting it, so a dialog shown
        // again gets the extra space once more.
        if (!hasButton) {
            Resources res = MyApp.getAppResources();
            int bottomPaddingDp = 2;  // 自定义底部填充，单位 dp
            int bottomPaddingPx = dpToPx(bottomPaddingDp, res.getDisplayMetrics().density);

            contentView.setPadding(
                    contentView.getPaddingLeft(),
                    contentView.getPaddingTop(),
                    contentView.getPaddingRight(),
                    contentView.getPaddingBottom() + bottomPaddingPx
            );

            // 请求父视图重新布局（确保padding生效）
            ViewParent parent = contentView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).requestLayout();
            }
        }
    }

    /**
     * A button counts only when getButton returns a view and that view is VISIBLE. A null,
     * invisible or gone button counts as absent.
     */
    private static boolean isButtonVisible(AlertDialog dialog, int which) {
        View button = dialog.getButton(which);
        return button != null && button.getVisibility() == View.VISIBLE;
    }

    // dp 转 px
    private int dpToPx(int dp, float density) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 2 dp at density
        // 2.75 gives 5.5 + 0.5 = 6.0, so 6 px, while at density 1.5 it gives 3.5, truncated to 3
        // px.
        return (int) (dp * density + 0.5f);
    }
}
