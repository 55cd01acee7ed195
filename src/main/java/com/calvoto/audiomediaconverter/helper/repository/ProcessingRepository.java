/*
 * Keeps batches of tasks under string keys in a process-wide concurrent map. Each batch is stamped
 * with its creation time, and a null list is stored as given.
 */
package com.calvoto.audiomediaconverter.helper.repository;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProcessingRepository {
    public static final ConcurrentHashMap<String, Batch> batches = new ConcurrentHashMap<>();


    public static class Batch {
        public final List tasks;
        public final long createdAt;

        public Batch(List tasks) {
            this.tasks = tasks;
            this.createdAt = System.currentTimeMillis();
        }
    }


}
