// Stand-in for TakePhoto (crazycodeboy, org.devio.takephoto; not on Maven Central): how a picked photo would be cropped (kept, not applied).
package org.devio.takephoto.model;

public class CropOptions {
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
