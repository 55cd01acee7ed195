/*
 * Exposes one static map that every caller in the process shares.
 */
package com.calvoto.audiomediaconverter.helper;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AudioTaskRepository {
    /**
     * The map is raw-typed, so its keys and values are unchecked Objects.
     */
    public static final ConcurrentHashMap audioTasks = new ConcurrentHashMap<>();
}
