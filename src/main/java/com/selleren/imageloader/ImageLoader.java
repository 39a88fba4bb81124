/*
 * Loads a remote image into an ImageView. The view gets the stub at once, a pool thread downloads
 * and decodes the bitmap, and the result is posted to the activity's UI thread. The url recorded
 * for each view decides whether the bitmap is still wanted when it arrives. Nothing is cached, so
 * each call downloads again.
 */
package com.selleren.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a stub image at once and the image at url once it is fetched off the main thread.
 */
public class ImageLoader {

	private final int stubId;
	/** The url each view should show now; rows are recycled, so a late image may be stale. */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once, and further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public ImageLoader(Context context, int stubId) {
		this.stubId = stubId;
	}

	public void DisplayImage(final String url, final Activity activity,
			final ImageView imageView) {
		// Recorded before the download starts, so a later call for the same view overrides this
		// one.
		imageViews.put(imageView, url);
		imageView.setImageResource(stubId);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Drops the bitmap if the download failed or the view has since been given
						// another url.
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, such as a bad url, a network error or undecodable data, gives null and
			// leaves the stub in place.
			return null;
		}
	}
}
