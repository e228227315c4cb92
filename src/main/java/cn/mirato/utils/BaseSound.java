/*
 * Keeps named libGDX sounds for one owner, each with its own volume and a lock time that blocks
 * one-shot replays for a while. Sounds come from the shared Resource cache. Each added sound is
 * also pushed onto a static list shared by all instances; disposeAll disposes that list, while the
 * instance dispose only clears its maps. When built with a stage, the object registers itself on
 * that stage and plays nothing while the stage is hidden.
 */
package cn.mirato.utils;

import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BaseSound {
    /**
     * Gets one entry per add call, so a sound added twice is listed twice. The list is created on
     * first add.
     */
    private static List<Sound> soundList;
    private HashMap<String, Sound> sounds = new HashMap<String, Sound>();
    private HashMap<String, Float> volumes = new HashMap<String, Float>();
    private HashMap<String, Float> lockTime = new HashMap<String, Float>();
    private HashMap<String, Long> lastPlayTime = new HashMap<String, Long>();
    /**
     * Multiplied by each sound's own volume at play time: 0.5 here and 0.8 for the sound play at
     * 0.4.
     */
    private float volume;
    BaseStage stage;

    public BaseSound(float volume) {
        this.volume = volume;
    }

    public BaseSound(BaseStage stage) {
        volume = 1;
        stage.setSounds(this);
        this.stage = stage;
    }

    public BaseSound(BaseStage stage, float volume) {
        this.volume = volume;
        stage.setSounds(this);
        this.stage = stage;
    }

    public void add(String name, String path, float volume) {
        add(name, path, volume, 0);
    }

    public void add(String name, String path) {
        add(name, path, 1, 0);
    }

    /**
     * lockTime is in seconds. A name must be added before play, pause or stop is called with it,
     * since those methods look the sound up by name.
     */
    public void add(String name, String path, float volume, float lockTime) {
        Sound sound = Resource.getResource().get(path);
        if (soundList == null)
            soundList = new ArrayList<Sound>();
        soundList.add(sound);

        sounds.put(name, sound);
        volumes.put(name, volume);
        this.lockTime.put(name, lockTime);
    }

    public Sound getSound(String name) {
        return sounds.get(name);
    }

    /**
     * Returns the libGDX sound id, or -1 when the play is skipped. Loops ignore the lock and
     * record no play time. With a 0.5 s lock, a repeat 300 ms after the last play returns -1, and
     * one after 600 ms plays; a lock of 0 still blocks a repeat in the same millisecond.
     */
    public long play(String name, boolean loop) {
        long l;
        if (stage != null && stage.isHide)
            l = -1;
        else if (loop)
            l = getSound(name).loop(volume * volumes.get(name));
        else {
            if (lastPlayTime.containsKey(name) && System.currentTimeMillis() - lastPlayTime.get(name) <= lockTime.get(name) * 1000)
                l = -1;
            else {
                lastPlayTime.put(name, System.currentTimeMillis());
                l = getSound(name).play(volume * volumes.get(name));
            }
        }
        return l;
    }

    /**
     * The hidden and lock checks run when the Runnable runs, not when it is created.
     */
    public Runnable run(final String name, final boolean loop) {
        return new Runnable() {
            @Override
            public void run() {
                play(name, loop);
            }
        };
    }

    public void resume(String name, long id) {
        getSound(name).resume();
    }

    public void pause(String name, long id) {
        getSound(name).pause(id);
    }

    public void pause(String name) {
        getSound(name).pause();
    }

    public void stop(String name) {
        getSound(name).stop();
    }

    public void stop() {
        for (Sound sound : sounds.values())
            if (sound != null)
                sound.stop();
    }

    /**
     * The Sound objects themselves stay loaded until disposeAll, which holds them in the static
     * list.
     */
    public void dispose() {
        sounds.clear();
        volumes.clear();
        lockTime.clear();
        lastPlayTime.clear();
    }

    public static void disposeAll() {
        if (soundList != null) {
            for (int i = 0; i < soundList.size(); i++)
                if (soundList.get(i) != null)
                    soundList.get(i).dispose();
            soundList.clear();
            soundList = null;
        }
    }

    public float getVolume() {
        return volume;
    }

    public Collection<Sound> getSounds() {
        return sounds.values();
    }
}
