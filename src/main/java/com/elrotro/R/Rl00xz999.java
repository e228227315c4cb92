package com.elrotro.R;

/**
 * Asset paths of lesson l00xz999 (the word-library writing lesson). The words' own writing data is
 * read from the lessons they belong to (classes/&lt;classId&gt;/ch2/writing/).
 */
public class Rl00xz999 {
    public class cover {
        public static final String COVER_PNG = "cover/l00xz999_cover.png";
    }
    public class knapsack {
        public static final String BAG_PNG = "knapsack/l00xz999_bag.png";
    }
    /** The writing screen queues a folder class per chapter; chapter xz1 has no files of its own. */
    public class xz1 {
    }
    public static final String SYSTEMCONFIGURATION_JSON = "SystemConfiguration.json";
}
