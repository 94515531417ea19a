// Stand-in for the support library's NotificationCompat under its shortened name: c is the
// Builder and b the BigTextStyle, handing on to the real android.support.v4.app.NotificationCompat
// (support-v4 19.1.0).
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class z {

	public static class b {
		final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

		/** bigText */
		public b a(CharSequence text) {
			style.bigText(text);
			return this;
		}
	}

	public static class c {
		private final NotificationCompat.Builder builder;

		public c(Context context) {
			builder = new NotificationCompat.Builder(context);
		}

		/** setSmallIcon */
		public c a(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		/** setContentTitle */
		public c a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		/** setContentText */
		public c c(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		/** setStyle */
		public c a(b style) {
			builder.setStyle(style.style);
			return this;
		}

		/** setSound */
		public c a(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		/** setContentIntent */
		public c a(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		/** setAutoCancel */
		public c a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		/** build */
		public Notification b() {
			return builder.build();
		}
	}
}
