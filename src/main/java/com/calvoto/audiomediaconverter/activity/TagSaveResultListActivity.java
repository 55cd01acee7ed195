/*
 * Shows the outcome of a batch tag write. onCreateActivity reads the WriteResult array from the
 * launching intent and closes at once if it is missing or empty. Otherwise it fills a title, a
 * summary and a failure warning from the success and failure counts. ResultsAdapter lists each
 * result in a horizontal row with a status picked from its reason, and each row's popup menu
 * launches follow-up screens. The adapter and the dismiss action share the mutable results list,
 * while resultArray and tags stay fixed so the edit action can find a file's position in the
 * original batch.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.PlayOptionsDialog;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.ExcludeLastItemDividerDecoration;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.calvoto.audiomediaconverter.tasks.WriteTagsRequest;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TagSaveResultListActivity extends AdActivity {

	/**
	 * Rows shown by the adapter: starts as a copy of resultArray and shrinks when a row is
	 * dismissed.
	 */
	public ArrayList<WriteTagsRequest.WriteResult> results;
	// The results as they came, in the batch's file order; dismissing leaves this untouched.
	public WriteTagsRequest.WriteResult[] resultArray;
	/**
	 * Tags sent along with the results; the edit action copies one file's entry out of them.
	 */
	public AudioTags tags;
	public TextView titleText, summaryText, warningText;
	public RecyclerView resultList;

	@Override
	public final void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		setContentView(R.layout.tags_save_result_list);
		titleText = findViewById(R.id.text_title);
		summaryText = findViewById(R.id.text_summary);
		warningText = findViewById(R.id.text_warning);
		resultList = findViewById(R.id.result_list);
		setTitle(R.string.save_results);
		resultArray = null;
		// From Android 13 the typed overload is used; older versions return a plain Parcelable
		// array, which is copied into a WriteResult array element by element.
		if (AndroidVersions.isAndroid13OrHigher) {
			resultArray = getIntent().getParcelableArrayExtra("extra_path", WriteTagsRequest.WriteResult.class);
		} else {
			@SuppressWarnings("deprecation") Parcelable[] rawResults = getIntent().getParcelableArrayExtra("extra_path");
			if (rawResults != null) {
				resultArray = new WriteTagsRequest.WriteResult[rawResults.length];
				for (int i = 0; i < rawResults.length; i++) {
					Parcelable p = rawResults[i];
					if (p instanceof WriteTagsRequest.WriteResult) {
						resultArray[i] = (WriteTagsRequest.WriteResult) p;
					}
				}
			}
		}
		// With nothing to show, the activity closes before any counts or list are built.
		if (resultArray == null || resultArray.length == 0) {
			finish();
			return;
		}
		// Wrapped in a new ArrayList because Arrays.asList is fixed-size and dismissing removes
		// from this list.
		results = new ArrayList<>(Arrays.asList(resultArray));
		tags = AppUtils.getParcelableExtra(getIntent(), "extra_tags", AudioTags.class);
		// Example: 3 results with 2 successes give successCount 2 and failedCount 1, which takes
		// the mixed branch: the summary gets (2, 3) and the warning is for 1 failure.
		var successCount = (int) results.stream().filter(WriteTagsRequest.WriteResult::isSuccess).count();
		var failedCount = results.size() - successCount;
        if (successCount == results.size()) {
            // All successful
            titleText.setText(R.string.saved);
            // Both format arguments are successCount here, which equals results.size() in this
            // branch.
            summaryText.setText(getString(R.string.tags_saved, successCount, successCount));
			warningText.setVisibility(View.GONE);
        } else if (failedCount == results.size()) {
            // All failed
            titleText.setText(R.string.no_changes_saved);
            summaryText.setText(getString(R.string.tags_saved, 0, failedCount));
            warningText.setText(getResources().getQuantityString(R.plurals.tag_write_failed_count, failedCount, failedCount));
            warningText.setVisibility(View.VISIBLE);
        } else {
            // Mixed results
            titleText.setText(R.string.saved);
            summaryText.setText(getString(R.string.tags_saved, successCount, results.size()));
            warningText.setText(getResources().getQuantityString(R.plurals.tag_write_failed_count, failedCount, failedCount));
            warningText.setVisibility(View.VISIBLE);
        }
		var layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		resultList.setLayoutManager(layoutManager);
		resultList.setHasFixedSize(true);
		var itemDecoration = new ExcludeLastItemDividerDecoration(this,
				layoutManager.getOrientation(), 0);
		// The default divider of the decoration is replaced only when this drawable resolves.
		var divider = getDrawable(R.drawable.baseline_minimize_vertical);
		if (divider != null) {
			itemDecoration.divider = divider;
		}
		resultList.addItemDecoration(itemDecoration);
		var adapter = new ResultsAdapter();
		resultList.setAdapter(adapter);
		findViewById(R.id.button_ok).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				var closeCallback = new FullScreenContentCallbackImpl() {
					@Override
					public void onAdDismissed() {
						finish();
					}
				};
				// An ad is tried only when the stored count is exactly 2. If showAd returns false,
				// or the count is anything else, the callback is run directly, so the screen still
				// finishes.
				var count = PrefUtils.getPref().getInt("pref_edit_tags_success_count", 0);
				if (count == 2 && TagSaveResultListActivity.this.showAd(closeCallback)) {
					return;
				}
				closeCallback.onAdDismissed();
			}
		});
	}

	/**
	 * Positions index into results, not resultArray, so they shift after a dismissal.
	 */
	public class ResultsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

		@Override
		public final int getItemCount() {
			return results.size();
		}

		@NonNull
		@Override
		public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new VH(parent.getContext(), parent);
		}

		@Override
		public final void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
			// bind reads the position back from this tag. It must be set before bind runs.
			holder.itemView.setTag(position);
			holder.bind();
		}

		public class VH extends BaseViewHolder {
			public final ImageView thumbnail;
			public final TextView nameText, statusText;
			public final View menuButton, divider;

			public VH(Context context, ViewGroup parent) {
				super(context, parent, R.layout.adapter_tag_save_result_item);
				thumbnail = itemView.findViewById(R.id.image_thumbnail);
				nameText = itemView.findViewById(R.id.text_name);
				statusText = itemView.findViewById(R.id.text_status);
				menuButton = itemView.findViewById(R.id.button_menu);
				divider = itemView.findViewById(R.id.divider);
			}

			@Override
			public final void bind() {
				// Reads the position that onBindViewHolder stored as the item view's tag.
				int position = (int) itemView.getTag();
				var result = getResultAtPosition(position);
				if (result == null) {
					return;
				}
				var file = result.file;
				var name = FileUtils.getFileName(file.getAbsolutePath());
				nameText.setText(name);
				var reason = result.reason;
				// Checked in this order: success, then an artwork-only failure, then the specific
				// reasons; any other failure falls back to the generic no-changes-saved text.
				var status = result.isSuccess() ? getString(R.string.success)
						: result.isArtworkError() ? getString(R.string.failed_with_only_cover_art_failure)
						: WriteTagsRequest.WriteResult.Reason.NO_PERMISSION.equals(reason) ? getString(R.string.no_permission_detailed)
						: WriteTagsRequest.WriteResult.Reason.FILE_NOT_FOUND.equals(reason) ? getString(R.string.file_not_found)
						: WriteTagsRequest.WriteResult.Reason.UNSUPPORTED_FORMAT.equals(reason) ? getString(R.string.unsupported_format)
						: getString(R.string.no_changes_saved);
				statusText.setText(status);
				// Successful rows use the secondary text color and failed rows the theme's error
				// color.
				statusText.setTextColor(AppUtils.getThemeColor(itemView.getContext(), result.isSuccess() ?
						android.R.attr.textColorSecondary : R.attr.colorError));
				var onClickListener = new DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						// The row is looked up at click time through getBindingAdapterPosition, so
						// the click stays correct after earlier rows are dismissed. A position of
						// -1 fails the range check and the click is ignored.
						var clickedResult = getResultAtPosition(getBindingAdapterPosition());
						if (clickedResult != null) {
							// The file is checked again at click time, because it can be gone
							// after the save.
							if (!clickedResult.file.exists()) {
								AppUtils.showToast(getApplicationContext(), R.string.file_does_not_exist, true);
							} else {
								openMenu(v.getContext(), v, clickedResult);
							}
						}
					}
				};
				menuButton.setOnClickListener(onClickListener);
				menuButton.setVisibility(View.VISIBLE);
				// The divider is shown only on failed rows.
				divider.setVisibility(result.isSuccess() ? View.GONE : View.VISIBLE);
				GlideUtil.loadInto(itemView.getContext(), file.getAbsolutePath(), thumbnail);
			}
		}

		/**
		 * Returns null for any position outside 0 to size minus 1.
		 */
		private WriteTagsRequest.WriteResult getResultAtPosition(int position) {
			if (position >= 0 && position < getItemCount()) {
				return results.get(position);
			}
			return null;
		}

		private void openMenu(Context context, View v, WriteTagsRequest.WriteResult result) {
			// No menu opens when the context is not an Activity.
			if (!(context instanceof Activity)) return;
			var activity = (AppCompatActivity) context;
			File file = result.file;
			boolean success = result.isSuccess();
			var filePath = file.getAbsolutePath();
			PopupMenu menu = new PopupMenu(context, v);
			// Successful and failed rows inflate different menus; the items below are made visible
			// only for failures.
			menu.inflate(success ? R.menu.tags_save_result_success_item_menu : R.menu.tags_save_result_failed_item_menu);
			var reason = result.reason;
			// For a failure: an artwork-only error shows edit tags on Android 8 and up, an
			// unsupported format shows convert, and any other reason except file-not-found shows
			// open on Android 8 and up. Dismiss is shown for every failure.
			if (!success) {
				if (result.isArtworkError()) {
					menu.getMenu().findItem(R.id.menu_edit_tags).setVisible(AndroidVersions.isAndroid8OrHigher);
				} else if (WriteTagsRequest.WriteResult.Reason.UNSUPPORTED_FORMAT.equals(reason)) {
					menu.getMenu().findItem(R.id.menu_convert).setVisible(true);
				} else if (!WriteTagsRequest.WriteResult.Reason.FILE_NOT_FOUND.equals(reason)) {
					menu.getMenu().findItem(R.id.menu_open).setVisible(AndroidVersions.isAndroid8OrHigher);
				}
				menu.getMenu().findItem(R.id.menu_dismiss).setVisible(true);
			}
			menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					int id = item.getItemId();
					if (id == R.id.menu_dismiss) {
						// The row's current index is found first so that notifyItemRemoved targets
						// the right row. If the result is already gone, the click returns false.
						int index = results.indexOf(result);
						if (index == -1) return false;
						if (results.remove(result)) {
							notifyItemRemoved(index);
						}
					} else if (id == R.id.menu_play) {
						PlayOptionsDialog.show(activity, filePath, null);
					} else if (id == R.id.menu_edit) {
						var audioTags = new AudioTags();
						// The file's index in the original batch selects which entry of the shared
						// tags is copied for this file; dismissals shift rows but not this index.
						audioTags.copyForIndex(TagSaveResultListActivity.this.tags, Arrays.asList(resultArray).indexOf(result));
						TagSaveFileDetailsActivity.start(activity, Collections.singletonList(result), true, audioTags);
					} else if (id == R.id.menu_edit_tags || id == R.id.menu_open) {
						EditTagsActivity.start(activity, Collections.singletonList(filePath));
					} else if (id == R.id.menu_share) {
						AppUtils.shareFiles(activity,
								"audio", file.getAbsolutePath());
					} else if (id == R.id.menu_convert) {
                        // The file's absolute path is parsed into the intent's data URI for the
                        // settings screen.
                        var intent = new Intent(activity, AudioSettingsActivity.class)
                                .setData(Uri.parse(file.getAbsolutePath()));
						startActivity(intent);
                    } else if (id == R.id.menu_cut) {
						startActivity(AudioCutterActivity.createIntent(activity, Uri.parse(file.getAbsolutePath())));
					} else if (id == R.id.menu_join) {
						JoinAudioActivity.start(activity, Collections.singletonList(file.getAbsolutePath()));
					}
					return false;
				}
			});
			menu.show();
		}
	}
}
