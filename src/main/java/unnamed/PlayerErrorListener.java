/*
 * Error listener bound to one IjkMediaPlayer of a JoinedPreviewPlayer. It carries the generation
 * number and the audio segment captured when it was made. When the error matches, it reports the
 * error with the segment's Uri and then stops the player.
 */
package unnamed;

import com.calvoto.audiomediaconverter.helper.JoinedPreviewPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
   public final int generation;
   public final IjkMediaPlayer ijkPlayer;
   public final JoinedPreviewPlayer.AudioSegment segment;
   public final JoinedPreviewPlayer player;

   public PlayerErrorListener(JoinedPreviewPlayer player, int generation, IjkMediaPlayer ijkPlayer, JoinedPreviewPlayer.AudioSegment segment) {
      this.player = player;
      this.generation = generation;
      this.ijkPlayer = ijkPlayer;
      this.segment = segment;
   }

   public final boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
      JoinedPreviewPlayer player = this.player;
      int generation = this.generation;
      // Only reports errors of the player that is still current
      if (generation == player.playerGeneration && player.mediaPlayer == this.ijkPlayer) {
         // The exception message is built from what and extra by formatIntPair, using the two
         // labels given.
         player.notifyError(this.segment.uri, new Exception(StringBuildingUtils.formatIntPair(what, extra, "IJK error, what=", ", extra=")));
         // notifyError runs before stop, so the error is reported while the player still holds
         // this mediaPlayer.
         player.stop();
      }

      // true is returned even for stale errors that were ignored, so every error counts as handled
      // by this listener.
      return true;
   }
}
