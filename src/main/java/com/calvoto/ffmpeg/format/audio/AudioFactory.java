/*
 * Turns a user's audio output choices into ffmpeg arguments and filtergraph text. A static table
 * of format wrappers pairs each format with default option labels for each of its profiles, and
 * lookups by display name, extension and profile name all scan that table in order, returning the
 * first match. buildCodecOptions reads the chosen labels from an OutputInfoHolder and parses
 * bitrate, depth, sample rate and channel count out of them. It snaps the channel count to what
 * the profile supports, runs one per-format branch that emits codec, bitrate, rate and channel
 * flags, then appends the shared layout, application and compression flags. buildTrimFilter and
 * buildFilterChain build the cutting, volume, fade and tempo filters.
 */
package com.calvoto.ffmpeg.format.audio;

import android.text.TextUtils;

import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.tone.Tone;
import com.calvoto.ffmpeg.format.audio.compressed.AACFdk;
import com.calvoto.ffmpeg.format.audio.compressed.AC3;
import com.calvoto.ffmpeg.format.audio.compressed.ADTS;
import com.calvoto.ffmpeg.format.audio.compressed.AMR_NB;
import com.calvoto.ffmpeg.format.audio.compressed.AMR_WB;
import com.calvoto.ffmpeg.format.audio.compressed.DTS;
import com.calvoto.ffmpeg.format.audio.compressed.EAC3;
import com.calvoto.ffmpeg.format.audio.compressed.GSM;
import com.calvoto.ffmpeg.format.audio.compressed.M4AFdk;
import com.calvoto.ffmpeg.format.audio.compressed.M4BFdk;
import com.calvoto.ffmpeg.format.audio.compressed.M4R;
import com.calvoto.ffmpeg.format.audio.compressed.MP2;
import com.calvoto.ffmpeg.format.audio.compressed.MP3;
import com.calvoto.ffmpeg.format.audio.compressed.OGA;
import com.calvoto.ffmpeg.format.audio.compressed.OGG;
import com.calvoto.ffmpeg.format.audio.compressed.OPUS;
import com.calvoto.ffmpeg.format.audio.compressed.RA;
import com.calvoto.ffmpeg.format.audio.compressed.SPX;
import com.calvoto.ffmpeg.format.audio.compressed.T3GA;
import com.calvoto.ffmpeg.format.audio.compressed.T3GP;
import com.calvoto.ffmpeg.format.audio.compressed.WMA;
import com.calvoto.ffmpeg.format.audio.raw.AIFF;
import com.calvoto.ffmpeg.format.audio.raw.ALAC;
import com.calvoto.ffmpeg.format.audio.raw.ALAW;
import com.calvoto.ffmpeg.format.audio.raw.AU;
import com.calvoto.ffmpeg.format.audio.raw.CAF;
import com.calvoto.ffmpeg.format.audio.raw.FLAC;
import com.calvoto.ffmpeg.format.audio.raw.TTA;
import com.calvoto.ffmpeg.format.audio.raw.VOC;
import com.calvoto.ffmpeg.format.audio.raw.W64;
import com.calvoto.ffmpeg.format.audio.raw.WAV;
import com.calvoto.ffmpeg.format.audio.raw.WV;
import com.calvoto.ffmpeg.model.AudioChannel;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegMedia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.StringBuildingUtils;
import unnamed.CommonUtils2;

public abstract class AudioFactory {

	/**
	 * Default label stored in a wrapper for every option left to automatic choice; it also names
	 * the channel returned by createAutoChannel.
	 */
	private static final String AUTO_SELECT_LABEL = "Auto Select (Default)";

	/**
	 * Table order matters because every lookup returns the first match. The wrappers are built
	 * when the class loads, so each format must yield at least one wrapped profile; otherwise
	 * FormatWrapper's get(0) throws during class initialization.
	 */
	public static final FormatWrapper[] formatWrappers = new FormatWrapper[] {
		new FormatWrapper<>(new MP3("libmp3lame", false, true)),
		new FormatWrapper<>(new AACFdk()),
		new FormatWrapper<>(new M4AFdk()),
		new FormatWrapper<>(new M4BFdk()),
		new FormatWrapper<>(new OPUS("libopus", false, true)),
		new FormatWrapper<>(new OGG()),
		new FormatWrapper<>(new WAV("pcm_s16le", true, false)),
		new FormatWrapper<>(new FLAC("flac", true, true)),
		new FormatWrapper<>(new AIFF("pcm_s16be", true, false)),
		new FormatWrapper<>(new AMR_NB()),
		new FormatWrapper<>(new AMR_WB("libvo_amrwbenc", false, false)),
		new FormatWrapper<>(new ALAC("alac", true, false)),
		new FormatWrapper<>(new T3GA()),
		new FormatWrapper<>(new T3GP()),
		new FormatWrapper<>(new OGA()),
		new FormatWrapper<>(new WMA("wmav2", false, true)),
		new FormatWrapper<>(new AC3("ac3", true, false)),
		new FormatWrapper<>(new EAC3("eac3", true, false)),
		new FormatWrapper<>(new M4R()),
		new FormatWrapper<>(new MP2("mp2", false, false)),
		new FormatWrapper<>(new AU("pcm_s16be", false, false)),
		new FormatWrapper<>(new CAF("pcm_s16le", true, false)),
		new FormatWrapper<>(new DTS("dca", true, false)),
		new FormatWrapper<>(new ADTS()),
		new FormatWrapper<>(new SPX("libspeex", false, false)),
		new FormatWrapper<>(new ALAW("pcm_alaw", true, false)),
		new FormatWrapper<>(new WV("wavpack", true, false)),
		new FormatWrapper<>(new W64("pcm_s16le", true, false)),
		new FormatWrapper<>(new TTA("tta", true, false)),
		new FormatWrapper<>(new VOC("pcm_s16le", false, false)),
		new FormatWrapper<>(new GSM("libgsm", false, false)),
		new FormatWrapper<>(new RA("real_144", false, false))
	};

	/**
	 * Same array object as formatWrappers, not a copy, so a change made through either name shows
	 * in both.
	 */
	public static final FormatWrapper[] FORMATS = formatWrappers;

	/**
	 * Case-insensitive match on the display name; returns null when nothing matches. The call is
	 * made on name, so a null name throws NullPointerException.
	 */
	public static FormatWrapper findWrapperByName(String name) {
		for (FormatWrapper wrapper : formatWrappers) {
			if (name.equalsIgnoreCase(wrapper.format.getDisplayName())) {
				return wrapper;
			}
		}

		return null;
	}

	/**
	 * Both names match exactly and case-sensitively through TextUtils.equals, which also treats
	 * two nulls as equal. If a format matches but none of its profiles does, the scan moves on to
	 * later wrappers before returning null.
	 */
	public static AudioProfileWrapper findProfileWrapper(String formatName, String name) {
		for (FormatWrapper formatWrapper : formatWrappers) {
			if (TextUtils.equals(formatWrapper.format.getDisplayName(), formatName)) {
				// The table holds raw FormatWrapper elements, so profiles are seen as Object and
				// each one needs the cast.
				for (Object item : formatWrapper.profiles) {
					final AudioProfileWrapper profileWrapper = (AudioProfileWrapper) item;
					if (TextUtils.equals(profileWrapper.profile.name, name)) {
						return profileWrapper;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Unlike findWrapperByName, the call is made on the stored display name, so a null name finds
	 * nothing and returns null instead of throwing.
	 */
	public static BaseFormat findFormatByName(String name) {
		for (FormatWrapper formatWrapper : formatWrappers) {
			if (formatWrapper.format.getDisplayName().equalsIgnoreCase(name)) {
				return formatWrapper.format;
			}
		}

		return null;
	}

	/**
	 * Alias of findWrapperByName, kept so callers using this name get the same lookup.
	 */
	public static FormatWrapper getFormatWrapper(String name) {
		return findWrapperByName(name);
	}

	/**
	 * Both this method and getCompression are aliases of findProfileWrapper.
	 */
	public static AudioProfileWrapper getProfileWrapper(String formatName, String name) {
		return findProfileWrapper(formatName, name);
	}

	public static AudioProfileWrapper getCompression(String formatName, String name) {
		return findProfileWrapper(formatName, name);
	}

	/**
	 * Both this method and getBaseFormat are aliases of findFormatByName.
	 */
	public static BaseFormat getFormat(String name) {
		return findFormatByName(name);
	}

	public static BaseFormat getBaseFormat(String name) {
		return findFormatByName(name);
	}

	/**
	 * The first format whose extension is extension, any case, or else whose name it is. WAV comes
	 * before A-LAW and M4A before ALAC, so "wav" and "m4a" find those.
	 */
	public static BaseFormat getByExtension(String extension) {
		for (FormatWrapper formatWrapper : formatWrappers) {
			if (formatWrapper.format.getExtension().equalsIgnoreCase(extension)) {
				return formatWrapper.format;
			}
		}

		// No extension matched, so the same string is tried as a display name; this returns null
		// if that fails too.
		return findFormatByName(extension);
	}

	/**
	 * The wrappers of the given extensions, in their order. Unknown extensions are left out.
	 */
	public static List<FormatWrapper> wrapFormats(List<String> extensions) {
		// Returns a new list in the order of the input; an extension named twice adds its wrapper
		// twice.
		final List<FormatWrapper> wrappers = new ArrayList<>();
		for (String extension : extensions) {
			final BaseFormat format = getByExtension(extension);
			for (FormatWrapper formatWrapper : formatWrappers) {
				// Identity comparison works because getByExtension returns the very instance held
				// in the table. A null result for an unknown extension never equals a wrapper's
				// format, so nothing is added for it.
				if (formatWrapper.format == format) {
					wrappers.add(formatWrapper);
					break;
				}
			}
		}

		return wrappers;
	}

	/**
	 * Takes the number before the first space, e.g. "320 kb/s" gives 320, and checks it against
	 * the user's saved custom bitrates for that format. A fractional label such as "10.2 kb/s CBR"
	 * fails the int parse, and that failure, a null label or any other exception all give false.
	 */
	public static boolean isCustomBitrate(String formatName, String bitrate) {
		try {
			final int bt = Integer.parseInt(bitrate.split(" ")[0].trim());
			return PrefUtils.getCustomBitrateList(formatName).contains(bt);
		} catch (Exception e) {
			// ignore
		}
		return false;
	}

	/**
	 * This method, isValidCustomBitrate and isValidBitrate are all aliases of isCustomBitrate.
	 */
	public static boolean isBitrateValid(String formatName, String bitrate) {
		return isCustomBitrate(formatName, bitrate);
	}

	public static boolean isValidCustomBitrate(String formatName, String bitrate) {
		return isCustomBitrate(formatName, bitrate);
	}

	public static boolean isValidBitrate(String formatName, String bitrate) {
		return isCustomBitrate(formatName, bitrate);
	}

	/**
	 * Null or empty gives the app's default label. Any codec whose lowercase name starts with
	 * "pcm_" gives "PCM". Other known names map to fixed labels, and an unknown name is returned
	 * upper-cased, e.g. "libmp3lame" gives "LIBMP3LAME".
	 */
	public static String getCodecDisplayName(String codec) {
		if (codec == null || codec.isEmpty()) return AppUtils.getDefaultLabel();

		if (codec.toLowerCase().startsWith("pcm_")) return "PCM";

		switch (codec.toLowerCase()) {
			case "pcm_s16le":
			case "pcm_s16be":
				return "PCM 16-bit";
			case "pcm_s24le":
			case "pcm_s24be":
				return "PCM 24-bit";
			case "pcm_s32le":
			case "pcm_s32be":
				return "PCM 32-bit";
			case "pcm_f32le":
			case "pcm_f32be":
				return "PCM 32-bit float";
			case "pcm_f64le":
			case "pcm_f64be":
				return "PCM 64-bit float";
			case "flac":
				return "FLAC";
			case "alac":
				return "ALAC";
			case "opus":
				return "Opus";
			case "aac":
				return "AAC";
			case "wavpack":
				return "WavPack";
			case "vorbis":
				return "Vorbis";
			case "mp3":
				return "MP3";
			case "ape":
				return "APE";
			case "tta":
				return "TTA";
			case "amr_nb":
				return "AMR-NB";
			case "amr_wb":
				return "AMR-WB";
			default:
				return codec.toUpperCase();
		}
	}

	/**
	 * An exact match is returned at once. Otherwise the value with the smallest absolute
	 * difference wins, and the strict comparison keeps the earlier one on a tie: desired 3 in [2,
	 * 4] gives 2, and desired 6 in [1, 2, 8] gives 8. defaultValue is returned only when values is
	 * empty.
	 */
	public static int findClosestValue(int desired, int defaultValue, List<Integer> values) {
		if (values.contains(desired)) {
			return desired;
		}

		int minDifference = Integer.MAX_VALUE;
		int closest = defaultValue;

		for (int value : values) {
			final int difference = Math.abs(value - desired);

			if (difference < minDifference) {
				minDifference = difference;
				closest = value;
			}
		}

		return closest;
	}

	/**
	 * Expects profile to belong to format. On a VBR label the MP3, AAC and OGG branches cast the
	 * profile to CompressedVbrAudioProfileProfile. AU, W64, VOC and RA look codecs up by position
	 * in the profile's values. OGG, AC3, MP2 and DTS require their suggested sample rate to be
	 * present in the profile's rate list.
	 */
	public static CodecOptions buildCodecOptions(FFmpegMedia media, BaseFormat format, AudioProfile profile, OutputInfoHolder outputInfo) {
		final String name = outputInfo.name;
		final String bitrate = outputInfo.bitrate;
		final String depth = outputInfo.depth;
		final String sample = outputInfo.sample;
		final String compression = outputInfo.compression;
		final String audioType = outputInfo.audioType;
		final AudioChannel channel = outputInfo.channel;

		// The rate mode comes from the label's suffix, e.g. "160 kb/s VBR" is VBR.
		final boolean isVbr = bitrate.toLowerCase().endsWith("vbr");
		final boolean isAbr = bitrate.toLowerCase().endsWith("abr");
		// A custom bitrate the user saved carries no mode suffix, so it is treated as CBR.
		final boolean isCbr = bitrate.toLowerCase().endsWith("cbr") || AudioFactory.isCustomBitrate(outputInfo.format, bitrate);

		// The leading number of the label, e.g. "10.2 kb/s CBR" gives 10.2. An auto label matches
		// no mode and gives -1. Because bt is a float, "-b:a" values print with a decimal point,
		// e.g. 192 becomes "192.0k".
		final float bt = isVbr || isAbr || isCbr ? Float.parseFloat(bitrate.split(" ")[0].trim()) : -1;
		// Depth labels start with the bit count, so "24-bit" gives 24. -1 means auto, or a lossy
		// format, which has no depth.
		final int bd = outputInfo.isLoosy || AppUtils.isAutoSelect(depth)? -1 : Integer.parseInt(outputInfo.depth.split("-")[0].trim());
		// On auto, the source's sample rate is used, or 0 with no source. Otherwise the leading
		// number is used, e.g. "44100 Hz" gives 44100.
		final int sr = AppUtils.isAutoSelect(sample)? media == null ? 0 : media.getSampleRate() : Integer.parseInt(outputInfo.sample.split(" ")[0].trim());
		final int ch = channel.count;
		// An auto channel carries the INVALID count, which is replaced by the source's channel
		// count when a source is known.
		final int cc = ch == AudioChannel.INVALID.count? media == null? AudioChannel.INVALID.count: media.audioChannel: ch;
		// The channel count actually written. It starts as cc and is snapped to the profile's
		// supported counts below.
		int ctx = cc;
		final List<AudioChannel> supportedChannel = profile.channels;
		final List<Integer> supportedSamplingRate = profile.sampleRates;
		final boolean writeAll = profile.writeAll;
		final List<Integer> supportedChannelInt = new ArrayList<>();

		if (supportedChannel != null && !supportedChannel.isEmpty()) {
			for (AudioChannel channelObj : supportedChannel) {
				supportedChannelInt.add(channelObj.count);
			}

			// Because the list is non-empty here, the result is always a supported count, e.g. a
			// 6-channel source with supported counts [1, 2] gives 2.
			ctx = findClosestValue(cc, cc, supportedChannelInt);
		}

		final Command.Builder builder = new Command.Builder();
		ArrayList<String> args;

		// The first matching instanceof test picks the branch, so a format type that passes
		// several tests takes the earliest one.
		if (format instanceof MP3) {
			builder.addOptionWithValue("-acodec", format.codecName);

			if (isVbr) {
				final CompressedVbrAudioProfileProfile vbrProfile = (CompressedVbrAudioProfileProfile) profile;
				// VBR is expressed as an encoder quality derived by the profile from the bitrate
				// number; the int cast drops any fraction.
				final int quality = vbrProfile.toVbrQuality((int) bt);
				builder.addOptionWithValue(vbrProfile.vbrOption, "" + quality);
			} else {
				builder.addOptionWithValue("-b:a", bt + "k");

				if (isAbr) {
					builder.addOptionWithValue("-abr", "1");
				}
			}

			// Here and in the branches below, writeAll forces the rate and channel flags even when
			// the user left them on auto; otherwise auto leaves them out.
			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			// The test uses ch, the user's choice, not ctx, so an auto channel writes no "-ac"
			// unless writeAll is set.
			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof AACFdk) {
			builder.addOptionWithValue("-acodec", format.codecName);

			final List<? extends AudioProfile> audioProfiles = format.getProfiles();
			// "-profile:a" is written only when the format offers more than one profile.
			if (audioProfiles != null && audioProfiles.size() > 1) {
				builder.addOptionWithValue("-profile:a", profile.codecProfile);
			}

			if (isVbr) {
				final CompressedVbrAudioProfileProfile vbrProfile = (CompressedVbrAudioProfileProfile) profile;
				final int quality = vbrProfile.toVbrQuality((int) bt);
				builder.addOptionWithValue(vbrProfile.vbrOption, "" + quality);
			} else {
				builder.addOptionWithValue("-b:a", bt + "k");
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}

			// ffmpeg's "+faststart" moves the MP4 index to the front of the file once encoding
			// finishes.
			builder.addOptionWithValue("-movflags", "+faststart");

			// These subtypes share the AAC settings and differ only in the container forced with
			// "-f".
			if (format instanceof M4R) {
				builder.addOptionWithValue("-f", "ipod");
			} else if (format instanceof M4BFdk) {
				builder.addOptionWithValue("-f", "mp4");
			} else if (format instanceof ADTS) {
				builder.addOptionWithValue("-f", "adts");
			}
		} else if (format instanceof OPUS) {
			builder.addOptionWithValue("-acodec", format.codecName);
			builder.addOptionWithValue("-b:a", bt + "k");
			// Opus always gets a bitrate; the mode maps VBR to "on", ABR to "constrained" and
			// anything else to "off".
			builder.addOptionWithValue("-vbr", isVbr ? "on" : isAbr ? "constrained" : "off");

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 48000, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof OGG) {
			builder.addOptionWithValue("-acodec", format.codecName);

			if (isVbr) {
				final CompressedVbrAudioProfileProfile vbrProfile = (CompressedVbrAudioProfileProfile) profile;
				final int quality = vbrProfile.toVbrQuality((int) bt);
				builder.addOptionWithValue(vbrProfile.vbrOption, "" + quality);
			} else {
				builder.addOptionWithValue("-b:a", bt + "k");
			}

			// Without VBR the sample rate always comes from the bitrate: up to 96 gives 16000, up
			// to 192 gives 32000, and higher gives 44100. Only supported rates from that one
			// upward are allowed. At 128 kb/s with no source (sr 0) the candidates start at 32000,
			// so 32000 is written.
			if (!isVbr) {
				final int suggestedSampleRate;
				if (bt <= 96) suggestedSampleRate = 16000;
				else if (bt <= 192) suggestedSampleRate = 32000;
				else suggestedSampleRate = 44100;

				// indexOf returns -1 when the suggested rate is missing from the list, and subList
				// then throws, so the list must contain it. The list is also assumed to rise,
				// since the rates kept are those after it.
				final List<Integer> applicableRates = supportedSamplingRate.subList(supportedSamplingRate.indexOf(suggestedSampleRate), supportedSamplingRate.size());
				final int finalSampleRate = findClosestValue(sr, suggestedSampleRate, applicableRates);

				builder.addOptionWithValue("-ar", String.valueOf(finalSampleRate));
			} else if (!AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			// Only VBR with an auto channel leaves channels unset; every other case writes "-ac".
			if (isVbr && ch == AudioChannel.INVALID.count) {
				// do nothing
			} else {
				// Below 112 kb/s the lower bound is 2, otherwise 1. The smallest supported count
				// at or above it becomes the fallback, but findClosestValue uses that fallback
				// only when the profile lists no channels. With an empty list at 160 kb/s, "-ac 1"
				// is written.
				int channelMax = bt < 112 ? 2 : 1;
				int closestChannel = Integer.MAX_VALUE;
				for (final int c : supportedChannelInt) {
					if (c >= channelMax && c < closestChannel) {
						closestChannel = c;
					}
				}

				builder.addOptionWithValue("-ac", String.valueOf(findClosestValue(ctx, closestChannel == Integer.MAX_VALUE ? channelMax : closestChannel, supportedChannelInt)));
			}
		} else if (format instanceof WAV) {
			// The codec name is built from the depth, e.g. "24-bit" gives pcm_s24le, and a label
			// ending in "Float" switches to the float pattern, e.g. pcm_f32le.
			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				final boolean isFp = depth != null && depth.endsWith("Float");
				final String codec = String.format(Locale.US, isFp ? "pcm_f%dle" : "pcm_s%dle", bd);
				builder.addOptionWithValue("-acodec", codec);
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof FLAC) {
			builder.addOptionWithValue("-acodec", format.codecName);

			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				// FLAC has no 24-bit sample format, so 24 is sent as s32 with 24 raw bits. 32
				// gives s32, and every other depth gives s16.
				switch (bd) {
					case 24: // we use s24 by exporting s32
						builder.addOptionWithValue("-sample_fmt", "s32");
						builder.addOptionWithValue("-bits_per_raw_sample", "24");
						break;
					case 32:
						builder.addOptionWithValue("-sample_fmt", "s32");
						break;
					default:
						builder.addOptionWithValue("-sample_fmt", "s16");
						break;
				}
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof ALAW) {
			builder.addOptionWithValue("-acodec", format.codecName);

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				// A-law falls back to 8000 Hz where the other PCM branches use 44100.
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 8000, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof AIFF) {
			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				final boolean isFp = depth != null && depth.endsWith("Float");
				// Same scheme as WAV, but with the big-endian codec names that AIFF uses.
				final String codec = String.format(Locale.US, isFp? "pcm_f%dbe" : "pcm_s%dbe", bd);
				builder.addOptionWithValue("-acodec", codec);
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof AMR_NB || format instanceof AMR_WB) {
			builder.addOptionWithValue("-acodec", format.codecName);
			builder.addOptionWithValue("-b:a", bt + "k");

			// Rate and channels are written whatever the user chose, with fallbacks of 8000 Hz for
			// AMR_NB and 16000 Hz otherwise.
			StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, format instanceof AMR_NB ? 8000 : 16000, builder, "-ar");
			builder.addOptionWithValue("-ac", String.valueOf(ctx));

			// Only a format object that also passes the T3GP test reaches this; it forces the 3GP
			// container.
			if (format instanceof T3GP) {
				builder.addOptionWithValue("-f", "3gp");
			}
		} else if (format instanceof WMA) {
			builder.addOptionWithValue("-acodec", format.codecName);
			builder.addOptionWithValue("-b:a", bt + "k");

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof AC3 || format instanceof  EAC3) {
			builder.addOptionWithValue("-acodec", format.codecName);
			builder.addOptionWithValue("-b:a", bt + "k");

			final int suggestedSampleRate;
			// Bitrate tiers: up to 96 suggests 32000, up to 224 suggests 44100, and higher
			// suggests 48000. Only supported rates from the suggestion upward are offered.
			if (bt <= 96) suggestedSampleRate = 32000;
			else if (bt <= 224) suggestedSampleRate = 44100;
			else suggestedSampleRate = 48000;

			final List<Integer> applicableRates = supportedSamplingRate.subList(supportedSamplingRate.indexOf(suggestedSampleRate), supportedSamplingRate.size());
			// On auto the rate is never below the suggestion, e.g. a 22050 Hz source at 192 kb/s
			// gives 44100. A rate the user chose is passed through unchanged.
			final int finalSampleRate = AppUtils.isAutoSelect(sample)? Math.max(suggestedSampleRate, sr) : sr;
			StringBuildingUtils.addAudioParam(finalSampleRate, applicableRates, 48000, builder, "-ar");

			// An auto channel is raised to at least stereo, so a mono source becomes 2 channels; a
			// user's choice is kept.
			builder.addOptionWithValue("-ac", String.valueOf(ch == AudioChannel.INVALID.count ? Math.max(2, ctx) : ctx));
		} else if (format instanceof MP2) {
			builder.addOptionWithValue("-acodec", format.codecName);
			builder.addOptionWithValue("-b:a", bt + "k");

			final int suggestedSampleRate;
			if (bt <= 96) suggestedSampleRate = 16000;
			else if (bt <= 192) suggestedSampleRate = 32000;
			else suggestedSampleRate = 44100;

			final List<Integer> applicableRates = supportedSamplingRate.subList(supportedSamplingRate.indexOf(suggestedSampleRate), supportedSamplingRate.size());
			// Same tiers as OGG, but the closest supported rate is always written. The 44100
			// fallback applies only if the trimmed list is empty.
			final int finalSampleRate = findClosestValue(sr, 44100, applicableRates);

			builder.addOptionWithValue("-ar", String.valueOf(finalSampleRate));

			// Unlike most branches, writeAll is ignored here; "-ac" appears only when the user
			// picked a count.
			if (ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof AU) {
			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				// The depth's position in the profile's values selects the codec at the same
				// position in the format's codec list, so the two lists must run in parallel. A
				// depth not in values gives -1 and the get throws.
				final int index = ((RawAudioProfile) profile).values.indexOf(bd);
				builder.addOptionWithValue("-acodec", (String) format.getCodecs().get(index));
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof CAF) {
			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				final boolean isFp = depth != null && depth.endsWith("Float");
				final String codec;
				// 8-bit takes the first codec of the CAF list; other depths build a little-endian
				// PCM name as in WAV.
				if (bd == 8) {
					codec = ((CAF) format).getCodecs().get(0);
				} else {
					codec = String.format(Locale.US, isFp? "pcm_f%dle" : "pcm_s%dle", bd);
				}

				builder.addOptionWithValue("-acodec", codec);
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof DTS) {
			builder.addOptionWithValue("-acodec", format.codecName);
			builder.addOptionWithValue("-b:a", bt + "k");

			final int suggestedSampleRate;
			// These exact bitrates suggest 48000 and all others suggest 44100. bt is compared as a
			// number, so a fractional bitrate never hits the list. The rate is snapped within
			// supported rates from the suggestion up, with 48000 as the empty-list fallback.
			if (bt == 768 || bt == 1024 || bt == 1234 || bt == 1509 || bt == 1510) {
				suggestedSampleRate = 48000;
			} else {
				suggestedSampleRate = 44100;
			}

			final List<Integer> applicableRates = supportedSamplingRate.subList(supportedSamplingRate.indexOf(suggestedSampleRate), supportedSamplingRate.size());
			final int finalSampleRate = findClosestValue(sr, 48000, applicableRates);

			builder.addOptionWithValue("-ar", String.valueOf(finalSampleRate));
			builder.addOptionWithValue("-ac", String.valueOf(ch == AudioChannel.INVALID.count ? Math.max(2, ctx) : ctx));
		} else if (format instanceof SPX) {
			builder.addOptionWithValue("-acodec", format.codecName);
			builder.addOptionWithValue("-b:a", bt + "k");

			StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 16000, builder, "-ar");
			// Speex output is always mono, whatever channel was chosen.
			builder.addOptionWithValue("-ac", String.valueOf(1));
		} else if (format instanceof WV) {
			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				final String codec;
				// 24-bit switches the codec to pcm_s24le. Every other depth keeps the format's own
				// codec and only sets its planar sample format.
				if (bd == 24) {
					codec = "pcm_s24le";
				} else {
					codec = format.codecName;
				}

				builder.addOptionWithValue("-acodec", codec);

				// 32 gives s32p and 8 gives u8p. Every other depth, including auto under writeAll,
				// gives s16p.
				switch (bd) {
					case 24:
						// 24-bit goes out as pcm_s24le in a WAV container
						builder.addOptionWithValue("-f", "wav");
						break;
					case 32:
						builder.addOptionWithValue("-sample_fmt", "s32p");
						break;
					case 8:
						builder.addOptionWithValue("-sample_fmt", "u8p");
						break;
					default:
						builder.addOptionWithValue("-sample_fmt", "s16p");
						break;
				}
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof W64) {
			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				// Same parallel-list lookup as AU: the depth's index in the profile values picks
				// the codec.
				final int index = ((RawAudioProfile) profile).values.indexOf(bd);
				builder.addOptionWithValue("-acodec", (String) format.getCodecs().get(index));
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof TTA) {
			builder.addOptionWithValue("-acodec", format.codecName);

			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				// Same mapping as FLAC, plus 8-bit sent as unsigned u8.
				switch (bd) {
					case 24: // we use s24 by exporting s32
						builder.addOptionWithValue("-sample_fmt", "s32");
						builder.addOptionWithValue("-bits_per_raw_sample", "24");
						break;
					case 32:
						builder.addOptionWithValue("-sample_fmt", "s32");
						break;
					case 8:
						builder.addOptionWithValue("-sample_fmt", "u8");
						break;
					default:
						builder.addOptionWithValue("-sample_fmt", "s16");
						break;
				}
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof ALAC) {
			builder.addOptionWithValue("-acodec", format.codecName);

			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				// ALAC takes planar formats: 24-bit is s32p limited to 24 raw bits, 32 is s32p,
				// and every other depth is s16p. The fallback rate is 48000.
				switch (bd) {
					case 24:
						builder.addOptionWithValue("-sample_fmt", "s32p");
						builder.addOptionWithValue("-bits_per_raw_sample", "24");
						break;
					case 32:
						builder.addOptionWithValue("-sample_fmt", "s32p");
						break;
					default:
						builder.addOptionWithValue("-sample_fmt", "s16p");
						break;
				}
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 48000, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof VOC) {
			if (writeAll || !AppUtils.isAutoSelect(depth)) {
				// Same parallel-list lookup as AU and W64.
				final int index = ((RawAudioProfile) profile).values.indexOf(bd);
				builder.addOptionWithValue("-acodec", (String) format.getCodecs().get(index));
			}

			if (writeAll || !AppUtils.isAutoSelect(sample)) {
				StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 44100, builder, "-ar");
			}

			if (writeAll || ch != AudioChannel.INVALID.count) {
				builder.addOptionWithValue("-ac", String.valueOf(ctx));
			}
		} else if (format instanceof GSM) {
			builder.addOptionWithValue("-acodec", format.codecName);
			// GSM bitrate is fixed at 13k whatever the label says; rate and channels are always
			// written.
			builder.addOptionWithValue("-b:a", "13k");

			StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 8000, builder, "-ar");
			builder.addOptionWithValue("-ac", String.valueOf(ctx));
		} else if (format instanceof RA) {
			// The bitrate's position in the profile's values picks the codec at the same position
			// in the format's codec list; a bitrate not in values gives -1 and the get throws.
			final int index = ((CompressedAudioProfile) profile).values.indexOf(bt);
			builder.addOptionWithValue("-acodec", (String) format.getCodecs().get(index));

			StringBuildingUtils.addAudioParam(sr, supportedSamplingRate, 8000, builder, "-ar");
			builder.addOptionWithValue("-ac", String.valueOf(ctx));
		}

		// The "-ac" value is read back from the built arguments, so this works for whichever
		// branch ran. A layout name is added only above stereo, using the first supported layout
		// with that count, e.g. "-ac 6" gets the short name of a 6-channel layout.
		if (format.supportsChannelLayout) {
			args = builder.build().getArguments();
			int channelIdx = args.indexOf("-ac");
			// "-ac" must be followed by a value, and the profile must list its channels.
			if (channelIdx >= 0 && channelIdx < args.size() - 1 && supportedChannel != null) {
				String channelStr = args.get(channelIdx + 1);
				try {
					int channelVal = Integer.parseInt(channelStr);

					for (AudioChannel layout : supportedChannel) {
						if (channelVal == layout.count && channelVal > AudioChannel.STEREO.count) {
							builder.addOptionWithValue("-channel_layout", layout.shortName);
							break;
						}
					}
				} catch (NumberFormatException ignored) {}
			}
		}

		final BaseFormat.AudioType audioTypeObj = format.getAudioType(audioType);
		// "-application" is written only for a non-default, non-auto audio type on a format that
		// supports it, and it carries the label passed in.
		if (audioTypeObj != null && !audioTypeObj.isDefault && format.supportsApplication() && !AppUtils.isAutoSelect(audioTypeObj.value)) {
			builder.addOptionWithValue("-application", audioType);
		}

		if (format.supportsCompressionLevel() && !AppUtils.isAutoSelect(compression) && !TextUtils.isEmpty(compression)) {
			// Only the first word of the label is passed, e.g. a label starting "5 " gives "5".
			builder.addOptionWithValue("-compression_level", compression.trim().split(" ")[0].trim());
		}

		args = builder.build().getArguments();
		return new CodecOptions(args);
	}

	public static CodecOptions getArgs(FFmpegMedia media, BaseFormat format, AudioProfile profile, OutputInfoHolder outputInfo) {
		return buildCodecOptions(media, format, profile, outputInfo);
	}

	/**
	 * Times are in milliseconds and become seconds, e.g. 1500 gives 1.5. KEEP_SELECTION keeps the
	 * range; any other mode cuts it out. index goes into the stream labels so several trim filters
	 * in one graph use distinct names.
	 */
	public static String buildTrimFilter(long start, long end, long totalDurationMs, AudioCutterActivity.TrimMode trimMode, int index) {
		final boolean startTrim = start > 0;
		// An end of 0 or equal to the full length means no end trim; if neither end is trimmed,
		// KEEP_SELECTION returns an empty string.
		final boolean endTrim = end > 0 && end != totalDurationMs;
		final double startSec = start / 1000.0;
		final double endSec = end / 1000.0;
		final StringBuilder filter = new StringBuilder();
		if (trimMode == AudioCutterActivity.TrimMode.KEEP_SELECTION) {
			if (startTrim || endTrim) {
				filter.append("atrim=");
				if (startTrim) filter.append("start=").append(AppUtils.formatNumber(startSec));
				if (startTrim && endTrim) filter.append(':');
				if (endTrim) filter.append("end=").append(AppUtils.formatNumber(endSec));
				// asetpts restarts timestamps at zero so the kept audio begins at time 0.
				filter.append(",asetpts=PTS-STARTPTS");
			}
		} else {
			final String id0 = StringBuildingUtils.concatIntWithStrings(index, "split_", "_0");
			final String id1 = StringBuildingUtils.concatIntWithStrings(index, "split_", "_1");
			final String id2 = StringBuildingUtils.concatIntWithStrings(index, "trim_", "_0");
			final String id3 = StringBuildingUtils.concatIntWithStrings(index, "trim_", "_1");
			// When the cut starts at 0, only the part after end remains; when it runs to the end,
			// only the part before start remains. The split graph is needed only when audio
			// survives on both sides.
			if (start == 0) {
				filter.append("atrim=start=").append(AppUtils.formatNumber(endSec)).append(",asetpts=PTS-STARTPTS");
			} else if (end == totalDurationMs) {
				filter.append("atrim=end=").append(AppUtils.formatNumber(startSec)).append(",asetpts=PTS-STARTPTS");
			} else {
				// split the stream, keep the parts before and after the selection and join them
				CommonUtils2.appendAll(filter, "asplit=2[", id0, "][", id1);
				StringBuildingUtils.appendThreeStrings("];[", id0, filter, "]atrim=end=");
				filter.append(AppUtils.formatNumber(startSec))
						.append(",asetpts=PTS-STARTPTS[")
						.append(id2);
				StringBuildingUtils.appendThreeStrings("];[", id1, filter, "]atrim=start=");
				filter.append(AppUtils.formatNumber(endSec))
						.append(",asetpts=PTS-STARTPTS[")
						.append(id3);
				// The two trimmed pieces feed concat as two audio-only segments, joined in order.
				CommonUtils2.appendAll(filter, "];[", id2, "][", id3);
				filter.append("]concat=n=2:v=0:a=1");
			}
		}
		return filter.toString();
	}

	public static String trimFilter(long start, long end, long totalDurationMs, AudioCutterActivity.TrimMode trimMode, int index) {
		return buildTrimFilter(start, end, totalDurationMs, trimMode, index);
	}

	/**
	 * Returns a chain of volume, fade-in, tempo and fade-out filters, each followed by a comma, so
	 * callers can append more filters. When nothing changes the string is empty. fadeIn, fadeOut
	 * and totalDuration must use the same unit, because they are compared directly.
	 */
	public static String buildFilterChain(int volume, boolean usedbGain, float fadeIn, float fadeOut, float tempo, long totalDuration) {
		final StringBuilder filter = new StringBuilder();

		// In dB mode the integer is used as dB, and 0 skips the filter. As a percentage it is
		// divided by 100, e.g. 150 gives 1.5, and 100 skips the filter.
		float finalVolume = usedbGain ? volume : volume / 100f;

		if (usedbGain && volume > 0) {
			Math.max((float) (1.0 / Math.pow(10, volume / 20.0)), 0.95f);
		}

		if (usedbGain ? finalVolume != 0 : finalVolume != 1f) {
			filter.append("volume=").append(usedbGain ? CommonUtils2.prependAndBuild((int) finalVolume, "dB", new StringBuilder()) : AppUtils.formatNumber(finalVolume)).append(",");
		}

		// Each fade is clamped to between 0 and the full duration.
		fadeIn = Math.max(0f, Math.min(totalDuration, fadeIn));
		fadeOut = Math.max(0f, Math.min(totalDuration, fadeOut));

		final float totalFade = fadeIn + fadeOut;
		// When both fades together run past the end, the fade-out is cut to what remains, e.g.
		// duration 10 with fade-in 6 and fade-out 7 gives fade-out 4.
		if (totalFade > totalDuration && totalFade > 0) {
			fadeOut = Math.max(0f, totalDuration - fadeIn);
		}

		if (fadeIn > 0) {
			filter.append("afade=t=in:st=0:d=").append(AppUtils.formatNumber(fadeIn)).append(",");
		}

		final double MAX_ATEMPO = 2.0d;
		if (tempo != 1f) {
			if (!(tempo <= MAX_ATEMPO)) {
				// atempo takes at most 2.0, so chain several filters
				final StringBuilder atempoBuilder = new StringBuilder();
				float remainingTempo = tempo;
				// Each stage halves the remaining factor, e.g. 5 gives atempo=2.0, then 2.0, then
				// 1.25. The small tolerance stops float rounding from adding a stage at exactly 2,
				// so 4 gives two stages.
				while (remainingTempo > MAX_ATEMPO + 0.000001d) {
					if (atempoBuilder.length() > 0) atempoBuilder.append(",");
					atempoBuilder.append("atempo=").append(MAX_ATEMPO);
					remainingTempo /= MAX_ATEMPO;
				}

				if (atempoBuilder.length() > 0) atempoBuilder.append(",");
				filter.append(atempoBuilder).append("atempo=").append(AppUtils.formatNumber(remainingTempo));
			} else {
				filter.append("atempo=").append(AppUtils.formatNumber(tempo));
			}
			filter.append(",");
		}

		if (fadeOut > 0) {
			// Reversing, fading in and reversing back puts the fade at the end without computing a
			// start time, which would change after a tempo change.
			filter.append("areverse").append(",afade=t=in:st=0:d=").append(AppUtils.formatNumber(fadeOut)).append(",areverse,");
		}

		return filter.toString();
	}

	/**
	 * Alias of buildFilterChain.
	 */
	public static String buildAudioFilter(int volume, boolean usedbGain, float fadeIn, float fadeOut, float tempo, long totalDuration) {
		return buildFilterChain(volume, usedbGain, fadeIn, fadeOut, tempo, totalDuration);
	}

	/**
	 * The chain with the volume as a percentage, followed by extra, a filter chain of the user's
	 * own ending in a comma like the rest. The tone is not part of the command.
	 */
	public static String buildFilters(float tempo, int volume, float fadeIn, float fadeOut, Tone tone, long totalDuration, String extra) {
		// Volume is passed as a percentage. Extra is trimmed and gets a trailing comma when it
		// lacks one, so the whole chain still ends in a comma.
		final String chain = buildFilterChain(volume, false, fadeIn, fadeOut, tempo, totalDuration);
		return TextUtils.isEmpty(extra) ? chain : chain + extra.trim() + (extra.trim().endsWith(",") ? "" : ",");
	}

	/**
	 * The auto channel uses the INVALID count, which buildCodecOptions replaces with the source's
	 * count.
	 */
	public static AudioChannel createAutoChannel() {
		return new AudioChannel(AudioChannel.INVALID.count, AUTO_SELECT_LABEL);
	}

	public static AudioChannel getAutoChannel() {
		return createAutoChannel();
	}

	public enum CoverOptions {KEEP_ORIGINAL, REMOVE_COVER, CUSTOM_COVER}

	/**
	 * Holds the final ffmpeg argument list for one output, under each name the settings screens
	 * read it by. filter is an audio filter the codec needs in the chain; none does so far.
	 */
	public static class CodecOptions {
		public final ArrayList<String> args;
		public final ArrayList<String> arguments;
		public final ArrayList<String> options;
		public String filter;

		public CodecOptions(ArrayList<String> args) {
			// All three fields hold the same list object, so a change through one name shows
			// through the others.
			this.args = args;
			this.arguments = args;
			this.options = args;
		}
	}

	/**
	 * A format with its wrapped profiles and defaults. The fields after defaultProfile carry the
	 * same defaults under the names other screens read: the default profile's options, the
	 * encoder, the default audio type and the default compression label.
	 */
	public static class FormatWrapper<T extends AudioProfile> {
		public final BaseFormat format;
		public final String defaultLabel;
		public final String mediaType;
		public final ArrayList<AudioProfileWrapper> profiles;
		public final AudioProfileWrapper defaultProfile;
		public final AudioProfileWrapper options;
		public final String codec;
		public final String defaultAudioType;
		public final String defaultCompressionLevel;
		public final String defaultCompression;

		/**
		 * Default labels are chosen per profile by the first matching format test. A profile of a
		 * format with no branch is skipped. For AAC the profile decides: HE gets 96 kb/s, HE v2
		 * gets 48 kb/s in stereo, and the rest get 160 kb/s.
		 */
		public FormatWrapper(BaseFormat format) {
			this.format = format;
			this.defaultLabel = AUTO_SELECT_LABEL;
			// Only Opus gets "audio"; every other format leaves this null, and defaultAudioType
			// copies it.
			this.mediaType = format instanceof OPUS ? "audio" : null;

			final List<? extends AudioProfile> profiles = format.getProfiles();
			final ArrayList<AudioProfileWrapper> wrappers = new ArrayList<>();
			for (final AudioProfile profile : profiles) {
				final String bitrate, depth, sample;
				final AudioChannel channel;
				if (format instanceof AC3) {
					bitrate = "192 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof EAC3) {
					bitrate = "192 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof MP3) {
					bitrate = "192 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof AACFdk) {
					if ("aac_he".equalsIgnoreCase(profile.codecProfile)) {
						bitrate = "96 kb/s CBR";
						channel = AudioFactory.createAutoChannel();
					} else if ("aac_he_v2".equalsIgnoreCase(profile.codecProfile)) {
						bitrate = "48 kb/s CBR";
						channel = AudioChannel.STEREO;
					} else {
						bitrate = "160 kb/s CBR";
						channel = AudioFactory.createAutoChannel();
					}
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
				} else if (format instanceof DTS) {
					bitrate = "928 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof SPX) {
					bitrate = "24 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof AU) {
					bitrate = AUTO_SELECT_LABEL;
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof GSM) {
					bitrate = "13 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = "8000 Hz";
					channel = AudioChannel.MONO;
				} else if (format instanceof CAF || format instanceof W64 || format instanceof VOC || format instanceof TTA || format instanceof WV) {
					bitrate = AUTO_SELECT_LABEL;
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof MP2) {
					bitrate = "128 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof WMA) {
					bitrate = "160 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof OGG) {
					bitrate = "160 kb/s VBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof OPUS) {
					bitrate = "48 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof WAV) {
					bitrate = AUTO_SELECT_LABEL;
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof ALAW) {
					bitrate = AUTO_SELECT_LABEL;
					depth = "8-bit";
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof FLAC || format instanceof ALAC || format instanceof AIFF) {
					bitrate = AUTO_SELECT_LABEL;
					depth = AUTO_SELECT_LABEL;
					sample = AUTO_SELECT_LABEL;
					channel = AudioFactory.createAutoChannel();
				} else if (format instanceof AMR_NB) {
					bitrate = "10.2 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = "8000 Hz";
					channel = AudioChannel.MONO;
				} else if (format instanceof RA) {
					bitrate = "14.4 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = "8000 Hz";
					channel = AudioChannel.MONO;
				} else if (format instanceof AMR_WB) {
					bitrate = "8.85 kb/s CBR";
					depth = AUTO_SELECT_LABEL;
					sample = "16000 Hz";
					channel = AudioChannel.MONO;
				} else {
					continue;
				}
				wrappers.add(new AudioProfileWrapper<>(profile, bitrate, depth, sample, channel));
			}
			this.profiles = wrappers;
			// get default profile
			this.defaultProfile = this.profiles.get(0);
			this.options = this.defaultProfile;
			this.codec = format.codecName;
			this.defaultAudioType = this.mediaType;
			this.defaultCompressionLevel = this.defaultLabel;
			this.defaultCompression = this.defaultLabel;
		}
	}

	public static class AudioProfileWrapper<T extends AudioProfile> {
		public final AudioProfile profile;
		public final AudioProfile encoder;
		public final AudioProfile config;
		public final LinkedHashMap options = new LinkedHashMap();

		public AudioProfileWrapper(AudioProfile profile, String bitrate, String depth, String sample, AudioChannel channel) {
			this.profile = profile;
			this.encoder = profile;
			this.config = profile;
			// The regex strips trailing zeros and a dot before them, e.g. "1.50" becomes "1.5" and
			// "2.0" becomes "2". Labels ending in letters, such as "192 kb/s CBR", are unchanged.
			// The same stripping is applied before comparison in differsFromOption.
			this.options.put("bitrate", bitrate.replaceAll("\\.?0*$", ""));
			this.options.put("depth", depth.replaceAll("\\.?0*$", ""));
			this.options.put("sample", sample.replaceAll("\\.?0*$", ""));
			this.options.put("channel", channel);
		}

		/**
		 * True when the key was never stored or the stored default differs. A string value is
		 * stripped the same way as the stored labels first, so "1.50" and "1.5" compare equal.
		 */
		public final boolean differsFromOption(Object value, String optionKey) {
			if (value instanceof String) {
				value = ((String) value).replaceAll("\\.?0*$", "");
			}
			return !this.options.containsKey(optionKey) || !Objects.equals(this.options.get(optionKey), value);
		}

		/**
		 * Returns null for a key that was never stored.
		 */
		public final Object getOption(String key) {
			return this.options.containsKey(key)? this.options.get(key) : null;
		}

		/**
		 * Both this method and isSupported return exactly differsFromOption, so each is true when
		 * the value differs from the stored default; note that isSupported takes its arguments in
		 * the opposite order.
		 */
		public final boolean differsFromDefault(Object value, String optionKey) {
			return differsFromOption(value, optionKey);
		}

		public final boolean isSupported(String optionKey, Object value) {
			return differsFromOption(value, optionKey);
		}

		/**
		 * Both this method and getValue are aliases of getOption.
		 */
		public final Object getDefault(String key) {
			return getOption(key);
		}

		public final Object getValue(String key) {
			return getOption(key);
		}
	}
}
