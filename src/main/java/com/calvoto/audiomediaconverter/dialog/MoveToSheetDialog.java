/*
 * Shows a bottom sheet listing every audio in audios except the source audio, lets the user pick
 * one as the target with a radio button, and reports the choice back through a Message. The source
 * audio and reply Message come from the fragment arguments in onCreate, while the candidate list
 * must be assigned to audios before the view is created. The adapter's selectedId is the shared
 * selection state: item clicks change it, the observer then runs updateActionState, and the
 * confirm button reads it to build a MessageResult sent to the reply Message's handler.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.databinding.MoveToSheetDialogBinding;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.SheetCheckClickListener;

/**
 * Bottom sheet that lets the user pick another audio item as the target for the source audio.
 *
 * <p>The action state follows the adapter selection through {@link #adapterObserver}.
 *
 * <p>On confirmation the resulting {@link MessageResult} is sent through {@link #replyMessage}.
 */
public class MoveToSheetDialog extends RoundedBottomSheetDialogFragment {

    /**
     * Source audio read from the ARG_SOURCE argument; its taskId is excluded from the list and is
     * sent back as the source id, or null when absent.
     */
    public EditConfigAudio audio;
    /**
     * Candidate audios, not read from the arguments, so the caller has to set this field before
     * onCreateView runs or the sheet dismisses itself at once.
     */
    public List<EditConfigAudio> audios;

    /** Carries the selected target back to the caller via a {@link Message}. */
    public static class MessageResult {
        public final String targetId;
        public final String sourceId;
        /**
         * 1 when the second option was checked at confirmation, otherwise 2.
         */
        public final int action;

        public MessageResult(String target, String source, int action) {
            this.targetId = target;
            this.sourceId = source;
            this.action = action;
        }
    }


    /**
     * Reply Message from the ARG_REPLY_MSG argument; it is filled and sent on confirm and never
     * sent on cancel or outside tap.
     */
    public Message replyMessage;
    public MoveToSheetDialogBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            replyMessage = AppUtils.getParcelableFromBundle(bundle, "ARG_REPLY_MSG", Message.class);
            audio = AppUtils.getParcelableFromBundle(bundle, "ARG_SOURCE", EditConfigAudio.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = MoveToSheetDialogBinding.inflate(inflater, container, false);
        // With no candidates there is nothing to pick, so the sheet dismisses and returns the base
        // view instead of the inflated binding.
        if (audios == null || audios.isEmpty()) {
            dismiss();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        if (audio == null) {
            binding.messageText.setVisibility(View.GONE);
        } else {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(getString(R.string.msg_move_to, audio.getDisplayName()));
        }

        setupActionOptions();
        setupFolderAdapter();
        binding.cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(@NonNull View v) {
                dismiss();
            }
        });
        binding.confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(@NonNull View v) {
                Message reply = replyMessage;
                if (reply != null && reply.getTarget() != null) {
                    String targetId = adapter.selectedId;
                    // Only the second option's checked state is read, so any other state of the
                    // options yields action 2.
                    int action = binding.secondOption.isChecked() ? 1 : 2;
                    reply.what = Activity.RESULT_OK;
                    String sourceId = audio == null ? null : audio.taskId;
                    reply.obj = new MessageResult(targetId, sourceId, action);
                    // sendToTarget throws IllegalStateException when the Message is already in
                    // use; the fallback copies its what and obj into a new Message from the same
                    // handler and sends that instead.
                    try {
                        reply.sendToTarget();
                    } catch (IllegalStateException ignored) {
                        // The message was already in use; send a copy instead.
                        Handler handler = replyMessage.getTarget();
                        if (handler != null) {
                            Message fallback = handler.obtainMessage();
                            fallback.copyFrom(replyMessage);
                            try {
                                fallback.sendToTarget();
                            } catch (Throwable ignored2) {
                            }
                        }
                    }
                }
                // Dismisses whether or not a reply was sent, including when the reply Message or
                // its handler is null.
                dismiss();
            }
        });
        // Taps on the outer frame close the sheet without replying, the same as cancel.
        binding.frameContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(@NonNull View v) {
                dismiss();
            }
        });

        return binding.getRoot();
    }

    private void setupActionOptions() {
        // Each option gets a SheetCheckClickListener with this sheet and its index, 0 for the
        // first and 1 for the second.
        binding.firstOption.setOnClickListener(new SheetCheckClickListener(this, 0));
        binding.secondOption.setOnClickListener(new SheetCheckClickListener(this, 1));
    }


    /**
     * Created in setupFolderAdapter, so it stays null when onCreateView returned early, and
     * updateActionState must not run before then.
     */
    public MyAdapter adapter;

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet =
                dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                // Opens the sheet fully expanded; skipping the collapsed state and disabling
                // dragging keep it from being swiped half closed or away.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
            }
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets the sheet close even after the host saved its state; if it
        // throws, the normal dismiss is tried.
        try {
            this.dismissAllowingStateLoss();
        } catch (Exception e) {
            super.dismiss();
        }
    }

    private void setupFolderAdapter() {
        adapter = new MyAdapter(audios);
        // The observer has to be registered before any selection happens, since the item click
        // handler relies on it to refresh the buttons.
        adapter.registerAdapterDataObserver(adapterObserver);
        binding.folderList.setLayoutManager(new LinearLayoutManager(requireContext(),
            LinearLayoutManager.VERTICAL, false));
        binding.folderList.setAdapter(adapter);
        binding.folderList.setHasFixedSize(true);
        binding.folderList.setNestedScrollingEnabled(true);
        // Runs once at setup with nothing selected, so the options and confirm button start
        // disabled.
        this.updateActionState();
    }

    /**
     * Routes insert and change events to onChanged, which posts updateActionState to the list so
     * the refresh runs after the current click or layout pass rather than during it.
     */
    public final RecyclerView.AdapterDataObserver adapterObserver =
        new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                binding.folderList.post(new Runnable() {
                    @Override
                    public void run() {
                        updateActionState();
                    }
                });
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                this.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                this.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                this.onChanged();
            }
        };

    /**
     * Enables the header, both options and confirm only when selectedId matches an item still in
     * the list, and switches the empty-text message to name the selected audio.
     */
    public void updateActionState() {
        EditConfigAudio selected = this.adapter.getSelectedAudio();
        final boolean enabled = selected != null;
        binding.headerLayout.setEnabled(enabled);
        binding.secondOption.setEnabled(enabled);
        binding.firstOption.setEnabled(enabled);
        binding.confirmButton.setEnabled(enabled);
        binding.emptyText.setText(!enabled ? getString(R.string.msg_select_folder) :
            getString(R.string.msg_select_folder_disabled, selected.getDisplayName()));
    }

    public class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        public final ArrayList<EditConfigAudio> items = new ArrayList<>();
        public String selectedId = null;


        /**
         * Runs in setupFolderAdapter, after onCreate has set audio; when audio is null the
         * comparison is against null, so any items whose taskId is null are left out too.
         */
        public MyAdapter(List<EditConfigAudio> audios) {
            // Every item except the source audio itself
            for (EditConfigAudio audio : audios) {
                if (!TextUtils.equals(audio.taskId,
                    MoveToSheetDialog.this.audio == null ? null : MoveToSheetDialog.this.audio.taskId)) {
                    items.add(audio);
                }
            }
        }

        @Override
        public long getItemId(int position) {
            if (position < 0 || position >= items.size()) return -1;
            EditConfigAudio folder = getItem(position);
            if (folder == null) return -1;
            // taskId has to be a UUID string: UUID.fromString throws on other formats, and on null
            // as well. XOR folds the two 64-bit halves into one long, so halves 0x1 and 0x3 give
            // an id of 0x2.
            UUID uuid = UUID.fromString(folder.taskId);
            return uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        }

        public EditConfigAudio getSelectedAudio() {
            // A null or empty selectedId means no selection; otherwise the list is scanned
            // linearly for the first item whose taskId matches.
            if (TextUtils.isEmpty(selectedId)) return null;
            ArrayList<EditConfigAudio> items = this.items;
            for (int i = 0, c = items.size(); i < c; i++) {
                EditConfigAudio folder = items.get(i);
                if (TextUtils.equals(selectedId, folder.taskId)) return folder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The tag carries the item into bind, which reads it back from itemView rather than
            // taking a position.
            holder.itemView.setTag(getItem(position));
            holder.bind();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(parent.getContext(), parent);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public EditConfigAudio getItem(int position) {
            if (position < 0 || position >= items.size()) return null;
            return items.get(position);
        }

        public class VH extends BaseViewHolder {
            public final RadioButton radioButton;
            public final TextView subtitleView;
            public final TextView titleView;

            public VH(Context context, ViewGroup parent) {
                super(context, parent, R.layout.move_to_sheet_file_item);
                this.radioButton = itemView.findViewById(R.id.radio_button);
                this.subtitleView = itemView.findViewById(R.id.subtitle_view);
                this.titleView = itemView.findViewById(R.id.title_view);
            }

            @Override
            public void bind() {
                EditConfigAudio folder = (EditConfigAudio) itemView.getTag();
                if (folder == null) return;
                String fileName = folder.fileName;
                // Takes the title from the file name; if that is null, blank after trimming, or
                // "<unknown>" in any letter case, the display name is used instead, and a valid
                // title is shown untrimmed.
                String title = FileUtils.getFileName(fileName);
                String durationText = AppUtils.formatDuration(folder.getTrimDuration(),
                    AppUtils.DurationFormat.HH_MM_SS);

                String _title = null;
                if (title != null) _title = title.trim();
                if (_title == null || TextUtils.isEmpty(_title) ||
                    "<unknown>".equalsIgnoreCase(_title)) {
                    title = folder.getDisplayName();
                }

                titleView.setText(title);

                ArrayList<String> metadataFields = new ArrayList<>();
                metadataFields.add(durationText);
                // There is only one metadata field, the trimmed duration in HH_MM_SS form, so the
                // bullet separator never appears in the joined text.
                SpannableString newMetadata = new SpannableString(TextUtils.join(" \u2022 ", metadataFields));

                subtitleView.setText(newMetadata);
                subtitleView.requestLayout();
                radioButton.setEnabled(true);
                // The radio state is recomputed on every bind from selectedId, so recycled views
                // never keep a stale check.
                radioButton.setChecked(TextUtils.equals(selectedId, folder.taskId));
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While a layout is pending the position can be NO_POSITION (-1); getItem
                        // then returns null and the click is ignored.
                        int pos = getBindingAdapterPosition();
                        EditConfigAudio folder = getItem(pos);
                        if (folder == null) return;
                        String folderId = folder.taskId;
                        // Items without an id, and taps on the item that is already selected,
                        // change nothing and trigger no refresh.
                        if (folderId == null || TextUtils.equals(selectedId, folderId)) return;

                        // Position of the previously selected item, to refresh its radio button
                        int old = -1;
                        if (!TextUtils.isEmpty(selectedId)) {
                            ArrayList<EditConfigAudio> items = MyAdapter.this.items;
                            for (int i = 0, c = items.size(); i < c; i++) {
                                EditConfigAudio f = items.get(i);
                                if (TextUtils.equals(selectedId, f.taskId)) {old = i; break;}
                            }
                        }
                        selectedId = folderId;
                        RadioButton radioButton = v.findViewById(R.id.radio_button);
                        // The tapped row is checked directly instead of through a notify, and only
                        // the previous row is rebound to clear its check.
                        radioButton.setChecked(true);
                        if (old != -1) MyAdapter.this.notifyItemChanged(old);
                        // Calls the observer directly because no notify covers the new selection;
                        // this queues updateActionState to enable the confirm button.
                        adapterObserver.onChanged();
                    }
                });

            }
        }
    }
}
