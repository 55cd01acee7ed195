/*
 * Binds recent conversion entries to list rows: a title and a subtitle, a bold operation label
 * joined with the duration and a relative time, a type icon and a Glide thumbnail. Each row's
 * RecentFile is read from the item view's tag, and a row counts as selected when its path is
 * selected. Clicks and long clicks go to the base adapter's item callback, and the action frame
 * acts as the check toggle. The diff callback also compares the timestamps and the operation type,
 * so a change to any of them rebinds the row.
 */
package com.calvoto.audiomediaconverter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.model.RecentFile;
import com.calvoto.audiomediaconverter.outfolder.adapter.BaseMediaAdapter;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for recent files
 */
public class RecentFilesAdapter extends BaseMediaAdapter<RecentFilesAdapter.ViewHolder, RecentFile> {
    /**
     * When false, bindData hides the action frame and removes its listener. When true, the frame
     * is visible and enabled only while the base adapter is not in selection mode.
     */
    public boolean selectionMode2 = true;
    /**
     * Whether unselected rows show the options button; off while picking.
     */
    public boolean showMoreItem = true;

    public RecentFilesAdapter(Context context) {
        super(context);
    }

    public final void setShowMoreItem(boolean showMoreItem) {
        this.showMoreItem = showMoreItem;
    }

    /**
     * The selected entries, in list order.
     */
    public final ArrayList<RecentFile> getSelected() {
        // Returns an empty list when there are no items, never null.
        final ArrayList<RecentFile> selected = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                // Selection is keyed by path, so two entries with the same path are selected or
                // cleared together.
                if (isSelected(((RecentFile) item).path)) {
                    selected.add((RecentFile) item);
                }
            }
        }
        return selected;
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), parent);
    }

    /**
     * ViewHolder for recent files
     */
    public class ViewHolder extends BaseMediaAdapter.ViewHolder {
        public final ImageView thumbnail;
        public final FrameLayout iconFrame;
        public final ImageView typeIcon;
        public final TextView artistView;
        public final TextView detailsView;
        public final TextView titleView;
        public final FrameLayout actionFrame;
        public final View overlayView;
        public final View selectedIndicator;

        public ViewHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_recent_file);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            iconFrame = itemView.findViewById(R.id.icon_frame);
            typeIcon = itemView.findViewById(R.id.ic_play);
            titleView = itemView.findViewById(R.id.item_title);
            detailsView = itemView.findViewById(R.id.item_details);
            artistView = itemView.findViewById(R.id.item_subtitle);
            actionFrame = itemView.findViewById(R.id.action_frame);
            overlayView = itemView.findViewById(R.id.overlay);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
        }

        @Override
        public final void bindSelectionMode() {
            // Show and enable the action frame based on selection mode
            if (selectionMode2) {
                // Disabling the frame during selection mode stops it from handling its own clicks
                // while rows are being picked.
                actionFrame.setVisibility(View.VISIBLE);
                actionFrame.setEnabled(!selectionMode);
            }
        }

        @Override
        public final void bindData() {
            // Expects the RecentFile to be stored as the view's tag before this runs.
            RecentFile model = (RecentFile) itemView.getTag();
            String artist = model.artist;
            String album = model.filePath;
            String path = model.path;
            String mimeType = model.mimeType;
            long durationMillis = model.durationMillis;
            long timestamp = model.dateAdded2;
            // Format duration
            String duration = AppUtils.formatDuration(durationMillis, AppUtils.DurationFormat.HH_MM_SS);
            // Get primary and secondary text
            String primaryText = artist != null && !TextUtils.isEmpty(artist.trim()) && !"<unknown>".equalsIgnoreCase(artist.trim()) ? artist : FileUtils.getBaseName(path);
            // A value that is null, blank, or "<unknown>" in any case after trimming falls back to
            // the path. For example, an artist of " <Unknown> " gives the base name of the path as
            // the title, and the subtitle uses the file name in the same way.
            String secondaryText = album != null && !TextUtils.isEmpty(album.trim()) && !"<unknown>".equalsIgnoreCase(album.trim()) ? album : FileUtils.getFileName(path);

            // Update title and artist
            titleView.setText(primaryText);
            artistView.setText(secondaryText);

            // Format operation text
            ArrayList<String> details = new ArrayList<>();
            // Any operation type not listed, including null, keeps the generic media label.
            int rStringId = R.string.file_type_media;
            if (mimeType != null) {
                switch (mimeType) {
                    case "cut_audio":
                        rStringId = R.string.cut;
                        break;
                    case "edit_tags":
                        rStringId = R.string.edit_tag;
                        break;
                    case "extract_audio":
                        rStringId = R.string.extract_audio;
                        break;
                    case "extract_and_cut":
                        rStringId = R.string.extract_and_cut;
                        break;
                }
            }
            // Each part is wrapped for bidirectional text, so the order stays right when the UI
            // language runs right-to-left.
            details.add(AppUtils.wrapForBidi(RecentFilesAdapter.this.context.getString(rStringId)));
            details.add(AppUtils.wrapForBidi(duration));

            // Format time ago
            long now = System.currentTimeMillis();
            long elapsed = now - timestamp;
            // A timestamp in the future is clamped to zero, so it shows as just now instead of a
            // negative count.
            if (elapsed < 0) elapsed = 0;

            String timeAgo;
            if (elapsed < 60000L) {
                timeAgo = MyApp.getAppResources().getString(R.string.just_now);
            } else if (elapsed < 3600000L) {
                // Integer division rounds down; for example, 150000 ms gives 2 minutes, and
                // 5400000 ms later gives 1 hour.
                int minutes = (int) (elapsed / 60000L);
                timeAgo = MyApp.getAppResources().getQuantityString(R.plurals.minutes_ago, minutes, minutes);
            } else if (elapsed < 86400000L) {
                int hours = (int) (elapsed / 3600000L);
                timeAgo = MyApp.getAppResources().getQuantityString(R.plurals.hours_ago, hours, hours);
            } else {
                // Anything 24 hours or older is compared against the calendar day before today.
                Calendar calYesterday = Calendar.getInstance();
                Calendar calInput = Calendar.getInstance();
                calInput.setTimeInMillis(timestamp);
                calYesterday.add(Calendar.DAY_OF_YEAR, -1);
                // For example, at 23:00 an entry added 30 hours earlier fell on the previous day
                // at 17:00, so it reads yesterday rather than a date.
                boolean isYesterday = calYesterday.get(Calendar.YEAR) == calInput.get(Calendar.YEAR) &&
                        calYesterday.get(Calendar.DAY_OF_YEAR) == calInput.get(Calendar.DAY_OF_YEAR);
                if (isYesterday) {
                    timeAgo = MyApp.getAppResources().getString(R.string.yesterday);
                } else {
                    // Older entries show a locale-formatted date in the pattern "MMM d, yyyy".
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
                    timeAgo = sdf.format(new Date(timestamp));
                }
            }
            details.add(AppUtils.wrapForBidi(timeAgo));

            // Create detail string
            String detailText = AppUtils.wrapForBidi(TextUtils.join(" • ", details));
            SpannableString styledText = new SpannableString(detailText);
            // Bolds as many characters from the start of the text as the wrapped operation label
            // has.
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, details.get(0).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            detailsView.setText(styledText);

            // File path for thumbnail
            path = model.path;

            // Set type icon
            @DrawableRes int iconRes;
            // The three audio operations get the music note and every other non-empty type gets
            // the video icon. A null or empty type falls back to the music note below.
            if (!TextUtils.isEmpty(model.mimeType)) {
                switch (model.mimeType) {
                    case "convert_audio":
                    case "edit_tags":
                    case "cut_audio":
                        iconRes = R.drawable.ic_music_note;
                        break;
                    default:
                        iconRes = R.drawable.ic_play_video;
                        break;
                }
            } else {
                iconRes = R.drawable.ic_music_note;
            }
            typeIcon.setImageResource(iconRes);

            // LOAD THUMBNAIL
            GlideUtil.loadInto(itemView.getContext(), path, thumbnail);

            // Item click listener
            itemView.setOnClickListener(v -> {
                if (itemClickCallback != null) {
                    itemClickCallback.onClick(itemView);
                }
            });

            // Long click falls back to the action frame
            itemView.setOnLongClickListener(v -> {
                // The long click is always consumed. When no callback handles it, the long click
                // triggers the action frame's click instead, which starts checking the row.
                if (itemClickCallback == null || !itemClickCallback.onLongClick(itemView)) {
                    actionFrame.callOnClick();
                }
                return true;
            });

            // Handle selection experience
            if (!selectionMode2) {
                // The listener is removed as well, because a recycled holder may still carry the
                // previous row's listener.
                actionFrame.setVisibility(View.GONE);
                actionFrame.setOnClickListener(null);
            } else {
                // Set action frame to select the item
                actionFrame.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // If the callback does not accept the check, the tap falls through to the
                        // row's normal click.
                        if (itemClickCallback != null && !itemClickCallback.onCheck(itemView)) {
                            itemView.callOnClick();
                        }
                    }
                });
            }
            // The selection visuals are applied last, so they reflect the data that was just
            // bound.
            bindSelection();
            bindSelectionMode();
        }

        @Override
        public final void bindSelection() {
            RecentFile model = (RecentFile) itemView.getTag();
            // A recycled view without a tag yet is left unchanged.
            if (model == null) return;
            String id = model.path;
            boolean isChecked = isSelected(id);

            // Update selection state
            selectedIndicator.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                selectedIndicator.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
            } else {
                selectedIndicator.setVisibility(View.INVISIBLE);
                itemView.findViewById(R.id.checkbox).setVisibility(View.INVISIBLE);
            }
            // The options button appears only on unselected rows, and only while showMoreItem is
            // on.
            itemView.findViewById(R.id.item_options).setVisibility(!isChecked && showMoreItem ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Callback for comparing recent file items
     */
    public class RecentItemDiffCallback extends BaseMediaAdapter<RecentFilesAdapter.ViewHolder, RecentFile>.ItemDiffCallback {
        @Override
        public final boolean areContentsTheSame(@NonNull RecentFile oldItem, @NonNull RecentFile newItem) {
            // Adding the two timestamps and the operation type makes a change to any of them
            // redraw the row, even when the base fields match.
            return super.areContentsTheSame(oldItem, newItem) &&
                    oldItem.dateModified == newItem.dateModified &&
                    oldItem.dateAdded2 == newItem.dateAdded2 &&
                    TextUtils.equals(oldItem.mimeType, newItem.mimeType);
        }
    }

}
