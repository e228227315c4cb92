package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in (renderer, not the product): replacement for android-all's EGLContextImpl: the real one builds a GLImpl whose static
 * initializer is native. Needed because EGL10's static fields (EGL_NO_CONTEXT) instantiate this class.
 */
public class EGLContextImpl extends EGLContext {
  long mEGLContext;

  public EGLContextImpl(long ctx) {
    mEGLContext = ctx;
  }

  @Override public GL getGL() {
    // Returns null, unlike Android's, which returns a GLImpl.
    return null;
  }

  @Override public boolean equals(Object o) {
    return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
  }

  @Override public int hashCode() {
    return Long.hashCode(mEGLContext);
  }
}
