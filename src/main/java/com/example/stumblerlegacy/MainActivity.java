/*
 * Lists the APK files bundled in the app's assets and offers to install one when tapped. A tap
 * copies that asset into the copyDir directory on a background task and opens a chooser for
 * viewing it as a package archive. When the chooser returns with request code 2, every file in
 * copyDir is deleted on a separate thread, so copyDir is the state shared by the copy and cleanup
 * steps.
 */
package com.example.stumblerlegacy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galroto.stumblerlegacy.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	private AppAdapter adapter;
	private ListView listView;
	private File copyDir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before any tap can reach onItemClick, which writes copies here.
		copyDir = getDir("stumblrlegacy", MODE_WORLD_READABLE);
		setContentView(R.layout.activity_main);
		listView = (ListView)findViewById(R.id.listView);
		adapter = new AppAdapter(this, R.layout.row_app, new ArrayList<File>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		try {
			for(String name : getResources().getAssets().list("")) {
				if(name.endsWith(".apk")) {
					// The File only carries the asset name, not a real path; doInBackground
					// reopens the asset through getName().
					adapter.add(new File(name));
				}
			}
		} catch(Exception ex) {
			// A failure while listing is only logged, leaving whatever entries were already added.
			Log.e("500px", "", ex);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final File file = adapter.getItem(position);
		// Yields null on success or the caught exception, which onPostExecute shows as a toast on
		// the UI thread.
		AsyncTask<Void, Void, Exception> task = new AsyncTask<Void, Void, Exception>() {
			
			ProgressDialog dialog;
			
			@Override
			protected Exception doInBackground(Void... params) {
				AssetFileDescriptor descriptor = null;
				try {
					descriptor = getAssets().openFd(file.getName());
					copyDir.mkdirs();
					File newFile = new File(copyDir, file.getName());
					FileUtils.copyInputStreamToFile(descriptor.createInputStream(), newFile);
					// Passing false makes the copy readable by all users, so the app handling the
					// file URI can open it.
					newFile.setReadable(true, false);
					Intent share = new Intent();
                    share.setAction(Intent.ACTION_VIEW);
                    share.setDataAndType(Uri.fromFile(newFile), "application/vnd.android.package-archive");
                    // Request code 2 is what onActivityResult checks before deleting the copies.
                    startActivityForResult(Intent.createChooser(share, getResources().getText(R.string.install)), 2);
					return null;
				} catch(Exception ex) {
					Log.e("500px", "", ex);
					return ex;
				} finally {
					try {
						descriptor.close();
					} catch(Exception ex){}
				}
			}
			
			@Override
			protected void onPreExecute() {
				dialog = ProgressDialog.show(MainActivity.this, "", "...", true);
				dialog.show();
			}
			
			@Override
			protected void onPostExecute(Exception result) {
				if(dialog != null) {
					dialog.dismiss();
				}
				if(result != null) {
					Toast.makeText(MainActivity.this, result.toString(), Toast.LENGTH_LONG).show();
				}
			}
			
		};
		task.execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Once the install chooser returns, remove the copied APKs.
		if(requestCode == 2) {
			// Each file's delete result is logged.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if(copyDir.exists()) {
						File[] files = copyDir.listFiles();
						for(File file : files) {
							Log.d("delete", file.getPath() + " " + file.delete());
						}
					}
					
				}
			}).start();
		}
		
	}

}
