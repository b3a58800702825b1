/*
 * Records a WAV through OmRecorder, pulling from the app's microphone and counting each chunk
 * pulled. It advances Robolectric's main looper clock by 7.5 s, stops twice and reads the file
 * back with javax.sound. The checks cover the format, the duration, the byte size and the chunk
 * count.
 */
package omrecorder

import android.os.Looper
import com.galnera.application.utils.AudioUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import javax.sound.sampled.AudioSystem

/** The recorded WAV must say how long it is: the voice screens show and upload that length. */
@RunWith(RobolectricTestRunner::class)
class WavRecorderTest {
    @Test
    fun recordingLastsFromStartToStop() {
        val file = File.createTempFile("rec", ".wav")
        var chunks = 0
        val recorder = OmRecorder.wav(PullTransport.Default(AudioUtils.getMic()) { chunks++ }, file)
        recorder.startRecording()
        // Right after start, the file holds only the 44-byte WAV header.
        assertEquals(44L, file.length())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500))
        recorder.stopRecording()
        // A second stop must leave the file as the assertions below expect.
        recorder.stopRecording()

        // Read back with the JDK's own WAV parser.
        AudioSystem.getAudioInputStream(file).use { wav ->
            val format = wav.format
            assertEquals(44100f, format.sampleRate)
            assertEquals(16, format.sampleSizeInBits)
            assertEquals(1, format.channels)
            assertEquals(7.5, wav.frameLength / format.frameRate.toDouble(), 0.001)
        }
        // 7500 ms at 44.1 samples per ms gives 330750 samples; at 2 bytes each that is 661500,
        // plus the 44-byte header gives 661544.
        assertEquals(44L + 7500 * 441 / 10 * 2, file.length())
        // 75 chunks over 7.5 s is one every 100 ms, 4410 samples each.
        assertEquals(75, chunks)
    }
}
