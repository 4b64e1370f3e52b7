/*
 * Turns text into doubles, booleans, ints and double arrays, falling back to a caller-supplied
 * default when the text is null or cannot be parsed, and formats a double array in the same
 * separator style the array parser reads.
 */
package model;

public class Conversions
{
	public static double parseDoubleOrDefault(String s, double defaultVal){
		if(s == null) return defaultVal;
		double val;
		try {
			val=Double.valueOf(s);
		} catch (NumberFormatException e) {
			val = defaultVal;
		}
		return val;
	}
	
	
	public static double[] parseDoubleArray(String str, int noValues, double defaultVal){
		if(str == null) return null;
		// Entries must be separated by a semicolon followed by whitespace; a bare ';' does not
		// split.
		String[] e = str.split(";\\s");
		double[] values;
		if (noValues > 0){
			values = new double[noValues];
			if (e.length <= noValues){
				for(int i = 0; i < e.length; i++){
					// Unparsable entries become NaN, while defaultVal only fills positions missing
					// from the text: "1.5; x" with noValues 3 and default 0 gives [1.5, NaN, 0].
					values[i] = parseDoubleOrDefault(e[i], Double.NaN);
				}
				for(int i = e.length; i < noValues; i++){
					values[i] = defaultVal;
				}
			}
			else{
				for(int i = 0; i < noValues; i++){
					values[i] = parseDoubleOrDefault(e[i], Double.NaN);
				}
			}
		}
		else{
			values = new double[e.length];
			for(int i = 0; i < e.length; i++){
				values[i] = parseDoubleOrDefault(e[i], Double.NaN);
			}
		}
		return values;
	}
	
	
	public static String formatDoubleArray(double[] values){
		String result = "";
		for (double a:values)
			result = result + Double.toString(a) + "; ";
		return result;
	}
	
	
	public static boolean parseBooleanOrDefault(String s, boolean defaultVal){
		if(s == null) return defaultVal;
		boolean val;
		if(s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
			val=Boolean.valueOf(s);
		else
			val = defaultVal;
		return val;
	}
	
	
	public static int parseIntOrDefault(String s, int defaultVal){
		if(s == null) return defaultVal;
		int val;
		try {
			val=Integer.valueOf(s);
		} catch (NumberFormatException e) {
			val = defaultVal;
		}
		return val;
	}
}
