package com.elrotro.mgarden.R;

public class R {

    public static class classes {
        public static class hh {
            public static class imgs {
                public static final String BUTTON_PAINTING_01_PNG = "classes/hh/imgs/button_painting_01.png";
                public static final String BUTTON_PAINTING_02_PNG = "classes/hh/imgs/button_painting_02.png";
                public static final String BUTTON_PAINTING_03_PNG = "classes/hh/imgs/button_painting_03.png";
                public static final String BUTTON_PAINTING_04_PNG = "classes/hh/imgs/button_painting_04.png";
                public static final String BUTTON_PAINTING_05_PNG = "classes/hh/imgs/button_painting_05.png";
                public static final String BUTTON_PAINTING_06_PNG = "classes/hh/imgs/button_painting_06.png";
                public static final String BUTTON_PAINTING_07_PNG = "classes/hh/imgs/button_painting_07.png";
                public static final String BUTTON_PAINTING_08_PNG = "classes/hh/imgs/button_painting_08.png";
                public static final String BUTTON_PAINTING_09_PNG = "classes/hh/imgs/button_painting_09.png";
                public static final String BUTTON_PAINTING_010_PNG = "classes/hh/imgs/button_painting_010.png";
                public static final String BUTTON_PAINTING_011_PNG = "classes/hh/imgs/button_painting_011.png";
                public static final String BUTTON_PAINTING_012_PNG = "classes/hh/imgs/button_painting_012.png";
                public static final String BUTTON_PAINTING_013_PNG = "classes/hh/imgs/button_painting_013.png";
                public static final String BUTTON_PAINTING_014_PNG = "classes/hh/imgs/button_painting_014.png";
                public static final String BUTTON_PAINTING_015_PNG = "classes/hh/imgs/button_painting_015.png";
                public static final String BUTTON_PAINTING_016_PNG = "classes/hh/imgs/button_painting_016.png";
                public static final String BUTTON_PAINTING_017_PNG = "classes/hh/imgs/button_painting_017.png";
                public static final String BUTTON_PAINTING_018_PNG = "classes/hh/imgs/button_painting_018.png";
                public static final String BUTTON_PAINTING_019_PNG = "classes/hh/imgs/button_painting_019.png";
                public static final String BUTTON_PAINTING_020_PNG = "classes/hh/imgs/button_painting_020.png";
                public static final String BUTTON_PAINTING_021_PNG = "classes/hh/imgs/button_painting_021.png";
                public static final String BUTTON_PAINTING_022_PNG = "classes/hh/imgs/button_painting_022.png";
                public static final String BUTTON_PAINTING_023_PNG = "classes/hh/imgs/button_painting_023.png";
                public static final String BUTTON_PAINTING_024_PNG = "classes/hh/imgs/button_painting_024.png";
                public static final String BUTTON_PAINTING_025_PNG = "classes/hh/imgs/button_painting_025.png";
                public static final String BUTTON_PAINTING_026_PNG = "classes/hh/imgs/button_painting_026.png";
                public static final String BUTTON_PAINTING_027_PNG = "classes/hh/imgs/button_painting_027.png";
                public static final String BUTTON_PAINTING_028_PNG = "classes/hh/imgs/button_painting_028.png";
                public static final String BUTTON_PAINTING_029_PNG = "classes/hh/imgs/button_painting_029.png";
                public static final String BUTTON_PAINTING_030_PNG = "classes/hh/imgs/button_painting_030.png";
                public static final String BUTTON_PAINTING_031_PNG = "classes/hh/imgs/button_painting_031.png";
                public static final String BUTTON_PAINTING_032_PNG = "classes/hh/imgs/button_painting_032.png";
                public static final String BUTTON_PAINTING_033_PNG = "classes/hh/imgs/button_painting_033.png";
                public static final String BUTTON_PAINTING_034_PNG = "classes/hh/imgs/button_painting_034.png";
                public static final String BUTTON_PAINTING_035_PNG = "classes/hh/imgs/button_painting_035.png";
                public static final String BUTTON_PAINTING_036_PNG = "classes/hh/imgs/button_painting_036.png";
                public static final String BUTTON_PAINTING_037_PNG = "classes/hh/imgs/button_painting_037.png";
                public static final String BUTTON_PAINTING_038_PNG = "classes/hh/imgs/button_painting_038.png";
                public static final String BUTTON_PAINTING_039_PNG = "classes/hh/imgs/button_painting_039.png";
                public static final String BUTTON_PAINTING_040_PNG = "classes/hh/imgs/button_painting_040.png";
                public static final String BUTTON_PAINTING_041_PNG = "classes/hh/imgs/button_painting_041.png";
                public static final String BUTTON_PAINTING_042_PNG = "classes/hh/imgs/button_painting_042.png";
                public static final String BUTTON_PAINTING_043_PNG = "classes/hh/imgs/button_painting_043.png";
                public static final String BUTTON_PAINTING_044_PNG = "classes/hh/imgs/button_painting_044.png";
                public static final String BUTTON_PAINTING_045_PNG = "classes/hh/imgs/button_painting_045.png";
                public static final String BUTTON_PAINTING_046_PNG = "classes/hh/imgs/button_painting_046.png";
                public static final String BUTTON_PAINTING_047_PNG = "classes/hh/imgs/button_painting_047.png";
                public static final String BUTTON_PAINTING_048_PNG = "classes/hh/imgs/button_painting_048.png";
                public static final String BUTTON_PAINTING_049_PNG = "classes/hh/imgs/button_painting_049.png";
                public static final String BUTTON_PAINTING_050_PNG = "classes/hh/imgs/button_painting_050.png";
                public static final String BUTTON_PAINTING_051_PNG = "classes/hh/imgs/button_painting_051.png";
                public static final String BUTTON_PAINTING_052_PNG = "classes/hh/imgs/button_painting_052.png";
                public static final String BUTTON_PAINTING_053_PNG = "classes/hh/imgs/button_painting_053.png";
                public static final String BUTTON_PAINTING_054_PNG = "classes/hh/imgs/button_painting_054.png";
                public static final String BUTTON_PAINTING_055_PNG = "classes/hh/imgs/button_painting_055.png";
                public static final String BUTTON_PAINTING_056_PNG = "classes/hh/imgs/button_painting_056.png";
                public static final String BUTTON_PAINTING_057_PNG = "classes/hh/imgs/button_painting_057.png";
                public static final String BUTTON_PAINTING_058_PNG = "classes/hh/imgs/button_painting_058.png";
                public static final String BUTTON_PAINTING_059_PNG = "classes/hh/imgs/button_painting_059.png";
                public static final String BUTTON_PAINTING_060_PNG = "classes/hh/imgs/button_painting_060.png";
                public static final String MATH_PNG = "classes/hh/imgs/math.png";
                public static final String MATH_ATLAS = "classes/hh/imgs/math.atlas";
                public static final String FHH_PNG = "classes/hh/imgs/fhh.png";
                public static final String HHXT_PNG = "classes/hh/imgs/hhxt.png";
                public static final String WDZP_PNG = "classes/hh/imgs/wdzp.png";
                public static final String BG_HH_01_PNG = "classes/hh/imgs/bg_hh_01.png";
                public static final String BG_HH_02_PNG = "classes/hh/imgs/bg_hh_02.png";
                public static final String BG_HH_03_PNG = "classes/hh/imgs/bg_hh_03.png";
                public static final String LOCKED_PNG = "classes/hh/imgs/locked.png";
                public static final String IC_BUY_PNG = "classes/hh/imgs/ic_buy.png";
            }
        }
    }
}
