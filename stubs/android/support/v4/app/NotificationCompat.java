// Stand-in for the Android support library's NotificationCompat (not served by any registry
// here): builds a real android.app.Notification on the given channel.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {
	public static final int PRIORITY_DEFAULT = Notification.PRIORITY_DEFAULT;

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context, String channelId) {
			builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? new Notification.Builder(context, channelId)
					: new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setStyle(BigTextStyle style) {
			// A null style throws NullPointerException here, unlike the support library's
			// setStyle, which accepts null.
			builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
			return this;
		}

		public Builder setPriority(int priority) {
			builder.setPriority(priority);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}

	public static class BigTextStyle {
		private CharSequence text;

		public BigTextStyle bigText(CharSequence text) {
			this.text = text;
			return this;
		}
	}
}
