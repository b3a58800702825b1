// Stand-in for omrecorder's Recorder: records from start to stop into a file.
package omrecorder;

import java.io.IOException;

public interface Recorder {
    void startRecording();

    void stopRecording() throws IOException;
}
