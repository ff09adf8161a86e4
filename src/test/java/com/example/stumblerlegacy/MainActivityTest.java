package com.example.stumblerlegacy;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.galroto.stumblerlegacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity = Robolectric.setupActivity(MainActivity.class);
	private ListView list = (ListView) activity.findViewById(R.id.listView);

	@Test
	public void listsApksAndMenu() {
		assertEquals(1, list.getCount());
		assertEquals("placeholder.apk", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertNotNull(activity.getActionBar());
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

}
