/*
 * Shows a download button whose look follows the status and progress pushed to it through
 * IDownload. notifyStatus and notifyProgress store their values and call postInvalidate. onDraw
 * then chooses what to paint from the stored status, using geometry that onSizeChanged computes
 * from the view size. Statuses 1 and 8 use image resources; other statuses draw an outlined circle
 * with an orange arc and bars, the bars alone, or a triangle. One Paint is shared, so each draw
 * helper sets its own color, style and width before drawing.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elrotro.appstore.core.R;
import com.elrotro.media.network.IDownload;

import java.io.File;
import java.io.IOException;

public class DownloadView extends AppCompatImageView implements IDownload {

    private RectF arcRect = new RectF();
    private Path arrowPath = new Path();
    private Path pauseBarsPath = new Path();
    /**
     * Starts at 1, so the view draws its image until a status arrives.
     */
    private int status = 1;
    private Object tag;
    private float centerX;
    private float centerY;
    private float radius;
    private float strokeWidth;
    /**
     * Fraction of the download done, between 0 and 1 when downloaded does not exceed total.
     */
    private float progress;
    private Paint paint = new Paint();

    {
        paint.setColor(0xFFBBBBBB);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    public DownloadView(Context context) {
        super(context);
    }

    public DownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // statuses 8 and 1 show the plain image resource
        if (status == 8 || status == 1)
            super.onDraw(canvas);
        else {
            // Any status other than 1, 2, 4 or 8 falls through to the triangle.
            drawBackgroundCircle(canvas);
            if (status == 4) {
                drawProgressArc(canvas);
                drawPauseBars(canvas);
            } else if (status == 2) {
                drawPauseBars(canvas);
            } else
                drawArrow(canvas);
        }

    }

    void drawBackgroundCircle(Canvas canvas) {
        paint.setColor(0xFFBBBBBB);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    void drawProgressArc(Canvas canvas) {
        paint.setColor(0xFFFF7656);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The sweep starts at the top (-90 degrees) and runs clockwise, so progress 0.25 sweeps 90
        // degrees.
        canvas.drawArc(arcRect, -90, 360 * progress, false, paint);
    }

    void drawArrow(Canvas canvas) {
        paint.setColor(0xFFBBBBBB);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrowPath, paint);
    }

    void drawPauseBars(Canvas canvas) {
        paint.setColor(0xFFFF7656);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(pauseBarsPath, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry uses the shorter side so the drawing fits a non-square view. For 120×120 the
        // stroke is 10, the radius is 50, and the arc box is 100 wide, running from 10 to 110 and
        // inset by the stroke.
        int size = Math.min(w, h);
        centerX = w / 2;
        centerY = h / 2;
        strokeWidth = size / 12F;
        radius = size / 2 - strokeWidth;
        float contentSize = size - strokeWidth * 2;
        arcRect.top = (h - contentSize) / 2;
        arcRect.left = (w - contentSize) / 2;
        arcRect.bottom = arcRect.top + contentSize;
        arcRect.right = arcRect.left + contentSize;
        paint.setStrokeWidth(strokeWidth);

        // Triangle with half-height size/6 (integer division) and its centroid at the center. For
        // size 120 the left edge is about 11.5 left of center and the tip about 23.1 right of it,
        // an equilateral triangle of side 40.
        arrowPath.moveTo((float) (centerX - size / 6 * Math.sqrt(3) / 3), centerY - size / 6);
        arrowPath.lineTo((float) (centerX - size / 6 * Math.sqrt(3) / 3), centerY + size / 6);
        arrowPath.lineTo((float) (centerX + size / 6 * Math.sqrt(3) * 2 / 3), centerY);
        arrowPath.lineTo((float) (centerX - size / 6 * Math.sqrt(3) / 3), centerY - size / 6);

        // Two bars, each size/10 wide. For size 120 they span x-18 to x-6 and x+6 to x+18, and
        // reach 26 above and below the center (240/9 truncated).
        pauseBarsPath.moveTo(centerX - size * 3 / 20, centerY - size * 2 / 9);
        pauseBarsPath.lineTo(centerX - size * 3 / 20, centerY + size * 2 / 9);
        pauseBarsPath.lineTo(centerX - size * 3 / 20 + size / 10, centerY + size * 2 / 9);
        pauseBarsPath.lineTo(centerX - size * 3 / 20 + size / 10, centerY - size * 2 / 9);
        pauseBarsPath.lineTo(centerX - size * 3 / 20, centerY - size * 2 / 9);

        pauseBarsPath.moveTo(centerX + size * 3 / 20, centerY - size * 2 / 9);
        pauseBarsPath.lineTo(centerX + size * 3 / 20, centerY + size * 2 / 9);
        pauseBarsPath.lineTo(centerX + size * 3 / 20 - size / 10, centerY + size * 2 / 9);
        pauseBarsPath.lineTo(centerX + size * 3 / 20 - size / 10, centerY - size * 2 / 9);
        pauseBarsPath.lineTo(centerX + size * 3 / 20, centerY - size * 2 / 9);
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public void bindView(IDownload iDownload) {

    }

    @Override
    public int getBeginStatus() {
        return 0;
    }

    @Override
    public void notifyStatus(int status) {
        this.status = status;
        // Only these two statuses change the image, because only they draw through super.onDraw; 8
        // selects ic_downloaded and 1 selects ic_download.
        if (status == 8 || status == 1)
            setImageResource(status == 8 ? R.drawable.ic_downloaded : R.drawable.ic_download);
        // postInvalidate lets this call come from a thread other than the UI thread.
        postInvalidate();
    }


    @Override
    public void notifyProgress(int total, int downloaded) {
        // Float division: 30 of 120 gives 0.25, and a total of 0 yields infinity or NaN instead of
        // throwing.
        progress = downloaded * 1F / total;
        postInvalidate();
    }

    @Override
    public Object getTag() {
        // The tag is kept in this field rather than in View's own tag storage.
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onAsyncSucceed(Handler mainHandler, File file) throws IOException {

    }
}
