package com.galnera.application.utils;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import omrecorder.AudioRecordConfig;
import omrecorder.PullableSource;

/** Audio recording settings shared by the voice screens. */
public final class AudioUtils {
    /** Sample rate of voice recordings (Hz). */
    public static final int SAMPLE_RATE = 44100;

    private AudioUtils() {
    }

    /** The microphone as a recording source: mono, 16-bit PCM, 44.1 kHz. */
    public static PullableSource getMic() {
        // At 44.1 kHz, mono and 16-bit, this records 88,200 bytes of PCM per second.
        return new PullableSource.Default(new AudioRecordConfig.Default(
                MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO,
                SAMPLE_RATE));
    }
}
