/*
 * Builds the finish-window variant that loads the ma asset set and plays its end-of-chapter
 * sequence. The constructor registers the ma resource directory and sets the spine and sound path
 * arrays. initSpine builds five spine groups from those paths by index. playFinishAnim plays the
 * sounds and effects, assembles and spaces the buttons, and reveals layers over time: background
 * and foreground first, the character after 0.2 s, the text and staggered buttons after 0.7 s.
 * Touch is restored when the last button finishes entering.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.R.R;

public class FinishWindowMA extends FinishWindow {
    /**
     * spinePath positions 0 to 4 are read by index in initSpine, so the order is significant.
     */
    protected FinishWindowMA() {
        mng.addDir(R.common.finishWindow.ma.class);
        spinePath = new String[]{
                "common/finishWindow/ma/ma_bg.atlas",   //0.中后景
                "common/finishWindow/ma/ma_fg.atlas",   //1.中前景
                "common/finishWindow/ma/ma_fg_lose.atlas",   //2.中前景
                "common/finishWindow/ma/ma_dog.atlas",  //3.人物
                "common/finishWindow/ma/ma_dog_lose.atlas",  //4.失败人物
        };
        soundPath = new String[]{
                "common/finishWindow/ma/svo_ma_dog_win.mp3",    //0.成功音效
                "common/finishWindow/ma/svo_ma_dog_lose.mp3",   //1.失败音效
                "common/finishWindow/ma/sfx_ma_dog.mp3",      //2.动画音效
        };
    }

    /**
     * Unlike the other variants no offsets are applied here, so the lose character stays 20 px
     * higher than the win character (580 against 560).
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
    }

    /**
     * isPass alone decides which layers and sounds are used; score is ignored.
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
        // star2's loop starts 0.8 s after star1's, so the stars do not pulse together.
        star2.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                star2.playAnim("idle", true);
            }
        })));                           //添加等待动画
        // Resetting to 1 undoes the 0.5 time scale left by the previous completion, which makes
        // the idle loop run at half speed.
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

        // exit and again are always the first two buttons.
        buttons.add(exit);
        buttons.add(again);

        // If there is no login/register channel id, share and follow are added; otherwise next is
        // added only for free mode outside the last chapter.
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
            // The spacing factor is 0.1 with more than two buttons and 0.15 otherwise; three
            // buttons centre at 0.4, 0.5 and 0.6 of the width, two at 0.425 and 0.575, all at y
            // 220.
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
                // Placing the character immediately above backSpine leaves the earlier-added
                // foreground drawn over it.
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
                    // Button i starts entering 0.3*(i+1) s after the 0.7 s step, and the instant
                    // alpha(1) shows it together with its entry animation.
                    btn.addAction(Actions.sequence(Actions.delay(0.3f * (i + 1)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            btn.playAnim("in", false, new Runnable() {
                                @Override
                                public void run() {
                                    // Touch comes back only when the last button in the list
                                    // completes its entry.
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
