/*
 * Base for Android handlers that hold their target only through a weak reference.
 */
package com.calvoto.audiomediaconverter.helper.repeatclick;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    /**
     * The referent may still be garbage collected while this reference is held.
     */
    public WeakReference target;
}
