package com.elrotro.R;

public class R
{
   public class common
   {
      public class ad
      {
         public static final String AD_DEFAULT_PNG = "common/ad/ad_default.png";
         public static final String AD_CLOSE_PNG = "common/ad/ad_close.png";
      }
      public class bag
      {
         public static final String CLOSE_PNG = "common/bag/close.png";
         public static final String SHOW_PNG = "common/bag/show.png";
         public static final String BAG_PNG = "common/bag/bag.png";
      }
      public class canvas
      {
         public static final String TUOWEI_PNG = "common/canvas/tuowei.png";
         public static final String SFX_CLICK_MP3 = "common/canvas/sfx_click.mp3";
         public static final String SFX_FILL_MP3 = "common/canvas/sfx_fill.mp3";
         public static final String SFX_RESET_MP3 = "common/canvas/sfx_reset.mp3";
         public static final String SFX_RIGHT_MP3 = "common/canvas/sfx_right.mp3";
         public static final String SFX_SCALE_MP3 = "common/canvas/sfx_scale.mp3";
         public static final String SFX_STAR_MP3 = "common/canvas/sfx_star.mp3";
         public static final String TUOWEI_PLIST = "common/canvas/tuowei.plist";
         public class cn
         {
            public static final String BI_ATLAS = "common/canvas/cn/bi.atlas";
            public static final String BI_JSON = "common/canvas/cn/bi.json";
            public static final String DIAN_PNG = "common/canvas/cn/dian.png";
            public static final String BI_PNG = "common/canvas/cn/bi.png";
            public static final String SFX_DOTS_IN_MP3 = "common/canvas/cn/sfx_dots_in.mp3";
            public static final String XING_ATLAS = "common/canvas/cn/xing.atlas";
            public static final String XING_JSON = "common/canvas/cn/xing.json";
            public static final String XING_PNG = "common/canvas/cn/xing.png";
         }
         public class en
         {
            public static final String JIANTOU_PNG = "common/canvas/en/jiantou.png";
            public static final String SFX_DOTS_IN_MP3 = "common/canvas/en/sfx_dots_in.mp3";
            public static final String JIANTOU_ATLAS = "common/canvas/en/jiantou.atlas";
            public static final String JIANTOU_JSON = "common/canvas/en/jiantou.json";
         }
      }
      public class canvasHH
      {
         public class videos
         {
            public static final String START_MP4 = "common/canvasHH/videos/start.mp4";
            public static final String END_MP4 = "common/canvasHH/videos/end.mp4";
         }
         public class musics
         {
            public static final String SFX_DRAW_MP3 = "common/canvasHH/musics/sfx_draw.mp3";
            public static final String SVO_COLOR5_MP3 = "common/canvasHH/musics/svo_color5.mp3";
            public static final String SVO_TASK_MP3 = "common/canvasHH/musics/svo_task.mp3";
            public static final String SVO_ERASER_MP3 = "common/canvasHH/musics/svo_eraser.mp3";
            public static final String SVO_PENCIL_MP3 = "common/canvasHH/musics/svo_pencil.mp3";
            public static final String BGM_CANVAS_MP3 = "common/canvasHH/musics/bgm_canvas.mp3";
            public static final String SFX_CHUXIAN_MP3 = "common/canvasHH/musics/sfx_chuxian.mp3";
            public static final String SVO_COLOR4_MP3 = "common/canvasHH/musics/svo_color4.mp3";
            public static final String SFX_CLICK_TOOL_MP3 = "common/canvasHH/musics/sfx_click_tool.mp3";
            public static final String SVO_COLOR6_MP3 = "common/canvasHH/musics/svo_color6.mp3";
            public static final String SFX_COMPLETE_MP3 = "common/canvasHH/musics/sfx_complete.mp3";
            public static final String SVO_COLOR7_MP3 = "common/canvasHH/musics/svo_color7.mp3";
            public static final String BGM_GAME_NEW_MP3 = "common/canvasHH/musics/bgm_game_new.mp3";
            public static final String SVO_COMMIT_FAILED_TIP_MP3 = "common/canvasHH/musics/svo_commit_failed_tip.mp3";
            public static final String SFX_SETUP_MP3 = "common/canvasHH/musics/sfx_setup.mp3";
            public static final String SFX_DELETE_MP3 = "common/canvasHH/musics/sfx_delete.mp3";
            public static final String SVO_COLOR2_MP3 = "common/canvasHH/musics/svo_color2.mp3";
            public static final String SFX_CLICK_COLOR_MP3 = "common/canvasHH/musics/sfx_click_color.mp3";
            public static final String SVO_COLOR8_MP3 = "common/canvasHH/musics/svo_color8.mp3";
            public static final String SVO_COLOR3_MP3 = "common/canvasHH/musics/svo_color3.mp3";
            public static final String SFX_DRAW2_MP3 = "common/canvasHH/musics/sfx_draw2.mp3";
            public static final String SVO_COLOR1_MP3 = "common/canvasHH/musics/svo_color1.mp3";
            public static final String SVO_SHARE_FAILED_TIP_MP3 = "common/canvasHH/musics/svo_share_failed_tip.mp3";
         }
         public class imgs
         {
            public static final String PACKER_PNG = "common/canvasHH/imgs/packer.png";
            public static final String PACKER_ATLAS = "common/canvasHH/imgs/packer.atlas";
            public static final String BG_PNG = "common/canvasHH/imgs/rgb888_bg.png";
         }
         public class anims
         {
            public static final String GUANG_ATLAS = "common/canvasHH/anims/guang.atlas";
            public static final String GUANG_JSON = "common/canvasHH/anims/guang.json";
            public static final String GUANG_PNG = "common/canvasHH/anims/guang.png";
            public static final String RIGHT1_JSON = "common/canvasHH/anims/right1.json";
            public static final String RIGHT1_PNG = "common/canvasHH/anims/right1.png";
            public static final String RIGHT1_ATLAS = "common/canvasHH/anims/right1.atlas";
         }
      }
      public class canvasNM
      {
         public class sound
         {
            public static final String LVO_BEGIN2_MP3 = "common/canvasNM/sound/lvo_begin2.mp3";
            public static final String LVO_BEGIN4_MP3 = "common/canvasNM/sound/lvo_begin4.mp3";
            public static final String LVO_BEGIN_MP3 = "common/canvasNM/sound/lvo_begin.mp3";
            public static final String LVO_LAST_MP3 = "common/canvasNM/sound/lvo_last.mp3";
            public static final String SFX_SHOW_MP3 = "common/canvasNM/sound/sfx_show.mp3";
            public static final String LVO_AGAIN_MP3 = "common/canvasNM/sound/lvo_again.mp3";
            public static final String LVO_BEGIN5_MP3 = "common/canvasNM/sound/lvo_begin5.mp3";
            public static final String LVO_BEGIN1_MP3 = "common/canvasNM/sound/lvo_begin1.mp3";
            public static final String LVO_BEGIN3_MP3 = "common/canvasNM/sound/lvo_begin3.mp3";
         }
         public class img
         {
            public static final String ITEM3_PNG = "common/canvasNM/img/item3.png";
            public static final String ITEM1_PNG = "common/canvasNM/img/item1.png";
            public static final String ITEM4_PNG = "common/canvasNM/img/item4.png";
            public static final String ITEM5_PNG = "common/canvasNM/img/item5.png";
            public static final String GRID_PNG = "common/canvasNM/img/grid.png";
            public static final String ITEM2_PNG = "common/canvasNM/img/item2.png";
         }
         public class anim
         {
            public static final String FX_B_PNG = "common/canvasNM/anim/fx_b.png";
            public static final String CHIZ_PNG = "common/canvasNM/anim/chiz.png";
            public static final String FX_B_ATLAS = "common/canvasNM/anim/fx_b.atlas";
            public static final String FX_B_JSON = "common/canvasNM/anim/fx_b.json";
            public static final String CHIZ_JSON = "common/canvasNM/anim/chiz.json";
            public static final String CHIZ_ATLAS = "common/canvasNM/anim/chiz.atlas";
         }
      }
      public class canvasXZ
      {
         public class xz
         {
            public class sound
            {
               public static final String LVO_SUCCESS_MP3 = "common/canvasXZ/xz/sound/lvo_success.mp3";
               public static final String LVO_BEGIN5_MP3 = "common/canvasXZ/xz/sound/lvo_begin5.mp3";
               public static final String LVO_BEGIN_MP3 = "common/canvasXZ/xz/sound/lvo_begin.mp3";
               public static final String LVO_START_MP3 = "common/canvasXZ/xz/sound/lvo_start.mp3";
               public static final String LVO_BEGIN1_MP3 = "common/canvasXZ/xz/sound/lvo_begin1.mp3";
               public static final String LVO_ADJUST_PROMPT_MP3 = "common/canvasXZ/xz/sound/lvo_adjust_prompt.mp3";
               public static final String LVO_WRONG_MP3 = "common/canvasXZ/xz/sound/lvo_wrong.mp3";
               public static final String LVO_AGAIN_MP3 = "common/canvasXZ/xz/sound/lvo_again.mp3";
               public static final String LVO_BEGIN4_MP3 = "common/canvasXZ/xz/sound/lvo_begin4.mp3";
               public static final String LVO_ADJUST_MP3 = "common/canvasXZ/xz/sound/lvo_adjust.mp3";
               public static final String LVO_BEGIN2_MP3 = "common/canvasXZ/xz/sound/lvo_begin2.mp3";
               public static final String LVO_ADJUST_SUCCESS_MP3 = "common/canvasXZ/xz/sound/lvo_adjust_success.mp3";
               public static final String LVO_ADJUST_AGAIN_MP3 = "common/canvasXZ/xz/sound/lvo_adjust_again.mp3";
               public static final String LVO_LAST_MP3 = "common/canvasXZ/xz/sound/lvo_last.mp3";
               public static final String LVO_BEGIN3_MP3 = "common/canvasXZ/xz/sound/lvo_begin3.mp3";
            }
            public class img
            {
               public static final String ADJUSTPROMPT_PNG = "common/canvasXZ/xz/img/adjustPrompt.png";
               public static final String BUTTON_ADJUST_PNG = "common/canvasXZ/xz/img/button_adjust.png";
               public static final String BUTTON_PLAY_PNG = "common/canvasXZ/xz/img/button_play.png";
               public static final String XIANG_PI_PNG = "common/canvasXZ/xz/img/xiang_pi.png";
               public static final String PROGRESS_PNG = "common/canvasXZ/xz/img/progress.png";
               public static final String ITEM1_PNG = "common/canvasXZ/xz/img/item1.png";
               public static final String ITEM2_PNG = "common/canvasXZ/xz/img/item2.png";
               public static final String ITEM5_PNG = "common/canvasXZ/xz/img/item5.png";
               public static final String LIGHT_PNG = "common/canvasXZ/xz/img/light.png";
               public static final String BG_PNG = "common/canvasXZ/xz/img/rgb888_bg.png";
               public static final String GRID1_PNG = "common/canvasXZ/xz/img/grid1.png";
               public static final String GRID2_PNG = "common/canvasXZ/xz/img/grid2.png";
               public static final String ITEM4_PNG = "common/canvasXZ/xz/img/item4.png";
               public static final String ITEM3_PNG = "common/canvasXZ/xz/img/item3.png";
               public static final String SHOW_FRAME_PNG = "common/canvasXZ/xz/img/show_frame.png";
               public static final String JIN_DU_3_PNG = "common/canvasXZ/xz/img/jin_du_3.png";
               public static final String BG_PROGRESS_PNG = "common/canvasXZ/xz/img/bg_progress.png";
               public static final String FRAME_PNG = "common/canvasXZ/xz/img/frame.png";
               public static final String JIN_DU_2_PNG = "common/canvasXZ/xz/img/jin_du_2.png";
            }
            public class anim
            {
               public static final String LOADING_JSON = "common/canvasXZ/xz/anim/loading.json";
               public static final String CHIZ_PNG = "common/canvasXZ/xz/anim/chiz.png";
               public static final String GUANG_JSON = "common/canvasXZ/xz/anim/guang.json";
               public static final String CHIZ_ATLAS = "common/canvasXZ/xz/anim/chiz.atlas";
               public static final String CHIZ_JSON = "common/canvasXZ/xz/anim/chiz.json";
               public static final String GUANG_ATLAS = "common/canvasXZ/xz/anim/guang.atlas";
               public static final String LOADING_PNG = "common/canvasXZ/xz/anim/loading.png";
               public static final String GUANG_PNG = "common/canvasXZ/xz/anim/guang.png";
               public static final String LOADING_ATLAS = "common/canvasXZ/xz/anim/loading.atlas";
            }
         }
         public class hz
         {
            public class sounds
            {
               public static final String SVO_W_LAST_MP3 = "common/canvasXZ/hz/sounds/svo_w_last.mp3";
               public static final String SVO_W_ERROR_MP3 = "common/canvasXZ/hz/sounds/svo_w_error.mp3";
               public static final String SVO_W_AGAIN_MP3 = "common/canvasXZ/hz/sounds/svo_w_again.mp3";
            }
            public class imgs
            {
               public static final String JIN_DU_3_PNG = "common/canvasXZ/hz/imgs/jin_du_3.png";
               public static final String XIANG_PI_PNG = "common/canvasXZ/hz/imgs/xiang_pi.png";
               public static final String BG_PNG = "common/canvasXZ/hz/imgs/bg.png";
               public static final String BUTTON_PLAY_PNG = "common/canvasXZ/hz/imgs/button_play.png";
               public static final String PROGRESS_PNG = "common/canvasXZ/hz/imgs/progress.png";
               public static final String JIN_DU_2_PNG = "common/canvasXZ/hz/imgs/jin_du_2.png";
               public static final String BG_PROGRESS_PNG = "common/canvasXZ/hz/imgs/bg_progress.png";
            }
         }
      }
      public class canvasZM
      {
         public class sound
         {
            public static final String LVO_AGAIN_MP3 = "common/canvasZM/sound/lvo_again.mp3";
            public static final String LVO_BEGIN1_MP3 = "common/canvasZM/sound/lvo_begin1.mp3";
            public static final String LVO_BEGIN2_MP3 = "common/canvasZM/sound/lvo_begin2.mp3";
            public static final String LVO_BEGIN3_MP3 = "common/canvasZM/sound/lvo_begin3.mp3";
            public static final String LVO_BEGIN4_MP3 = "common/canvasZM/sound/lvo_begin4.mp3";
            public static final String LVO_BEGIN5_MP3 = "common/canvasZM/sound/lvo_begin5.mp3";
            public static final String LVO_BEGIN_MP3 = "common/canvasZM/sound/lvo_begin.mp3";
            public static final String LVO_LAST_MP3 = "common/canvasZM/sound/lvo_last.mp3";
            public static final String SFX_SHOW_MP3 = "common/canvasZM/sound/sfx_show.mp3";
         }
         public class img
         {
            public static final String BG_PROGRESS_PNG = "common/canvasZM/img/bg_progress.png";
            public static final String GRID_PNG = "common/canvasZM/img/grid.png";
            public static final String ITEM1_PNG = "common/canvasZM/img/item1.png";
            public static final String ITEM2_PNG = "common/canvasZM/img/item2.png";
            public static final String ITEM3_PNG = "common/canvasZM/img/item3.png";
            public static final String ITEM4_PNG = "common/canvasZM/img/item4.png";
            public static final String ITEM5_PNG = "common/canvasZM/img/item5.png";
            public static final String NODE_PNG = "common/canvasZM/img/node.png";
            public static final String PROGRESS_PNG = "common/canvasZM/img/progress.png";
            public static final String SHOW_FRAME_PNG = "common/canvasZM/img/show_frame.png";
         }
         public class anim
         {
            public static final String CHIZ_ATLAS = "common/canvasZM/anim/chiz.atlas";
            public static final String CHIZ_JSON = "common/canvasZM/anim/chiz.json";
            public static final String CHIZ_PNG = "common/canvasZM/anim/chiz.png";
            public static final String FX_B_ATLAS = "common/canvasZM/anim/fx_b.atlas";
            public static final String FX_B_JSON = "common/canvasZM/anim/fx_b.json";
            public static final String FX_B_PNG = "common/canvasZM/anim/fx_b.png";
            public static final String LOADING_ATLAS = "common/canvasZM/anim/loading.atlas";
            public static final String LOADING_JSON = "common/canvasZM/anim/loading.json";
            public static final String LOADING_PNG = "common/canvasZM/anim/loading.png";
         }
      }
      public class cloud
      {
         public static final String CLOUD1_PNG = "common/cloud/cloud1.png";
         public static final String CLOUD0_PNG = "common/cloud/cloud0.png";
         public static final String CLOUD2_PNG = "common/cloud/cloud2.png";
         public static final String CLOUD4_PNG = "common/cloud/cloud4.png";
         public static final String CLOUD_PNG = "common/cloud/cloud.png";
         public static final String CLOUD5_PNG = "common/cloud/cloud5.png";
         public static final String CLOUD3_PNG = "common/cloud/cloud3.png";
      }
      public class component
      {
         public static final String HUODE1_ATLAS = "common/component/huode1.atlas";
         public static final String HUODE1_JSON = "common/component/huode1.json";
         public static final String HUODE1_PNG = "common/component/huode1.png";
         public static final String LVO_GONGXIHUODE_MP3 = "common/component/lvo_gongxihuode.mp3";
         public static final String SFX_BONUS1_ROBOT_MP3 = "common/component/sfx_bonus1_robot.mp3";
         public static final String BASE3_JSON = "common/component/base3.json";
         public static final String BASE3_ATLAS = "common/component/base3.atlas";
         public static final String HUODE2_ATLAS = "common/component/huode2.atlas";
         public static final String HUODE2_JSON = "common/component/huode2.json";
         public static final String HUODE2_PNG = "common/component/huode2.png";
         public static final String BASE3_PNG = "common/component/base3.png";
         public static final String SFX_BONUS2_JUMPIN_MP3 = "common/component/sfx_bonus2_jumpin.mp3";
      }
      public class dogAssist
      {
         public static final String SFX_SHOW_MP3 = "common/dogAssist/sfx_show.mp3";
         public static final String XIAOZHUSHOU_JSON = "common/dogAssist/xiaozhushou.json";
         public static final String ANNIU_JSON = "common/dogAssist/anniu.json";
         public static final String XIAOZHUSHOU_PNG = "common/dogAssist/xiaozhushou.png";
         public static final String XIAOZHUSHOU_ATLAS = "common/dogAssist/xiaozhushou.atlas";
         public static final String ANNIU_ATLAS = "common/dogAssist/anniu.atlas";
         public static final String ANNIU_PNG = "common/dogAssist/anniu.png";
         public class sound
         {
            public static final String SVO_PRAISE4_MP3 = "common/dogAssist/sound/svo_praise4.mp3";
            public static final String SVO_PRAISE1_MP3 = "common/dogAssist/sound/svo_praise1.mp3";
            public static final String LVO_ENCOURAGE3_MP3 = "common/dogAssist/sound/lvo_encourage3.mp3";
            public static final String LVO_ENCOURAGE1_MP3 = "common/dogAssist/sound/lvo_encourage1.mp3";
            public static final String LVO_ENCOURAGE2_MP3 = "common/dogAssist/sound/lvo_encourage2.mp3";
            public static final String LVO_ENCOURAGE5_MP3 = "common/dogAssist/sound/lvo_encourage5.mp3";
            public static final String SVO_PRAISE2_MP3 = "common/dogAssist/sound/svo_praise2.mp3";
            public static final String LVO_ENCOURAGE4_MP3 = "common/dogAssist/sound/lvo_encourage4.mp3";
            public static final String SVO_PRAISE3_MP3 = "common/dogAssist/sound/svo_praise3.mp3";
         }
      }
      public class finishWindow
      {
         public class en
         {
            public static final String EN_FOX_LOSE_JSON = "common/finishWindow/en/en_fox_lose.json";
            public static final String EN_BG_JSON = "common/finishWindow/en/en_bg.json";
            public static final String EN_FG_JSON = "common/finishWindow/en/en_fg.json";
            public static final String EN_FG_PNG = "common/finishWindow/en/en_fg.png";
            public static final String EN_FOX_LOSE_PNG = "common/finishWindow/en/en_fox_lose.png";
            public static final String SVO_LO_FOX_LOSE_MP3 = "common/finishWindow/en/svo_lo_fox_lose.mp3";
            public static final String EN_FOX_LOSE_ATLAS = "common/finishWindow/en/en_fox_lose.atlas";
            public static final String EN_FG_LOSE_JSON = "common/finishWindow/en/en_fg_lose.json";
            public static final String EN_BG_ATLAS = "common/finishWindow/en/en_bg.atlas";
            public static final String EN_FOX_ATLAS = "common/finishWindow/en/en_fox.atlas";
            public static final String EN_FG_ATLAS = "common/finishWindow/en/en_fg.atlas";
            public static final String EN_BG_PNG = "common/finishWindow/en/en_bg.png";
            public static final String EN_FOX_JSON = "common/finishWindow/en/en_fox.json";
            public static final String EN_FOX_PNG = "common/finishWindow/en/en_fox.png";
            public static final String SFX_EN_FOX_MP3 = "common/finishWindow/en/sfx_en_fox.mp3";
            public static final String SVO_LO_FOX_WIN_MP3 = "common/finishWindow/en/svo_lo_fox_win.mp3";
            public static final String EN_FG_LOSE_ATLAS = "common/finishWindow/en/en_fg_lose.atlas";
            public static final String EN_FG_LOSE_PNG = "common/finishWindow/en/en_fg_lose.png";
         }
         public class lo
         {
            public static final String LO_CAT_LOSE_JSON = "common/finishWindow/lo/lo_cat_lose.json";
            public static final String LO_FG_LOSE_ATLAS = "common/finishWindow/lo/lo_fg_lose.atlas";
            public static final String LO_CAT_PNG = "common/finishWindow/lo/lo_cat.png";
            public static final String LO_BG_PNG = "common/finishWindow/lo/lo_bg.png";
            public static final String SFX_LO_CAT_MP3 = "common/finishWindow/lo/sfx_lo_cat.mp3";
            public static final String LO_FG_PNG = "common/finishWindow/lo/lo_fg.png";
            public static final String LO_FG_ATLAS = "common/finishWindow/lo/lo_fg.atlas";
            public static final String LO_CAT_JSON = "common/finishWindow/lo/lo_cat.json";
            public static final String LO_CAT_LOSE_ATLAS = "common/finishWindow/lo/lo_cat_lose.atlas";
            public static final String LO_BG_JSON = "common/finishWindow/lo/lo_bg.json";
            public static final String SVO_LO_CAT_LOSE_MP3 = "common/finishWindow/lo/svo_lo_cat_lose.mp3";
            public static final String LO_FG_JSON = "common/finishWindow/lo/lo_fg.json";
            public static final String LO_CAT_ATLAS = "common/finishWindow/lo/lo_cat.atlas";
            public static final String LO_BG_ATLAS = "common/finishWindow/lo/lo_bg.atlas";
            public static final String SVO_LO_CAT_WIN_MP3 = "common/finishWindow/lo/svo_lo_cat_win.mp3";
            public static final String LO_CAT_LOSE_PNG = "common/finishWindow/lo/lo_cat_lose.png";
            public static final String LO_FG_LOSE_JSON = "common/finishWindow/lo/lo_fg_lose.json";
            public static final String LO_FG_LOSE_PNG = "common/finishWindow/lo/lo_fg_lose.png";
         }
         public class ma
         {
            public static final String SVO_MA_DOG_WIN_MP3 = "common/finishWindow/ma/svo_ma_dog_win.mp3";
            public static final String MA_DOG_LOSE_PNG = "common/finishWindow/ma/ma_dog_lose.png";
            public static final String SVO_MA_DOG_LOSE_MP3 = "common/finishWindow/ma/svo_ma_dog_lose.mp3";
            public static final String MA_BG_JSON = "common/finishWindow/ma/ma_bg.json";
            public static final String MA_DOG_LOSE_ATLAS = "common/finishWindow/ma/ma_dog_lose.atlas";
            public static final String MA_DOG_PNG = "common/finishWindow/ma/ma_dog.png";
            public static final String MA_BG_ATLAS = "common/finishWindow/ma/ma_bg.atlas";
            public static final String MA_FG_PNG = "common/finishWindow/ma/ma_fg.png";
            public static final String MA_FG_JSON = "common/finishWindow/ma/ma_fg.json";
            public static final String MA_BG_PNG = "common/finishWindow/ma/ma_bg.png";
            public static final String MA_FG_ATLAS = "common/finishWindow/ma/ma_fg.atlas";
            public static final String MA_DOG_ATLAS = "common/finishWindow/ma/ma_dog.atlas";
            public static final String MA_FG_LOSE_ATLAS = "common/finishWindow/ma/ma_fg_lose.atlas";
            public static final String MA_FG_LOSE_PNG = "common/finishWindow/ma/ma_fg_lose.png";
            public static final String SFX_MA_DOG_MP3 = "common/finishWindow/ma/sfx_ma_dog.mp3";
            public static final String MA_DOG_JSON = "common/finishWindow/ma/ma_dog.json";
            public static final String MA_FG_LOSE_JSON = "common/finishWindow/ma/ma_fg_lose.json";
            public static final String MA_DOG_LOSE_JSON = "common/finishWindow/ma/ma_dog_lose.json";
         }
         public class other
         {
            public static final String NEXT_ATLAS = "common/finishWindow/other/next.atlas";
            public static final String TXT_BAOGAO_PNG = "common/finishWindow/other/txt_baogao.png";
            public static final String FOLLOW_JSON = "common/finishWindow/other/follow.json";
            public static final String AGAIN_ATLAS = "common/finishWindow/other/again.atlas";
            public static final String WIN_PNG = "common/finishWindow/other/win.png";
            public static final String AGAIN_PNG = "common/finishWindow/other/again.png";
            public static final String SFX_LOSE_MP3 = "common/finishWindow/other/sfx_lose.mp3";
            public static final String STAR_PNG = "common/finishWindow/other/star.png";
            public static final String SHARE_JSON = "common/finishWindow/other/share.json";
            public static final String NEXT_PNG = "common/finishWindow/other/next.png";
            public static final String WIN_ATLAS = "common/finishWindow/other/win.atlas";
            public static final String SHARE_PNG = "common/finishWindow/other/share.png";
            public static final String SFX_WIN_MP3 = "common/finishWindow/other/sfx_win.mp3";
            public static final String LIGHT_JSON = "common/finishWindow/other/light.json";
            public static final String FOLLOW_ATLAS = "common/finishWindow/other/follow.atlas";
            public static final String TIPS_FOLLOW_PNG = "common/finishWindow/other/tips_follow.png";
            public static final String EXIT_ATLAS = "common/finishWindow/other/exit.atlas";
            public static final String LOSE_PNG = "common/finishWindow/other/lose.png";
            public static final String NEXT_JSON = "common/finishWindow/other/next.json";
            public static final String STAR_ATLAS = "common/finishWindow/other/star.atlas";
            public static final String LOSE_JSON = "common/finishWindow/other/lose.json";
            public static final String SHARE_ATLAS = "common/finishWindow/other/share.atlas";
            public static final String STAR_JSON = "common/finishWindow/other/star.json";
            public static final String WIN_JSON = "common/finishWindow/other/win.json";
            public static final String FOLLOW_PNG = "common/finishWindow/other/follow.png";
            public static final String AGAIN_JSON = "common/finishWindow/other/again.json";
            public static final String EXIT_PNG = "common/finishWindow/other/exit.png";
            public static final String LIGHT_ATLAS = "common/finishWindow/other/light.atlas";
            public static final String LOSE_ATLAS = "common/finishWindow/other/lose.atlas";
            public static final String PIC_LOADING_PNG = "common/finishWindow/other/pic_loading.png";
            public static final String TIPS_SHARE_PNG = "common/finishWindow/other/tips_share.png";
            public static final String EXIT_JSON = "common/finishWindow/other/exit.json";
            public static final String LIGHT_PNG = "common/finishWindow/other/light.png";
         }
         public class py
         {
            public static final String JIESUAN_JSON = "common/finishWindow/py/jiesuan.json";
            public static final String SVO_PY_DOG_WIN_MP3 = "common/finishWindow/py/svo_py_dog_win.mp3";
            public static final String JIESUAN_ATLAS = "common/finishWindow/py/jiesuan.atlas";
            public static final String JIESUAN_PNG = "common/finishWindow/py/jiesuan.png";
            public static final String SFX_PY_DOG_MP3 = "common/finishWindow/py/sfx_py_dog.mp3";
            public static final String SVO_PY_DOG_LOSE_MP3 = "common/finishWindow/py/svo_py_dog_lose.mp3";
         }
         public class rz
         {
            public static final String RZ_FG_JSON = "common/finishWindow/rz/rz_fg.json";
            public static final String RZ_FG_LOSE_JSON = "common/finishWindow/rz/rz_fg_lose.json";
            public static final String SVO_RZ_RABBIT_WIN_MP3 = "common/finishWindow/rz/svo_rz_rabbit_win.mp3";
            public static final String RZ_FG_ATLAS = "common/finishWindow/rz/rz_fg.atlas";
            public static final String SFX_RZ_RABBIT_MP3 = "common/finishWindow/rz/sfx_rz_rabbit.mp3";
            public static final String RZ_FG_PNG = "common/finishWindow/rz/rz_fg.png";
            public static final String RZ_FG_LOSE_PNG = "common/finishWindow/rz/rz_fg_lose.png";
            public static final String RZ_RABBIT_LOSE_JSON = "common/finishWindow/rz/rz_rabbit_lose.json";
            public static final String RZ_RABBIT_JSON = "common/finishWindow/rz/rz_rabbit.json";
            public static final String RZ_BG_PNG = "common/finishWindow/rz/rz_bg.png";
            public static final String RZ_BG_JSON = "common/finishWindow/rz/rz_bg.json";
            public static final String RZ_BG_ATLAS = "common/finishWindow/rz/rz_bg.atlas";
            public static final String SVO_RZ_RABBIT_LOSE_MP3 = "common/finishWindow/rz/svo_rz_rabbit_lose.mp3";
            public static final String RZ_RABBIT_LOSE_ATLAS = "common/finishWindow/rz/rz_rabbit_lose.atlas";
            public static final String RZ_FG_LOSE_ATLAS = "common/finishWindow/rz/rz_fg_lose.atlas";
            public static final String RZ_RABBIT_PNG = "common/finishWindow/rz/rz_rabbit.png";
            public static final String RZ_RABBIT_ATLAS = "common/finishWindow/rz/rz_rabbit.atlas";
            public static final String RZ_RABBIT_LOSE_PNG = "common/finishWindow/rz/rz_rabbit_lose.png";
         }
         public class rzProp
         {
            public class sounds
            {
               public static final String SFX_XINGCHUXIAN_XIN_MP3 = "common/finishWindow/rzProp/sounds/sfx_xingchuxian_xin.mp3";
               public static final String SFX_ZHENGQUE_JIAFEIWEN_MP3 = "common/finishWindow/rzProp/sounds/sfx_zhengque_jiafeiwen.mp3";
               public static final String SFX_ANNIU_CHUXIAN_MP3 = "common/finishWindow/rzProp/sounds/sfx_anniu_chuxian.mp3";
            }
            public class anims
            {
               public static final String BUTTON1_ATLAS = "common/finishWindow/rzProp/anims/button1.atlas";
               public static final String JSFEIDIE_ATLAS = "common/finishWindow/rzProp/anims/JSfeidie.atlas";
               public static final String BUTTON1_PNG = "common/finishWindow/rzProp/anims/button1.png";
               public static final String JSFEIDIE_PNG = "common/finishWindow/rzProp/anims/JSfeidie.png";
               public static final String BUTTON2_JSON = "common/finishWindow/rzProp/anims/button2.json";
               public static final String ZJJIESHUAN_PNG = "common/finishWindow/rzProp/anims/ZJjieshuan.png";
               public static final String BUTTON2_ATLAS = "common/finishWindow/rzProp/anims/button2.atlas";
               public static final String ZJJIESHUAN_JSON = "common/finishWindow/rzProp/anims/ZJjieshuan.json";
               public static final String BUTTON2_PNG = "common/finishWindow/rzProp/anims/button2.png";
               public static final String BUTTON1_JSON = "common/finishWindow/rzProp/anims/button1.json";
               public static final String JSFEIDIE_JSON = "common/finishWindow/rzProp/anims/JSfeidie.json";
               public static final String ZJJIESHUAN_ATLAS = "common/finishWindow/rzProp/anims/ZJjieshuan.atlas";
            }
         }
         public class study
         {
            public class sounds
            {
               public static final String SFX_JIESUAN_XINGXING_MP3 = "common/finishWindow/study/sounds/sfx_jiesuan_xingxing.mp3";
               public static final String SFX_JIESUAN_DIANJI_MP3 = "common/finishWindow/study/sounds/sfx_jiesuan_dianji.mp3";
               public static final String SVO_STUDY_WIN_MP3 = "common/finishWindow/study/sounds/svo_study_win.mp3";
               public static final String SFX_JIESUAN_MP3 = "common/finishWindow/study/sounds/sfx_jiesuan.mp3";
               public static final String SFX_JIESUAN_KAPIAN_MP3 = "common/finishWindow/study/sounds/sfx_jiesuan_kapian.mp3";
               public static final String SVO_NEXT_PROMPT_MP3 = "common/finishWindow/study/sounds/svo_next_prompt.mp3";
               public static final String SVO_STUDY_LOSE_MP3 = "common/finishWindow/study/sounds/svo_study_lose.mp3";
               public static final String SVO_STUDY_WIN2_MP3 = "common/finishWindow/study/sounds/svo_study_win2.mp3";
            }
            public class imgs
            {
               public static final String RZSTUDY_PNG = "common/finishWindow/study/imgs/rzStudy.png";
               public static final String RZSTUDY_ATLAS = "common/finishWindow/study/imgs/rzStudy.atlas";
            }
            public class anims
            {
               public static final String JSMAIMAI_ATLAS = "common/finishWindow/study/anims/jsmaimai.atlas";
               public static final String JINGDUTIAO_JSON = "common/finishWindow/study/anims/jingdutiao.json";
               public static final String JIESHUANN_JSON = "common/finishWindow/study/anims/jieshuanN.json";
               public static final String JINGDUTIAO_ATLAS = "common/finishWindow/study/anims/jingdutiao.atlas";
               public static final String JIESHUANXX_PNG = "common/finishWindow/study/anims/jieshuanxx.png";
               public static final String JSBI_ATLAS = "common/finishWindow/study/anims/jsbi.atlas";
               public static final String JSBI_PNG = "common/finishWindow/study/anims/jsbi.png";
               public static final String JSMAIMAI_PNG = "common/finishWindow/study/anims/jsmaimai.png";
               public static final String JIESHUANXX_ATLAS = "common/finishWindow/study/anims/jieshuanxx.atlas";
               public static final String JIESHUANN_PNG = "common/finishWindow/study/anims/jieshuanN.png";
               public static final String JINGDUTIAO1_ATLAS = "common/finishWindow/study/anims/jingdutiao1.atlas";
               public static final String JIESHUANN_ATLAS = "common/finishWindow/study/anims/jieshuanN.atlas";
               public static final String JIESHUANXX_JSON = "common/finishWindow/study/anims/jieshuanxx.json";
               public static final String JSBI_JSON = "common/finishWindow/study/anims/jsbi.json";
               public static final String JINGDUTIAO1_PNG = "common/finishWindow/study/anims/jingdutiao1.png";
               public static final String JINGDUTIAO1_JSON = "common/finishWindow/study/anims/jingdutiao1.json";
               public static final String JINGDUTIAO_PNG = "common/finishWindow/study/anims/jingdutiao.png";
               public static final String JSMAIMAI_JSON = "common/finishWindow/study/anims/jsmaimai.json";
            }
         }
         public class sz
         {
            public static final String SZ_DOG_PNG = "common/finishWindow/sz/sz_dog.png";
            public static final String SVO_SZ_DOG_WIN_MP3 = "common/finishWindow/sz/svo_sz_dog_win.mp3";
            public static final String SZ_FG_JSON = "common/finishWindow/sz/sz_fg.json";
            public static final String SZ_BG_JSON = "common/finishWindow/sz/sz_bg.json";
            public static final String SZ_FG_PNG = "common/finishWindow/sz/sz_fg.png";
            public static final String SZ_BG_PNG = "common/finishWindow/sz/sz_bg.png";
            public static final String SZ_DOG_JSON = "common/finishWindow/sz/sz_dog.json";
            public static final String SZ_DOG_LOSE_ATLAS = "common/finishWindow/sz/sz_dog_lose.atlas";
            public static final String SZ_DOG_LOSE_JSON = "common/finishWindow/sz/sz_dog_lose.json";
            public static final String SZ_FG_LOSE_ATLAS = "common/finishWindow/sz/sz_fg_lose.atlas";
            public static final String SZ_FG_LOSE_JSON = "common/finishWindow/sz/sz_fg_lose.json";
            public static final String SZ_DOG_ATLAS = "common/finishWindow/sz/sz_dog.atlas";
            public static final String SVO_SZ_DOG_LOSE_MP3 = "common/finishWindow/sz/svo_sz_dog_lose.mp3";
            public static final String SZ_BG_ATLAS = "common/finishWindow/sz/sz_bg.atlas";
            public static final String SFX_SZ_DOG_MP3 = "common/finishWindow/sz/sfx_sz_dog.mp3";
            public static final String FLOWER2_PNG = "common/finishWindow/sz/flower2.png";
            public static final String FLOWER1_PNG = "common/finishWindow/sz/flower1.png";
            public static final String SZ_DOG_LOSE_PNG = "common/finishWindow/sz/sz_dog_lose.png";
            public static final String SZ_FG_LOSE_PNG = "common/finishWindow/sz/sz_fg_lose.png";
            public static final String SZ_FG_ATLAS = "common/finishWindow/sz/sz_fg.atlas";
         }
      }
      public class inputEffect
      {
         public static final String BAIS_JSON = "common/inputEffect/bais.json";
         public static final String YUAN_JSON = "common/inputEffect/yuan.json";
         public static final String BAIS_PNG = "common/inputEffect/bais.png";
         public static final String BAIS_ATLAS = "common/inputEffect/bais.atlas";
         public static final String YUAN_ATLAS = "common/inputEffect/yuan.atlas";
         public static final String YUAN_PNG = "common/inputEffect/yuan.png";
      }
      public class logo
      {
         public static final String LOGO_MP4 = "common/logo/logo.mp4";
      }
      public class mainStage
      {
         public static final String COINS_PNG = "common/mainStage/coins.png";
         public static final String SFX_MENU_SELECT_MP3 = "common/mainStage/sfx_menu_select.mp3";
         public static final String SFX_BUTTON_IN_MP3 = "common/mainStage/sfx_button_in.mp3";
         public static final String COINS_ATLAS = "common/mainStage/coins.atlas";
         public static final String SVO_LOCKED_MP3 = "common/mainStage/svo_locked.mp3";
         public static final String SFX_LEVEL_FULL_STAR_MP3 = "common/mainStage/sfx_level_full_star.mp3";
         public static final String SFX_WINDOW_DOWN_MP3 = "common/mainStage/sfx_window_down.mp3";
         public static final String SFX_WINDOW_UP_MP3 = "common/mainStage/sfx_window_up.mp3";
         public static final String SFX_BAR_FLYIN_MP3 = "common/mainStage/sfx_bar_flyin.mp3";
      }
      public class monkeyClass
      {
         public static final String BGM_MONKEYCLASS_MP3 = "common/monkeyClass/bgm_MonkeyClass.mp3";
         public static final String XUETANG_ATLAS = "common/monkeyClass/xuetang.atlas";
         public static final String HOUZI_ATLAS = "common/monkeyClass/houzi.atlas";
         public static final String SFX_BLACKBOARD_IN_MP3 = "common/monkeyClass/sfx_blackboard_in.mp3";
         public static final String HOUZI_PNG = "common/monkeyClass/houzi.png";
         public static final String XUETANG_PNG = "common/monkeyClass/xuetang.png";
         public static final String SVO_XUETANG_MP3 = "common/monkeyClass/svo_xuetang.mp3";
         public static final String BG_PNG = "common/monkeyClass/rgb888_bg.png";
         public static final String XUETANG_JSON = "common/monkeyClass/xuetang.json";
         public static final String SFX_MONKEYCLASS_IN_MP3 = "common/monkeyClass/sfx_MonkeyClass_in.mp3";
         public static final String HOUZI_JSON = "common/monkeyClass/houzi.json";
      }
      public class page
      {
         public static final String SHIPF_JSON = "common/page/shipF.json";
         public static final String TIANTIAN_ATLAS = "common/page/tiantian.atlas";
         public static final String TIANTIAN_PNG = "common/page/tiantian.png";
         public static final String LOADING_PNG = "common/page/loading.png";
         public static final String LOADING_ATLAS = "common/page/loading.atlas";
         public static final String BUTTON_NEXT_PNG = "common/page/button_next.png";
         public static final String GOU_PNG = "common/page/gou.png";
         public class sound
         {
            public static final String SFX_BTN_LEFT_MP3 = "common/page/sound/sfx_btn_left.mp3";
            public static final String SFX_TEXT_DOWN_MP3 = "common/page/sound/sfx_text_down.mp3";
            public static final String SFX_TEXT_UP_MP3 = "common/page/sound/sfx_text_up.mp3";
            public static final String SFX_BTN_RIGHT_MP3 = "common/page/sound/sfx_btn_right.mp3";
            public static final String SFX_BTN_UP_MP3 = "common/page/sound/sfx_btn_up.mp3";
         }
         public static final String SHIP_PNG = "common/page/ship.png";
         public static final String SHIPF_ATLAS = "common/page/shipF.atlas";
         public static final String LOADING_JSON = "common/page/loading.json";
         public static final String BUTTON_UP_PNG = "common/page/button_up.png";
         public static final String GOU_JSON = "common/page/gou.json";
         public static final String GOU_ATLAS = "common/page/gou.atlas";
         public static final String TIANTIAN_JSON = "common/page/tiantian.json";
         public static final String SHIP_ATLAS = "common/page/ship.atlas";
         public static final String BUTTON_LAST_PNG = "common/page/button_last.png";
         public static final String SHIPF_PNG = "common/page/shipF.png";
         public static final String SHIP_JSON = "common/page/ship.json";
      }
      public class progress
      {
         public static final String ROBOT_PNG = "common/progress/robot.png";
         public static final String YAZI_JSON = "common/progress/yazi.json";
         public static final String ROBOT_JSON = "common/progress/robot.json";
         public static final String BGM_LOGO_OPEN_MP3 = "common/progress/bgm_logo_open.mp3";
         public static final String ROBOT_ATLAS = "common/progress/robot.atlas";
         public static final String YAZI_ATLAS = "common/progress/yazi.atlas";
         public static final String LOADING_ATLAS = "common/progress/loading.atlas";
         public static final String LOADING_PNG = "common/progress/loading.png";
         public static final String LOADING_JSON = "common/progress/loading.json";
         public static final String YAZI_PNG = "common/progress/yazi.png";
      }
      public class prompt
      {
         public static final String SHOUZHI_JSON = "common/prompt/shouzhi.json";
         public static final String TISHI_PNG = "common/prompt/tishi.png";
         public static final String SHOUZHI_PNG = "common/prompt/shouzhi.png";
         public static final String TISHI_JSON = "common/prompt/tishi.json";
         public static final String SHOUZHI_ATLAS = "common/prompt/shouzhi.atlas";
         public static final String TISHI_ATLAS = "common/prompt/tishi.atlas";
      }
      public class pinyin
      {
         public class teachStage
         {
            public class sound
            {
               public static final String SFX_CARD1_CHANGE_MP3 = "common/pinyin/teachStage/sound/sfx_card1_change.mp3";
               public static final String SFX_CARD3_IN_MP3 = "common/pinyin/teachStage/sound/sfx_card3_in.mp3";
               public static final String SVO_FOLLOW_MP3 = "common/pinyin/teachStage/sound/svo_follow.mp3";
               public static final String SFX_OUT_MP3 = "common/pinyin/teachStage/sound/sfx_out.mp3";
               public static final String SFX_CARD2_OUT_MP3 = "common/pinyin/teachStage/sound/sfx_card2_out.mp3";
               public static final String SFX_BOX2_IN_MP3 = "common/pinyin/teachStage/sound/sfx_box2_in.mp3";
               public static final String SFX_HORN_MP3 = "common/pinyin/teachStage/sound/sfx_horn.mp3";
               public static final String SFX_CARD2_IN_MP3 = "common/pinyin/teachStage/sound/sfx_card2_in.mp3";
               public static final String SFX_CARD1_IN_MP3 = "common/pinyin/teachStage/sound/sfx_card1_in.mp3";
               public static final String SFX_CARD2_CHANGE_MP3 = "common/pinyin/teachStage/sound/sfx_card2_change.mp3";
               public static final String SFX_CARD3_CHANGE_MP3 = "common/pinyin/teachStage/sound/sfx_card3_change.mp3";
               public static final String SFX_BOX1_IN_MP3 = "common/pinyin/teachStage/sound/sfx_box1_in.mp3";
               public static final String SFX_CARD3_OUT_MP3 = "common/pinyin/teachStage/sound/sfx_card3_out.mp3";
               public static final String SFX_MIC_MP3 = "common/pinyin/teachStage/sound/sfx_mic.mp3";
            }
            public class img
            {
               public static final String LA_BA_PNG = "common/pinyin/teachStage/img/la_ba.png";
               public static final String BG_PNG = "common/pinyin/teachStage/img/rgb888_bg.png";
               public static final String BANK_PNG = "common/pinyin/teachStage/img/bank.png";
               public static final String HUA_TONG_PNG = "common/pinyin/teachStage/img/hua_tong.png";
               public static final String HAT_PNG = "common/pinyin/teachStage/img/hat.png";
               public static final String SKIP_PNG = "common/pinyin/teachStage/img/skip.png";
            }
            public class anim
            {
               public static final String SIXG_JSON = "common/pinyin/teachStage/anim/sixg.json";
               public static final String MOSH_BG_PNG = "common/pinyin/teachStage/anim/mosh_bg.png";
               public static final String MOSH_FG_ATLAS = "common/pinyin/teachStage/anim/mosh_fg.atlas";
               public static final String WUT_FG_JSON = "common/pinyin/teachStage/anim/wut_fg.json";
               public static final String MOSH_FG_JSON = "common/pinyin/teachStage/anim/mosh_fg.json";
               public static final String WUT_FG_ATLAS = "common/pinyin/teachStage/anim/wut_fg.atlas";
               public static final String JIAOXUE3LIZI_JSON = "common/pinyin/teachStage/anim/jiaoxue3lizi.json";
               public static final String SIXG_PNG = "common/pinyin/teachStage/anim/sixg.png";
               public static final String MOSH_BG_ATLAS = "common/pinyin/teachStage/anim/mosh_bg.atlas";
               public static final String MOSH_FG_PNG = "common/pinyin/teachStage/anim/mosh_fg.png";
               public static final String SIXG_ATLAS = "common/pinyin/teachStage/anim/sixg.atlas";
               public static final String WUT_FG_PNG = "common/pinyin/teachStage/anim/wut_fg.png";
               public static final String JIAOXUE3LIZI_PNG = "common/pinyin/teachStage/anim/jiaoxue3lizi.png";
               public static final String JIAOXUE3LIZI_ATLAS = "common/pinyin/teachStage/anim/jiaoxue3lizi.atlas";
               public static final String MOSH_BG_JSON = "common/pinyin/teachStage/anim/mosh_bg.json";
               public static final String STAR_PNG = "common/pinyin/teachStage/anim/star.png";
               public static final String STAR_PLIST = "common/pinyin/teachStage/anim/star.plist";
            }
         }
         public class teachStagePY1
         {
            public class sound
            {
               public static final String LVO_TONE2_MP3 = "common/pinyin/teachStagePY1/sound/lvo_tone2.mp3";
               public static final String SVO_DRAW_MP3 = "common/pinyin/teachStagePY1/sound/svo_draw.mp3";
               public static final String SVO_RIGHT1_MP3 = "common/pinyin/teachStagePY1/sound/svo_right1.mp3";
               public static final String SVO_FOLLOW_MP3 = "common/pinyin/teachStagePY1/sound/svo_follow.mp3";
               public static final String LVO_TONE1_MP3 = "common/pinyin/teachStagePY1/sound/lvo_tone1.mp3";
               public static final String SVO_RIGHT4_MP3 = "common/pinyin/teachStagePY1/sound/svo_right4.mp3";
               public static final String SVO_RIGHT3_MP3 = "common/pinyin/teachStagePY1/sound/svo_right3.mp3";
               public static final String SVO_RIGHT2_MP3 = "common/pinyin/teachStagePY1/sound/svo_right2.mp3";
            }
            public class img
            {
               public static final String LA_BA_PNG = "common/pinyin/teachStagePY1/img/la_ba.png";
               public static final String BG_PNG = "common/pinyin/teachStagePY1/img/rgb888_bg.png";
               public static final String BANK_PNG = "common/pinyin/teachStagePY1/img/bank.png";
               public static final String HUA_TONG_PNG = "common/pinyin/teachStagePY1/img/hua_tong.png";
               public static final String HAT_PNG = "common/pinyin/teachStagePY1/img/hat.png";
               public static final String SKIP_PNG = "common/pinyin/teachStagePY1/img/skip.png";
            }
            public class anim
            {
               public static final String LIANZI_PNG = "common/pinyin/teachStagePY1/anim/lianzi.png";
               public static final String LIANZI_JSON = "common/pinyin/teachStagePY1/anim/lianzi.json";
               public static final String JIAOXUE3LIZI_PNG = "common/pinyin/teachStagePY1/anim/jiaoxue3lizi.png";
               public static final String MOSH_BG_JSON = "common/pinyin/teachStagePY1/anim/mosh_bg.json";
               public static final String SIXG_PNG = "common/pinyin/teachStagePY1/anim/sixg.png";
               public static final String MOSH_BG_ATLAS = "common/pinyin/teachStagePY1/anim/mosh_bg.atlas";
               public static final String MOSH_FG_PNG = "common/pinyin/teachStagePY1/anim/mosh_fg.png";
               public static final String MOSH_FG_ATLAS = "common/pinyin/teachStagePY1/anim/mosh_fg.atlas";
               public static final String SIXG_ATLAS = "common/pinyin/teachStagePY1/anim/sixg.atlas";
               public static final String WUT_FG_PNG = "common/pinyin/teachStagePY1/anim/wut_fg.png";
               public static final String WUT_FG_JSON = "common/pinyin/teachStagePY1/anim/wut_fg.json";
               public static final String LIANZI_ATLAS = "common/pinyin/teachStagePY1/anim/lianzi.atlas";
               public static final String MOSH_FG_JSON = "common/pinyin/teachStagePY1/anim/mosh_fg.json";
               public static final String WUT_FG_ATLAS = "common/pinyin/teachStagePY1/anim/wut_fg.atlas";
               public static final String JIAOXUE3LIZI_JSON = "common/pinyin/teachStagePY1/anim/jiaoxue3lizi.json";
               public static final String MOSH_BG_PNG = "common/pinyin/teachStagePY1/anim/mosh_bg.png";
               public static final String JIAOXUE3LIZI_ATLAS = "common/pinyin/teachStagePY1/anim/jiaoxue3lizi.atlas";
               public static final String STAR_PNG = "common/pinyin/teachStagePY1/anim/star.png";
               public static final String SIXG_JSON = "common/pinyin/teachStagePY1/anim/sixg.json";
               public static final String STAR_PLIST = "common/pinyin/teachStagePY1/anim/star.plist";
               public static final String GOU_ATLAS = "common/pinyin/teachStagePY1/anim/gou.atlas";
               public static final String GOU_JSON = "common/pinyin/teachStagePY1/anim/gou.json";
               public static final String GOU_PNG = "common/pinyin/teachStagePY1/anim/gou.png";
               public static final String XZSBEITA_ATLAS = "common/pinyin/teachStagePY1/anim/XZSbeita.atlas";
               public static final String XZSBEITA_JSON = "common/pinyin/teachStagePY1/anim/XZSbeita.json";
               public static final String XZSBEITA_PNG = "common/pinyin/teachStagePY1/anim/XZSbeita.png";
            }
            public class sfx
            {
               public static final String SFX_PY_IN_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_py_in.mp3";
               public static final String SFX_PY_OUT_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_py_out.mp3";
               public static final String SFX_BOX1_IN_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_box1_in.mp3";
               public static final String SFX_HORN_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_horn.mp3";
               public static final String SFX_CURTAIN_OPEN_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_curtain_open.mp3";
               public static final String SFX_CLICK_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_click.mp3";
               public static final String SFX_CARD1_CHANGE_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_card1_change.mp3";
               public static final String BGM_PY1_MP3 = "common/pinyin/teachStagePY1/sfx/bgm_py1.mp3";
               public static final String SFX_MIC_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_mic.mp3";
               public static final String SFX_CURTAIN_CLOSE_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_curtain_close.mp3";
               public static final String SFX_CARD1_IN_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_card1_in.mp3";
               public static final String SFX_DOG_RUN_MP3 = "common/pinyin/teachStagePY1/sfx/sfx_dog_run.mp3";
            }
         }
         public class teachStagePY2
         {
            public class sound
            {
               public static final String LVO_COLLECT_MP3 = "common/pinyin/teachStagePY2/sound/lvo_collect.mp3";
               public static final String SVO_RIGHT2_MP3 = "common/pinyin/teachStagePY2/sound/svo_right2.mp3";
               public static final String SVO_RIGHT3_MP3 = "common/pinyin/teachStagePY2/sound/svo_right3.mp3";
               public static final String SVO_RIGHT4_MP3 = "common/pinyin/teachStagePY2/sound/svo_right4.mp3";
               public static final String SVO_RIGHT1_MP3 = "common/pinyin/teachStagePY2/sound/svo_right1.mp3";
            }
            public class sfx
            {
               public static final String SFX_DOG_RUN_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_dog_run.mp3";
               public static final String SFX_CARD_OUT_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_card_out.mp3";
               public static final String BGM_PY2_MP3 = "common/pinyin/teachStagePY2/sfx/bgm_py2.mp3";
               public static final String SFX_CARD_IN_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_card_in.mp3";
               public static final String SFX_CARD2_CHANGE_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_card2_change.mp3";
               public static final String SFX_CLICK_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_click.mp3";
               public static final String SFX_BOX_CLOSE_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_box_close.mp3";
               public static final String SFX_DOG_APPEAR_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_dog_appear.mp3";
               public static final String SFX_BOX_OPEN_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_box_open.mp3";
               public static final String SFX_CARD2_OUT_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_card2_out.mp3";
               public static final String SFX_CARD2_IN_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_card2_in.mp3";
               public static final String SFX_BOX2_IN_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_box2_in.mp3";
               public static final String SFX_CARD3_CHANGE_MP3 = "common/pinyin/teachStagePY2/sfx/sfx_card3_change.mp3";
            }
            public class img
            {
               public static final String BG_PNG = "common/pinyin/teachStagePY2/img/rgb888_bg.png";
               public static final String SKIP_PNG = "common/pinyin/teachStagePY2/img/skip.png";
            }
            public class anim
            {
               public static final String GOU_PNG = "common/pinyin/teachStagePY2/anim/gou.png";
               public static final String HEZI_ATLAS = "common/pinyin/teachStagePY2/anim/hezi.atlas";
               public static final String WUT_FG_JSON = "common/pinyin/teachStagePY2/anim/wut_fg.json";
               public static final String XZSBEITA_JSON = "common/pinyin/teachStagePY2/anim/XZSbeita.json";
               public static final String XZSBEITA_ATLAS = "common/pinyin/teachStagePY2/anim/XZSbeita.atlas";
               public static final String JIAOXUE3LIZI_ATLAS = "common/pinyin/teachStagePY2/anim/jiaoxue3lizi.atlas";
               public static final String HEZI_JSON = "common/pinyin/teachStagePY2/anim/hezi.json";
               public static final String GOU_JSON = "common/pinyin/teachStagePY2/anim/gou.json";
               public static final String JIAOXUE3LIZI_JSON = "common/pinyin/teachStagePY2/anim/jiaoxue3lizi.json";
               public static final String GOU_ATLAS = "common/pinyin/teachStagePY2/anim/gou.atlas";
               public static final String JIAOXUE3LIZI_PNG = "common/pinyin/teachStagePY2/anim/jiaoxue3lizi.png";
               public static final String XZSBEITA_PNG = "common/pinyin/teachStagePY2/anim/XZSbeita.png";
               public static final String WUT_FG_ATLAS = "common/pinyin/teachStagePY2/anim/wut_fg.atlas";
               public static final String WUT_FG_PNG = "common/pinyin/teachStagePY2/anim/wut_fg.png";
               public static final String HEZI_PNG = "common/pinyin/teachStagePY2/anim/hezi.png";
            }
         }
      }
      public class record_
      {
         public static final String MIC_PERMISSION_ANDROID_PNG = "common/record/rgb888_mic_permission_android.png";
         public static final String MIC_PERMISSION_IOS_PNG = "common/record/rgb888_mic_permission_ios.png";
         public class recordIcon
         {
            public static final String LABA_JSON = "common/record/recordIcon/laba.json";
            public static final String MICRO_PNG = "common/record/recordIcon/micro.png";
            public static final String MICRO_JSON = "common/record/recordIcon/micro.json";
            public static final String LABA_PNG = "common/record/recordIcon/laba.png";
            public static final String LABA_ATLAS = "common/record/recordIcon/laba.atlas";
            public static final String MICRO_ATLAS = "common/record/recordIcon/micro.atlas";
         }
         public class recordScore
         {
            public static final String FENSHU_JSON = "common/record/recordScore/fenshu.json";
            public static final String FENSHU_PNG = "common/record/recordScore/fenshu.png";
            public static final String FENSHU_ATLAS = "common/record/recordScore/fenshu.atlas";
         }
         public class recordStageSZ
         {
            public class sound
            {
               public static final String LVO_BEGIN_MP3 = "common/record/recordStageSZ/sound/lvo_begin.mp3";
               public static final String SFX_FLIP_MP3 = "common/record/recordStageSZ/sound/sfx_flip.mp3";
               public static final String SVO_PROMPT_MP3 = "common/record/recordStageSZ/sound/svo_prompt.mp3";
               public static final String SVO_PRAISE1_MP3 = "common/record/recordStageSZ/sound/svo_praise1.mp3";
               public static final String LVO_BEGIN1_MP3 = "common/record/recordStageSZ/sound/lvo_begin1.mp3";
               public static final String LVO_BEGIN2_MP3 = "common/record/recordStageSZ/sound/lvo_begin2.mp3";
               public static final String SFX_SHOW_MP3 = "common/record/recordStageSZ/sound/sfx_show.mp3";
               public static final String SVO_TIP_MP3 = "common/record/recordStageSZ/sound/svo_tip.mp3";
               public static final String SFX_HORN_MP3 = "common/record/recordStageSZ/sound/sfx_horn.mp3";
               public static final String SVO_PRAISE2_MP3 = "common/record/recordStageSZ/sound/svo_praise2.mp3";
               public static final String LVO_BEGIN3_MP3 = "common/record/recordStageSZ/sound/lvo_begin3.mp3";
               public static final String SVO_VOLUME_MP3 = "common/record/recordStageSZ/sound/svo_volume.mp3";
               public static final String SFX_MIC_MP3 = "common/record/recordStageSZ/sound/sfx_mic.mp3";
               public static final String SFX_NEXT_MP3 = "common/record/recordStageSZ/sound/sfx_next.mp3";
            }
            public class img
            {
               public static final String PACKER_ATLAS = "common/record/recordStageSZ/img/packer.atlas";
               public static final String PACKER_PNG = "common/record/recordStageSZ/img/packer.png";
               public static final String RECORDSTAGESZ_BG_PNG = "common/record/recordStageSZ/img/rgb888_recordStageSZ_bg.png";
            }
            public class anim
            {
               public static final String LABA_PNG = "common/record/recordStageSZ/anim/laba.png";
               public static final String LUY_A_PNG = "common/record/recordStageSZ/anim/luy_a.png";
               public static final String LUY_A_JSON = "common/record/recordStageSZ/anim/luy_a.json";
               public static final String LABA_ATLAS = "common/record/recordStageSZ/anim/laba.atlas";
               public static final String LABA_JSON = "common/record/recordStageSZ/anim/laba.json";
               public static final String LUY_A_ATLAS = "common/record/recordStageSZ/anim/luy_a.atlas";
            }
         }
         public class recordStagePY
         {
         }
         public class recordStageNZ
         {
            public class sound
            {
               public static final String LVO_BEGIN_MP3 = "common/record/recordStageNZ/sound/lvo_begin.mp3";
               public static final String SFX_FLIP_MP3 = "common/record/recordStageNZ/sound/sfx_flip.mp3";
               public static final String LVO_BEGIN1_MP3 = "common/record/recordStageNZ/sound/lvo_begin1.mp3";
               public static final String LVO_BEGIN2_MP3 = "common/record/recordStageNZ/sound/lvo_begin2.mp3";
               public static final String SFX_NEXT_MP3 = "common/record/recordStageNZ/sound/sfx_next.mp3";
               public static final String SVO_PROMPT_MP3 = "common/record/recordStageNZ/sound/svo_prompt.mp3";
               public static final String SVO_PRAISE1_MP3 = "common/record/recordStageNZ/sound/svo_praise1.mp3";
               public static final String SVO_VOLUME_MP3 = "common/record/recordStageNZ/sound/svo_volume.mp3";
               public static final String SFX_LIGHT_MP3 = "common/record/recordStageNZ/sound/sfx_light.mp3";
               public static final String SVO_PRAISE2_MP3 = "common/record/recordStageNZ/sound/svo_praise2.mp3";
               public static final String SVO_TIP_MP3 = "common/record/recordStageNZ/sound/svo_tip.mp3";
               public static final String LVO_BEGIN3_MP3 = "common/record/recordStageNZ/sound/lvo_begin3.mp3";
               public static final String SFX_HORN_MP3 = "common/record/recordStageNZ/sound/sfx_horn.mp3";
               public static final String SFX_SHOW_MP3 = "common/record/recordStageNZ/sound/sfx_show.mp3";
               public static final String SFX_MIC_MP3 = "common/record/recordStageNZ/sound/sfx_mic.mp3";
            }
            public class img
            {
               public static final String PACKER_PNG = "common/record/recordStageNZ/img/packer.png";
               public static final String PACKER_ATLAS = "common/record/recordStageNZ/img/packer.atlas";
               public static final String RECORDSTAGESZ_BG_PNG = "common/record/recordStageNZ/img/rgb888_recordStageSZ_bg.png";
            }
            public class anim
            {
               public static final String LABA_ATLAS = "common/record/recordStageNZ/anim/laba.atlas";
               public static final String LUY_A_ATLAS = "common/record/recordStageNZ/anim/luy_a.atlas";
               public static final String LUY_A_PNG = "common/record/recordStageNZ/anim/luy_a.png";
               public static final String FENSHU_PNG = "common/record/recordStageNZ/anim/fenshu.png";
               public static final String FENSHU_ATLAS = "common/record/recordStageNZ/anim/fenshu.atlas";
               public static final String LUY_A_JSON = "common/record/recordStageNZ/anim/luy_a.json";
               public static final String LABA_JSON = "common/record/recordStageNZ/anim/laba.json";
               public static final String FENSHU_JSON = "common/record/recordStageNZ/anim/fenshu.json";
               public static final String LABA_PNG = "common/record/recordStageNZ/anim/laba.png";
               public class bgSpine
               {
                  public static final String LUYIN_02A_JSON = "common/record/recordStageNZ/anim/bgSpine/luyin_02a.json";
                  public static final String LUYIN_04_ATLAS = "common/record/recordStageNZ/anim/bgSpine/luyin_04.atlas";
                  public static final String YINFU_JSON = "common/record/recordStageNZ/anim/bgSpine/yinfu.json";
                  public static final String LUYIN_STAR_PNG = "common/record/recordStageNZ/anim/bgSpine/luyin_star.png";
                  public static final String LUYIN_STAR_ATLAS = "common/record/recordStageNZ/anim/bgSpine/luyin_star.atlas";
                  public static final String LUYIN_03_ATLAS = "common/record/recordStageNZ/anim/bgSpine/luyin_03.atlas";
                  public static final String LUYIN_01_PNG = "common/record/recordStageNZ/anim/bgSpine/luyin_01.png";
                  public static final String LUYIN_03_JSON = "common/record/recordStageNZ/anim/bgSpine/luyin_03.json";
                  public static final String LUYIN_05_PNG = "common/record/recordStageNZ/anim/bgSpine/luyin_05.png";
                  public static final String LUYIN_STAR_JSON = "common/record/recordStageNZ/anim/bgSpine/luyin_star.json";
                  public static final String LUYIN_01_JSON = "common/record/recordStageNZ/anim/bgSpine/luyin_01.json";
                  public static final String YINFU_PNG = "common/record/recordStageNZ/anim/bgSpine/yinfu.png";
                  public static final String LUYIN_04_PNG = "common/record/recordStageNZ/anim/bgSpine/luyin_04.png";
                  public static final String LUYIN_05_ATLAS = "common/record/recordStageNZ/anim/bgSpine/luyin_05.atlas";
                  public static final String LUYIN_02A_PNG = "common/record/recordStageNZ/anim/bgSpine/luyin_02a.png";
                  public static final String LUYIN_02_ATLAS = "common/record/recordStageNZ/anim/bgSpine/luyin_02.atlas";
                  public static final String LUYIN_05_JSON = "common/record/recordStageNZ/anim/bgSpine/luyin_05.json";
                  public static final String LUYIN_02_JSON = "common/record/recordStageNZ/anim/bgSpine/luyin_02.json";
                  public static final String YINFU_ATLAS = "common/record/recordStageNZ/anim/bgSpine/yinfu.atlas";
                  public static final String LUYIN_04_JSON = "common/record/recordStageNZ/anim/bgSpine/luyin_04.json";
                  public static final String LUYIN_03_PNG = "common/record/recordStageNZ/anim/bgSpine/luyin_03.png";
                  public static final String LUYIN_01_ATLAS = "common/record/recordStageNZ/anim/bgSpine/luyin_01.atlas";
                  public static final String LUYIN_02_PNG = "common/record/recordStageNZ/anim/bgSpine/luyin_02.png";
                  public static final String LUYIN_02A_ATLAS = "common/record/recordStageNZ/anim/bgSpine/luyin_02a.atlas";
               }
            }
         }
         public class recordStageEN
         {
            public class sound
            {
               public static final String SFX_PASSED_MP3 = "common/record/recordStageEN/sound/sfx_passed.mp3";
               public static final String SVO_AGAIN_MP3 = "common/record/recordStageEN/sound/svo_again.mp3";
               public static final String SFX_SCORE_MP3 = "common/record/recordStageEN/sound/sfx_score.mp3";
               public static final String SVO_EN_RECORDING_FAILURE_2_MP3 = "common/record/recordStageEN/sound/svo_en_recording_failure_2.mp3";
               public static final String SVO_EN_RECORDING_FAILURE_1_MP3 = "common/record/recordStageEN/sound/svo_en_recording_failure_1.mp3";
               public static final String SFX_FAIL_MP3 = "common/record/recordStageEN/sound/sfx_fail.mp3";
               public static final String SVO_EXCELLENT1_MP3 = "common/record/recordStageEN/sound/svo_excellent1.mp3";
               public static final String SVO_START_MP3 = "common/record/recordStageEN/sound/svo_start.mp3";
               public static final String SVO_ENCOURAGE2_MP3 = "common/record/recordStageEN/sound/svo_encourage2.mp3";
               public static final String SVO_ENCOURAGE1_MP3 = "common/record/recordStageEN/sound/svo_encourage1.mp3";
               public static final String SVO_FOLLOW_MP3 = "common/record/recordStageEN/sound/svo_follow.mp3";
               public static final String SVO_GOOD1_MP3 = "common/record/recordStageEN/sound/svo_good1.mp3";
               public static final String SFX_IN_MP3 = "common/record/recordStageEN/sound/sfx_in.mp3";
               public static final String SVO_EN_RECORDING_GOOD_2_MP3 = "common/record/recordStageEN/sound/svo_en_recording_good_2.mp3";
               public static final String SVO_EN_RECORDING_EXCELLENT_1_MP3 = "common/record/recordStageEN/sound/svo_en_recording_excellent_1.mp3";
               public static final String SVO_EXCELLENT2_MP3 = "common/record/recordStageEN/sound/svo_excellent2.mp3";
               public static final String SVO_EN_RECORDING_GOOD_1_MP3 = "common/record/recordStageEN/sound/svo_en_recording_good_1.mp3";
               public static final String SFX_UNPASSED_MP3 = "common/record/recordStageEN/sound/sfx_unpassed.mp3";
               public static final String LVO_BEGIN_MP3 = "common/record/recordStageEN/sound/lvo_begin.mp3";
            }
            public class img
            {
               public static final String BG_PNG = "common/record/recordStageEN/img/rgb888_bg.png";
               public static final String ALPHABET_PNG = "common/record/recordStageEN/img/alphabet.png";
               public static final String SCORE_PNG = "common/record/recordStageEN/img/score.png";
               public static final String BALL_SMALL_PNG = "common/record/recordStageEN/img/ball_small.png";
               public static final String BALL_BIG_PNG = "common/record/recordStageEN/img/ball_big.png";
               public static final String SCORE_ATLAS = "common/record/recordStageEN/img/score.atlas";
               public static final String ALPHABET_ATLAS = "common/record/recordStageEN/img/alphabet.atlas";
            }
            public class anim
            {
               public static final String LUYIN_ATLAS = "common/record/recordStageEN/anim/luyin.atlas";
               public static final String QUXIAN_ATLAS = "common/record/recordStageEN/anim/quxian.atlas";
               public static final String DOG_ATLAS = "common/record/recordStageEN/anim/dog.atlas";
               public static final String FENSHU_JSON = "common/record/recordStageEN/anim/fenshu.json";
               public static final String LUYIN_JSON = "common/record/recordStageEN/anim/luyin.json";
               public static final String MAIKEFENG1_ATLAS = "common/record/recordStageEN/anim/maikefeng1.atlas";
               public static final String FENSHU_PNG = "common/record/recordStageEN/anim/fenshu.png";
               public static final String LUYIN2_PNG = "common/record/recordStageEN/anim/luyin2.png";
               public static final String LUYIN_PNG = "common/record/recordStageEN/anim/luyin.png";
               public static final String MAIKEFENG1_PNG = "common/record/recordStageEN/anim/maikefeng1.png";
               public static final String DOG_JSON = "common/record/recordStageEN/anim/dog.json";
               public static final String QUXIAN_JSON = "common/record/recordStageEN/anim/quxian.json";
               public static final String MAIKEFENG1_JSON = "common/record/recordStageEN/anim/maikefeng1.json";
               public static final String DOG_PNG = "common/record/recordStageEN/anim/dog.png";
               public static final String QUXIAN_PNG = "common/record/recordStageEN/anim/quxian.png";
               public static final String FENSHU_ATLAS = "common/record/recordStageEN/anim/fenshu.atlas";
            }
         }
         public class recordStage
         {
            public class spine
            {
               public static final String QUXIAN2_PNG = "common/record/recordStage/spine/quxian2.png";
               public static final String MAIKEFENG1_PNG = "common/record/recordStage/spine/maikefeng1.png";
               public static final String MAIKEFENG1_ATLAS = "common/record/recordStage/spine/maikefeng1.atlas";
               public static final String DOG_ATLAS = "common/record/recordStage/spine/dog.atlas";
               public static final String DOG_JSON = "common/record/recordStage/spine/dog.json";
               public static final String QUXIAN_JSON = "common/record/recordStage/spine/quxian.json";
               public static final String QUXIAN_ATLAS = "common/record/recordStage/spine/quxian.atlas";
               public static final String QUXIAN_PNG = "common/record/recordStage/spine/quxian.png";
               public static final String QUXIAN2_JSON = "common/record/recordStage/spine/quxian2.json";
               public static final String DOG_PNG = "common/record/recordStage/spine/dog.png";
               public static final String QUXIAN2_ATLAS = "common/record/recordStage/spine/quxian2.atlas";
               public static final String MAIKEFENG1_JSON = "common/record/recordStage/spine/maikefeng1.json";
            }
            public class img
            {
               public static final String BG_WORDS_PNG = "common/record/recordStage/img/rgb888_bg_words.png";
               public static final String NUM_ATLAS = "common/record/recordStage/img/num.atlas";
               public static final String VOICE_PNG = "common/record/recordStage/img/voice.png";
               public static final String MARCHINE_ARM_PNG = "common/record/recordStage/img/marchine_arm.png";
               public static final String NUM_PNG = "common/record/recordStage/img/num.png";
               public static final String BANK_PNG = "common/record/recordStage/img/bank.png";
               public static final String BG_SENTENSE_PNG = "common/record/recordStage/img/rgb888_bg_sentense.png";
            }
            public class sound
            {
               public static final String SVO_FOLLOW_MP3 = "common/record/recordStage/sound/svo_follow.mp3";
               public static final String LVO_BEGIN_MP3 = "common/record/recordStage/sound/lvo_begin.mp3";
               public static final String SVO_RECORD4_MP3 = "common/record/recordStage/sound/svo_record4.mp3";
               public static final String SVO_AGAIN_MP3 = "common/record/recordStage/sound/svo_again.mp3";
               public static final String SVO_RECORD2_MP3 = "common/record/recordStage/sound/svo_record2.mp3";
               public static final String SVO_RECORD3_MP3 = "common/record/recordStage/sound/svo_record3.mp3";
               public static final String SFX_UNPASSED_MP3 = "common/record/recordStage/sound/sfx_unpassed.mp3";
               public static final String SFX_SCORE_MP3 = "common/record/recordStage/sound/sfx_score.mp3";
               public static final String SVO_START_MP3 = "common/record/recordStage/sound/svo_start.mp3";
               public static final String SVO_RECORD1_MP3 = "common/record/recordStage/sound/svo_record1.mp3";
               public static final String SVO_RECORD5_MP3 = "common/record/recordStage/sound/svo_record5.mp3";
               public static final String SVO_RECORD6_MP3 = "common/record/recordStage/sound/svo_record6.mp3";
               public static final String SFX_PASSED_MP3 = "common/record/recordStage/sound/sfx_passed.mp3";
            }
         }
      }
      public class rabbitStage
      {
         public static final String TUZI052_JSON = "common/rabbitStage/tuzi052.json";
         public static final String LVO_BEGIN_MP3 = "common/rabbitStage/lvo_begin.mp3";
         public static final String TUZI052_PNG = "common/rabbitStage/tuzi052.png";
         public static final String TUZI052_ATLAS = "common/rabbitStage/tuzi052.atlas";
         public static final String LVO_END_MP3 = "common/rabbitStage/lvo_end.mp3";
         public static final String BG_PNG = "common/rabbitStage/rgb888_bg.png";
         public static final String BGM_MP3 = "common/rabbitStage/bgm.mp3";
      }
      public class ribbon
      {
         public static final String TANG_PNG = "common/ribbon/tang.png";
         public static final String CAI_PNG = "common/ribbon/cai.png";
         public static final String TANG_JSON = "common/ribbon/tang.json";
         public static final String SFX_RIBBON_MP3 = "common/ribbon/sfx_ribbon.mp3";
         public static final String TANG_ATLAS = "common/ribbon/tang.atlas";
         public static final String CAI_JSON = "common/ribbon/cai.json";
         public static final String CAI_ATLAS = "common/ribbon/cai.atlas";
      }
      public class sound
      {
         public static final String SFX_CLOCK_MP3 = "common/sound/sfx_clock.mp3";
         public static final String SFX_FINGER_MP3 = "common/sound/sfx_finger.mp3";
         public static final String SFX_MIC_MP3 = "common/sound/sfx_mic.mp3";
         public class encourage
         {
            public static final String SVO_PRAISE_4_MP3 = "common/sound/encourage/svo_praise_4.mp3";
            public static final String SVO_ENCOURAGE_4_MP3 = "common/sound/encourage/svo_encourage_4.mp3";
            public static final String SVO_PRAISE_1_MP3 = "common/sound/encourage/svo_praise_1.mp3";
            public static final String SVO_PASS_2_MP3 = "common/sound/encourage/svo_pass_2.mp3";
            public static final String SVO_ENCOURAGE_2_MP3 = "common/sound/encourage/svo_encourage_2.mp3";
            public static final String SVO_PRAISE_5_MP3 = "common/sound/encourage/svo_praise_5.mp3";
            public static final String SVO_ENCOURAGE_1_MP3 = "common/sound/encourage/svo_encourage_1.mp3";
            public static final String SVO_PRAISE_2_MP3 = "common/sound/encourage/svo_praise_2.mp3";
            public static final String SVO_ENCOURAGE_6_MP3 = "common/sound/encourage/svo_encourage_6.mp3";
            public static final String SVO_PASS_1_MP3 = "common/sound/encourage/svo_pass_1.mp3";
            public static final String SVO_ENCOURAGE_3_MP3 = "common/sound/encourage/svo_encourage_3.mp3";
            public static final String SVO_EN_ENCOURAGE3_MP3 = "common/sound/encourage/svo_en_encourage3.mp3";
            public static final String SVO_EN_ENCOURAGE1_MP3 = "common/sound/encourage/svo_en_encourage1.mp3";
            public static final String SVO_EN_PRAISE6_MP3 = "common/sound/encourage/svo_en_praise6.mp3";
            public static final String SVO_PRAISE_3_MP3 = "common/sound/encourage/svo_praise_3.mp3";
            public static final String SVO_HERE_1_MP3 = "common/sound/encourage/svo_here_1.mp3";
            public static final String SVO_HERE_2_MP3 = "common/sound/encourage/svo_here_2.mp3";
            public static final String SVO_EN_PRAISE1_MP3 = "common/sound/encourage/svo_en_praise1.mp3";
            public static final String SVO_EN_PRAISE12_MP3 = "common/sound/encourage/svo_en_praise12.mp3";
            public static final String SVO_ENCOURAGE_5_MP3 = "common/sound/encourage/svo_encourage_5.mp3";
            public static final String SVO_EN_PRAISE8_MP3 = "common/sound/encourage/svo_en_praise8.mp3";
            public static final String SVO_EN_PRAISE3_MP3 = "common/sound/encourage/svo_en_praise3.mp3";
            public static final String SVO_EN_PRAISE2_MP3 = "common/sound/encourage/svo_en_praise2.mp3";
            public static final String SVO_EN_PRAISE7_MP3 = "common/sound/encourage/svo_en_praise7.mp3";
            public static final String SVO_EN_ENCOURAGE2_MP3 = "common/sound/encourage/svo_en_encourage2.mp3";
            public static final String SVO_EN_PRAISE4_MP3 = "common/sound/encourage/svo_en_praise4.mp3";
            public static final String SVO_EN_PRAISE10_MP3 = "common/sound/encourage/svo_en_praise10.mp3";
            public static final String SVO_EN_PRAISE5_MP3 = "common/sound/encourage/svo_en_praise5.mp3";
            public static final String SVO_EN_PRAISE11_MP3 = "common/sound/encourage/svo_en_praise11.mp3";
            public static final String SVO_EN_PRAISE9_MP3 = "common/sound/encourage/svo_en_praise9.mp3";
         }
      }
      public class stageAnim
      {
         public class aircraft
         {
            public static final String CLOUD_PNG = "common/stageAnim/aircraft/cloud.png";
            public static final String AIRCRAFT_JSON = "common/stageAnim/aircraft/aircraft.json";
            public static final String SFX_PASS_PLANE_MP3 = "common/stageAnim/aircraft/sfx_pass_plane.mp3";
            public static final String BG_PNG = "common/stageAnim/aircraft/bg.png";
            public static final String AIRCRAFT_PNG = "common/stageAnim/aircraft/aircraft.png";
            public static final String AIRCRAFT_ATLAS = "common/stageAnim/aircraft/aircraft.atlas";
            public static final String SFX_ZOOM_OUT_MP3 = "common/stageAnim/aircraft/sfx_zoom_out.mp3";
            public static final String SFX_ZOOM_IN_MP3 = "common/stageAnim/aircraft/sfx_zoom_in.mp3";
         }
         public class beach
         {
            public static final String SFX_PASS_BEACH_MP3 = "common/stageAnim/beach/sfx_pass_beach.mp3";
            public static final String BG_PNG = "common/stageAnim/beach/rgb888_bg.png";
            public static final String BEACH_JSON = "common/stageAnim/beach/beach.json";
            public static final String BEACH_PNG = "common/stageAnim/beach/beach.png";
            public static final String BEACH_ATLAS = "common/stageAnim/beach/beach.atlas";
            public static final String WAVE_PNG = "common/stageAnim/beach/wave.png";
         }
         public class brush
         {
            public static final String BRUSH_ATLAS = "common/stageAnim/brush/brush.atlas";
            public static final String SFX_IN_MP3 = "common/stageAnim/brush/sfx_in.mp3";
            public static final String BRUSH_PNG = "common/stageAnim/brush/brush.png";
            public static final String SFX_OUT_MP3 = "common/stageAnim/brush/sfx_out.mp3";
         }
         public class diving
         {
            public static final String S5_PNG = "common/stageAnim/diving/s5.png";
            public static final String SFX_PASS_UNDERWATER_MP3 = "common/stageAnim/diving/sfx_pass_underwater.mp3";
            public static final String BUBBLE_ATLAS = "common/stageAnim/diving/bubble.atlas";
            public static final String S6_PNG = "common/stageAnim/diving/s6.png";
            public static final String BG_PNG = "common/stageAnim/diving/BG.png";
            public static final String S1_PNG = "common/stageAnim/diving/s1.png";
            public static final String S2_PNG = "common/stageAnim/diving/s2.png";
            public static final String S4_PNG = "common/stageAnim/diving/s4.png";
            public static final String QIANSHUI_PNG = "common/stageAnim/diving/qianshui.png";
            public static final String S3_PNG = "common/stageAnim/diving/s3.png";
            public static final String QIANSHUI_JSON = "common/stageAnim/diving/qianshui.json";
            public static final String BUBBLE_JSON = "common/stageAnim/diving/bubble.json";
            public static final String QIANSHUI_ATLAS = "common/stageAnim/diving/qianshui.atlas";
            public static final String BUBBLE_PNG = "common/stageAnim/diving/bubble.png";
         }
         public class exvactor
         {
            public static final String SFX_PASS_ROOTER_MP3 = "common/stageAnim/exvactor/sfx_pass_rooter.mp3";
            public static final String EXVACATOR_JSON = "common/stageAnim/exvactor/exvacator.json";
            public static final String CIRCLE_PNG = "common/stageAnim/exvactor/circle.png";
            public static final String DUCK_ATLAS = "common/stageAnim/exvactor/duck.atlas";
            public static final String DUCK_PNG = "common/stageAnim/exvactor/duck.png";
            public static final String EXVACATOR_ATLAS = "common/stageAnim/exvactor/exvacator.atlas";
            public static final String DUCK_JSON = "common/stageAnim/exvactor/duck.json";
            public static final String EXVACATOR_PNG = "common/stageAnim/exvactor/exvacator.png";
         }
      }
      public class ui
      {
         public class titlebar
         {
            public class sound
            {
               public static final String SFX_BANZIDIAOXIALAI_MP3 = "common/ui/titlebar/sound/sfx_banzidiaoxialai.mp3";
               public static final String SFX_CLICK_MP3 = "common/ui/titlebar/sound/sfx_click.mp3";
               public static final String SFX_STARBAR_MP3 = "common/ui/titlebar/sound/sfx_starbar.mp3";
               public static final String SFX_XINGCHUXIAN_MP3 = "common/ui/titlebar/sound/sfx_xingchuxian.mp3";
            }
            public class img
            {
               public static final String COINBAR_PNG = "common/ui/titlebar/img/coinbar.png";
               public static final String FAN_HUI_PNG_PNG = "common/ui/titlebar/img/fan_hui_png.png";
               public static final String GUANKAJS_ATLAS = "common/ui/titlebar/img/guankajs.atlas";
               public static final String GUANKAJS_JSON = "common/ui/titlebar/img/guankajs.json";
               public static final String GUANKAJS_PNG = "common/ui/titlebar/img/guankajs.png";
               public static final String NUM0_PNG = "common/ui/titlebar/img/num0.png";
               public static final String NUM1_PNG = "common/ui/titlebar/img/num1.png";
               public static final String NUM2_PNG = "common/ui/titlebar/img/num2.png";
               public static final String NUM3_PNG = "common/ui/titlebar/img/num3.png";
               public static final String NUM4_PNG = "common/ui/titlebar/img/num4.png";
               public static final String NUM5_PNG = "common/ui/titlebar/img/num5.png";
               public static final String NUM6_PNG = "common/ui/titlebar/img/num6.png";
               public static final String NUM7_PNG = "common/ui/titlebar/img/num7.png";
               public static final String NUM8_PNG = "common/ui/titlebar/img/num8.png";
               public static final String NUM9_PNG = "common/ui/titlebar/img/num9.png";
               public static final String STAR_ATLAS = "common/ui/titlebar/img/star.atlas";
               public static final String STAR_JSON = "common/ui/titlebar/img/star.json";
               public static final String STAR_PNG = "common/ui/titlebar/img/star.png";
               public static final String XIEGANG_PNG = "common/ui/titlebar/img/xiegang.png";
               public static final String XING_PNG = "common/ui/titlebar/img/xing.png";
            }
         }
         public class score
         {
            public static final String NUM0_PNG = "common/ui/score/num0.png";
            public static final String NUM1_PNG = "common/ui/score/num1.png";
            public static final String NUM2_PNG = "common/ui/score/num2.png";
            public static final String NUM3_PNG = "common/ui/score/num3.png";
            public static final String NUM4_PNG = "common/ui/score/num4.png";
            public static final String NUM5_PNG = "common/ui/score/num5.png";
            public static final String NUM6_PNG = "common/ui/score/num6.png";
            public static final String NUM7_PNG = "common/ui/score/num7.png";
            public static final String NUM8_PNG = "common/ui/score/num8.png";
            public static final String NUM9_PNG = "common/ui/score/num9.png";
            public static final String UI_COIN_PNG = "common/ui/score/UI_coin.png";
         }
         public class progress
         {
            public static final String BACK_PNG = "common/ui/progress/back.png";
            public static final String BAR_PNG = "common/ui/progress/bar.png";
            public static final String BG_PNG = "common/ui/progress/bg.png";
            public static final String EFFECT_ATLAS = "common/ui/progress/effect.atlas";
            public static final String EFFECT_JSON = "common/ui/progress/effect.json";
            public static final String EFFECT_PNG = "common/ui/progress/effect.png";
            public static final String LO_BAR_PNG = "common/ui/progress/lo_bar.png";
            public static final String LO_BG_PNG = "common/ui/progress/lo_bg.png";
            public static final String LO_STAR_PNG = "common/ui/progress/lo_star.png";
            public static final String STARB_PNG = "common/ui/progress/starb.png";
            public static final String STAR_ATLAS = "common/ui/progress/star.atlas";
            public static final String STAR_JSON = "common/ui/progress/star.json";
            public static final String STAR_PNG = "common/ui/progress/star.png";
         }
         public class game
         {
            public static final String BACKWARD_PNG = "common/ui/game/backward.png";
            public static final String BACK_PNG = "common/ui/game/back.png";
            public static final String BAR_BG_PNG = "common/ui/game/bar_bg.png";
            public static final String BAR_FG_PNG = "common/ui/game/bar_fg.png";
            public static final String BTN_CH_PNG = "common/ui/game/btn_ch.png";
            public static final String BTN_EN_PNG = "common/ui/game/btn_en.png";
            public static final String FORWARD_PNG = "common/ui/game/forward.png";
            public static final String LO_BAR_BG_PNG = "common/ui/game/lo_bar_bg.png";
            public static final String LO_BAR_FG_PNG = "common/ui/game/lo_bar_fg.png";
            public static final String NEXT_PNG = "common/ui/game/next.png";
            public static final String PARENTCONTROL_ATLAS = "common/ui/game/parentControl.atlas";
            public static final String PARENTCONTROL_PNG = "common/ui/game/parentControl.png";
            public static final String PLAY_PNG = "common/ui/game/play.png";
            public static final String REPLAY_PNG = "common/ui/game/replay.png";
            public static final String REWIND_PNG = "common/ui/game/rewind.png";
            public static final String STOP_PNG = "common/ui/game/stop.png";
         }
         public class effect
         {
            public static final String EFFECT_ATLAS = "common/ui/effect/effect.atlas";
            public static final String EFFECT_JSON = "common/ui/effect/effect.json";
            public static final String EFFECT_PNG = "common/ui/effect/effect.png";
         }
         public class clock
         {
            public static final String CLOCK_ATLAS = "common/ui/clock/clock.atlas";
            public static final String CLOCK_PNG = "common/ui/clock/clock.png";
         }
      }
      public class wk
      {
         public static final String IC_CONNECT_NO_PNG = "common/wk/ic_connect_no.png";
         public static final String IC_CONNECT_YES_PNG = "common/wk/ic_connect_yes.png";
      }
   }
}
