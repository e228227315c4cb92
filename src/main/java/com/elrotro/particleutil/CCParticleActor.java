package com.elrotro.particleutil;

import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

/**
 * A particle emitter read from a Cocos2d particle .plist (gravity mode: life, speed, angle, sizes,
 * colours, gravity, emission rate, and the texture named beside it). The emitter sits at the actor's
 * position; with position type 1 (free) the particles already emitted stay where they were born
 * when the actor moves, e.g. the trail of a pen. set_duration sets how long it emits (-1: forever).
 */
public class CCParticleActor extends Actor {
    private final HashMap<String, String> values = new HashMap<>();
    private final Array<float[]> particles = new Array<>();
    private final Texture texture;
    private final int maxParticles;
    private final float life, lifeVar, speed, speedVar, angle, angleVar, startSize, startSizeVar, endSize;
    private final float gravityX, gravityY, emissionRate;
    private final Color startColor, endColor;
    private float duration;
    private float elapsed, emitCounter;
    private int positionType;
    private boolean autoRemoveOnFinish = true;
    private final Vector2 tmp = new Vector2();
    private final Color color = new Color();

    public CCParticleActor(String plist) {
        XmlReader.Element dict = new XmlReader().parse(Resource.getFile(plist)).getChildByName("dict");
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            values.put(dict.getChild(i).getText(), dict.getChild(i + 1).getText());
        }
        maxParticles = (int) f("maxParticles", 50);
        life = f("particleLifespan", 1);
        lifeVar = f("particleLifespanVariance", 0);
        speed = f("speed", 100);
        speedVar = f("speedVariance", 0);
        angle = f("angle", 90);
        angleVar = f("angleVariance", 0);
        startSize = f("startParticleSize", 16);
        startSizeVar = f("startParticleSizeVariance", 0);
        endSize = f("finishParticleSize", -1);
        gravityX = f("gravityx", 0);
        gravityY = f("gravityy", 0);
        duration = f("duration", -1);
        startColor = new Color(f("startColorRed", 1), f("startColorGreen", 1), f("startColorBlue", 1), f("startColorAlpha", 1));
        endColor = new Color(f("finishColorRed", 1), f("finishColorGreen", 1), f("finishColorBlue", 1), f("finishColorAlpha", 0));
        emissionRate = maxParticles / Math.max(life, 0.01f);
        String dir = plist.contains("/") ? plist.substring(0, plist.lastIndexOf('/') + 1) : "";
        texture = Resource.getResource().get(dir + values.get("textureFileName"));
    }

    private float f(String key, float def) {
        String v = values.get(key);
        if (v == null) return def;
        try {
            return Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void set_duration(float duration) {
        this.duration = duration;
        elapsed = 0;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public void setAutoRemoveOnFinish(boolean autoRemoveOnFinish) {
        this.autoRemoveOnFinish = autoRemoveOnFinish;
    }

    /** Starts emitting again and drops the particles alive now. */
    public void reset() {
        particles.clear();
        elapsed = 0;
        emitCounter = 0;
    }

    public boolean isActive() {
        return duration < 0 || elapsed < duration;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isActive()) {
            elapsed += delta;
            emitCounter += delta * emissionRate;
            // Free particles are kept in the parent's coordinates, so they stay behind when the
            // emitter moves; relative ones move with it.
            tmp.set(positionType == 1 ? getX() : 0, positionType == 1 ? getY() : 0);
            while (emitCounter >= 1 && particles.size < maxParticles) {
                emitCounter--;
                float a = (angle + angleVar * MathUtils.random(-1f, 1f)) * MathUtils.degRad;
                float s = speed + speedVar * MathUtils.random(-1f, 1f);
                float l = Math.max(0.01f, life + lifeVar * MathUtils.random(-1f, 1f));
                float size = Math.max(0, startSize + startSizeVar * MathUtils.random(-1f, 1f));
                // x, y, vx, vy, age, life, start size
                particles.add(new float[]{tmp.x, tmp.y, MathUtils.cos(a) * s, MathUtils.sin(a) * s, 0, l, size});
            }
        }
        for (int i = particles.size - 1; i >= 0; i--) {
            float[] p = particles.get(i);
            p[4] += delta;
            if (p[4] >= p[5]) {
                particles.removeIndex(i);
                continue;
            }
            p[2] += gravityX * delta;
            p[3] += gravityY * delta;
            p[0] += p[2] * delta;
            p[1] += p[3] * delta;
        }
        if (!isActive() && particles.size == 0 && autoRemoveOnFinish) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color old = batch.getColor().cpy();
        for (float[] p : particles) {
            float t = p[4] / p[5];
            float size = endSize < 0 ? p[6] : p[6] + (endSize - p[6]) * t;
            color.set(startColor).lerp(endColor, t);
            color.a *= parentAlpha;
            batch.setColor(color);
            float x = positionType == 1 ? p[0] : getX() + p[0];
            float y = positionType == 1 ? p[1] : getY() + p[1];
            batch.draw(texture, x - size / 2, y - size / 2, size, size);
        }
        batch.setColor(old);
    }
}
