/*
 * Adapts a list of files for list views, passing all arguments unchanged to ArrayAdapter.
 */
package com.example.stumblerlegacy;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.List;

public class AppAdapter extends ArrayAdapter<File> {

	public AppAdapter(Context context, int resource, List<File> objects) {
		super(context, resource, objects);
	}

}
