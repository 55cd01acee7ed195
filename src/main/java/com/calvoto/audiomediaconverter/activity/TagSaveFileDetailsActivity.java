/*
 * Shows the outcome of a tag write from the WriteResult array that start puts in the intent. It
 * logs an analytics event with success and failure counts, then hands off to the results list when
 * there is more than one file. For a single file it fills the tag rows, title, artist and cover
 * from the saved file and the AudioTags extra. The options menu then runs edit, play, share, trim,
 * join, settings or delete on that file. Going back leads to the conversion tabs unless the screen
 * was opened from the results list.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.PlayOptionsDialog;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.tasks.WriteTagsRequest;
import com.calvoto.audiomediaconverter.tasks.WriteTagsRequest.WriteResult;
import com.calvoto.audiomediaconverter.widget.TagResultItemView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaudiotagger.tag.FieldKey;

import unnamed.StringBuildingUtils;
import unnamed.MiscUtils;

public class TagSaveFileDetailsActivity extends AdActivity {
	
	/**
	 * Packs the results as an array extra under extra_path. If that array is empty, initContent
	 * closes the screen at once.
	 */
	public static void start(Activity context, List<WriteResult> paths, boolean fromResultsList, AudioTags tags) {
		context.startActivity(new Intent(context, TagSaveFileDetailsActivity.class)
				.putExtra("extra_path", paths.toArray(new WriteResult[0]))
				.putExtra("extra_from_results_list", fromResultsList)
				.putExtra("extra_tags", tags));
	}
	
	
	/**
	 * Each row's view tag names a FieldKey constant or LOCATION when values are loaded. The last
	 * id's row has its divider hidden, so order matters for the final entry.
	 */
	public final int[] tagViewIds = new int[] {
		R.id.title,
		R.id.artist,
		R.id.albumArtist,
		R.id.composer,
		R.id.interpretedBy,
		R.id.publisher,
		R.id.genre,
		R.id.year,
		R.id.track,
		R.id.disc,
		R.id.album,
		R.id.path,
	};
	
	/**
	 * Raw list of the rows built from tagViewIds in the same order; elements are cast back to
	 * TagResultItemView when used.
	 */
	public ArrayList tagViews;
	public ImageView coverImage;
	public TextView titleView;
	public TextView artistView;
	
	/**
	 * Assigned only in the single-file case, and every menu action reads its file.
	 */
	public WriteTagsRequest.WriteResult writeResult;
	public AudioTags tags;
	
	
	@Override
	public final void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		
		// Request code 10 is the edit-tags launch in the menu; a successful edit closes this
		// screen.
		if (requestCode == 10 && responseCode == -1/*RESULT_OK*/)
			finish();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_tag_result_file_details, menu);
		// Tag editing is offered only on Android 8 or higher.
		menu.findItem(R.id.edit_tag).setVisible(AndroidVersions.isAndroid8OrHigher);
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every menu action works on this one saved file's absolute path.
		String outPath = writeResult.file.getAbsolutePath();
		int id = item.getItemId();
		
		if (id == R.id.edit_tag) {
			List<String> path = Collections.singletonList(outPath);
			// Started for result with code 10, so onActivityResult can close this screen after the
			// edit.
			startActivityForResult(EditTagsActivity.createIntent(this, path, null, true, path.size() > 1), 10);
			return true;
		}
		if (id == R.id.play) {
			PlayOptionsDialog.show(this, outPath, null);
			return true;
		}
		if (id == R.id.share) {
			AppUtils.shareFiles(this, "audio", outPath);
			return true;
		}
		if (id == R.id.audio_settings) {
			startActivity(new Intent(this, AudioSettingsActivity.class).setData(Uri.parse(outPath)));
			return true;
		}
		if (id == R.id.join) {
			JoinAudioActivity.start(this, Collections.singletonList(outPath));
			return true;
		}
		if (id == R.id.trim) {
			startActivity(AudioCutterActivity.createIntent(this, Uri.parse(outPath)));
			return true;
		}
		if (id == R.id.delete) {
			// The callback is registered before startDelete so that a finished delete can close
			// this screen.
			DeleteFileActivity.pendingCallback = new TagSaveDeleteCallback(this);
			DeleteFileActivity.startDelete(this, null, null, outPath);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void handleBackPress() {
		// In the editor flow, back opens tab 1 with ConvertMultiActivity. CLEAR_TOP with
		// SINGLE_TOP reuses an existing instance rather than stacking a new one.
		if (!getIntent().getBooleanExtra("extra_from_results_list", false)) {
			Intent intent = TabsActivity.createIntent(this, 1, ConvertMultiActivity.class, null);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			super.handleBackPress();
		}
	}
	
	@Override
	public final void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.activity_tag_file_result);
		
		tagViews = new ArrayList<>();
		for (int tagViewId : tagViewIds)
			tagViews.add((TagResultItemView)findViewById(tagViewId));
		
		coverImage = (ImageView)findViewById(R.id.coverImage);
		titleView = (TextView)findViewById(R.id.titleView);
		artistView = (TextView)findViewById(R.id.artistView);
		
		setTitle(R.string.file_saved_successfully);
		
		WriteResult[] result = null;
		int successCount = 0;
		
		// Android 13 has a typed getParcelableArrayExtra. Older versions return Parcelable[] and
		// need the per-item check and cast below.
		if (AndroidVersions.isAndroid13OrHigher) {
			result = getIntent().getParcelableArrayExtra("extra_path", WriteResult.class);
			if (result != null) {
				for (WriteResult item : result) {
					if (item != null && item.isSuccess())
						successCount++;
				}
			}
		} else {
			Parcelable[] data = getIntent().getParcelableArrayExtra("extra_path");
			if (data != null) {
				result = new WriteResult[data.length];
				for (int i = 0, length = data.length; i < length; i++) {
					// Items that are not WriteResult stay null in result. The assignment inside
					// the condition stores each match before its isSuccess is counted.
					if (data[i] instanceof WriteResult && (result[i] = (WriteResult)data[i]).isSuccess())
						successCount++;
				}
			}
		}
		
		// Without results there is nothing to show, so the screen closes before logging.
		if (result == null || result.length == 0) {
			finish();
			return;
		}
		
		// For example, 3 results with 2 successes log files_count 3, successful_files 2 and
		// failed_files 1.
		Bundle params = new Bundle();
		params.putInt("files_count", result.length);
		params.putInt("successful_files", successCount);
		params.putInt("failed_files", result.length - successCount);
		// firebase event
		params.putBoolean("pro", InApp.getInstance().isPro());
		FirebaseAnalytics.getInstance(MyApp.instance).logEvent("edit_tags_completed", params);
		
		// Several files go to TagSaveResultListActivity, and this screen closes.
		if (result.length > 1) {
			// Open results list
			Intent intent = new Intent(this, TagSaveResultListActivity.class);
			// Extras are copied into a new Bundle, so removing extra_from_results_list leaves this
			// intent unchanged and the list screen never sees that flag.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				Bundle bundle = new Bundle();
				bundle.putAll(extras);
				bundle.remove("extra_from_results_list");
				intent.putExtras(bundle);
			}
			startActivity(intent);
			finish();
			return;
		}
		
		// From here there is exactly one result; its path feeds every row, the cover and the menu.
		writeResult = result[0];
		String filePath = writeResult.file.getAbsolutePath();
		// A missing tags extra becomes an empty AudioTags, so rows show the placeholder and title
		// and artist use their fallbacks.
		tags = AppUtils.getParcelableExtra(getIntent(), "extra_tags", AudioTags.class);
		if (tags == null) {
			tags = new AudioTags();
		}
		
		// An empty path or a file no longer on disk ends the screen with a toast before any
		// listener or row is set.
		if (TextUtils.isEmpty(filePath)) {
			AppUtils.showToast(getApplicationContext(), R.string.failed_to_save_file);
			finish();
			return;
		}
		
		if (!MiscUtils.fileExists(filePath)) {
			AppUtils.showToast(getApplicationContext(), R.string.audio_file_not_found);
			finish();
			return;
		}
		
		// The close button may show an ad before handleBackPress runs.
		findViewById(R.id.closeButton).setOnClickListener(new TagSaveCloseClickListener(this));
		
		findViewById(R.id.staticMapView).setVisibility(View.GONE);
		
		// Load tags
		for (Object obj : tagViews) {
			TagResultItemView view = (TagResultItemView)obj;
			// Rows whose view tag is not a String keep their laid-out content.
			if (!(view.getTag() instanceof String))
				continue;
			
			String value;
			// LOCATION shows the saved file's display path. Any other tag must be an exact
			// FieldKey constant name, since valueOf throws on unknown names.
			if ("LOCATION".equals(view.getTag())) {
				value = AppUtils.getDisplayPath(this, FileUtils.normalizePath(filePath));
			} else {
				FieldKey tagKey = FieldKey.valueOf((String)view.getTag());
				value = tags.getValue(tagKey);
			}
			
			// Null or empty values show a dash so no row looks blank.
			if (TextUtils.isEmpty(value))
				value = "—"; // placeholder
			
			view.setValue(value);
		}
		
		// No divider for last one
		((TagResultItemView)StringBuildingUtils.getFromEnd(tagViews, 1)).findViewById(R.id.divider).setVisibility(View.GONE);
		
		// Load title, artist and cover art
		String title = tags.getValue(FieldKey.TITLE);
		// An untagged title falls back to the file's base name, and an untagged artist to the
		// unknown-artist string.
		if (TextUtils.isEmpty(title))
			title = FileUtils.getBaseName(filePath);
		String artist = tags.getValue(FieldKey.ARTIST);
		if (TextUtils.isEmpty(artist))
			artist = getString(R.string.unknown_artist);
		
		titleView.setText(title);
		artistView.setText(artist);
		// Cover art is loaded from the audio file's path into coverImage.
		GlideUtil.loadInto(this, filePath, coverImage);
	}
}
