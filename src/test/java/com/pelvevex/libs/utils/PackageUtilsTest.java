/*
 * Checks PackageUtils against a package installed in Robolectric's PackageManager: the icon
 * lookup, the existence check and the system flag. The package starts with FLAG_SYSTEM and a
 * bitmap icon. Its icon is then swapped for a shape and its flags cleared, so the later asserts
 * depend on these changes in order. An unknown package must give a null icon and report as absent.
 */
package com.pelvevex.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
	@Test
	public void installedPackageGivesItsIconAndFlagAndUnknownGivesNothing() {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.game";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		// isSystemPackage follows this flag, as clearing it to 0 below shows.
		info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(pm).installPackage(info);
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(pm).setApplicationIcon(info.packageName, new BitmapDrawable(context.getResources(), icon));

		// assertSame requires that a BitmapDrawable icon gives back its own Bitmap, not a copy.
		assertSame(icon, PackageUtils.getAppIcon(pm, "com.example.game"));
		assertTrue(PackageUtils.isPackageExisted(context, "com.example.game"));
		// an icon that is no BitmapDrawable (adaptive, vector, shape) is drawn into a bitmap
		GradientDrawable shape = new GradientDrawable();
		shape.setSize(6, 3);
		shadowOf(pm).setApplicationIcon(info.packageName, shape);
		icon = PackageUtils.getAppIcon(pm, "com.example.game");
		// The shape's set size, 6 by 3, becomes the bitmap's width and height.
		assertEquals(6, icon.getWidth());
		assertEquals(3, icon.getHeight());
		assertTrue(PackageUtils.isSystemPackage(info));
		info.applicationInfo.flags = 0;
		assertFalse(PackageUtils.isSystemPackage(info));

		assertNull(PackageUtils.getAppIcon(pm, "com.example.missing"));
		assertFalse(PackageUtils.isPackageExisted(context, "com.example.missing"));
	}
}
