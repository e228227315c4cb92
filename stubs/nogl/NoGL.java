package nogl;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the device GPU (renderer): no-op OpenGL built with java.lang.reflect.Proxy. */
public final class NoGL {
  private NoGL() {}

  static final int GL_COMPILE_STATUS = 0x8B81, GL_LINK_STATUS = 0x8B82, GL_VERSION = 0x1F02;

  @SuppressWarnings("unchecked")
  public static <T> T create(Class<T> glInterface) {
    AtomicInteger ids = new AtomicInteger(1);
    return (T) Proxy.newProxyInstance(glInterface.getClassLoader(), new Class<?>[] {glInterface}, (proxy, m, args) -> {
      String n = m.getName();
      Class<?> r = m.getReturnType();
      switch (n) {
        case "toString": return "NoGL(" + glInterface.getSimpleName() + ")";
        case "hashCode": return System.identityHashCode(proxy);
        case "equals": return proxy == args[0];
        // names/handles must be non-zero, otherwise ShaderProgram/Texture treat them as failures
        case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
        case "glGenFramebuffer": case "glGenRenderbuffer":
          return ids.getAndIncrement();
        case "glGetShaderiv": case "glGetProgramiv": {
          int pname = (Integer) args[1];
          // Every shader compiles and every program links, whatever its source, unlike on a real
          // driver.
          if (args[2] instanceof IntBuffer) ((IntBuffer) args[2]).put(0, pname == GL_COMPILE_STATUS || pname == GL_LINK_STATUS ? 1 : 0);
          return null;
        }
        case "glGetString":
          return ((Integer) args[0]) == GL_VERSION ? "OpenGL ES 2.0 NoGL" : "NoGL";
        default:
      }
      if (r == void.class) return null;
      if (r == boolean.class) return false;
      if (r == int.class) return 0;
      if (r == long.class) return 0L;
      if (r == float.class) return 0f;
      if (r == double.class) return 0d;
      if (r == byte.class) return (byte) 0;
      if (r == short.class) return (short) 0;
      if (r == char.class) return (char) 0;
      if (r == String.class) return "";
      return null;
    });
  }
}
