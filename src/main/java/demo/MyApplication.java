/*
 * Application subclass whose only addition is a static MainActivity slot.
 */
package demo;

import android.app.Application;

public class MyApplication extends Application {
	public static MainActivity mainActivity = null;
}
