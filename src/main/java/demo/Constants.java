/*
 * Holds the tag the tests search for the app's ad and login log lines.
 */
package demo;

public class Constants {
	public static final String LogTag = "demo";
}
