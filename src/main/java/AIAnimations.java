/*
 * Binds an AI mesh's symbolic animation slots to engine animation IDs and plays them through the
 * owning mesh. The constructor uses reflection on the runtime class's public static "A_" fields to
 * name each slot and size the slot table. Initialize then records the owner and element IDs and
 * lets the subclass fill the table, so it must run before any Play call. Move speeds per mesh and
 * animation are read once from a script into a map shared by all instances, and that map can be
 * reloaded.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AIAnimations extends Enum
{
	/**
	* Animations table
	*/
	protected int					m_aAnims[] = null;

	/**
	* Animations descriptions
	*/
	protected String				m_aAnimsNames[] = null;
	
	/**
	* Mesh which animations belongs to
	*/
	protected NewAI					m_OwnerMesh = null;

	protected String				m_sRootElementName = "";
	protected int					m_nRootElementID = -1;
	protected String				m_sTorsoElementName = "Spine";
	protected int					m_nTorsoElementID = -1;
	protected int					m_nProperElementID = -1;
	/**
	 * Shared by every instance: lowercased mesh name mapped to a map of animation sequence ID to
	 * Float move speed; null until the first constructor loads it.
	 */
	static HashMap					m_AnimParamsMap = null;
	static String					m_sAnimParamsScriptFilename = "AIAnimParams.scr";
	
	public AIAnimations(int nVal)
	{
		super(nVal);
		InitializeAnimsNames();
		InitAnimParamsMap();
		// Table length equals the number of A_ constants; entries stay 0 until
		// InitializeImmutableAnimations overwrites them.
		m_aAnims = new int[m_aAnimsNames.length];
	}

	float GetAnimMoveSpeed( String sMesh, String sAnimSeqId )
	{
		// The mesh name is matched case-insensitively because the keys were lowercased when
		// parsed, but the sequence ID must match exactly: a Mesh "Wolf" holding AnimMoveSpeed
		// "walk" 1.5 gives 1.5 for ("WOLF", "walk") and -1 for ("Wolf", "Walk").
		if( sMesh != null && sAnimSeqId != null ) {
			sMesh = sMesh.toLowerCase();
			HashMap cMeshMap = (HashMap)m_AnimParamsMap.get( sMesh );
			if( cMeshMap != null ) {
				Float cVal = (Float)cMeshMap.get( sAnimSeqId );
				if( cVal != null )
					return cVal.floatValue();
			}
		}
		return -1.0f;
	}

	void InitAnimParamsMap()
	{
		// Only the first constructor parses the script; on a missing or corrupt file the map stays
		// empty but non-null, so nothing retries and every lookup yields -1.
		if( m_AnimParamsMap == null ) {
			m_AnimParamsMap = new HashMap();

			ParseKeyword root = GameObject.ParseFile( m_sAnimParamsScriptFilename );
			if( root == null ) {
				GameObject.CrashLogError( "No " + m_sAnimParamsScriptFilename + " or file is corrupt!\n" );
				return;
			}

			for( ParseKeyword key = root; key != null; key = key.GetNext() )
				if( key.Equals( "Mesh" ) ) {
					String sMeshName = key.GetSParam( 0 );
					sMeshName = sMeshName.toLowerCase();

					HashMap meshMap = (HashMap)m_AnimParamsMap.get( sMeshName );
					if( meshMap == null ) {
						meshMap = new HashMap();
						m_AnimParamsMap.put( sMeshName, meshMap );
					}
					ParseAnimParamsForMesh( key.GetChild(), meshMap );
				}

			root.delete();
		}
	}

	void ReparseAnimParamsScript()
	{
		if( m_AnimParamsMap != null )
			m_AnimParamsMap.clear();
		// Nulling the map is what lets the guard in InitAnimParamsMap parse again.
		m_AnimParamsMap = null;
		InitAnimParamsMap();
	}

	void ParseAnimParamsForMesh( ParseKeyword root, HashMap cMap )
	{
		for( ParseKeyword key = root; key != null; key = key.GetNext() ) {
			// A repeated sequence ID overwrites the earlier speed, and other keywords are ignored.
			if( key.Equals( "AnimMoveSpeed" ) )
				cMap.put( key.GetSParam( 0 ), new Float( key.GetFParam( 1 ) ) );
		}
	}
	
	/**
	* Gets names of all static fields (animations names) of that class and
	* sets up all in table.
	* @see AIAnimations
	*/
	private void InitializeAnimsNames()
	{
		Field [] aFields = getClass().getFields();
		ArrayList aFieldsList = new ArrayList();

		for (int i = 0; i < aFields.length; i++)
			if ((aFields[i].getName().startsWith("A_")) && (Modifier.isStatic(aFields[i].getModifiers())))
				aFieldsList.add(aFields[i]);

		m_aAnimsNames = new String[aFieldsList.size()];

		for (int i = 0; i < m_aAnimsNames.length; i++)
		{
			Field field = (Field)aFieldsList.get(i);
			try
			{
				// Each constant's int value becomes its slot index, so the values must be distinct
				// and run from 0 to count-1: a value at or above the count throws
				// ArrayIndexOutOfBoundsException, and a duplicate leaves some other slot's name
				// null.
				m_aAnimsNames[field.getInt(this)] = field.getName();
			}
			catch (IllegalAccessException e)
			{
				GameObject.CrashLogError("IllegalAccessException during access to field " + getClass().getName() + "." +field.getName()+ "!");
			}
		}
	}

	public void Initialize(NewAI cOwnerMesh, String sAnimSeqFile, String sRootElementName, String sTorsoElementName)
	{ 
		m_OwnerMesh = cOwnerMesh;
		m_sRootElementName = sRootElementName;
		m_sTorsoElementName = sTorsoElementName;
		m_nRootElementID = cOwnerMesh.GetElementID(m_sRootElementName);
		m_nTorsoElementID = cOwnerMesh.GetElementID(m_sTorsoElementName);
		m_nProperElementID = m_nRootElementID;
		// The subclass hook runs last because it reads m_OwnerMesh and m_sRootElementName, which
		// are set just above.
		InitializeImmutableAnimations();
	}

	public abstract void InitializeImmutableAnimations();
	public abstract void SetupAnimations(AIMotionState cMotionState);


	public final int Play(int nID)
	{
		return Play(nID, 1, true, 0.f);
	}

	public final int Play(int nID, int nTimes, boolean bReturnToLastLoop, float fFrameOffset)
	{
		// A negative engine ID counts as a missing animation and returns -1 without touching the
		// mesh; unlike GetEngineAnimID, nID must already lie within the table.
		if (m_aAnims[nID] > -1)
		{
			if( m_OwnerMesh.bDebugPlayingAnim ) {
				GameObject.CrashLogTest( "Play : " + GetNameForID( nID ) + "(" + m_OwnerMesh.GetAnimName( m_aAnims[ nID ] ) + "), " + nTimes + "\n" );
				Tools.ShowInfoTop( m_OwnerMesh.GetAnimName( m_aAnims[ nID ] ) + " (" + GetNameForID( nID ) + ")", m_OwnerMesh.GetModule() );
			}
			m_OwnerMesh.StartAnim( "" );
			return m_OwnerMesh.PlayAnim(
				m_aAnims[nID],
				nTimes,
				bReturnToLastLoop,
				fFrameOffset
			);
		}
		else
		{ // we try to play nonexistent animation
			return -1;
		}
	}

	public final int PlayLoop(int nID)
	{
		return Play(nID, -1, true, 0.f);
	}

	public final int PlayLoop(int nID, float fFrameOffset)
	{
		return Play(nID, -1, true, fFrameOffset);
	}

	public final void StopLoop()
	{
		// this should not be like this - we dont know if loop is on main element
		m_OwnerMesh.StopAnimLoop("", true);
	}

	public final int GetEngineAnimID(int nID)
	{
		if (nID >= 0 && nID < m_aAnims.length)
			return m_aAnims[nID];
		else
			return -1;
	}

	public final float GetLength(int nID)
	{
		return m_OwnerMesh.GetAnimLength(m_aAnims[nID]);
	}

	public final float GetFreq(int nID)
	{
		return m_OwnerMesh.GetAnimFreq(m_aAnims[nID]);
	}

	public final void SetFreq(int nID, float fFreq)
	{
		m_OwnerMesh.SetAnimFreq(m_aAnims[nID], fFreq);
	}

	public final void Stop(String sBoneName)
	{
		m_OwnerMesh.StopAnim(sBoneName);
	}

	public final String GetNameForID(int nID)
	{
		// For example, a wolf slot yields "AIAnimationsWolfBeast." plus that constant's name; a
		// null table or an out-of-range ID gives the fallback text instead of throwing.
		if (m_aAnimsNames != null && nID >= 0 && nID < m_aAnimsNames.length)
			return getClass().getName() + "." + m_aAnimsNames[nID];
		return "Unknown anim name (ID: " + nID + ")";
	}

	public final int GetAnimationsNumber()
	{
		return m_aAnims.length;
	}

	public void DumpAnimIDs()
	{
// debug code
		for( int i = 0; i < m_aAnimsNames.length; i++ )
			GameObject.CrashLogInfo( getClass().getName() + "." + m_aAnimsNames[ i ] + " = " + i + "\n" );
	}
} // end of AIAnimations class
