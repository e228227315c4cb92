/*
 * Keeps one lazily built instance per transition animation kind in static fields, and picks the
 * kind to use once, at random, registering that kind's resource directory with Resource. get()
 * makes that choice if none exists yet and then returns the cached instance for it. disposeAll()
 * clears the choice and disposes every cached instance, so the next get() draws a kind again and
 * builds a fresh object. Subclasses implement the loading, in and out phases on a stage and run
 * the given listener when a phase ends.
 */
package cn.mirato.stageAnim;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.math.MathUtils;
import com.elrotro.R.R;

public abstract class SpineAnim extends BaseGroup{

    private static Beach beach;
    private static Excavator excavator;
    private static AirCraft aircraft;
    private static Diving diving;
    private static Brush brush;
    private static SpineType spineType;

    public enum SpineType
    {
        aircraft,beach,excavator,brush,
    }

    /**
     * Needs spineType set by initSpineType first, since a switch on a null enum throws
     * NullPointerException; the default branch serves aircraft and builds each instance on first
     * request only.
     */
    public static SpineAnim create() {

        SpineAnim anim = null;

        switch (spineType)
        {
            case beach:
                if (beach == null)
                {
                    beach = new Beach();
                }
                anim = beach;
                break;
            case excavator:
                if (excavator == null)
                {
                    excavator = new Excavator();
                }
                anim = excavator;
                break;
            case brush:
                if (brush == null)
                {
                    brush = new Brush();
                }
                anim = brush;
                break;
            default:
                if (aircraft == null)
                {
                    aircraft = new AirCraft();
                }
                anim = aircraft;
                break;
        }

        return anim;
    }

    /**
     * 初始化动画
     */
    public static void initSpineType() {
        // The first random choice stays until disposeAll resets it, so each kind's directory is
        // added once per choice.
        if (spineType != null) return;

        SpineType[] types = SpineType.values();
        // MathUtils.random(int) includes its upper bound, so with four kinds it returns 0 to 3; a
        // result of 2 selects excavator.
        spineType = types[MathUtils.random(types.length-1)];

        switch (spineType)
        {
            case beach:
                Resource.getResource().addDir(R.common.stageAnim.beach.class);
                break;
            case excavator:
                Resource.getResource().addDir(R.common.stageAnim.exvactor.class);
                break;
            case brush:
                Resource.getResource().addDir(R.common.stageAnim.brush.class);
                break;
            default:
                Resource.getResource().addDir(R.common.stageAnim.aircraft.class);
                break;
        }
    }

    /**
     * 获取动画
     */
    public static SpineAnim get() {
        if (spineType == null) initSpineType();
        return create();
    }

    public SpineAnim()
    {
        setSize(BaseGame.WIDTH, BaseGame.HEIGHT);
    }

    protected BaseSound sounds = new BaseSound(1.0f);

    public abstract void loading(BaseStage stage, Runnable listener);
    public abstract void in(BaseStage stage, Runnable listener);
    public abstract void out(BaseStage stage, Runnable listener);

    /**
     * Clearing spineType first makes the next get() draw a new kind and add its directory again.
     */
    public static void disposeAll() {

        spineType = null;

        if (aircraft != null)
        {
            // Each instance is disposed, cleared of children and actions, then nulled so create()
            // has to build a new one.
            aircraft.dispose();
            aircraft.clear();
            aircraft = null;
        }
        if (beach != null)
        {
            beach.dispose();
            beach.clear();
            beach = null;
        }
        if (excavator != null)
        {
            excavator.dispose();
            excavator.clear();
            excavator = null;
        }
        if (diving != null)
        {
            diving.dispose();
            diving.clear();
            diving = null;
        }
        if (brush != null)
        {
            brush.dispose();
            brush.clear();
            brush = null;
        }
    }
}
