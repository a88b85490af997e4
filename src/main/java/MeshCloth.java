/**
 * A mesh object that attaches cloth physics to its mesh parts from a script file, created one
 * frame after the object itself. OnCreate sets the flag and the pending request, OnPostUpdate
 * handles it once, and m_iMeshPartClothID holds the created cloth, with -1 meaning none.
 */
public class MeshCloth extends MeshObject
{
	boolean			bInitializeMPCOnNextFrame	= false;

	public String	sClothScript				= "";

	static String	sClothScriptInfo			= "f:EDIT;e:BROWSE_FILE;c:CLOTH PHYSICS;p:all;d:Mesh part cloth physics script;";

	int				m_iMeshPartClothID			= -1;

	MeshCloth()
	{
	}

	public void OnCreate()
	{
		super.OnCreate();
		SetFlag(0x00100000);
		bInitializeMPCOnNextFrame = true;
	}

	void OnPostUpdate()
	{
		if( bInitializeMPCOnNextFrame )
		{
			bInitializeMPCOnNextFrame = false;
			SetupMeshPartCloth(false);
		}
	}

	void SetupMeshPartCloth( boolean bRestart )
	{
		// With no script nothing is created or deleted, and the current ID stays as it is.
		if( sClothScript == null || sClothScript.length() == 0 ) return;

		if( bRestart ) DeleteMeshPartCloth();
		m_iMeshPartClothID = SetupMeshPartCloth(m_iMeshPartClothID, sClothScript, bRestart);
	}

	/**
	 * Without a restart an existing ID is returned unchanged, so repeated calls never create a
	 * second cloth. A new one is created only when the ID is -1 and the script file exists;
	 * otherwise -1 comes back.
	 */
	int SetupMeshPartCloth( int iID, String sScript, boolean bRestart )
	{
		if( bRestart && iID != -1 )
		{
			DeleteMeshPartCloth(iID);
			iID = -1;
		}

		if( sScript != null && sScript.length() > 0 )
		{
			if( iID == -1 && DoesFileExist(sScript) )
			{
				iID = CreateMeshPartCloth(sScript);
			}
		}

		return iID;
	}

	void DeleteMeshPartCloth()
	{
		if( m_iMeshPartClothID != -1 ) DeleteMeshPartCloth(m_iMeshPartClothID);
		m_iMeshPartClothID = -1;
	}
}
