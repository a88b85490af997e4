/**
 * Builds and drives one physics body for an actor from editor-set fields, and can break the actor
 * into chunk actors listed in a ".pci" file that sits next to its mesh. OnCreate, OnCreateEditor
 * and OnUpdateEditorAttributes run SetupPhysics and CreateInteractionMap, and OnCreate and
 * SGUpdate fill m_vChunks through LoadCompositeScript and the two ParseKey overloads. Die sets
 * m_bCreateChunksOnNextFrame; the next OnODEPreStep calls CreateChunks, which calls
 * CreatePhysicsChunks to spawn each chunk. SetLinVel, SetForce and SetRandomTorque only store
 * their values, and OnODEPostUpdate applies each pending value once, clears it, and then updates
 * the rolling and scratching sounds. The static scratch vectors are shared by every instance, so
 * their contents are valid only inside a single call.
 */
public class ActorSinglePhysics extends Actor {

    /**
     * Class-level descriptor in the same semicolon-separated key:value form as the per-field Info
     * strings that follow.
     */
    public static String ActorSinglePhysicsInfo = "f:REPLICATE;";    


    // physics brush params
    public String m_sPhysicsScript = null;
    /**
     * The script path above is passed as the script argument of every SetPhysicsType(4, ...) call
     * in this class, including the calls made on spawned chunks.
     */
    static  String m_sPhysicsScriptInfo = "f:EDIT;e:BROWSE_FILE;c:PHYSICS;p:all;";
    
    /**
     * SetupPhysics can replace CYLINDER with BOX, and ApplyChunkInfo replaces this field with the
     * chunk's own type. The value is saved as an int in save games.
     */
    public EASPVolumeType m_eVolumeType = new EASPVolumeType(EASPVolumeType.BOX);
    static  String m_eVolumeTypeInfo = "f:EDIT;c:PHYSICS;d:The shape of collision geometry of object.;";
    
    /**
     * SetupChunkMass overwrites this for chunks. GetCurrentMass falls back to it when the bodies
     * report zero mass. A zero mass combined with physics type 0 stops the object from being
     * carried.
     */
    public float    m_fMass = 0.0f;
    static  String m_fMassInfo = "f:EDIT;c:PHYSICS;d:Body mass (0 - mass will be computed from volume with default density of 200);";
    
    /**
     * Passed unchanged to ODESingle_SetAutoSizeHalo each time SetupPhysics runs.
     */
    public float    m_fAutoSizeHalo = 0.0f;
    static  String m_fAutoSizeHaloInfo = "f:EDIT;e:ADVANCED;c:PHYSICS;d:Halo [cm] aded to geom size when calculating auto size;";
    
    /**
     * Final, so editor edits change the components in place, and SetupPhysics passes this same
     * instance to the ODE setter.
     */
    public final Vector m_vMassTranslation = new Vector(0.0f, 0.0f, 0.0f);
    static  String m_vMassTranslationInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:PHYSICS;d:Mass translation - each component from range <-1 .. 1>;";
    
    /**
     * Read only by CreateInteractionMap, which skips null slots.
     */
    public ControlObject[] aNotCollidedObjects = null;
    static  String aNotCollidedObjectsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT|ADVANCED;c:PHYSICS;d:Objects, that aren't collided with this;";
    
    /**
     * Applied only when the volume type is capsule, sphere, cylinder or barrel and there is no
     * joint. For example, 1.5 gives a rolling friction of 350 × 1.5 = 525.
     */
    public float    m_fRollingFrictionMul = 1.0f;
    static  String m_fRollingFrictionMulInfo = "f:EDIT;e:ADVANCED;c:PHYSICS;d:Rolling friction mul - only for sphere, capsule, cylinder, barrel (default 1);";
    
    /**
     * Passed to ODE_EnableThresholdAwaking on every SetupPhysics call.
     */
    public boolean m_bThresholdAwaking = true;
    static  String m_bThresholdAwakingInfo = "f:EDIT;e:ADVANCED;c:PHYSICS;d:Enables awaking model based on momentum threshold (default ON);";
    
    /**
     * Takes effect only when m_bWakeUpEnabled is also true and the actor was not created in the
     * editor.
     */
    public boolean m_bEnableOnStart = false;
    static  String   m_bEnableOnStartInfo = "f:EDIT;e:ADVANCED;c:PHYSICS;d:Enables physics on start;";
    
    /**
     * This flag gates enable-on-start, carrying, the switch to active physics in Die, and chunk
     * creation. It is saved in save games and cleared on chunks whose m_bSimulateAgain is false.
     */
    public boolean   m_bWakeUpEnabled = true;
    static  String   m_bWakeUpEnabledInfo = "f:EDIT;c:PHYSICS;d:allow/forbid wake up physics;";
    
    // joint parameters
    public EASPJointType    m_eJointType = new EASPJointType(EASPJointType.NONE);
    /**
     * Any type other than NONE blocks carrying and rolling friction. It also makes OnODEPostUpdate
     * test the break health on every step, and BreakJoint sets it back to NONE.
     */
    static  String m_eJointTypeInfo = "f:EDIT;c:JOINT;d:Type of joint;";
    
    /**
     * Pushed to ODE by SetupPhysics, together with the shift and axis below.
     */
    public EASPJointPos     m_eJointPos = new EASPJointPos(EASPJointPos.MESH_BASE);
    static  String m_eJointPosInfo = "f:EDIT;c:JOINT;d:Position of joint anchor;";
    
    /**
     * Final, so SetupPhysics passes this same instance to ODESingle_SetJointPosNormalizedShift.
     */
    public final Vector   vJointPosNormalizedShift = new Vector(0.0f, 0.0f, 0.0f);
    static  String   vJointPosNormalizedShiftInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:JOINT;d:Normalized joint position shift from joint pos [-1, -1, -1] .. [1, 1, 1];";
    
    public EASPJointAxis    m_eJointAxis = new EASPJointAxis(EASPJointAxis.Y);
    static  String   m_eJointAxisInfo = "f:EDIT;c:JOINT;d:Axis of joint;";
    
    /**
     * The defaults of -1.0e8 and 1.0e8 give a very wide range for both limits.
     */
    public float    m_fJointLowLimit = -1.0e8f;
    static  String   m_fJointLowLimitInfo = "f:EDIT;c:JOINT;d:Joint low limit - unit depends on joint type [cm | deg];";
    
    public float    m_fJointHighLimit = 1.0e8f;
    static  String   m_fJointHighLimitInfo = "f:EDIT;c:JOINT;d:Joint high limit - unit depends on joint type [cm | deg];";
    
    /**
     * OnODEPostUpdate breaks the joint once fHealth drops below this value. With -1, health must
     * fall below -1 before the joint breaks.
     */
    public float    m_fJointBreakHealth = -1.0f;
    static  String   m_fJointBreakHealthInfo = "f:EDIT;c:JOINT;d:Joint break health - if health reach this level joint will break, -1 for unbreakable joint;";
    
    /**
     * Passed to ODESingle_SetJointSpringyness; the descriptor's m:0 entry goes with the 0 .. inf
     * range.
     */
    public float    m_fJointSpringyness = 10.0f;
    static  String   m_fJointSpringynessInfo = "f:EDIT;e:ADVANCED;c:JOINT;d:Joint springyness (0 .. inf) (larger values - less springyness);m:0;";
    
    /**
     * The motor velocity and the motor force below are both pushed to ODE on every SetupPhysics
     * call.
     */
    public float    m_fJointMotorVelocity = 0.0f;
    static  String   m_fJointMotorVelocityInfo = "f:EDIT;e:ADVANCED;c:JOINT;d:Joint motor velocity (-inf .. inf) (linear or angular);";
    
    public float    m_fJointMotorForce = 0.0f;
    static  String   m_fJointMotorForceInfo = "f:EDIT;e:ADVANCED;c:JOINT;d:Joint motor force (0 .. inf);m:0;";

    /**
     * Copied to each spawned chunk by CreatingChunk.
     */
    public boolean   m_bCanBeCarried = true;
    static  String   m_bCanBeCarriedInfo = "f:EDIT;c:ACTOR;d:Enables carrying object;";
    
    /**
     * Run by OnCarryObject through InvokeActionChain.
     */
    public Action[] aOnCarryObject = null;
    static  String   aOnCarryObjectInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when is carried by some player;";
    
    /**
     * Run by OnThrowObject through InvokeActionChain.
     */
    public Action[] aOnCarryStopObject = null;
    static  String   aOnCarryStopObjectInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when is thrown away by some player;";

    /**
     * Played by OnODECollision when water contact raises the wet coefficient above 1 while the
     * actor is burning.
     */
    static String sm_sExtinguishFireByWaterSound = "fire_throwing_to_water_big_thing";
    static float sm_fExtinguishFireByWaterSoundVolume = 0.6f;
    
    /**
     * Scales both the averaged velocity and the averaged force handed to each chunk in
     * CreatePhysicsChunks.
     */
    public float fCreateChunksForceMul = 1.0f;
    static String fCreateChunksForceMulInfo = "f:EDIT;c:PHYSICS;d:When destroy and defragment on chunks use this mul to apply force to all chunks;";
    
    /**
     * Compared against the velocity of body 0 at the contact point, not against the impact speed
     * that ODE reports.
     */
    public float fCollisionDamageMinSpeed = 100.0f; // [cm/s]
    static String fCollisionDamageMinSpeedInfo = "f:EDIT;c:PHYSICS;d:Min speed of me to make collision damage [cm/s];";
    
    /**
     * Minimum time between two damage hits by this actor, whichever object it touches. With 0.04,
     * it deals at most one hit every 40 ms.
     */
    public float fCollisionDamageInterval = 0.04f;
    static String fCollisionDamageIntervalInfo = "f:EDIT;c:PHYSICS;d:Collision damage interval [s];";
    
    /**
     * A value of zero or less turns collision damage off completely.
     */
    public float fCollisionDamage = 0.0f;
    static String fCollisionDamageInfo = "f:EDIT;c:PHYSICS;d:Collision damage value;";

    
    // Rolling sound
    public String sRollingSound = null;
    /**
     * When null, PlayRollingSound picks a name from the surface table and adds a big_ or small_
     * prefix. A custom name is used as given.
     */
    static  String sRollingSoundInfo = "f:EDIT;e:BROWSE_FILE;c:PHYSICS;p:all;d:Sound played when object is rolling;";

    /**
     * Starts at -1 so the first qualifying collision can deal damage. SGUpdate sets it back to -1.
     */
    float m_fNextDamageTakenTime = -1.0f;

    /**
     * Both bit fields start at -1 and are passed as they are to SetODECollideBits and
     * SetODECategoryBits. CreatingChunk copies them from the parent.
     */
    int	m_iODECollideBits = -1;
    int	m_iODECategoryBits = -1;

    /**
     * Has no editor descriptor; SetupPhysics passes it to ODESingle_EnableSimpleCollisions.
     */
    boolean m_bSimpleCollisions = false;
    /**
     * Set by OnCreateEditor. It stops enable-on-start, and it stops water contact from building up
     * the wet coefficient.
     */
    boolean m_bLoadedInEditor = false;

    /**
     * Read on each spawned chunk. When false, the chunk loses wake-up and is scheduled for
     * DeactivateMe.
     */
    boolean m_bSimulateAgain = true;

    // Composite physics brush params
    java.util.Vector m_vChunks = null;

    // Carry
    boolean m_bCarrying = false; // true while being carried

    // OnCreate
    //----------------------------------------------------------------------------------------------------------------------------------------------------
    ActorSinglePhysics() 
    {
        // Set in the constructor, so it holds before OnCreate or any editor hook runs.
        bActiveTrigger = true;
    }

    /**
     * The order is super, flags, SetupPhysics, ActivateOnModule, then the interaction map. Chunks
     * are loaded from disk only when m_vChunks is still null, so a list already assigned by
     * ApplyChunkInfo is kept.
     */
    public void OnCreate() 
    {
        super.OnCreate();

        bSG = true;
        SetFlag(1048576);
        SetupPhysics();
        ActivateOnModule();

        CreateInteractionMap();

        if (m_vChunks == null) 
        {
            m_vChunks = new java.util.Vector();
            LoadCompositeScript(GetMeshName(), m_vChunks);
        }
    }

    /**
     * ResetInInteractionMap runs only when the array has at least one slot. After the reset, each
     * non-null entry is registered with ModifyInteraction(obj, true).
     */
    void CreateInteractionMap()
    {
        if ((aNotCollidedObjects == null) || (aNotCollidedObjects.length <= 0))
        {
            return;
        }
        ResetInInteractionMap();
        for (int i = 0; i < aNotCollidedObjects.length; i++)
        {
            if (aNotCollidedObjects[i] != null) 
            {
                ModifyInteraction(aNotCollidedObjects[i], true);
            }
        }
    }


    /**
     * Non-forced variant: a non-owner in a network game gets the replicated, gravity-free setup.
     */
    public void SetupPhysics()
    {
        SetupPhysics(false);
    }
    
    /**
     * Pushes every editor field into ODE first, and only then chooses how the physics type is
     * switched on. Non-owners in a network game are always simulated, but with no collisions and
     * no gravity. Passing true for bForceTurnOn sends them down the owner path instead.
     */
    public void SetupPhysics(boolean bForceTurnOn) 
    {
        if (m_eVolumeType.GetValue() == EASPVolumeType.CYLINDER)
        {
            // Takes half extents: max becomes (max - min) × 0.5.
            GetMeshExtentsLocal(sm_vrMin, sm_vrMax);
            sm_vrMax.Sub(sm_vrMin);
            sm_vrMax.Mul(0.5f);
           
            final float LENGTH_RADIUS_RATIO = 0.3f;

            // A cylinder is replaced by BOX when the two smaller-axis half extents add up to less
            // than 0.3 of the third. For example, (5, 5, 50): 10 < 15, so it becomes BOX; (20, 20,
            // 50): 40 < 15 is false, so it stays a cylinder.
            if (sm_vrMax.fX + sm_vrMax.fY < sm_vrMax.fZ * LENGTH_RADIUS_RATIO)
                m_eVolumeType = new EASPVolumeType(EASPVolumeType.BOX);

            else if (sm_vrMax.fY + sm_vrMax.fZ < sm_vrMax.fX * LENGTH_RADIUS_RATIO)
                m_eVolumeType = new EASPVolumeType(EASPVolumeType.BOX);

            else if (sm_vrMax.fX + sm_vrMax.fZ < sm_vrMax.fY * LENGTH_RADIUS_RATIO)
                m_eVolumeType = new EASPVolumeType(EASPVolumeType.BOX);
        }
        
        // setup all kinds of parameters

        ODESingle_SetMass(m_fMass);
        // Every setter here runs before any SetPhysicsType call below.
        ODESingle_SetAutoSizeHalo(m_fAutoSizeHalo);
        ODESingle_SetVolumeType(m_eVolumeType.GetValue());
        ODESingle_SetMassTranslation(m_vMassTranslation);
        
        // Passes the wake-up flag on each setup. Start later forces it on with
        // ODE_EnableWakeUp(true).
        ODE_EnableWakeUp(m_bWakeUpEnabled);

        ODESingle_SetJointType(m_eJointType.GetValue());
        ODESingle_SetJointPos(m_eJointPos.GetValue());
        ODESingle_SetJointPosNormalizedShift(vJointPosNormalizedShift);
        ODESingle_SetJointAxis(m_eJointAxis.GetValue());
        ODESingle_SetJointLowLimit(m_fJointLowLimit);
        ODESingle_SetJointHighLimit(m_fJointHighLimit);
        ODESingle_SetJointSpringyness(m_fJointSpringyness);
        ODESingle_SetJointMotorVelocity(m_fJointMotorVelocity);
        ODESingle_SetJointMotorForce(m_fJointMotorForce);

        // With the default of -1, the bits are passed as -1 unless CreatingChunk copied other
        // values from a parent.
        SetODECollideBits(m_iODECollideBits);
        SetODECategoryBits(m_iODECategoryBits);

        ODE_EnableThresholdAwaking(m_bThresholdAwaking);

        ODESingle_EnableSimpleCollisions(m_bSimpleCollisions);

        // Rolling friction is set only for round shapes that have no joint. The base value is
        // ROLLING_FRICTION (350) multiplied by the editor multiplier.
        if (((m_eVolumeType.GetValue() == EASPVolumeType.CAPSULE) || 
            (m_eVolumeType.GetValue() == EASPVolumeType.SPHERE)  ||
            (m_eVolumeType.GetValue() == EASPVolumeType.CYLINDER) ||
            (m_eVolumeType.GetValue() == EASPVolumeType.BARREL)) &&
            (m_eJointType.GetValue() == EASPJointType.NONE)) 
        {
            ODESingle_SetRollingFriction(ROLLING_FRICTION * m_fRollingFrictionMul);
        }
        
        // In a local game, physics type 4 is first set with false. It is set a second time with
        // true only when enable-on-start applies and the actor was not created in the editor.
        if (!IsNetGame()) 
        {
            SetPhysicsType(4, m_sPhysicsScript, false);
            
            if (m_bEnableOnStart && m_bWakeUpEnabled && (m_bLoadedInEditor == false))
                SetPhysicsType(4, m_sPhysicsScript, true);
        } 
        else 
        {
            // Applies when this machine does not own the object, the object is not being carried,
            // and no forced turn-on was requested.
            if (
                (GetNetIsOwner() == false)    // tells wether it is controlled by local machine (i.e. server or local)
                && (m_bCarrying == false)
                && (bForceTurnOn == false))
            {
                SetPhysicsType(4, m_sPhysicsScript, true);
                
                // let no collisions be calculated - basically, "we" can't collide
                ODE_EnableNoCollisionsMode(true);
                
                // object is replicated, keep it simulated without gravity
                ODEWalk_ForceNoGravity(true);
            }
            else
            {
                // Owner path. It follows the local-game logic and also sets flag 32 when
                // enable-on-start applies.
                SetPhysicsType(4, m_sPhysicsScript, false);
                
                if (m_bEnableOnStart && m_bWakeUpEnabled && (m_bLoadedInEditor == false))
                {
                    SetPhysicsType(4, m_sPhysicsScript, true);

                    // we're owner, so mark it as activated on start manually
                    SetFlag(32);
                }
            }
        }
    }
    
    //updates collision
    public void EnableCollisions(boolean bEnable)
    {
        // Passing false sets the ignore argument to true for each of the contact-parameter indices
        // 0 through 3.
        ODE_SetContactParamsIgnore(  0, 0,  !bEnable);
        ODE_SetContactParamsIgnore(  2, 0,  !bEnable);
        ODE_SetContactParamsIgnore(  3, 0,  !bEnable);
        ODE_SetContactParamsIgnore(  1, 0,  !bEnable);
    }

    // Composite script parsing
    //    
    

    String GetChunkInfoDef()
    {
        // Returns the same definition string that LoadCompositeScript passes to ParseFileDef.
        return ms_sChunkInfoParseDef;
    }

    /**
     * Declares the Chunk, VolumeType and Class keywords, each with one string parameter that
     * ParseKey reads through GetSParam(0).
     */
    static final String ms_sChunkInfoParseDef = new String(
        "!Chunk(s) \r\n" +                  // Param n - name of child
        "!VolumeType(s) \r\n" +
        "!Class(s) \r\n" +
        "\r\n");

    /**
     * Replaces the mesh file's extension with ".pci"; for example, "models/crate.msh" becomes
     * "models/crate.pci". The method returns silently when the name has no dot or the file is
     * missing, and logs a line when parsing fails. It recurses through ParseKey, so chunks of
     * chunks are loaded until a mesh has no ".pci" file.
     */
    void LoadCompositeScript(String sMeshName, java.util.Vector vChunks)
    {
        String sChunksFileName = new String(sMeshName);

        // lastIndexOf keeps any earlier dots, so "a.b.msh" becomes "a.b.pci".
        int iDotIndex = sChunksFileName.lastIndexOf(".");

        // Could be "" in editor
        if (iDotIndex == -1)
            return;

        sChunksFileName = sChunksFileName.substring(0, iDotIndex) + ".pci";

        if (!DoesFileExist(sChunksFileName))
            return;

        // Each top-level sibling is walked through ParseKey. The tree is deleted only after every
        // chunk, and the chunks' own files, have been read.
        ParseKeyword root = ParseFileDef(sChunksFileName, ms_sChunkInfoParseDef);

        if (root != null) 
        {
            for (ParseKeyword key = root; key != null; key = key.GetNext())
                ParseKey(key, vChunks);
            
            root.delete();
        }
        else 
        {
            CrashLogInfo("[ASP].LoadCompositeScript: problem with parsing file" + sChunksFileName + "\n");
        }
    }

    
    
    
    /**
     * Top-level keys other than Chunk are ignored. A Chunk key builds one ASPChunkInfo: parameter
     * 0 is the mesh name, child keys fill its fields, and the mesh is precached. The chunk's own
     * ".pci" file then fills m_vChildren before the chunk is appended to the list.
     */
    void ParseKey(ParseKeyword key, java.util.Vector vChunks) {
        if (key.Equals("Chunk"))
        {
            ASPChunkInfo cChunkInfo = CreateChunkInfo();

            cChunkInfo.m_sMeshName = key.GetSParam(0);

            for (ParseKeyword keyPar = key.GetChild(); keyPar != null; keyPar = keyPar.GetNext())
                ParseKey(keyPar, cChunkInfo);

            // Precache mesh name
            GamePrecache.AddMeshToPrecache(cChunkInfo.m_sMeshName);

            // Recursively load chunks
            LoadCompositeScript(cChunkInfo.m_sMeshName, cChunkInfo.m_vChildren);

            vChunks.addElement(cChunkInfo);
        }
    }

    /**
     * A subclass may override this to return a different ASPChunkInfo subtype; ParseKey uses
     * whatever it returns.
     */
    ASPChunkInfo CreateChunkInfo() {
        return new ASPChunkInfo();
    }

    /**
     * Handles the child keys of a Chunk entry. Unknown keys are ignored and leave the default
     * fields in place.
     */
    void ParseKey(ParseKeyword key, ASPChunkInfo cChunkInfo) {
        if (key.Equals("VolumeType")) //m_eVolumeType
            cChunkInfo.m_eVolumeType.fromString(key.GetSParam(0));
        else if (key.Equals("Class")) //m_sClassName
            cChunkInfo.m_sClassName = key.GetSParam(0);
    }

    /**
     * Called on a freshly created chunk actor before InitObject. The mesh name is replaced only
     * when the info has a non-empty one. m_vChunks becomes the chunk's own children, so the chunk
     * can itself break apart later.
     */
    void ApplyChunkInfo(ASPChunkInfo cPCI, ActorSinglePhysics cParent)
    {
        if ((cPCI.m_sMeshName != null) && (cPCI.m_sMeshName.length() > 0)) 
        {
                m_sMeshName = new String(cPCI.m_sMeshName);
        }

        SetMeshName(m_sMeshName);
        
        // The chunk keeps a reference to the info's volume-type object; no copy is made.
        m_eVolumeType = cPCI.m_eVolumeType;
        

        m_vChunks = cPCI.m_vChildren;
    }

    // OnCreateEditor
    //---------------------------------------------------------------------------------------------------------------------------
    void OnCreateEditor()
    {
        // The editor flag is set before SetupPhysics, so enable-on-start is skipped for editor
        // instances.
        super.OnCreateEditor();
        m_bLoadedInEditor = true;
        
        SetupPhysics();

        CreateInteractionMap();
    }

    // OnUpdateEditorAttributes
    //---------------------------------------------------------------------------------------------------------------------------
    public void OnUpdateEditorAttributes()
    {
        // Re-runs the full physics setup and the interaction map after each attribute edit, so
        // changed fields reach ODE.
        super.OnUpdateEditorAttributes();
 
        SetupPhysics();
        
        CreateInteractionMap();
    }

    // Delayed physics impulses, applied in OnODEPostUpdate()
    //--------------------------------------------------------------------------------------------------------------------------
    protected final Vector m_vDelayedLinVel = new Vector();

    /**
     * A zero vector means no force or torque is pending. Each one is cleared right after
     * OnODEPostUpdate applies it.
     */
    protected final Vector m_vDelayedForce = new Vector();
    protected final Vector m_vDelayedForcePos = new Vector();
    protected float m_fDelayedForceDist = 0.0f;

    protected final Vector m_vDelayedTorque = new Vector();
    protected float m_fDelayedTorqueDist = 0.0f;

    /**
     * The force is applied to every non-null body. The point of application is 80% of the body
     * position plus 20% of the stored position. The force is then scaled by distance falloff and a
     * random factor between 0.1 and 1.
     */
    void ApplyDelayedForce() {
        if (m_vDelayedForce.IsZero() == false) {
            final int iBodyNum = ODE_GetBodyNum();
            int iCount = 0;
            for (int i = 0; i < iBodyNum; i++) {
                int iBody = ODE_GetBody(i);
                if (iBody != 0)
                {
                    ODE_BodyGetPosition(iBody, sm_vrPos);
                    sm_vrPos.Mul(0.8f);
                    // Blends the body position with the stored force position, pulling the point
                    // of application a fifth of the way toward where the force came from.
                    sm_vrPos.Add(m_vDelayedForcePos.MulStatic(0.2f));

                    float fMul = 1.0f;

                    // Falloff is 80 / dist, capped at 1: a distance of 160 gives 0.5, and 40 gives
                    // 2, which is capped to 1. A distance of zero or less keeps the full force.
                    if (m_fDelayedForceDist > 0.0f)
                    {
                        final float   DIST = 80.0f;
                        fMul = DIST / m_fDelayedForceDist;
                        if (fMul > 1.0f) fMul = 1.0f;
                    }

                    sm_vrForce.Set(m_vDelayedForce);
                    sm_vrForce.Mul(fMul);
                    sm_vrForce.Mul(RandomFloat(0.1f, 1.0f));
                    
                    
                    ODE_BodyAddForceAtPos(iBody, sm_vrForce, sm_vrPos);
                }
            }

            // Cleared after a single step, so the force acts once rather than every frame.
            m_vDelayedForce.Zero();
        }
    }
    
    /**
     * Runs after each ODE step. In order, it checks the joint break, then applies pending
     * velocity, force and torque, then updates the sounds.
     */
    void OnODEPostUpdate()
    {	
        if (m_eJointType.GetValue() != EASPJointType.NONE)
        {
            final int iJointNum = ODE_GetJointNum();
            // The joint breaks only while one exists and health has fallen below the threshold.
            if ((iJointNum > 0) && (fHealth < m_fJointBreakHealth)) 
            {
                BreakJoint();
            }
        }
                
        // The pending velocity replaces the current velocity of every body, then the buffer is
        // cleared.
        if (m_vDelayedLinVel.IsZero() == false)
        {
            final int iBodyNum = ODE_GetBodyNum();
            int iCount = 0;
            for (int i = 0; i < iBodyNum; i++) 
            {
                int iBody = ODE_GetBody(i);
                
                if (iBody != 0) 
                {
                    ODE_BodySetLinearVel(iBody, m_vDelayedLinVel);
                }
            }

            m_vDelayedLinVel.Zero();
        }

        ApplyDelayedForce();

        // the delayed torque is processed only once
        if (m_vDelayedTorque.IsZero() == false)
        {
            final int iBodyNum = ODE_GetBodyNum();
            for (int i = 0; i < iBodyNum; i++) 
            {
                int iBody = ODE_GetBody(i);
                if (iBody != 0) 
                {
                    float fMul = 1.0f;

                    if (m_fDelayedTorqueDist > 0.0f)
                    {
                        final float DIST = 150.0f;
                        fMul = DIST / m_fDelayedTorqueDist;
                        if (fMul > 1.0f) fMul = 1.0f;
                    }

                    // Torque components are rotated, with Y going to X, Z to Y and X to Z. Each
                    // component may then have its sign flipped at random.
                    sm_vrTorque.fX = m_vDelayedTorque.fY;
                    sm_vrTorque.fY = m_vDelayedTorque.fZ;
                    sm_vrTorque.fZ = m_vDelayedTorque.fX;

                    if (RandomInt(10) > 5) sm_vrTorque.fX *= -1.0f;
                    if (RandomInt(10) > 5) sm_vrTorque.fY *= -1.0f;
                    if (RandomInt(10) > 5) sm_vrTorque.fZ *= -1.0f;

                    // Falloff is 150 / dist, capped at 1, so a distance of 300 gives 0.5. The
                    // torque is then multiplied by 30 and each axis by a random value between 0.4
                    // and 1.
                    sm_vrTorque.Mul(fMul);
                    
                    sm_vrTorque.Mul(30.0f);

                    sm_vrTorque.fX *= RandomFloat(0.4f, 1.0f);
                    sm_vrTorque.fY *= RandomFloat(0.4f, 1.0f);
                    sm_vrTorque.fZ *= RandomFloat(0.4f, 1.0f);
                    
                    ODE_BodyAddTorque(iBody, sm_vrTorque);
                }
            }

            m_vDelayedTorque.Zero();
        }       
        
        // Both sound updates run every post-step, after the impulses have been applied.
        PlayRollingSound();
        PlayScratchingJointSounds();
    }

    /**
     * Scratching sounds are throttled to one per second. The table that follows covers surface IDs
     * 0 through 17, and the first five entries are empty.
     */
    float m_fNextScratchingSoundTime = -1.0f;
    // indexed by surface ID
    static StringBuffer[] sm_asScratchingSoundLoopName = 
    {
        new StringBuffer(""),
        new StringBuffer(""),
        new StringBuffer(""),
        new StringBuffer(""),
        new StringBuffer(""),
        
        new StringBuffer("scratching_joint_wood_XX.ogg"),
        new StringBuffer("scratching_joint_wood_XX.ogg"),
        new StringBuffer("scratching_joint_wood_XX.ogg"),
        new StringBuffer("scratching_joint_wood_XX.ogg"),
        new StringBuffer("scratching_joint_wood_XX.ogg"),
        new StringBuffer("scratching_joint_wood_XX.ogg"),
        new StringBuffer("scratching_joint_wood_XX.ogg"),
        
        new StringBuffer("scratching_joint_metal_XX.ogg"),
        new StringBuffer("scratching_joint_metal_XX.ogg"),
        new StringBuffer("scratching_joint_metal_XX.ogg"),
        new StringBuffer("scratching_joint_metal_XX.ogg"),
        new StringBuffer("scratching_joint_metal_XX.ogg"),
        new StringBuffer("scratching_joint_metal_XX.ogg")
    };

    /**
     * Shared scratch vector, filled with body 0's up vector before its Y component is read.
     */
    private static final Vector sm_vrUp = new Vector(0.0f, 0.0f, 0.0f);
    
    public float fQQQ = 1.0f;
    
    /**
     * Plays only when all of these hold: the object is not carried, the throttle time has passed,
     * and body 0's first joint is of type 1, 2 or 5. That joint must connect to the environment,
     * and the surface must have a sound name. The body must also be close to upright and turning
     * faster than 1.
     */
    void PlayScratchingJointSounds()
    {
        if (m_bCarrying)
            return;
            
        final float fCurrentTime = ODE_GetCurrentTime();

        if (m_fNextScratchingSoundTime < fCurrentTime)
        {
            // Only body 0 and its first joint are examined.
            final int iBody = ODE_GetBody(0);
            if (iBody != 0)
            {
                // get joint
                final int iJoint = ODE_BodyGetJoint(iBody, 0);
                if (iJoint != 0)
                {
                    // check for joint type
                    final int iJointType = ODE_JointGetType(iJoint);
                    
                    if ((iJointType == 1) ||
                        (iJointType == 2) ||
                        (iJointType == 5))
                    {

                        // check, if is joint to environment
                        if ((ODE_JointGetBody(iJoint, 0) != 0) && (ODE_JointGetBody(iJoint, 1) != 0))
                            return;
                     
                        // IDs of 18 or more lie past the table and produce no sound.
                        final int iSurfaceID = ODE_GetPhysicsSurfaceID();
                        if (iSurfaceID >= 18)
                            return;
                        if (sm_asScratchingSoundLoopName[iSurfaceID].length() <= 0) // empty name for that surface
                            return;
                            
                        // check, if is near UP vector
                        ODE_BodyGetUpVector(iBody, sm_vrUp);
                        final float fDotUp = sm_vrUp.fY;

                        // ==0    - angle 90     (dot UP)
                        // ==0.26 - angle 75
                        // ==0.5  - angle 60
                        // ==0.7  - angle 45
                        // ==0.8  - angle 36
                        // ==0.87 - angle 30
                        if (fDotUp <= 0.8f)
                            return;

                        // check, if is in good speed
                        if (ODE_BodyGetAngularVel(iBody) <= 1.0f)
                            return;

                        final String sSound = Tools.GetRandomFileName_XXFormat(sm_asScratchingSoundLoopName[iSurfaceID]);

                        PlaySound3DPosVolMin(sSound, GetPositionVectorVolatile(), 1.0f, 30.0f, false);

                        // The next scratch can play no sooner than one second later.
                        m_fNextScratchingSoundTime = fCurrentTime + 1.0f;
                    }
                }
            }
        }
    }

    /**
     * Postpones itself by DEACTIVATE_DELAY while the actor is on screen or burning. The reschedule
     * uses the method name as a string, so renaming the method stops the delayed call from
     * reaching it. Otherwise it wakes the neighbouring bodies, removes attached effects and
     * deactivates.
     */
    void DeactivateMe()
    {
        if (IsInFrustum() || m_bBurning)
        {
            CallMethodIn("DeactivateMe", DEACTIVATE_DELAY);
            return;
        }
       
        ODE_WakeupNeighbours();
        DeleteAttachedFXes();
        DeactivateOnModule();
    }

    /**
     * Breaks the ODE joint and sets the type back to NONE. After that, OnODEPostUpdate stops
     * checking break health, and CheckIfCanBeCarried no longer refuses because of a joint.
     */
    void BreakJoint()
    {
        ODESingle_BreakJoint();
        m_eJointType = new EASPJointType(EASPJointType.NONE);
        ODESingle_SetJointType(m_eJointType.GetValue());
    }

    /**
     * Per-instance vector that receives body 0's angular velocity for the rolling-sound check.
     */
    private final Vector m_vrAngVel = new Vector(0.0f, 0.0f, 0.0f);

    // Rolling sound
    // static
    static final float ROLLING_SOUND_INTERVAL = 0.2f;
    /**
     * Rolling plays only when the mass is at least 20, the angular speed is above 1, and a contact
     * happened within the last 0.2 s.
     */
    static final float ROLLING_SOUND_MASS_THRESHOLD = 20.0f;
    static final float ROLLING_SOUND_VEL_THRESHOLD = 1.0f;

    // indexed by surface ID
    static String sm_asRollingSoundLoopName[] = 
    {
        "",
        "",
        "",
        "",
        "",
        "roll_ground",
        "roll_ground",
        "roll_ground",
        "roll_ground",
        "roll_ground",
        "roll_ground",
        "roll_wood",
        "roll_wood",
        "roll_wood",
        "roll_wood",
        "roll_metal",
        "roll_metal",
        "roll_metal",
    };
    
    /**
     * System rolling names get "big_" when the body mass exceeds 100, and "small_" otherwise; for
     * example, "roll_wood" becomes "big_roll_wood".
     */
    final static String ROLLING_BIG_PREFIX = "big_";
    final static String ROLLING_SMALL_PREFIX = "small_";

    /**
     * A handle of 0 means no rolling sound is attached. Every path that deletes the sound sets it
     * back to 0.
     */
    int m_iRollingSound = 0;
    /**
     * Updated by OnODECollision for every surface except IDs 1 through 4.
     */
    float m_fContactLastTime = -1.0f;

    private static final Vector sm_vrLinVel = new Vector(0.0f, 0.0f, 0.0f);
    /**
     * Shared by ApplyDelayedForce, OnODEPreStep and PlayBreakSound, so no value is kept in it
     * between calls.
     */
    private static final Vector sm_vrPos = new Vector(0.0f, 0.0f, 0.0f);

    /**
     * Attaches one looping sound and retunes it on every step. Volume is (|ω| - 1) / 2, clamped to
     * 0..1. Frequency is 0.2 + volume, clamped to 0.9..1. The minimum distance is 2 × mass, capped
     * at 800. For example, with ω = 2 and mass 50, volume is 0.5, frequency is 0.7 clamped to 0.9,
     * and minimum distance is 100.
     */
    void PlayRollingSound()
    {
        String sSound = sRollingSound;
        boolean bSystemRollingSound = false;

        // The surface lookup is bounds-checked. An ID outside the table leaves the name null, and
        // the sound is then deleted.
        if (sSound == null)
        {
            if ((m_iLastContactSurfaceID >= 0) && (m_iLastContactSurfaceID < sm_asRollingSoundLoopName.length))
                sSound = sm_asRollingSoundLoopName[m_iLastContactSurfaceID];
            bSystemRollingSound = true;
        }

        final int iBody = ODE_GetBody(0);

        if ((sSound != null) && (sSound.length() > 0) && (iBody != 0))
        {
            final float fMass = ODE_BodyGetMass(iBody);
            if (bSystemRollingSound)
            {
                if (fMass > 100.0f)
                    sSound = ROLLING_BIG_PREFIX + sSound;
                else
                    sSound = ROLLING_SMALL_PREFIX + sSound;
            }
            
            ODE_BodyGetAngularVel(iBody, m_vrAngVel);
            
            final float fAngVel = m_vrAngVel.Len();

            final float fCurrentTime = ODE_GetCurrentTime();

            if ((fMass >= ROLLING_SOUND_MASS_THRESHOLD) &&
                (Math.abs(fAngVel) > ROLLING_SOUND_VEL_THRESHOLD) &&
                (m_fContactLastTime + ROLLING_SOUND_INTERVAL > fCurrentTime))

            {
                // Attached only once and then reused, so steady rolling does not restart the loop.
                if (m_iRollingSound == 0)
                    m_iRollingSound = AttachSound(sSound);

                float fVolume = (Math.abs(fAngVel) - ROLLING_SOUND_VEL_THRESHOLD) / 2.0f;
                if (fVolume < 0.0f) fVolume = 0.0f;
                if (fVolume > 1.0f) fVolume = 1.0f;
                SetSoundVolume(m_iRollingSound, fVolume);

                 float fFreq = 0.2f + fVolume;
                 if (fFreq < 0.9f) fFreq = 0.9f;
                 if (fFreq > 1.0f) fFreq = 1.0f;

                SetSoundFrequency(m_iRollingSound, fFreq);

                float fSoundMin = 2.0f * fMass;
                if (fSoundMin > 800.0f) fSoundMin = 800.0f;

                SetSoundMin(m_iRollingSound, fSoundMin);
            }
            else if (m_iRollingSound != 0)
            {
                DeleteSound(m_iRollingSound);
                m_iRollingSound = 0;
            }
        }
        else
        {
            // Runs when there is no usable name or no body.
            DeleteRollingSound();
        }
    }

    /**
     * The sound is released before the superclass teardown, in the same way in all three exit
     * paths here.
     */
    void OnDestroy()
    {
        DeleteRollingSound();
        super.OnDestroy();
    }

    public void DeactivateOnModule()
    {
        DeleteRollingSound();
        super.DeactivateOnModule();
    }

    public void DeactivateOnModuleAlways()
    {
        DeleteRollingSound();
        super.DeactivateOnModuleAlways();
    }
    
    /**
     * Safe to call repeatedly, because it acts only while the handle is non-zero.
     */
    void DeleteRollingSound()
    {
        if (m_iRollingSound != 0)
        {
            DeleteSound(m_iRollingSound);
            m_iRollingSound = 0;
        }
    }

    /**
     * Throttles the water splash to one per second; SGUpdate resets it to -1.
     */
    float m_fNextBigWaterSplashSoundTime = -1.0f;
    String m_sWaterSplashSound ="WaterSplash.ogg";

    // OnCollision()
    //----------------------------------------------------------------------------------------------------------------------------
    void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags) 
    {
        // Records contact time and surface, plays a throttled splash, builds up wetness that puts
        // out fire, and deals collision damage to the other object.
        float fCurrentTime = ODE_GetCurrentTime();

        // Contacts with surfaces 1 through 4 do not refresh the contact time, so rolling on them
        // alone stops the sound after 0.2 s.
        if ((iSurfaceId != 3) &&
            (iSurfaceId != 2) &&
            (iSurfaceId != 1) &&
            (iSurfaceId != 4))
        {
            m_fContactLastTime = fCurrentTime;
        }

        // Stored for every surface, and PlayRollingSound uses it to pick a name.
        m_iLastContactSurfaceID = iSurfaceId;

        // water
        if(iSurfaceId == 3)
        {
            if (m_fNextBigWaterSplashSoundTime < fCurrentTime)
            {
                // Volume is speed / 1300 and plays only above 0.2, meaning speeds over 260. For
                // example, 650 gives 0.5, and 1300 or more gives 1.
                float fVolume = fSpeed / 1300.0f;
                if (fVolume > 0.2f)
                {
                    if (fVolume > 1.0f)
                        fVolume = 1.0f;

                    PlaySound3DPosVol(m_sWaterSplashSound, vPos, fVolume, false);

                    m_fNextBigWaterSplashSoundTime = fCurrentTime + 1.0f;
                }
            }

            // Do not consume this during editor preview
            if (m_bLoadedInEditor == false) 
            {
                // Adds one step size for each water contact callback. With a step of 0.02, 51
                // callbacks push it past 1. After that it is clamped to 1, so each later water
                // contact calls StopBurning again.
                m_fWetCoeff += ODE_GetStepSize();
                if (m_fWetCoeff > 1.0f) 
                {
                    if (m_bBurning == true)
                    {
                        PlaySound3DVol(sm_sExtinguishFireByWaterSound, sm_fExtinguishFireByWaterSoundVolume, false);
                    }
                    StopBurning();
                    m_fWetCoeff = 1.0f;
                }
            }
        }

        if (fCollisionDamage > 0)
        {
            // check if is collision with actor
            ControlObject cCollObject = (ControlObject)GetJavaObject(iCollObject);

            float fMySpeed = 0.0f;
            final int iBody = ODE_GetBody(0);
            if (iBody != 0) 
            {
                // Speed is body 0's velocity at the contact point. Without a body, it stays 0 and
                // no damage is dealt.
                ODE_BodyGetPointVel(iBody, vPos, sm_vrLinVel);
                fMySpeed = sm_vrLinVel.Len();
            }

            if ((fMySpeed >= fCollisionDamageMinSpeed) &&
                (cCollObject != null) &&
                (fCurrentTime >= m_fNextDamageTakenTime))
            {
                final float fDamage = fCollisionDamage;
                // Deals the fixed fCollisionDamage with this actor as the assassin, damage type 7,
                // and the contact position and normal.
                cCollObject.TakeDamage(fDamage,
                                        0.0f, 
                                        this, //Assassin
                                        vPos,
                                        vNormal,
                                        iElemID,
                                        7); // nDamageType

                // The cooldown belongs to this actor, so it also blocks hits on other objects
                // until it ends.
                m_fNextDamageTakenTime = fCurrentTime + fCollisionDamageInterval;
            }
        }
    }

    // For Server to spawn
    //-----------------------------------------------------
    public static boolean IsReplicated()
    {
        return false;
    }
    
    // Is able to carry that object
    //------------------------------------------------------------
    public boolean CheckIfCanBeCarried(ControlObject cWhoWantToCarryMe)
    {
        // The checks run in order: already carried, massless with no physics, disabled, jointed,
        // wake-up off, then the carrier's own veto. Passing null skips the carrier check, which is
        // how GetTip and GetIconUse call it.
        if (m_bCarrying)
            return false;

        // A zero editor mass is allowed while physics is running, because the mass is then
        // computed from volume.
        if ((m_fMass == 0) && (GetWorkingPhysicsType() == 0))
            return false;

        if (m_bCanBeCarried == false)
            return false;
            
        if (m_eJointType.GetValue() != EASPJointType.NONE)
            return false;

        if (!m_bWakeUpEnabled)
            return false;
            
        if ((cWhoWantToCarryMe != null) && (cWhoWantToCarryMe.CheckIfCanCarry(this) == false))
            return false; 

        return true;
    }

    // Prepares object to be carried.
    //------------------------------------------------------------
    public boolean PrepareToBeCarried(ControlObject cWhoWantToCarryMe) 
    {
        // Does not call CheckIfCanBeCarried itself; it records the carrier and sets the flag,
        // which also mutes scratching sounds and changes how the network physics is set up.
        m_bCarrying = true;
        m_cWhoCarryMe = cWhoWantToCarryMe;

        return true;
    }

    /**
     * Clears the carrier without comparing the argument to the current one.
     */
    public void StopCarrying(ControlObject cWhoStopsCarryMe) 
    {
        m_bCarrying = false;
        m_cWhoCarryMe = null;
    }

    /**
     * Returns 1 whoever the executor is.
     */
    int GetActionToExecute(Actor cExecutor) 
    {
        return 1;
    }

    // Tip
    //--------------------------------------------------------
    String GetTip() 
    {
        // Shows the carry tip only when the null-carrier check passes, using the same rule as the
        // icon below.
        if (CheckIfCanBeCarried(null) == false)
            return "";

        return "&CARRY_OBJECT&";
    }

    int GetIconUse() 
    {
        if (CheckIfCanBeCarried(null) == false)
            return EIconUse._NONE;
        
        return EIconUse._CARRY_OBJECT;
    }

    // FDamage
    //---------------------------------------------------------------------------------------------------------------------------

    public void Die()
    {
        // Ignored once dead. When wake-up is on and chunks exist, the body is activated before the
        // chunks are created. The chunk request is set in every case, and CreateChunks clears it.
        if (bDead)
            return;
            
        super.Die();

        if ((m_bWakeUpEnabled) && (m_vChunks != null) && (m_vChunks.size() > 0))
            SetPhysicsType(4, m_sPhysicsScript, true);
        
        // chunks are created in the next ODE pre-step
        m_bCreateChunksOnNextFrame = true;
    }
    
    //------------------------------------------------------------
    void CreateChunks()
    {
        // On success it turns off the original's physics and rendering, removes effects from the
        // actor and its ControlObject children, and deactivates them. If wake-up is off, no chunks
        // are made.
        if (m_bWakeUpEnabled) 
        {
            // Create chunks
            if (CreatePhysicsChunks()) 
            {
                // Turn origin off
                SetPhysicsType(0);
        
                // have to turn meshes of all of our children objects off
                EnableRendering(false);
                
                GameObject[] aChildren = GetChildren();
                if (aChildren != null)
                {
                    for (int i = 0; i < aChildren.length; i++)
                    {
                        if ((aChildren[i] != null) && (aChildren[i] instanceof ControlObject))
                        {
                            ((ControlObject)aChildren[i]).DeleteAttachedFXes();
                            aChildren[i].DeactivateOnModuleAlways();
                        }
                    }
                }

                DeleteAttachedFXes();
                DeactivateOnModuleAlways();
                
                if (m_iRollingSound != 0)
                {
                    DeleteSound(m_iRollingSound);
                    m_iRollingSound = 0;
                }
            }
        }


        // Cleared on every path, so chunk creation is tried only once for each Die.
        m_bCreateChunksOnNextFrame = false;
    }
    
    // We are being created to impersonate a parent ASP.
    //--------------------------------------------------------------------------------------------------
    void CreatingChunk(ActorSinglePhysics cParent)
    {
        // Copies collision bits, the parent's initial health (not its current health), carry
        // permission, fire settings, orientation, position and scale. This runs before InitObject.
        if (cParent != null)
        {
            // collision and category
            m_iODECollideBits = cParent.m_iODECollideBits;
            m_iODECategoryBits = cParent.m_iODECategoryBits;

            // copy its parent's HP
            fHealth = cParent.m_fInitialHealth;
            
            // copy m_bCanBeCarried
            m_bCanBeCarried = cParent.m_bCanBeCarried;
            
            // copy fiery properties
            bBurnWithFireFX = cParent.bBurnWithFireFX;
            m_fFlammability = cParent.m_fFlammability;
            m_fFireFadeOutCoeff = cParent.m_fFireFadeOutCoeff;
            bCanBurnOut = cParent.bCanBurnOut;
            bBurnWithFireFX = cParent.bBurnWithFireFX;
            
            FromUpForwardPos(cParent.GetUpVectorVolatile(), cParent.GetForwardVectorVolatile(), cParent.GetPositionVectorVolatile());
            
            cParent.GetScale(sm_vrScale);

            //scale up chunk
            SetScale(sm_vrScale);
        }
    }
    
    // !!Make sure we always create chunks before executing that method
    void SetupChunkMass(ActorSinglePhysics cParent)
    {
        // Chunk mass is the parent's mass multiplied by the ratio of the two bounding-box volumes,
        // capped at 1. For example, a parent of mass 100 and volume 1000 with a chunk of volume
        // 250 gives 25. A massless parent gives a massless chunk.
        final float fParentMass = cParent.GetCurrentMass();

        if (fParentMass == 0)
            m_fMass = 0;
        else
        {
            float fMassMul = GetVolume() / cParent.GetVolume();
            if (fMassMul > 1.0f) fMassMul = 1.0f;
            
            m_fMass = fParentMass * fMassMul;
        }
        
        ODESingle_SetMass(m_fMass);
    }
    
    /**
     * Full-size bounding-box volume in local space. Extents from (-10, -5, 0) to (10, 5, 30) give
     * 20 × 10 × 30 = 6000.
     */
    float GetVolume()
    {
        GetMeshExtentsLocal(sm_vrMin, sm_vrMax);
        sm_vrMax.Sub(sm_vrMin);
        return sm_vrMax.fX * sm_vrMax.fY * sm_vrMax.fZ;    
    }

    // Sum of masses of all bodies
    //-------------------------------------------------------------------------------------------------------------------
    float GetCurrentMass()
    {
        // Adds up the masses of every non-null body and falls back to m_fMass when the sum is
        // zero, for example when there are no bodies yet.
        float   fMass = 0;
        final int iNumBodies = ODE_GetBodyNum();
        for (int i = 0; i < iNumBodies; i++)
        {
            final int iBody = ODE_GetBody(i);
            if(iBody != 0)
                fMass += ODE_BodyGetMass(iBody);
        }
        
        // if we have body, but that yet has no mass
        // take mass from original object
        if (fMass == 0)
        {
            fMass = m_fMass;
        }

        return fMass;
    }
        
    private static final Vector sm_vrTmp = new Vector();
    private static final Vector sm_vrTorque = new Vector();
    
    /**
     * Writes the average linear velocity of the non-null bodies into vLinVel. Two bodies at (10,
     * 0, 0) and (30, 0, 0) give (20, 0, 0). The result is zero when physics type is 0 or there are
     * no bodies.
     */
    void GetLinVel(Vector vLinVel)
    {
        if (vLinVel == null)
            return;

        vLinVel.Zero();
             
        if (GetWorkingPhysicsType() != 0)
        {
            final int iBodyNum = ODE_GetBodyNum();
            int iCount = 0;
            for (int i = 0; i < iBodyNum; i++) 
            {
                int iBody = ODE_GetBody(i);
                    
                if (iBody != 0) 
                {
                    ODE_BodyGetLinearVel(iBody, sm_vrTmp);
                    vLinVel.Add(sm_vrTmp);
                    iCount++;
                }
            }

            if (iCount > 0)
                vLinVel.Mul(1.0f / iCount);
        }
    }

    /**
     * Averages the bodies' accumulated forces in the same way GetLinVel averages velocities, and
     * gives zero when physics is off.
     */
    void GetForce(Vector vForce)
    {
        if (vForce == null)
            return;

        vForce.Zero();
             
        if (GetWorkingPhysicsType() != 0)
        {
            final int iBodyNum = ODE_GetBodyNum();
            int iCount = 0;
            for (int i = 0; i < iBodyNum; i++) 
            {
                int iBody = ODE_GetBody(i);
                    
                if (iBody != 0) 
                {
                    ODE_BodyGetForce(iBody, sm_vrTmp);
                    vForce.Add(sm_vrTmp);
                    iCount++;
                }
            }

            if (iCount > 0)
                vForce.Mul(1.0f / iCount);
        }
    }
    
    /**
     * Only stores the velocity; OnODEPostUpdate applies it. A zero vector counts as nothing
     * pending, so passing zero has no effect.
     */
    void SetLinVel(Vector vLinVel)
    {
        if (vLinVel == null)
            return;

        m_vDelayedLinVel.Set(vLinVel);
    }
    
    
	
    /**
     * Both vectors must be non-null. fDist sets the 80 / dist falloff in ApplyDelayedForce.
     */
    void SetForce(Vector vForce, Vector vPos, float fDist) 
    {
        if ((vForce != null) && (vPos != null))
        {
            m_vDelayedForce.Set(vForce);
            m_vDelayedForcePos.Set(vPos);
            m_fDelayedForceDist = fDist;
        }
    }
    
    /**
     * The given vector becomes the torque source, which OnODEPostUpdate rotates, randomises and
     * scales with 150 / dist.
     */
    void SetRandomTorque(Vector vForce, float fDist)
    {
        if (vForce == null)
            return;

        m_vDelayedTorque.Set(vForce);
        m_fDelayedTorqueDist = fDist;
    }
    
    /**
     * Shared scratch vectors used only during one CreatePhysicsChunks call.
     */
    private static final Vector sm_vrChunkLinVel = new Vector();
    private static final Vector sm_vrChunkForce = new Vector();
    private static final Vector sm_vrChunkReferencePos = new Vector();
    
    private static final Vector sm_vrMin = new Vector();
    private static final Vector sm_vrMax = new Vector();
    private static final Vector sm_vrScale = new Vector();
    private static final Vector sm_vrCenter = new Vector();
    
    /**
     * Returns false when there are no chunk entries. Otherwise it spawns one actor per entry,
     * configured in this order: ApplyChunkInfo, CreatingChunk, InitObject, SetupChunkMass. It then
     * hands each chunk the parent's averaged motion and plays a break sound.
     */
    boolean CreatePhysicsChunks()
    {
        if (m_vChunks != null && m_vChunks.size() > 0)
        {
            GetLinVel(sm_vrChunkLinVel);
            GetForce(sm_vrChunkForce);

            sm_vrChunkLinVel.Mul(fCreateChunksForceMul);
            sm_vrChunkForce.Mul(fCreateChunksForceMul);
            // Each chunk's force is the average force × 1.5 / chunk count. With 4 chunks, each
            // gets 0.375 of it.
            sm_vrChunkForce.Mul(1.5f / m_vChunks.size());

            // reference point: last damage position, body position or object position
            final int iBody = ODE_GetBody(0);
            // The reference point is, in order of preference, the last damage position, then body
            // 0's position, then the actor's position.
            if (m_vLastDamagePos.IsZero() == false)
                sm_vrChunkReferencePos.Set(m_vLastDamagePos);
            else
            {
                if(iBody != 0)
                    ODE_BodyGetPosition(iBody, sm_vrChunkReferencePos);
                else
                    GetPosition(sm_vrChunkReferencePos);
            }

            float fDist;
                            
            for (int i = 0; i < m_vChunks.size(); i++) 
            {
                ASPChunkInfo cPCI = (ASPChunkInfo) m_vChunks.get(i);

                String sClassName = cPCI.m_sClassName;

                // With no class in the entry, the chunk takes the parent's runtime class.
                if ((sClassName == null) || (sClassName.length() <= 0))
                {
                    sClassName = getClass().getName();
                }
                
                // create new object actor copy
                ActorSinglePhysics cASP = (ActorSinglePhysics)CreateObjectNoInit(sClassName);
                
                // Names get a two-digit suffix: "Box#01" through "Box#09", then "Box#10". From the
                // hundredth chunk on, the suffix has three digits.
                cASP.SetName(GetName() + "#" + (i < 9 ? "0" : "") + (i + 1));
                cASP.ApplyChunkInfo(cPCI, this);
                cASP.CreatingChunk(this);
                cASP.InitObject();
                
                // copy parent's mass, use it for calculating its own mass
                cASP.SetupChunkMass(this);
    
                cASP.SetFlag(269484032);
                
                // give children the same fire health
                cASP.m_fKindleValue = m_fKindleValue;
                cASP.SetInitialFireHealth(GetFireHealth());
                cASP.SetMeshBurnColor(GetMeshBurnColor());

                // Bit 0x100 is copied from the parent, set or cleared to match.
                if ((GetFlags() & 0x100) != 0)
                    cASP.SetFlag(256);
                else    
                    cASP.ClearFlag(256);

                cASP.SetTraceCollType(GetTraceCollType());

                cASP.GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
                // Distance is measured from the centre of the chunk's world bounding box.
                sm_vrCenter.Set(sm_vrMax.AddStatic(sm_vrMin).MulStatic(0.5f));

                // check if we have damage
                if (m_vLastDamagePos.IsZero() == false)
                    // in that case distance from damage
                    fDist = sm_vrCenter.Distance(m_vLastDamagePos);
                else 
                    //otherwise, distance from the reference point
                    fDist = sm_vrCenter.Distance(sm_vrChunkReferencePos);
                    
                if (cASP.m_bSimulateAgain == false)
                {
                    cASP.ClearFlag(32);
                }
                // Physics is switched on before the buffered velocity, force and torque are set,
                // and they are applied at the chunk's next post-step.
                cASP.SetPhysicsType(4, m_sPhysicsScript, true);

                // distribute force between all chunks
                cASP.SetLinVel(sm_vrChunkLinVel);
                cASP.SetForce(sm_vrChunkForce, sm_vrChunkReferencePos, fDist); //Force
                cASP.SetRandomTorque(sm_vrChunkForce, fDist);
    
                if (cASP.m_bSimulateAgain == false)
                {
                    cASP.m_bWakeUpEnabled = false;
                    cASP.ODE_EnableWakeUp(cASP.m_bWakeUpEnabled);

                    cASP.CallMethodIn("DeactivateMe", DEACTIVATE_DELAY);
                }
                
                // A burning parent makes every chunk burn at its centre, with the parent's fire
                // health.
                if (m_bBurning)
                {
                    cASP.StartBurning(sm_vrCenter);
                    cASP.SetInitialFireHealth(GetFireHealth());
                    cASP.UpdateFire();
                }
            }
    
            PlayBreakSound(m_vChunks.size());
            
            return true;
        }
        else
        {
            return false;
        }
    }

    static StringBuffer sm_sSingleBreakSound = new StringBuffer("break_single_XX.ogg");
    static StringBuffer sm_sSmallBreakSound = new StringBuffer("break_small_XX.ogg");
    static StringBuffer sm_sBigBreakSound = new StringBuffer("break_big_XX.ogg");

    /**
     * Plays at the centre of the world bounding box. Two or fewer chunks give the single sound, 3
     * to 5 the small one, and 6 or more the big one; for example, 4 gives small.
     */
    public void PlayBreakSound(int iChunksNum)
    {
        GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
        sm_vrPos.Set(sm_vrMin);
        sm_vrPos.Add(sm_vrMax);
        sm_vrPos.Mul(0.5f);

        String sSoundName = null;
        if (iChunksNum <= 2)
            sSoundName = Tools.GetRandomFileName_XXFormat(sm_sSingleBreakSound);
        else if (iChunksNum >= 6)
            sSoundName = Tools.GetRandomFileName_XXFormat(sm_sBigBreakSound);
        else // from 3 to 5
            sSoundName = Tools.GetRandomFileName_XXFormat(sm_sSmallBreakSound);
        
        PlaySound3DPos(sSoundName, sm_vrPos, false);
    }

    /**
     * A zero vector means no hit recorded, so a hit exactly at the world origin counts as no hit.
     */
    final Vector m_vLastDamagePos = new Vector();
    
    // FDamage
    //---------------------------------------------------------------------------------------------------------------------------
    public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
    {
        // Stored before Damage, so the hit position is already in place when CreatePhysicsChunks
        // reads it.
        m_vLastDamagePos.Set(vHitLocation);
        Damage(fDamage, nDamageType);
    }

    /**
     * Set by Die, saved in save games, and acted on in OnODEPreStep.
     */
    boolean m_bCreateChunksOnNextFrame = false;
    ControlObject m_cWhoCarryMe = null;

    /**
     * Postponement used by DeactivateMe and by chunks that must not simulate again.
     */
    static final float DEACTIVATE_DELAY = 5.0f;

    static final float ROLLING_FRICTION = 350.0f;

    /**
     * Water exposure from 0 to 1, built up in OnODECollision and saved in save games.
     */
    float m_fWetCoeff = 0.0f;

    /**
     * Starts at 0, whose rolling-table entry is empty, so no system rolling sound plays before the
     * first contact.
     */
    int m_iLastContactSurfaceID = 0;

    // IPushable interface
    //--------------------------------------------------------------------------------------------------------------------------
    private float m_fExternalPushDuration = 0.0f;
    /**
     * The push force and shift are saved and restored with the duration.
     */
    private final Vector m_vExternalPushForce = new Vector(0.0f, 0.0f, 0.0f);
    private final Vector m_vExternalPushShift = new Vector(0.0f, 0.0f, 0.0f);

    /**
     * Forces active physics regardless of m_bWakeUpEnabled.
     */
    public void IPushable_WakeUp()
    {
        SetPhysicsType(4, m_sPhysicsScript, true);
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void IPushable_Push(Vector vForce, float fDuration)
    {
        // A null force is ignored. Otherwise the duration is replaced rather than added to.
        if (vForce == null)
            return;

        m_fExternalPushDuration = fDuration;
        m_vExternalPushForce.Set(vForce);
        m_vExternalPushShift.Set(RandomFloat(-5.0f, 5.0f), RandomFloat(-5.0f, 5.0f), RandomFloat(-5.0f, 5.0f));
    }
    
    private static final Vector sm_vrForce = new Vector();
    
    // OnODEPreStep()
    //--------------------------------------------------------------------------------------------------------------------------
    void OnODEPreStep(float fStepSize)
    {
        // While a push lasts, body 0 gets the push force scaled by step / 0.02 each step, so a
        // step of 0.01 applies half of it. The force is applied at the body position plus random
        // offsets of up to ±5 on each axis, which also adds some spin.
        if (m_fExternalPushDuration > 0.0f)
        {
            m_fExternalPushDuration -= fStepSize;

            final int iBody = ODE_GetBody(0);
            if (iBody != 0)
            {
                sm_vrForce.Set(m_vExternalPushForce);
                sm_vrForce.Mul(fStepSize / 0.02f);

                ODE_BodyGetPosition(iBody, sm_vrPos);

                // temporarily shift the position
                sm_vrPos.fX += RandomFloat(-5.0f, 5.0f);
                sm_vrPos.fY += RandomFloat(-5.0f, 5.0f);
                sm_vrPos.fZ += RandomFloat(-5.0f, 5.0f);
                ODE_BodyAddForceAtPos(iBody, sm_vrForce, sm_vrPos);
            }
        }

        // Chunks are created here, before the step, at the frame after Die.
        if (m_bCreateChunksOnNextFrame)
        {
            CreateChunks();
        }
    }
    
    public void OnCarryObject(ControlObject cCarrier)
    {
        // Fires the configured actions; the carrier argument is not used.
        InvokeActionChain(aOnCarryObject);
    }

    public void OnThrowObject(ControlObject cCarrier)
    {
        InvokeActionChain(aOnCarryStopObject);
    }
    private static final Vector sm_vrStartSpeed = new Vector();
    /**
     * Start velocity is direction × fStartSpeed × force, so a force of 2 with a unit direction
     * gives 200.
     */
    float fStartSpeed = 100.0f;

    /**
     * Places and orients the actor, activates it, re-runs setup, and forces wake-up on after
     * SetupPhysics, overriding m_bWakeUpEnabled. It then switches physics on and sets body 0's
     * velocity.
     */
    void Start(float fForce, Vector vPos, Vector vDir, float fTime)
    {
        SetPositionWorld(vPos);
        SetDir(vDir);
        
        sm_vrStartSpeed.Set(vDir.MulStatic(fStartSpeed * fForce));
        
        ActivateOnModule();

        SetupPhysics();

        ODE_EnableWakeUp(true);
        
        // act normal
        SetPhysicsType(4, m_sPhysicsScript, true);
        
        final int iBody = ODE_GetBody(0);
        if (iBody != 0)
            ODE_BodySetLinearVel(iBody, sm_vrStartSpeed);
    }

    // from impact
    void Start(float fForce, Vector vDir)
    {    
        // Uses the current time as the time argument.
        Start(fForce, vDir, GetTime());
    }

    // from impact and delayed trigger
    void Start(float fForce, Vector vDir, float fTime)
    {
        // Starts from the actor's current position.
        Start(fForce, GetPositionVectorVolatile(), vDir, fTime);
    }

    // SGLoadChunk
    //----------------------------------------------------------------------------------------------------------------------
    public void SGLoadChunk(FileChunk cParentFC) 
    {
        // Read order must match SGSaveChunk exactly: mesh name, mesh load, superclass data, then
        // the fields below. A chunk with an ID other than 0x89 skips every field.
        FileChunk.Log("[ActorSinglePhysics.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        if (cFC.GetID() == 0x89) //actor
        {
            SetMeshName(cFC.LoadString());
            LoadMesh();

            super.SGLoadChunk(cFC);

            m_bWakeUpEnabled = cFC.LoadBool();
            m_eVolumeType = new EASPVolumeType(cFC.LoadInt());
            m_fMass = cFC.LoadFloat();
            m_bCanBeCarried = cFC.LoadBool();
            m_bCarrying = cFC.LoadBool();
            m_cWhoCarryMe = (ControlObject)cFC.LoadObjectRef();
            m_fExternalPushDuration = cFC.LoadFloat();
            cFC.LoadVector(m_vExternalPushForce);
            cFC.LoadVector(m_vExternalPushShift);
            m_bCreateChunksOnNextFrame = cFC.LoadBool();
            m_fWetCoeff = cFC.LoadFloat();
        }

        cFC.delete();
    }

    // SGSaveChunk
    //-----------------------------------------------------------------------------------------------------------------------
    public void SGSaveChunk(FileChunk cFCParent) 
    {
        FileChunk.Log("[ActorSinglePhysics.SGSaveChunk]\n");
        // Writes chunk 0x89 in the same order that SGLoadChunk reads it.
        FileChunk cFC = NewChunk(0x89, cFCParent);

        cFC.SaveString(GetMeshName());
        
	    super.SGSaveChunk(cFC);
        
        cFC.SaveBool(m_bWakeUpEnabled);
        cFC.SaveInt(m_eVolumeType.GetValue());
        cFC.SaveFloat(m_fMass);
        cFC.SaveBool(m_bCanBeCarried);
        cFC.SaveBool(m_bCarrying);
        cFC.SaveObjectRef(m_cWhoCarryMe);
        cFC.SaveFloat(m_fExternalPushDuration);
        cFC.SaveVector(m_vExternalPushForce);
        cFC.SaveVector(m_vExternalPushShift);
        cFC.SaveBool(m_bCreateChunksOnNextFrame);
        cFC.SaveFloat(m_fWetCoeff);

        cFC.delete();
    }

    /**
     * Resets the throttles and the damage cooldown so the first events after loading are not
     * blocked. m_vChunks is not saved, so it is reloaded from the ".pci" file when it is missing
     * or empty.
     */
    public void SGUpdate()
    {
        super.SGUpdate();

        m_fNextBigWaterSplashSoundTime = -1.0f;
        m_fNextScratchingSoundTime = -1.0f;

        m_fNextDamageTakenTime = -1.0f;
        // load meta-physics chunks, if needed
        if (m_vChunks == null || m_vChunks.size() == 0)
        {
            m_vChunks = new java.util.Vector();
            LoadCompositeScript(GetMeshName(), m_vChunks);
        }
    }
}
