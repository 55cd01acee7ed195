/*
 * Shows a bottom sheet that lists audio edit tasks in a horizontal list and lets the user choose
 * which of them should get one set of output settings, which the title sums up. The caller assigns
 * items and passes a reply Message, the output settings and an optional source task id as
 * arguments. MyAdapter owns the list of selected task ids, its row holders change it, and
 * dataObserver copies that state into the select-all row and the apply button. Apply sends a
 * MessageResult through the reply Message and then dismisses the sheet.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.SelectPresetActivity;
import com.calvoto.audiomediaconverter.databinding.BottomSheetApplySettingsBinding;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.calvoto.ffmpeg.model.AudioChannel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ApplySettingsSheetDialog extends RoundedBottomSheetDialogFragment
{
  // region Argument
  private static final String ARG_REPLY_MSG = "ARG_REPLY_MSG";
  private static final String ARG_INFO_HOLDER = "ARG_INFO_HOLDER";
  private static final String ARG_SOURCE_ID = "ARG_SOURCE_ID";
  // endregion
  
  public BottomSheetApplySettingsBinding binding;
  
  public MyAdapter adapter;
  /**
   * Not read from the arguments; it must be assigned before the view is created, or onCreateView
   * dismisses the sheet.
   */
  public List<EditConfigAudio> items;
  public OutputInfoHolder outputInfo;
  public Message replyMessage;
  /**
   * Id of the task the settings come from; when it is set, that row stays checked and cannot be
   * clicked.
   */
  public String sourceId;
  
  /**
   * Every adapter notification is routed to onChanged, so the header and the button follow every
   * selection change announced by the adapter.
   */
  public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged()
    {
      // Posted to the list so the update runs later on the UI thread, not inside the notification
      // call.
      binding.settingsList.post(() -> {
        
        // The header row is checked only when every item's id is selected, the source included.
        binding.checkableRow.setChecked(adapter.selectedIds.size() == items.size());
        
        // The source id is always in selectedIds, so it is not counted: with sourceId set and 3
        // ids selected, the button reads as 2 selected items and is enabled.
        int selectedCount = adapter.selectedIds.size() - (TextUtils.isEmpty(sourceId) ? 0 : 1);
        
        binding.applyButton.setText(selectedCount > 0 ?
                                          getString(R.string.apply_selected_items, selectedCount) :
                                          getString(R.string.apply));
        
        binding.applyButton.setEnabled(selectedCount > 0);
      });
    }
    
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount)
    {
      onChanged();
    }
    
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
      onChanged();
    }
    
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload)
    {
      onChanged();
    }
  };
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    
    // Without arguments, outputInfo stays null and onCreateView dismisses at once.
    if (args != null) {
      replyMessage = AppUtils.getParcelableFromBundle(args, ARG_REPLY_MSG,
                                                      Message.class);
      outputInfo = AppUtils.getParcelableFromBundle(args,
                                                    ARG_INFO_HOLDER, OutputInfoHolder.class);
      sourceId = args.getString(ARG_SOURCE_ID);
    }
    
  }
  
  @SuppressLint("SetTextI18n")
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState)
  {
    binding = BottomSheetApplySettingsBinding.inflate(inflater, container, false);
    
    // Dismisses when there is nothing to list or nothing to apply, and falls back to the base view
    // instead of the inflated binding.
    if (items == null || items.isEmpty() || outputInfo == null) {
      dismissSafely();
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    final List<CharSequence> textList = new ArrayList<>(5);
    textList.add(outputInfo.name.toUpperCase(Locale.ROOT));
    // The title parts are the upper-cased format name, the profile when that format supports one,
    // then bitrate or, only when bitrate is empty, bit depth, then sample rate and channels; auto
    // values show as the matching auto string.
    if (SelectPresetActivity.isProfileSupported(outputInfo.name)) {
      textList.add(AppUtils.formatBitrate(outputInfo.profile));
    }
    
    if (!TextUtils.isEmpty(outputInfo.bitrate))
      if (AppUtils.isAutoSelect(outputInfo.bitrate))
        textList.add(context.getString(R.string.auto));
      else
        textList.add(AppUtils.formatBitrate(outputInfo.bitrate));
    else if (!TextUtils.isEmpty(outputInfo.depth))
      if (AppUtils.isAutoSelect(outputInfo.depth))
        textList.add(context.getString(R.string.auto_depth));
      else
        textList.add(AppUtils.formatBitrate(outputInfo.depth));

    if (!TextUtils.isEmpty(outputInfo.sample))
      if (AppUtils.isAutoSelect(outputInfo.sample))
        textList.add(context.getString(R.string.auto_sample));
      else
        textList.add(AppUtils.formatBitrate(outputInfo.sample));
    // A channel count gets an " ch" suffix unless the channel is MONO or STEREO.
    if (!TextUtils.isEmpty(outputInfo.channel.displayName))
      if (AppUtils.isAutoSelect(outputInfo.channel.displayName))
        textList.add(context.getString(R.string.auto_ch));
      else
        textList.add(AppUtils.formatBitrate(outputInfo.channel.displayName) + (AudioChannel.MONO.equals(
            outputInfo.channel) || AudioChannel.STEREO.equals(outputInfo.channel) ? "":" ch"));

    // Parts are joined with a bullet between spaces, such as "A • B • C".
    binding.titleText.setText(TextUtils.join(" \u2022 ", textList));
    
    adapter = new MyAdapter();
    // Registered before the adapter is attached, so the header and button are set from the very
    // first data change.
    adapter.registerAdapterDataObserver(dataObserver);
    
    binding.settingsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    binding.settingsList.setAdapter(adapter);
    binding.settingsList.setHasFixedSize(true);
    binding.settingsList.setNestedScrollingEnabled(true);
    
    binding.checkableRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        ((Checkable) v).toggle();
        // The row is toggled first, so its new checked state decides between selecting all and
        // clearing back to the source.
        adapter.syncSelection(binding.checkableRow.checked);
      }
    });
    
    // A long press does the same as a click but without the debounce.
    binding.checkableRow.setOnLongClickListener(v->{
      ((Checkable) v).toggle();
      adapter.syncSelection(binding.checkableRow.checked);
      return true;
    });
    
    binding.cancelButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        dismissSafely();
      }
    });
    
    binding.applyButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        // With no reply Message or no target Handler, apply only dismisses.
        if (replyMessage != null && replyMessage.getTarget() != null) {
          // A read-only view over the adapter's selected ids, including the source id when set.
          List<String> selected = Collections.unmodifiableList(adapter.selectedIds);
          replyMessage.what = -1;
          replyMessage.obj = new MessageResult(selected, sourceId, outputInfo);
          try {
            
            replyMessage.sendToTarget();
          }
          catch (IllegalStateException e) {
            Handler handler = replyMessage.getTarget();
            if (handler != null) {
              Message copy = handler.obtainMessage();
              copy.copyFrom(replyMessage);
              try {
                copy.sendToTarget();
              }
              catch (Throwable ignore) {
              }
            }
          }
        }
        
        dismissSafely();
      }
    });
    
    // A tap on the area around the buttons dismisses like cancel.
    binding.buttonContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        dismissSafely();
      }
    });
    return binding.getRoot();
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // Opens the sheet fully expanded, skips the collapsed state and disables dragging, so it can
    // only close through its buttons.
    BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
    if (dialog != null) {
      FrameLayout frame = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
      if (frame != null) {
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(
            frame);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        behavior.setDraggable(false);
      }
    }
  }
  
  @Override
  public void dismissSafely()
  {
    try {
      // Allowing state loss lets this run after the host has saved its state; any exception falls
      // back to the base dismissal.
      dismissAllowingStateLoss();
    }
    catch (Exception ignore) {
      super.dismissSafely();
    }
  }
  
  public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    public final Object changePayload = new Object();
    /**
     * Ids in the order they were picked; the source id, when set, is added in the constructor and
     * after every clear.
     */
    public final ArrayList<String> selectedIds;
    
    @SuppressLint("NotifyDataSetChanged")
    public MyAdapter()
    {
      this.selectedIds = new ArrayList<>();
      this.selectedIds.clear();
      if (!TextUtils.isEmpty(sourceId))
        this.selectedIds.add(sourceId);
    }
    
    @Override
    public int getItemCount()
    {
      return items.size();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType)
    {
      return new VH(parent.getContext(), parent);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position)
    {
      BaseViewHolder viewHolder = (BaseViewHolder) holder;
      viewHolder.itemView.setTag(getEditAudio(position));
      viewHolder.bind();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads)
    {
      BaseViewHolder viewHolder = (BaseViewHolder) holder;
      
      viewHolder.itemView.setTag(getEditAudio(position));
      // For the selection payload only the check box is refreshed, and the tag is set first
      // because refreshCheckState reads the item from it.
      if (payloads.contains(changePayload)) {
        ((VH) viewHolder).refreshCheckState();
        return;
      }
      viewHolder.bind();
    }
    
    @Override
    public long getItemId(int position)
    {
      // Out-of-range positions and missing items return -1.
      if (position < 0 || position >= items.size()) return -1;
      EditAudio editConfigAudio = getEditAudio(position);
      if (editConfigAudio == null) return -1;
      // taskId must be a UUID string; UUID.fromString throws IllegalArgumentException otherwise.
      UUID uuid = UUID.fromString(editConfigAudio.taskId);
      long most = uuid.getMostSignificantBits();
      long least = uuid.getLeastSignificantBits();
      // Folds the 128-bit UUID into one long by XOR of its two halves.
      return most ^ least;
    }
    
    /**
     * Selects all items or clears the selection (the source item stays selected),
     * notifying the changed ranges with the check-state payload.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void syncSelection(boolean isChecked)
    {
      // Checked: adds every unselected id and notifies changed runs; for items S (source), A, B it
      // adds A and B and notifies range 0 to 3.
      List<EditConfigAudio> musicList = items;
      if (isChecked) {
        int rangeStart = 0;
        int rangeCount = 0;
        List<EditConfigAudio> synchronizedList = Collections.synchronizedList(musicList);
        for (int i = 0, size = synchronizedList.size(); i < size; i++) {
          EditAudio editAudio = synchronizedList.get(i);
          if (!selectedIds.contains(editAudio.taskId)) {
            selectedIds.add(editAudio.taskId);
            rangeCount++;
          }
          else if (rangeStart + rangeCount == i) {
            if (rangeCount > 0) {
              notifyItemRangeChanged(rangeStart, rangeCount, changePayload);
            }
            rangeStart = i;
            rangeCount = 0;
          }
        }
        
        int itemCount = getItemCount();
        // The last run is notified through to the end of the list.
        if (itemCount <= rangeStart) return;
        notifyItemRangeChanged(rangeStart, itemCount - rangeStart, changePayload);
        return;
      }
      
      
      int rangeStart = 0;
      int rangeCount = 0;
      List<EditConfigAudio> synchronizedList = Collections.synchronizedList(musicList);
      // Unchecked: removes every selected id except the source and notifies each contiguous run of
      // removed positions.
      if (synchronizedList.isEmpty()) {
        selectedIds.clear();
        return;
      }
      for (int i = 0, size = synchronizedList.size(); i < size; i++) {
        EditConfigAudio audio = synchronizedList.get(i);
        String id = audio.taskId;
        // The source row is never deselected.
        if (TextUtils.equals(sourceId, id)) {
          continue;
        }
        if (selectedIds.contains(id)) {
          selectedIds.remove(id);
          // For S, A, B with A and B selected, A starts a run at 1 and B extends it, so one
          // notification covers positions 1 to 2.
          if (rangeStart + rangeCount == i) {
            ++rangeCount;
          }
          else {
            if (rangeCount > 0) {
              notifyItemRangeChanged(rangeStart, rangeCount, changePayload);
            }
            rangeStart = i;
            rangeCount = 1;
          }
        }
        else if (selectedIds.isEmpty()) {
          // Once nothing is left selected, the remaining items need no change.
          break;
        }
      }
      // Clearing then re-adding the source leaves exactly the source selected, or nothing when
      // there is no source.
      selectedIds.clear();
      if (!TextUtils.isEmpty(sourceId))
        selectedIds.add(sourceId);
      if (rangeCount > 0)
        notifyItemRangeChanged(rangeStart, rangeCount, changePayload);
    }
    
    @Nullable
    public EditConfigAudio getEditAudio(int position)
    {
      if (position < 0 || position >= items.size()) return null;
      return items.get(position);
    }
    
    public class VH extends BaseViewHolder
    {
      public final CheckBox checkBox;
      public final TextView durationView;
      public final TextView nameView;
      public static final int defaultPayload = 0;
      
      public VH(Context context, ViewGroup viewGroup)
      {
        super(context, viewGroup, R.layout.dialog_item_dragable_audio);
        
        checkBox = itemView.findViewById(R.id.checkBox);
        durationView = itemView.findViewById(R.id.song_duration);
        nameView = itemView.findViewById(R.id.song_title);
      }
      
      @Override
      public void bind()
      {
        EditConfigAudio editConfigAudio = (EditConfigAudio) itemView.getTag();
        if (editConfigAudio == null) return;
        
        String fileName = editConfigAudio.fileName;
        String title = FileUtils.getFileName(fileName);
        String artist = editConfigAudio.outputInfo.bitrate;
        // Shows the trimmed length as hours, minutes and seconds.
        String durationStr = AppUtils.formatDuration(editConfigAudio.getTrimDuration(), AppUtils.DurationFormat.HH_MM_SS);
        if (artist == null || TextUtils.isEmpty(artist.trim()) || "<unknown>".equalsIgnoreCase(artist.trim()))
          FileUtils.getBaseName(fileName);
        
        // A blank or "<unknown>" title falls back to the file name.
        if (title == null || TextUtils.isEmpty(title.trim()) || "<unknown>".equalsIgnoreCase(title.trim()))
          title = FileUtils.getFileName(fileName);
        
        nameView.setText(title);
        
        List<CharSequence> metaParts = new ArrayList<>(2);
        metaParts.add(durationStr);
        SpannableString fullMeta = new SpannableString(TextUtils.join(" \u2022 ", metaParts));
        durationView.setText(fullMeta);
        durationView.requestLayout();
        
        refreshCheckState();
        
        // The source row gets no click handlers, so it cannot be toggled.
        boolean isDisabled = TextUtils.equals(sourceId, editConfigAudio.taskId);
        
        if (isDisabled) {
          itemView.setOnClickListener(null);
          itemView.setOnLongClickListener(null);
          itemView.setClickable(false);
        }
        else {
          itemView.setClickable(true);
          itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              // Uses the current adapter position, which can differ from the one at bind time.
              toggleSelection(VH.this, v, getBindingAdapterPosition());
            }
          });
          itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
              toggleSelection(VH.this, v, getBindingAdapterPosition());
              return true;
            }
          });
        }
      }
      
      public void refreshCheckState()
      {
        EditConfigAudio editConfigAudio = (EditConfigAudio) itemView.getTag();
        if (editConfigAudio == null) return;
        String id = editConfigAudio.taskId;
        boolean disable = TextUtils.equals(sourceId, id);
        // The source row always shows as checked and disabled, whether or not its id is in
        // selectedIds.
        boolean isChecked = disable || MyAdapter.this.selectedIds.contains(id);
        checkBox.setEnabled(!disable);
        checkBox.setChecked(isChecked);
      }
      
      private MyAdapter getAdapter()
      {
        return MyAdapter.this;
      }
      
      public static
      void toggleSelection(@NonNull VH holder,
                           @NonNull View v,
                           int position)
      {
        // Flips the task id in the adapter's selection, then updates the clicked row's check box
        // directly.
        MyAdapter holderAdapter = holder.getAdapter();
        EditAudio editAudio = holderAdapter.getEditAudio(position);
        ArrayList<String> selectedIds = holderAdapter.selectedIds;
        if (editAudio != null && editAudio.taskId != null) {
          String id = editAudio.taskId;
          if (selectedIds.contains(id)) {
            selectedIds.remove(id);
          }
          else {
            selectedIds.add(id);
          }
          final CheckBox checkBox = v.findViewById(R.id.checkBox);
          checkBox.setChecked(selectedIds.contains(id));
          // No adapter notification is sent here, so the observer is called directly to update the
          // header and the button.
          holderAdapter.getDialog().dataObserver.onChanged();
        }
      }
    }
    
    @NonNull
    final ApplySettingsSheetDialog getDialog()
    {
      return ApplySettingsSheetDialog.this;
    }
  }
  
  public static class MessageResult {
    /**
     * Taken from the selection at the moment of applying; it includes sourceId when that is set,
     * since the adapter keeps it selected.
     */
    public final List<String> ids;
    public final String sourceId;
    public final OutputInfoHolder outputInfo;
    
    public MessageResult(final List<String> ids,
                         final String sourceId,
                         OutputInfoHolder outputInfo)
    {
      this.ids = ids;
      this.sourceId = sourceId;
      this.outputInfo = outputInfo;
    }
  }
}
