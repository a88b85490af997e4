/**
 * Fixed boolean constants: debug, AI, animation, scenario and indoor-visibility switches, plus
 * plain true and false values.
 */
public class CompilationSettings
{
	public static final boolean bDebug = false;
	public static final boolean bAIDebug = true;
	public static final boolean bDebugAnimations = false;
	public static final boolean bDebugScenarios = false;

	public static final boolean bInDoorVis = true;

	public static final boolean bTrue = true;
	public static final boolean bFalse = false;
}
