package com.telbero.android.lib;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): the configuration of the
 * process, set by SGActivityAbstract.initConfig and read by the controllers and reporters.
 */
public class SGConfig {

	public static String serverApiKey;
	public static String appVersionName;
	public static String codeBase;
	public static boolean debugMode;
	public static boolean tabletMode;
	public static String appIdentifier;
	public static String apiUrl;
}
