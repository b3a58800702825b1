// Stand-in for omrecorder's PullTransport: moves audio from a PullableSource to the recorder's file, chunk by
// chunk, telling a listener about each chunk. The source here is silent, so the transport writes silent PCM
// for a given length of time.
package omrecorder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public interface PullTransport {
    PullableSource pullableSource();

    /** Writes {@code millis} of audio in the source's format to {@code out}. */
    void transfer(long millis, OutputStream out) throws IOException;

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;

        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public PullableSource pullableSource() {
            return source;
        }

        @Override
        public void transfer(long millis, OutputStream out) throws IOException {
            AudioRecordConfig c = source.config();
            int frameBytes = c.channels() * c.bitsPerSample() / 8;
            long remaining = millis * c.frequency() / 1000 * frameBytes;
            // Silence is 0 for signed 16-bit samples and 0x80 for unsigned 8-bit ones; chunks of 100 ms.
            byte silence = c.bitsPerSample() == 8 ? (byte) 0x80 : 0;
            byte[] block = new byte[Math.max(frameBytes, c.frequency() / 10 * frameBytes)];
            Arrays.fill(block, silence);
            while (remaining > 0) {
                int n = (int) Math.min(block.length, remaining);
                out.write(block, 0, n);
                remaining -= n;
                // Every chunk is reported in one burst during stopRecording, not while recording
                // as in omrecorder.
                if (listener != null) listener.onAudioChunkPulled(new AudioChunk(Arrays.copyOf(block, n)));
            }
        }
    }
}
