/*
 * Builds a full-screen dialog without a title bar whose only content is the launcher icon, centred
 * at its own size with no scaling; showSplash simply shows it.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.lorvalin.jmdrx.mi.R;

/**
 * Full-screen splash with the launcher icon, shown at launch until the game calls
 * JSBridge.hideSplash.
 */
public class SplashDialog extends Dialog {
	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.mipmap.ic_launcher);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		setContentView(imageView);
	}

	public void showSplash() {
		show();
	}
}
