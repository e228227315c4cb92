// Stand-in for SVGAPlayer (yyued; not on Maven Central): a parsed animation; the stand-in keeps
// only the asset's bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return data.length;
    }
}
