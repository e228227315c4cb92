package com.elrotro.R;

/**
 * Asset paths of lesson l00ma001 (math, one video chapter), one nested class per folder.
 */
public class Rl00ma001 {
    public class cover {
        public static final String COVER_PNG = "cover/l00ma001_cover.png";
    }
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
    public class videos {
        public static final String L00MA001_CH1_0_MP4 = "videos/l00ma001_ch1_0.mp4";
    }
}
