/**
 * Keeps track, on the network owner, of the trigger the being is looking at and of the doorable
 * objects around it, and starts or stops that trigger's action on request. OnCreate registers
 * CheckTriggers and CheckDoorableObjects as timed call methods and Reset restarts them. Clear and
 * OnDestroy disable them, and Die does so once the being is no longer alive. CheckTriggers picks
 * the trigger along the look ray, and changing the active trigger stops any action still
 * executing. On the owner, OnBeingsFrame runs CheckTouchedItems, which lets nearby visible
 * inventory items be used; save and load write and read the trigger state in one fixed order.
 */
public class BeingTriggered extends Creature
{
   /**
    * Trigger found by the latest CheckTriggers; replacing it through SetActiveTrigger stops the
    * executing one.
    */
   protected TriggerObject m_cActiveTrigger = null;
   /**
    * Set from the active trigger by ExecuteTrigger() and cleared by StopExecuteTrigger;
    * m_nExecutingAction is -1 whenever nothing executes.
    */
   protected TriggerObject m_cExecutingTrigger = null;
   protected int m_nExecutingAction = -1;
   /** if tur on, senser will not check triggers - it will saves some time for e.g. children of BeignTriggered who uses external trigger checking */
   public boolean m_bDisableTriggerDetection = false;
   /**
    * Radius used both for the trigger ray in CheckTriggers and for gathering doorable objects.
    */
   public float m_fTriggerVisibilityRange = 250.0f;
   
   /**
    * Radius of the per-frame inventory item scan in CheckTouchedItems.
    */
   protected float m_fCheckTouchedItemsDist = 85.0f;
   /** 
    *  objekt typu Weapon, ktory sa nachadza v blizkosti BT
   */
   private Weapon m_cWeaponNearby = null;
   /**
    * Weapon picked up by touch; GetWeaponNearby falls back to it when no weapon is being looked
    * at.
    */
   private Weapon m_cTouchedWeaponNearby = null;

   /**
    * Handles from RegisterCallMethod in OnCreate; the Start and Stop methods schedule and cancel
    * by these handles.
    */
   protected int METHOD_CheckDoorableObjects = 0;
   protected int METHOD_CheckTriggers = 0;

   public void OnCreate()
   {
      super.OnCreate();

      METHOD_CheckDoorableObjects = RegisterCallMethod("CheckDoorableObjects");
      METHOD_CheckTriggers = RegisterCallMethod("CheckTriggers");
      // Both start methods schedule nothing unless this instance is the network owner.
      StartCheckDoorable();
      StartCheckTriggers();
   }

   public void Clear()
   {
      super.Clear();

      // Drops every reference and stops both timers so a cleared being does not keep polling.
      SetWeaponNearby(null);
      SetTouchedWeaponNearby(null);
      SetActiveTrigger(null);
      StopCheckDoorable();
      StopCheckTriggers();
   }

   public void Reset()
   {
      super.Reset();
      StartCheckDoorable();
      StartCheckTriggers();
   }

   public void OnDestroy()
   {
      super.OnDestroy();
      StopCheckDoorable();
      StopCheckTriggers();
   }

   public void Die()
   {
      super.Die();

    	// rusenie metod
			if(!IsAlive())
			{
				// super.Die may leave the being alive; only when it is really dead are the trigger
				// and polling dropped.
				SetActiveTrigger(null);
				StopCheckDoorable();
				StopCheckTriggers();
			}
   }

   void StartCheckDoorable()
   {
      // Doorable objects are refreshed every 0.2 s, half as often as triggers.
      if (GetNetIsOwner())
         CallMethodEvery(METHOD_CheckDoorableObjects, 0.2f);
   }

   void StopCheckDoorable()
   {
      DisableCallMethod(METHOD_CheckDoorableObjects);
   }

   void StartCheckTriggers()
   {
      if (GetNetIsOwner())
         CallMethodEvery(METHOD_CheckTriggers, 0.1f);
   }

   void StopCheckTriggers()
   {
      DisableCallMethod(METHOD_CheckTriggers);
   }
   

	public TriggerObject GetActiveTrigger()
	{
     return m_cActiveTrigger;
	}
   
   public void SetActiveTrigger(TriggerObject trigger)
   {
     // Stops the executing action only when a non-null active trigger is replaced by something
     // else; going from null to a trigger stops nothing.
     if (m_cActiveTrigger != null && m_cActiveTrigger != trigger)
     {
             StopExecuteTrigger();
     }
     m_cActiveTrigger = trigger;
   }
   
   public TriggerObject GetExecutingTrigger()
   {
   	return m_cExecutingTrigger;
   }
   
   public int GetExecutingAction()
   {
   	return m_nExecutingAction;
   }

   /**
    * true rescans, starts the active trigger only if nothing executes yet, and logs the skip
    * otherwise; false stops execution.
    */
   public void ExecuteTrigger(boolean bStart)
   {
   	if (bStart) 
   	{
   		CheckTriggers();
   		if (GetExecutingTrigger() == null) {
   			ExecuteTrigger();
   			// After starting, active equals executing, so this second scan compares the trigger's
   			// current action with the one just started and stops it if they already differ.
   			CheckTriggers();
   		} else {
            CrashLogInfo(new StringBuffer("ExecuteTrigger by ").append(this).append(" skipped, (now executing ").append(GetExecutingAction()).append(" on ").append(GetExecutingTrigger()).append(")\n").toString());
   		}
   	}
   	else StopExecuteTrigger();
   }
   
   public void ExecuteTrigger()
   {
   	if (m_cActiveTrigger != null) {
	   	// The returned action id is kept so CheckTriggers can notice when the trigger would now
	   	// run a different action.
	   	m_nExecutingAction = m_cActiveTrigger.Execute(this);
	   	m_cExecutingTrigger = m_cActiveTrigger;
   	}
   }
   
   public void StopExecuteTrigger()
   {
   	if (m_cExecutingTrigger != null) {
   		// The trigger is told to stop before the references are cleared; with nothing executing
   		// this method does nothing.
   		m_cExecutingTrigger.StopExecute(this);
   		m_cExecutingTrigger = null;
   		m_nExecutingAction = -1;
		}
   }

	/**
	 * Static scratch vectors shared by all instances, overwritten on every scan.
	 */
	private final static Vector sm_vrLookDir = new Vector();
	private final static Vector sm_vrLookFromPoint = new Vector();
   /**
    * Hook, true here; when false CheckTriggers sees no trigger, and the active one is dropped.
    */
   public boolean CanGetActiveTrigger()
   {
      return true;
   }

   public void CheckTriggers()
   {
      // With detection disabled the active and executing triggers are left exactly as they are.
      if (m_bDisableTriggerDetection)
         return;
      
      GetBeingLookFromPoint(sm_vrLookFromPoint);
      GetBeingLookDir(sm_vrLookDir);
      TriggerObject Obj = null;
      if (CanGetActiveTrigger())
         Obj = GetActiveTrigger(sm_vrLookFromPoint, sm_vrLookDir, m_fTriggerVisibilityRange);

      // Example: active was null and the ray now hits weapon W, so W becomes active and also
      // m_cWeaponNearby; if the ray later hits nothing, both are cleared.
      if (m_cActiveTrigger != Obj)
      {
         SetActiveTrigger(Obj);
         if ((m_cActiveTrigger instanceof Weapon) && CanCheckTouchedItems())
         {
            SetWeaponNearby(((Weapon)m_cActiveTrigger));
         } else
         {
            SetWeaponNearby(null);
         }
     } else if (m_cActiveTrigger != null && m_cActiveTrigger == m_cExecutingTrigger)
         {
             // The same trigger stays active and executing, but if it would now choose another
             // action the running one is stopped.
             if (m_cExecutingTrigger.GetActionToExecute(this) != m_nExecutingAction)
             	StopExecuteTrigger();
         }
   }

   /**
    * Same look ray as CheckTriggers, but with the caller's distance and an extra false argument;
    * the active trigger is not changed.
    */
   TriggerObject GetCurrentTarget(float fDistance)
   {
      
      GetBeingLookFromPoint(sm_vrLookFromPoint);
      GetBeingLookDir(sm_vrLookDir);
      return GetActiveTrigger(sm_vrLookFromPoint, sm_vrLookDir, fDistance, false);
   }

  /**
   * Result of the last CheckDoorableObjects run; null until that first runs.
   */
  ControlObject [] aGateFenceObjects = null;

   /**
    * Called every 0.2 s on the owner: the doors, gates and fences within the being's trigger range
    * (the objects it may open or break off), kept in aGateFenceObjects.
    */
   public void CheckDoorableObjects()
   {
      aGateFenceObjects = GetObjectsInRadiusFromClass(GetPositionVectorVolatile(), m_fTriggerVisibilityRange, DoorRequiredUse.class.getName());
   }

   public Weapon GetWeaponNearby()
   {
      // A looked-at weapon takes precedence over a touched one.
      if (m_cWeaponNearby == null)
         return m_cTouchedWeaponNearby;
      else
         return m_cWeaponNearby;
   }

   public void SetWeaponNearby(Weapon weaponNearby)
   {
      m_cWeaponNearby = weaponNearby;
   }
   
   public void SetTouchedWeaponNearby(Weapon touchedWeapon)
   {
      m_cTouchedWeaponNearby = touchedWeapon;
   }

   public Weapon GetTouchedWeaponNearby()
   {
      return m_cTouchedWeaponNearby;
   }

   public void OnBeingsFrame()
   {
      super.OnBeingsFrame();
      // Touched items are scanned only by the owner and only while the being is alive.
      if (GetNetIsOwner())
      {
        if (IsNotAlive())
           return;

        CheckTouchedItems();
      }
   }

  public boolean CanCheckTouchedItems()
  {
     return true;
  }
  // vracia, kolko predmetov je okolo
  int CheckTouchedItems()
  {
      // Cleared at the start of every call, even when scanning is disabled.
      SetTouchedWeaponNearby(null);
      if(!CanCheckTouchedItems())
        return 0;
      Vector vector = GetPositionVectorVolatile();
      // Local copy shadows the field for the rest of the method.
      float m_fCheckTouchedItemsDist = this.m_fCheckTouchedItemsDist;
      ControlObject [] aItems = GetObjectsInRadiusFromClass(vector, m_fCheckTouchedItemsDist, InvObject.class.getName());
      for(int i = 0; i < aItems.length; i++)
      {
         if(aItems[i] instanceof InvObject)
            OnItemTouched((InvObject) aItems[i]);
      }
      // Counts every object found in the radius, whether or not it was used.
      return aItems.length;
   }

	/**
	 * Defaults for a being with no horse or cannon; the null horse makes OnItemTouched skip the
	 * horse flag handling.
	 */
	public boolean IsRidingHorse()
	{
		return false;
	}

	public Horse GetHorse()
	{
		return null;
	}

	public boolean IsUsingCannon()
	{
		return false;
	}

	public StationaryCannon GetCannon()
	{
		return null;
	}

   private final static Vector sm_vrStart = new Vector();
   private final static Vector sm_vrEnd  = new Vector();
   /**
    * Uses the item only when it is active and the line from the being's eye to the item's centre
    * is not blocked by terrain, trees or objects.
    */
   void OnItemTouched(InvObject cItem)
   {

      if(cItem.IsActive(this))
      {
         cItem.GetMeshExtentsInWorld(sm_vrStart, sm_vrEnd);
         // Midpoint of the two extents points, e.g. (0,0,0) and (10,20,30) give (5,10,15).
         sm_vrEnd.Add(sm_vrStart);
         sm_vrEnd.Mul(0.5f);
         // sm_vrStart is reused as the trace start after its extents value has been used.
         GetBeingLookFromPoint(sm_vrStart);
         if(TraceTerrain(sm_vrStart, sm_vrEnd) != null)
            return;
         if(TraceTrees(sm_vrStart, sm_vrEnd) != null)
            return;

         // predmet a kon sa pocas trace docasne vynimaju z kolizie
         boolean bIsItemCollisionSetFlag = cItem.IsSetFlag(1);
         // Only flags that were set before are set again afterwards, so a flag that was clear
         // stays clear.
         cItem.ClearFlag(1);
			
         Horse cHorse = GetHorse();
         boolean bIsHorseCollisionSetFlag = false;
         if(cHorse != null)
         {
            bIsHorseCollisionSetFlag = cHorse.IsSetFlag(1);
            cHorse.ClearFlag(1);
         }

         Collision stCollObjectsSeeThrought = new Collision();
         // A true result means an object lies in the way; the flags are restored before that
         // return so it never leaves them cleared.
         if(!TraceObjectsWithFaceFlags(stCollObjectsSeeThrought, sm_vrStart, sm_vrEnd, this, 9, 29))
            stCollObjectsSeeThrought = null;

         if(bIsItemCollisionSetFlag)
            cItem.SetFlag(1);

         if(bIsHorseCollisionSetFlag)
         {
            cHorse.SetFlag(1);
         }

         if(stCollObjectsSeeThrought != null)
         {
           return;
         }

         cItem.TryToUse(this, -1);
      }

   }
   
   public void PrepareToSaveAfterMissionSuccess()
   {
      super.PrepareToSaveAfterMissionSuccess();
      
      // Dropped so the saved state keeps no trigger or weapon references.
      m_cActiveTrigger = null;
      m_cExecutingTrigger = null;
      m_nExecutingAction = -1;
      m_cWeaponNearby = null;
      m_cTouchedWeaponNearby = null;
   }
   
   /* --- save game
   */
   public void SGSaveChunk(FileChunk cFCParent)
   {
      FileChunk.Log("[BeingTriggered.SGSaveChunk]\n");
      
      // Chunk id 1121 is what SGLoadChunk expects, and the field order here must match the load
      // order.
      FileChunk cFC = NewChunk(1121, cFCParent);
      
      super.SGSaveChunk(cFC);
      
      cFC.SaveBool(m_bDisableTriggerDetection);
      cFC.SaveFloat(m_fTriggerVisibilityRange);
      cFC.SaveFloat(m_fCheckTouchedItemsDist);
      
      // trigger, ktory sa neuklada, sa pred ulozenim odstrani
      if ((m_cActiveTrigger != null) && (!m_cActiveTrigger.bSG))
      	SetActiveTrigger(null);
      // Clearing a non-saved active trigger above also stops its action, so the executing trigger
      // is then saved as null with action -1.
      cFC.SaveObjectRef(m_cActiveTrigger);
      cFC.SaveObjectRef(m_cExecutingTrigger);
      cFC.SaveInt(m_nExecutingAction);
      cFC.SaveObjectRef(m_cWeaponNearby);
      cFC.SaveObjectRef(m_cTouchedWeaponNearby);
      
      cFC.delete();
   }
   
   /*  --- load game 
   */
   public void SGLoadChunk(FileChunk cParentFC)
   {
      FileChunk.Log("[BeingTriggered.SGLoadChunk]\n");
      FileChunk cFC = GameObject.LoadChunk(cParentFC);
      
      // A chunk with any other id reads nothing, leaving the fields and the superclass state
      // unchanged.
      switch (cFC.GetID())
      {
         case 1121:
            super.SGLoadChunk(cFC);
            
            m_bDisableTriggerDetection = cFC.LoadBool();
            m_fTriggerVisibilityRange = cFC.LoadFloat();
            m_fCheckTouchedItemsDist = cFC.LoadFloat();
            m_cActiveTrigger = (TriggerObject) cFC.LoadObjectRef();
            m_cExecutingTrigger = (TriggerObject) cFC.LoadObjectRef();
            m_nExecutingAction = cFC.LoadInt();
            m_cWeaponNearby = (Weapon) cFC.LoadObjectRef();
            m_cTouchedWeaponNearby = (Weapon) cFC.LoadObjectRef();
        	break;
      }
      cFC.delete();
   }
   
   public void SGUpdate()
   {
      FileChunk.Log("[BeingTriggered.SGUpdate]\n");

      super.SGUpdate();
   }
}
