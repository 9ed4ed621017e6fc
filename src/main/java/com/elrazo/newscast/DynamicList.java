package com.elrazo.newscast;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one image into an ImageView off the UI thread, reusing a copy saved on disk when the
 * database holds a path for its file name.
 */
public class DynamicList extends AsyncTask<Object, String, Bitmap> {

	ImageView imageView = null;
	Bitmap bitmap = null;
	private Context mContext;
	BlogDataBase dbBlog;
	String strUrl;
	// what Uri.encode leaves as it is in an image URL: its separators, query and escapes
	static final String URL_ALLOWED_CHARS = "@#&=*+-_.,:!?()/~'%;$";

	public DynamicList(Context context) {
		mContext = context;
		dbBlog = new BlogDataBase(mContext);
	}

	@Override
	protected Bitmap doInBackground(Object... params) {

		try {
			imageView = (ImageView) params[0];
			strUrl = (String) params[1];
			String strFileName = "";
			if (!strUrl.equals(""))
				strFileName = getFileName(strUrl);
			// An empty result means nothing is stored yet for this name, so the image is
			// downloaded.
			String strData = getBitmapFromDB(strFileName);

			if (strData.equals("")) {
				// Only what a URL can't hold (spaces, other letters) is percent-encoded; the
				// separators, the query and escapes already in it stay as they are.
				String encodedUrl = Uri.encode(strUrl, URL_ALLOWED_CHARS);
				URL url = new URL(encodedUrl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				int response = connection.getResponseCode();

				if (response == HttpURLConnection.HTTP_OK) {
					InputStream in = new BufferedInputStream(
							connection.getInputStream());
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The image's size is read first, then the stream goes back to its start.
					in.mark(Integer.MAX_VALUE);
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(in, null, options);
					in.reset();
					// RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, and drops alpha.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inSampleSize = calculateInSampleSize(options, 300,
							300);
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();

					// store the bitmap in a file and remember its path in the DB, if it decoded
					if (bitmap != null)
						saveImagePathDB(strFileName, saveFile(strFileName, bitmap));
				}
				connection.disconnect();
			} else
				bitmap = readFile(strData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void onPostExecute(Bitmap result) {
		// An empty URL or a failed load falls back to the default thumbnail.
		if (strUrl.equals("") || result == null)
			imageView.setImageResource(R.drawable.default_thumb);
		else
			imageView.setImageBitmap(result);
	}

	// method to calculate sample size required.
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: 1200x1200 with 300x300 requested halves to 600. Both 600/1 and 600/2 stay at or
		// above 300, so the result is 4. At 600/4 = 150 the loop stops.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;

			// double the sample size while the halved dimensions stay at or
			// above the requested size
			while ((heightRatio / inSampleSize) >= reqHeight
					&& (widthRatio / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// get name of file from the url: its hash, then the part after the last "/", so that two
	// urls ending in the same name don't share a file. AlbumCache and MessengerService save
	// under the same name.
	static String getFileName(String strUrl) {
		// The leading "/" separates the name from the data directory when appended, e.g.
		// ".../a/b.jpg" gives "/<hash>_b.jpg".
		return "/" + Integer.toHexString(strUrl.hashCode()) + "_"
				+ strUrl.substring(strUrl.lastIndexOf("/") + 1);
	}

	private Bitmap readFile(String fileName) {
		Bitmap bitmap = null;
		File f = new File(fileName);
		try (InputStream inStream = new FileInputStream(f)) {
			bitmap = BitmapFactory.decodeStream(inStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// Method to write the bitmap to the app's data directory, returns path of
	// file
	private String saveFile(String fileName, Bitmap bitmap) {
		String strFullPathFile = "";
		FileOutputStream out = null;
		try {

			// get internal path
			PackageManager m = mContext.getPackageManager();
			String s = mContext.getPackageName();
			PackageInfo p = null;
			try {
				p = m.getPackageInfo(s, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// If the lookup fails, the package name itself becomes the prefix of the file name.
			if (p != null)
				s = p.applicationInfo.dataDir;

			strFullPathFile = s + fileName;
			out = new FileOutputStream(strFullPathFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strFullPathFile;
	}

	// get stored image path from DB, empty string if it doesn't exist
	private String getBitmapFromDB(String strImgname) {
		return dbBlog.getImagePath(strImgname);
	}

	// save name and path of bitmap to DB
	private boolean saveImagePathDB(String strImgname, String strPath) {
		return dbBlog.setImagePath(strImgname, strPath);
	}

}
