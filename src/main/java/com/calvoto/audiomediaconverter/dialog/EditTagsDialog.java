/*
 * Shows a dialog for editing one audio file's tags, or a shared subset of tags in batch mode, and
 * posts the edited AudioTags back through an optional Message. show() copies the caller's tags
 * into the fragment arguments, removes any earlier instance and adds a new one. onCreate then
 * reads those arguments, and onCreateDialog builds the view, hides rows that are not batch rows,
 * wires the track-number switch and fills every field. The genre spinner lists "none", the
 * built-in genres, the custom genres from preferences and a final "create new" entry. A second
 * dialog creates or renames custom genres, rebuilds the spinner and uses currentGenreIndex to
 * restore the selection.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import androidx.annotation.StyleRes;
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
import com.calvoto.audiomediaconverter.helper.MinMaxNumberHelper;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;
import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class EditTagsDialog extends BaseDialogFragment {
    private static final String ARG_REPLY_MSG = "ARG_REPLY_MSG";
    private static final String ARG_AUDIO_TAG = "ARG_AUDIO_TAG";
    private static final String ARG_THEME = "ARG_THEME";
    private static final String ARG_IS_BATCH_MODE = "ARG_IS_BATCH_MODE";
    /**
     * Fragment tag used both when adding the dialog and when dismissIfNecessary looks up an
     * earlier instance to remove.
     */
    private static final String TAG = "EditTagDialog";

    // Tag rows that stay visible in batch mode
    private final List<Integer> batchTags = Arrays.asList(
            R.id.tag_content_album,
            R.id.tag_content_album_artist,
            R.id.tag_content_disk_no,
            R.id.tag_content_artist,
            R.id.tag_content_genre,
            R.id.tag_content_year,
            R.id.tag_content_track_no
    );

    /**
     * Whole tag rows; onCreateDialog matches each view's id against batchTags, so the order here
     * does not matter.
     */
    @BindViews({
            R.id.tag_content_title,
            R.id.tag_content_artist,
            R.id.tag_content_album,
            R.id.tag_content_album_artist,
            R.id.tag_content_track_no,
            R.id.tag_content_year,
            R.id.tag_content_genre,
            R.id.tag_content_composer,
            R.id.tag_content_comment,
            R.id.tag_content_disk_no
    }) List<View> tagsContent;
    /**
     * Row labels; checkFieldsTxt strips a trailing colon from each one after binding.
     */
    @BindViews({
            R.id.tag_title,
            R.id.tag_artist,
            R.id.tag_album,
            R.id.tag_album_artist,
            R.id.tag_track_no,
            R.id.tag_year,
            R.id.tag_genre,
            R.id.tag_composer,
            R.id.tag_comment,
            R.id.tag_disk_no
    }) List<TextView> txtTitles;
    @BindView(R.id.edit_title) EditText editTitle;
    @BindView(R.id.edit_artist) EditText editArtist;
    @BindView(R.id.edit_album) EditText editAlbum;
    @BindView(R.id.edit_album_artist) EditText editAlbumArtist;
    @BindView(R.id.edit_composer) EditText editComposer;
    @BindView(R.id.edit_comment) EditText editComment;
    @BindView(R.id.edit_disk_no) EditText editDiscNo;
    @BindView(R.id.edit_album_no) EditText editAlbumNo;
    @BindView(R.id.edit_track_no) EditText editTrackNo;
    @BindView(R.id.edit_year) EditText editYear;
    @BindView(R.id.spin_genres) AppCompatSpinner spinGenres;
    @BindView(R.id.track_no_content) View trackNoContent;
    /**
     * Container for the auto-increment switch, visible only in batch mode.
     */
    @BindView(R.id.batch_track_num_auto_increment_content) View batchTrackNumAutoIncrementContent;
    /**
     * When checked, the track-number field is editable and filled; when unchecked, the field is
     * disabled and empty.
     */
    @BindView(R.id.btn_chk_track_num_auto_increment) CheckableLinearLayout btnChkTrackNumAutoIncrement;
    @BindView(R.id.tv_batch_hint) TextView tvBatchHint;

    private int theme;
    private boolean isBatchMode;
    /**
     * Optional reply target; when it is null or has no Handler, OK only dismisses the dialog.
     */
    private Message replyMsg;
    /**
     * Copy of the caller's tags from the arguments; updateTrackNoEditState also writes the last
     * track number into it so the value survives while the field is disabled.
     */
    private AudioTags initTags;
    /**
     * Last genre position chosen by the user, never the trailing "create new" entry; it is used to
     * put the spinner back after the genre dialog closes.
     */
    private int currentGenreIndex;
    /**
     * Replaced with a new adapter on every initGenresSpinner call, so code that reads
     * genresAdapter.genres must run after the rebuild.
     */
    GenresAdapter genresAdapter;

    /**
     * Removes at most one trailing colon from each label, e.g. "Title:" becomes "Title" and
     * "Title" is left as it is.
     */
    private void checkFieldsTxt() {
        for (TextView txt :
                txtTitles) {
            String title = txt.getText().toString();
            if (title.endsWith(":")) {
                txt.setText(title.substring(0, title.length() - 1));
            }
        }
    }

    /**
     * Both dismisses the dialog and removes the fragment, allowing state loss so this also works
     * after the activity has saved its state.
     */
    private static void dismissIfNecessary(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Builds the list in a fixed order: index 0 is "none", then the built-in genres, then the
     * custom genres, and the last index is "create new". With 3 built-in and 2 custom genres the
     * count is 7 and index 6 opens the create dialog. Setting a new adapter does not restore the
     * earlier choice, so callers set the selection afterwards.
     */
    final void initGenresSpinner() {
        List<String> genres = new ArrayList<>(AudioTags.GENRES);
        genres.addAll(PrefUtils.getCustomGenres());
        genres.add(0, getString(R.string.none));
        genres.add(getString(R.string.create_new_genre));
        genresAdapter = new GenresAdapter(activity, genres);
        spinGenres.setAdapter(genresAdapter);
        spinGenres.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The last item opens the dialog for creating a new genre
                if (position == adapterView.getCount() - 1) {
                    showCreateCustomGenreDialog(null);
                } else {
                    currentGenreIndex = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds a fresh AudioTags from the trimmed text of each field and attaches it to the reply
     * message. The dialog is dismissed whether or not a reply was sent.
     */
    private void sendResultAndDismiss() {
        if (replyMsg != null && replyMsg.getTarget() != null) {
            AudioTags audioTags = new AudioTags();
            audioTags.setTitle(editTitle.getText().toString().trim());
            audioTags.setArtist(editArtist.getText().toString().trim());
            audioTags.setAlbum(editAlbum.getText().toString().trim());
            audioTags.setAlbumArtist(editAlbumArtist.getText().toString().trim());
            audioTags.setTrackNo(editTrackNo.getText().toString().trim());
            audioTags.setYear(editYear.getText().toString().trim());
            audioTags.setComposer(editComposer.getText().toString().trim());
            audioTags.setComment(editComment.getText().toString().trim());
            audioTags.setDiscNo(editDiscNo.getText().toString().trim());
            // Position 0 is the "none" entry, so it is stored as an empty genre rather than as its
            // display text.
            audioTags.setGenre(spinGenres.getSelectedItemPosition() > 0 ? (String) spinGenres.getSelectedItem() : "");
            replyMsg.obj = audioTags;
            // MessageQueue throws IllegalStateException when a Message is already marked in use.
            // The fallback copies the fields into a fresh Message from the same Handler and
            // ignores any failure of that second send.
            try {
                replyMsg.sendToTarget();
            } catch (IllegalStateException e) {
                Handler handler = replyMsg.getTarget();
                if (handler != null) {
                    Message newMsg = handler.obtainMessage();
                    newMsg.copyFrom(replyMsg);
                    try {
                        newMsg.sendToTarget();
                    } catch (Throwable tr) {
                    }
                }
            }
        }
        this.dismiss();
    }

    /**
     * The copy of audioTags means later changes by the caller do not reach the dialog's arguments.
     * Any existing instance is removed before the new one is added.
     */
    public static void show(@NonNull AppCompatActivity activity,
                            @StyleRes int theme,
                            @NonNull AudioTags audioTags,
                            boolean isBatchMode,
                            @Nullable Message replyMsg
    ) {
        Fragment fragment = new EditTagsDialog();
        Bundle bundle = new Bundle();
        AudioTags initTag = new AudioTags();
        initTag.copyFrom(audioTags);
        bundle.putParcelable(ARG_AUDIO_TAG, initTag);
        if (replyMsg != null) {
            bundle.putParcelable(ARG_REPLY_MSG, replyMsg);
        }
        bundle.putInt(ARG_THEME, theme);
        bundle.putBoolean(ARG_IS_BATCH_MODE, isBatchMode);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dismissIfNecessary(fragmentManager);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(fragment, TAG);
        // Allowing state loss lets show() be called after the activity has saved its state, at the
        // cost of the transaction being dropped if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * A null or empty oldGenre creates a new custom genre; otherwise oldGenre is renamed. OK is
     * enabled only when the trimmed text is non-empty and differs from oldGenre, e.g. oldGenre
     * "Chill" with the text " Chill " leaves OK disabled.
     */
    final void showCreateCustomGenreDialog(@Nullable final String oldGenre) {
        View createGenreDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_create_custom_genre, null);
        // Holds the dialog so listeners created before it exists can reach it; it is filled just
        // before show().
        AtomicReference<AlertDialog> dialogRef = new AtomicReference<>();
        @SuppressWarnings("DataFlowIssue") final FixedKeyboardEditText genreEdit =
                createGenreDialogView.findViewById(R.id.edit_genre);
        genreEdit.setText(oldGenre);
        genreEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                AlertDialog dialog = dialogRef.get();
                if (dialog != null) {
                    String newGenre = s.toString().trim();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(newGenre) && !TextUtils.equals(oldGenre, newGenre));
                }
            }
        });
        // The empty button listeners only make AlertDialog create the buttons. onShow replaces
        // their click handlers on the button views, which stops the automatic dismiss so a
        // rejected name keeps the dialog open.
        AlertDialog createGenreDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.custom_genre)
                .setView(createGenreDialogView)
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
        // If the user picked "create new" and then cancelled, the spinner would stay on the last
        // entry; this moves it back to the last real choice.
        createGenreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (spinGenres.getSelectedItemPosition() != currentGenreIndex) {
                    spinGenres.setSelection(currentGenreIndex);
                }
            }
        });
        createGenreDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final AlertDialog dialog = dialogRef.get();
                if (dialog != null) {
                    View btnOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    View btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (btnCancel != null) {
                        btnCancel.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                    if (btnOk != null) {
                        // The text watcher fires only on changes, so the initial enabled state for
                        // a prefilled rename is set here.
                        String newGenre = genreEdit.getText().toString().trim();
                        btnOk.setEnabled(!TextUtils.isEmpty(newGenre) && !TextUtils.equals(oldGenre, newGenre));
                        btnOk.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                if (genresAdapter == null || genresAdapter.isEmpty()) {
                                    dialog.cancel();
                                    return;
                                }
                                String newGenre = genreEdit.getText().toString().trim();
                                // The duplicate check covers every entry except the trailing
                                // "create new" item, so "none", built-in names and existing custom
                                // names are all rejected.
                                if (genresAdapter.genres.subList(0, genresAdapter.getCount() - 1).contains(newGenre)) {
                                    AppUtils.showToast(activity, R.string.genre_name_already_exists, true);
                                    return;
                                }
                                // MediaStore's unknown marker is not stored as a genre; it selects
                                // "none" and closes the dialog.
                                if (MediaStore.UNKNOWN_STRING.equals(newGenre)) {
                                    currentGenreIndex = 0;
                                    spinGenres.setSelection(currentGenreIndex);
                                    dialog.dismiss();
                                    return;
                                }
                                // If saving to preferences fails, the handler returns early and
                                // the dialog stays open for another try.
                                if (TextUtils.isEmpty(oldGenre)) {
                                    if (!PrefUtils.addCustomGenreName(newGenre))
                                        return;
                                } else {
                                    if (!PrefUtils.renameCustomGenreName(oldGenre, newGenre))
                                        return;
                                }
                                // The selected name is read before initGenresSpinner replaces the
                                // adapter, because positions can shift after the rebuild.
                                String curGenreName = (String) spinGenres.getSelectedItem();
                                initGenresSpinner();

                                if (TextUtils.equals(curGenreName, oldGenre)) {
                                    curGenreName = newGenre;
                                }
                                // On create the new genre is selected. On rename the earlier
                                // choice is kept, following the new name when the renamed genre
                                // was selected; e.g. renaming "Chill" to "Lofi" keeps "Rock"
                                // selected, or selects "Lofi" if "Chill" was selected. A missing
                                // name (-1) falls back to 0.
                                int index = genresAdapter.genres.indexOf(
                                        !TextUtils.isEmpty(oldGenre) ? curGenreName : newGenre);
                                currentGenreIndex = Math.max(index, 0);
                                spinGenres.setSelection(currentGenreIndex);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
        dialogRef.set(createGenreDialog);
        // The dialog is not shown once the host activity is finishing or destroyed or the fragment
        // is detached, so it is never shown on a window that is going away.
        if (activity.isFinishing() || activity.isDestroyed() || isDetached())
            return;
        genreEdit.requestFocusAndShowKeyboard();
        createGenreDialog.show();
    }

    /**
     * Before changing the enabled state, an enabled field's text is saved into initTags. An empty
     * field falls back to the stored track number, and in batch mode to "1". The field is then
     * enabled to match the switch and shows the saved number when checked or nothing when
     * unchecked. Example: batch mode with no track number, switch checked, gives "1".
     */
    private void updateTrackNoEditState() {
        boolean checked = btnChkTrackNumAutoIncrement.isChecked();
        if (editTrackNo.isEnabled()) {
            String tmpTrackNo = editTrackNo.getText().toString();
            if (TextUtils.isEmpty(tmpTrackNo)) {
                tmpTrackNo = initTags.getTrackNo();
            }
            if (TextUtils.isEmpty(tmpTrackNo) && isBatchMode) {
                tmpTrackNo = "1";
            }
            initTags.setTrackNo(tmpTrackNo);
        }
        editTrackNo.setEnabled(checked);
        editTrackNo.setFocusable(checked);
        editTrackNo.setFocusableInTouchMode(checked);
        editTrackNo.setClickable(checked);
        if (checked) {
            editTrackNo.setText(initTags.getTrackNo());
        } else {
            editTrackNo.setText(null);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Android 13 added the typed getParcelable overload; older releases use the deprecated
            // untyped one.
            if (AndroidVersions.isAndroid13OrHigher) {
                replyMsg = bundle.getParcelable(ARG_REPLY_MSG, Message.class);
                initTags = bundle.getParcelable(ARG_AUDIO_TAG, AudioTags.class);
            } else {
                replyMsg = bundle.getParcelable(ARG_REPLY_MSG);
                initTags = bundle.getParcelable(ARG_AUDIO_TAG);
            }
            theme = bundle.getInt(ARG_THEME);
            isBatchMode = bundle.getBoolean(ARG_IS_BATCH_MODE);
        }
        // Without arguments theme stays 0, which setStyle treats as the default theme for the
        // style.
        setStyle(DialogFragment.STYLE_NO_TITLE, theme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        @SuppressWarnings("DataFlowIssue") View view = LayoutInflater.from(activity).inflate(R.layout.layout_edit_tag, null, false);
        // Every @BindView field is null until this binding, so all later view work in this method
        // has to follow it.
        ButterKnife.bind(this, view);
        for (View vItem :
                tagsContent) {
            if (isBatchMode) {
                vItem.setVisibility(batchTags.contains(vItem.getId()) ? View.VISIBLE : View.GONE);
            } else {
                vItem.setVisibility(View.VISIBLE);
            }
        }
        if (isBatchMode) {
            batchTrackNumAutoIncrementContent.setVisibility(View.VISIBLE);
            // In batch mode auto-increment starts on only when the initial tags carry a track
            // number; in single mode it is always on and its switch is hidden.
            btnChkTrackNumAutoIncrement.setChecked(!TextUtils.isEmpty(initTags.getTrackNo()));
            tvBatchHint.setVisibility(View.VISIBLE);
        } else {
            batchTrackNumAutoIncrementContent.setVisibility(View.GONE);
            btnChkTrackNumAutoIncrement.setChecked(true);
            tvBatchHint.setVisibility(View.GONE);
        }
        MinMaxNumberHelper.setDefaultRange(editTrackNo, isBatchMode);
        trackNoContent.setEnabled(btnChkTrackNumAutoIncrement.isChecked());
        // Runs after the switch state is set, because it reads isChecked to enable or clear the
        // track field.
        updateTrackNoEditState();
        btnChkTrackNumAutoIncrement.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each click toggles the switch and then saves or restores the track number
                // through updateTrackNoEditState.
                btnChkTrackNumAutoIncrement.toggle();
                trackNoContent.setEnabled(btnChkTrackNumAutoIncrement.isChecked());
                updateTrackNoEditState();
            }
        });
        checkFieldsTxt();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(isBatchMode ? R.string.edit_tags : R.string.tag_info)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendResultAndDismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
        // Must run before the genre lookup below, which reads genresAdapter.genres.
        initGenresSpinner();
        editTitle.setText(initTags.getTitle());
        editArtist.setText(initTags.getArtist());
        editAlbum.setText(initTags.getAlbum());
        editAlbumArtist.setText(initTags.getAlbumArtist());
        editTrackNo.setText(editTrackNo.isEnabled() ? initTags.getTrackNo() : null);
        editYear.setText(initTags.getYear());
        editComposer.setText(initTags.getComposer());
        editComment.setText(initTags.getComment());
        editDiscNo.setText(initTags.getDiscNo());
        // A genre missing from the list gives -1 from indexOf, which Math.max turns into 0, the
        // "none" entry.
        int curGenreIndex = TextUtils.isEmpty(initTags.getGenre()) ?
                0 : genresAdapter.genres.indexOf(initTags.getGenre());
        spinGenres.setSelection(Math.max(curGenreIndex, 0));
        Dialog dialog = builder.create();
        // The keyboard is kept hidden when the dialog opens, even though text fields take focus.
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    /**
     * Keeps its own copy of the list for indexOf, contains and subList lookups.
     */
    class GenresAdapter extends ArrayAdapter<String> {
        final List genres;

        public GenresAdapter(@NonNull Context context, List<String> genres) {
            super(context, android.R.layout.simple_spinner_item, genres);
            this.genres = new ArrayList<>(genres);
        }

        /**
         * Inflates a custom row whose "more" button appears only for custom genres: not position
         * 0, not the last entry and not a built-in name. The popup renames through the genre
         * dialog, or deletes the genre from preferences, rebuilds the spinner and reselects the
         * previous name or "none".
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final View row;
            if (convertView == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.layout_drop_down_item_custom_genre, parent, false);
            } else {
                row = convertView;
            }
            String item = getItem(position);
            // The row's tag holds its current item, so handlers on a recycled row act on the genre
            // it shows now and not the one it was first inflated for.
            row.setTag(item);
            TextView tvGenre = row.findViewById(R.id.text1);
            tvGenre.setText(item);
            boolean enableCustom = position > 0 && position < getCount() - 1 && !AudioTags.GENRES.contains(item);
            FrameLayout btnMore = row.findViewById(R.id.btn_more);
            if (enableCustom) {
                btnMore.setVisibility(View.VISIBLE);
                btnMore.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(getContext(), view);
                        popupMenu.inflate(R.menu.menu_drop_down_item_custom_genre);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.popmnu_rename_genre) {
                                    showCreateCustomGenreDialog((String) row.getTag());
                                    return true;
                                }
                                if (item.getItemId() == R.id.popmnu_delete) {
                                    if (PrefUtils.removeCustomGenreName((String) row.getTag())) {
                                        String curGenre = (String) spinGenres.getSelectedItem();
                                        initGenresSpinner();
                                        spinGenres.setSelection(Math.max(genresAdapter.genres.indexOf(curGenre), 0));
                                        return true;
                                    }
                                    return false;
                                }
                                return false;
                            }
                        });
                        // Showing the popup can throw BadTokenException when its anchor window is
                        // gone; the popup is then simply not shown.
                        try {
                            popupMenu.show();
                        } catch (WindowManager.BadTokenException ignored) {
                        }
                    }
                });
            } else {
                btnMore.setVisibility(View.GONE);
            }
            return row;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        /**
         * Returns an empty string instead of null, so callers that compare or display items need
         * no null check.
         */
        @NonNull
        @Override
        public String getItem(int position) {
            String item = super.getItem(position);
            return item == null ? "" : item;
        }
    }
}
