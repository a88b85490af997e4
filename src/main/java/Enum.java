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
}
