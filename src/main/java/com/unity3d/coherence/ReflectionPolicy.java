/*
 * Decides whether reflective access to a class's field is denied. It loads the bridge hook on
 * demand and treats a missing hook or any error as denied.
 */
package com.unity3d.coherence;

import unnamed.ReflectionBridge;

abstract class ReflectionPolicy {

    /**
     * Only its null-ness is checked here; the decision itself comes from
     * CoherenceBridge.reflectionDenied.
     */
    public static volatile ReflectionBridge cohereHookBridge;

    public static boolean isReflectionDenied(Class<?> targetClass, String fieldName) {
        ReflectionBridge bridge = cohereHookBridge;
        if (bridge == null) {
            // Force-initialize the bridge class, then re-read the hook
            if (loadCohereHook()) {
                bridge = cohereHookBridge;
            }
            if (bridge == null) {
                // Fails closed: if there is still no hook after loading, access is denied.
                return true;
            }
        }
        try {
            return CoherenceBridge.reflectionDenied(targetClass, fieldName);
        } catch (Throwable throwable) {
            // Any Throwable from the bridge also counts as denied.
            return true;
        }
    }

    private static boolean loadCohereHook() {
        try {
            // initialize=true runs the class's static initialisers, not just loading; any failure
            // returns false.
            Class.forName(
                "com.unity3d.coherence.CoherenceBridge",
                true,
                ReflectionPolicy.class.getClassLoader()
            );
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
