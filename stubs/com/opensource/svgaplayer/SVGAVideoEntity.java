// Stand-in for SVGAPlayer's SVGAVideoEntity: just the raw bytes of the fetched animation file.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] bytes;

    public SVGAVideoEntity(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
