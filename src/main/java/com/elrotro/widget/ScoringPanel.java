/*
 * Displays a number as a row of digit images over a coin background. The constructor fills a
 * HorizontalGroup with a fixed count of empty image slots. setScore writes one digit texture per
 * slot from left to right and clears the rest. The background is created on a later frame through
 * postRunnable, so setBankNotShow needs it to exist already.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ScoringPanel extends BaseGroup {
    private BaseImage bank;
    private int score;
    private int space = 5;

    private HorizontalGroup group;
    /**
     * Index n holds the image path for digit n, so updateNum can look up a digit's texture
     * directly.
     */
    private Array<String> nums = new Array<String>() {{
        add("common/ui/score/num0.png");
        add("common/ui/score/num1.png");
        add("common/ui/score/num2.png");
        add("common/ui/score/num3.png");
        add("common/ui/score/num4.png");
        add("common/ui/score/num5.png");
        add("common/ui/score/num6.png");
        add("common/ui/score/num7.png");
        add("common/ui/score/num8.png");
        add("common/ui/score/num9.png");
    }};

    public ScoringPanel(int bit) {
        // The background and the panel size are set only when this runnable runs on the render
        // thread after the constructor returns; toBack keeps the background behind the digits.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bank = new BaseImage("common/ui/score/UI_coin.png");
                setSize(bank.getWidth(), bank.getHeight());
                addActor(bank);
                bank.toBack();
            }
        });
        group = new HorizontalGroup();
        group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        increaseNum(group, true, bit);
        addActors(group);
    }

    private void increaseNum(HorizontalGroup group, boolean space, int total) {
        // 改变字符间的间距
        if (space) {
            group.space(this.space);
        }
        // 生成分数面板的 孩子
        for (int i = 0; i < total; i++) {
            BaseImage image = new BaseImage();
            group.addActor(image);
        }
    }
    // 更新分数
    private void updateNum(HorizontalGroup group, Array<String> nums, int number) {
        // The number must be non-negative and have no more digits than the bit count given to the
        // constructor, otherwise parsing or getChildren().get fails.
        String shu = Integer.toString(number);
        // 从左至右
        for (int i = 0; i < shu.length(); i++) {
            int n = Integer.parseInt(shu.substring(i, i + 1));
            BaseImage image = (BaseImage) group.getChildren().get(i);
            image.setDrawable(nums.get(n));
        }
        // 清除无用的子控件上的纹理
        for (int i = shu.length(); i < group.getChildren().size; i++) {
            BaseImage image = (BaseImage) group.getChildren().get(i);
            image.setDrawable((Drawable) null);
        }

        // The width subtracts five spacings and adds one per shown digit; for 42 it is prefWidth
        // minus 25 plus 10.
        group.setSize(group.getPrefWidth() - space * 5 + shu.length() * space, group.getPrefHeight());
        group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    public void setScore(int point) {
        score = point;
        updateNum(group, nums, point);
    }

    public void setBankNotShow() {
        bank.setColor(1, 1, 1, 0);
    }

    public int getScore() {
        return score;
    }
}
