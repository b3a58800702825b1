// Stand-in for omrecorder's PullableSource: an audio input that a PullTransport reads from. There is no
// microphone here, so a source only carries its AudioRecordConfig and always reads silence.
package omrecorder;

public interface PullableSource {
    AudioRecordConfig config();

    class Default implements PullableSource {
        private final AudioRecordConfig config;

        public Default(AudioRecordConfig config) {
            this.config = config;
        }

        @Override
        public AudioRecordConfig config() {
            return config;
        }
    }
}
