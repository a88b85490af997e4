/**
 * Save-game test mesh that animates over all frames and stops 2 s later, plays a sound, and moves
 * randomly over terrain.
 */
public class SGTestObject extends MeshObject
{
	SGTestObject()
	{
		bSG = true;
	}

	void OnCreate()
	{
		super.OnCreate();	
		InitAnimSeq("aaa", 0, (int)GetNumFrames() - 1 );
	}
	
	void a()
	{
		PlayAnim("aaa",0);
		CallMethodIn("b", 2.f);
	}
	
	void b()
	{
		StopAnim("");
	}

	void c()
	{
		AttachSound( "Data/Sounds/RedBarriersShock.ogg" );
	}
	
	private static final Vector sm_vrPos = new Vector();
	
	void Move()
	{
		GetPosition( sm_vrPos );
		
		// X and Z each shift by RandomFloat(1000) minus 500, are clamped at 0, and Y is then set
		// to the terrain height there.
		sm_vrPos.fX += RandomFloat( 1000.0f ) - 500.0f;
		if ( sm_vrPos.fX < 0.0f )
		{
			sm_vrPos.fX = 0.0f;
		}
		sm_vrPos.fZ += RandomFloat( 1000.0f ) - 500.0f;
		if ( sm_vrPos.fZ < 0.0f )
		{
			sm_vrPos.fZ = 0.0f;
		}
		sm_vrPos.fY = TerrainHeight( sm_vrPos.fX, sm_vrPos.fZ );
		SetPosition( sm_vrPos );
		
	}
	
}
