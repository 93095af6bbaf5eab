package com.quarero.hotwordchangerfree.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;

import com.quarero.hotwordchangerfree.messaging.MessageType;
import com.quarero.hotwordchangerfree.service.HotwordDetectionService;
import com.quarero.hotwordchangerfree.util.AppSettings;
import com.quarero.hotwordchangerfree.util.Utils;

import core.hotword.engine.HotwordDetector;
import core.hotword.engine.assets.config.CreatorUtils;

import java.io.IOException;

/**
 * Reads the microphone on its own thread and feeds each chunk to the detector of the chosen
 * hotword. MSG_ACTIVE is posted for each detection, MSG_RESTART_SERVICE when the microphone or
 * the model cannot be used.
 */
public final class RecordingThread {
  private static final int SAMPLE_RATE = 16000;

  private final Handler handler;
  private volatile Thread thread;

  public RecordingThread(final Handler handler) {
    this.handler = handler;
  }

  public synchronized void startRecording() {
    // The service calls this again on every screen or monitor event.
    if (thread != null) {
      return;
    }
    thread = new Thread(this::record, "RecordingThread");
    thread.start();
  }

  /** The loop ends at its next chunk and releases the microphone. */
  public synchronized void stopRecording() {
    thread = null;
  }

  private static float level(final String value, final float high, final float med,
      final float low) {
    return "high".equals(value) ? high : "low".equals(value) ? low : med;
  }

  private void record() {
    final AppSettings settings = AppSettings.INSTANCE;
    final short[] buffer = new short[SAMPLE_RATE / 10];
    AudioRecord record = null;
    try {
      final HotwordDetector detector =
          new HotwordDetector(CreatorUtils.getAssetsTargetDir() + settings.getHotwords() + ".model");
      detector.setSensitivity(level(settings.getSensitivity(), 0.6f, 0.5f, 0.4f));
      detector.setAudioGain(level(settings.getAudioGain(), 2f, 1f, 0.5f));
      record = new AudioRecord(
          Utils.INSTANCE.getMicrophoneSource(HotwordDetectionService.Companion.getPreferences()),
          SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
          buffer.length * 2);
      record.startRecording();
      while (thread == Thread.currentThread()) {
        final int read = record.read(buffer, 0, buffer.length);
        if (read < 0) {
          throw new IOException("Microphone read failed: " + read);
        }
        if (detector.runDetection(buffer, read)) {
          handler.sendEmptyMessage(MessageType.MSG_ACTIVE.ordinal());
        }
      }
    } catch (IOException | RuntimeException e) {
      e.printStackTrace();
      handler.sendEmptyMessage(MessageType.MSG_RESTART_SERVICE.ordinal());
    } finally {
      if (record != null) {
        record.release();
      }
    }
  }
}
