/*
 * Wraps a libGDX Music that is created only on the first play, from a stored file handle, and is
 * registered with its stage at that point. Playback is skipped while the stage is hidden. When a
 * non-looping track ends, its Music is freed before the optional finish callback runs, so the next
 * play reloads from the handle. stop also frees the Music, pause keeps it, and dispose drops the
 * handle and the stage as well.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

public class BaseMusic implements Dispose {
    private float volume;
    private Music music;
    private Runnable finish;
    private BaseStage stage;
    private FileHandle handle;

    public BaseMusic(BaseStage stage, String path, float volume) {
        this(stage, Resource.getFile(path), volume);
    }

    public BaseMusic(BaseStage stage, String path) {
        // The default volume is 1 when isMX20 is set and 0.5 otherwise.
        this(stage, path, BaseGame.EVENT.isMX20() ? 1f : 0.5f);
    }

    public BaseMusic(FileHandle musicHandle, float volume) {
        // The stage is taken from the screen's current stage when the object is built, not when it
        // plays.
        this(BaseScreen.getScreen().currentStage(), musicHandle, volume);
    }

    public BaseMusic(BaseStage stage, FileHandle musicHandle, float volume) {
        this.stage = stage;
        this.handle = musicHandle;
        this.volume = volume;
    }

    public BaseMusic(String path, float volume) {
        this(BaseScreen.getScreen().currentStage(), path, volume);
    }

    public Music getMusic() {
        return music;
    }

    public void play(final boolean loop) {
        // With no stage there is no hide check; a hidden stage makes the whole call do nothing.
        if (stage == null || !stage.isHide) {
            if (music == null && handle != null) {
                music = Gdx.audio.newMusic(handle);
                music.setVolume(volume);
                if (stage != null) {
                    // Registration happens only when a new Music is created, so it occurs once per
                    // load.
                    stage.addmusic(this);
                }
                music.setOnCompletionListener(new Music.OnCompletionListener() {
                    @Override
                    public void onCompletion(Music music) {
                        // Looping tracks keep their Music. Other tracks free it here, so the next
                        // play starts a fresh instance.
                        if (!loop) {
                            disposeMusic();
                        }
                        if (finish != null) {
                            finish.run();
                        }
                    }
                });
            }
            // Looping is reapplied on every call, so a later play can switch an existing track
            // between looping and not; play is skipped if the track is already running.
            try {
                music.setLooping(loop);
                if (!music.isPlaying()) {
                    music.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void play(Runnable onFinish) {
        setFinish(onFinish);
        play(false);
    }

    public void pause() {
        if (music != null) {
            // Keeps the instance, so a later play resumes from the same point.
            music.pause();
        }
    }

    public void stop() {
        if (music != null) {
            music.stop();
            // Freed after stopping, so the next play loads a fresh Music from the handle.
            disposeMusic();
        }
    }

    public void setFinish(Runnable finish) {
        this.finish = finish;
    }

    public Runnable getFinish() {
        return finish;
    }

    public void disposeMusic() {
        if (music != null) {
            music.dispose();
        }
        music = null;
    }

    @Override
    public void dispose() {
        if (music != null) {
            music.dispose();
        }
        // Unlike disposeMusic, this also drops the handle and the stage, so this object cannot
        // load music again.
        music = null;
        handle = null;
        stage = null;
    }
}
