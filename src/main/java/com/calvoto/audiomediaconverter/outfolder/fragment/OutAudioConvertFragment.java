package com.calvoto.audiomediaconverter.outfolder.fragment;

import android.content.Intent;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;

import java.io.File;

/**
 * Output list for converter results. The value 1 is passed to createIntent, getFolders and
 * getMediaType alike, so all three must change together.
 */
public class OutAudioConvertFragment extends BaseOutAudioFragment {
	
	@Override
	public final Intent getActivityIntent() {
		return TabsActivity.createIntent(getActivity(), 1, ConvertMultiActivity.class, null);
	}
	
	@Override
	public final int getTitleResId() {
		return R.string.title_converter;
	}
	
	@Override
	public final File[] getOutputFolders() {
		return MyApp.getFolders(1);
	}
	
	@Override
	public final int getMediaType() {
		return 1;
	}
	
	@Override
	public final String[] getExtensions() {
		// Same list as OutAudioCutterFragment and OutAudioJoinerFragment.
		return new String[]{"mp3", "aac", "m4a", "wma", "opus", "amr", "3gp", "3ga","ogg", "oga",
				"wav", "flac", "ac3", "eac3", "aiff", "m4r", "asf", "mp2", "gsm", "au", "caf",
				"wv", "dts", "adts", "spx", "w64", "voc", "ra", "tta", "m4b"};
	}
	
	@Override
	public final String getTitle() {
		return getString(R.string.title_audio_converter);
	}
}
