/**
 * Snapshot of a spawn transform (position, forward and up), taken from a control object or another
 * SpawnInfo; a null source leaves the three vectors as newly constructed.
 */
public class SpawnInfo
{
  final Vector m_vPos = new Vector();
  final Vector m_vDir = new Vector();
  final Vector m_vUp = new Vector();

  SpawnInfo(ControlObject cObj)
  {
    if (cObj == null)
      return;
    cObj.GetPosition(m_vPos);
    cObj.GetForwardVector(m_vDir);
    cObj.GetUpVector(m_vUp);
  }

  SpawnInfo(SpawnInfo cSpawnInfo)
  {
    if (cSpawnInfo == null)
      return;
    m_vPos.Set(cSpawnInfo.m_vPos);
    m_vDir.Set(cSpawnInfo.m_vDir);
    m_vUp.Set(cSpawnInfo.m_vUp);
  }
}
