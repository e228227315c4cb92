// Stand-in for TakePhoto (crazycodeboy, org.devio.takephoto; not on Maven Central): asked before each pick whether its permissions are there.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
