/*
 * Stand-in for the phone's GL driver: an EGL context (EGL10.EGL_NO_CONTEXT is one). Without a GPU
 * it has no GL to hand (see EGLImpl).
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
