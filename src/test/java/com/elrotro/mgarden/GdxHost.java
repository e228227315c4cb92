package com.elrotro.mgarden;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import javax.microedition.khronos.opengles.GL10;
import nogl.NoGL;
import org.robolectric.Robolectric;

/** Test host: a bare libGDX Android application whose GL thread part is driven by hand with a no-op GL. */
public class GdxHost extends AndroidApplication {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty listener is enough, since the host is only needed for libGDX's globals.
        initialize(new ApplicationAdapter() {
        }, new AndroidApplicationConfiguration());
    }

    /** Starts the host; Gdx.app, Gdx.files, Gdx.graphics and Gdx.gl are set when it returns. */
    public static GdxHost start() {
        GdxHost host = Robolectric.buildActivity(GdxHost.class).setup().get();
        AndroidGraphics g = (AndroidGraphics) host.getGraphics();
        // This must be set before the surface callbacks, which use the GL they find. NoGL answers
        // every call and draws nothing.
        g.setGL20(NoGL.create(GL20.class));
        GL10 gl10 = NoGL.create(GL10.class);
        g.onSurfaceCreated(gl10, null);
        // A 1280×720 landscape surface gives Gdx.graphics a size.
        g.onSurfaceChanged(gl10, 1280, 720);
        return host;
    }
}
