/*
 * Static helpers for the game: copying bundled assets onto external storage, holding shared screen
 * and menu values, and choosing the screen orientation. GFunCopyFontFile checks that storage is
 * mounted and creates the temp directory before calling cp. cp then splits the single asset
 * all.ogg into fonts.fnt and game.swf. CopyFontFile separately copies one named asset into
 * BWWORKPATH, but only when the target file does not already exist.
 */
package com.melrerix.oeverdream;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GlobalFun {
	static String GFunGetCID(Context context) {
		return null;
	}

	static boolean CopyFontFile(
			// 拷贝font文件到手机存储上gamebb临时文件夹下文件名称
			Context context, String aAssetsFileName) {
		InputStream fis = null;
		FileOutputStream fos = null;
		// This method never creates BWWORKPATH itself, so if that directory is missing,
		// createNewFile throws and the method returns false.
		File fontFile = new File(BWWORKPATH + "/" + aAssetsFileName);
		if (!fontFile.exists()) {
			try {
				fontFile.createNewFile();
				fis = context.getAssets().open(aAssetsFileName);
				int size = fis.available();
				byte[] buffer = new byte[size];
				fis.read(buffer);
				fis.close();
				fos = new FileOutputStream(fontFile);
				fos.write(buffer, 0, size);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				Log.e("tag", e.getMessage());
				// A failed copy leaves no file behind, so the next call tries again.
				fontFile.delete();
				return false;
			} finally {
				close(fis);
				close(fos);
			}

		}
		// True once the font file is in place.
		return true;
	}

	static final boolean GFunCopyFontFile(Context context) {
		String status = Environment.getExternalStorageState();
		// If storage is not mounted, the method returns false without touching any file.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			String sdDir = "/sdcard/.gameb/temp/";// 得到sd卡的目录

			// 创建/sdcard/.gameb/temp目录（如果sd卡中没有的话），必须手动创建
			File file = new File(sdDir);
			if (!file.exists())
				file.mkdirs();
			return cp(context);
		}
	}

	// 将all.ogg拆分为字体文件和swf文件
	final static boolean cp(Context context) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			AssetManager assetManager = context.getAssets();
			File fontFile = new File("/sdcard/.gameb/temp/fonts.fnt");
			// Both output files are deleted and recreated on every call, so each run rewrites them
			// from the asset.
			if (fontFile.exists()) {
				fontFile.delete();
			}
			fontFile.createNewFile();
			File swfFile = new File("/sdcard/.gameb/temp/game.swf");
			if (swfFile.exists()) {
				swfFile.delete();
			}
			swfFile.createNewFile();
			is = assetManager.open("all.ogg");
			{ // 将字体文件写入手机
				int chunkSize = 512;
				int start = 0;
				byte[] buffer = new byte[chunkSize];// 存放每次读取到的长度为chunkSize的文件内容
				// Bytes 0 to fontLength-1 of all.ogg go to the font file. With chunkSize 512, the
				// loop writes 3876 full chunks (1984512 bytes) and then one last chunk of 506
				// bytes.
				int fontLength = 1985018;
				fos = new FileOutputStream(fontFile); // 写入路径
				while (start < fontLength) {
					// Shrinks the last chunk so the font part stops exactly at fontLength; only those
					// chunkSize bytes are written.
					if (start + chunkSize > fontLength)
						chunkSize = fontLength - start;
					is.read(buffer, 0, chunkSize);
					fos.write(buffer, 0, chunkSize);
					start += chunkSize;
				}
				fos.flush();
				fos.close();
			} // end of font file
			{ // 将swf文件写入手机（all.ogg的剩余部分）
				// This reads on from the same stream position where the font loop stopped, so
				// every byte after fontLength lands in game.swf until read returns -1.
				fos = new FileOutputStream(swfFile); // 写入路径
				int len;
				byte[] buffer = new byte[512];
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
				fos.close();
			}
		} catch (IOException ex) {
			// Any I/O error returns false, while finally still closes both streams.
			return false;
		} finally {
			close(is);
			close(fos);
			System.gc();
		}

		return true;
	}

	/**
	 * Closes a stream only if it is not null and swallows its IOException, so finally blocks can
	 * pass streams that were never opened or are already closed.
	 */
	private static void close(Closeable stream) {
		try {
			if (stream != null)
				stream.close();
		} catch (IOException e) {
		}
	}

	public static final String BWWORKPATH = "/sdcard/melrerix/temp";
	public static final String BW_CONFIGURE_FILE = "BWConfigureFile";
	/**
	 * These are public static fields, so all callers share one copy; both sizes stay 0 until
	 * something sets them.
	 */
	static public int BWScreenHeight = 0;
	static public int BWScreenWidth = 0;

	static public int BWStartPoint = 0;
	static public boolean showMenu = true;

	static void WriteFile(String content) {
	}

	/**
	 * Returns false only for the two exact Build.MODEL strings below, and true for every other
	 * device.
	 */
	static boolean checkExistSearch() {
		String phoneModel = Build.MODEL;
		if (phoneModel.equals("GT-I9000")) // 三星I9000
			return false;

		if (phoneModel.equals("MI-ONE Plus")) // 小米
			return false;

		return true;
	}

	public static void setOrientation(Activity activity) {
		// A screen mode of 0 selects portrait, and any other value selects landscape.
		if (MobileMain.screenModeVal() == 0) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

}
