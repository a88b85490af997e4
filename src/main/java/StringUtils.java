/**
 * String helpers for the AI debug log.
 */
public class StringUtils
{
	/**
	 * Pads s with spaces at the end up to nLength characters; a longer string is returned as is.
	 */
	static String FillSpacesAtEnd(String s, int nLength)
	{
		// A null s throws; an nLength of 0 or less gives back a copy of s.
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < nLength)
			sb.append(' ');
		return sb.toString();
	}
}
