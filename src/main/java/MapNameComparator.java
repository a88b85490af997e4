/*
 * Orders path strings case-insensitively by their file-name part alone, ignoring any directories
 * before the last forward or back slash.
 */
import java.util.Comparator;

class MapNameComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		String name1 = findName((String)o1);
		String name2 = findName((String)o2);
		return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
	}

	private String findName(String name)
	{
		if (name != null)
		{
			int nameStartPos =
				Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));

			name = name.substring(nameStartPos+1);
		}

		return name;
	}
}
