// Stand-in for omrecorder's AudioChunk: one block of recorded PCM bytes, as handed to the chunk listener.
package omrecorder;

public final class AudioChunk {
    private final byte[] bytes;

    AudioChunk(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toBytes() {
        return bytes;
    }
}
