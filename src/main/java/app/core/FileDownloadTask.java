/*
 * Downloads a URL in the background and stores it under a name hashed from the URL, skipping the
 * network when that file already exists. The constructor derives the file name and parses the URL,
 * with useCache false, so files go to the app's files directory. Executing the task runs download
 * on a worker thread, which sets succeeded. The completion listener is then called on the main
 * thread whatever the outcome.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

import org.apache.http.util.ByteArrayBuffer;

@SuppressLint("NewApi")
public final class FileDownloadTask extends AsyncTask {

	private CompletionListener listener;

	/**
	 * Set only by download, so it stays false until the task has run.
	 */
	boolean succeeded;

	private URL url;

	private Activity activity;

	private String fileName;

	private String filePath;

	private boolean useCache;

	File file;

	private boolean ignoreCache;

	@Override
	protected final Object doInBackground(Object[] args) {
		return download();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		Log.e("onPostExecute", "download manager");
		if (listener != null) {
			listener.onComplete();
		}
	}

	public FileDownloadTask(Activity activity, String url, String cacheFileName, CompletionListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.useCache = false;
		this.ignoreCache = false;
		new HashUtils();
		try {
			// Naming the file by the URL's hash makes repeated downloads of one URL share a file;
			// if hashing throws, the caller's name is used.
			this.fileName = HashUtils.hash(url);
		} catch (NoSuchAlgorithmException e) {
			this.fileName = cacheFileName;
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			this.fileName = cacheFileName;
			e.printStackTrace();
		}
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			Log.e("download manager malformed url error, download url", url);
			e.printStackTrace();
		}
	}

	private String download() {
		try {

			if (!this.useCache) {
				Log.d("[RevMob]", "Download Manager : wont cache file");
			} else {
				Log.d("[RevMob]", "Download Manager : will cache file");

			}

			Context c = activity.getApplicationContext();
			if (!this.useCache) {
				this.filePath = c.getFilesDir().getPath();
			} else {
				this.filePath = c.getCacheDir().getPath();
			}

			file = new File(filePath, fileName);
			// filePath now holds the file's absolute path, which the log lines below print.
			this.filePath = file.getAbsolutePath();
			// An existing file counts as a finished download, so no request is made.
			if (!file.exists()) {
				long startTime = System.currentTimeMillis();
				Log.d("[RevMob]", "Download begining");
				Log.d("[RevMob]", "Download url:" + url);
				Log.d("[RevMob]", "Downloaded file name:" + fileName);
				Log.d("[RevMob]", "filepath " + filePath);

				URLConnection ucon = url.openConnection();
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				// Reads byte by byte into a buffer that starts at 50 bytes and grows, so the whole
				// body sits in memory before it is written.
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				try {
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
				} finally {
					bis.close();
				}

				// A failed write leaves no partial file that a later call would take as done.
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(baf.toByteArray());
				} catch (IOException e) {
					file.delete();
					throw e;
				}

				// Only API 9 through 14 make the file world-readable; setReadable does not exist
				// below API 9.
				if (Build.VERSION.SDK_INT >= 9) {
					if (Build.VERSION.SDK_INT < 15) {
						file.setReadable(true, false);
					}
				}

				// Elapsed time is in whole seconds, so a 1500 ms download logs 1.
				Log.d("[RevMob]", "Download ready in " + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
			} else {
				Log.e("download Managaer", "file alreadyExists");
				Log.e("file path", "" + filePath);
				Log.e("file name", "" + fileName);
			}

			this.succeeded = true;

		} catch (IOException e) {
			succeeded = false;
			Log.i("[RevMob]", "Download Error: " + e);
			e.printStackTrace();
		}

		return null;
	}

}
