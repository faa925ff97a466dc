/*
 * Keeps bitmaps as PNG files named after the last URL segment plus ".macache", in dianjin/imgCache
 * on external storage when it is mounted or under the app cache dir otherwise. Constructing the
 * cache trims that folder. putBitmap writes through saveBitmap. getBitmap decodes a file back and
 * refreshes its timestamp, so the oldest-first trim spares recently read images.
 */
package com.norvania.dianjin.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.nd.dianjin.utility.FileUtil;
import com.nd.dianjin.utility.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class ImageFileCache {

	private Context context;

	public ImageFileCache(Context context) {
		this.context = context;
		trimCacheDir(getCacheDirPath());
	}

	private void saveBitmap(Bitmap bitmap, String imageURL) {
		String filename = getCacheFileName(imageURL);
		String dirPath = getCacheDirPath();
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// The name comes only from the URL's last segment, so URLs ending alike share one file.
		File file = new File(dirPath + "/" + filename);
		LogUtil.d("file1", "file path" + file.getAbsolutePath());
		OutputStream outStream = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
		} catch (FileNotFoundException e) {
			Log.e("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.e("ImageFileCache", "IOException");
		} finally {
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				Log.e("ImageFileCache", "IOException");
			}
		}
	}


	/**
	 * Bytes in one megabyte: the trim cap is ten of these, and getAvailableSize divides by it to
	 * get whole MB.
	 */
	private int sizeLimit = 1048576;

	// Deletes the oldest cache files when the cache or the free SD space gets too large/small.
	private boolean trimCacheDir(String dir) {
		File[] files = new File(dir).listFiles();
		if (null == files || files.length <=0)
			return true;
		int totalSize = 0;
		if (!isSdCardMounted())
			return true;
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (name.contains(".macache")) {
				totalSize = (int) (totalSize + files[i].length());
			}
		}
		// Trims when the .macache files total over 10 MB or fewer than 10 MB are free. For
		// example, 20 files give removeCount (int)(8.0 + 1) = 9, so the 9 oldest files are checked
		// and only those named .macache are deleted.
		if (totalSize > sizeLimit * 10 || 10 > getAvailableSize()) {
			int removeCount = (int) ((0.4 * files.length) + 1);
			Arrays.sort(files, new FileAgeComparator());
			for (int i = 0; i < removeCount; i++) {
				if (files[i].getName().contains(".macache"))
					files[i].delete();
			}
		}
		return getAvailableSize() > 10;
	}

	private int getAvailableSize() {
		StatFs status = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Free blocks times block size gives free bytes, and dividing by sizeLimit then truncating
		// gives whole MB; 1,572,864 bytes becomes 1.
		double sdFreeMB = ((double) status.getAvailableBlocks() * status
				.getBlockSize()) / sizeLimit;
		return (int) sdFreeMB;
	}

	private static String getCacheFileName(String imageURL) {
		// Keeps only the text after the last slash; a URL with no slash keeps the whole string.
		String names[] = imageURL.split("/");
		return names[names.length - 1] + ".macache";
	}

	private static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private String getCacheRoot() {
		return isSdCardMounted() ? Environment.getExternalStorageDirectory()
				.getAbsolutePath() : "";
	}

	public long getDirSize(File dir) {
		long size = 0;
		File[] flist = dir.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;

	}

	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		String path = getCacheDirPath() + "/" + getCacheFileName(url);
		File file = new File(path);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(path);
			// A null decode means the file is not a readable image, so it is removed and the call
			// returns null as on a miss.
			if (bitmap == null) {
				file.delete();
			} else {
				FileUtil.updateFileTime(path);
			}
		}
		return bitmap;
	}

	public void clearCache() {
		File[] files = new File(getCacheDirPath()).listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.getName().contains(".macache"))
				file.delete();
		}
	}

	public void putBitmap(Bitmap bitmap, String url) {
		if (bitmap != null) {
			// On external storage a write needs more than 10 MB free; otherwise the file goes to
			// the internal cache dir with no space check.
			if (isSdCardMounted()) {
				if (10 < getAvailableSize()) {
					saveBitmap(bitmap, url);
				}
			} else {
				saveBitmap(bitmap, url);
			}
		}
	}

	public String getCacheDirPath() {
		// getCacheRoot is empty exactly when external storage is not mounted, and that picks the
		// internal cache directory.
		return getCacheRoot().equals("") ? context.getCacheDir()
				+ "/dianjin/imgCache" : getCacheRoot() + "/dianjin/imgCache";
	}

}
