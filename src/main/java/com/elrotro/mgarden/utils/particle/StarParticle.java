package com.elrotro.mgarden.utils.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

/**
 * Star particles drawn from a particle .plist (gravity mode: lifespan, angle, speed, gravity, size
 * and colour with their variances, emission for "duration" seconds, -1 for ever) with one shared
 * texture. A looping emitter never stops; a one-shot emitter (the touch stars) emits for its
 * duration, and once its last particle is gone it removes itself, so a pooled one goes back to
 * its pool.
 */
public class StarParticle extends Actor {
    private final Texture texture;
    private final Array<Particle> particles = new Array<>();
    private final Pool<Particle> particlePool = new Pool<Particle>() {
        @Override
        protected Particle newObject() {
            return new Particle();
        }
    };

    private int maxParticles;
    private float duration;
    private float lifespan, lifespanVar;
    private float angle, angleVar;
    private float speed, speedVar;
    private float gravityX, gravityY;
    private float sourceVarX, sourceVarY;
    private float startSize, startSizeVar, endSize;
    private final Color startColor = new Color(), startColorVar = new Color();
    private final Color endColor = new Color();

    private boolean looping;
    private boolean active = true;
    private boolean pooled;
    private float elapsed;
    private float emitCounter;

    public StarParticle(String plistPath, Texture texture) {
        this.texture = texture;
        ObjectMap<String, Object> config = GzipUtils2.loadMap(Gdx.files.internal(plistPath));
        maxParticles = (int) number(config, "maxParticles", 20);
        duration = number(config, "duration", 0.3f);
        lifespan = number(config, "particleLifespan", 0.6f);
        lifespanVar = number(config, "particleLifespanVariance", 0);
        angle = number(config, "angle", 90);
        angleVar = number(config, "angleVariance", 180);
        speed = number(config, "speed", 100);
        speedVar = number(config, "speedVariance", 0);
        gravityX = number(config, "gravityx", 0);
        gravityY = number(config, "gravityy", 0);
        sourceVarX = number(config, "sourcePositionVariancex", 0);
        sourceVarY = number(config, "sourcePositionVariancey", 0);
        startSize = number(config, "startParticleSize", texture == null ? 16 : texture.getWidth());
        startSizeVar = number(config, "startParticleSizeVariance", 0);
        endSize = number(config, "finishParticleSize", startSize);
        startColor.set(number(config, "startColorRed", 1), number(config, "startColorGreen", 1),
                number(config, "startColorBlue", 1), number(config, "startColorAlpha", 1));
        startColorVar.set(number(config, "startColorVarianceRed", 0), number(config, "startColorVarianceGreen", 0),
                number(config, "startColorVarianceBlue", 0), number(config, "startColorVarianceAlpha", 0));
        endColor.set(number(config, "finishColorRed", 1), number(config, "finishColorGreen", 1),
                number(config, "finishColorBlue", 1), number(config, "finishColorAlpha", 0));
        setSize(startSize, startSize);
    }

    private static float number(ObjectMap<String, Object> config, String key, float fallback) {
        Object v = config == null ? null : config.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : fallback;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Starts (or stops) emitting; starting again restarts the emission time.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            elapsed = 0;
            emitCounter = 0;
        }
    }

    public void setPooled(boolean pooled) {
        this.pooled = pooled;
    }


    boolean isEmitting() {
        return active && (looping || duration < 0 || elapsed < duration);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isEmitting()) {
            elapsed += delta;
            float rate = maxParticles / Math.max(lifespan, 0.0001f);
            emitCounter += delta * rate;
            while (emitCounter >= 1 && particles.size < maxParticles) {
                emit();
                emitCounter -= 1;
            }
            if (!looping && duration >= 0 && elapsed >= duration) {
                active = false;
            }
        }
        for (int i = particles.size - 1; i >= 0; i--) {
            Particle p = particles.get(i);
            p.age += delta;
            if (p.age >= p.lifetime) {
                particles.removeIndex(i);
                particlePool.free(p);
                continue;
            }
            p.velocity.add(p.motion.accelX * delta, p.motion.accelY * delta);
            p.position.mulAdd(p.velocity, delta);
        }
        if (!active && particles.size == 0 && !looping && getParent() != null) {
            remove();
        }
    }

    private void emit() {
        Particle p = particlePool.obtain();
        p.lifetime = Math.max(0.01f, lifespan + lifespanVar * MathUtils.random(-1f, 1f));
        p.age = 0;
        p.spawn.origin.set(sourceVarX * MathUtils.random(-1f, 1f), sourceVarY * MathUtils.random(-1f, 1f));
        p.position.set(p.spawn.origin);
        p.spawn.angle = angle + angleVar * MathUtils.random(-1f, 1f);
        float v = speed + speedVar * MathUtils.random(-1f, 1f);
        p.velocity.set(MathUtils.cosDeg(p.spawn.angle) * v, MathUtils.sinDeg(p.spawn.angle) * v);
        p.motion.accelX = gravityX;
        p.motion.accelY = gravityY;
        p.scale = Math.max(0, startSize + startSizeVar * MathUtils.random(-1f, 1f));
        p.startColor.set(
                MathUtils.clamp(startColor.r + startColorVar.r * MathUtils.random(-1f, 1f), 0, 1),
                MathUtils.clamp(startColor.g + startColorVar.g * MathUtils.random(-1f, 1f), 0, 1),
                MathUtils.clamp(startColor.b + startColorVar.b * MathUtils.random(-1f, 1f), 0, 1),
                MathUtils.clamp(startColor.a + startColorVar.a * MathUtils.random(-1f, 1f), 0, 1));
        p.endColor.set(endColor);
        particles.add(p);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (texture == null || particles.size == 0) {
            return;
        }
        Color old = batch.getColor().cpy();
        float cx = getX() + getOriginX();
        float cy = getY() + getOriginY();
        float cos = MathUtils.cosDeg(getRotation());
        float sin = MathUtils.sinDeg(getRotation());
        for (Particle p : particles) {
            float t = p.age / p.lifetime;
            float size = p.scale + (endSize - p.scale) * t;
            batch.setColor(
                    p.startColor.r + (p.endColor.r - p.startColor.r) * t,
                    p.startColor.g + (p.endColor.g - p.startColor.g) * t,
                    p.startColor.b + (p.endColor.b - p.startColor.b) * t,
                    (p.startColor.a + (p.endColor.a - p.startColor.a) * t) * getColor().a * parentAlpha);
            float x = cx + p.position.x * cos - p.position.y * sin;
            float y = cy + p.position.x * sin + p.position.y * cos;
            batch.draw(texture, x - size / 2, y - size / 2, size, size);
        }
        batch.setColor(old);
    }

    @Override
    public boolean remove() {
        for (Particle p : particles) {
            particlePool.free(p);
        }
        particles.clear();
        return super.remove();
    }
}
