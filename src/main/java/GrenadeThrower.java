public class GrenadeThrower extends MeshObject implements iact_StartStop
{
	public Pawn					cOwner = null;			static String cOwnerInfo = "f:EDIT;e:BROWSE_OBJECT;c:GrenadeThrower;d:Owner of this thrower;";
	public ControlObject		cTarget = null;			static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:GrenadeThrower;d:Target to hit;";
	public float				fMaxHeight = 200;		static String fMaxHeightInfo = "f:EDIT;c:GrenadeThrower;d:Trajectory maximum height;";	
	public EnumThrowerAmmoType	cAmmoType = new EnumThrowerAmmoType(1);	static String cAmmoTypeInfo = "f:EDIT;c:GrenadeThrower;d:Type of throwed objects;";

	private static final Vector	sm_vrTemp = new Vector();

	public void OnCreate()
	{
		super.OnCreate();

		EnableRendering(false);		// never draw this object

		ClearFlag(1073750057);
	}


	//	Calculates parameters to trow a bullet from certain beginning point to
	//	certain ending point.
	//
	//		vStart - starting world coord of the bullet
	//		vDest - ending world coord of the bullet
	//		fMaxHeight - max trajectory height where bullet can reach
	//		fGrenadeMass - mass of bullet in kilogram
	//		vResultDir - is set to normal of resulting throw direction
	//
	//	Returns the force to be applied to the bullet.
	//	Warning! The force returned by this function depends on current bullet mass,
	//	so if you change the mass, call this function to set new force.
	public float CalcThrowGrenadeParams
	(
		Vector vStart,
		Vector vDest, 
		float fMaxHeight, 
		float fGrenadeMass,
		Vector vResultDir
	)
	{
		// The throw is solved as a ballistic arc that peaks fMaxHeight above the start; fMass
		// stands in for gravity, so the result depends on the bullet's mass.
		float fHeightDiff = vDest.fY - vStart.fY;

		//	Set X,Z components of bullet direction vector
		vResultDir.Set(vDest);
		vResultDir.Sub(vStart);
		vResultDir.fY = 0;
		float fDist = vResultDir.Len();

		// formula fall time: H = g*t*t/2
		// in bullet falling time the object must reach the ground
		float fMass = 10.0f * fGrenadeMass;		// multiply by 10 (Physics Engine)
		// Rise time from t = sqrt(2H/g), e.g. H = 200 and g = 10*2 = 20 gives sqrt(20), about
		// 4.47.
		float fMaxHeightTime = (float)Math.sqrt(2.0f * fMaxHeight / fMass);	// time to reach max height
		float fDiffTime = 0.0f, fAllTime = 0.0f;
		// A destination above the start is reached on the way down before falling the full height,
		// so the fall time shrinks by the time needed to drop the difference.
		if(fHeightDiff >= 0)
		{
			fDiffTime = (float)Math.sqrt(2.0f* Math.abs(fHeightDiff) / fMass);	// time to reach the destination point from max
			fAllTime = 2.0f*fMaxHeightTime - fDiffTime;
		}
		else
		{
			// A destination below the start needs a fall of fMaxHeight plus the drop, so the fall
			// time adds to the rise time.
			fDiffTime = (float)Math.sqrt(2.0f * (fMaxHeight - fHeightDiff) / fMass);	// time to reach the destination point
			fAllTime = fMaxHeightTime + fDiffTime;
		}

		// Horizontal speed spreads the flat distance over the whole flight time; a zero fAllTime
		// would give an infinite speed.
		float fSpeedX = fDist / fAllTime;
		float fSpeedY = fMass*fMaxHeightTime;

		vResultDir.Normalize();
		vResultDir.Mul(fSpeedX);
		vResultDir.fY += fSpeedY;

		// The force is the speed scaled by 1/25, and vResultDir is left as a unit direction for
		// the caller.
		float fForce = vResultDir.Len() / 25.0f;
		vResultDir.Normalize();
		return fForce;
	}

	//	освен, че хвърля, трябва и да изчисли как ще направи това
	void CreateAndThrowDynamite()
	{
		Vector startPos = GetPositionVectorVolatile();
		BulletDynamiteStick dynamite = (BulletDynamiteStick)CreateObject("BulletDynamiteStick");
		dynamite.Init(null);

		dynamite.cOwner = cOwner;
		dynamite.SetPhysicsType(0);
		dynamite.SetPosition(startPos);

		// sm_vrTemp is a shared static, so its value is only valid until the next throw.
		float force = CalcThrowGrenadeParams(startPos, cTarget.GetPositionVectorVolatile(), fMaxHeight, dynamite.m_fMass, sm_vrTemp);
		dynamite.Start(force, sm_vrTemp);
	}

	void CreateAndThrowLamp()
	{
		Vector startPos = GetPositionVectorVolatile();
		Lamp lamp = (Lamp)CreateObjectNoInit("Lamp");
 
		// Lighted and unlighted lamps differ only by this flag, set before InitObject.
		lamp.bLighted = (cAmmoType.GetValue() == 3);		// lighted lamp
		lamp.m_fMass = 6;
		lamp.SetMeshName("LampA.msh");
		lamp.fMinSpeedToGetHitDamage = 300.0f;	// don't damage until reach big speed
		lamp.InitObject();
 
		lamp.SetFlag(256);
		lamp.SetFlag(4096);

		lamp.SetPosition(startPos);

		float force = CalcThrowGrenadeParams(startPos, cTarget.GetPositionVectorVolatile(), fMaxHeight, lamp.m_fMass, sm_vrTemp);
		lamp.Start(force, sm_vrTemp);
	}

	public void Start()
	{
		// Without a target nothing is thrown, and an unknown ammo type is ignored.
		if(cTarget == null) return;

		switch(cAmmoType.GetValue())
		{
			case 1:		// dynamite
				CreateAndThrowDynamite();
				break;

			case 2:		// unlighted lamp
			case 3:		// lighted lamp
				CreateAndThrowLamp();
				break;
		}
	}

	public void Stop() { }
	/**
	 * Every toggle throws again; Stop has no effect.
	 */
	public void ToggleStartStop() { Start(); }
}
