/**
 * Continuous sniper zoom. While a change runs, fCurrentZoom ramps in timed steps between
 * fInitialZoom and fZoomMax. StartZoomChange records the direction, plays a sound if there is room
 * to move and starts UpdateZoom. UpdateZoom reschedules itself every fZoomUpdateTime until it
 * clamps or StopZoomChange cancels it. Scroll input through AddZoom runs a short fixed-rate burst
 * that stops itself after 0.25. bUpdateZoom and fZoomingTime carry the state between these calls.
 */
public class ZoomerSniperSmooth extends Zoomer
{
	public float fZoomMax = 15.0f;
	public float fZoomMul = 1.0f;
	public float fZoomUpdateTime = 0.05f; // 20 zoom updates per sec
	String sZoomInSound = "Data/Sounds/Weapon/R02_Zoom.ogg";
	String sZoomOutSound = "Data/Sounds/Weapon/R02_Zoom.ogg";
	
	/**
	 * These are parallel arrays. Once fZoomingTime reaches an entry of aZoomSpeedTime, the next
	 * speed value applies, and the last speed holds past the final time.
	 */
	public float[] aZoomSpeedTime = { 0.2f, 0.5f, 1.0f, 2.0f };
	public float[] aZoomSpeedValue = { 2.0f, 4.0f, 8.0f, 12.0f };
	
	ZoomerSniperSmooth()
	{
		super();
		eAimingType = 3;
	}

	public void Reset()
	{
		super.Reset();
		bUpdateZoom = false;
	}

	int nIDSound = -1;

	protected boolean bScrollerZoom = false;

	// 0 = zoom in, 1 = zoom out
	protected byte nZoomChangeType;
	/**
	 * Ignored while a change is running. The scroll flag is set only after StartZoomChange has
	 * cleared it and already run one step, so that first step uses the time-based speed.
	 */
	public void AddZoom( float fZoomChange )
	{
		if (!bUpdateZoom)
	    {
			DisableCallMethods();

			if ( fZoomChange > 0 )
				StartZoomChange( (byte) 0 );
			else
				StartZoomChange( (byte) 1 );

			bScrollerZoom = true;
			CallMethodIn( "StopZoomChange", 0.25f );
	    }
	}
	
	public void StartZoomChange( byte nZoomType )
	{
		nZoomChangeType = nZoomType;
		
		bScrollerZoom = false;
		
		ControlObject cSpeaker = null;
		
		// The sound goes to the holder of an inventory item if it has one, otherwise to the owner
		// itself.
		if (( cOwner instanceof InvObject )&&( ((InvObject) cOwner).cOwner != null ))
			cSpeaker = ((InvObject) cOwner).cOwner;
		else
			cSpeaker = cOwner;

		if (cSpeaker != null)
		{
			if ( (nZoomChangeType == 0) && (fCurrentZoom < fZoomMax) )
				cSpeaker.AttachOneShotSound( sZoomInSound );
			if ( (nZoomChangeType == 1) && (fCurrentZoom > fInitialZoom) )
				cSpeaker.AttachOneShotSound( sZoomOutSound );
		}

		bUpdateZoom = true;
		fZoomingTime = 0.0f;
		UpdateZoom();
	}
	/**
	 * Stops only if the direction matches the running change, so releasing one direction leaves a
	 * change in the other direction running.
	 */
	public void StopZoomChange( byte nZoomType )
	{
		if (nZoomChangeType == nZoomType)
			StopZoomChange();
	}
	public void StopZoomChange( )
	{
		if ( nIDSound != -1 )
		{
			nIDSound = -1;
		}
		bUpdateZoom = false;
		// Cancels the already scheduled next UpdateZoom, so the loop ends at once.
		DisableCallMethod( "UpdateZoom" );
	}

	public void UpdateZoom()
	{
		float fZoomSpeed;
		int nIdx = 0;

		// select speed according to zooming time
		if ( !bScrollerZoom )
		{
			// The loop stops at length-1, so the index never overruns. For example, at
			// fZoomingTime 0.6 the index passes 0.2 and 0.5 and stops at 1.0, giving speed
			// 8*0.05=0.4 per update.
			for ( ; nIdx < aZoomSpeedTime.length - 1 && fZoomingTime >= aZoomSpeedTime[nIdx]; nIdx++ );
			fZoomSpeed = aZoomSpeedValue[nIdx] * fZoomUpdateTime;
		}
		else
		{
			// Scroll steps ignore elapsed time and add 0.4*fZoomMul per update.
			fZoomSpeed = 0.4f * fZoomMul;
		}

		if ( nZoomChangeType == 0 )
		{
			fCurrentZoom += fZoomSpeed;
		}
		else
		{
			fCurrentZoom -= fZoomSpeed;
		}

		// Either clamp ends the loop by clearing bUpdateZoom.
		if ( fCurrentZoom < fInitialZoom )
		{
			fCurrentZoom = fInitialZoom;
			bUpdateZoom = false;
		}

		if ( fCurrentZoom > fZoomMax )
		{
			fCurrentZoom = fZoomMax;
			bUpdateZoom = false;
		}

		fZoomingTime += fZoomUpdateTime;

		if (bUpdateZoom)
			CallMethodIn( "UpdateZoom", fZoomUpdateTime );
	}

	public float GetBaseZoom()
	{
		return fInitialZoom;
	}

	public float GetMaxZoom()
	{
		return fZoomMax;
	}
	
	protected boolean bUpdateZoom = false;
	protected float fZoomingTime;
}
