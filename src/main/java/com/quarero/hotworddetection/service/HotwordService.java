/*
 * Reads 16 kHz mono 16-bit PCM on one background thread per start, scores each chunk with
 * SpeechClassifier and compares the score with the chosen word's threshold. All state is static
 * and volatile, so the setters can change it from other threads and the thread sees the change.
 * onStartCommand creates the thread only while recordThread is null. onDestroy clears recording
 * and recordThread so the loop leaves at its next chunk and releases the microphone.
 */
package com.quarero.hotworddetection.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

import com.quarero.hotworddetection.classifier.SpeechClassifier;

/**
 * Listens for Marvin, Happy or Sheila, the word chosen in "hotwords", on its record thread and
 * broadcasts HOTWORD_DETECTED once that word's score reaches its threshold. The caller sets the
 * thresholds and the audio source before it starts the service.
 */
public final class HotwordService extends Service {
  private static final int SAMPLE_RATE = 16000;

  /**
   * Read once, when a thread starts, so a change takes effect only on the next start.
   */
  private static volatile float marvinThreshold = 0.77f;
  private static volatile float happyThreshold = 0.55f;
  private static volatile float sheilaThreshold = 0.6f;
  private static volatile int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
  /**
   * Cleared by the loop after its broadcast; later chunks are still read but not scored until a
   * new start sets it again.
   */
  private static volatile boolean detecting;
  private static volatile boolean recording;
  /**
   * The loop runs only while this field holds its own thread, so clearing or replacing the field
   * ends the old loop.
   */
  private static volatile Thread recordThread;

  public static void setMarvinThreshold(final float threshold) {
    marvinThreshold = threshold;
  }

  public static void setHappyThreshold(final float threshold) {
    happyThreshold = threshold;
  }

  public static void setSheilaThreshold(final float threshold) {
    sheilaThreshold = threshold;
  }

  public static void setAudioSource(final int source) {
    audioSource = source;
  }

  public static void setDetecting(final boolean value) {
    detecting = value;
  }

  public static void setRecording(final boolean value) {
    recording = value;
  }

  public static void setRecordThread(final Thread thread) {
    recordThread = thread;
  }

  @Override
  public IBinder onBind(final Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    // A null intent, another action, or a start while a thread already exists leaves the running
    // state untouched.
    if (intent != null
        && "com.quarero.hotwordchangerfree.service.action.START_RECORDING".equals(intent.getAction())
        && recordThread == null) {
      // Reads the default preferences file by its conventional name. If hotwords is unset the
      // value is happy, and record treats any value other than marvin or sheila the same way.
      final String word = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE)
          .getString("hotwords", "happy");
      recording = true;
      detecting = true;
      recordThread = new Thread(() -> record(word), "HotwordService");
      recordThread.start();
    }
    // START_NOT_STICKY: if the process is killed, the system does not recreate this service on its
    // own.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    // The loop checks both fields, so it ends after its current read returns, and finally releases
    // the recorder.
    recording = false;
    recordThread = null;
  }

  private void record(final String word) {
    // For example, sheila gives 0.6 and marvin gives 0.77. Happy, an unknown word or null all give
    // 0.55.
    final float threshold = "marvin".equals(word) ? marvinThreshold
        : "sheila".equals(word) ? sheilaThreshold : happyThreshold;
    // 1600 samples are a tenth of a second at 16000 Hz. The recorder's buffer is 3200 bytes
    // because each 16-bit sample takes two bytes.
    final short[] buffer = new short[SAMPLE_RATE / 10];
    final AudioRecord record = new AudioRecord(audioSource, SAMPLE_RATE,
        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer.length * 2);
    try {
      record.startRecording();
      while (recording && recordThread == Thread.currentThread()) {
        final int read = record.read(buffer, 0, buffer.length);
        // A negative count is an error code; the loop ends without a broadcast and the recorder is
        // released.
        if (read < 0) {
          break;
        }
        // One broadcast a start: the detection service stops and starts this service again.
        if (detecting && SpeechClassifier.score(buffer, read) >= threshold) {
          detecting = false;
          sendBroadcast(new Intent("com.quarero.hotwordchangerfree.service.action.HOTWORD_DETECTED"));
        }
      }
    } finally {
      record.release();
    }
  }
}
