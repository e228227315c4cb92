package cn.mirato.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves an actor under constant acceleration: it leaves its current place with the start velocity
 * and arrives at the target point (given for the align point) when the duration ends, like a thrown
 * or dropped object. With bounces above zero it then hops bounces times, each hop lower.
 */
public class AccelerateAction extends TemporalAction {
    private final Vector2 velocity = new Vector2();
    private final Vector2 target = new Vector2();
    private final Vector2 start = new Vector2();
    private int align;
    private float bounces;
    private float flight;

    public static Action create(Vector2 velocity, Vector2 target, int align, float bounces, float duration) {
        AccelerateAction action = new AccelerateAction();
        action.velocity.set(velocity);
        action.target.set(target);
        action.align = align;
        action.bounces = bounces;
        action.flight = duration;
        // Each hop takes half the time of the one before it: flight + flight/2 + flight/4 ...
        float total = duration;
        for (int i = 1; i <= (int) bounces; i++) {
            total += duration / (1 << i);
        }
        action.setDuration(total);
        return action;
    }

    @Override
    protected void begin() {
        start.set(actor.getX(align), actor.getY(align));
    }

    @Override
    protected void update(float percent) {
        float t = percent * getDuration();
        float x, y;
        if (t <= flight) {
            // p = p0 + v*t + a*t^2/2 with a chosen so that p(flight) = target
            float ax = 2 * (target.x - start.x - velocity.x * flight) / (flight * flight);
            float ay = 2 * (target.y - start.y - velocity.y * flight) / (flight * flight);
            x = start.x + velocity.x * t + ax * t * t / 2;
            y = start.y + velocity.y * t + ay * t * t / 2;
        } else {
            x = target.x;
            y = target.y;
            float rest = t - flight;
            float hopTime = flight / 2;
            float height = Math.abs(target.y - start.y) / 8;
            while (rest > hopTime && hopTime > 0.0001f) {
                rest -= hopTime;
                hopTime /= 2;
                height /= 4;
            }
            if (hopTime > 0.0001f) {
                float p = rest / hopTime;
                y += 4 * height * p * (1 - p);
            }
        }
        actor.setPosition(x, y, align);
    }
}
