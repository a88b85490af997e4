/**
 * Oil lamp: a physics object that beings carry, grab and throw (AI throws lighted ones at its
 * enemies). When it breaks it spills its oil as an OilSpill, which a lighted lamp sets on fire.
 */
public class Lamp extends ActorSinglePhysics
{
	public boolean	bLighted					= false;
	static String	bLightedInfo				= "f:EDIT;e:CHECKBOX;c:LAMP;d:Is the lamp lighted;";

	public boolean	bCanBeThrownByAI			= true;
	static String	bCanBeThrownByAIInfo		= "f:EDIT;e:CHECKBOX;c:LAMP;d:Can AI grab this lamp and throw it at an enemy;";

	/**
	 * Collision speed from which the lamp takes hit damage; thrown lamps raise it to 300.
	 */
	public float	fMinSpeedToGetHitDamage		= 100.0f;
	static String	fMinSpeedToGetHitDamageInfo	= "f:EDIT;c:LAMP;d:Min collision speed [cm/s] to get hit damage;";

	public void OnCreate()
	{
		bSG = true;
		super.OnCreate();

		SetODECollisionDamageToMeSpeedThreshold(fMinSpeedToGetHitDamage, fMinSpeedToGetHitDamage);
	}

	/**
	 * Keeps the lamp from colliding with the being that drops or throws it.
	 */
	void AddNoCollidePhysics(NewAIHuman cThrower)
	{
		int iODEGeomNum = cThrower.ODE_GetGeomNum();
		// Every geom of the thrower is added, so no part of its body collides with the lamp.
		for (int i = 0; i < iODEGeomNum; i++)
		{
			ODE_AddNoCollidePhysicsByGeom(cThrower.ODE_GetGeom(i));
		}
	}

	public void Die()
	{
		// A second Die would leave a second OilSpill; the lamp spills only once.
		if (bDead)
			return;

		super.Die();

		SpillOil();
	}

	/**
	 * Leaves an OilSpill where the lamp broke and registers it with the module, which kindles
	 * spills near fire and shots; a lighted lamp kindles it at once.
	 */
	void SpillOil()
	{
		LawmanModule cModule = (LawmanModule)GetModule();

		OilSpill cSpill = (OilSpill)CreateObject("OilSpill");
		cSpill.SetPosition(GetPositionVectorVolatile());
		cModule.AddOilSpill(cSpill);

		// Kindled after AddOilSpill, so the new spill is among those the module can kindle.
		if (bLighted)
			cModule.TryToKindleOilSpills(GetPositionVectorVolatile());
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk cFC = LoadChunk(cParentFC);
		// Read in the order SGSaveChunk writes.
		if (cFC.GetID() == 1104)
		{
			super.SGLoadChunk(cFC);
			bLighted = cFC.LoadBool();
			bCanBeThrownByAI = cFC.LoadBool();
			fMinSpeedToGetHitDamage = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk cFC = NewChunk(1104, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bLighted);
		cFC.SaveBool(bCanBeThrownByAI);
		cFC.SaveFloat(fMinSpeedToGetHitDamage);
		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		// Reapplied from the loaded fMinSpeedToGetHitDamage, as OnCreate did with its start value.
		SetODECollisionDamageToMeSpeedThreshold(fMinSpeedToGetHitDamage, fMinSpeedToGetHitDamage);
	}
}
