// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served; a renderer, not rebuilt):
// a loaded animation file, kept as its bytes; its frames are not decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final byte[] bytes;

    public SVGAVideoEntity(byte[] bytes) {
        this.bytes = bytes;
    }
}
