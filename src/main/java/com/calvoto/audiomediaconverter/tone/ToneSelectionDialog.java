/*
 * Shows the tone list from ToneHelper in a dialog and reports the picked tone. show packs the
 * current Tone and the reply Message into arguments, onCreate unpacks them, and onCreateDialog
 * builds a RecyclerView whose adapter checks the row for which isCurrent is true. A click calls
 * onItemPicked, which either fills replyMessage.obj and sends it or passes the same Message on to
 * CustomToneDialog, and then dismisses this dialog.
 */
package com.calvoto.audiomediaconverter.tone;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;

import java.util.ArrayList;


/**
 * Lists the tones of ToneHelper.getToneListItems with the current one checked. A built-in tone
 * or a user preset is sent back at once through the reply message (obj is the new Tone); the
 * Custom row opens CustomToneDialog, which answers the same message.
 */
public class ToneSelectionDialog extends BaseDialogFragment {

    private static final String TAG = "ToneSelectionDialog";

    RecyclerView recyclerView;

    public Message replyMessage;
    public Tone currentTone;

    public static void show(AppCompatActivity activity, Tone currentTone, Message replyMessage) {
        ToneSelectionDialog dialog = new ToneSelectionDialog();
        Bundle args = new Bundle();
        // Both values travel as Parcelables in the arguments, so they are restored with the
        // fragment.
        args.putParcelable("ARG_TONE", currentTone);
        args.putParcelable("ARG_REPLY_MSG", replyMessage);
        dialog.setArguments(args);
        showReplacing(activity, dialog, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            replyMessage = AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
            currentTone = AppUtils.getParcelableFromBundle(args, "ARG_TONE", Tone.class);
        }
        // With no tone in the arguments the default built-in tone counts as current, so isCurrent
        // never reads a null tone; replyMessage may still be null.
        if (currentTone == null) {
            currentTone = Tone.createBuiltIn(BuiltInTone.DEFAULT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_tone_selection, null);
        ButterKnife.bind(this, content);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The list is fetched once, when the dialog is built, and is not refreshed while it is
        // open.
        recyclerView.setAdapter(new ToneAdapter(ToneHelper.getToneListItems()));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tone_title)
                .setView(content)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public final boolean isCurrent(ToneListItem item) {
        if (item instanceof ToneListItem.BuiltIn) {
            return currentTone.type == ToneType.BUILT_IN && currentTone.builtInTone == ((ToneListItem.BuiltIn) item).tone;
        } else if (item instanceof ToneListItem.User) {
            // Preset rows match by id with equals, so the row's presetId must be non-null.
            return currentTone.type == ToneType.USER_PRESET && ((ToneListItem.User) item).presetId.equals(currentTone.presetId);
        }
        // A Custom row is checked whenever the current tone is custom, whatever its gains.
        return item instanceof ToneListItem.Custom && currentTone.type == ToneType.CUSTOM;
    }

    public final void onItemPicked(ToneListItem item) {
        if (item instanceof ToneListItem.Custom) {
            // Editing starts from the current custom gains if there are any, else from flat gains
            // with protection on; the reply is left to CustomToneDialog.
            CustomToneSettings settings = currentTone.customSettings != null ? currentTone.customSettings : new CustomToneSettings();
            if (getActivity() instanceof AppCompatActivity) {
                CustomToneDialog.show((AppCompatActivity) getActivity(), settings, replyMessage);
            }
        } else if (replyMessage != null && replyMessage.getTarget() != null) {
            // Any row that is not built-in is taken as a user preset; section rows never get here
            // because they have no click listener.
            replyMessage.obj = item instanceof ToneListItem.BuiltIn
                    ? Tone.createBuiltIn(((ToneListItem.BuiltIn) item).tone)
                    : new Tone(ToneType.USER_PRESET, null, ((ToneListItem.User) item).presetId, null);
            replyMessage.sendToTarget();
        }
        // Runs on every path, so this dialog closes even when the custom editor opens.
        dismissSafely();
    }

    /**
     * Section headers are plain text; every other row is a checkable line.
     */
    public class ToneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<ToneListItem> items;

        public ToneAdapter(ArrayList<ToneListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 marks section headers and type 1 the selectable rows; onCreateViewHolder
            // picks a layout by it.
            return items.get(position) instanceof ToneListItem.Section ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The single-choice layout's root is a CheckedTextView, which the later cast relies
            // on; the simple layout gives a plain TextView.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0
                    ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_single_choice, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ToneListItem item = items.get(position);
            TextView text = (TextView) holder.itemView;
            if (item instanceof ToneListItem.Section) {
                text.setText(((ToneListItem.Section) item).text);
                // Headers draw as disabled, and the early return skips the CheckedTextView cast
                // and the click listener.
                text.setEnabled(false);
                return;
            }
            if (item instanceof ToneListItem.BuiltIn) {
                ToneListItem.BuiltIn builtIn = (ToneListItem.BuiltIn) item;
                // The default tone gets a localized label; other built-ins show their own name.
                text.setText(builtIn.tone == BuiltInTone.DEFAULT ? getString(R.string.tone_default) : builtIn.name);
            } else if (item instanceof ToneListItem.User) {
                text.setText(((ToneListItem.User) item).name);
            } else {
                text.setText(R.string.tone_custom);
            }
            ((CheckedTextView) text).setChecked(isCurrent(item));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemPicked(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
