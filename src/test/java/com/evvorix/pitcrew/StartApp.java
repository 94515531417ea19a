/*
 * Boots the app once under Robolectric from a plain main method and reports what appears. main
 * hands StartApp to JUnitCore so that the Robolectric runner builds the Android environment.
 * start() then starts server.AppServer, resolves the launcher activity from the manifest, runs it
 * through setup, prints its view tree and saves a 480 by 800 PNG. The exit code is 0 on success,
 * or 1 after each failure's trace is printed.
 */
package com.evvorix.pitcrew;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app on Robolectric, the phone that hosts it: the server stand-in, then the manifest's
 * launcher activity. Prints the screen's views with their texts and saves a screenshot under
 * target/. Run by `mvn -q test-compile exec:exec@start` (not a test: surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		// Running through JUnitCore, rather than calling start() directly, is what makes
		// RobolectricTestRunner set up the application first.
		Result result = new JUnitCore().run(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The server starts before the activity, so it is already up during the activity's setup.
		server.AppServer.start();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The first activity matching MAIN and LAUNCHER for this package is the one started.
		String name = infos.get(0).activityInfo.name;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// by the time they are printed.
		Activity activity = Robolectric.buildActivity(launcher, new Intent(main).setClassName(pkg, name)).setup().get();
		System.out.println("Started " + name);
		print(activity.getWindow().getDecorView(), "");

		View decor = activity.getWindow().getDecorView();
		// Exact 480 by 800 specs make the layout fill the bitmap, and NATIVE graphics mode is what
		// lets draw produce real pixels.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File shot = new File("target/screenshots/start.png");
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + shot.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// App resource ids carry 0x7f in their top byte, so only those get an entry name; other
		// views print only when they have text.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			System.out.println(indent + view.getClass().getSimpleName() + " id=" + view.getResources().getResourceEntryName(view.getId()) + text);
		} else if (!text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children print two spaces deeper, so the output shows the nesting.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
