/*
 * Robolectric tests that drive MainActivity through its list of APK files. Tapping the first row
 * should copy a bundled asset into a private directory and start an install intent for a result.
 * Returning a result should remove that copy. Because the copying runs asynchronously, await polls
 * while pumping the main looper.
 */
package com.example.stumblerlegacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.stumblerlegacy.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit creates a new instance for each test method, so these initializers give every test a
	 * fresh activity.
	 */
	private MainActivity activity = Robolectric.setupActivity(MainActivity.class);
	private ListView list = (ListView) activity.findViewById(R.id.listView);
	/**
	 * Expected location of the copied asset inside the activity's private directory.
	 */
	private File copy = new File(activity.getDir("stumblrlegacy", 0), "placeholder.apk");

	/**
	 * Checks the condition every 50 ms and idles the main looper so posted callbacks run. It fails
	 * after 100 tries, about five seconds.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for(int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 100);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private IntentForResult tap() throws InterruptedException {
		// The row click does not start the activity at once, so tap waits until a
		// started-for-result intent is queued.
		list.performItemClick(null, 0, 0);
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void listsApksAndMenu() {
		assertEquals(1, list.getCount());
		assertEquals("placeholder.apk", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertNotNull(activity.getActionBar());
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void tapCopiesApkAndOpensInstaller() throws Exception {
		IntentForResult started = tap();
		// The started intent carries the actual install intent in its EXTRA_INTENT extra.
		Intent view = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(2, started.requestCode);
		assertEquals("Install", started.intent.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertEquals(Uri.fromFile(copy), view.getData());
		// The copy must match the bundled asset byte for byte.
		assertArrayEquals(IOUtils.toByteArray(activity.getAssets().open("placeholder.apk")), FileUtils.readFileToByteArray(copy));
	}

	@Test
	public void chooserResultDeletesCopies() throws Exception {
		// Sending RESULT_OK back for the started intent should delete the copy. await fails the
		// test if the copy still exists after the timeout.
		shadowOf(activity).receiveResult(tap().intent, Activity.RESULT_OK, null);
		await(() -> !copy.exists());
	}

}
