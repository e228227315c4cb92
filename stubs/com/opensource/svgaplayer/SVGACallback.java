// Stand-in for SVGAPlayer (yyued; not on Maven Central): playback callbacks of an SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
