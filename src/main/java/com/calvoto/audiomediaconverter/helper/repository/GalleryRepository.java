/*
 * Stores task lists with a flag under generated keys, so one caller can leave a batch and another
 * can fetch it later by key. Storing first removes the entries that ExpiredBatchPredicate selects
 * for the current time. Both methods lock the class.
 */
package com.calvoto.audiomediaconverter.helper.repository;

import com.calvoto.audiomediaconverter.helper.IdUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ExpiredBatchPredicate;

public abstract class GalleryRepository {
    public static final ConcurrentHashMap<String, Batch> batches = new ConcurrentHashMap<>();

    public static class Batch {
        public final List tasks;
        public final boolean flag;
        public final long createdAt;

        public Batch(List tasks, boolean flag) {
            this.tasks = tasks;
            this.flag = flag;
            this.createdAt = System.currentTimeMillis();
        }
    }

    /**
     * Both the synchronized modifier and the inner block lock GalleryRepository.class. Java
     * monitors are reentrant, so nesting them cannot deadlock.
     */
    public static synchronized String storeBatch(List tasks, boolean flag) {
        synchronized (GalleryRepository.class) {
            if (tasks == null) {
                throw new IllegalArgumentException("tasks == null");
            }

            long now = System.currentTimeMillis();

            // Expired batches are pruned before the new one is inserted, so a new batch is never
            // removed by the same call.
            batches.entrySet().removeIf(new ExpiredBatchPredicate(now, 1));

            String key = IdUtils.generateId();
            batches.put(key, new Batch(tasks, flag));
            return key;
        }
    }

    public static Batch getBatch(String key) {
        synchronized (GalleryRepository.class) {
            // A null key returns null here, because ConcurrentHashMap.get would throw on it.
            if (key == null) return null;

            return batches.get(key);
        }
    }
}
