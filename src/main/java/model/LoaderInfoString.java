package model;

/**
 * Collects info lines as a single newline-separated string
 */
public class LoaderInfoString {
	
	private static String log = "";
	
	public static void append(String s){
		// Shared static text; every entry, the last included, ends with a newline.
		log += s + "\n";
	}
	
	public static String getLog(){
		return log;
	}
	
	public static void clear(){
		log = "";
	}
}
