/*
 * Delays heard noises before passing them to the AI controller. OnHearNoise drops a noise while
 * the sense is frozen or dead or while its type is masked. Otherwise it renews that type's masking
 * and appends an entry whose reaction time comes a random delay after the last queued entry.
 * Update forwards each entry whose time has come, oldest first. Because each new time builds on
 * the latest queued time, the list stays in ascending order, so Update can stop at the first entry
 * still in the future.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class HearingSense extends Sense implements IAIHearingSense
{
	protected ArrayList m_aHeardNoises = new ArrayList();
		
	HearingSense()
	{
	
	}
	
	public void Init(AIController _pController )
	{
		super.Init(_pController);
		
		_pController.m_MeshAI.SetHearing(this);
	}
	
	//
	// IAIHearingSense interface implementation
	//
	
	public void OnHearNoise( Actor Noisy, float fNoiseLevel, int nNoiseType, float fMaskingEffectDuration )
	{
		if ( m_bIsFrozen == true || m_bIsDead == true )
			return;
		
		//
		// Is the noise really worth that much?
		if ( m_Controller.m_MaskedNoiseManager.IsNoiseMasked( nNoiseType ))
			return;
			
		//
		// Retrigger similar wave because noise can prolong it's hearability
		m_Controller.m_MaskedNoiseManager.NewNoise( nNoiseType, fMaskingEffectDuration );
								
		//
		// We stick to the last noise given time
		float fTime = GetLastNoiseReactionTime();
		// Example: with an empty queue at time 10.0 and a delay of 0.1, the reaction time is 10.1.
		// A second noise heard at the same moment gets 10.1 plus its own delay, so reactions never
		// overlap.
		fTime += RandomFloat( _HEARING_DELAY_MIN, _HEARING_DELAY_MAX );
	
		//
		// Queue the noise so it gets reacted to after the delay.
		NoiseMsgInfo cNoiseInfo = new NoiseMsgInfo( Noisy, fNoiseLevel, nNoiseType, fTime );
		
		m_aHeardNoises.add( cNoiseInfo );
	}
	
	private NoiseMsgInfo FirstNoiseMsg()
	{
		return ( NoiseMsgInfo )m_aHeardNoises.get( 0 );
	}
	
	private void NoiseMsg( NoiseMsgInfo cInfo )
	{
		m_Controller.NoiseMsg( cInfo.m_Noisy, cInfo.m_fNoiseLevel, cInfo.m_nNoiseType );
	}
	
	private NoiseMsgInfo PopFirstNoiseMsg()
	{
		NoiseMsgInfo cInfo = FirstNoiseMsg();
		
		m_aHeardNoises.remove( 0 );
		
		return cInfo;
	}
	
	public void Update()
	{
		float fTime = GetTime();
		
		while ( !m_aHeardNoises.isEmpty() && ( FirstNoiseMsg().m_fReactionStartTime <= fTime ))
			NoiseMsg( PopFirstNoiseMsg() );
	}
		
	float GetLastNoiseReactionTime()
	{
		if ( !m_aHeardNoises.isEmpty() )
			return ((NoiseMsgInfo)m_aHeardNoises.get( m_aHeardNoises.size() - 1 ) ).m_fReactionStartTime;
		
		return GetTime();
	}
	
	public static float _HEARING_DELAY_MIN = 0.05f;
	public static float _HEARING_DELAY_MAX = 0.25f;

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[HearingSense.SGLoadChunk]\n" );
		
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		
		switch ( cFC.GetID() )
		{
			case 1721:
				super.SGLoadChunk( cParentFC );
				m_aHeardNoises = cFC.LoadArrayListRef();
				break;
		}
		cFC.delete();
	}
	
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[HearingSense.SGSaveChunk]\n" );
		
		FileChunk cFC = GameObject.NewChunk( 1721, cFCParent );
		super.SGSaveChunk( cFCParent );
		
		// make sure that there'z an end to deleted object mess (else it can cause crash)
		Iterator iter = m_aHeardNoises.iterator();
		NoiseMsgInfo info = null;
		// Entries whose noise source has been deleted in the engine are removed before saving;
		// entries that are null or have a null source are kept.
		while ( iter.hasNext() )
		{
			info = ( NoiseMsgInfo )iter.next();
			if ( info != null && info.m_Noisy != null )
				if ( info.m_Noisy.bDeletedInEngine == true )
					iter.remove();
		}
		
		cFC.SaveArrayListRef( m_aHeardNoises );
		
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log( "[HearingSense.SGUpdate]\n" );
	}
}
