package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * 统一的音频资源管理 <br>
 * 所有音频为Sound
 */
public class SoundManager {
	/**注册的音频*/
	private HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	/**音量*/
	private HashMap<String, Float> volumes = new HashMap<String, Float>();

	/**
	 * 注册要播放的音频
	 * 
	 * @param name
	 *            名称
	 * @param filepath
	 *            文件路径
	 * @param volume
	 *            音量
	 */
	public void register(String name, String filepath, float volume) {
		// Registering the same name again replaces the sound and volume.
		sounds.put(name, (Sound) Assets.getInstance().load(filepath));
		volumes.put(name, volume);
	}

	/**
	 * 注册要播放的音频, 音量为1.0
	 * 
	 * @param name
	 *            名称
	 * @param filepath
	 *            文件路径
	 */
	public void register(String name, String filepath) {
		register(name, filepath, 1.0f);
	}

	/**
	 * 播放音频<br>
	 * 
	 * @param name
	 *            名称
	 * @return 播放id
	 */
	public long play2(String name) {
		// Throws NullPointerException for an unregistered name.
		return sounds.get(name).play(volumes.get(name));
	}

	/**
	 * 暂停所有声音
	 */
	public void pauseAll() {
		for (Sound s : sounds.values()) {
			try {
				// Errors from one sound are ignored so the rest still pause; stopAll has no such
				// guard.
				s.pause();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 停止所有声音
	 */
	public void stopAll() {
		for (Sound s : sounds.values()) {
			s.stop();
		}
	}
}
