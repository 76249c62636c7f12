// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served; a renderer, not rebuilt):
// playback events of an SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
