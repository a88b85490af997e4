// -------------------------------------------------------------------------
class ControlPoint extends MeshObject implements ISpawnPoint
//----------------------------------------------------------------------------------	
{
	static String ControlPointInfo = "f:REPLICATE;";
	
	// basic
	public boolean m_bCanSpawn = true;
		static String m_bCanSpawnInfo = "f:EDIT;c:SPAWN;d:Indicates if players can spawn in control point area;";
	public GameMode m_GameMode = null;		
	
	/**
	 * Only CheckServer and Clear change the owner in this class; CheckClient just reacts to its
	 * current value.
	 */
	public TeamConquest m_cPossesingTeam = null;
		static String m_cPossesingTeamInfo = "f:S_REPLICATE;";
		
	public float m_fRadius = 500;
		static String m_fRadiusInfo = "f:EDIT;c:CONTROLPOINT;d:Size of control point area;";
	
	/**
	 * Class id of Being, resolved once in OnCreate and used to narrow the radius query in
	 * CheckServer.
	 */
	int m_nBeingClass = 0;
	
	ControlPoint()
	{
		m_sMeshName = "Data/Interface/Waypoint.3DA";		
	}
	
	// ----------------------------------------------------------------------
	public void OnCreate()
	// ----------------------------------------------------------------------
	{
		bSG = false;
		m_nBeingClass = GetClassID("Being");
		SetSkin("White");
		// Check repeats every 0.5 s, so the possession timers are sampled in half-second steps.
		CallMethodEvery("Check", 0.5f);	
	}
		
	// ----------------------------------------------------------------------
	public void Init(GameMode cGameMode)
	// ----------------------------------------------------------------------
	{
		m_GameMode = cGameMode;
		
	}
	ControlObject[] m_aObjects = null;
	// ----------------------------------------------------------------------
	TeamConquest m_cLastPossesingTeam = null;
	public void Check()
	// ----------------------------------------------------------------------
	{
		// role 4: this instance is the server authority
		if(GetRole()== 4)
			CheckServer();
		else
			CheckClient();		
	}
	
	// ----------------------------------------------------------------------
	public void CheckServer()
	// ----------------------------------------------------------------------
	{
		Vector vPos = GetPositionVectorVolatile();
		// Only living Beings with a team add to the red and blue counts.
		m_aObjects = GetModule().GetObjectsInRadiusFromClass(vPos, m_fRadius, m_nBeingClass);
		int	nRed = 0;
		int nBlue = 0;
		if(m_aObjects != null && m_aObjects.length != 0)
		{
			for(int i = 0; i < m_aObjects.length; i++)
			{
				ControlObject cObj = m_aObjects[i];
				if(cObj instanceof Being)
				{
					Being cBeing = (Being)cObj;
					if(cBeing.IsNotAlive() == false)
					{
						BeingInRadius(cBeing);
						if(cBeing.m_Team != null)
						{
							if(cBeing.m_Team.m_nTeamId == EnumTeam._BLUE)
								nBlue++;
							if(cBeing.m_Team.m_nTeamId == EnumTeam._RED)
								nRed++;
						}
					}
				}
			}
		}
		NetTeam cTeamInRange = null;
		// A strict majority picks the team in range; a tie (including zero against zero) or a game
		// mode other than GameModeTeam leaves it null.
		if(nRed > nBlue && m_GameMode instanceof GameModeTeam)
			cTeamInRange = ((GameModeTeam)m_GameMode).GetTeamById(EnumTeam._RED);
		if(nBlue > nRed && m_GameMode instanceof GameModeTeam)
			cTeamInRange = ((GameModeTeam)m_GameMode).GetTeamById(EnumTeam._BLUE);
				
		float fNow = GetTime();
		
		// Possession moves in two stages: an owned point first turns neutral after the losing
		// interval, then a fresh gaining interval hands it over. With 5 s intervals, red taking a
		// blue point needs more than 5 s to neutralize it and more than 5 s again to capture it.
		if(cTeamInRange instanceof TeamConquest && cTeamInRange != m_cPossesingTeam)
		{
			if(m_cPossesingTeam != null)
			{
				// A start time of 0 marks the timer as idle, so the first Check that sees a
				// contest records the start.
				if(m_fLoosingPosessionStartTime==0)
				{
					
					m_fLoosingPosessionStartTime = fNow;
				}

				((LawmanModule)GetModule()).AddConsoleText("Time to loose:" + GetTimeToLoosePosession());
				if(fNow-m_fLoosingPosessionStartTime > m_fLoosingPosessionInterval)
				{
					m_fLoosingPosessionStartTime = 0;
					m_cPossesingTeam = null;
					ChangedPossesor();
				}
				
			}
			else
			{
				if(m_fGainingPosessionStartTime==0)
				{
					m_fGainingPosessionStartTime = fNow;				
				}
				((LawmanModule)GetModule()).AddConsoleText("Time to gain:" + GetTimeToGainPosession());
				if(fNow-m_fGainingPosessionStartTime > m_fGainingPosessionInterval)
				{
					m_fGainingPosessionStartTime = 0;
					m_cPossesingTeam = (TeamConquest)(cTeamInRange);
					ChangedPossesor();
				}
				
			}
		}
		else
		{
			// When no other team holds the majority, both timers reset, so partial progress is
			// lost after any interruption.
			m_fLoosingPosessionStartTime = 0;
			m_fGainingPosessionStartTime = 0;
		}
		// Runs on every check but only acts when the owner differs from m_cLastPossesingTeam, so
		// after the calls above it does nothing.
		ChangedPossesor();
	}
	
		float m_fLoosingPosessionInterval = 5.0f;
		float m_fGainingPosessionInterval = 5.0f;
		float m_fLoosingPosessionStartTime = 0;
		float m_fGainingPosessionStartTime = 0;		
		/**
		 * Returns -1 when no loss is running; otherwise the seconds left, clamped at 0. For
		 * example, a 5 s interval started 3.2 s ago gives 1.8.
		 */
		public float GetTimeToLoosePosession()
		{
			if(m_fLoosingPosessionStartTime==0)
				return -1;
			float fTime = 	m_fLoosingPosessionInterval - (GetTime()-m_fLoosingPosessionStartTime);
			return fTime<0?0:fTime;
		}

		public float GetTimeToGainPosession()
		{
			if(m_fGainingPosessionStartTime==0)
				return -1;
			float fTime = 	m_fGainingPosessionInterval - (GetTime()-m_fGainingPosessionStartTime);
			return fTime<0?0:fTime;
		}		
	
	// ----------------------------------------------------------------------
	public void CheckClient()
	// ----------------------------------------------------------------------
	{	
		ChangedPossesor();
	}
	
	// ----------------------------------------------------------------------
	public void ChangedPossesor()
	// ----------------------------------------------------------------------
	{
		if(m_cPossesingTeam!=m_cLastPossesingTeam)
		{
			if(m_cPossesingTeam==null)
			{
				SetSkin("White");
			}
			else
			{	
				// Red uses the Red skin and blue the Default skin; an owner with any other id
				// keeps the previous skin.
				if(m_cPossesingTeam.m_nTeamId==EnumTeam._RED)
					SetSkin("Red");
				if(m_cPossesingTeam.m_nTeamId==EnumTeam._BLUE)
					SetSkin("Default");
				
			}
			// The new owner is notified before the old one, and both notifications come after the
			// skin change.
			if(m_cPossesingTeam!=null)
				m_cPossesingTeam.ControlPointGained(this);
			if(m_cLastPossesingTeam!=null)
				m_cLastPossesingTeam.ControlPointLost(this);
			m_cLastPossesingTeam = m_cPossesingTeam;
		}
	}
	
	// ----------------------------------------------------------------------
	public void BeingInRadius(Being cBeing)
	// ----------------------------------------------------------------------
	{
	}
	
	// ----------------------------------------------------------------------
	public boolean CanSpawn()
	// ----------------------------------------------------------------------
	{
		return m_bCanSpawn;
	}
	
	// ----------------------------------------------------------------------	
	public boolean CanSpawn(Being cBeing)
	// ----------------------------------------------------------------------
	{
		if(!m_bCanSpawn)
			return false;
		
		// A neutral point refuses everyone; otherwise only the owning team may spawn. This
		// overload compares team objects, while the NetPlayer one compares team ids.
		if(m_cPossesingTeam == null || cBeing.m_Team != m_cPossesingTeam)
		{
			return false;
		}

		return true;
	}
	
	// ----------------------------------------------------------------------
	public boolean CanSpawn(NetPlayer cPlayer)
	// ----------------------------------------------------------------------
	{
		if(!m_bCanSpawn)
			return false;
		
		if(m_cPossesingTeam == null || cPlayer.m_nTeamId != m_cPossesingTeam.m_nTeamId)
		{
			return false;
		}

		return true;
	}
	
	// ----------------------------------------------------------------------
	public int GetPossesingTeam()
	// ----------------------------------------------------------------------	
	{
		return m_cPossesingTeam == null ? EnumTeam._NONE : m_cPossesingTeam.m_nTeamId;
	}
	
	// ----------------------------------------------------------------------
	public void GetSpawnPosition(Vector v)
	// ----------------------------------------------------------------------
	{
		GetPosition(v);
		float fRandom = m_fRadius*(1-RandomFloat(2.0f));
		v.fX += fRandom;
		v.fZ += fRandom;
		// The height is read from the terrain at the shifted X and Z and raised by 10, so the
		// spawn sits above ground wherever the offset lands.
		v.fY = TerrainHeight(v.fX ,v.fZ) + 10.0f;
	}	

	// ----------------------------------------------------------------------
	public void GetSpawnForwardVector(Vector v)
	// ----------------------------------------------------------------------	
	{
		GetForwardVector(v);
	}

	// ----------------------------------------------------------------------
	public void Clear()
	// ----------------------------------------------------------------------	
	{
		// Clearing both owner fields together means ChangedPossesor sees no change, so no
		// ControlPointLost reaches the former owner.
		m_cPossesingTeam = null;
		m_cLastPossesingTeam = null;
		SetSkin("White");			

	}	
	
}
