/*
 * Scene2d group that lets the user draw freehand on a Pixmap shown through an Image, from local
 * touches or from remote coordinates passed in by callers. Each input event adds a point to a
 * short Vector2 window and to the current Stroke. drawStroke then paints brush circles along a
 * line or a quadratic curve and re-uploads the pixmap to the texture. The remoteActive and
 * localTouching flags stop one source from drawing while the other holds a stroke, and saveDrawing
 * writes a PNG that exportBase64 reads back.
 */
package com.elrotro.mgarden.paint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.ByteCodec;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.util.ArrayList;

public class PaintCanvas extends Group implements Disposable {
    // 画布实现

    ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    boolean erasing;

    /**
     * Brush radii in pixels passed to fillCircle: the small one is for the pen and the large one
     * is for the eraser.
     */
    static int smallBrush = 3;
    static int largeBrush = 15;
    int brushSize = smallBrush;
    Color color = Color.CLEAR;
    Stroke currentStroke;
    /**
     * Window of recent points in pixmap coordinates that drawStroke reads; its size picks how the
     * next segment is drawn.
     */
    Array<Vector2> points = new Array<Vector2>();
    private Pixmap pixmap;
    private Texture texture;
    private Image image;
    private PixmapTextureData textureData;

    /**
     * remoteActive makes the local listener ignore events, and localTouching makes the remote
     * methods ignore calls.
     */
    private boolean remoteActive = false;
    private boolean localTouching = false;

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // The pixmap is sized from the group's width and height at the moment it joins a
            // stage, so the size must be set before the group is added.
            pixmap = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.RGBA4444);
            // With blending off, fillCircle overwrites pixels, which lets the CLEAR colour act as
            // an eraser instead of blending to no visible change.
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setColor(Color.CLEAR);
            pixmap.fill();

            addListener(touchListener);
            textureData = new PixmapTextureData(pixmap, null, false, false);
            texture = new Texture(textureData);
            image = new Image(texture);
            image.setSize(getWidth(), getHeight());
            addActor(image);
        } else {
            removeListener(touchListener);
        }
    }

    public boolean saveDrawing() {
        if (strokes.size() == 0) {
            return false;
        }
        PixmapIO.writePNG(Gdx.files.absolute(Platform.get().getAppManager().getAbsPath() + "gallery" + File.separator + "freePaint.png"), pixmap);
        return true;
    }

    public String exportBase64() {
        // Reads the file that saveDrawing wrote, so a save must have succeeded first or readBytes
        // fails on the missing file.
        FileHandle handle = Gdx.files.absolute(Platform.get().getAppManager().getAbsPath() + "gallery" + File.separator + "freePaint.png");
        return ByteCodec.getInstance().encode(handle.readBytes());
    }

    public void setEraserMode() {
        erasing = true;
        pixmap.setColor(Color.CLEAR);
        brushSize = largeBrush;
    }

    public void setPenMode() {
        erasing = false;
        pixmap.setColor(color);
        brushSize = smallBrush;
    }

    public void clearCanvas() {
        pixmap.setColor(Color.CLEAR);
        pixmap.fill();
        strokes.clear();
        texture.load(textureData);
        setPenMode();
    }

    /**
     * The colour is kept even in eraser mode, so setPenMode applies it on the next switch back.
     */
    public void setBrushColor(Color newColor) {
        color = newColor;
        if (!erasing) {
            brushSize = smallBrush;
            pixmap.setColor(newColor);
        }
    }

    /**
     * Remote coordinates are used as given, with no y flip, unlike the local listener.
     */
    public void remoteTouchDown(int x, int y) {
        if (localTouching) {
            remoteActive = false;
            return;
        }
        remoteActive = true;
        currentStroke = new Stroke();
        currentStroke.setBrushSize(brushSize);
        currentStroke.setColor(color.toIntBits());
        points.clear();
        points.add(new Vector2(x, y));
        currentStroke.getPoints().add(new StrokePoint(x, y));
        drawStroke();
    }

    public void remoteTouchDragged(int x, int y) {
        if (localTouching) {
            remoteActive = false;
            return;
        }
        remoteActive = false;
        localTouching = false;
        points.add(new Vector2(x, y));
        currentStroke.getPoints().add(new StrokePoint(x, y));
        drawStroke();
        points.clear();
        strokes.add(currentStroke);
    }

    public void remoteTouchUp(int x, int y) {
        if (localTouching) {
            remoteActive = false;
            return;
        }
        points.add(new Vector2(x, y));
        currentStroke.getPoints().add(new StrokePoint(x, y));
        drawStroke();
    }

    /**
     * Only pointer 0 draws, so extra fingers are ignored; touchDown returns true so this listener
     * keeps receiving the drag and up events.
     */
    final InputListener touchListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (remoteActive) {
                localTouching = false;
                return true;
            }
            if (event.getPointer() < 1) {
                localTouching = true;
                currentStroke = new Stroke();
                currentStroke.setBrushSize(brushSize);
                currentStroke.setColor(color.toIntBits());
                points.clear();
                // Scene2d's y axis points up while pixmap rows count down from the top, hence
                // getHeight() - y.
                points.add(new Vector2(x, getHeight() - y));
                currentStroke.getPoints().add(new StrokePoint((int) x, (int) (getHeight() - y)));
                drawStroke();
            }
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (remoteActive) {
                localTouching = false;
                return;
            }
            if (event.getPointer() < 1) {
                localTouching = false;
                remoteActive = false;
                points.add(new Vector2(x, getHeight() - y));
                currentStroke.getPoints().add(new StrokePoint((int) x, (int) (getHeight() - y)));
                drawStroke();
                points.clear();
                strokes.add(currentStroke);
            }
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (remoteActive) {
                localTouching = false;
                return;
            }
            if (event.getPointer() < 1) {
                points.add(new Vector2(x, getHeight() - y));
                currentStroke.getPoints().add(new StrokePoint((int) x, (int) (getHeight() - y)));
                drawStroke();
            }
        }
    };

    /**
     * Paints the newest segment from the points window onto the pixmap, with brush circles spaced
     * about one pixel apart, then refreshes the texture.
     */
    private void drawStroke() {
        if (1 == points.size) {
            pixmap.fillCircle((int) points.get(0).x, (int) points.get(0).y, brushSize);
        } else if (2 == points.size) {
            Vector2 start = points.get(points.size - 2);
            Vector2 end = points.get(points.size - 1);
            Vector2 mid = new Vector2(start.x + (end.x - start.x) / 2, start.y + (end.y - start.y) / 2);
            float xc = mid.x - start.x;
            float yc = mid.y - start.y;

            float distance = (float) Math.sqrt(Math.pow(xc, 2) + Math.pow(yc, 2));

            for (int j = 0; j < distance; j++) {
                int tempX = (int) (start.x + ((j * xc) / distance));
                int tempY = (int) (start.y + ((j * yc) / distance));
                pixmap.fillCircle(tempX, tempY, brushSize);
            }
        } else {
            Vector2 first = points.get(points.size - 3);
            Vector2 second = points.get(points.size - 2);
            Vector2 third = points.get(points.size - 1);

            Vector2 center1 = new Vector2(first.x + (second.x - first.x) / 2, first.y + (second.y - first.y) / 2);

            Vector2 center2 = new Vector2(second.x + (third.x - second.x) / 2, second.y + (third.y - second.y) / 2);

            float xc = third.x - center2.x;
            float yc = third.y - center2.y;

            // The step count is the summed length of the two control legs, which is at least the
            // curve's length, so steps stay about a pixel apart or closer.
            float distance = (float) (Math.sqrt(Math.pow(second.x - center1.x, 2) + Math.pow(second.y - center1.y, 2)) + Math.sqrt(Math.pow(second.x - center2.x, 2) + Math.pow(second.y - center2.y, 2)));

            for (int j = 0; j < distance; j++) {
                Vector2 temp = quadraticBezier(j / distance, center1.x, center1.y, second.x, second.y, center2.x, center2.y);
                pixmap.fillCircle((int) temp.x, (int) temp.y, brushSize);
            }
            // A straight run from the second midpoint to the newest point then carries the line up
            // to the latest input position.
            distance = (float) Math.sqrt(Math.pow(xc, 2) + Math.pow(yc, 2));
            for (int j = 0; j < distance; j++) {
                int tempX = (int) (center2.x + ((j * xc) / distance));
                int tempY = (int) (center2.y + ((j * yc) / distance));
                pixmap.fillCircle(tempX, tempY, brushSize);
            }
            points.removeRange(points.size - 3, points.size - 2);
        }
        // Uploads the changed pixels to the GPU texture so the Image shows them.
        texture.load(textureData);
    }


    /**
     * Evaluates B(t) = (1-t)^2 P0 + 2(1-t)t P1 + t^2 P2; for example, t = 0.5 gives 0.25 P0 + 0.5
     * P1 + 0.25 P2.
     */
    static Vector2 quadraticBezier(float t, float x0, float y0, float x1, float y1, float x2, float y2) {
        float oneMinusT = 1 - t;
        return new Vector2((oneMinusT * oneMinusT) * x0 + 2 * oneMinusT * t * x1 + t * t * x2, (oneMinusT * oneMinusT) * y0 + 2 * oneMinusT * t * y1 + t * t * y2);
    }

    @Override
    public void dispose() {
        // The null checks cover a canvas that never joined a stage, in which case neither object
        // was created.
        if (pixmap != null) pixmap.dispose();
        if (texture != null) texture.dispose();
    }


}
