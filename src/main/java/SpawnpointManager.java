/**
 * Collects every spawn point among SpawnPoint and ControlPoint objects and picks one for a being.
 * Two lists hold the same points. The ordered list keeps discovery order and backs all index
 * lookups. The shuffled list sets the search order, and each chosen point is moved into its back
 * half so recent picks are tried later. A search keeps only points that allow spawning, that the
 * game mode allows for the being, and that lie far enough from the nearest living player, relaxing
 * that distance in steps.
 */
public class SpawnpointManager
{
    private LawmanModule m_cModule = null;
    private GameMode m_cGameMode = null;
    /**
     * Search order, shuffled on load and reshuffled on each pick.
     */
    private java.util.Vector m_aSpawnpoints = new java.util.Vector();
    /**
     * Discovery order; its indices are the spawn point numbers.
     */
    private java.util.Vector m_aOrderedSpawnpoints = new java.util.Vector();


    SpawnpointManager(GameMode cGameMode)
    {
        m_cGameMode = cGameMode;
        m_cModule = cGameMode.m_Module;
        AddObjects("SpawnPoint");
        AddObjects("ControlPoint");
      }

    void AddObjects(String sClassName)
    {
        GameObject [] aSpawnpoints = GameObject.GetObjectsOfClass(sClassName);
        int nCnt = 0;
        if (aSpawnpoints != null)
        {
            for (int i=0;i<aSpawnpoints.length;++i)
            {
              if (aSpawnpoints[i] instanceof ISpawnPoint)
              {
                ISpawnPoint spawnpoint = (ISpawnPoint)aSpawnpoints[i];

                ++nCnt;
                m_aOrderedSpawnpoints.add(spawnpoint);

                // Each new point goes to a random slot among those already listed, which shuffles
                // the search list as it is built.
                int nNewPos = (m_aSpawnpoints.size()>0) ? GameObject.RandomInt(m_aSpawnpoints.size()) : 0;
                m_aSpawnpoints.insertElementAt(spawnpoint, nNewPos);
              }
            }
        }

        GameObject.CrashLogInfo("Ilosc spawnpointow klasy " + sClassName + " " + nCnt + "\n");
    }

    void Destroy()
    {
        m_cModule = null;
        // The lists are released here, so the manager must not be searched after this.
        m_aSpawnpoints.removeAllElements();
        m_aSpawnpoints = null;
        m_aOrderedSpawnpoints.removeAllElements();
        m_aOrderedSpawnpoints = null;
    }


    ISpawnPoint [] m_aAllSpawnpoints = null;
    ISpawnPoint [] GetAllSpawnpoints()
    {
      // The cached array is rebuilt only when its length no longer matches the ordered list.
      if( m_aAllSpawnpoints == null || m_aAllSpawnpoints.length != m_aOrderedSpawnpoints.size() )
      {
        m_aAllSpawnpoints = new ISpawnPoint [ m_aOrderedSpawnpoints.size() ];
        for(int i = 0; i < m_aOrderedSpawnpoints.size(); i++)
        {
          m_aAllSpawnpoints[i] = (ISpawnPoint)m_aOrderedSpawnpoints.get(i);
        }
      }
      return m_aAllSpawnpoints;
    }

    ISpawnPoint GetSpawnpoint( int nPoint )
    {
      ISpawnPoint cPoint = null;
      if( nPoint >= 0 && nPoint < m_aOrderedSpawnpoints.size() )
        return (ISpawnPoint)m_aOrderedSpawnpoints.get(nPoint);
      return null;
    }
    ISpawnPoint FindSpawnpoint(Being cBeing, int nPoint)
    {
        ISpawnPoint cPoint = null;
        if( nPoint >= 0 && nPoint < m_aOrderedSpawnpoints.size() )
          cPoint = (ISpawnPoint)m_aOrderedSpawnpoints.get(nPoint);

        // A requested index is used if the game mode allows it, without the distance or CanSpawn()
        // checks; otherwise a general search runs.
        if( cPoint != null && CanSpawn(cBeing, cPoint) )
          return cPoint;
        else
          return FindSpawnpoint(cBeing);
    }

    static final float [] _MIN_DISTANCES_TO_FIND_SPAWN =
    {
      2000.0f,
      1000.0f,
      200.0f
    };
    static final float [] _MAX_DISTANCES_TO_FIND_SPAWN =
    {
      java.lang.Float.MAX_VALUE,
      java.lang.Float.MAX_VALUE,
      java.lang.Float.MAX_VALUE
    };

    boolean m_bOptimalDistance = true;
    ISpawnPoint FindSpawnpoint(Being cBeing)
    {
        // The tiers are tried in turn, at 2000, then 1000, then 200 units from the nearest living
        // player, and the first tier with a match wins. The last call drops the distance limit,
        // and it is the only call made when m_bOptimalDistance is false.
        if( m_bOptimalDistance )
        for(int i=0; i<_MIN_DISTANCES_TO_FIND_SPAWN.length; i++)
        {
          float fMinDistance = _MIN_DISTANCES_TO_FIND_SPAWN[i];
          float fMaxDistance = _MAX_DISTANCES_TO_FIND_SPAWN[i];
          ISpawnPoint cPoint = FindSpawnpoint(cBeing,fMinDistance,fMaxDistance);
          if( cPoint != null ) return cPoint;
        }
        return FindSpawnpoint(cBeing,java.lang.Float.MIN_VALUE,java.lang.Float.MAX_VALUE);
    }

    int GetSpawnpointIndex(ISpawnPoint cPoint)
    {
      return m_aOrderedSpawnpoints.indexOf(cPoint);
    }


    private ISpawnPoint FindSpawnpoint(Being cBeing, float fMinDistance, float fMaxDistance)
    {
      ISpawnPoint cPoint;
      for (int i=0;i<m_aSpawnpoints.size();++i)
      {
        cPoint = GetElement(i);
        if (cPoint == null)
          continue;
        if( !cPoint.CanSpawn() )
          continue;
        if (CanSpawn(cBeing, cPoint))
        {
          if( CheckDistance(cPoint,fMinDistance,fMaxDistance) )
          {
            m_aSpawnpoints.removeElement(cPoint);
            // Example: with 9 points left after removal, half is 4, so the point is reinserted at
            // 4 plus RandomInt(4), in the back half of the search order.
            int nHalfListSize = m_aSpawnpoints.size()/2;
            int nNewPos = nHalfListSize+GameObject.RandomInt(nHalfListSize);
            m_aSpawnpoints.insertElementAt(cPoint, nNewPos);
            return cPoint;
          }
        }
      }
      return null;
    }    

    private static final Vector sm_vrPos = new Vector();

    private boolean CanSpawn(Being cBeing, ISpawnPoint cPoint)
    {
      // A null being is never given a point, so every search for it returns null.
      if( cBeing == null )
        return false;
      if( cPoint == null )
        return false;      
      return m_cGameMode.CanSpawn(cBeing,cPoint);
    }
    private boolean CheckDistance(ISpawnPoint cPoint, float fMinDistance, float fMaxDistance)
    {
      if( cPoint == null )
        return false;
      cPoint.GetSpawnPosition(sm_vTempPos);
      float fDistance = GetDistanceToNearestBeing(sm_vTempPos);
      boolean bOk = fDistance >= fMinDistance && fDistance <= fMaxDistance;
      if( fDistance >= fMinDistance && fDistance <= fMaxDistance )
        return true;      
      else
        return false;
    }
    private static final Vector sm_vTempPos = new Vector();

    static final float _MIN_DISTANCE_TO_SPAWN = 100.0f;
    static final float _SPAWN_RADIUS = 125.0f;

    private ISpawnPoint GetElement(int i)
    {
      if (m_aSpawnpoints==null)
        return null;
      if (m_aSpawnpoints.size()<i)
        return null;
      return (ISpawnPoint)m_aSpawnpoints.get(i);
    }

    private static final Vector sm_vrSpawnPointPos = new Vector();

    public boolean VerifySpawnPointPos( ISpawnPoint cPoint, Vector vResult )
    {
      if( vResult == null )
        return false;
      if( cPoint == null )
        return false;

      cPoint.GetSpawnPosition(sm_vrSpawnPointPos);

      // Only a point closer than 100 units to a living player is moved; a point far enough away
      // returns false and leaves vResult untouched.
      if( GetDistanceToNearestBeing(sm_vrSpawnPointPos) < _MIN_DISTANCE_TO_SPAWN )
      {
        // The check runs before the decrement, which allows 51 tries before giving up with false.
        int nSafetyLoopCnt = 50;
        do
        {
          if( nSafetyLoopCnt-- < 0 )
            return false;
          vResult.Set(sm_vrSpawnPointPos);
          // Shifts the point on X and Z only, by RandomFloat(250) minus 125 per axis, and keeps
          // its height.
          float fDevX = GameObject.RandomFloat(2*_SPAWN_RADIUS) - _SPAWN_RADIUS;
          float fDevZ = GameObject.RandomFloat(2*_SPAWN_RADIUS) - _SPAWN_RADIUS;
          vResult.fX += fDevX;
          vResult.fZ += fDevZ;
        }
        while( GetDistanceToNearestBeing(vResult) < _MIN_DISTANCE_TO_SPAWN );

        return true;
      }

      return false;
    }

    private float GetDistanceToNearestBeing( Vector vPos )
    {
      // With no living player the result stays Float.MAX_VALUE, so every distance check passes.
      float fMinDistance = java.lang.Float.MAX_VALUE;

      for(int i=0; i<Session.sm_Players.size(); i++)
      {
        NetPlayer cPlayer = (NetPlayer)Session.sm_Players.get(i);
        // Skips empty slots and beings whose life state is not 0.
        if( cPlayer != null )
        if( cPlayer.m_Being != null )
        if( cPlayer.m_Being.m_nLifeState == 0 )
        {
          cPlayer.m_Being.GetPosition(sm_vrPos);
          float fDistance = sm_vrPos.Distance(vPos);
          if( fMinDistance > fDistance )
            fMinDistance = fDistance;
        }
      }

      return fMinDistance;
    }
}
