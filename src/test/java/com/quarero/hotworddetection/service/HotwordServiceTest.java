/*
 * Starts the hotword service under Robolectric against a fake microphone that gives a fixed
 * alternating signal. It runs the service twice, once with the threshold above the signal's score
 * and once below it, and counts HOTWORD_DETECTED broadcasts: none at 0.55 and exactly one at 0.45.
 */
package com.quarero.hotworddetection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class HotwordServiceTest {
  private static final String ACTION = "com.quarero.hotwordchangerfree.service.action.";

  /** Listens until it has read a few chunks, then stops; gives the number of detections. */
  private static long detectionsWithThreshold(Application app, float threshold)
      throws InterruptedException {
    // The threshold is set through a static method, so it stays in force after this call and is
    // set again before each start.
    HotwordService.setHappyThreshold(threshold);
    ServiceController<HotwordService> controller = Robolectric.buildService(HotwordService.class,
        new Intent(ACTION + "START_RECORDING")).create().startCommand(0, 1);
    // The count depends on timing: the service reads audio for about 300 ms before it is
    // destroyed.
    Thread.sleep(300);
    controller.destroy();
    // The shadow application keeps broadcasts from both runs in one test. The first run adds 0, so
    // a total of 1 in the second call means the second run sent exactly one.
    return shadowOf(app).getBroadcastIntents().stream()
        .filter(intent -> (ACTION + "HOTWORD_DETECTED").equals(intent.getAction())).count();
  }

  @Test
  public void broadcastsItsWordOnlyAboveTheThreshold() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    // Only "happy" is stored as the hotword list before either run starts the service.
    app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
        .putString("hotwords", "happy").commit();
    // Every other sample is loud: a score of one half.
    ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
        for (int i = offset; i < offset + size; i++) {
          // SpeechClassifier.score counts samples louder than 4096. Here 20000 counts and 0 does
          // not, so half of any even-length chunk counts, giving 0.5, which lies between 0.45 and
          // 0.55. The parity uses the absolute index i, not i minus offset.
          data[i] = (short) (i % 2 == 0 ? 20000 : 0);
        }
        return size;
      }
    });
    assertEquals(0, detectionsWithThreshold(app, 0.55f));
    assertEquals(1, detectionsWithThreshold(app, 0.45f));
  }
}
