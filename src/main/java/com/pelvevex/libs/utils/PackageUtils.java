/*
 * Static helpers over the Android PackageManager: they fetch an installed app's icon as a Bitmap,
 * test whether a package is a system app, and test whether a package is installed. The calls keep
 * no shared state, so they can be made in any order.
 */
package com.pelvevex.libs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class PackageUtils {
	public static Bitmap getAppIcon(PackageManager packageManager, String fPackageName) {
		Bitmap anImage = null;
		try {
			ApplicationInfo fAppInfo = packageManager.getApplicationInfo(fPackageName, 0);
			Drawable fIcon = packageManager.getApplicationIcon(fAppInfo);
			// A BitmapDrawable already wraps a bitmap, so that bitmap is returned as is; any other
			// drawable is drawn onto a new ARGB bitmap sized to its intrinsic width and height.
			if (fIcon instanceof BitmapDrawable) {
				anImage = ((BitmapDrawable) fIcon).getBitmap();
			} else {
				anImage = Bitmap.createBitmap(fIcon.getIntrinsicWidth(), fIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(anImage);
				fIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				fIcon.draw(canvas);
			}
		} catch (final PackageManager.NameNotFoundException e) {
			// An unknown package name is only logged, and the method returns null, so callers must
			// handle a null bitmap.
			e.printStackTrace();
		}
		return anImage;
	}

	public static boolean isSystemPackage(PackageInfo pkgInfo) {
		// Masks the flags with FLAG_SYSTEM, so any flags value with that bit set gives true
		// regardless of other bits.
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static boolean isPackageExisted(Context context, String targetPackage) {
		PackageManager pm = context.getPackageManager();
		try {
			// Only whether the lookup succeeds matters; the returned info is discarded and
			// NameNotFoundException becomes false.
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
}
