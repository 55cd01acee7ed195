/*
 * Shows a bottom sheet with audio edit tasks in a horizontal row of cards, where the user can
 * remove entries and drag them into a new order, and hands the edited list back through an Android
 * Message. The caller must set initialFiles and pass the reply Message, operation and minimum
 * count as arguments before the view is created. onCreateView copies the list into MyAdapter and
 * records an order snapshot. Each adapter change reaches adapterObserver, which enables OK only
 * when the list differs from that snapshot, refreshes the title count, and replies at once when
 * the list becomes empty.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.activity.JoinAudioActivity;
import com.calvoto.audiomediaconverter.databinding.ShowConvertFilesDialogBinding;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.ItemTouchHelperAdapter;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.ItemTouchHelperViewHolder;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.SimpleItemTouchHelperCallback;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Bottom sheet that owns the adapter, the drag helper and the reply path; rows call back into it
 * through startDrag.
 */
public class ShowConvertFilesSheetDialog extends RoundedBottomSheetDialogFragment {

    // ---- View binding ----
    public ShowConvertFilesDialogBinding binding;

    // ---- Input / State ----
    @Nullable
    public ItemTouchHelper itemTouchHelper;
    /**
     * Message whose Handler receives the edited list; read from the "replay_msg" argument in
     * onCreate.
     */
    public Message replyMessage;
    /**
     * Must be assigned by the caller before onCreateView runs; a null or empty list closes the
     * sheet immediately. The adapter works on its own copy, so this list keeps the opening
     * contents.
     */
    public ArrayList<EditAudio> initialFiles;
    @Nullable
    public MyAdapter adapter;
    /**
     * Receives every adapter notification except moves, so removals and refresh payloads all
     * re-check the OK state, the title and the empty case.
     */
    public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The work is posted to the list view so it runs after the current notification and
            // layout pass; the null checks cover a sheet whose view was torn down in the meantime.
            binding.filesList.post(() -> {
                if (adapter == null || binding == null) return;

                // Removing the last card replies at once with an empty list and closes the sheet,
                // so the caller still gets a result.
                if (adapter.items.size() == 0) {
                    sendReply(ShowConvertFilesSheetDialog.this);
                    return;
                }

                String latestSnapshot = JoinAudioActivity.buildSnapshot(adapter.items);

                // The OK button is enabled only while the list differs from its state at open.
                // Dragging rows back into the original order disables it again.
                boolean isChanged = !TextUtils.equals(initialSnapshot, latestSnapshot);
                binding.okButton.setEnabled(isChanged);

                // Update top title dynamically
                updateCountText();
            });
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();

        }
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        // Moves fire once per swap during a drag; the check runs once instead, from onItemClear
        // when the finger is lifted and the order really changed.
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // No-op
        }
    };
    /**
     * Order snapshot of initialFiles taken when the view is built; compared against later
     * snapshots to decide whether OK is enabled.
     */
    @Nullable
    public String initialSnapshot;
    /**
     * Selects the title string: 3 uses one resource and any other value uses the other.
     */
    public int operation = 1;
    /**
     * The -1 default only lasts when no arguments exist; with arguments but no "min_size_allowed"
     * key, getInt yields 0, so every card can be removed.
     */
    public int minSizeAllowed = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) return;
        replyMessage = (Message) AppUtils.getParcelableFromBundle(args, "replay_msg", Message.class);
        operation = args.getInt("operation", 1);
        // Passed to the adapter as minCount, the count at which remove buttons are disabled.
        minSizeAllowed = args.getInt("min_size_allowed");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ShowConvertFilesDialogBinding.inflate(inflater, container, false);

        // Nothing to edit, so the sheet closes and the default view from the superclass is
        // returned instead of the inflated binding.
        if (initialFiles == null || initialFiles.isEmpty()) {
            dismiss();
            return super.onCreateView(inflater, container, savedInstanceState); // return empty but safe layout
        }


        initialSnapshot = JoinAudioActivity.buildSnapshot(initialFiles); // snapshot at open
        // The observer is handed to the adapter as well as registered, so onItemClear can call it
        // directly after a drag.
        adapter = new MyAdapter(initialFiles, minSizeAllowed, adapterObserver, this);
        adapter.registerAdapterDataObserver(adapterObserver);

        updateCountText(); // initialize title count
        binding.filesList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.filesList.setAdapter(adapter);
        binding.filesList.setHasFixedSize(true);
        binding.filesList.setNestedScrollingEnabled(true);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        // Swipe and drag still go through this callback, but drags are started by hand from
        // startDrag on a long press or a touch on the handle.
        callback.dragEnabled = false; // bật/tắt drag theo nhu cầu
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.filesList);


        // Starts disabled because nothing has changed yet; adapterObserver turns it on once the
        // list differs from initialSnapshot.
        binding.okButton.setEnabled(false);

        // Cancel only closes the sheet and sends no result. OK delivers the edited list.
        binding.cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
        binding.okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                sendReply(ShowConvertFilesSheetDialog.this);
            }
        });
        // A tap on the area around the cards closes the sheet like Cancel and sends no result.
        binding.contentFrame.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null before the dialog exists or after it is gone; nothing is configured in that case.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) return;
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet == null) return;

        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        // Opening fully, skipping the collapsed state and turning off dragging keep the sheet from
        // being swiped down to close.
        behavior.setDraggable(false);
        // Posted so the rounding runs after the sheet view has been laid out and has its size.
        bottomSheet.post(() -> rounded(bottomSheet, FOREGROUND_TOP_ROUND_RECT_SMALL)); // Rounded top
    }

    /**
     * Puts the current card count into the title as its format argument; it does nothing until
     * both binding and adapter exist.
     */
    public void updateCountText() {
        if (binding == null || adapter == null) return;

        int count = adapter.items.size();
        String text;
        Object[] formatArgs = new Object[]{count};
        if(operation == 3) {
            text = this.getString(2131952091, formatArgs);
        } else {
            text = this.getString(2131952090, formatArgs);
        }
        binding.titleText.setText(text);
    }

    /**
     * Sends the adapter's current list with RESULT_OK to the Handler of replyMessage, then closes
     * the sheet. With no reply Message or no target, the sheet only closes.
     */
    public static void sendReply(ShowConvertFilesSheetDialog dialog) {
        if(dialog.replyMessage != null && dialog.replyMessage.getTarget() != null) {
            dialog.replyMessage.what = Activity.RESULT_OK;
            // A read-only view of the adapter's own list, so the receiver cannot change it through
            // this reference.
            dialog.replyMessage.obj = Collections.unmodifiableList(dialog.adapter.items);
            // sendToTarget throws IllegalStateException when the Message instance is already in
            // use. The fallback obtains a new Message from the same Handler, copies what and obj
            // across, and sends that.
            try {
                dialog.replyMessage.sendToTarget();
            } catch (IllegalStateException e) {
                // The message could not be sent; resend a copy of it
                Handler h = dialog.replyMessage.getTarget();
                if (h != null) {
                    Message copy = h.obtainMessage();          // new instance bound to target
                    copy.copyFrom(dialog.replyMessage);        // copy fields (what, obj …)
                    try {
                        copy.sendToTarget();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        // Closing happens whether or not a reply was sent, including the empty-list case from the
        // observer.
        dialog.dismiss();
    }

    /**
     * dismissAllowingStateLoss still closes the sheet after the host has saved its state;
     * super.dismiss is the fallback if that call throws.
     */
    @Override
    public void dismiss() {
        try { dismissAllowingStateLoss(); } catch (Exception ignored) { super.dismiss(); }
    }

    /**
     * Relies on itemTouchHelper, which onCreateView creates, so it must only be called after the
     * view exists.
     */
    public void startDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }
    // Adapter Inner class
    public static class MyAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements ItemTouchHelperAdapter {
        /**
         * Payload marker that makes onBindViewHolder refresh only the button states, without
         * rebinding text or thumbnail.
         */
        public final static Object PAYLOAD_REFRESH = new Object();
        public final RecyclerView.AdapterDataObserver dataObserver;
        public final ArrayList<EditAudio> items;
        /**
         * Remove buttons stay enabled while the size is greater than this value.
         */
        public final int minCount;                     // disable “×” when size == this
        @Nullable
        public final ShowConvertFilesSheetDialog dialog;
        /**
         * Shared by all rows; set when a drag starts and compared when it ends.
         */
        public String snapshot; // order snapshot taken when a drag starts
        public MyAdapter(ArrayList<EditAudio> list,
                  int minCount,
                  RecyclerView.AdapterDataObserver dataObserver,
                  @Nullable ShowConvertFilesSheetDialog dialog)
        {
            this.dialog = dialog;
            this.dataObserver = dataObserver;
            // Copy of the given list, so removals and swaps never touch initialFiles.
            this.items     = new ArrayList<>(list);
            this.minCount  = minCount;
            // Stable ids let RecyclerView track a card across swaps by its task rather than its
            // position.
            setHasStableIds(true);
        }

        @Override public int getItemCount() { return items.size(); }
        /**
         * Derives a 64-bit id from the task's UUID string by XOR of its two halves; positions out
         * of range or empty slots give NO_ID.
         */
        @Override public long getItemId(int position) {
            if (position < 0 || position >= items.size()) {
                return RecyclerView.NO_ID;
            }

            EditAudio audio = getItem(position);
            if (audio == null) {
                return RecyclerView.NO_ID;
            }

            UUID uuid = UUID.fromString(audio.taskId);
            return uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        }
        @NonNull @Override public RecyclerView.ViewHolder
        onCreateViewHolder(@NonNull ViewGroup p, int vt){
            return new VH(p.getContext(), p);
        }
        /**
         * The tag is set first because bind and updateButtonStates both work from the row's
         * current item.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h,
                                     int pos, @NonNull List<Object> pl){
            BaseViewHolder base = (BaseViewHolder) h;
            base.itemView.setTag(getItem(pos));
            // A refresh payload only updates the remove and drag buttons
            if (pl.contains(PAYLOAD_REFRESH)) {
                ((VH) base).updateButtonStates();
                return;
            }
            // Without a refresh payload the superclass falls through to the two-argument
            // onBindViewHolder, which does a full bind.
            super.onBindViewHolder(h,pos,pl);
        }
        @Nullable
        public EditAudio getItem(int pos){
            return (pos<0||pos>=items.size())?null:items.get(pos);
        }
        /**
         * Swaps two neighbouring cards during a drag and reports the move; an invalid or identical
         * pair returns false so nothing moves.
         */
        @Override public boolean onItemMove(int f,int t){
            if(f<0||f>=items.size()||t<0||t>=items.size()||f==t)return false;
            Collections.swap(items,f,t);
            notifyItemMoved(f,t);
            return true;
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h,
                                     int pos){
            BaseViewHolder base = (BaseViewHolder) h;
            base.itemView.setTag(getItem(pos));
            base.bind();
        }
        /**
         * Row holder for one task card; its touch listeners reach the dialog to start drags and
         * its drag callbacks feed the observer.
         */
        public class VH extends BaseViewHolder implements ItemTouchHelperViewHolder {
            public final ImageView thumbnail;
            public final TextView durationView;
            public final TextView titleView;
            public final View removeButton;
            public final View dragHandle;
            public final View dragIndicator;
            public VH(Context c, ViewGroup p) {
                super(c, p, 2131558726);
                thumbnail     = itemView.findViewById(2131361930);
                durationView  = itemView.findViewById(2131362270);
                titleView     = itemView.findViewById(2131362271);
                removeButton  = itemView.findViewById(2131362052);
                dragHandle = itemView.findViewById(2131362315);
                dragIndicator = itemView.findViewById(2131362899);
            }
            /**
             * Example: with minCount 2 and three cards, remove is enabled; once there are two, it
             * is disabled. Dragging needs at least two cards.
             */
            public void updateButtonStates() {
                boolean canRemove = items.size() > minCount;
                removeButton.setEnabled(canRemove);

                boolean canDrag = items.size() > 1;
                dragHandle.setEnabled(canDrag);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override public void bind(){
                EditAudio item = (EditAudio) itemView.getTag();
                if (item == null) return;
                // Shows the last part of the stored file path as the card title.
                String fileName = FileUtils.getFileName(item.fileName);
                String duration = AppUtils.formatDuration(item.getTrimDuration(), AppUtils.DurationFormat.HH_MM_SS);
                // The fallback assigns the same value again, so a blank or "<unknown>" name is
                // still shown as is.
                final boolean hasTitle = (!(fileName == null || TextUtils.isEmpty(fileName.trim())) && !"<unknown>".equalsIgnoreCase(fileName.trim()));
                if (!hasTitle) {
                    fileName = FileUtils.getFileName(item.fileName);
                }
                titleView.setText(fileName);
                SpannableString infoText;
                ArrayList<String> optional = new ArrayList<>();
                optional.add(duration);
                // The info line holds only the trimmed duration, so the " • " separator never
                // appears.
                String joinedKeyword= TextUtils.join(" • ", optional);

                infoText =new SpannableString(joinedKeyword);

                durationView.setText(infoText);
                durationView.requestLayout(); // force layout recalculation

                // Enable long press to start drag
                itemView.setClickable(true);

                // Removes the card at its current adapter position, not the one it was bound at,
                // so it stays right after earlier removals or swaps.
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int mPosition = getBindingAdapterPosition();
                        if (mPosition >= 0 && mPosition < items.size()) {
                            EditAudio removedTask = items.remove(mPosition);
                            if (removedTask != null) {
                                notifyItemRemoved(mPosition);
                                // Reaching the minimum refreshes every row with the payload so all
                                // remove buttons turn off together. Example: minCount 1, two
                                // cards, remove one, and the last card's remove button is
                                // disabled.
                                if (items.size() == minCount) {
                                    notifyItemRangeChanged(0, items.size(), PAYLOAD_REFRESH);
                                }
                            }
                        }
                    }
                });
                // Long press starts a drag only with a dialog present and at least two cards;
                // otherwise the press is not consumed.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (dialog != null && items.size() > 1) {
                            dialog.startDrag(VH.this);
                            return true;
                        }

                        return false;
                    }
                });
                dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the initial touch on the handle starts the drag; returning true
                        // claims the gesture so the long press does not also fire.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            if (dialog != null && items.size() > 1) {
                                dialog.startDrag(VH.this);
                                return true;
                            }

                        }
                        return false;
                    }
                });
                // Set on every bind so a recycled row shows the remove and drag state for the
                // current list size.
                updateButtonStates();
                GlideUtil.loadInto(itemView.getContext(), item.fileName, this.thumbnail);
            }
            /**
             * Called when a drag begins; records the order before any swap and shows the drag
             * indicator.
             */
            @Override public void onItemSelected() {
                snapshot = JoinAudioActivity.buildSnapshot(items); // chụp trạng thái gốc
                dragIndicator.setVisibility(View.VISIBLE);
            }

            /**
             * Called when the drag ends; the indicator is hidden, and the observer is notified
             * only if the order now differs from the one at drag start, so a drag back to the same
             * place changes nothing.
             */
            @Override public void onItemClear() {
                String currentSnapshot = JoinAudioActivity.buildSnapshot(items);
                boolean orderChanged = !TextUtils.equals(snapshot, currentSnapshot);

                dragIndicator.setVisibility(View.INVISIBLE);

                if (orderChanged && dataObserver != null) {
                    dataObserver.onChanged();
                }
            }
        }
    }
}
