/*
 * Shows a bottom sheet with a horizontal list of items so the user can remove or reorder them,
 * then sends the edited list back through a Message. Subclasses supply each item's identity, path,
 * title, subtitle and a state string, and the sheet compares that string against the starting one
 * to decide whether OK is enabled. The caller must set selectedItems before the view is created,
 * and the fragment arguments carry the reply message and the minimum list size. Every adapter
 * change goes to dataObserver, which posts a refresh of the title and OK button, or sends an empty
 * result once the list is empty.
 */
package com.calvoto.audiomediaconverter.dialog.showselecteditems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.databinding.ShowConvertFilesDialogBinding;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.ItemTouchHelperAdapter;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.ItemTouchHelperViewHolder;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.SimpleItemTouchHelperCallback;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import unnamed.PostedRunnable;
import unnamed.DispatchTask2;

public abstract class ShowSelectedItemsSheetDialog<T> extends RoundedBottomSheetDialogFragment {
    // Payload that only refreshes the enabled state of the item buttons.
    public static final Object PAYLOAD_UPDATE = new Object();

    /**
     * View binding, built only after every required child view is found in onCreateView.
     */
    public ShowConvertFilesDialogBinding binding;

    /**
     * Message read from the arguments; sendResult fills it in and sends it, but only when it has a
     * target handler.
     */
    public Message replyMessage;

    /**
     * computeState of the starting list; OK is enabled only while the current state string differs
     * from it.
     */
    public String originalState;

    /**
     * Caller-supplied items to show; nothing in this class assigns it, so it must be set before
     * onCreateView, or the sheet dismisses itself.
     */
    public ArrayList selectedItems;

    /**
     * Touch helper attached to the list; startDrag routes manual drags through it.
     */
    public ItemTouchHelper itemTouchHelper;

    /**
     * Stays -1 when there are no arguments, but Bundle.getInt yields 0 for an absent key, and 0
     * switches the outside-tap handler to a clear-all confirmation.
     */
    public int minSizeAllowed = -1;

    /**
     * Adapter over a copy of selectedItems, created in onCreateView.
     */
    public MyAdapter adapter;

    /**
     * Reads the reply message and the minimum size; these must be in the arguments before the
     * fragment is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        var args = getArguments();
        if (args != null) {
            replyMessage = (Message) AppUtils.getParcelableFromBundle(args,
                    "replay_msg", Message.class);
            minSizeAllowed = args.getInt("min_size_allowed");
        }
    }

    /**
     * Finds each required child view in turn and builds the binding; if any is absent, it leaves
     * the labelled block with id still holding the lookup that failed.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.show_convert_files_dialog, container, false);
        // Kept outside the block so the failure path after it can name the resource that was not
        // found.
        int id;
        // Leaving this block by break means a required child view is missing.
        missingView:
        {
            id = 2131362044;
            FrameLayout frameLayout = (FrameLayout) root.findViewById(id);
            if (frameLayout == null) {
                break missingView;
            }
            id = 2131362069;
            AppCompatButton firstButton = (AppCompatButton) root.findViewById(id);
            if (firstButton == null) {
                break missingView;
            }
            id = 2131362188;
            AppCompatButton secondButton = (AppCompatButton) root.findViewById(id);
            if (secondButton == null) {
                break missingView;
            }
            id = 2131362283;
            RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
            if (recyclerView == null) {
                break missingView;
            }
            id = 2131362341;
            AppCompatImageView firstImage = (AppCompatImageView) root.findViewById(id);
            if (firstImage == null) {
                break missingView;
            }
            id = 2131362345;
            AppCompatImageView secondImage = (AppCompatImageView) root.findViewById(id);
            if (secondImage == null) {
                break missingView;
            }
            id = 2131363047;
            AppCompatTextView textView = (AppCompatTextView) root.findViewById(id);
            if (textView == null) {
                break missingView;
            }
            // The root is cast to LinearLayout, so the inflated layout's top view must be one.
            binding = new ShowConvertFilesDialogBinding((LinearLayout) root, frameLayout, firstButton,
                    secondButton, recyclerView, firstImage, secondImage, textView);
            // With nothing to show, the sheet closes at once instead of opening on an empty list.
            if (selectedItems == null || selectedItems.isEmpty()) {
                dismiss();
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            // Taken before any edits, so it is the baseline for the OK button check in
            // dataObserver.
            originalState = computeState(selectedItems);
            adapter = new MyAdapter(selectedItems, minSizeAllowed, dataObserver, this);
            // The same observer is also passed to the adapter, so its view holders can trigger a
            // refresh directly when a drag ends.
            adapter.registerAdapterDataObserver(dataObserver);
            if (binding != null && adapter != null) {
                int count = adapter.items.size();
                binding.titleText.setText(formatCountText(count));
            }
            binding.filesList.setLayoutManager(
                    new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.filesList.setAdapter(adapter);
            binding.filesList.setHasFixedSize(true);
            binding.filesList.setNestedScrollingEnabled(true);
            var callback = new SimpleItemTouchHelperCallback(adapter);
            // With dragEnabled cleared, drags here are started through startDrag, from an item's
            // long press or a touch on its drag handle.
            callback.dragEnabled = false;
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(binding.filesList);
            // OK starts disabled because nothing has changed yet; dataObserver enables it once the
            // state string differs.
            binding.okButton.setEnabled(false);
            binding.cancelButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    dismiss();
                }
            });
            binding.okButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    sendResult(ShowSelectedItemsSheetDialog.this, adapter.items);
                }
            });
            // Exactly one of the two image views is visible, chosen by whether a positive minimum
            // size was given.
            binding.minSizeView.setVisibility(minSizeAllowed > 0 ? View.VISIBLE : View.GONE);
            binding.noMinSizeView.setVisibility(minSizeAllowed > 0 ? View.GONE : View.VISIBLE);
            binding.contentFrame.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // Zero means the list may be emptied, so a tap here asks for confirmation to
                    // clear it; any other value just closes the sheet without a result.
                    if (minSizeAllowed == 0) {
                        var alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle(R.string.remove_music_from_queue_error_title);
                        alertDialog.setMessage(R.string.remove_music_from_queue_error_desc);
                        alertDialog.setPositiveButton(R.string.pos_dialog,
                                (dialog, which) -> {
                                    // Clearing and calling notifyDataSetChanged reaches
                                    // dataObserver, whose posted check sees size 0 and sends the
                                    // empty result itself, hence the early return.
                                    if (adapter != null) {
                                        var items = adapter.items;
                                        if (items.size() > 0) {
                                            items.clear();
                                            adapter.notifyDataSetChanged();
                                            return;
                                        }
                                    }
                                    // Reached when there is no adapter or its list is already
                                    // empty, so nothing would notify the observer.
                                    sendResult(ShowSelectedItemsSheetDialog.this, Collections.emptyList());
                                });
                        alertDialog.setNegativeButton(R.string.neg_dialog,
                                (dialog, which) -> {
                                });
                        alertDialog.create().show();
                    } else {
                        dismiss();
                    }
                }
            });
            return binding.rootLayout;
        }
        // Reports the first missing view by its resource name; the null return is reached only if
        // that call returns.
        DispatchTask2.throwNullPointer("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    /**
     * Opens the sheet fully expanded with no collapsed step and turns off dragging, so the user
     * cannot swipe it away.
     */
    @Override
    public void onStart() {
        super.onStart();
        var dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            var bottomSheet = (FrameLayout) dialog.findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                var behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                bottomSheet.post(new PostedRunnable(8, this, bottomSheet));
            }
        }
    }

    /**
     * dismissAllowingStateLoss lets the sheet close even after state has been saved; if it throws
     * anyway, the plain dismiss is tried.
     */
    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            super.dismiss();
        }
    }

    // Hands the final list back through the reply message, then closes the sheet.
    public static void sendResult(ShowSelectedItemsSheetDialog dialog, List finalItems) {
        // Nothing is sent without a target handler, but the sheet is closed in every case.
        if (dialog.replyMessage != null && dialog.replyMessage.getTarget() != null) {
            dialog.replyMessage.what = Activity.RESULT_OK;
            // The result wraps the caller's list in a read-only view rather than copying it; for
            // the OK button that is the adapter's live items list.
            dialog.replyMessage.obj = Collections.unmodifiableList(finalItems);
            try {
                dialog.replyMessage.sendToTarget();
            } catch (IllegalStateException ex) {
                // sendToTarget throws IllegalStateException when the Message is already in use, so
                // its fields are copied into a fresh Message from the same handler; if that send
                // also fails, the error is swallowed.
                var target = dialog.replyMessage.getTarget();
                if (target != null) {
                    Message copy = target.obtainMessage();
                    copy.copyFrom(dialog.replyMessage);
                    try {
                        copy.sendToTarget();
                    } catch (Throwable t) {
                    }
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * Must return equal strings for lists the caller treats as unchanged, since OK enablement and
     * drag-end refreshes rely only on string equality.
     */
    public abstract String computeState(@NonNull ArrayList<T> items);

    /**
     * Must return a string UUID.fromString accepts, because getItemId parses it for the stable
     * ids.
     */
    public abstract String getItemUuid(@NonNull T item);

    public abstract String getItemPath(@NonNull T item);

    public abstract CharSequence getItemTitle(@NonNull T item);

    public abstract String getItemSubtitle(@NonNull T item);

    /**
     * Turns the current item count into the sheet title; it is called on creation and on every
     * refresh.
     */
    public abstract String formatCountText(int count);

    /**
     * Observer that turns every adapter change except a move into one refresh of the sheet.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Posting to the list defers the work until the current notify call has returned;
            // adapter and binding are read again when the runnable runs.
            binding.filesList.post(new Runnable() {
                @Override
                public void run() {
                    var currentAdapter = adapter;
                    var currentBinding = binding;
                    if (currentAdapter == null || currentBinding == null) {
                        return;
                    }
                    // Removing the last item sends the empty list straight away, which also closes
                    // the sheet.
                    if (currentAdapter.items.size() == 0) {
                        sendResult(ShowSelectedItemsSheetDialog.this, currentAdapter.items);
                        return;
                    }
                    var state = computeState(currentAdapter.items);
                    // Example: after one item is removed, computeState gives a different string
                    // than originalState, so OK turns on; if the current list gives the same
                    // string again, OK turns off.
                    currentBinding.okButton.setEnabled(!TextUtils.equals(originalState, state));
                    if (currentBinding != null && currentAdapter != null) {
                        int count = currentAdapter.items.size();
                        currentBinding.titleText.setText(formatCountText(count));
                    }
                }
            });
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        // Moves are reported from onItemClear once a drag ends.
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onChanged();
        }
    };


    /**
     * Called by view holders; itemTouchHelper must already exist, which onCreateView guarantees.
     */
    public void startDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    /**
     * Adapter that edits its own copy of the items; removals and moves change that copy, never
     * selectedItems.
     */
    public class MyAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
        public final ArrayList items;
        public final int minSize;

        /**
         * State string captured when a drag starts, compared when it ends.
         */
        public String currentState;
        public final ShowSelectedItemsSheetDialog dialog;
        public final RecyclerView.AdapterDataObserver observer;

        public MyAdapter(ArrayList data, int minSize,
                         RecyclerView.AdapterDataObserver obs,
                         ShowSelectedItemsSheetDialog dialog) {
            this.dialog = dialog;
            this.observer = obs;
            // Copying the list means the caller's selectedItems stays as it was while the user
            // edits.
            this.items = new ArrayList(data);
            this.minSize = minSize;
            // Stable ids come from getItemId, so every item needs a distinct UUID.
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Rows are tagged with their position before binding, because bind reads the position from
         * the tag.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            BaseViewHolder vh = (BaseViewHolder) holder;
            vh.itemView.setTag(position);
            // A PAYLOAD_UPDATE rebind only rechecks the buttons; any other payload falls back to
            // the full bind.
            if (payloads.contains(PAYLOAD_UPDATE)) {
                ((VH) vh).updateButtonState();
            } else {
                super.onBindViewHolder(vh, position, payloads);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            return new VH(parent.getContext(), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder vh = (BaseViewHolder) holder;
            vh.itemView.setTag(position);
            vh.bind();
        }

        @Override
        public long getItemId(int position) {
            if (position < 0 || position >= getItemCount()) return RecyclerView.NO_ID;
            Object item = null;
            if (position >= 0 && position < items.size()) {
                item = items.get(position);
            }
            if (item != null) {
                // Folds the 128-bit UUID into a 64-bit id by XOR of its two halves.
                UUID uuid = UUID.fromString(getItemUuid((T) item));
                return uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
            }
            return RecyclerView.NO_ID;
        }

        /**
         * Rejects out-of-range or no-op moves, so the touch helper gets false and no notification
         * is sent.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            if (fromPosition < 0 || fromPosition >= getItemCount() ||
                    toPosition < 0 || toPosition >= getItemCount() ||
                    fromPosition == toPosition) {
                return false;
            }
            // Example: [A, B, C] moving 0 to 2 removes A to get [B, C], then inserts it at 2 to
            // give [B, C, A].
            items.add(toPosition, items.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * Holder for one row, showing a thumbnail, a type icon, title and subtitle, plus remove
         * and drag controls.
         */
        public class VH extends BaseViewHolder implements ItemTouchHelperViewHolder {
            public final ImageView thumbnailView;
            public final ImageView iconView;
            public final TextView titleView;
            public final TextView subtitleView;
            public final View removeButton;
            public final View dragHandle;
            public final View changeIndicator;

            public VH(@NonNull Context context, ViewGroup parent) {
                super(context, parent, R.layout.item_convert_file_layout);
                thumbnailView = itemView.findViewById(R.id.file_icon);
                iconView = itemView.findViewById(R.id.icon);
                titleView = itemView.findViewById(R.id.title);
                subtitleView = itemView.findViewById(R.id.subtitle);
                removeButton = itemView.findViewById(R.id.remove);
                dragHandle = itemView.findViewById(R.id.drag_handle);
                changeIndicator = itemView.findViewById(R.id.is_change_indicator);
            }


            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void bind() {
                // The tag was set by onBindViewHolder just before, so it holds this row's current
                // position.
                final int adapterPosition = (int) itemView.getTag();
                Object item = null;
                if (adapterPosition >= 0 && adapterPosition < items.size()) {
                    item = items.get(adapterPosition);
                }
                if (item == null) return;
                // Audio paths get the podcast icon; any other path gets the movie icon.
                boolean isMusic = FileUtils.isAudioFile(getItemPath((T) item));
                int resId = isMusic ? R.drawable.podcast_black_24dp : R.drawable.movie_black_24dp;
                iconView.setImageResource(resId);
                subtitleView.setText(getItemSubtitle((T) item));
                titleView.setText(getItemTitle((T) item));
                titleView.requestLayout();
                itemView.setClickable(true);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, since earlier removals may
                        // have shifted this row since binding.
                        int currentPosition = getBindingAdapterPosition();
                        if (currentPosition >= 0 && currentPosition < items.size()) {
                            Object removedItem = items.remove(currentPosition);
                            if (removedItem != null) {
                                notifyItemRemoved(currentPosition);
                                int newSize = items.size();
                                // Only sizes where some button's enabled state flips trigger a
                                // refresh of every row; example: with minSize 2 and 3 items, one
                                // removal leaves 2, so every remove button turns off, because 2 >
                                // 2 is false.
                                if (newSize > 0 && (newSize == minSize || newSize == 1)) {
                                    notifyItemRangeChanged(0, newSize, PAYLOAD_UPDATE);
                                }
                            }
                        }
                    }
                });
                // A long press starts a drag only when there are at least two items to reorder.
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
                // Touching the drag handle starts the drag on ACTION_DOWN, with no long-press
                // wait.
                dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        if (e.getActionMasked() == MotionEvent.ACTION_DOWN &&
                                dialog != null && items.size() > 1) {
                            dialog.startDrag(VH.this);
                            return true;
                        }
                        return false;
                    }
                });
                updateButtonState();
                GlideUtil.loadInto(itemView.getContext(), getItemPath((T) item), thumbnailView);
            }

            /**
             * Moves do not reach the observer, so this calls onChanged directly, but only when the
             * order changed during the drag.
             */
            @Override
            public void onItemClear() {
                boolean isSame = TextUtils.equals(currentState, computeState(items));
                changeIndicator.setVisibility(View.INVISIBLE);
                if (!isSame) {
                    if (observer != null) {
                        observer.onChanged();
                    }
                }
            }

            /**
             * Records the state at the start of a drag and shows the change indicator until it
             * ends.
             */
            @Override
            public void onItemSelected() {
                currentState = computeState(items);
                changeIndicator.setVisibility(View.VISIBLE);
            }

            /**
             * Example with minSize -1 or 0: remove stays enabled for any row count, while the drag
             * handle turns off once only one item is left.
             */
            public void updateButtonState() {
                int size = items.size();
                boolean enableRemove = size > minSize;
                removeButton.setEnabled(enableRemove);
                boolean enableDrag = size > 1;
                dragHandle.setEnabled(enableDrag);
            }
        }
    }
}
