/*
 * Serves two unrelated callbacks that share three fields. Built with an Uploader, it runs as a
 * guarded critical section that schedules the transport context again at the next attempt number.
 * Built with a JoinedPreviewPlayer, it reacts to playback completion by moving to the next
 * segment. Only the method that matches the constructor used may run, because each casts owner and
 * payload to its own types.
 */
package unnamed;

import com.calvoto.audiomediaconverter.helper.JoinedPreviewPlayer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class UploadRetryTask implements IMediaPlayer.OnCompletionListener, SynchronizationGuard.CriticalSection {
    public final Object owner;
    public final Object payload;
    /**
     * Holds the player generation in the playback role and the current attempt number in the
     * upload role.
     */
    public final int generation;

    public UploadRetryTask(JoinedPreviewPlayer owner, int gen, IjkMediaPlayer media) {
        this.owner = owner;
        this.generation = gen;
        this.payload = media;
    }

    public UploadRetryTask(Uploader uploader, TransportContext context, int attemptNumber) {
        this.owner = uploader;
        this.payload = context;
        this.generation = attemptNumber;
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) owner;
        TransportContext transportContext = (TransportContext) payload;
        int newAttemptNumber = generation;
        WorkScheduler scheduler = uploader.workScheduler;
        ((JobInfoScheduler) scheduler).schedule(transportContext, newAttemptNumber + 1, false);
        return null;
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        // Both checks must pass: generation is compared with the owner's counter and the player by
        // reference, so a completion from an earlier or replaced player is dropped.
        JoinedPreviewPlayer owner_ = (JoinedPreviewPlayer) owner;
        IjkMediaPlayer expectedPlayer = (IjkMediaPlayer) payload;
        // Only react if this player is still the current one.
        if (generation == owner_.playerGeneration && owner_.mediaPlayer == expectedPlayer)
            owner_.playNextSegment();
    }
}
