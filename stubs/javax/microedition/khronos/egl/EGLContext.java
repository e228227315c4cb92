package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in (renderer, not the product): replacement for android-all's EGLContext. Robolectric never loads javax.* classes in its
 * sandbox, so the real EGLContext comes from android-all on the plain test class path and its static
 * initializer runs the JNI class com.google.android.gles_jni.EGLImpl (UnsatisfiedLinkError). Because
 * target/classes precedes android-all on the class path, this copy wins. getEGL() returns a no-op EGL10.
 */
public abstract class EGLContext {
  private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
      EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, (proxy, m, a) -> {
        switch (m.getName()) {
          case "eglChooseConfig": if (a[4] != null) ((int[]) a[4])[0] = 1; return true; // "1 config found"
          case "eglGetError": return 0x3000; // EGL_SUCCESS
          case "toString": return "NoEGL";
          case "hashCode": return 0;
          case "equals": return proxy == a[0];
          default:
        }
        // Other calls return true, 0 or null; Android's EGL calls the driver.
        Class<?> r = m.getReturnType();
        return r == boolean.class ? Boolean.TRUE : r == int.class ? Integer.valueOf(0) : null;
      });

  public static EGL getEGL() {
    return EGL_INSTANCE;
  }

  public abstract GL getGL();
}
