/**
 * Stepped sniper zoom. fCurrentZoom takes the entry of aZoomFactors at nCurrentZoomIdx. AddZoom
 * maps the sign of its argument to a direction. StartZoomChange moves the index one step within
 * the array bounds, plays the matching sound and writes the new factor.
 */
public class ZoomerSniperStep extends Zoomer
{
	public float[] aZoomFactors = { 1.0f, 2.0f, 3.0f, 4.0f };

	String sZoomInSound = "Data/Sounds/Weapon/zoomIn.ogg";
	String sZoomOutSound = "Data/Sounds/Weapon/zoomOut.ogg";

	ZoomerSniperStep()
	{
		super();
		eAimingType = 3;

		// Calling Reset here starts the zoom at the first factor.
		Reset();
	}

	public void Reset()
	{
		fCurrentZoom = aZoomFactors[0];
		nCurrentZoomIdx = 0;
	}

	public void AddZoom( float fZoomChange )
	{
		if ( fZoomChange > 0 )
			StartZoomChange( (byte) 0 );
		// A change of zero does nothing.
		if ( fZoomChange < 0 )
			StartZoomChange( (byte) 1 );
	}

	// 0 = zoom in, 1 = zoom out
	public void StartZoomChange( byte nZoomDirection )
	{
		ControlObject cSpeaker = null;

		if (( cOwner instanceof InvObject )&&( ((InvObject) cOwner).cOwner != null ))
			cSpeaker = ((InvObject) cOwner).cOwner;
		else
			cSpeaker = cOwner;


		// With no speaker the index stays put, though fCurrentZoom is still reset from the array.
		if (cSpeaker != null)
		{
			// The bounds checks mean a step past either end changes nothing and plays no sound.
			if (( nZoomDirection == 0 ) && (nCurrentZoomIdx < aZoomFactors.length - 1))
				{
					nCurrentZoomIdx ++;
					cSpeaker.AttachOneShotSound( sZoomInSound );
				}
				else if (( nZoomDirection == 1 )&& (nCurrentZoomIdx > 0 ))
				{
					nCurrentZoomIdx --;
					cSpeaker.AttachOneShotSound( sZoomOutSound );
				}
		}

		fCurrentZoom = aZoomFactors[ nCurrentZoomIdx ];
	}

	public float GetBaseZoom()
	{
		return aZoomFactors[0];
	}
	public float GetMaxZoom()
	{
		return aZoomFactors[ aZoomFactors.length - 1 ];
	}

	protected int nCurrentZoomIdx = 0;
}
