/*
 * Checks that the developer-options activity shows its title and a DevOptionsFragment in the
 * content view, and that its feedback menu item starts a chooser around a mail intent that carries
 * the feedback subject and a logcat file.
 */
package com.quarero.hotwordchangerfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.quarero.hcreborn.R;
import com.quarero.hotwordchangerfree.fragment.DevOptionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevOptionsTest {

  @Test
  public void showsItsScreenAndSendsFeedbackWithTheLog() {
    // setup() runs the activity through create, start and resume, so the action bar, the menu and
    // the fragment exist before they are read.
    DevOptions activity = Robolectric.buildActivity(DevOptions.class).setup().get();
    assertEquals("Developer options", activity.getSupportActionBar().getTitle());
    assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
        instanceof DevOptionsFragment);

    shadowOf(activity).clickMenuItem(R.id.action_feedback);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // A chooser wraps the real intent in EXTRA_INTENT, so the subject and attachment are read from
    // that inner intent.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(activity.getString(R.string.email_feedback_subject),
        mail.getStringExtra(Intent.EXTRA_SUBJECT));
    Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
    // Only the file name at the end is checked, so the directory the log sits in is free to
    // change.
    assertTrue(log.getPath().endsWith("com.quarero.hcreborn_logs.logcat"));
  }
}
