// Stand-in for omrecorder's OmRecorder: makes recorders. Only WAV is used.
package omrecorder;

import java.io.File;

public final class OmRecorder {
    private OmRecorder() {
    }

    public static Recorder wav(PullTransport transport, File file) {
        return new Wav(transport, file);
    }
}
