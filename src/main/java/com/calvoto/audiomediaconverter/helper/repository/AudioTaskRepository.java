/*
 * Keeps batches of tasks under string keys in a process-wide concurrent map. Each batch is stamped
 * with its creation time, and a null list is replaced by an empty one.
 */
package com.calvoto.audiomediaconverter.helper.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AudioTaskRepository {
    public static final ConcurrentHashMap<String, Batch> batches = new ConcurrentHashMap<>();

    public static class Batch {
        public final List tasks;
        public final long createdAt;

        public Batch(List tasks) {
            this.tasks = tasks != null ? tasks : new ArrayList<>();
            this.createdAt = System.currentTimeMillis();
        }
    }
}
