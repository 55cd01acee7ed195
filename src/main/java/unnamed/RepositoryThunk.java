/*
 * Zero-argument function that, for the stored repository, returns the result of
 * AndroidCacheRepository.ൔ in mode 0, or AndroidCacheRepository.ರ for any other mode. The call is
 * made again on each invoke; nothing is cached here.
 */
package unnamed;

import com.unity3d.ads.core.data.repository.AndroidCacheRepository;

import kotlin.jvm.functions.Function0;

public final class RepositoryThunk implements Function0 {
   public final int mode;
   public final AndroidCacheRepository repository;

   public RepositoryThunk(AndroidCacheRepository repository, int mode) {
      this.mode = mode;
      this.repository = repository;
   }

   public final Object invoke() {
      switch (this.mode) {
         case 0:
            return AndroidCacheRepository.ൔ(this.repository);
         default:
            return AndroidCacheRepository.ರ(this.repository);
      }
   }
}
