/**
 * Holds the arguments of one weapon hit and replays them later through Weapon.ExecFxAndSoundHit.
 * Set stores the references, passes the three vectors to Set on the object's own Vector fields,
 * and marks the record valid. Apply makes the call only if the record is valid and neither weapon
 * nor obstacle is null or flagged deleted in the engine. It then clears the flag in every case, so
 * each Set leads to at most one replay.
 */
class NetFleshHit
{
   boolean m_bIsValid =  false;
   Weapon m_cWeapon =  null;
   int m_nSurface =  0;
   Vector m_vPos =  new Vector();
   Vector m_vNormal =  new Vector();
   Vector m_vSpeed =  new Vector();
   ControlObject m_cObstacle =  null;
   int m_nObstacleElement =  0;
   boolean m_bNoTrace =  false;
   WpnFXHit m_cFXHit =  null;
   int m_eDamageType =  0;

   public void Set(   Weapon   cWeapon , int   nSurface , Vector   vPos , Vector   vNormal , Vector   vSpeed , ControlObject   cObstacle , int   nObstacleElement , boolean   bNoTrace , WpnFXHit   cFXHit , int   eDamageType )
   {
      m_cWeapon = cWeapon;
      m_nSurface = nSurface;
      m_vPos.Set( vPos );
      m_vNormal.Set( vNormal );
      m_vSpeed.Set( vSpeed );
      m_cObstacle = cObstacle;
      m_nObstacleElement = nObstacleElement;
      m_bNoTrace = bNoTrace;
      m_cFXHit = cFXHit;
      m_eDamageType = eDamageType;

      m_bIsValid = true;
   }

   public void Apply()
   {
      if(m_bIsValid && m_cWeapon != null && !m_cWeapon.bDeletedInEngine && m_cObstacle != null && !m_cObstacle.bDeletedInEngine)
      {
         m_cWeapon.ExecFxAndSoundHit(m_nSurface, m_vPos, m_vNormal, m_vSpeed, m_cObstacle, m_nObstacleElement,  m_bNoTrace, m_cFXHit, m_eDamageType);
      }
      m_bIsValid = false;
   }
}
