// Stand-in for omrecorder's WAV recorder. It records the time between startRecording and stopRecording
// (SystemClock.elapsedRealtime, the clock Android timers use) and writes that much audio from the transport
// as a PCM WAV file with a correct header. Starting creates the file as a valid empty WAV; stopping writes
// the full file. A recorder records once: start after stop and a second stop do nothing.
package omrecorder;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class Wav implements Recorder {
    private static final int HEADER_SIZE = 44;

    private final PullTransport transport;
    private final File file;
    private long startedAt = -1;
    private boolean stopped;

    Wav(PullTransport transport, File file) {
        this.transport = transport;
        this.file = file;
    }

    @Override
    public void startRecording() {
        if (startedAt >= 0 || stopped) return;
        startedAt = SystemClock.elapsedRealtime();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header(0));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    @Override
    public void stopRecording() throws IOException {
        if (startedAt < 0 || stopped) return;
        stopped = true;
        // Unlike omrecorder, which writes audio while recording, all audio is made here at stop;
        // until then the file holds only a header.
        long millis = SystemClock.elapsedRealtime() - startedAt;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        transport.transfer(millis, pcm);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(header(pcm.size()));
            pcm.writeTo(out);
        }
    }

    private byte[] header(int dataLength) {
        AudioRecordConfig c = transport.pullableSource().config();
        int channels = c.channels();
        int bits = c.bitsPerSample();
        int rate = c.frequency();
        int blockAlign = channels * bits / 8;
        byte[] h = new byte[HEADER_SIZE];
        ascii(h, 0, "RIFF");
        int32(h, 4, 36 + dataLength);
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        int32(h, 16, 16);              // fmt chunk size
        int16(h, 20, 1);               // PCM
        int16(h, 22, channels);
        int32(h, 24, rate);
        int32(h, 28, rate * blockAlign); // byte rate
        int16(h, 32, blockAlign);
        int16(h, 34, bits);
        ascii(h, 36, "data");
        int32(h, 40, dataLength);
        return h;
    }

    private static void ascii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void int16(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private static void int32(byte[] b, int at, int v) {
        int16(b, at, v);
        int16(b, at + 2, v >> 16);
    }
}
