/*
 * Drives HotwordDetectionService under Robolectric through preferences, broadcasts and a fake
 * microphone. It checks which HotwordService starts and stops follow, and also the assistant
 * launch, the vibration and the service's self-stop. start writes the preferences before building
 * the service, and broadcast idles the main looper so receivers have run. The polling helpers wait
 * for work that the real recording thread posts from its own thread. tearDown destroys the
 * controller so no service outlives its test.
 */
package com.quarero.hotwordchangerfree.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;

import com.quarero.hotwordchangerfree.receiver.MyServiceBroadcastReceiver;
import com.quarero.hotworddetection.service.HotwordService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HotwordDetectionServiceTest {
  private static final String ACTION = "com.quarero.hotwordchangerfree.service.action.";

  private Application app;
  private ServiceController<HotwordDetectionService> controller;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // The reply sounds play as a short clip.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    // Not plugged in.
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
  }

  @After
  public void tearDown() {
    // A test that has already destroyed the service sets controller to null so it is not destroyed
    // twice.
    if (controller != null) {
      controller.destroy();
    }
  }

  private HotwordDetectionService start(String hotword, String detection) {
    // vibrate and sound are on, so a detection also vibrates and plays its reply. commit is
    // synchronous, so onCreate sees every value.
    app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
        .putString("hotwords", hotword).putString("detection", detection)
        .putBoolean("vibrate", true).putBoolean("sound", true).commit();
    // create followed by one start command with startId 1, as the system does after startService.
    controller = Robolectric.buildService(HotwordDetectionService.class).create().startCommand(0, 1);
    return controller.get();
  }

  private void broadcast(String action) {
    app.sendBroadcast(new Intent(action));
    // Idling runs the receivers and any main-thread work they post before the assertions.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String nextStartedService() {
    Intent intent = shadowOf(app).getNextStartedService();
    // Formats class name, space, action, so a start without an action reads as the class name
    // followed by null.
    return intent == null ? null : intent.getComponent().getClassName() + " " + intent.getAction();
  }

  private boolean listenerStopped() {
    Intent intent = shadowOf(app).getNextStoppedService();
    // Consumes one stop entry and counts it only when it is HotwordService.
    return intent != null && intent.getComponent().getClassName().equals(HotwordService.class.getName());
  }

  private static void feedMicrophone(short level) {
    // Every read fills the whole request with one constant sample and reports all of it read.
    // Tests then vary only the loudness: 20000 is expected to fire and 1000 is not.
    ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
        Arrays.fill(data, offset, offset + size, level);
        return size;
      }
    });
  }

  /** Polls the main looper until the recording thread's message has started an activity. */
  private Intent awaitStartedActivity() throws InterruptedException {
    // Up to 100 tries 20 ms apart, about two seconds, because the message comes from another
    // thread that idling the looper does not wait for.
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent intent = shadowOf(app).getNextStartedActivity();
      if (intent != null) {
        return intent;
      }
      Thread.sleep(20);
    }
    return null;
  }

  @Test
  public void listensAsTheDetectionModeAndTheScreenSay() {
    HotwordDetectionService service = start("happy", "0");
    // The foreground notification's title names the chosen word.
    assertEquals("Just say \"Happy\"",
        shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
    String listener = HotwordService.class.getName() + " " + ACTION + "START_RECORDING";
    assertEquals(listener, nextStartedService());
    // Detection "0" on battery: the screen going off ends listening.
    broadcast(Intent.ACTION_SCREEN_OFF);
    // A START_RECORDING start for HotwordService is queued before its stop, and both are expected.
    assertEquals(listener, nextStartedService());
    assertTrue(listenerStopped());
    broadcast(ACTION + "START_RECORDING");
    assertEquals(listener, nextStartedService());
    broadcast(ACTION + "STOP_RECORDING");
    assertTrue(listenerStopped());
    // RESTART_SERVICE is expected to make the service call stopSelf.
    broadcast(ACTION + "RESTART_SERVICE");
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  @Test
  public void screenOffModeListensOnlyWhileTheScreenIsOff() {
    start("sheila", "1");
    // With detection 1, nothing starts until the screen goes off.
    assertNull(nextStartedService());
    broadcast(Intent.ACTION_SCREEN_OFF);
    assertEquals(HotwordService.class.getName() + " " + ACTION + "START_RECORDING", nextStartedService());
    assertFalse(listenerStopped());
    broadcast(Intent.ACTION_SCREEN_ON);
    assertTrue(listenerStopped());
  }

  @Test
  public void hotwordHeardOpensTheAssistantUnlessMusicPlays() {
    start("marvin", "0");
    AudioManager audio = app.getSystemService(AudioManager.class);
    // While music plays, a detection is expected to launch nothing.
    shadowOf(audio).setIsMusicActive(true);
    broadcast(ACTION + "HOTWORD_DETECTED");
    assertNull(shadowOf(app).getNextStartedActivity());

    shadowOf(audio).setIsMusicActive(false);
    broadcast(ACTION + "HOTWORD_DETECTED");
    assertEquals(Intent.ACTION_VOICE_COMMAND, shadowOf(app).getNextStartedActivity().getAction());
    // The 500 ms vibration comes from vibrate being stored as true.
    assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    // Listening pauses for the assistant and starts again 4.5 s later, without blocking.
    String listener = HotwordService.class.getName() + " " + ACTION + "START_RECORDING";
    assertEquals(listener, nextStartedService());
    assertTrue(listenerStopped());
    // Nothing starts before the delay; idleFor then advances the looper clock by 4.5 s and runs
    // the posted restart.
    assertNull(nextStartedService());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
    assertEquals(listener, nextStartedService());
  }

  @Test
  public void recordingThreadReportsALoudHotword() throws InterruptedException {
    feedMicrophone((short) 20000);
    // With word j, a loud input is expected to reach the assistant through the recording thread's
    // message, which is why the helper polls.
    start("j", "0");
    assertEquals(Intent.ACTION_VOICE_COMMAND, awaitStartedActivity().getAction());
  }

  @Test
  public void switchingToARecordedWordWhileRunningStartsTheRecordingThread() throws InterruptedException {
    // As in a new process, where no recording thread exists yet.
    HotwordDetectionService.recordingThread = null;
    feedMicrophone((short) 20000);
    start("happy", "0");
    app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
        .putString("hotwords", "j").commit();
    // A second start command, with startId 2, makes the service read the changed hotwords value.
    controller.startCommand(0, 2);
    assertEquals(Intent.ACTION_VOICE_COMMAND, awaitStartedActivity().getAction());
  }

  @Test
  public void recordingThreadIgnoresQuietInput() throws InterruptedException {
    feedMicrophone((short) 1000);
    // Detection 2 with a quiet level of 1000: two seconds of polling are expected to find no
    // activity.
    start("c", "2");
    assertNull(awaitStartedActivity());
  }

  @Test
  public void recordingThreadRestartsTheServiceWhenTheMicrophoneFails() throws InterruptedException {
    ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
        // Any negative count makes RecordingThread throw and post MSG_RESTART_SERVICE, and the
        // service is expected to answer by stopping itself.
        return -3;
      }
    });
    HotwordDetectionService service = start("a", "0");
    // Polls for up to about two seconds, idling each time so the handler message is delivered.
    for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  @Test
  public void stoppingWhileEnabledStartsTheServiceAgain() {
    app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
        .putBoolean("are_we", true).commit();
    start("happy", "0");
    // Destroying the service while are_we is true is expected to start HotwordDetectionService
    // again without an action.
    controller.destroy();
    controller = null;
    shadowOf(Looper.getMainLooper()).idle();
    String restarted = null;
    // Drains the queue and keeps the last start, because the listener's START_RECORDING start is
    // queued first.
    for (String next = nextStartedService(); next != null; next = nextStartedService()) {
      restarted = next;
    }
    assertEquals(HotwordDetectionService.class.getName() + " null", restarted);
  }

  @Test
  public void bootStartsTheServiceOnlyWhenEnabled() {
    MyServiceBroadcastReceiver receiver = new MyServiceBroadcastReceiver();
    // With are_we unset, the boot broadcast starts nothing.
    receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    assertNull(nextStartedService());
    app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
        .putBoolean("are_we", true).commit();
    receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    assertEquals(HotwordDetectionService.class.getName() + " null", nextStartedService());
  }
}
