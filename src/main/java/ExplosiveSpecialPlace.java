/**
 * A marker object that ExplosiveSpecial looks for when planting; it draws the bomb mesh with a
 * place material. BombPlanted runs its OnBombPlanted action chain. IsActive returns false for
 * every activator, and InvokeDefaultAction returns true without acting.
 */
public class ExplosiveSpecialPlace extends TriggerObject
{
	public Action [] 		OnBombPlanted 		= null;
	static String			OnBombPlantedInfo 	= "f:EDIT;e:EXPANDABLE;c:ExplosiveSpecialPlace;d:Actions performed, when bomb is planted on this place;";

	ExplosiveSpecialPlace()
	{
		m_sMeshName = "Data/Meshes/Equipment/bomba_zdalna.3DA";
	}

	public void OnCreate()
	{			
		super.OnCreate();
		bSG							= true;
      	ReplaceMaterial("bomb.mat","bomb_place.mat");
      	ReplaceMaterial("bomb SI.mat","bomb_place.mat");
      	SetFlag(8);
		ClearFlag(32);
		bActiveTrigger				= true;

		eIconUse = new EIconUse(EIconUse._PLANT_BOMB);
	}

	public boolean IsActive(Actor cActivator)							
	{
		return (cActivator instanceof PawnInventory) ? false : false;
	}

	int GetActionToExecute(Actor cExecutor)	
	{ 
			return 0;
	}
	
	boolean InvokeDefaultAction(Actor cExecutor, boolean bTestOnly)
	{
		if(bTestOnly)
			return true;
			
		boolean	bOpen = (cExecutor instanceof PawnInventory) ? true : true;
		return true;
	}
	
	public void BombPlanted()
	{
		InvokeActionChain(OnBombPlanted);
	}
}
