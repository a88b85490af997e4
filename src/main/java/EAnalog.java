/**
 * Axis halves of an analog binding (InputAnalog, InputSettingAnalog): _ZERO stands for the whole
 * axis or its middle as neutral position, _MINUS and _PLUS for the negative and positive half.
 * The values are the ones InputSettings.GetJoyAxisString shows (-1 as "(-)").
 */
class EAnalog
{
	/**
	 * The sign of the value names the half: -1 negative, +1 positive.
	 */
	static final int _MINUS	= -1;
	static final int _ZERO	= 0;
	static final int _PLUS	= 1;
}
