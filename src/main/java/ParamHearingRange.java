/**
 * When triggered, sets the same hearing range on the single target and on the array entries, and
 * the value is in centimetres.
 */
public class ParamHearingRange extends Param {
	
	public ParamHearingRange() {
		sEditorComment = "Change objects hearing range";
		cTarget = null;
		aTargets = null;
		// 4000 cm is 40 m.
		fHearingRange = 4000.0f;
	}
	
	public ipar_HearingRange cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which hearing range should be changed;";

	public ipar_HearingRange[] aTargets;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Objects which hearing range should be changed;";
	
	public float fHearingRange;
	static String fHearingRangeInfo = "f:EDIT;e:EDIT;d:New hearing range value (in cm);";
	
	/**
	 * Empty entries in the array are skipped; every target gets the same range, in centimetres.
	 */
	public void ChangeParam() {
		
		if( cTarget != null )
			cTarget.ChangeHearingRange( fHearingRange );
		
		if( aTargets != null )
			for( int i = 0; i < aTargets.length; i++ )
				if( aTargets[i] != null )
					aTargets[i].ChangeHearingRange( fHearingRange );
	}
};
