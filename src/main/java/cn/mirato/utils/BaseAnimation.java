/*
 * A scene2d widget that holds named texture animations built from sprite sheets, from lists of
 * texture names or from region arrays. play starts an animation when none is current and otherwise
 * queues it with its play mode. act advances time, takes the next queued animation when the
 * current one finishes, and falls back to the default animation. draw paints the current frame at
 * the widget position at the frame's natural size.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

public class BaseAnimation extends Widget implements Disposable
{
    /**
     * Parallel queues in which each index holds an animation and the play mode it should start
     * with.
     */
    private Array<Animation<TextureRegion>> nextAnims = new Array<Animation<TextureRegion>>();
    private Array<Animation.PlayMode> nextPlayMode = new Array<Animation.PlayMode>();
    private Animation<TextureRegion> defaultAnim;
    private Animation<TextureRegion> currentAnim;
    private TextureRegion currentFram;
    private float stateTime = 0;
    private HashMap<String, Animation<TextureRegion>> anims = new HashMap<String, Animation<TextureRegion>>();

    public void setDefaultAnim(Animation<TextureRegion> defaultAnim)
    {
        // When the old default is the one playing, or both are null, the new default takes over at
        // once.
        if (currentAnim == this.defaultAnim)
        {
            setCurrent(defaultAnim);
        }

        this.defaultAnim = defaultAnim;
    }

    /**
     * only on spriteSheet
     */
    public void add(String name, String spriteSheet, Animation.PlayMode playMode)
    {
        // Frame data comes from the text between the first and last dot; "run.4x2f7d100.png" gives
        // "4x2f7d100", that is 4 columns, 2 rows, 7 frames and 100 ms, and a name without x, f and
        // d in that order makes the parsing throw.
        String spriteAnim = spriteSheet.substring(spriteSheet.indexOf(".")+1, spriteSheet.lastIndexOf("."));
        int col = Integer.parseInt(spriteAnim.substring(0, spriteAnim.indexOf("x")));
        int row = Integer.parseInt(spriteAnim.substring(spriteAnim.indexOf("x") + 1, spriteAnim.indexOf("f")));
        int frameCount = Integer.parseInt(spriteAnim.substring(spriteAnim.indexOf("f") + 1, spriteAnim.indexOf("d")));
        int interval = Integer.parseInt(spriteAnim.substring(spriteAnim.indexOf("d") + 1, spriteAnim.length()));


        TextureRegion textureRegion = new TextureRegion((Texture) Resource.getResource().get(spriteSheet));
        // Each cell is the texture width divided by columns and the height divided by rows.
        TextureRegion[][] split = textureRegion.split(textureRegion.getRegionWidth() / col, textureRegion.getRegionHeight() / row);
        TextureRegion[] keyFrames = new TextureRegion[frameCount];
        for (int i = 0; i < keyFrames.length; i++)
        {
            // Frames are read row by row; with 4 columns, i = 5 gives split[1][1].
            keyFrames[i] = split[i / col][i % col];
        }
        // The interval is in milliseconds, so 100 becomes a frame duration of 0.1s.
        Animation<TextureRegion> anim = new Animation<TextureRegion>(interval/1000.0f, keyFrames);
        anim.setPlayMode(playMode);
        // Adding under an existing name replaces the earlier animation.
        anims.put(name, anim);
    }

    public void add(String name, Animation.PlayMode playMode, float frameDuration, TextureRegion[] keyFrams)
    {
        Animation<TextureRegion> anim = new Animation<TextureRegion>(frameDuration, keyFrams);
        anim.setPlayMode(playMode);
        anims.put(name, anim);
    }

    /**
     * animation frame by frame
     */
    public void add(String name, Animation.PlayMode playMode, float frameDuration, String... frames)
    {
        TextureRegion[] keyFrams = new TextureRegion[frames.length];
        for (int i=0; i<frames.length; i++)
        {
            // Strings are compared with ==, so only the same String object shares a region; equal
            // but separate strings each get a new one.
            for (int j=0; j<i; j++)
            {
                if (frames[i] == frames[j])
                {
                    keyFrams[i] = keyFrams[j];
                    break;
                }
            }
            if (keyFrams[i] == null)
            {
                keyFrams[i] = new TextureRegion((Texture) Resource.getResource().get(frames[i]));
            }
        }

        Animation<TextureRegion> anim = new Animation<TextureRegion>(frameDuration, keyFrams);
        anim.setPlayMode(playMode);
        anims.put(name, anim);
    }

    public void add(String name, String spriteSheet)
    {
        add(name, spriteSheet, Animation.PlayMode.NORMAL);
    }

    public Animation<TextureRegion> getAnim(String name)
    {
        return anims.get(name);
    }

    public Animation<TextureRegion> currentAnim()
    {
        return currentAnim;
    }

    public void play(String name)
    {
        play(name, Animation.PlayMode.NORMAL);
    }

    /**
     * With nothing playing, the first call starts at once and the rest are queued, so times = 3
     * plays once now and queues two.
     */
    public void play(String name, int times)
    {
        for (int i=0; i<times; i++)
        {
            play(name, Animation.PlayMode.NORMAL);
        }
    }

    public void play(String name, Animation.PlayMode playMode)
    {
        play(name, false, playMode);
    }

    /**
     * The name must have been added, or anims.get returns null and setPlayMode throws. The mode is
     * set on the shared Animation, so it sticks for later plays of that name.
     */
    public void play(String name, boolean force, Animation.PlayMode playMode)
    {
        if (currentAnim == null)
        {
            setCurrent(anims.get(name));
            anims.get(name).setPlayMode(playMode);
        }else if (force)
        {
            setCurrent(anims.get(name));
            anims.get(name).setPlayMode(playMode);
            nextAnims.clear();
            nextPlayMode.clear();
        }else
        {
            nextAnims.add(anims.get(name));
            nextPlayMode.add(playMode);
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Time advances by the global frame delta from Gdx.graphics, not by the delta argument.
        stateTime += Gdx.graphics.getDeltaTime();

        if (currentAnim != null && currentFinish())
        {
            if (nextAnims != null && nextAnims.size > 0)
            {
                setCurrent(nextAnims.first());
                // The play mode is taken from the head of its queue before the animation is
                // removed, which keeps the two queues aligned.
                nextAnims.first().setPlayMode(nextPlayMode.removeIndex(0));
                nextAnims.removeIndex(0);
            }
            else
            {
                // Only a NORMAL animation returns to the default; the other modes keep repeating
                // until something is queued.
                if (currentAnim.getPlayMode() == Animation.PlayMode.NORMAL) {

                    if (defaultAnim != null) {
                        setCurrent(defaultAnim);
                    }
                }
            }
        }else if (currentAnim == null && defaultAnim != null)
        {
            setCurrent(defaultAnim);
        }
    }

    private void setCurrent(Animation<TextureRegion> anim)
    {
        stateTime = 0;
        currentAnim = anim;

        refreshSize();
    }

    public boolean currentFinish()
    {
        // True only in the first frame-duration window after each full cycle past the first; with
        // a duration of 0.7 and frames of 0.1, stateTime 0.75 gives true and 1.0 gives false.
        // currentAnim must be non-null.
        return stateTime > currentAnim.getAnimationDuration() && stateTime % currentAnim.getAnimationDuration() < currentAnim.getFrameDuration();
    }

    private void refreshSize()
    {
        if (currentAnim == null)
        {
            return;
        }
        float width = getWidth();
        float height = getHeight();

        // The size comes from the first key frame, and the position moves so the centre stays
        // fixed; shrinking from 100 to 60 wide moves x by +20.
        setSize(currentAnim.getKeyFrames()[0].getRegionWidth(), currentAnim.getKeyFrames()[0].getRegionHeight());
        setPosition(getX()-(getWidth()-width)*0.5f, getY()-(getHeight()-height)*0.5f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        validate();

        if (currentAnim != null)
        {
            // getKeyFrame applies the animation's play mode to stateTime.
            currentFram = currentAnim.getKeyFrame(stateTime);

            // Draws at the frame's pixel size, without the widget's scale, rotation, colour or
            // parentAlpha.
            batch.draw(currentFram, getX(), getY());
        }
    }

    @Override
    public void dispose()
    {
        // Drops every animation and both queues, so a later play with any name throws until
        // animations are added again.
        anims.clear();
        currentAnim = null;
        defaultAnim = null;
        nextAnims.clear();
        nextPlayMode.clear();
    }
}
