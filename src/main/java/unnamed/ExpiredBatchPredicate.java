/*
 * Used as a filter over a repository's batch map: the caller fixes the reference time and the
 * repository kind once, and test casts each entry's value to the batch type that kind names before
 * comparing its createdAt with that time.
 */
package unnamed;

import com.calvoto.audiomediaconverter.helper.repository.AudioTaskRepository;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.audiomediaconverter.helper.repository.ProcessingRepository;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Matches a repository entry whose batch was stored more than a day before now. The kind names the
 * repository the entry comes from: 0 AudioTaskRepository, 1 GalleryRepository, 2
 * ProcessingRepository.
 */
public final class ExpiredBatchPredicate implements Predicate {
    public static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(1);
    public final long now;
    public final int kind;

    public ExpiredBatchPredicate(long now, int kind) {
        this.now = now;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        Object batch = ((Map.Entry) obj).getValue();
        long createdAt;
        switch (this.kind) {
            case 0:
                createdAt = ((AudioTaskRepository.Batch) batch).createdAt;
                break;
            case 1:
                createdAt = ((GalleryRepository.Batch) batch).createdAt;
                break;
            // Any kind other than 0 or 1 is read as a ProcessingRepository batch.
            default:
                createdAt = ((ProcessingRepository.Batch) batch).createdAt;
                break;
        }
        // Strict test: with now at 90,000,000, a batch created at 3,600,000 is exactly one day old
        // and does not match.
        return this.now - createdAt > MAX_AGE_MILLIS;
    }
}
