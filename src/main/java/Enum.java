/**
 * Int-valued base of the project's Enum and E* classes. Each subclass lists its values as static
 * int fields; an instance holds one of them. The editor finds these fields through
 * GameObject.RegisterFields (Class.forName("Enum")) and stores the chosen value in nValue.
 */
public class Enum
{
	public int nValue;

	Enum(int nVal)
	{
		nValue = nVal;
	}

	public int GetValue()
	{
		return nValue;
	}

	// The name of the class's static field that holds this value (ESurfaceID 6: "SRF_GROUND"), the
	// name the scripts' keywords give; a value no field holds answers its number
	public String toString()
	{
		// Only the class's own fields are searched, not those of its superclasses.
		java.lang.reflect.Field[] aFields = getClass().getDeclaredFields();
		for (int i = 0; i < aFields.length; i++)
		{
			java.lang.reflect.Field cField = aFields[i];
			try
			{
				// Only static int fields count. When two fields hold the value, the name returned
				// depends on the order getDeclaredFields gives, and a field that can't be read is
				// skipped.
				if (java.lang.reflect.Modifier.isStatic(cField.getModifiers()) && cField.getType() == int.class && cField.getInt(null) == nValue)
					return cField.getName();
			}
			catch (IllegalAccessException e)
			{
			}
		}
		return String.valueOf(nValue);
	}
}
