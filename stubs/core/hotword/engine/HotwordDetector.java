// Stand-in for the native hotword detector, a library that no registry serves. A model file holds
// the level, as a share of full scale, that its word reaches; a chunk whose gain-scaled loudness
// first reaches that level, lowered by the sensitivity, counts as the word.
package core.hotword.engine;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class HotwordDetector {
  private final float wordLevel;
  private float sensitivity = 0.5f;
  private float gain = 1f;
  private boolean heard;

  public HotwordDetector(final String modelPath) throws IOException {
    try (BufferedReader reader = new BufferedReader(new FileReader(modelPath))) {
      wordLevel = Float.parseFloat(reader.readLine().trim());
    }
  }

  public void setSensitivity(final float sensitivity) {
    this.sensitivity = sensitivity;
  }

  public void setAudioGain(final float gain) {
    this.gain = gain;
  }

  /** True once for each run of chunks at or above the level. */
  public boolean runDetection(final short[] samples, final int length) {
    double sum = 0;
    for (int i = 0; i < length; i++) {
      sum += (double) samples[i] * samples[i];
    }
    final double loudness = length == 0 ? 0 : gain * Math.sqrt(sum / length) / 32768;
    final boolean loud = loudness >= wordLevel * (1 - sensitivity);
    final boolean detected = loud && !heard;
    heard = loud;
    return detected;
  }
}
