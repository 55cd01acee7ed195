/*
 * Stand-in for ijkplayer's native-library loader hook (tv.danmaku.ijk.media.player.IjkLibLoader),
 * which is not served: the interface an app implements to load the player's libraries its own way.
 * The stand-in player loads no native library, so nothing here calls it.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
