/*
 * Shows a bottom sheet with a four-column grid of actions for one audio file and reports the
 * tapped action to the caller. `show` builds the sheet, stores the caller's `Message` and the
 * path, and replaces any sheet already added under the same tag. `onCreateView` binds `mContainer`
 * and then fills it row by row. Which cells appear depends on the audio path and on which
 * share-target packages are installed. A tap writes the cell's numeric id into `Message.what`,
 * sends it, and closes the sheet.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.MediaUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.PackageChecker;
import com.calvoto.audiomediaconverter.widget.AudioOption;

import java.util.ArrayList;
import java.util.List;

public class AudioOptionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    @BindView(R.id.container)
    LinearLayout mContainer;

    private String audioPath;
    private Message resultMessage;

    /**
     * The message and path are set through setters before the fragment is added, so `onCreateView`
     * can read them when it builds the grid.
     */
    public static void show(androidx.appcompat.app.AppCompatActivity activity, Message resultMessage, String audioPath) {
        AudioOptionsSheet sheet = new AudioOptionsSheet();
        sheet.setResultMessage(resultMessage);
        sheet.setAudioPath(audioPath);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A sheet already registered under the same tag is removed first, so repeated calls leave
        // one sheet on screen.
        dismissExisting(fragmentManager, "AudioOptionsSheet");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(sheet, "AudioOptionsSheet");
        // `commitAllowingStateLoss` lets the sheet be added even after the activity has saved its
        // state, where a plain `commit` would throw.
        transaction.commitAllowingStateLoss();
    }

    private void setResultMessage(Message resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Precondition: any fragment found under `tag` must be a `DialogFragment`, or the cast throws
     * `ClassCastException`. A missing tag does nothing.
     */
    private static void dismissExisting(FragmentManager fragmentManager, String tag) {
        Fragment dialogFragmentOld = fragmentManager.findFragmentByTag(tag);
        if (dialogFragmentOld != null) {
            ((androidx.fragment.app.DialogFragment) dialogFragmentOld).dismiss();
            FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
            // After dismissing, the fragment is also removed in its own transaction, so
            // `findFragmentByTag` should not find it on the next call.
            removeTransaction.remove(dialogFragmentOld).commitAllowingStateLoss();
        }
    }

    /**
     * The `id` becomes the cell view's id and, on a tap, `Message.what`. It is the only thing the
     * receiver gets to tell actions apart.
     */
    private static class MenuItem {
        int id;
        int titleRes;
        int iconRes;

        static MenuItem create(int id, int titleRes, int iconRes) {
            MenuItem instance = new MenuItem();
            instance.titleRes = titleRes;
            instance.iconRes = iconRes;
            instance.id = id;
            return instance;
        }
    }

    private void buildOptionGrid() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        int screenWidth = getScreenWidth(getContext());
        int paddings = mContainer.getPaddingRight() + mContainer.getPaddingLeft();
        screenWidth -= paddings;
        // Cell width is the usable width split four ways. For example, 1080 px minus 32 px of
        // padding on each side gives 1016 / 4 = 254 px per cell.
        int eachWidth = screenWidth / 4;

        List<MenuItem> allItems = new ArrayList<>();
        allItems.add(MenuItem.create(1, R.string.play, R.drawable.ic_play_black_48));
        allItems.add(MenuItem.create(2, R.string.share, R.drawable.ic_share_black_48));
        allItems.add(MenuItem.create(3, R.string.cut, R.drawable.ic_cut_black_48));
        allItems.add(MenuItem.create(4, R.string.convert, R.drawable.ic_convert_black_48));

        // Ids 5–7 (ringtone, notification and alarm defaults) are offered only for paths that
        // `MediaUtils.isSupportedAudioFile` accepts.
        if (MediaUtils.isSupportedAudioFile(audioPath)) {
            allItems.add(MenuItem.create(5, R.string.default_ringtone, R.drawable.ic_ringtone_black_48));
            allItems.add(MenuItem.create(6, R.string.default_notification, R.drawable.ic_notification_black_48));
            allItems.add(MenuItem.create(7, R.string.default_alarm, R.drawable.ic_alarm_black_48));
        }

        // Share targets are added only when their app package is installed, so the item count
        // changes from device to device.
        List<MenuItem> shareAppItems = new ArrayList<>();
        // email
        boolean hasEmailApp = false;
        if (PackageChecker.isPackageInstalled(context, "com.google.android.gm")) {
            shareAppItems.add(MenuItem.create(8, R.string.email, R.drawable.ic_email_black_48));
            hasEmailApp = true;
        }
        // Ids 8 and 9 exclude each other. The second email package is checked only when the first
        // is absent, so at most one email cell appears.
        if (!hasEmailApp && PackageChecker.isPackageInstalled(context, "com.android.email")) {
            shareAppItems.add(MenuItem.create(9, R.string.email, R.drawable.ic_email_black_48));
        }
        // google drive
        if (PackageChecker.isPackageInstalled(context, "com.google.android.apps.docs")) {
            shareAppItems.add(MenuItem.create(10, R.string.upload_drive, R.drawable.ic_drive_black_48));
        }
        // dropbox
        if (PackageChecker.isPackageInstalled(context, "com.dropbox.android")) {
            shareAppItems.add(MenuItem.create(11, R.string.upload_dropbox, R.drawable.ic_dropbox_black_48));
        }
        // sound cloud
        if (PackageChecker.isPackageInstalled(context, "com.soundcloud.android")) {
            shareAppItems.add(MenuItem.create(12, R.string.upload_soundcloud, R.drawable.ic_soundcloud_black_48));
        }
        // whatsapp
        if (PackageChecker.isPackageInstalled(context, "com.whatsapp")) {
            shareAppItems.add(MenuItem.create(13, R.string.share_whatsapp, R.drawable.ic_whatsapp_black_48));
        }

        if (!shareAppItems.isEmpty()) {
            allItems.addAll(shareAppItems);
        }

        // Rename, delete and info always end the list, after any share targets.
        allItems.add(MenuItem.create(14, R.string.rename, R.drawable.ic_rename_black_48));
        allItems.add(MenuItem.create(15, R.string.delete, R.drawable.ic_delete_black_48));
        allItems.add(MenuItem.create(16, R.string.more_info, R.drawable.ic_info_black_48));


        // Rounds up to whole rows. For example, 4 + 3 + 2 + 3 = 12 items gives 3 rows, and 4 + 0 +
        // 0 + 3 = 7 items gives 7 / 4 = 1 plus a partial row, so 2 rows.
        int rows = allItems.size() / 4;
        if (allItems.size() % 4 != 0) {
            rows ++;
        }

        for (int row = 0; row < rows; ++row) {
            LinearLayout toAdd = new LinearLayout(context);
            toAdd.setGravity(Gravity.CENTER);
            // One params object (fixed `eachWidth`, wrap-content height) is shared by every cell
            // in the row.
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(eachWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            int start = row * 4;

            // `i` walks the flat item list from `row * 4`, while `c` counts exactly four columns
            // per row.
            for (int i = start, c = 0; c < 4; ++i, ++c) {
                if (i < allItems.size()) {
                    MenuItem item = allItems.get(i);
                    AudioOption itemView = (AudioOption) LayoutInflater.from(context).inflate(R.layout.audio_option_cell, toAdd, false);
                    itemView.setIcon(item.iconRes);
                    itemView.setTitle(getString(item.titleRes));
                    itemView.setId(item.id);
                    itemView.setOnClickListener(new ItemClickListener());
                    toAdd.addView(itemView, lp);
                } else {
                    // An empty `FrameLayout` fills each missing slot in the last row, so earlier
                    // cells keep their column positions. With 7 items, the second row holds 3
                    // cells and 1 blank.
                    FrameLayout empty = new FrameLayout(context);
                    toAdd.addView(empty, lp);
                }
            }

            ViewGroup.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            mContainer.addView(toAdd, rowLp);
        }
    }

    private void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    private class ItemClickListener extends DebouncingOnClickListener {

        @Override
        public void doClick(View view) {
            // A null message only closes the sheet. Otherwise the tapped view's id (1–16) is sent
            // as `what` to the message's target.
            if (resultMessage != null) {
                resultMessage.what = view.getId();
                resultMessage.sendToTarget();
            }
            dismiss();
        }
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // `getRealSize` reports the full display size, including areas taken by system bars.
        display.getRealSize(size);
        return size.x;
    }

    @Override
    public void dismiss() {
        // Routes every dismissal, including the one after a tap, through
        // `dismissAllowingStateLoss`, so closing after the state is saved does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.audio_options_sheet, container, false);
        // Binding must come before `buildOptionGrid`, which adds rows to `mContainer`.
        ButterKnife.bind(this, view);
        buildOptionGrid();
        return view;
    }
}
