// Stand-in for omrecorder's AudioRecordConfig: the AudioRecord settings a source records with (input,
// sample encoding, channel mask, sample rate).
package omrecorder;

import android.media.AudioFormat;

public interface AudioRecordConfig {
    int audioSource();

    int audioEncoding();

    int channelPositionMask();

    int frequency();

    /** 8 for ENCODING_PCM_8BIT, otherwise 16. */
    default int bitsPerSample() {
        return audioEncoding() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /** 2 for CHANNEL_IN_STEREO, otherwise 1. */
    default int channels() {
        return channelPositionMask() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    class Default implements AudioRecordConfig {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        public Default(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        @Override
        public int audioSource() {
            return audioSource;
        }

        @Override
        public int audioEncoding() {
            return audioEncoding;
        }

        @Override
        public int channelPositionMask() {
            return channelPositionMask;
        }

        @Override
        public int frequency() {
            return frequency;
        }
    }
}
