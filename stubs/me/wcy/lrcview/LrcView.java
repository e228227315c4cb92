// Stand-in for LrcView (wangchenyan; not on Maven Central): shows timed lyrics in LRC format. The
// stand-in parses the lines and keeps the current one; it draws the current line or the label.
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {

    private static final Pattern LINE = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?](.*)");

    private final List<long[]> times = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private int currentLine = -1;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(36);
    }

    public void setCurrentColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * This reads the file on the calling thread; the library loads it in the background.
     */
    public void loadLrc(File lrcFile) {
        try {
            loadLrc(new String(Files.readAllBytes(lrcFile.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            loadLrc("");
        }
    }

    public void loadLrc(String lrcText) {
        times.clear();
        texts.clear();
        currentLine = -1;
        for (String line : lrcText.split("\\r?\\n")) {
            Matcher m = LINE.matcher(line.trim());
            if (m.matches()) {
                long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                if (m.group(3) != null) {
                    String f = m.group(3);
                    ms += f.length() == 3 ? Long.parseLong(f) : Long.parseLong(f) * 10;
                }
                times.add(new long[]{ms});
                texts.add(m.group(4).trim());
            }
        }
        invalidate();
    }

    public boolean hasLrc() {
        return !texts.isEmpty();
    }

    /** The text of the line shown at the last updateTime, or null. */
    public String getCurrentLineText() {
        return currentLine < 0 ? null : texts.get(currentLine);
    }

    public void updateTime(long time) {
        int line = -1;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i)[0] <= time) {
                line = i;
            }
        }
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = hasLrc() ? (currentLine < 0 ? texts.get(0) : texts.get(currentLine)) : label;
        canvas.drawText(text, 0, getHeight() / 2f, paint);
    }
}
