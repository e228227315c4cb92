/*
 * Shows a page's words as image groups, one group per background image, and animates them against
 * narration time. Each word image goes into the group named by its index entry. While start is
 * set, act advances a clock, pulses each word as its time point passes and cross-fades to the next
 * group at each change point. reset returns to the first group and zero time so the bar can be
 * replayed.
 */
package com.elrotro.page;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.List;

public class TextBar extends BaseGroup {
    private BaseImage bg;
    private BaseImage[] texts;
    private float time = 0;
    private int timeIndex = 0;
    private int changeIndex = 0;
    private List<Float> points;
    private List<Float> changePoints;

    private boolean start;
    private BaseGroup[] textsGroups;
    private List<String> imgPath;

    /**
     * txtVec holds flat x,y pairs, two per word, and index gives each word's group number; both
     * match textPath by position.
     */
    public TextBar(List<String> imgPath, List<String> textPath, List<Float> txtVec, List<Float> time, List<Float> changePoints, List<Integer> index) {
        points = time;
        this.changePoints = changePoints;
        this.imgPath = imgPath;
        initTextGroups(index.toArray(new Integer[index.size()]), textPath, txtVec);
    }

    /**
     * Words are placed group by group, so texts is ordered by group and not by textPath. Example:
     * index [0, 1, 0] gives texts = word 0, word 2, word 1, and time points refer to that order.
     */
    private void initTextGroups(Integer[] indexs, List<String> textPath, List<Float> txtVec) {
        textsGroups = new BaseGroup[imgPath.size()];
        texts = new BaseImage[textPath.size()];
        int index = 0;
        for (int i = 0; i < textsGroups.length; i++) {
            textsGroups[i] = new BaseGroup(imgPath.get(i));

            for (int j = 0; j < indexs.length; j++) {
                if (indexs[j] == i) {
                    texts[index] = new BaseImage(textPath.get(j));
                    texts[index].setPosition(txtVec.get(j * 2), txtVec.get(j * 2 + 1));
                    texts[index].setOrigin(Align.center);
                    textsGroups[i].addActor(texts[index]);
                    ++index;
                }
            }

            // Only the first group is attached at first; the others stay detached and transparent
            // until a change point adds them and fades them in.
            if (i == 0) {
                addActor(textsGroups[i]);
            } else {
                textsGroups[i].setColor(1, 1, 1, 0);
            }
        }
    }



    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }


    /**
     * Group 0 is made opaque and attached again; the others are detached and made transparent, as
     * at build time.
     */
    public void reset() {
        time = 0;
        start = false;
        timeIndex = 0;
        changeIndex = 0;
        for (int i = 0; i < textsGroups.length; i++) {
            if (i == 0) {
                textsGroups[i].setColor(1, 1, 1, 1);
                addActor(textsGroups[i]);
            }else {
                textsGroups[i].remove();
                textsGroups[i].setColor(1, 1, 1, 0);
            }
        }
    }

    /**
     * Each frame handles at most one time point and one change point, so points closer together
     * than a frame are handled on later frames. Times are seconds counted since start was set.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (start) {
            time += delta;
            // points needs no more entries than texts, because each passed point pulses
            // texts[timeIndex].
            if (timeIndex < points.size() && time > points.get(timeIndex)) {
                BaseImage pointCursor = texts[timeIndex];
                // Two pulses to 1.2 scale, 0.5 s each, about the centre origin set at build time.
                pointCursor.addAction(Actions.repeat(2, Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.3F), Actions.scaleTo(1, 1, 0.2F))));
                ++timeIndex;
            }
            // changePoints needs fewer entries than there are groups, because entry k cross-fades
            // from group k to group k + 1 over 0.5 s.
            if (changeIndex < changePoints.size() && time > changePoints.get(changeIndex)) {

                ++changeIndex;
                textsGroups[changeIndex - 1].addAction(Actions.sequence(Actions.alpha(0, 0.5F), Actions.removeActor()));
                addActor(textsGroups[changeIndex]);
                textsGroups[changeIndex].addAction(Actions.alpha(1, 0.5F));
            }
        }
    }

    public BaseImage getBg() {
        return bg;
    }

    public void setBg(BaseImage bg) {
        this.bg = bg;
    }

    public BaseImage[] getTexts() {
        return texts;
    }

    public void setTexts(BaseImage[] texts) {
        this.texts = texts;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public List<Float> getPoints() {
        return points;
    }

    public void setPoints(List<Float> points) {
        this.points = points;
    }
}
