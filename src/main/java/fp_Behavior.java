//---------------------------------------------------------------------

public abstract class fp_Behavior extends GameObject
{
    public float fWeight = 1.0f;
        static String fWeightInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";

	/**
	 * The base behaviour queues nothing; subclasses call it first and then add their own tasks.
	 */
	public void ActInPoint( AIController ai )
    {
    }

};
