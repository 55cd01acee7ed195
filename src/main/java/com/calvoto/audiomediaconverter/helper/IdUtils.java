package com.calvoto.audiomediaconverter.helper;

import java.util.UUID;

public abstract class IdUtils {

    /**
     * A new random UUID string; the item lists parse it back with UUID.fromString.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
