/*
 * Holds one word together with its card image and animation, both built from their paths as soon
 * as the object is created. Stage023 uses the three-argument constructor, which leaves both
 * positions null, so their getters return null for such steps.
 */
package com.elrotro.g023;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSpine;

import com.badlogic.gdx.math.Vector2;

public class Step {

    private String word;
    private BaseImage wordImage;
    private BaseSpine wordSpine;
    private Vector2 wordPosition;
    private Vector2 imagePosition;

    public Step(String word, String wordPath, String spinePath, Vector2 wordPosition, Vector2 imagePosition) {
        this.word = word;
        wordImage = new BaseImage(wordPath);
        wordSpine = new BaseSpine(spinePath);
        this.wordPosition = wordPosition;
        this.imagePosition = imagePosition;
    }

    public Step(String word, String wordPath, String spinePath) {
        this.word = word;
        wordImage = new BaseImage(wordPath);
        wordSpine = new BaseSpine(spinePath);
    }

    public String getWord() {
        return word;
    }

    public BaseImage getWordImage() {
        return wordImage;
    }

    public BaseSpine getWordSpine() {
        return wordSpine;
    }

    public Vector2 getWordPosition() {
        return wordPosition;
    }

    public Vector2 getImagePosition() {
        return imagePosition;
    }
}
