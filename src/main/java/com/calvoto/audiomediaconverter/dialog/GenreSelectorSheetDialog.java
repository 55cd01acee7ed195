/*
 * Shows a single-choice genre list in a bottom sheet and replies through the Message passed to
 * show. show puts that Message and the current genre into the fragment arguments, and onCreate
 * reads them back and builds the list once. Each row's click calls sendResult, which fills the
 * Message, sends it and dismisses the sheet. Index 0 is always the "no genre" entry, and both the
 * check marks and the reply value depend on that.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;


/**
 * Lists "no genre", the standard genres and the user's own ones. The chosen genre goes back as
 * RESULT_OK with the name in obj ("" for no genre).
 */
public class GenreSelectorSheetDialog extends RoundedBottomSheetDialogFragment {

    private static final String TAG = "GenreSelectorSheetDialog";

    public RecyclerView recyclerView;

    /**
     * Null when no reply Message was given; sendResult then leaves the Message alone but still
     * sends and dismisses.
     */
    public Message replyMessage;
    public String currentGenre;
    /**
     * Order: index 0 is "no genre", then the standard genres, then custom genres not already
     * listed. Row positions are indexes into this list.
     */
    public final List<String> genres = new ArrayList<>();

    public static void show(AppCompatActivity activity, String currentGenre, Message replyMessage) {
        GenreSelectorSheetDialog fragment = new GenreSelectorSheetDialog();
        Bundle args = new Bundle();
        // Message is Parcelable, so it can be stored in the arguments Bundle along with the genre.
        args.putParcelable("ARG_REPLY_MSG", replyMessage);
        args.putString("ARG_GENRE", currentGenre);
        fragment.setArguments(args);
        BaseDialogFragment.showReplacing(activity, fragment, TAG);
    }

    public static void sendResult(GenreSelectorSheetDialog fragment, String genre) {
        if (fragment.replyMessage != null) {
            fragment.replyMessage.what = Activity.RESULT_OK;
            fragment.replyMessage.obj = genre;
        }
        // Sending and then dismissing means a single pick both replies and closes the sheet.
        sendReply(fragment.replyMessage);
        fragment.dismissSafely();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            replyMessage = AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
            currentGenre = args.getString("ARG_GENRE");
        }
        // A localized label is shown at index 0, but clicking it replies "" and not this label.
        genres.add(getString(R.string.edit_tag_dialog_empty_genre));
        genres.addAll(AudioTags.GENRES);
        // A custom genre equal to a standard one, or to one already added, is skipped. Each name
        // appears once, so indexOf finds a single row.
        for (String genre : PrefUtils.getCustomGenres()) {
            if (!genres.contains(genre)) {
                genres.add(genre);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.genre_selector_sheet, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new GenresAdapter());
        // The current genre is scrolled into view; an unknown one leaves "no genre" at the top.
        int index = TextUtils.isEmpty(currentGenre) ? 0 : genres.indexOf(currentGenre);
        recyclerView.scrollToPosition(Math.max(index, 0));
        return view;
    }

    public class GenresAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public final int getItemCount() {
            return genres.size();
        }

        @NonNull
        @Override
        public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(parent.getContext(), parent);
        }

        @Override
        public final void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The position is kept in the row's tag so bind can read it back.
            holder.itemView.setTag(position);
            holder.bind();
        }

        public class VH extends BaseViewHolder {
            public final CheckedTextView nameView;

            public VH(Context context, ViewGroup parent) {
                // The platform single-choice layout has a CheckedTextView as its root, which is
                // why itemView is cast.
                super(context, parent, android.R.layout.simple_list_item_single_choice);
                nameView = (CheckedTextView) itemView;
            }

            @Override
            public final void bind() {
                final int position = (int) itemView.getTag();
                final String genre = genres.get(position);
                nameView.setText(genre);
                // Row 0 is checked when the current genre is null or empty; any other row is
                // checked only on an exact match. With "Rock" current, only the "Rock" row is
                // checked.
                nameView.setChecked(position == 0 ? TextUtils.isEmpty(currentGenre) : TextUtils.equals(genre, currentGenre));
                // The listener is set again on every bind, so a recycled row replies with its
                // current position and genre.
                itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Row 0 sends "" so the caller gets an empty genre instead of the label.
                        sendResult(GenreSelectorSheetDialog.this, position == 0 ? "" : genre);
                    }
                });
            }
        }
    }
}
