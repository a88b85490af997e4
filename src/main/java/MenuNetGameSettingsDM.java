/**
 * Lays out the controls of this settings menu after the base creation: frags, time, inventory
 * room, HUD enemies and respawns, plus the vehicle respawn controls only when the settings allow
 * vehicles.
 */
public class MenuNetGameSettingsDM extends MenuNetGameSettingsIndividual
{

public void OnCreate()
{
    super.OnCreate();

	m_cFrags.InitControl(this);
	NextElement();
	m_cTime.InitControl(this);

	NewSet();
	m_cAvailableInventoryRoom.InitControl(this);
	NextElement();
	
	NewColumn();
	m_cEnemiesVisibleOnHudMap.InitControl(this);
	
	NewSet();
	m_cRespawns.InitControl(this);
	NextElement();
	m_cRespawnTime.InitControl(this);
	
	if (m_cNetGameSettings.GetAvailableVehicles())
	{
		NewSet();
		m_cVehicleRespawns.InitControl(this);
		NextElement();
		m_cVehicleRespawnTime.InitControl(this);
		NextElement();
	};
}

}
