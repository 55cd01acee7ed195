/*
 * Static helpers that build Android class loaders, one reading dex bytecode from in-memory buffers
 * and one loading from a file path while checking its own classes before the parent's.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public abstract class ClassLoaderFactory {
   public static void touch() {
   }

   public static InMemoryDexClassLoader createInMemoryLoader(ByteBuffer[] buffers, ClassLoader parent) {
      return new InMemoryDexClassLoader(buffers, parent);
   }

   public static DelegateLastClassLoader createDelegateLastLoader(ClassLoader parent, String fileName) {
      // The platform constructor takes the path first, so the two arguments are swapped relative
      // to this method's parameter order.
      return new DelegateLastClassLoader(fileName, parent);
   }
}
