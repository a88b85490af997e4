// ---------------------------------------------------------------------------------------------------
//
// FakeTarget
//
// ---------------------------------------------------------------------------------------------------

public class FakeTarget extends LawmanActor
{
	public FakeTarget()
	{
		// A huge damage threshold, maximum target importance, the pro-player side and zero
		// flammability describe an AI target that this actor presents.
		fDamageThreshold = 10000000000.0f;
		bIsAITarget = true;
		fTargetImportance = fMaxTargetImportance;
		cConflictSide = new EnumConflictSide(EnumConflictSide._PRO_PLAYER);

        // Flammability
		m_fFlammability = 0;

	}
	
	// ------------------------------------------------------------------------
	// Attributes
	// ------------------------------------------------------------------------
	
	
	boolean bDisappearOnStart = false;
	/**
	 * Each editable flag is paired with a static String named after it with an Info suffix.
	 */
	static String bDisappearOnStartInfo = "f:EDIT;e:CHECKBOX;c:FakeTarget;";
	
	boolean bDisableRendering = true;
	static String bDisableRenderingInfo = "f:EDIT;e:CHECKBOX;c:FakeTarget;";
	
	boolean bDisableCollision = true;
	static String bDisableCollisionInfo = "f:EDIT;e:CHECKBOX;c:FakeTarget;";
	
	public void OnCreate( )
	{
		super.OnCreate();
		if ( bDisableRendering )
		{
			// clear rendering flags
			ClearFlag( 1140875520 );
			// Rendering is turned off both by clearing flags and by disabling it directly.
			EnableRendering( false );
		}
		if ( bDisableCollision )
		{
			// clear collision flag
			ClearFlag( 1 );		
		}
		if ( bDisappearOnStart )
		{
			// With bDisappearOnStart, the target disappears right after creation, with a null
			// argument.
			Disappear( null );
		}
		

	}

    
    public void Appear(ControlObject cDestinationObj)
    {
    	// After the base Appear, rendering is switched off again when bDisableRendering is set.
    	super.Appear( cDestinationObj );
		if ( bDisableRendering)
		{
			EnableRendering( false );
		}
    	
    }

}
