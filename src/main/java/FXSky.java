/**
 * Holds a single class constant: a flare size of 10000.
 */
public class FXSky
{
	final static float l_FlareSize = 10000.f;
}
