/*
 * Builds the finish-window variant that loads the en asset set and plays its end-of-chapter
 * sequence. The constructor registers the en resource directory and fills spinePath and soundPath.
 * initSpine turns spinePath into the background, the win and lose foregrounds and the win and lose
 * characters. playFinishAnim plays the opening sounds, the stars and the light, picks and lays out
 * the buttons, and reveals layers in timed steps: background and foreground at once, the character
 * at 0.2 s, then text and buttons from 0.7 s. Touch is switched on when the last button's entry
 * animation completes.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.R.R;

public class FinishWindowEN extends FinishWindow {
    /**
     * initSpine reads spinePath entries 0 to 4 by position, so the array order must stay as
     * listed.
     */
    protected FinishWindowEN() {
        mng.addDir(R.common.finishWindow.en.class);
        spinePath = new String[]{
                "common/finishWindow/en/en_bg.atlas",   //0.中后景
                "common/finishWindow/en/en_fg.atlas",   //1.中前景
                "common/finishWindow/en/en_fg_lose.atlas",   //2.中前景
                "common/finishWindow/en/en_fox.atlas",  //3.人物
                "common/finishWindow/en/en_fox_lose.atlas",  //4.失败人物
        };
        soundPath = new String[]{
                "common/finishWindow/en/svo_lo_fox_win.mp3",    //0.成功音效
                "common/finishWindow/en/svo_lo_fox_lose.mp3",   //1.失败音效
                "common/finishWindow/en/sfx_en_fox.mp3",      //2.动画音效
        };
    }

    /**
     * The background and both foregrounds are centred on the window; the characters use a bottom
     * origin and are centred at y 560 (win) and 580 (lose).
     */
    @Override
    void initSpine() {
        backSpine = new SpineGroup(spinePath[0]);       //0.中后景
        backSpine.setSizeToSpine();
        backSpine.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        frontWin = new SpineGroup(spinePath[1]);        //1.中前景
        frontWin.setSizeToSpine();
        frontWin.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        frontLose = new SpineGroup(spinePath[2]);       //2.中前景
        frontLose.setSizeToSpine();
        frontLose.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        animWin = new SpineGroup(spinePath[3]);         //3.人物
        animWin.setSizeToSpine();
        animWin.setOrigin(Align.bottom);
        animWin.setPosition(getWidth() * 0.5f, 560, Align.center);

        animLose = new SpineGroup(spinePath[4]);        //4.人物
        animLose.setSizeToSpine();
        animLose.setOrigin(Align.bottom);
        animLose.setPosition(getWidth() * 0.5f, 580, Align.center);
        // After these offsets the lose character ends at 580 - 20 = 560, the same spot as the win
        // character 30 px right of centre; both foregrounds sit 30 left and 5 down.
        animWin.moveBy(30,0);        //位移人物
        animLose.moveBy(30,-20);     //位移人物
        frontWin.moveBy(-30,-5);          //位移前景
        frontLose.moveBy(-30,-5);         //位移前景
    }

    /**
     * score is not read here; isPass alone selects the win or lose layers and sounds.
     */
    @Override
    protected void playFinishAnim(int score, final boolean isPass) {
        if(isPass){
            sounds.play("win",false);   //成功开场音效
            sounds.play("effect",false);//成功动画音效
        }else{
            sounds.play("lose",false);  //失败开场音效
        }
        star1.playAnim("idle", true);
        // star2 starts its loop 0.8 s after star1, so the two play out of step.
        star2.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                star2.playAnim("idle", true);
            }
        })));                           //添加等待动画
        // The time scale is reset to 1 before the intro, because the previous completion left it
        // at 0.5 for the idle loop, which runs at half speed.
        light.getSpine().setTimeScale(1);
        light.playAnim("in", false, 0f, new Runnable() {
            @Override
            public void run() {
                light.getSpine().setTimeScale(0.5f);
                light.playAnim("idle", true);
            }
        });

        star1.setVisible(true);
        star2.setVisible(true);
        light.setVisible(true);

        // exit and again always come first; what follows depends on the login and chapter state.
        buttons.add(exit);
        buttons.add(again);

        // With no login/register channel id, share and follow are added; otherwise next is added
        // only in free mode when this is not the last chapter.
        if(BaseGame.EVENT.getLoginOrRegisterChId() == null){
            //分享和关注按钮
            addShareAndFollow();
        }else{
            if(BaseGame.EVENT.isFree() && (!BaseScreen.getScreen().isLastChapter()) ){
                buttons.add(next);
            }else{
                //分享和关注按钮
                addShareAndFollow();
            }
        }

        for (int i=0;i<buttons.size;i++){
            // The gap is 0.1 of the width for more than two buttons and 0.15 otherwise. Three
            // buttons land at 0.4, 0.5 and 0.6 of the width, two at 0.425 and 0.575, all at y 220.
            float dis = buttons.size>2 ? 0.1f : 0.15f;
            buttons.get(i).setPosition(getWidth() * (0.5f - ((buttons.size/2f-0.5f-i) * dis)), 220,Align.center);      //设置 按钮 落点位置
        }

        backSpine.playAnim("in", false, 0f, new Runnable() {    //后景动画
            @Override
            public void run() {
                backSpine.playAnim("idle", true);
            }
        });
        showGroup.addActor(backSpine);
        (isPass ? frontWin : frontLose).playAnim("in", false, 0f, new Runnable() {      //前景动画
            @Override
            public void run() {
                (isPass ? frontWin : frontLose).playAnim("idle", true);
            }
        });
        showGroup.addActor(isPass ? frontWin : frontLose);
        showGroup.addAction(Actions.delay(0.2f,Actions.run(new Runnable() {
            @Override
            public void run() {
                // addActorAfter puts the character right above backSpine, so it draws behind the
                // foreground added earlier.
                showGroup.addActorAfter(backSpine,isPass ? animWin : animLose);
                (isPass ? animWin : animLose).playAnim("idle",true,0f,null);    //人物动画
                sounds.play(isPass ? "win_voice" : "lose_voice" ,false);   //语音
            }
        })));

        showGroup.addAction(Actions.sequence(Actions.delay(0.7f,Actions.run(new Runnable() {
            @Override
            public void run() {
                showGroup.addActor(isPass ? wordWin : wordLose);
                (isPass ? wordWin : wordLose).playAnim("idle",false);    //文字动画
                for(int i=0; i<buttons.size; i++) {     //按鈕
                    final SpineGroup btn = buttons.get(i);
                    btn.setColor(1,1,1,0);
                    showGroup.addActor(btn);
                    // Button i starts its entry 0.3*(i+1) s after the 0.7 s step, e.g. the third
                    // at 0.9 s. alpha(1) with no duration makes it visible as soon as its
                    // animation starts.
                    btn.addAction(Actions.sequence(Actions.delay(0.3f * (i + 1)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            btn.playAnim("in", false, new Runnable() {
                                @Override
                                public void run() {
                                    // buttons.peek() is the last entry, so input stays off until
                                    // the final button's entry ends.
                                    if(btn == buttons.peek()){
                                        setTouchable(true);
                                    }
                                }
                            });
                        }
                    }), Actions.alpha(1)));
                }
            }
        }))));
    }
}
