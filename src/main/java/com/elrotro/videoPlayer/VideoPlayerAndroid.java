package com.elrotro.videoPlayer;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The lessons' video player on Android: a MediaPlayer decodes the file (an internal asset or an
 * absolute file) into a SurfaceTexture, whose external texture is drawn over the actor's bounds.
 * Prepare runs asynchronously and calls onPrepare; the end of the video calls onFinish. The time
 * counting of the base player (play/pause) is kept.
 */
public class VideoPlayerAndroid extends VideoPlayer {
    private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
    private static final String VERTEX = "attribute vec4 a_position;\nattribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\nvarying vec2 v_texCoords;\n"
            + "void main() {\n v_texCoords = a_texCoord0;\n gl_Position = u_projTrans * a_position;\n}\n";
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nuniform samplerExternalOES u_texture;\nvarying vec2 v_texCoords;\n"
            + "void main() {\n gl_FragColor = texture2D(u_texture, v_texCoords);\n}\n";

    private MediaPlayer player;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int textureId;
    private volatile boolean frameAvailable;
    private ShaderProgram shader;
    private Mesh mesh;
    private final float[] vertices = new float[16];

    public VideoPlayerAndroid() {
        Gdx.app.addLifecycleListener(lifeCycle);
    }

    @Override
    public void prepare(final FileHandle handle) {
        prepared = false;
        releasePlayer();
        final AndroidApplication app = (AndroidApplication) Gdx.app;
        createSurface();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    player = new MediaPlayer();
                    if (handle.type() == Files.FileType.Internal) {
                        AssetFileDescriptor fd = app.getAssets().openFd(handle.path());
                        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        fd.close();
                    } else {
                        player.setDataSource(handle.file().getAbsolutePath());
                    }
                    if (surface != null) {
                        player.setSurface(surface);
                    }
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            prepared = true;
                            if (onPrepare != null) {
                                Gdx.app.postRunnable(onPrepare);
                            }
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            paused = true;
                            timeStop();
                            if (onFinish != null) {
                                Gdx.app.postRunnable(onFinish);
                            }
                        }
                    });
                    player.prepareAsync();
                } catch (Exception e) {
                    Gdx.app.error("VideoPlayerAndroid", "cannot play " + handle.path(), e);
                    if (onFinish != null) {
                        Gdx.app.postRunnable(onFinish);
                    }
                }
            }
        });
    }

    private void createSurface() {
        if (surfaceTexture != null) {
            return;
        }
        try {
            textureId = Gdx.gl.glGenTexture();
            Gdx.gl.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId);
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    frameAvailable = true;
                }
            });
            surface = new Surface(surfaceTexture);
        } catch (Exception e) {
            // No surface on this device: the video is played without its picture.
            surfaceTexture = null;
            surface = null;
        }
    }

    @Override
    public void play() {
        if (player != null && prepared) {
            super.play();
            paused = false;
            player.start();
        }
    }

    @Override
    public void pause() {
        super.pause();
        paused = true;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        paused = true;
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public int currentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int duration() {
        return player != null && prepared ? player.getDuration() : 1;
    }

    @Override
    public void seekTo(int i) {
        if (player != null && prepared) {
            player.seekTo(i);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (surfaceTexture == null || !prepared) {
            return;
        }
        if (frameAvailable) {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
        }
        batch.end();
        if (shader == null) {
            shader = new ShaderProgram(VERTEX, FRAGMENT);
            mesh = new Mesh(false, 4, 0, new VertexAttributes(
                    new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                    VertexAttribute.TexCoords(0)));
        }
        float x = getX(), y = getY(), w = getWidth(), h = getHeight();
        float[] v = {x, y, 0, 1, x + w, y, 1, 1, x + w, y + h, 1, 0, x, y + h, 0, 0};
        System.arraycopy(v, 0, vertices, 0, 16);
        mesh.setVertices(vertices);
        Gdx.gl.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId);
        shader.bind();
        shader.setUniformMatrix("u_projTrans", batch.getProjectionMatrix());
        shader.setUniformi("u_texture", 0);
        mesh.render(shader, GL20.GL_TRIANGLE_FAN);
        batch.begin();
    }

    private void releasePlayer() {
        final MediaPlayer old = player;
        player = null;
        if (old != null) {
            ((AndroidApplication) Gdx.app).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    old.release();
                }
            });
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        releasePlayer();
        if (surface != null) surface.release();
        if (surfaceTexture != null) surfaceTexture.release();
        surface = null;
        surfaceTexture = null;
        if (shader != null) shader.dispose();
        if (mesh != null) mesh.dispose();
        shader = null;
        mesh = null;
    }
}
