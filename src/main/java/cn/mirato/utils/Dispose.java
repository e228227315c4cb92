package cn.mirato.utils;

/**
 * Something that frees its own resources; BaseStage and BaseGroup call it on the actors they hold
 * when they are disposed.
 */
public interface Dispose {
    void dispose();
}
