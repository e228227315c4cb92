/*
 * Plays a video with Android's MediaPlayer into an external OES texture and draws it as a textured
 * quad inside a libGDX scene. The constructor compiles the shader, creates the SurfaceTexture on a
 * fresh GL texture, builds a zero-size mesh, and posts creation of the MediaPlayer to the main
 * looper. loadFromFile then waits until that player exists, points it at the file and the
 * SurfaceTexture, and prepares it asynchronously. Decoded frames raise frameReady, which draw
 * consumes on the GL thread before it suspends the batch and renders the mesh with its own shader.
 * The pause, resume, enter and dispose callbacks stop, pause or restart the player.
 */
package com.elrotro.mgarden.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elrotro.mgarden.utils.ui.ResumableActor;
import com.elrotro.mgarden.utils.platform.Platform;

import java.lang.reflect.Field;

public class VideoActor extends ResumableActor implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Reflective handle to Group's private worldTransform field; computeTransform looks it up once
     * and then reuses it.
     */
    Field worldTransformField;
    /**
     * One handler is shared by all instances and bound to the main looper, so every MediaPlayer is
     * constructed on the main thread.
     */
    private static Handler mainHandler;

    /**
     * Multiplies each vertex by camTransform and passes the texture coordinate through unchanged.
     */
    private String vertexSource = "attribute highp vec4 a_position; \n"
            + "attribute highp vec2 a_texCoord0;"
            + "uniform highp mat4 camTransform;"
            + "varying highp vec2 varTexCoordinate;" + "void main() \n"
            + "{ \n"
            + " gl_Position = camTransform * a_position; \n"
            + " varTexCoordinate = a_texCoord0;\n" + "} \n";

    /**
     * samplerExternalOES is only available with this extension directive and is needed to read the
     * texture the SurfaceTexture fills.
     */
    private String fragmentSource = "#extension GL_OES_EGL_image_external : require\n"
            + "uniform samplerExternalOES texture;"
            + "varying highp vec2 varTexCoordinate;"
            + "void main()                 \n" + "{                           \n"
            + "  gl_FragColor = texture2D(texture, varTexCoordinate);    \n"
            + "}";

    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private Mesh mesh;
    private ShaderProgram shader;
    /**
     * Holds the single GL texture name that initTexture generates and dispose deletes.
     */
    private int[] textureIds = new int[1];
    /**
     * Set by onFrameAvailable and cleared by draw, both while holding this actor's monitor.
     */
    private boolean frameReady = false;
    /**
     * While true, draw renders nothing; the error listener and onEnter set it, and setupPlayer
     * clears it.
     */
    private boolean hasError = false;
    /**
     * When true, dispose leaves the mesh undisposed.
     */
    private boolean sharedMesh = false;
    private int primitiveType = GL20.GL_TRIANGLES;
    /**
     * Monitor used to hand the MediaPlayer from the main-thread runnable to the thread waiting in
     * setupPlayer.
     */
    private Object lock = new Object();
    /**
     * Scratch objects for computeTransform, so the returned matrix is overwritten by the next
     * call.
     */
    private final Affine2 tempAffine = new Affine2();
    private final Matrix4 tempMatrix = new Matrix4();
    private Context context;

    public VideoActor() {
        // Throws ClassCastException unless Gdx.app is an AndroidApplication; the context is needed
        // to open asset file descriptors.
        this.context = (AndroidApplication) Gdx.app;
        initialize();
    }

    private void initialize() {
        shader = new ShaderProgram(vertexSource, fragmentSource);

        // Issues GL calls, so the constructor must run on the thread that owns the GL context.
        initTexture();

        mesh = new Mesh(true, 4, 6, VertexAttribute.Position(),
                VertexAttribute.TexCoords(0));

        // Width and height are zero here, so the quad draws nothing until updateVertices sets the
        // actor's size.
        float[] verts = new float[20];
        int i = 0;
        final float x = 0;
        final float y = 0;
        final float width = 0;
        final float height = 0;
        // x , y , z, u , v
        verts[i++] = x;
        verts[i++] = y;
        verts[i++] = 0;
        verts[i++] = 0f;
        verts[i++] = 1f;
        verts[i++] = x + width;
        verts[i++] = y;
        verts[i++] = 0;
        verts[i++] = 1f;
        verts[i++] = 1f;
        verts[i++] = x + width;
        verts[i++] = y + height;
        verts[i++] = 0;
        verts[i++] = 1f;
        verts[i++] = 0f;
        verts[i++] = x;
        verts[i++] = y + height;
        verts[i++] = 0;
        verts[i++] = 0f;
        verts[i++] = 0f;

        mesh.setVertices(verts);
        // Triangles 0-1-2 and 2-3-0 cover the quad, matching primitiveType GL_TRIANGLES.
        mesh.setIndices(new short[]{0, 1, 2, 2, 3, 0});

        createPlayerOnMainThread();
    }

    private void createPlayerOnMainThread() {
        if (mainHandler == null) {
            synchronized (Handler.class) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // Creation is asynchronous; notify wakes setupPlayer if it is already waiting on lock.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    mediaPlayer = new MediaPlayer();
                    lock.notify();
                }
            }
        });
    }

    @Override
    public void loadFromFile(FileHandle file) {
        // setupPlayer returns false only when interrupted while waiting, and then nothing is
        // loaded.
        if (setupPlayer()) {
            try {
                // Internal files are packaged assets, so they are opened through the asset manager
                // with offset and length; other types are passed by path.
                if (file.type() == Files.FileType.Internal) {
                    AssetFileDescriptor afd = context.getAssets().openFd(
                            file.path());
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());
                } else {
                    mediaPlayer.setDataSource(file.path());
                }
                // Decoded frames go to the SurfaceTexture, which in turn calls onFrameAvailable.
                mediaPlayer.setSurface(new Surface(surfaceTexture));
                // Returns at once; onPrepared later sizes the quad and makes the actor drawable.
                mediaPlayer.prepareAsync();
                // Removing first keeps repeated loads from registering the listener more than
                // once.
                Gdx.app.removeLifecycleListener(lifecycleListener);
                Gdx.app.addLifecycleListener(lifecycleListener);
            } catch (Exception e) {
                System.out.println(file.path());
                e.printStackTrace();
            }
        }
    }

    /**
     * Must not run on the main thread while the creation runnable is still queued, because that
     * thread would then wait on itself.
     */
    private boolean setupPlayer() {
        // The player is created on the main thread; wait until it exists.
        if (mediaPlayer == null) {
            synchronized (lock) {
                while (mediaPlayer == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
            }
        }
        // reset returns the player to its idle state, so setDataSource can be called again for a
        // new file.
        mediaPlayer.reset();
        hasError = false;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Sizes the quad and sets visibleOnPause, which enables draw, onPause and
                // onResume.
                updateVertices();
                visibleOnPause = true;
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                hasError = true;
                Log.e("VideoPlayer",
                        String.format("Error occured: %d, %d\n", what, extra));
                // Returning false makes MediaPlayer also call the completion listener.
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                keepAlive = true;
                if (onStart != null) {
                    onStart.run();
                }
            }
        });
        return true;
    }

    /**
     * Rebuilds the quad in actor-local coordinates from (0,0) to (width,height); a 320x180 actor
     * gives corners (0,0), (320,0), (320,180) and (0,180), and computeTransform places it in the
     * world.
     */
    private void updateVertices() {
        float[] verts = new float[20];
        int i = 0;
        final float x = 0;
        final float y = 0;
        final float width = getWidth();
        final float height = getHeight();
        // x , y , z, u , v
        verts[i++] = x;
        verts[i++] = y;
        verts[i++] = 0;
        verts[i++] = 0f;
        verts[i++] = 1f;
        verts[i++] = x + width;
        verts[i++] = y;
        verts[i++] = 0;
        verts[i++] = 1f;
        verts[i++] = 1f;
        verts[i++] = x + width;
        verts[i++] = y + height;
        verts[i++] = 0;
        verts[i++] = 1f;
        verts[i++] = 0f;
        verts[i++] = x;
        verts[i++] = y + height;
        verts[i++] = 0;
        verts[i++] = 0f;
        verts[i++] = 0f;

        mesh.setVertices(verts);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        updateVertices();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws only after prepare and while no error is flagged.
        if (!hasError && visibleOnPause) {
            synchronized (this) {
                if (frameReady) {
                    try {
                        // updateTexImage latches the newest frame into the OES texture and needs
                        // the GL context, which is why it runs here and not in onFrameAvailable.
                        surfaceTexture.updateTexImage();
                    } catch (Exception e) {

                    }
                    frameReady = false;
                }
            }
            // Ending the batch flushes its queued sprites before this shader draws; begin restores
            // it for the actors that follow.
            batch.end();

            // Copies the projection first, so mul does not change the batch's own matrix.
            final Matrix4 combined = new Matrix4(batch.getProjectionMatrix())
                    .mul(computeTransform());
            shader.begin();
            shader.setUniformMatrix("camTransform", combined);
            mesh.render(shader, primitiveType);
            shader.end();
            batch.begin();
        }
    }

    /**
     * Builds the local-to-world matrix by translating to position plus origin, rotating, scaling,
     * then shifting back by the origin. With x=100, y=50, a zero origin, no rotation and scale 2,
     * local (1,1) maps to (102,52). The nearest transforming ancestor's worldTransform is then
     * premultiplied; if the reflection fails, only the local transform is kept.
     */
    protected Matrix4 computeTransform() {
        final Affine2 worldTransform = tempAffine;

        float originX = getOriginX(), originY = getOriginY();
        float rotation = getRotation();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        worldTransform.setToTrnRotScl(getX() + originX, getY() + originY,
                rotation, scaleX, scaleY);

        if (originX != 0 || originY != 0)
            worldTransform.translate(-originX, -originY);

        // Find the first parent that transforms.
        Group parentGroup = getParent();
        while (parentGroup != null) {
            if (parentGroup.isTransform())
                break;
            parentGroup = parentGroup.getParent();
        }

        if (parentGroup != null) {
            try {
                if (worldTransformField == null) {
                    worldTransformField = Group.class
                            .getDeclaredField("worldTransform");
                    worldTransformField.setAccessible(true);
                }
                worldTransform.preMul((Affine2) worldTransformField
                        .get(parentGroup));
            } catch (Exception ex) {
            }
        }

        final Matrix4 matrix = tempMatrix;
        matrix.set(worldTransform);
        return matrix;
    }

    @Override
    public void onEnter() {
        Platform.get().getAppManager().wake(false);
        // Stops playback and sets both flags so that draw skips the actor; dispose also calls
        // this.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        keepAlive = true;
        visibleOnPause = false;
        hasError = true;
    }

    @Override
    public void onAfterResume() {
        // surfaceTexture is already set by then, so this only rebinds the existing texture id.
        initTexture();
    }

    private void initTexture() {

        // Only the first call generates the texture and SurfaceTexture; later calls just bind it.
        if (surfaceTexture == null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            GLES20.glGenTextures(1, textureIds, 0);

            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    textureIds[0]);
            surfaceTexture = new SurfaceTexture(textureIds[0]);
            surfaceTexture.setOnFrameAvailableListener(this);
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    textureIds[0]);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            // May be called off the GL thread, so it only raises the flag and leaves the texture
            // update to draw.
            frameReady = true;
        }
    }

    @Override
    public void onPause() {
        // visibleOnPause is set only in onPrepared, so by then a player exists.
        if (visibleOnPause) {
            keepAlive = true;
            mediaPlayer.pause();
            Platform.get().getAppManager().wake(false);
        }
    }

    @Override
    public void onResume() {
        if (visibleOnPause) {
            // In this class only this call starts playback, so a prepared video begins playing
            // here.
            mediaPlayer.start();
            keepAlive = false;
            Platform.get().getAppManager().wake(true);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Setting mediaPlayer to null at the end makes a second dispose do nothing.
        if (mediaPlayer != null) {
            onEnter();
            mediaPlayer.reset();
            mediaPlayer.release();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    surfaceTexture.detachFromGLContext();
                }
            });
            GLES20.glDeleteTextures(1, textureIds, 0);
            if (shader != null) {
                shader.dispose();
            }

            if (!sharedMesh && mesh != null) {
                mesh.dispose();
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void setOnStart(Runnable onStart) {
        this.onStart = onStart;
    }

    @Override
    public boolean isLoaded() {
        // True only while playing, not merely once prepared.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void setOnDone(Runnable onDone) {
        this.onDone = onDone;
    }

    @Override
    public void setIndex(int index) {
        if (mediaPlayer != null) {
            // index is passed to seekTo as a position in milliseconds.
            mediaPlayer.seekTo(index);
        }
    }

    @Override
    public int getStartIndex() {
        // Current playback position in milliseconds, or 0 without a player.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getStepCount() {
        // Duration in milliseconds, or 0 without a player.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

}
