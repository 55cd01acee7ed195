/*
 * A dialog fragment that lets the user edit an audio tag's text fields and pick a genre from a
 * spinner, then posts the result as an AudioTag through a Message supplied by the caller. show()
 * packs the initial tag, reply message and theme into arguments; onCreate reads them back, and
 * onCreateDialog inflates and binds the form, fills the genre spinner and prefills the fields. The
 * spinner's last entry opens a nested dialog that adds or renames a custom genre kept by
 * PrefUtils, and custom entries in the drop-down offer edit and delete through a popup menu; each
 * change rebuilds the spinner. currentGenreIndex remembers the last real selection so the spinner
 * can return to it when the nested dialog closes. OK builds the AudioTag from the fields and sends
 * it before dismissing.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;
import com.calvoto.audiomediaconverter.model.AudioTag;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class EditTagDialog extends BaseDialogFragment {

    /**
     * Fragment tag used by show() and dismissIfNecessary to find an existing instance, so a
     * previous one is removed before a new one is added.
     */
    private static final String TAG = "EditTagDialog";
    private static final String ARG_REPLY_MSG = "ARG_REPLY_MSG";
    private static final String ARG_AUDIO_TAG = "ARG_AUDIO_TAG";
    private static final String ARG_THEME = "ARG_THEME";

    /**
     * Caller's message whose target Handler receives the edited AudioTag in obj; null when show()
     * got no message, in which case OK only dismisses.
     */
    private Message replyMsg;
    private AudioTag initTag;
    /**
     * Stays 0 when there are no arguments; used both for setStyle and for the AlertDialog.Builder
     * theme.
     */
    private int theme;
    @BindView(R.id.edit_title) EditText editTitle;
    @BindView(R.id.edit_artist) EditText editArtist;
    @BindView(R.id.edit_album) EditText editAlbum;
    @BindView(R.id.edit_album_artist) EditText editAlbumArtist;
    @BindView(R.id.edit_track_no) EditText editTrackNo;
    @BindView(R.id.edit_album_no) EditText editAlbumNo;
    @BindView(R.id.edit_year) EditText editYear;
    @BindView(R.id.spin_genres) AppCompatSpinner spinGenres;
    /**
     * Field labels whose trailing colon is stripped by checkFieldsTxt.
     */
    @BindViews({
            R.id.tag_title,
            R.id.tag_artist,
            R.id.tag_album,
            R.id.tag_album_artist,
            R.id.tag_track_no,
            R.id.tag_disk_no,
            R.id.tag_year,
            R.id.tag_genre
    }) List<TextView> txtTitles;

    /**
     * Last spinner position picked other than the add-new-genre entry; starts at 0, the
     * empty-genre entry, and is restored when the custom genre dialog is dismissed.
     */
    private int currentGenreIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The typed getParcelable and getSerializable overloads exist only from API 33, so
            // older versions use the untyped ones and cast.
            if (AndroidVersions.isAndroid13OrHigher) {
                replyMsg = args.getParcelable(ARG_REPLY_MSG, Message.class);
                initTag = (AudioTag) args.getSerializable(ARG_AUDIO_TAG, AudioTag.class);
            } else {
                replyMsg = args.getParcelable(ARG_REPLY_MSG);
                initTag = (AudioTag) args.getSerializable(ARG_AUDIO_TAG);
            }
            theme = args.getInt(ARG_THEME);
        }
        // Runs even without arguments, then with theme 0.
        setStyle(STYLE_NO_TITLE, theme);
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog hosts it; binding must come before
        // checkFieldsTxt and any field access, since the @BindView fields are null until then.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_tag, null, false);
        ButterKnife.bind(this, view);
        checkFieldsTxt();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme)
                .setTitle(R.string.dialog_edit_tag_title)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the fields and sends the result before dismissing.
                        sendResultAndDismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
        // initial views
        initGenresSpinner();
        if (initTag != null) {
            editTitle.setText(initTag.title);
            editArtist.setText(initTag.artist);
            editAlbum.setText(initTag.album);
            editAlbumArtist.setText(initTag.albumArtist);
            editTrackNo.setText(initTag.trackNo);
            editAlbumNo.setText(initTag.albumNo);
            editYear.setText(initTag.year);
            // An empty genre maps to position 0; a genre not in the list gives -1, clamped to 0
            // below. For example "Foo" with no such entry selects the empty entry, while a genre
            // found at index 5 selects 5.
            int position = !TextUtils.isEmpty(initTag.genre) ? genresAdapter.genres.indexOf(initTag.genre) : 0;
            position = Math.max(position, 0);
            spinGenres.setSelection(position);
        }
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // Keeps the soft keyboard hidden when the dialog opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    /**
     * Removes one trailing colon from each label, so "Title:" becomes "Title"; labels without one
     * stay unchanged.
     */
    private void checkFieldsTxt() {
        for (TextView textView : txtTitles) {
            String original = textView.getText().toString();
            if (original.endsWith(":")) {
                textView.setText(original.substring(0, original.length() - 1));
            }
        }
    }

    /**
     * Replaced on each initGenresSpinner call; its genres copy serves the indexOf and subList
     * lookups elsewhere in the class.
     */
    GenresAdapter genresAdapter;

    /**
     * Builds the entries as empty genre, AudioTags.GENRES, custom genres, then add-new-genre. With
     * 3 built-in and 2 custom genres the count is 7: index 0 empty, 1 to 3 built-in, 4 and 5
     * custom, 6 add. Called again after an add, rename or delete, and callers restore the
     * selection afterwards.
     */
    final void initGenresSpinner() {
        // first entry stands for no genre, last entry adds a custom genre
        List<String> genres = new ArrayList<>(AudioTags.GENRES);
        genres.addAll(PrefUtils.getCustomGenres());
        genres.add(0, getString(R.string.edit_tag_dialog_empty_genre));
        genres.add(getString(R.string.add_new_genre));
        genresAdapter = new GenresAdapter(activity, genres);
        spinGenres.setAdapter(genresAdapter);
        spinGenres.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the add entry opens the create dialog without updating
                // currentGenreIndex, so that dialog's dismiss listener can move the spinner back
                // to the previous genre.
                if (position == parent.getCount() - 1) {
                    showCreateCustomGenreDialog(null);
                } else {
                    currentGenreIndex = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Draws drop-down rows with a menu button for custom genres; the genres copy is taken from the
     * list passed in at construction.
     */
    class GenresAdapter extends ArrayAdapter<String> {
        final List genres;

        public GenresAdapter(Context context, List<String> objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
            genres = new ArrayList(objects);
        }

        @NonNull
        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses convertView when given, otherwise inflates the row layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.lo_item_dialog_custom_genre, parent, false);
            }
            String name = getItem(position);
            // The name is stored as the view tag so the menu callbacks read the name of the row
            // this view currently shows, since recycled views are rebound to other positions.
            convertView.setTag(name);
            TextView txtName = convertView.findViewById(R.id.txt_custom_genre);
            txtName.setText(name);
            View espace = convertView;
            // only custom genres get the edit/delete menu button
            boolean onAssentSmallTime = position > 0 && position < getCount() - 1
                    && !AudioTags.GENRES.contains(name);
            FrameLayout btnNameEvent = convertView.findViewById(R.id.frame_btn_custom_genre);
            if (onAssentSmallTime) {
                btnNameEvent.setVisibility(View.VISIBLE);
                // Tapping the button opens the edit/delete popup anchored to it.
                btnNameEvent.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(getContext(), v);
                        popupMenu.inflate(R.menu.menu_custom_event);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Edit reopens the create dialog with the current name as oldName,
                                // which makes it a rename.
                                if (item.getItemId() == R.id.pop_menu_custom_edit) {
                                    showCreateCustomGenreDialog((String) espace.getTag());
                                    return true;
                                }
                                if (item.getItemId() == R.id.pop_menu_custom_delete) {
                                    // Rebuilds only when PrefUtils reports the removal; the
                                    // selection is restored by name and falls back to 0 when the
                                    // deleted genre was the one selected.
                                    if (PrefUtils.removeCustomGenreName((String) espace.getTag())) {
                                        String oldName = (String) spinGenres.getSelectedItem();
                                        initGenresSpinner();
                                        int pos = genresAdapter.genres.indexOf(oldName);
                                        pos = Math.max(pos, 0);
                                        spinGenres.setSelection(pos);
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                        // show() can throw BadTokenException once the window token is gone; it is
                        // ignored so the tap simply does nothing.
                        try {
                            popupMenu.show();
                        } catch (WindowManager.BadTokenException ignored) {
                        }
                    }
                });
            } else {
                // Hidden for non-custom rows; needed because a recycled view may have been a
                // custom row.
                btnNameEvent.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        /**
         * Returns "" instead of null, so setTag, setText and the String casts on getSelectedItem
         * always get a string.
         */
        @Override
        public String getItem(int position) {
            String item = super.getItem(position);
            return item == null ? "" : item;
        }
    }

    /**
     * A null or empty oldName means add mode, anything else means rename. dialogRef lets the
     * listeners, created before the dialog exists, reach it later.
     */
    final void showCreateCustomGenreDialog(final String oldName) {
        View contentCreateView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_create_custom_genre, null);
        final AtomicReference<AlertDialog> dialogRef = new AtomicReference<>();
        final FixedKeyboardEditText editGenre = contentCreateView.findViewById(R.id.edt_custom_genre);
        editGenre.setText(oldName);
        // OK is enabled only when the trimmed text is non-empty and differs from oldName; renaming
        // "Chill" to "Chill " trims to "Chill" and leaves OK disabled.
        editGenre.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                AlertDialog dialog = dialogRef.get();
                if (dialog != null) {
                    String newGenre = s.toString().trim();
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                            !TextUtils.isEmpty(newGenre) && !TextUtils.equals(oldName, newGenre)
                    );
                }
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.create_custom_genre_title)
                .setView(contentCreateView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        // However the dialog closes, the spinner goes back to currentGenreIndex, undoing the
        // selection of the add entry.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (spinGenres.getSelectedItemPosition() != currentGenreIndex) {
                    spinGenres.setSelection(currentGenreIndex);
                }
            }
        });
        // The buttons exist only once the dialog is shown, so their handlers are installed here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                AlertDialog alertDialog = dialogRef.get();
                if (alertDialog != null) {
                    View positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    View negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (negative != null) {
                        negative.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                AlertDialog realDialog = dialogRef.get();
                                if (realDialog != null) {
                                    realDialog.cancel();
                                }
                            }
                        });
                    }
                    if (positive != null) {
                        // Sets the initial enabled state because the watcher fires only on later
                        // edits; in add mode with empty text OK starts disabled.
                        String newGenre = editGenre.getText().toString().trim();
                        positive.setEnabled(!TextUtils.isEmpty(newGenre) &&
                                !TextUtils.equals(oldName, newGenre));
                        positive.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                // With no adapter or no entries there is nothing to check against,
                                // so the dialog is just cancelled.
                                if (genresAdapter == null || genresAdapter.isEmpty()) {
                                    AlertDialog realDialog = dialogRef.get();
                                    if (realDialog != null) realDialog.cancel();
                                    return;
                                }
                                String newGenre = editGenre.getText().toString().trim();
                                // Checks every entry except the last, the add label, so the
                                // empty-entry label and all existing genres count as taken; the
                                // comparison is case-sensitive.
                                if (genresAdapter.genres
                                        .subList(0, genresAdapter.getCount() - 1)
                                        .contains(newGenre)
                                ) {
                                    AppUtils.showToast(activity, R.string.text_is_exist, true);
                                    return;
                                }
                                // This literal is not stored as a custom genre; it selects
                                // position 0 and closes the dialog.
                                if ("<unknown>".equals(newGenre)) {
                                    currentGenreIndex = 0;
                                    spinGenres.setSelection(currentGenreIndex);
                                    AlertDialog realDialog = dialogRef.get();
                                    if (realDialog != null) realDialog.dismiss();
                                } else {
                                    boolean operationSuccess;
                                    // Adds or renames depending on oldName; if PrefUtils reports
                                    // failure nothing changes and the dialog stays open.
                                    if (TextUtils.isEmpty(oldName)) {
                                        operationSuccess = PrefUtils.addCustomGenreName(newGenre);
                                    } else {
                                        operationSuccess = PrefUtils.renameCustomGenreName(oldName, newGenre);
                                    }
                                    if (operationSuccess) {
                                        // The selection is captured before the rebuild because
                                        // initGenresSpinner replaces the adapter. Add mode then
                                        // selects the new genre; rename keeps the previously
                                        // active genre and follows the rename if that genre was
                                        // renamed, so renaming the selected "Chill" to "Lofi"
                                        // selects "Lofi".
                                        String oldActiveGenre = (String) spinGenres.getSelectedItem();
                                        initGenresSpinner();
                                        if (TextUtils.equals(oldActiveGenre, oldName)) {
                                            oldActiveGenre = newGenre;
                                        }
                                        int pos = genresAdapter.genres.indexOf(
                                                TextUtils.isEmpty(oldName) ? newGenre : oldActiveGenre);
                                        pos = Math.max(pos, 0);
                                        // Updated before dismissing so the dismiss listener keeps
                                        // the new selection rather than reverting it.
                                        currentGenreIndex = pos;
                                        spinGenres.setSelection(currentGenreIndex);
                                        AlertDialog realDialog = dialogRef.get();
                                        if (realDialog != null) realDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        // Set before show so the show listener and the text watcher can find the dialog.
        dialogRef.set(dialog);

        // show dialog
        if (activity.isFinishing() || activity.isDestroyed() || isDetached()) return;
        editGenre.requestFocusAndShowKeyboard();
        dialog.show();
    }

    /**
     * The result is sent only when there is a reply message with a target handler; OK dismisses in
     * every case.
     */
    private void sendResultAndDismiss() {
        if (replyMsg != null && replyMsg.getTarget() != null) {
            AudioTag targetTag = new AudioTag();
            targetTag.title = editTitle.getText().toString().trim();
            targetTag.artist = editArtist.getText().toString().trim();
            targetTag.album = editAlbum.getText().toString().trim();
            targetTag.albumArtist = editAlbumArtist.getText().toString().trim();
            targetTag.trackNo = editTrackNo.getText().toString().trim();
            targetTag.albumNo = editAlbumNo.getText().toString().trim();
            targetTag.year = editYear.getText().toString().trim();
            targetTag.genre = (String) spinGenres.getSelectedItem();
            // Position 0 is the empty-genre entry, so the genre is stored as an empty string.
            if (spinGenres.getSelectedItemPosition() == 0) {
                targetTag.genre = "";
            }
            replyMsg.obj = targetTag;
            // Sending a Message that is already in use throws IllegalStateException; the fallback
            // sends a fresh message from the same handler carrying a copy of its fields.
            try {
                replyMsg.sendToTarget();
            } catch (IllegalStateException ignored) {
                Handler target = replyMsg.getTarget();
                if (target != null) {
                    Message msg = target.obtainMessage();
                    msg.copyFrom(replyMsg);
                    msg.sendToTarget();
                }
            }
        }
        dismiss();
    }

    /**
     * Entry point: the arguments go in a Bundle so they survive fragment recreation, and
     * commitAllowingStateLoss lets the dialog be added even after the activity's state was saved.
     */
    public static void show(AppCompatActivity activity, int theme, AudioTag initTag, Message replyMsg) {
        EditTagDialog dialog = new EditTagDialog();
        Bundle args = new Bundle();
        if (initTag != null) {
            args.putSerializable(ARG_AUDIO_TAG, initTag);
        }
        if (replyMsg != null) {
            args.putParcelable(ARG_REPLY_MSG, replyMsg);
        }
        args.putInt(ARG_THEME, theme);
        dialog.setArguments(args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dismissIfNecessary(fragmentManager);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Dismisses and removes any fragment already registered under TAG before a new one is added.
     */
    private static void dismissIfNecessary(FragmentManager fragmentManager) {
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ((DialogFragment) prev).dismissAllowingStateLoss();
            fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
        }
    }
}
