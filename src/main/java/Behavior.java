/**
 * Behavior keeps code about reaction of the model to various events.
 */
public abstract class Behavior extends GameObject implements ICritical
{
	/**
	 * Condition to start the behavior.
	 */
	public Condition cCondition = null;
	static String cConditionInfo = "f:EDIT;c:BEHAVIOR;d:Condition to start the behavior;";
	/**Can current Behavior be interrupted (and resumed later).*/
	public boolean bCritical = true;
	static String bCriticalInfo = "f:EDIT;c:BEHAVIOR;d:Can current Behavior be interrupted (and resumed later);";
	/**
	 * Behavior is skipped when condition is not satisfied and this field is true.
	 */
	public boolean bFailedConditionSkipsBehavior = true;
	static String bFailedConditionSkipsBehaviorInfo = "f:EDIT;c:BEHAVIOR;d:Behavior is skipped when condition is not satisfied and this field is true;";
	/////////////////////////////////////////////////////////
	/// <summary>
	/// Gets the critical condition flag.
	/// </summary>
	/**
	 * * @return The critical flag of this behavior
	 */
	public boolean IsCritical() {
		return bCritical;
	}
	/////////////////////////////////////////////////////////
	/// <summary>
	/// Sets the critical flag.
	/// </summary>
	/**
	 * * @param bCritical Is the behavior critical.
	 */
	public void SetCritical(boolean bCritical)
	{
		this.bCritical = bCritical;
	}
	/////////////////////////////////////////////////////////
	/// <summary>
	/// Destructor for Behavior.
	/// </summary>
	public void OnDestroy()
	{
		// The condition belongs to the behavior and is deleted with it; it is cleared so that a
		// second destroy does nothing.
		if(cCondition != null)
		{
			cCondition.delete();
			cCondition = null;
		}
	}
}
