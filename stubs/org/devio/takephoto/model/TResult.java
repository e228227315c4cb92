// Stand-in for TakePhoto (crazycodeboy, org.devio.takephoto; not on Maven Central): the photo that was taken or picked.
package org.devio.takephoto.model;

public class TResult {
    private final String originalPath;

    public TResult(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
