/**
 * Breakable glass pane that holds in place until it dies, then shatters into physics chunks or is
 * simply hidden. Construction and Setup give it low health, no flammability and a fixed joint, and
 * OnCreate loads the destruction emitter and particle definitions named from m_sFXDestruction.
 * When the pane has chunk data, CreatePhysicsChunks spawns one BreakableGlass per chunk, launching
 * those near the last hit (or all, if unframed) and letting some framed ones fall later through
 * ActivateAndEnd. Launched pieces deactivate themselves through DeactivateMe after a delay, and
 * save/load store the effect name in chunk 137.
 */
public class BreakableGlass extends LawmanASP
{
        
    public static String BreakableGlassInfo = "f:NO_REPLICATE;";

    boolean bGlassInFrame = true;
    static String bGlassInFrameInfo = "f:EDIT;e:CHECKBOX;c:GLASS;d:if glass is surrounded by frame (then after break drop out of some chunks will be delayed);";

    String m_sFXDestruction = "Glass";
    static String m_sFXDestructionInfo = "f:EDIT;";

    /**
     * FX handles; 0 means none, and DeleteFXs releases only nonzero ones.
     */
    int m_nFXDestructionFX = 0;
    int m_nFXEmiterDef = 0;
    int m_nFXParticleDef = 0;
    
    /**
     * Name patterns handed to Tools.GetRandomFileName_XXFormat in Die: break sound when chunks
     * exist, fall sound otherwise.
     */
    StringBuffer m_sGlassBreakSoundXX = new StringBuffer("GlassShatter_XX.ogg");
    StringBuffer m_sGlassFallSoundXX = new StringBuffer("GlassFall_Small_XX.ogg");

    /**
     * Kept squared (40 × 40 = 1600) and passed to MakeNoise in Die.
     */
    static float _BREAK_GLASS_NOISE_RANGE = 40.0f * 40.0f;
    
    BreakableGlass()
    {
        m_bSimulateAgain = false;
        bAutoTransparentAfterBreak = true;
        m_bWakeUpEnabled = true;
        m_eJointType = new EASPJointType(EASPJointType.FIXED);

        m_sPhysicsScript = "Data/physics/single/breakableglass.scr";
        
        m_fMass = 30.0f;
        m_bThresholdAwaking = false;
        m_bCanBeCarried = false;
        m_fFlammability = 0; // not flammable
    }

    public void OnCreate() {
        // Assigned before super.OnCreate so the value is already in place during the base setup.
        m_bThresholdAwaking = false; // set default value for this class
        super.OnCreate();

        if (m_sFXDestruction != null) {
            // Names are built by suffix, so the default "Glass" loads Glass_emiter.fx and
            // Glass_particle.fx; a null name leaves both handles 0 and Die then creates no effect.
            m_nFXEmiterDef = FXLoadEmiterDef(m_sFXDestruction+"_emiter.fx");
            m_nFXParticleDef = FXLoadParticleDef(m_sFXDestruction+"_particle.fx");
        }

        Setup();
    }

 	public void OnCreateEditor() {
 		super.OnCreateEditor();

        Setup();
    }
    
    /**
     * Each body gets the delayed force scaled by 20/distance, capped at 2x; at distance 40 the
     * factor is 0.5. The Mul is applied to a copy, so every body gets the same scaled force.
     */
    void ApplyDelayedForce() {
        if (!m_vDelayedForce.IsZero()) {
            int iBodyNum = ODE_GetBodyNum();
            int iCount = 0;
            for (int i = 0; i < iBodyNum; ++i) {
                int iBody = ODE_GetBody(i);
                if (iBody != 0) {
                    float fMul = 1.0f;
                    if (m_fDelayedForceDist > 0) {
                            fMul = 20/m_fDelayedForceDist;
                            if (fMul > 2) fMul = 2;
                    }
                    if (fMul > 0) {
                        m_vrForce.Set(m_vDelayedForce);
                        m_vrForce.Mul(fMul);
                        ODE_BodyAddForceAtPos(iBody, m_vrForce, m_vDelayedForcePos);
                    }
                }
            }
            // Zeroed after use so the same force is not applied again on a later call.
            m_vDelayedForce.Zero();
        }
    }

    /**
     * Shared by OnCreate and OnCreateEditor so game and editor instances get the same health and
     * flags; each chunk gets the same flag value in CreatePhysicsChunks.
     */
    void Setup() {
        fHealth = 10.0f;
        SetFlag(269484032);
    }

    // used temporarily to avoid repeated creating
    private final Vector m_vrLinVel = new Vector();
    private final Vector m_vrForce = new Vector();
    /**
     * Static scratch vectors are shared by every instance, so their contents hold only within a
     * single call.
     */
    private static final Vector sm_vrPos = new Vector();

    private static final Vector sm_vrChunkLinVel = new Vector();
    private static final Vector sm_vrChunkForce = new Vector();
    private static final Vector sm_vrChunkReferencePos = new Vector();
    
    private static final Vector sm_vrMin = new Vector();
    private static final Vector sm_vrMax = new Vector();

    private static final Vector sm_vrScale = new Vector();
    private static final Vector sm_vrCenter = new Vector();

    /**
     * Marks a spawned chunk; Die skips hiding and deactivation for it and then clears the mark,
     * and chunks that stay in the frame lose it at once.
     */
    boolean bItIsChunk = false;

    boolean CreatePhysicsChunks() {
        if (m_vChunks != null && m_vChunks.size() > 0) {
        
            // The parent's velocity and force, scaled by fCreateChunksForceMul, are the base for
            // each launched chunk's velocity and force.
            GetLinVel(sm_vrChunkLinVel);
            GetForce(sm_vrChunkForce);
            sm_vrChunkLinVel.Mul(fCreateChunksForceMul);
            sm_vrChunkForce.Mul(fCreateChunksForceMul);
            
            // reference position of the parent body
            int iBody = ODE_GetBody(0);
            if (iBody != 0) {
                ODE_BodyGetPosition(iBody, sm_vrChunkReferencePos);
            } else {
                GetPosition(sm_vrChunkReferencePos);
            }
            
            for (int i = 0; i < m_vChunks.size(); i++) {
                ASPChunkInfo cPCI = (ASPChunkInfo)m_vChunks.get(i);
                
                BreakableGlass cGlass = (BreakableGlass) CreateObjectNoInit("BreakableGlass");

                // Suffix is zero-padded for the first nine: i = 0 gives name#01, i = 9 gives
                // name#10.
                cGlass.SetName(GetName() + "#" + ((i < 9) ? "0" : "") + (i + 1));
                cGlass.ApplyChunkInfo(cPCI, this);
                cGlass.m_eJointType = new EASPJointType(EASPJointType.NONE);
                cGlass.m_iODECollideBits = m_iODECollideBits;
                cGlass.m_iODECategoryBits = m_iODECategoryBits;
                cGlass.eCategory = new EASPCategory(EASPCategory.TINY);
                cGlass.fHealth = m_fInitialHealth;
                // Parent mass is split evenly, e.g. 30 / 6 chunks = 5 each, before SetupChunkMass
                // runs after InitObject.
                cGlass.m_fMass = m_fMass / m_vChunks.size();
                cGlass.m_bCanBeCarried = false;
                cGlass.bBurnWithFireFX = bBurnWithFireFX;
                
                // Set same orientation as parent glass.
                cGlass.FromUpForwardPos(
                    GetUpVectorVolatile(),
                    GetForwardVectorVolatile(),
                    GetPositionVectorVolatile()
                );
                GetScale(sm_vrScale);
                cGlass.SetScale(sm_vrScale);
                cGlass.CreatingChunk(this);
                cGlass.m_bWakeUpEnabled = true;
                cGlass.m_fAutoSizeHalo = -5.0f;
                cGlass.InitObject();
                
                // To make chunks act right way depending on the size.
                cGlass.SetupChunkMass(this);
                cGlass.bItIsChunk = true;
                cGlass.SetCollType(1);

                cGlass.SetFlag(269484032); // same flags as in Setup()
                
                cGlass.SetInitialFireHealth(GetFireHealth());
                cGlass.SetMeshBurnColor(GetMeshBurnColor());

                // Copies bit 0x100 of the parent's flags onto the chunk, set or cleared.
                if ((GetFlags() & 0x100) != 0) {
                    cGlass.SetFlag(256);
                } else {
                    cGlass.ClearFlag(256);
                }
                cGlass.SetTraceCollType(GetTraceCollType());
                
                cGlass.GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
                // Center is the midpoint of the chunk's world extents; its distance to the last
                // damage point decides whether the chunk is launched now.
                sm_vrCenter.Set(sm_vrMax.AddStatic(sm_vrMin).MulStatic(0.5f));

                float fDist = sm_vrCenter.Distance(m_vLastDamagePos);
                m_vrLinVel.Set(sm_vrMax);
                m_vrLinVel.Sub(sm_vrMin);
                m_vrLinVel.Mul(0.5f);
                
                // m_vrLinVel holds half-extents here; fSize is the largest, e.g. 0.3, 0.5, 0.02
                // give 0.5, and a center closer than that to the hit counts as near.
                float fSize = m_vrLinVel.fX;
                if (m_vrLinVel.fY > fSize) {
                    fSize = m_vrLinVel.fY;
                }
                if (m_vrLinVel.fZ > fSize) {
                    fSize = m_vrLinVel.fZ;
                }
                // chunks near the hit (or without a frame) fly off at once
                if ((fDist < fSize) || (!bGlassInFrame)) {

                    if (!cGlass.m_bSimulateAgain) {
                        cGlass.ClearFlag(32);
                    }
                    // Physics type 4 with the glass script makes the chunk simulated before its
                    // velocity and force are set.
                    cGlass.SetPhysicsType(4, m_sPhysicsScript, true);
                    m_vrLinVel.Set(sm_vrChunkLinVel);
                    // Each launched chunk gets 0.15 times a random 0.9–1.6 of the base values,
                    // i.e. between 13.5% and 24%.
                    m_vrLinVel.Mul(0.15f);
                    m_vrLinVel.Mul(RandomFloat(0.9f,1.6f)); // vary force
                    cGlass.SetLinVel(m_vrLinVel);
                    m_vrForce.Set(sm_vrChunkForce);
                    m_vrForce.Mul(0.15f);
                    m_vrForce.Mul(RandomFloat(0.9f,1.6f)); // vary force
                    cGlass.SetForce(m_vrForce, m_vLastDamagePos, fDist);
                    // Unless m_bSimulateAgain is set, the chunk cannot be woken again and is
                    // scheduled to deactivate itself after 5 seconds.
                    if (!cGlass.m_bSimulateAgain) {
                        cGlass.m_bWakeUpEnabled = false;
                        cGlass.ODE_EnableWakeUp(cGlass.m_bWakeUpEnabled);
                        cGlass.CallMethodIn("DeactivateMe", 5.0f);
                        bDeactivateMeActivated = true;
                    }
                    
                } else if (bGlassInFrame) {
                    // some chunks drop out of the frame with a delay, the rest stay
                    if (RandomInt(10) < 3) {
                        // Such a chunk stays in the frame until ActivateAndEnd fires 0.5–3 s
                        // later; the others stay put and lose their chunk mark, so Die treats them
                        // as a non-chunk pane.
                        float fDelay = RandomFloat(0.5f, 3.0f);
                        cGlass.CallMethodIn("ActivateAndEnd", fDelay);
                    } else {
	                    cGlass.bItIsChunk = false;
                    }
		        }
                
                // start burning the new chunk
                if (m_bBurning) {
                    // A burning parent passes its fire to each chunk, starting at the chunk's
                    // center.
                    cGlass.StartBurning(sm_vrCenter);
                    cGlass.SetInitialFireHealth(GetFireHealth());
                    cGlass.UpdateFire();
                }
            }
            
            return true;
        }
        return false;
    }

 	void ActivateAndEnd()
    {
        // Does nothing if the object is no longer active when the delayed call fires.
        if (!IsActiveOnModule()) {
            return;
        }
        if (!m_bSimulateAgain) {
            ClearFlag(32);
        }
        SetPhysicsType(4, m_sPhysicsScript, true);
        
        int iBody = ODE_GetBody(0);
        if (iBody != 0) {
            // Each torque component is a random 100–150000 with its sign flipped on a separate
            // draw, so the falling chunk spins in a random direction.
            m_vrForce.Set(RandomFloat(100.f, 150000.f), RandomFloat(100.f, 150000.f), RandomFloat(100.f, 150000.f));
            if (RandomInt(10) < 5) {
                m_vrForce.fX *= -1.f;
            }
            if (RandomInt(10) < 5) {
                m_vrForce.fY *= -1.f;
            }
            if (RandomInt(10) < 5) {
                m_vrForce.fZ *= -1.f;
            }
            ODE_BodySetTorque(iBody, m_vrForce);
        }
        if (!m_bSimulateAgain) {
            m_bWakeUpEnabled = false;
            ODE_EnableWakeUp(m_bWakeUpEnabled);
            CallMethodIn("DeactivateMe", 5.0f);
            bDeactivateMeActivated = true;
        }
    }

    /**
     * Set once a DeactivateMe call is scheduled, so OnODEPostUpdate reschedules at most once.
     */
    boolean bDeactivateMeActivated = false;

    void OnODEPostUpdate() {
        super.OnODEPostUpdate();
        int iBody = ODE_GetBody(0);
        if (iBody != 0) {
            float fSpeed = ODE_BodyGetLinearVel(iBody);
            // A body moving faster than 100 gets any pending DeactivateMe replaced by a fresh 5 s
            // timer, but only if none was scheduled before.
            if (fSpeed > 100 && !bDeactivateMeActivated) {
                DisableCallMethod("DeactivateMe");
                CallMethodIn("DeactivateMe", 5.0f);
                bDeactivateMeActivated = true;
            }
        }
    }
    

    void DeactivateMe()
    {
        ODE_WakeupNeighbours();
        DeleteAttachedFXes();
        DeactivateOnModule();
    }
    
    static float sm_fNextBreakGlassSoundTime = -1.0f;
    

    public void Die() {

            // Chunk presence picks the break rather than the fall sound and lifts the rate limit
            // on it.
            boolean bChunks = false;
	    if (m_vChunks != null && m_vChunks.size() > 0) {
                bChunks = true;
            }

        // Only the first death makes noise; bWasDead below likewise keeps the effect and sound
        // from repeating on later Die calls.
        if (!bDead) {
            MakeNoise(_BREAK_GLASS_NOISE_RANGE, 6);
        }

        boolean bWasDead = bDead;
        super.Die();
        
        if (!bWasDead) {
            
            if (m_nFXEmiterDef != 0 && m_nFXParticleDef != 0) {
                m_nFXDestructionFX = FXCreateParticleEmiter(m_nFXEmiterDef, m_nFXParticleDef, null, null,  this, -1);
            }

            // Effect span is the local half-extent, e.g. extents from -1 to 1 and 0 to 0.5 give
            // spans 1 and 0.25.
            GetMeshExtentsLocal(sm_vrMin, sm_vrMax);
            sm_vrMax.Sub(sm_vrMin);
            sm_vrMax.Mul(0.5f);
            FXSetSpan(m_nFXDestructionFX, sm_vrMax);

            // limit how often the break sound is played, unless chunks are created
            float fODETime = ODE_GetCurrentTime();
            // Without chunks, break sounds are limited to one per 0.6 s of ODE time across all
            // panes, since the next-allowed time is static; with chunks the sound always plays.
            if (sm_fNextBreakGlassSoundTime < fODETime || bChunks ) {
                int iSound = -1;
                
                if (bChunks) {
                    iSound = PlaySound3D(Tools.GetRandomFileName_XXFormat(m_sGlassBreakSoundXX));
                } else {
                    iSound = PlaySound3D(Tools.GetRandomFileName_XXFormat(m_sGlassFallSoundXX));
                }
                
                SetSoundMin(iSound, 20.0f * 20.0f);
                sm_fNextBreakGlassSoundTime = fODETime + 0.6f;
            }
        }
        // A pane without chunk data that is not itself a chunk is hidden and deactivated at once;
        // the chunk mark is cleared in every case.
        if (((m_vChunks == null) || (m_vChunks.size() == 0)) && !bItIsChunk){
            EnableRendering(false);
            DeactivateOnModuleAlways();
        }
        bItIsChunk = false;
    }

    void CreatingChunk(ActorSinglePhysics cParent) {
        super.CreatingChunk(cParent);

        // A chunk takes over the parent's effect name, so it uses the same destruction effect.
        if (cParent instanceof BreakableGlass) {
            m_sFXDestruction = ((BreakableGlass)cParent).m_sFXDestruction;
        }
    }
    
    void DeleteFXs() {
        if (m_nFXDestructionFX != 0) {
            FXDelete(m_nFXDestructionFX);
            m_nFXDestructionFX = 0;
        }
        if (m_nFXEmiterDef != 0) {
            FXReleaseEmiterDef(m_nFXEmiterDef);
            m_nFXEmiterDef = 0;
        }
        if (m_nFXParticleDef != 0) {
            FXReleaseParticleDef(m_nFXParticleDef);
            m_nFXParticleDef = 0;
        }
    }
    
 	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
    {
		if (Assassin instanceof NewAI)
		{
			if (nDamageType == 8) // damage type 8 from AI is ignored
			{
				return ;
			}
		}
      
       if ((Assassin instanceof Creature) && (nDamageType == 8)) // damage type 8 from creatures is ignored
        {
            return;
        }
        
        super.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
        
		// Damage from NewAI that got past the type-8 check also queues
		// InvokeOnDamageFromPlayerActionChain for the end of the frame.
		if (Assassin instanceof NewAI)
		{
			CallOnFrameEnd("InvokeOnDamageFromPlayerActionChain");
		}
    }

 	public void delete()
    {
        // Effect handles and definitions are released before the base delete.
        DeleteFXs();
 		super.delete();
    }

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[BreakableGlass.SGLoadChunk]\n");
    
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // Only chunk 137, the ID SGSaveChunk writes, is read, in the same order it was saved (base
        // state, then effect name); any other ID is skipped but the chunk is still freed.
        if (cFC.GetID() == 137) {

        super.SGLoadChunk(cFC);

            m_sFXDestruction = cFC.LoadString();
        }
        cFC.delete();
    }
    
    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[BreakableGlass.SGSaveChunk]\n");
            FileChunk cFC = NewChunk(137, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveString(m_sFXDestruction);
        cFC.delete();
    }

    public void SGUpdate() {
        super.SGUpdate();
        // Resets the shared break-sound time so the first glass to break after a load plays its
        // sound.
        sm_fNextBreakGlassSoundTime = -1.0f;
    }


}
