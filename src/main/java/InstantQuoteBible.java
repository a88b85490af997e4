// #############################################################################
// #############################################################################
// ##############################	InstantQuoteBible	#########################
// #############################################################################
// #############################################################################

public class InstantQuoteBible extends InstantAction			
	{
	/**
	 * Checkbox exposed to the editor; Invoke as written does not read it.
	 */
	public boolean				bOnlyWhenBibleInUse = true;
		static String			bOnlyWhenBibleInUseInfo = "f:EDIT;e:CHECKBOX;";
	/**
	 * Text field exposed to the editor; Invoke does not read it either.
	 */
	public String				sUseQuote = null;
		static String			sUseQuoteInfo = "f:EDIT;e:EDIT;";

	/**
	 * The body is empty, so invoking this action has no effect.
	 */
	public void					Invoke()
		{
		}
	};
