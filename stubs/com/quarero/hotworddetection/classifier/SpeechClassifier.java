// Stand-in for the word classifier model, which does not run here. A word's score is the share of
// samples in the chunk that are louder than an eighth of full scale, so speech that fills the
// chunk scores near 1 and silence 0.
package com.quarero.hotworddetection.classifier;

public final class SpeechClassifier {
  private SpeechClassifier() {
  }

  public static float score(final short[] samples, final int length) {
    int voiced = 0;
    for (int i = 0; i < length; i++) {
      if (Math.abs(samples[i]) > 4096) {
        voiced++;
      }
    }
    return length == 0 ? 0 : (float) voiced / length;
  }
}
