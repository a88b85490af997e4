/**
 * Hidden marker that says where, and for which team, beings may spawn; its spawn position and
 * forward direction come straight from the object's own transform.
 */
public class SpawnPoint extends MeshObject implements ISpawnPoint
{
    public EnumTeam cTeam = new EnumTeam(EnumTeam._NONE);
    static String cTeamInfo = "f:EDIT;e:COMBO;c:NET;";

    
    SpawnPoint()
    {
        m_sMeshName = "Data/Interface/dot.3da";
    }

    void OnCreate()
    {
      EnableRendering(false);
      ClearFlag(1);
    }

    public boolean CanSpawn()
    {
      return true;
    }

    public boolean CanSpawn(NetPlayer cPlayer)
    {
        if (cPlayer.m_nTeamId == cTeam.GetValue())
            return true;
        return false;
    }
    /**
     * A null being is always allowed; a being with a team needs a matching team id, and a teamless
     * being may use only points whose team is _NONE.
     */
    public boolean CanSpawn(Being cBeing)
    {
        if (cBeing == null)
          return true;
        if (cBeing.m_Team != null)
        {
            if (cBeing.m_Team.m_nTeamId == cTeam.GetValue())
                return true;
            return false;
        }
        // nikt
        if (cTeam.GetValue() == EnumTeam._NONE)
            return true;
        return false;
    }

    public int GetPossesingTeam()
    {
        return EnumTeam._NONE;
    }

    public void GetSpawnPosition(Vector v)
    {
        GetPosition(v);
    }

    public void GetSpawnForwardVector(Vector v)
    {
      GetForwardVector(v);
    }
}
