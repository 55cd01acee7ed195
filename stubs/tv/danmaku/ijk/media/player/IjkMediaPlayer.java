/*
 * Stand-in for ijkplayer's ffmpeg-based player (tv.danmaku.ijk.media.player.IjkMediaPlayer), which
 * is not served: it loads no native library and plays through android.media.MediaPlayer, as
 * AndroidMediaPlayer does. setOption accepts the ffmpeg player and codec options and leaves them
 * unused: the platform player never starts by itself on prepare, shows no video without a
 * surface, and has no decoder settings.
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    // FourCC of the RV32 overlay format
    public static final int SDL_FCC_RV32 = 0x32335652;

    public void setOption(final int category, final String name, final String value) {
    }

    public void setOption(final int category, final String name, final long value) {
    }
}
