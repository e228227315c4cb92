package cn.mirato.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Bone;

/**
 * 骨头旋转Action
 * <p>将骨头旋转到{@link #rotation}角度</p>
 */
public class BoneRotateAction extends Action {
	private float originRot;
	/**
	 * 目标角度
	 */
	private float rotation;
	/**
	 * 持续时间
	 */
	private float duration;
	/**
	 * 运行时间
	 */
	private float time;
	private Bone bone;
	private boolean complete;
	
	/**
	 * 生成实例
	 * @param bone 骨头
	 * @param rotation 旋转到的角度
	 * @param duration 持续时间
	 * @return 创建的实例
	 */
	public static BoneRotateAction create(Bone bone,float rotation,float duration){
		// Comes from the Actions pool, so every field set here has to be assigned again for each
		// new instance.
		BoneRotateAction action = Actions.action(BoneRotateAction.class);
		action.bone = bone;
		// The starting angle is read when the action is created, not when it first runs.
		action.originRot = bone.getRotation();
		action.rotation = rotation;
		action.duration = duration;
		return action;
	}
	/**
	 * 生成实例
	 * @param bone 骨头
	 * @param rotation 旋转到的角度
	 * @param speed 旋转速度
	 * @return 创建的实例
	 * @see #create(Bone, float, float)
	 */
	public static BoneRotateAction create(Bone bone,float rotation,int speed){
		BoneRotateAction action = Actions.action(BoneRotateAction.class);
		action.bone = bone;
		action.originRot = bone.getRotation();
		action.rotation = rotation;
		// Duration is the angle difference over speed. From 10° to 100° at speed 30 that is 3 s.
		// This overload is chosen only when speed is an int.
		action.duration = Math.abs(rotation - action.originRot) / speed;
		return action;
	}
	@Override
	public boolean act(float delta) {
		// Returns true only on the call after the one that passes duration, so the final angle can
		// overshoot the target by the fraction of the last frame.
		if(complete){return true;}
		// The pool is cleared while the bone is updated and put back afterwards, as libGDX's own
		// actions do, so the action is not freed partway through an update.
		Pool<?> pool = getPool();
		setPool(null);
		try{
			time += delta;
			// Linear interpolation. A duration of zero gives a division by zero.
			bone.setRotation(originRot + (rotation - originRot) * time / duration);
			if (time > duration) complete = true;
		}finally{
			setPool(pool);
		}
		return false;
	}
	@Override
	public void restart(){
		super.restart();
		// Pooled instances are reused, so the finished state and elapsed time must go back to zero
		// before the action can run again.
		complete = false;
		time = 0f;
	}

}
