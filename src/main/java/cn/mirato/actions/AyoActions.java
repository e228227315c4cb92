package cn.mirato.actions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 可复用的Actions
 *
 */
public class AyoActions {
	/**
	 * 简单摇晃
	 * @param rotation 度
	 * @param duration 单边时间
	 * @param times 循环次数
	 * @return Action
	 */
    public static final Action shake (float rotation,float duration,int times) {
		// The actor swings left, across to the right and back, so each repetition ends at the
		// starting angle and takes 4 × duration in total.
		return repeat(times,
				sequence(rotateBy(-rotation, duration), rotateBy(2 * rotation, 2 * duration), rotateBy(-rotation, duration)));
    }
    /**
     * 摇动，变红
     * @param rotation 度
     * @param duration 单边时间
     * @param times 循环次数
     * @return Action
     */
    public static final Action redShake(float rotation,float duration,int times){
    	// Same swing as shake, tinted pink on the first leg and returned to white on the last, so
    	// after every repetition the actor is back at its angle and white.
    	return repeat(times, sequence(
    				parallel(rotateBy(-rotation, duration),color(new Color(1f,0.7f,0.7f,1), duration)), 
    				rotateBy(2 * rotation, 2 * duration),
    				parallel(rotateBy(-rotation, duration), color(Color.WHITE, duration))
    			));
    }
    /**
     * 反弹效果
     * @param origin 原始位置
     * @param align 对齐方式
     * @param rebound 反弹距离
     * @param duration 移动时间
     * @return Action
     */
    public static final Action rebound(Vector2 origin,int align,Vector2 rebound,float duration){
    	// Overshoots the target by rebound and then moves back by the same amount in a fifth of
    	// the time; for example, with duration 0.5, 0.1 s is spent on the way back.
    	return sequence(moveToAligned(origin.x + rebound.x, origin.y + rebound.y, align, duration, Interpolation.sineIn),
    			moveBy(-rebound.x, -rebound.y,0.2f * duration, Interpolation.sineOut));
    }
    /**
     * 定速移动
     * @param actor 要移动的Actor
     * @param target 目标位置
     * @param align 对齐方式
     * @param speed 移动速度
     * @return Action
     */
    public static final Action conSpeed(Actor actor,Vector2 target,int align,float speed){
    	// Time is distance divided by speed. From (0,0) to (30,40) at speed 100 that is 50 / 100 =
    	// 0.5 s. A speed of zero gives an infinite or NaN time.
    	float time = new Vector2(actor.getX(align),actor.getY(align)).sub(target).len() / speed;
    	return moveToAligned(target.x, target.y, align, time);
    }
}
