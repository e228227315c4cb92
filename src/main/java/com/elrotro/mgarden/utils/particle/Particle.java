/*
 * Mutable particle state that a libGDX Pool can reuse: reset zeroes the vectors and scalars,
 * clears both colors and resets the nested spawn and motion data, so a reused particle carries no
 * earlier values into the listed fields. Spawn and Motion are inner classes, and each particle
 * owns one of each.
 */
package com.elrotro.mgarden.utils.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class Particle implements Pool.Poolable {
    public Vector2 position = new Vector2();
    public Vector2 velocity = new Vector2();
    public float rotation;
    public float age, lifetime;
    public float scale, alpha;
    public Color startColor = new Color();
    public Color endColor = new Color();
    public Spawn spawn = new Spawn();
    public Motion motion = new Motion();

    @Override
    public void reset() {
        position.setZero();
        velocity.setZero();
        // Color.CLEAR has every channel, alpha included, at zero.
        startColor.set(Color.CLEAR);
        endColor.set(Color.CLEAR);
        age = lifetime = 0;
        scale = alpha = 0;
        spawn.resetSpawn();
        motion.resetMotion();
    }

    /**
     * Non-static, so each instance keeps a reference to its enclosing particle.
     */
    public class Spawn {
        public Vector2 origin = new Vector2();
        public float radius;
        public float angle;

        public void resetSpawn() {
            origin.setZero();
            radius = 0;
            angle = 0;
        }
    }

    public class Motion {
        public float speedX;
        public float speedY;
        public float accelX;
        public float accelY;

        public void resetMotion() {
            speedX = 0;
            speedY = 0;
            accelX = 0;
            accelY = 0;
        }
    }
}
