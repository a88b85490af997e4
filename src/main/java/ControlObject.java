/**
 * Exposes an engine object to Java: position, orientation, scale, parenting, sound, collision,
 * replication and physics are almost all native methods, with a few Java helpers built on top of
 * them. The Get...Volatile helpers refill per-object Vector buffers and return those same buffers.
 * The save-game pair writes and reads those buffers together with the parent link, local matrix,
 * path finder, grid-independence flag and flags word, in one fixed order under chunk ID 112.
 * Disappear and Appear cooperate through bDisappearGridIndependent, which the first records and
 * the second uses to choose the reactivation call. The carry methods at the end are base defaults.
 */
public class ControlObject extends GameObject implements iact_Appear
{
    /**
     * The object flag word lives on the native side. IsInPortalObject reads it through GetFlags,
     * and SGLoadChunk restores it with SetFlags from the value SGSaveChunk wrote with GetFlags, so
     * the whole word is carried through a save and load.
     */
    public native void SetFlags             (int flags);
    public native void SetFlag              (int flag);
    public native void ClearFlag            (int flag);
    public native int  GetFlags             ();
    public native boolean IsSetFlag         (int flag);
    public native boolean IsClearFlag       (int flag);
    /**
     * Disappear reads this into bDisappearGridIndependent, and that field later decides whether
     * Appear reactivates through the grid-independent call or the ordinary one.
     */
    public native boolean IsGridIndependent ();

    /**
     * This is the full native form. The one-argument Java overload below always passes a null name
     * and hideOnly set to true, so a caller that needs a name or hideOnly false must call this
     * form directly.
     */
    public native void SetPhysicsType        (int physicsType, String name, boolean hideOnly);
    public void SetPhysicsType               (int physicsType) { SetPhysicsType(physicsType, null, true); }
    public native int GetWorkingPhysicsType  ();
    public native int GetSleepingPhysicsType ();

    public native void SetPosition          (Vector position);
    public native void SetPosition          (float x, float y, float z);
    public native void SetPositionWorld     (Vector position);
    public native void SetPositionWorld     (float x, float y, float z);
    public native void SetScale             (Vector scale);
    /**
     * Packs the three components into a vector from Vector.GiveTemp and hands it to the native
     * Vector overload. This method only passes that vector on and keeps no reference to it.
     */
    public void SetScale                    (float x, float y, float z) { SetScale(Vector.GiveTemp(x, y, z)); }
    /**
     * Fills the caller's vector with the current scale. Disappear and Appear read it into the
     * shared sm_vrScale just before FromUpForwardPos and feed that same vector back to SetScale
     * right after.
     */
    public native boolean GetScale          (Vector scale);

    public native void RotateLocal          (Vector rotation, float angle);

    public native void AlignToGround();

    public native void Move                 (Vector position);
    /**
     * GetPosition and GetLocalPosition write into the vector passed in rather than returning a new
     * one. That is what lets the Volatile helpers below reuse one buffer per object.
     */
    public native boolean GetPosition       (Vector position);
    public native boolean GetLocalPosition  (Vector position);
    /**
     * Per-object output buffer for GetPositionVectorVolatile. It is allocated once and refilled on
     * every call, so every caller receives the same reference. Anyone who keeps the returned
     * vector across another call sees it change, including calls made inside GetTerrainType,
     * SetTerrainType, GetTerrainTypeSmooth, GetPositionString and GetObjectsInRadiusFromClass.
     * SGLoadChunk also loads straight into it, and SGSaveChunk writes it out as it stands.
     */
    private final Vector m_vVolPosition = new Vector();
    /**
     * Refills the buffer from the native position and returns the buffer itself, not a copy. Copy
     * the result if it has to outlive the next position query on this object.
     */
    public Vector GetPositionVectorVolatile () { GetPosition(m_vVolPosition); return m_vVolPosition; }

    public native boolean GetForwardVector  (Vector forward);
    /**
     * Follows the same reuse rule as the position buffer, but for the forward direction. Position,
     * forward, left and up each have their own field, so one expression can take several of them
     * without one call overwriting another. Disappear and Appear rely on this when they pass a
     * module's up, forward and position together.
     */
    private final Vector m_vVolForward = new Vector();
    public Vector GetForwardVectorVolatile  () { GetForwardVector(m_vVolForward); return m_vVolForward; }

    public native boolean GetLeftVector     (Vector left);
    /**
     * Like the other three buffers, the left buffer is loaded by SGLoadChunk and saved by
     * SGSaveChunk, in the order position, forward, left, up.
     */
    private final Vector m_vVolLeft = new Vector();
    public Vector GetLeftVectorVolatile     () { GetLeftVector(m_vVolLeft); return m_vVolLeft; }

    public native boolean GetUpVector       (Vector up);
    private final Vector m_vVolUp = new Vector();
    public Vector GetUpVectorVolatile       () { GetUpVector(m_vVolUp); return m_vVolUp; }

    public native void SetDir               (Vector dir);
    public native void SetDirLocal          (Vector dir);
    /**
     * Builds this object's orientation and position from an up vector, a forward vector and a
     * position. Disappear and Appear use it to place the object on a module's frame, and they
     * bracket the call with GetScale and SetScale so that the scale in effect before the call is
     * applied again afterwards.
     */
    public native void FromUpForwardPos     (Vector up, Vector _f, Vector position);

    /**
     * Conversions between local and world space come in vector forms and point forms. The
     * two-argument forms take a separate result vector. The one-argument forms only have their
     * input vector through which to hand a value back to the caller.
     */
    public native boolean VectorLocalToWorld(Vector v, Vector result);
    public native boolean VectorLocalToWorld(Vector v);
    public native boolean VectorWorldToLocal(Vector v, Vector result);
    public native boolean VectorWorldToLocal(Vector v);
    public native boolean PointLocalToWorld (Vector v, Vector result);
    public native boolean PointLocalToWorld (Vector v);
    public native boolean PointWorldToLocal (Vector v, Vector result);
    public native boolean PointWorldToLocal (Vector v);


    public native float GetDistanceTo       (ControlObject obj);
    public native float GetDistance2To      (ControlObject obj);
    public native float GetDistanceTo       (Vector position);
    public native float GetDistance2To      (Vector position);

    /**
     * Path map controls, package-private. SGLoadChunk checks IsUpdatingPathMap and calls
     * UpdatePathMap(false) before it detaches and reparents the object, so path map updating is
     * off while the parent link and local matrix change.
     */
    final native   void UpdatePathMap       (boolean updatepathmap);
    final native   void PreservePathMap     (boolean preservepathmap);
    final native void UpdatePathMap         (boolean updatepathmap, int mapgroup);
    final native void UpdatePathMap         (boolean updatepathmap, int mapgroup, boolean correctpositioncheck);
    final native void UpdateAdditionalMap   (boolean updateadditionalmap, int additionalmap);
    final native void SaveAdditionalMap     (String additionalmapname);

    final   native boolean IsUpdatingPathMap() ;

    final native int     GetStampSize()                     ;
    final native boolean CheckTrace(ControlObject object, Vector v1, Vector v2);
    public final native boolean CheckTraceAbsolute(ControlObject object, Vector v1, Vector v2);
    /**
     * Radius queries come in two result forms: the Ptr variants return int arrays and the others
     * return ControlObject arrays. The Flags variants also take a flag mask in addition to the
     * radius and class name.
     */
    final native int[]             GetObjectsInRadiusOfClassPtr         (float radius, String classname);
    final native ControlObject[]   GetObjectsInRadiusOfClass            (float radius, String classname);
    /**
     * Centres the search on this object. It refills this object's own position buffer and passes
     * it, together with the radius and class name, to the overload that takes a centre point.
     */
    public final  ControlObject[]  GetObjectsInRadiusFromClass          (float radius, String classname) { return GetObjectsInRadiusFromClass(GetPositionVectorVolatile(), radius, classname); }
    public final  native int[]             GetObjectsInRadiusOfFlagsFromClassPtr(float radius, int flags, String classname);
    public final  native ControlObject[]   GetObjectsInRadiusOfFlagsFromClass   (float radius, int flags, String classname);

    public native void DeleteAttachedFXes();

    /**
     * Parenting calls come in plain and AndKeepWorldPos forms. SGLoadChunk restores a saved parent
     * link with the plain AttachChild, after it has detached the object and loaded the local
     * matrix.
     */
    public final native void AttachChild(ControlObject child);
    public final native void AttachChildAndKeepWorldPos(ControlObject child);
    public final native void DetachChild(ControlObject child);
    public final native void AttachAsChildTo(ControlObject parent);
    public final native void AttachAsChildToAndKeepWorldPos(ControlObject parent);
    public final native void DetachFromParent();
    public final native void DetachFromParentAndKeepWorldPos();
    public final native void DeleteAllChildren();
    /**
     * GetParentPtr and GetChildrenPtr return ints, while GetParent and GetChildren return objects.
     * Only the object forms are used by the Java code in this class.
     */
    public final native int GetParentPtr();
    public final native ControlObject GetParent();
    public native String GetParentMeshElementName();
    public final String GetParentName()
    {
        // Asks for the parent once and formats it as angle brackets around the name, a colon and
        // the unique ID. For example, a parent named Door with ID 12 gives <Door:12>. With no
        // parent the result is an empty string, never null, so callers can concatenate it
        // directly.
        ControlObject cObj = GetParent();
        return (cObj==null)?"":new StringBuffer("<").append(cObj.GetName()).append(":").append(cObj.GetUniqueID()).append(">").toString();
    }
    public final native int[] GetChildrenPtr();
    public final native ControlObject[] GetChildren();

    public boolean IsInPortalObject()
    {  
        // Walks from this object up through GetParent until no parent is left. It answers true as
        // soon as any object on the way, this one included, has any of the three tested bits set
        // in its flags. For example, if this object has none of the bits and its parent has 0x800,
        // the first pass fails all three tests, the second pass matches 0x800, and the method
        // returns true without looking further up.
        ControlObject cParent = this;
        while (cParent != null)
        {
            // The three masks are tested separately and joined with OR, so one set bit among 0x80,
            // 0x800 and 0x20000 is enough. GetFlags is called once per test.
            if (((cParent.GetFlags() & 0x80) != 0) ||
                ((cParent.GetFlags() & 0x800) != 0) ||
                ((cParent.GetFlags() & 0x20000) != 0))
                    return true;
            
            cParent = cParent.GetParent();
        }
        // Reached only after the walk has gone past the root, whose GetParent result is null,
        // without finding any of the bits.
        return false;
    }

    /*SOUNDS*/
    native int  AttachSoundByIdent          (String sound_ident)                                            ;
    /**
     * Sound calls are package-private and return an int handle. DetachSound, StopSound, StartSound
     * and GetSoundDuration take such a handle, DetachWave takes the int from AttachWave, and
     * DetachAllSounds needs no handle at all.
     */
    native int  AttachSoundByIdent          (String sound_ident, Vector pos)                                ;
    native int  AttachSound                 (String soundname)                                              ;
    native int  AttachSound                 (String soundname, Vector v)                                    ;
    native int  AttachSound                 (String soundname, Vector v, float freq)                        ;
    native int  AttachSound                 (String soundname, float freq)                                  ;
    /**
     * The one-shot variants differ only in which extra values they pass. The name suffix lists
     * those extras in parameter order: Vol for volume, Freq for frequency, MinMax for the minmax
     * float and Trans for the translation vector.
     */
    native int  AttachOneShotSound          (String sound)                                                  ;
    native int  AttachOneShotSoundVol       (String sound, float volume)                                    ;
    native int  AttachOneShotSoundVolFreq   (String sound, float volume, float freq)                        ;
    native int  AttachOneShotSoundMinMax    (String sound, float minmax)                                    ;
    native int  AttachOneShotSoundMinMaxVol (String sound, float minmax, float volume)                      ;
    native int  AttachOneShotSoundTransMinMax   (String sound, Vector trans, float minmax)                  ;
    native int  AttachOneShotSoundTransMinMaxVol(String sound, Vector trans, float minmax, float volume)    ;
    native void DetachSound                 (int sound)                                                     ;
    native int  AttachWave                  (String sound, boolean loop, float volume, float distance)      ;
    native int  AttachWave                  (String sound, boolean loop, float volume, float distance, Vector v);
    native int  AttachWave                  (String soundname, boolean loop, float volume, float freq, int mc_chanel);
    native int  AttachWave                  (String soundname, boolean loop, float volume, float freq, Vector v, int mc_chanel);
    native void DetachWave                  (int sound)                                                     ;
    native void DetachAllSounds             ();
    native boolean StopSound                (int sound)                                                     ;
    native boolean StartSound               (int sound)                                                     ;
    native float GetSoundDuration           (int sound)                                                     ;

    public native void TakeDamage(float damage, float impulse, GameObject whosent, Vector startpos, Vector dir, int who, int move);

    /**
     * The collision type, action and flags are all native. Setting, clearing and replacing flags
     * are three separate entry points, and GetCollFlags reads the flags back.
     */
    public native void SetCollType(int type);
    public native void SetCollAction(int action);
    public native void SetCollFlags(int flags);
    public native void ClearCollFlags(int flags);
    public native void ReplaceCollFlags(int flags);
    public native int  GetCollFlags();    
    
    /*call native code to set new collision portal*/
    public native void SetPortal(ControlObject obj);
    public native boolean MoveByEllipsoidPure(Vector delta);
    public native void SetWorldPosByEllipsoidPure(Vector pos);

    /* portals */
    public native void OutOfGridObject();
    public void Disappear(ControlObject module)
    {
        // Only a non-null module that reports IsActiveOnModule moves this object: the object is
        // placed on the module's up, forward and position. With a null or inactive module the
        // transform is left alone, and only the bookkeeping and deactivation below run.
        if (module != null && module.IsActiveOnModule())
        {
            // sm_vrScale is static, so every object shares it. It works here only because the read
            // and the write happen back to back in this method, with nothing else using the vector
            // in between.
            GetScale(sm_vrScale);
            FromUpForwardPos(module.GetUpVectorVolatile(), module.GetForwardVectorVolatile(), module.GetPositionVectorVolatile());
            SetScale(sm_vrScale);
        }
        // Grid independence is recorded before deactivation so that Appear can restore the same
        // kind of activation. DeactivateOnModuleAlways runs whatever the module argument was.
        bDisappearGridIndependent = IsGridIndependent();
        DeactivateOnModuleAlways();
    }
    public void Appear(ControlObject module)
    {
        // Performs the same snap-to-module step as Disappear. It uses the module's frame at the
        // moment Appear runs, not where the module was when Disappear ran.
        if (module != null && module.IsActiveOnModule())
        {
            GetScale(sm_vrScale);
            FromUpForwardPos(module.GetUpVectorVolatile(), module.GetForwardVectorVolatile(), module.GetPositionVectorVolatile());
            SetScale(sm_vrScale);
        }
        // Chooses the activation call from the flag that Disappear recorded or SGLoadChunk
        // restored. The field starts false, so an object that went through neither is reactivated
        // with the ordinary ActivateOnModule.
        if (bDisappearGridIndependent)
        {
            ActivateOnModuleGridIndependent();
        }
        else
            ActivateOnModule();
    }
    /**
     * For replication tuning, each SetReplPos setter has a matching GetReplPos getter below, and
     * the _DEFAULT_REPL_POS fields further down hold default values under similar names.
     */
    public native void EnableReplicationInterpolation(boolean enable, float teleport, float velocity);
    public native void EnablePositionNativeReplication(boolean enable);

    public native void SetReplPosMaxInterpDist(float value);
    public native void SetReplPosTVelMax(float value);
    public native void SetReplPosTMinXZ(float value);
    public native void SetReplPosTMaxXZ(float value);
    public native void SetReplPosTNoVel(float value);
    public native void SetReplPosVelMax(float value);
    public native void SetReplPosTMinY(float value);
    public native void SetReplPosTMaxY(float value);

    public native float GetReplPosMaxInterpDist();
    public native float GetReplPosTVelMax();
    public native float GetReplPosTMinXZ();
    public native float GetReplPosTMaxXZ();
    public native float GetReplPosTNoVel();
    public native float GetReplPosVelMax();
    public native float GetReplPosTMinY();
    public native float GetReplPosTMaxY();
    public native boolean GetReplicatedPosition(Vector pos);
    public native int GetLastVisibleFrame();
    
    private static final Vector sm_vrPos = new Vector();
    /**
     * These defaults are public static and not final. They are therefore shared by every instance,
     * and any code can reassign them for all objects at once.
     */
    public static float        _DEFAULT_REPL_POS_MAX_INTERP_DIST      = 300.0f;    /*MaxInterpolationDistance*/
    public static float        _DEFAULT_REPL_POS_T_VEL_MAX            = 700.0f;    /*TeleportThresholdVelocity*/
    public static float        _DEFAULT_REPL_POS_T_MIN_XZ             = 0.02f;
    public static float        _DEFAULT_REPL_POS_T_MAX_XY             = 5.0f;
    public static float        _DEFAULT_REPL_POS_T_NO_VEL             = 0.02f;
    public static float        _DEFAULT_REPL_POS_VEL_MAX              = 2950.0f;    /*VelocityMax*/
    public static float        _DEFAULT_REPL_POS_T_MIN_Y              = 0.02f;
    public static float        _DEFAULT_REPL_POS_T_MAX_Y              = 0.5f;

    /**
     * The unimportance, camera distance, frustum and object size queries are all native.
     * GetObjectsAABB takes an array of objects plus two corner vectors and returns a boolean.
     */
    public native float    GetUnImportance              ();
    public native float    GetCameraDistance            ();
    public native boolean  IsInFrustum                  ();
    public native void     SetUnImportanceFactor        (float factor);
    public native float    GetUnImportanceFactor        ();
    public native void     SetUnImportanceThreshold     (float threshold);
    public native float    GetUnImportanceThreshold     ();
    public native void     SetObjectSize                (float size);
    public native float    GetObjectSize                ();
    public native float    GetCurrentObjectSize         ();
    public native boolean  GetObjectsAABB               (ControlObject children[], Vector min, Vector max);

    /**
     * These are the native interaction map calls. ModifyInteraction below wraps
     * NativeModifyInteraction and adds save-game marking before the native call.
     */
    public final native void ResetInInteractionMap();
    public final native void UnregisterInInteractionMap();
    public final native void ClearInteractionMap();
    public final native void NativeModifyInteraction(ControlObject object, boolean mark);
    public final void ModifyInteraction(ControlObject object, boolean mark)
    {
        // Outside a network game, both this object and the other one get bSG set, which is the
        // same marker SGSaveChunk sets on children; in a network game only the native call runs. A
        // null object reaches object.bSG and throws NullPointerException when the game is not
        // networked.
        if (!IsNetGame())
        {
            bSG = true; object.bSG = true;
        }
        NativeModifyInteraction(object, mark);
    }
    /**
     * This is the grid-independent activation pair. Appear calls ActivateOnModuleGridIndependent
     * when bDisappearGridIndependent is true.
     */
    public native void ActivateOnModuleGridIndependent();
    public native void DeactivateOnModuleGridIndependent();

    /**
     * These package-private string helpers each refill one of the volatile buffers before
     * converting it. Calling one therefore also changes the vector a caller may be holding from
     * the matching Volatile getter.
     */
    String GetPositionString() {return GetPositionVectorVolatile().toString();}
    String GetForwardString() {return GetForwardVectorVolatile().toString();}
    String GetUpString     () {return GetUpVectorVolatile().toString();     }

    /**
     * Static scratch vector shared by every instance. Disappear and Appear use it to carry the
     * scale across FromUpForwardPos.
     */
    private static final Vector sm_vrScale = new Vector();
    /**
     * Disappear sets this from IsGridIndependent and Appear reads it to pick the activation call.
     * SGSaveChunk and SGLoadChunk carry it through save games, and it starts false.
     */
    protected boolean bDisappearGridIndependent = false;

    /**
     * By default only point 0 is supported, which is the position of this object.
     *
     * @param iPoint  Index of the point to look at
     * @param vResult Receives the position of the point
     * @return true if the point exists and vResult was filled
     */
    public boolean GetPointToLookAt(int iPoint, Vector vResult)
    {
        // A null buffer is answered with false before any native call is made.
        if (vResult == null)
            return false;
        
        // Index 0 is filled from GetPosition. Every other index, negative ones included, returns
        // false and leaves vResult untouched; subclasses can override the method to accept more
        // points.
        if (iPoint == 0)
        {
            GetPosition(vResult);
            return true;
        }
        else
            return false;
    }
    
    /*terrain type taken from the position*/
    public void SetTerrainType( int type )
    {
        // Uses the X and Z of the current position and ignores Y, so the terrain type is addressed
        // in the horizontal plane only. The position comes from the shared buffer, which this call
        // refills.
        Vector pos = GetPositionVectorVolatile();
        SetTerrainType(pos.fX, pos.fZ, type);
    }
    public int GetTerrainType()
    {
        Vector pos = GetPositionVectorVolatile();
        return GetTerrainType(pos.fX, pos.fZ);
    }
    public int GetTerrainTypeSmooth(int type)
    {
        // The type argument is passed through unchanged as the third argument, after X and Z taken
        // from the refilled position buffer.
        Vector pos = GetPositionVectorVolatile();
        return GetTerrainTypeSmooth(pos.fX, pos.fZ, type);
    }
    
    public native void LoadLocalMatrix(FileChunk fc);
    public native void SaveLocalMatrix(FileChunk fc);
    public native void LoadWorldMatrix(FileChunk fc);
    public native void SaveWorldMatrix(FileChunk fc);
    public native void LoadPathFinder(FileChunk fc);
    public native void SavePathFinder(FileChunk fc);
    
    public void SGLoadChunk(FileChunk parent_fc)
    {
        // Reads one chunk with GameObject.LoadChunk and handles only ID 112, the ID SGSaveChunk
        // writes with NewChunk. Any other ID falls to the default case and its contents are
        // skipped, but the chunk is still deleted at the end.
        FileChunk.Log("[ControlObject.SGLoadChunk]\n");
        FileChunk fc = GameObject.LoadChunk(parent_fc);
        switch(fc.GetID())
        {
            case 112:
                {
                    // Superclass data is read first because SGSaveChunk writes it first. Every
                    // read below must stay in the same order as the writes there: parent
                    // reference, mesh element name, the four volatile vectors, local matrix, path
                    // finder, grid-independence flag and flags word.
                    super.SGLoadChunk(fc);
                    // The current parent is taken before anything changes. The detach below
                    // therefore acts on the link the object had before loading, not on the saved
                    // link.
                    ControlObject currentparent = GetParent();
                    ControlObject    parent = (ControlObject)fc.LoadObjectRef();
                    String element_name = fc.LoadString();

                    /* set volatile coords */
                    fc.LoadVector(m_vVolPosition);
                    // The saved forward, left and up go straight into the volatile buffers, as the
                    // position did before them, without touching the native transform. The
                    // transform itself comes from the local matrix loaded further down.
                    fc.LoadVector(m_vVolForward);
                    fc.LoadVector(m_vVolLeft);
                    fc.LoadVector(m_vVolUp);
                    /* disable the pathmap */
                    if (IsUpdatingPathMap())
                        UpdatePathMap(false);
                    /* detach from the old parent */
                    if (currentparent != null)
                        this.DetachFromParent();

                    /* local matrix */
                    this.LoadLocalMatrix(fc);

                    // A null saved parent leaves the object unparented after the detach above.
                    // With a parent, a non-null element name means the object was attached to a
                    // mesh element, so the parent is cast to MeshObject; that cast throws
                    // ClassCastException if the saved parent is of another class. A null name uses
                    // the plain AttachChild instead.
                    if (parent != null)
                    {
                        FileChunk.Log("[ControlObject.SGLoadChunk] Parent Name = <" + parent.GetName() + "> ClassName = <" + parent.getClass().getName() + ">\n");
                        if (element_name != null)
                        {
                            ((MeshObject)parent).AttachChild(this, element_name);
                            FileChunk.Log("[ControlObject.SGSaveChunk] MeshElement = <" + element_name + ">\n");
                        }
                        else
                        {
                            parent.AttachChild(this);
                            FileChunk.Log("[ControlObject.SGSaveChunk] MeshElement = <null>\n");
                        }
                    }
                    // Path finder data follows the parent link in the stream. It is read after
                    // reattachment, matching the order of the writes on the save side.
                    this.LoadPathFinder(fc);
                    /* load world grid independence */
                    bDisappearGridIndependent = fc.LoadBool();

                    // The flags word is applied last, after reparenting, by passing the value
                    // SGSaveChunk took from GetFlags to SetFlags.
                    this.SetFlags(fc.LoadInt());
                }break;
            default:break;
        }
        // The chunk is deleted on every path, including the skipped default case.
        fc.delete();
        FileChunk.Log("[ControlObject.SGLoadChunk] - END\n");
    }

    public void SGSaveChunk(FileChunk parent_fc)
    {
        FileChunk.Log("[ControlObject.SGSaveChunk]\n");
        // Creates a chunk with ID 112 under the parent chunk. SGLoadChunk restores data only from
        // a chunk with this ID, and it reads the fields back in exactly the order they are written
        // below.
        FileChunk fc = NewChunk(112, parent_fc);

        super.SGSaveChunk(fc);
        // A missing parent is written as a null reference and a missing element name as a null
        // string. SGLoadChunk treats a null parent as no reattachment and a null element name as a
        // plain AttachChild.
        fc.SaveObjectRef(GetParent());
        String element = GetParentMeshElementName();
        fc.SaveString(element);
        if (GetParent() != null)
            FileChunk.Log("[ControlObject.SGSaveChunk] Parent Name = <" + GetParent().GetName() + "> ClassName = <" + GetParent().getClass().getName() + ">\n");
        if (element != null)
            FileChunk.Log("[ControlObject.SGSaveChunk] MeshElement = <" + element + ">\n");
        else
            FileChunk.Log("[ControlObject.SGSaveChunk] MeshElement = <null>\n");

        // The volatile buffers are written as they stand, since nothing here refills them first.
        // They carry whatever the last Volatile getter call or the last load on this object left
        // in them, which is not necessarily the current native transform.
        fc.SaveVector(m_vVolPosition);
        fc.SaveVector(m_vVolForward);
        fc.SaveVector(m_vVolLeft);
        fc.SaveVector(m_vVolUp);
        this.SaveLocalMatrix(fc);
        this.SavePathFinder(fc);
        /* save the flag of world grid (in)dependency */
        fc.SaveBool(bDisappearGridIndependent);
        // Flags are written last, matching the load side, which reads them last and applies them
        // after reparenting.
        fc.SaveInt(this.GetFlags());

        /* I'm using this object so I need to mark my childrens too :/ */
        ControlObject[] aObjs = GetChildren();
        // Each child is marked with bSG so that it is saved as well; a null array from GetChildren
        // means there is nothing to mark. The chunk is deleted only after the marking loop.
        if (aObjs != null)
        {
            for (int idx=0;idx<aObjs.length;idx++)
                aObjs[idx].bSG = true;
        }
        fc.delete();
    }
//-------------------------------------------------------------------------------------------------
    //ODE methods
    // WORLD
    public final native void   ODE_SetWorldGravity              (Vector gravity);
    /**
     * World-level physics settings. Each setter has a matching getter, and getters that return
     * void, such as ODE_GetWorldGravity, fill the vector passed in.
     */
    public final native void   ODE_GetWorldGravity              (Vector gravity);
    public final native void   ODE_WorldSetERP                  (float erp);
    public final native float  ODE_WorldGetERP                  ();
    public final native void   ODE_WorldSetCFM                  (float cfm);
    public final native float  ODE_WorldGetCFM                  ();
    public final native void   ODE_WorldSetQuickStepNumIterations       (int iterations);
    public final native int    ODE_WorldGetQuickStepNumIterations       ();
    public final native void   ODE_WorldSetQuickStepOverRelaxation         (float over_relaxation);
    public final native float  ODE_WorldGetQuickStepOverRelaxation         ();
    public final native void   ODE_ReloadWorldParams            ();
    public final native void   ODE_SetStepSize                  (float stepsize);
    public final native float  ODE_GetStepSize                  ();
    public final native void   ODE_SetSynchroMode               (int mode, int msghan);
    public final native void   ODE_SynchroMesh                  ();
    public final native void   ODE_SynchroniseODEWithMesh       ();
    public final native int    ODE_GetCollisionFlags            ();
    public final native void   ODE_SetCollisionFlags            (int flags);
    public final native void   ODE_ClearCollisionFlags          (int flags);
    public final native int    ODE_GetCollisionNotifyFlags      ();
    public final native void   ODE_SetCollisionNotifyFlags      (int flags);
    public final native void   ODE_ClearCollisionNotifyFlags    (int flags);
    public final native void   ODE_SetCollisionHandlerType       (int type);
    public final native int    ODE_GetCollisionHandlerType       ();
    public final native void   ODE_SetCollisionHandlerLinVelThreshold       (float threshold);
    public final native float  ODE_GetCollisionHandlerLinVelThreshold       ();
    public final native void   ODE_SetCollisionHandlerDepthThreshold       (float threshold);
    public final native float   ODE_GetCollisionHandlerDepthThreshold       ();
    /**
     * Contact parameters are addressed by a what and with pair of ints. Every ODE_SetContactParams
     * setter has an ODE_GetContactParams getter that takes the same pair.
     */
    public final native void   ODE_SetContactParamsMode         (int what, int with, int mode);
    public final native void   ODE_SetContactParamsFrictionDir1         (int what, int with, Vector dir);
    public final native void   ODE_SetContactParamsIgnore       (int what, int with, boolean ignore);
    public final native void   ODE_SetContactParamsMu           (int what, int with, float mu);
    public final native void   ODE_SetContactParamsMu2          (int what, int with, float mu2);
    public final native void   ODE_SetContactParamsBounce       (int what, int with, float bounce);
    public final native void   ODE_SetContactParamsBounceVel    (int what, int with, float bounce_vel);
    public final native void   ODE_SetContactParamsSoftERP      (int what, int with, float erp);
    public final native void   ODE_SetContactParamsSoftCFM      (int what, int with, float cfm);
    public final native void   ODE_SetContactParamsMotion1      (int what, int with, float motion1);
    public final native void   ODE_SetContactParamsMotion2      (int what, int with, float motion2);
    public final native void   ODE_SetContactParamsSlip1        (int what, int with, float slip1);
    public final native void   ODE_SetContactParamsSlip2        (int what, int with, float slip2);
    public final native int   ODE_GetContactParamsMode          (int what, int with);
    public final native void   ODE_GetContactParamsFrictionDir1 (int what, int with, Vector dir);
    public final native boolean ODE_GetContactParamsIgnore      (int what, int with);
    public final native float  ODE_GetContactParamsMu           (int what, int with);
    public final native float  ODE_GetContactParamsMu2          (int what, int with);
    public final native float  ODE_GetContactParamsBounce       (int what, int with);
    public final native float  ODE_GetContactParamsBounceVel    (int what, int with);
    public final native float  ODE_GetContactParamsSoftERP      (int what, int with);
    public final native float  ODE_GetContactParamsSoftCFM      (int what, int with);
    public final native float  ODE_GetContactParamsMotion1      (int what, int with);
    public final native float  ODE_GetContactParamsMotion2      (int what, int with);
    public final native float  ODE_GetContactParamsSlip1        (int what, int with);
    public final native float  ODE_GetContactParamsSlip2        (int what, int with);
    public final native void   ODE_SetExtraGravity              (Vector gravity);
    public final native void   ODE_GetExtraGravity              (Vector gravity);
    public final native void   ODE_SetLinearVelocityGate        (float gate);
    public final native void   ODE_SetAngularVelocityGate       (float gate);
    /**
     * The auto-disable setter takes three separate floats, while ODE_GetAutoDisableVels returns
     * all of the settings through a single Vector argument.
     */
    public final native void   ODE_SetAutoDisableVels          (float lin_vel, float ang_vel, float time);
    public final native void   ODE_GetAutoDisableVels          (Vector params);
    public final native void   ODE_SetAutoEnableUForce          (float enable, float disable, float increase);
    public final native void   ODE_SetAutoDisableUnimportanceOffOn(float off, float on);
    public final native boolean ODE_IsPhysicsEnabled             ();
    public final native void   ODE_SetMaxLinearVelocity          (float vel);
    public final native float  ODE_GetMaxLinearVelocity          ();
    public final native void   ODE_SetMaxAngularVelocity         (float vel);
    public final native float  ODE_GetMaxAngularVelocity         ();
    public final native int    ODE_GetPhysicsState               ();
    public final native void   ODE_SetMaxWatchingTime             (float time);
    public final native float  ODE_GetMaxWatchingTime             ();
    public final native void   ODE_SetLinearAbsorber              (float absorber);
    public final native void   ODE_SetAngularAbsorber             (float absorber);
    public final native int    ODE_TransformGeom                 (int geom, Vector pos, float matrix[]);
    public final native void   ODE_SetWaterFloat                 (float float_koef);
    public final native void   ODE_CollisionSoundsEnable          (boolean enable);
    public final native boolean ODE_AreCollisionSoundsEnabled      ();
    public final native void   ODE_EnablePhysics                 (boolean enable);
    public final native void   ODE_Freeze                         (boolean freeze);
    public final native void   ODE_FreezeAllConnected              (boolean freeze);
    public final native void   ODE_WakeupNeighbours                ();
    public final native boolean ODE_IsFreezed                      ();
    public final native void   ODE_EnableStaticCollisions         (int type);
    public final native int    ODE_GetStaticCollisionsType        ();
    public final native void   ODE_MarkPhysicsToDelete            ();
    public final native int    ODE_GetNearestBody                 (Vector pos);
    public final native void   ODE_Clutch                         (Vector anchor);
    public final native void   ODE_Unclutch                       ();
    public final native void   ODE_SynchroniseClutch              (Vector anchor);
    public final native String ODE_GetClutchInfo                  ();
    public final native void   ODE_Hit                            (Vector global_pos, Vector dir, float force);
    public final native void   ODE_LoadPhysicsParams              (String params);
    public final native void   ODE_SetPhysicsSurfaceID            (int id);
    public final native int    ODE_GetPhysicsSurfaceID            ();
    /**
     * State snapshots go through caller-owned byte arrays. The Store calls fill the array and
     * return an int, and the Restore calls take the array back together with an explicit length.
     */
    public final native int    ODE_StoreBodyState                 (int body, byte [] data);
    public final native void   ODE_RestoreBodyState               (int body, byte [] data, int len);
    public final native int    ODE_StoreHinge2JointState          (int joint, byte [] data);
    public final native void   ODE_RestoreHinge2JointState        (int joint, byte [] data, int len);
    public final native int    ODE_GeomGetSurfaceID               (int id);
    public final native void   ODE_ClearNoCollidePhysics           ();
    public final native void   ODE_AddNoCollidePhysicsByGeom     (int geom);
    public final native void   ODE_ClearNoCollidePhysicsByGeom   (int geom);
    public final native int   ODE_AddTransparentGeom            (int geom, Vector pos);
    public final native void   ODE_PositionTransparentGeom      (int geom, Vector position, Vector ode_position, Vector rot_x);
    public final native void   ODE_RemoveTransparentGeom        (int geom);
    public final native boolean ODE_IsGeomTransparent             (int geom);
    public final native void ODE_EnableMassPoint           (boolean enable);
    public final native void ODE_EnableWakeUp              (boolean enable);
    public final native boolean ODE_WakeUpEnabled           ();
    public final native void ODE_EnableWind                (boolean enable);
    public final native void ODE_SetAwakener               (boolean  awakener);

    //BODY
    public final native int    ODE_BodyCreate                       ();
    /**
     * Bodies are int ids: ODE_BodyCreate returns one, and every other Body call takes it as its
     * first argument until ODE_BodyDestroy. Getters that return void write into the Vector or
     * float array passed in, so the caller allocates the output.
     */
    public final native void   ODE_BodyDestroy                      (int body_id);
    public final native void   ODE_BodySetMass                      (int body_id, float mass);
    public final native void   ODE_BodyApplyInertiaTensorFromMesh   (int body);
    public final native void   ODE_BodySetMassCenterOfGravity       (int body, Vector center);
    public final native void   ODE_BodySetMassInertiaTensor         (int body, float params[]);
    public final native float  ODE_BodyGetMass                      (int body_id);
    public final native void   ODE_BodyGetMassCenterOfGravity       (int body, Vector center);
    public final native void   ODE_BodyGetMassInertiaTensor         (int body, float params[]);
    /**
     * Each mass shape comes in a density form and a Total form that takes the total mass instead.
     * The cylinder forms also take an int direction before the radius and length.
     */
    public final native void   ODE_BodyMassSetSphere                (int body, float density, float radius);
    public final native void   ODE_BodyMassSetSphereTotal           (int body, float total_mass, float radius);
    public final native void   ODE_BodyMassSetCylinder              (int body, float density, int direction, float radius, float length);
    public final native void   ODE_BodyMassSetCylinderTotal         (int body, float total_mass, int direction, float radius, float length);
    public final native void   ODE_BodyMassSetCappedCylinder        (int body, float density, int direction, float radius, float length);
    public final native void   ODE_BodyMassSetCappedCylinderTotal   (int body, float total_mass, int direction, float radius, float length);
    public final native void   ODE_BodyMassSetBox                    (int body, float density, Vector side_lengths);
    public final native void   ODE_BodyMassSetBoxTotal               (int body, float total_mass, Vector side_lengths);
    public final native void   ODE_BodyMassAdjust                   (int body, float new_mass);
    public final native void   ODE_BodyMassTranslate                (int body, Vector offset);
    public final native void   ODE_BodyMassRotate                   (int body, float rotation[]);
    public final native void   ODE_BodyEnable                       (int body);
    public final native void   ODE_BodyDisable                      (int body);
    public final native int    ODE_BodyIsEnabled                    (int body);
    public final native void   ODE_BodySetPosition                  (int body, Vector position);
    /**
     * The AllConnected setters are separate native entry points that sit next to the single-body
     * setters for position, rotation, quaternion and linear velocity.
     */
    public final native void   ODE_BodySetPositionAllConnected      (int body, Vector position);
    public final native void   ODE_BodyGetPosition                  (int body, Vector position);
    public final native void   ODE_BodySetRotation                  (int body, float rotation[]);
    public final native void   ODE_BodySetRotationAllConnected      (int body, float rotation[]);
    public final native void   ODE_BodyGetRotation                  (int body, float rotation[]);
    public final native void   ODE_BodyGetLeftVector                (int body, Vector left);
    public final native void   ODE_BodyGetUpVector                  (int body, Vector up);
    public final native void   ODE_BodyGetForwardVector             (int body, Vector forward);
    public final native void   ODE_BodySetQuaternion                (int body, float quaternion[]);
    public final native void   ODE_BodySetQuaternionAllConnected    (int body, float quaternion[]);
    public final native void   ODE_BodyGetQuaternion                (int body, float quaternion[]);
    /**
     * The quaternion helpers work on float arrays and return void, so their result can only come
     * back through one of the array arguments.
     */
    public final native void   ODE_QuaternionSlerp                  (float quaternion1[], float quaternion2[], float fT, float quaternion3[]);
    public final native void   ODE_QuaternionInv                    (float quaternion1[], float quaternion2[]);
    public final native void   ODE_QuaternionMul                    (float quaternion1[], float quaternion2[], float quaternion3[]);
    public final native void   ODE_BodySetLinearVel                 (int body, Vector velocity);
    public final native void   ODE_BodySetLinearVelAllConnected     (int body, Vector velocity);
    public final native void   ODE_BodyGetLinearVel                 (int body, Vector velocity);
    /**
     * These are overloads on the same name. The Vector form of ODE_BodyGetLinearVel fills that
     * vector, while the one-argument form returns a single float; angular velocity works the same
     * way.
     */
    public final native float   ODE_BodyGetLinearVel                 (int body);
    public final native void   ODE_BodySetAngularVel                (int body, Vector velocity);
    public final native void   ODE_BodyGetAngularVel                (int body, Vector velocity);
    public final native float   ODE_BodyGetAngularVel                (int body);
    public final native void   ODE_BodySynchronizeWithMeshElement           (int body, int IMeshElement);
    public final native void   ODE_MeshElementSynchronizeWithBody  (int body, int IMeshElement);
    public final native void   ODE_BodyAddForce                     (int body, Vector force);
    public final native void   ODE_BodyAddTorque                    (int body, Vector torque);
    public final native void   ODE_BodyAddRelForce                  (int body, Vector force);
    public final native void   ODE_BodyAddRelTorque                 (int body, Vector torque);
    public final native void   ODE_BodyAddForceAtPos                (int body, Vector force, Vector position);
    public final native void   ODE_BodyAddForceAtRelPos             (int body, Vector force, Vector position);
    public final native void   ODE_BodyAddRelForceAtPos             (int body, Vector force, Vector position);
    public final native void   ODE_BodyAddRelForceAtRelPos          (int body, Vector force, Vector position);
    public final native void   ODE_BodySetForce                     (int body, Vector force);
    public final native void   ODE_BodySetTorque                    (int body, Vector torque);
    public final native void   ODE_BodyGetForce                     (int body, Vector force);
    public final native void   ODE_BodyGetTorque                    (int body, Vector torque);
    public final native void   ODE_BodyGetRelPointPos               (int body, Vector point_la, Vector point);
    public final native void   ODE_BodyGetPosRelPoint               (int body, Vector point, Vector relative_point);
    public final native void   ODE_BodyGetRelPointVel               (int body, Vector point, Vector velocity);
    public final native void   ODE_BodyGetPointVel                  (int body, Vector point_ga, Vector velocity);
    public final native void   ODE_BodyVectorToWorld                (int body, Vector point, Vector world);
    public final native void   ODE_BodyVectorFromWorld              (int body, Vector point_world, Vector point_local);
    public final native void   ODE_BodySetFiniteRotationMode        (int body, int rotmode);
    public final native int    ODE_BodyGetFiniteRotationMode        (int body);
    public final native void   ODE_BodySetFiniteRotationAxis        (int body, Vector rotation_axis);
    public final native void   ODE_BodyGetFiniteRotationAxis        (int body, Vector rotation_axis);
    public final native void   ODE_BodySetGravityMode               (int body, int mode);
    public final native int     ODE_BodyGetGravityMode               (int body);
    public final native void   ODE_SynchroAllConnected              (int body);

    //GEOM
    public final native void   ODE_GeomEnable                       (int geom);
    /**
     * Geoms are created inside a space given as an int, and each create call returns the new
     * geom's own int id. Each shape has its own setters, getters and PointDepth query, all taking
     * that id.
     */
    public final native void   ODE_GeomDisable                      (int geom);
    public final native int    ODE_GeomIsEnabled                    (int geom);
    public final native int    ODE_GeomCreateSphere                 (int space, float radius);
    public final native void   ODE_GeomSphereSetRadius              (int geom, float radius);
    public final native float  ODE_GeomSphereGetRadius              (int geom);
    public final native float  ODE_GeomSpherePointDepth             (int geom, Vector point);
    public final native int    ODE_GeomCreateBox                    (int space, Vector size);
    public final native void   ODE_GeomBoxSetLengths                (int geom, Vector size);
    public final native void   ODE_GeomBoxGetLengths                (int geom, Vector size);
    public final native float  ODE_GeomBoxPointDepth                (int geom, Vector point);
    public final native int    ODE_GeomCreatePlane                  (int space, float a, float b, float c, float d);
    public final native void   ODE_GeomPlaneSetParams               (int geom, float a, float b, float c, float d);
    public final native void   ODE_GeomPlaneGetParams               (int geom, float a, float b, float c, float d);
    public final native float  ODE_GeomPlanePointDepth              (int geom, Vector point);
    public final native int    ODE_GeomCreateCylinder               (int space, float radius, float length);
    public final native void   ODE_GeomCylinderSetParams            (int geom, float radius, float length);
    public final native float   ODE_GeomCylinderGetRadius            (int geom);
    public final native float   ODE_GeomCylinderGetLength            (int geom);
    public final native float  ODE_GeomCylinderPointDepth           (int geom, Vector point);
    public final native int    ODE_GeomCreateCappedCylinder         (int space, float radius, float length);
    public final native void   ODE_GeomCappedCylinderSetParams      (int geom, float radius, float length);
    public final native float  ODE_GeomCappedCylinderGetRadius      (int geom);
    public final native float  ODE_GeomCappedCylinderGetLength      (int geom);
    public final native float  ODE_GeomCappedCylinderPointDepth     (int id, Vector point);
    public final native int    ODE_GeomCreateRay                    (int space, float length);
    public final native void   ODE_GeomRaySetLength                 (int geom, float length);
    public final native float  ODE_GeomRayGetLength                 (int geom);
    public final native void   ODE_GeomRaySetParams                 (int geom, Vector first_contact, Vector backfacecull);
    public final native void   ODE_GeomRayGetParams                 (int geom, Vector first_contact, Vector backfacecull);
    public final native int    ODE_GeomCreateTransform              (int space);
    public final native void   ODE_GeomTransformSetGeom             (int transform_geom, int geom);
    public final native int    ODE_GeomTransformGetGeom             (int transform_geom);
    public final native void   ODE_GeomTransformSetCleanup          (int transform_geom, int cleanup);
    public final native int    ODE_GeomTransformGetCleanup          (int transform_geom);
    public final native void   ODE_GeomTransformSetInfo             (int transform_geom, int info);
    public final native int    ODE_GeomTransformGetInfo             (int transform_geom);
    public final native void   ODE_GeomDestroy                      (int geom);
    public final native void   ODE_GeomGetAABB                      (int geom, Vector aabb1, Vector aabb2);
    public final native void   ODE_GeomSetBody                      (int geom, int body);
    public final native int    ODE_GeomGetBody                      (int geom);
    public final native void   ODE_GeomSetPosition                  (int geom, Vector position);
    public final native void   ODE_GeomGetPosition                  (int geom, Vector position);
    public final native void   ODE_GeomSetRotation                  (int geom, float rotation[]);
    public final native void   ODE_GeomGetRotation                  (int geom, float rotation[]);
    public final native void   ODE_GeomGetLeftVector                  (int geom, Vector vector);
    public final native void   ODE_GeomGetUpVector                  (int geom, Vector vector);
    public final native void   ODE_GeomGetForwardVector                  (int geom, Vector vector);
    public final native void   ODE_GeomSetQuaternion                (int geom, float quaternion[]);
    public final native void   ODE_GeomGetQuaternion                (int geom, float quaternion[]);
    public final native int    ODE_GeomGetSpace                     (int geom);
    public final native int    ODE_GeomIsSpace                      (int geom);
    public final native int    ODE_GeomGetClass                     (int geom);



    /**
     * Category and collide bits are separate int masks, each set and read as a whole word.
     */
    public final native void SetODECategoryBits(int bits);
    public final native void SetODECollideBits(int bits);
    public final native int GetODECategoryBits();
    public final native int GetODECollideBits();
    public final native void ODE_EnableThresholdAwaking(boolean enable);
    public final native boolean ODE_IsThresholdAwakingEnabled();
    public final native void SetODECollisionDamageToMeMul(float antidirection, float cover);
    public final native void SetODECollisionDamageToMeSpeedThreshold(float vertical, float horizontal);
    public final native void SetODECollisionDamageToOtherMul(float vertical, float horizontal);
    public final native void SetODECollisionDamageToOtherSpeedThreshold(float damage, float impulse);
    public final native void SetODENotCollisionDamageToMeMul(float damage);
    public final native float GetODECollisionHorizDamageToMeMul();
    public final native float GetODECollisionHorizDamageToMeSpeedThreshold();
    public final native float GetODECollisionVertDamageToMeMul();
    public final native float GetODECollisionVertDamageToMeSpeedThreshold();
    public final native float GetODECollisionHorizDamageToOtherMul();
    public final native float GetODECollisionHorizDamageToOtherSpeedThreshold();
    public final native float GetODECollisionVertDamageToOtherMul();
    public final native float GetODECollisionVertDamageToOtherSpeedThreshold();
    public final native float GetODENotCollisionDamageToMeMul();

    public final native int ODE_SetGeomAutoSize(int geom, float size_halo, boolean automatic_repair);
    /**
     * Spaces are int ids as well: ODE_SpaceGetGlobal returns one, and the create calls take a
     * parent space. ODE_SpaceGetNumGeoms together with ODE_SpaceGetGeom lets a caller walk a space
     * by index.
     */
    public final native int ODE_SpaceGetGlobal();
    public final native int ODE_SimpleSpaceCreate(int space);
    public final native void ODE_SpaceSetCleanup(int id, int cleanup);
    public final native int ODE_SpaceGetCleanup(int id);
    public final native int ODE_HashSpaceCreate(int space);
    public final native int ODE_QuadTreeSpaceCreate(int space, Vector center, Vector extents, int depth);
    public final native void ODE_HashSpaceSetLevels(int space, int min, int max);
    public final native void ODE_SpaceDestroy(int space);
    public final native void ODE_SpaceAdd(int space, int geom);
    public final native void ODE_SpaceRemove(int space, int geom);
    public final native int ODE_SpaceQuery(int space, int geom);
    public final native int ODE_SpaceGetNumGeoms(int space);
    public final native int ODE_SpaceGetGeom(int space, int index);
    /**
     * ODE_BodyGetNumJoints and ODE_BodyGetJoint let a caller walk a body's joints by index, in the
     * same way as geoms in a space.
     */
    public final native int ODE_BodyGetNumJoints(int body);
    public final native int ODE_BodyGetJoint(int body, int index);
    public final native void ODE_JointDestroy(int joint);
    public final native void ODE_JointAttach(int joint, int body1, int body2);
    public final native int ODE_JointGetType(int joint);
    public final native int ODE_JointGetBody(int joint, int index);
    public final native int ODE_AreConnected(int b1, int b2);
    public final native int ODE_AreConnectedExcluding(int b1, int b2, int joint_type);
    public final native void ODE_JointSetBreakable (int joint, boolean breakable);
    public final native boolean ODE_JointIsBreakable (int joint);
    public final native void ODE_JointSetBreakMode (int joint, int mode);
    public final native int ODE_JointGetBreakMode (int joint);
    public final native boolean ODE_JointIsBroken (int joint);
    public final native void ODE_JointSetBreakForce (int joint, int what, float force);
    public final native float ODE_JointGetBreakForce (int joint, int what);
    public final native void ODE_JointSetBreakTorque (int joint, int what, float torque);
    public final native float ODE_JointGetBreakTorque (int joint, int what);
    /**
     * Every joint kind follows one pattern. A Create call taking a world int returns a joint id,
     * and Set and Get calls for anchors, axes and numbered parameters then take that id;
     * ODE_JointAttach ties a joint to two body ids.
     */
    public final native int ODE_JointCreateBall(int world);
    public final native void ODE_JointSetBallAnchor(int joint, Vector anchor);
    public final native void ODE_JointGetBallAnchor(int joint, Vector anchor);
    public final native void ODE_JointGetBallAnchor2(int joint, Vector anchor2);
    public final native int ODE_JointCreateHinge(int world);
    public final native void ODE_JointSetHingeAnchor(int joint, Vector anchor);
    public final native void ODE_JointGetHingeAnchor(int joint, Vector anchor);
    public final native void ODE_JointGetHingeAnchor2(int joint, Vector anchor2);
    public final native void ODE_JointSetHingeAxis(int joint, Vector axis);
    public final native void ODE_JointGetHingeAxis(int joint, Vector axis);
    public final native float ODE_JointGetHingeAngle(int joint);
    public final native float ODE_JointGetHingeAngleRate(int joint);
    public final native void ODE_JointSetHingeParam(int joint, int parameter, float value);
    public final native float ODE_JointGetHingeParam(int joint, int parameter);
    public final native int ODE_JointCreateSlider (int world);
    public final native void ODE_JointSetSliderAxis (int joint, Vector axis);
    public final native void ODE_JointGetSliderAxis (int joint, Vector axis);
    public final native float ODE_JointGetSliderPosition (int joint);
    public final native float ODE_JointGetSliderPositionRate (int joint);
    public final native void ODE_JointSetSliderParam(int joint, int parameter, float value);
    public final native float ODE_JointGetSliderParam(int joint, int parameter);
    public final native int ODE_JointCreateUniversal(int world);
    public final native void ODE_JointSetUniversalAnchor(int joint, Vector anchor);
    public final native void ODE_JointGetUniversalAnchor(int joint, Vector anchor);
    public final native void ODE_JointGetUniversalAnchor2(int joint, Vector anchor2);
    public final native void ODE_JointSetUniversalAxis1(int joint, Vector axis1);
    public final native void ODE_JointGetUniversalAxis1(int joint, Vector axis1);
    public final native void ODE_JointSetUniversalAxis2(int joint, Vector axis2);
    public final native void ODE_JointGetUniversalAxis2(int joint, Vector axis2);
    public final native void ODE_JointSetUniversalParam(int joint, int parameter, float value);
    public final native float ODE_JointGetUniversalParam(int joint, int parameter);
    public final native float ODE_JointGetUniversalAngle1(int joint);
    public final native float ODE_JointGetUniversalAngle2(int joint);
    public final native float ODE_JointGetUniversalAngle1Rate(int joint);
    public final native float ODE_JointGetUniversalAngle2Rate(int joint);
    public final native int ODE_JointCreateHinge2(int world);
    public final native void ODE_JointSetHinge2Anchor(int joint, Vector anchor);
    public final native void ODE_JointGetHinge2Anchor(int joint, Vector anchor);
    public final native void ODE_JointGetHinge2Anchor2(int joint, Vector anchor2);
    public final native void ODE_JointSetHinge2Axis1(int joint, Vector axis1);
    public final native void ODE_JointGetHinge2Axis1(int joint, Vector axis1);
    public final native void ODE_JointSetHinge2Axis2(int joint, Vector axis2);
    public final native void ODE_JointGetHinge2Axis2(int joint, Vector axis2);
    public final native float ODE_JointGetHinge2Angle1(int joint);
    public final native float ODE_JointGetHinge2Angle1Rate(int joint);
    public final native float ODE_JointGetHinge2Angle2Rate(int joint);
    public final native void ODE_JointSetHinge2Param(int joint, int parameter, float value);
    public final native float ODE_JointGetHinge2Param(int joint, int parameter);
    public final native int ODE_JointCreateFixed(int world);
    public final native void ODE_JointSetFixed(int joint);
    /**
     * AMotor axes are addressed by an anum index. The axis setter also takes a rel int, which
     * ODE_JointGetAMotorAxisRel reads back for the same index.
     */
    public final native int ODE_JointCreateAMotor(int world);
    public final native void ODE_JointSetAMotorParam(int joint, int parameter, float value);
    public final native float ODE_JointGetAMotorParam(int joint, int parameter);
    public final native void ODE_JointSetAMotorMode(int joint, int mode);
    public final native int ODE_JointGetAMotorMode(int joint);
    public final native void ODE_JointSetAMotorNumAxes(int joint, int axes);
    public final native int ODE_JointGetAMotorNumAxes(int joint);
    public final native void ODE_JointSetAMotorAxis(int joint, int anum, int rel, Vector axis);
    public final native void ODE_JointGetAMotorAxis(int joint, int anum, Vector result);
    public final native int ODE_JointGetAMotorAxisRel(int joint, int anum);
    public final native void ODE_JointSetAMotorAngle(int joint, int anum, float angle);
    public final native float ODE_JointGetAMotorAngle(int joint, int anum);
    public final native float ODE_JointGetAMotorAngleRate(int joint, int anum);
    /**
     * Each feedback getter fills two caller-supplied vectors.
     */
    public final native void ODE_JointGetFeedbackForces (int joint, Vector force1, Vector force2);
    public final native void ODE_JointGetFeedbackTorques (int joint, Vector torque1, Vector torque2);
    public final native void ODE_JointCreateForceFeedback(int joint);
    public final native void ODE_JointReleaseForceFeedback(int joint);
    public final native void ODE_JointGetContactPos(int joint, Vector position);
    public final native int ODE_JointGroupCreate();
    public final native void ODE_JointGroupDestroy(int group);
    public final native void ODE_JointGroupEmpty(int group);
    public final native int ODE_JointGroupGetCollision();
    /**
     * Debug drawing calls. The point, line and extents forms take a color Vector plus a size or
     * width.
     */
    public final native void ODE_RenderGeom (int geom);
    public final native void ODE_RenderJoint (int joint);
    public final native void ODE_RenderGeomAxes (int id, float length);
    public final native void ODE_RenderPoint (Vector point, Vector color, float size);
    public final native void ODE_RenderLine (Vector point1, Vector point2, Vector color, float width);
    public final native void ODE_RenderExtents (Vector point1, Vector point2, Vector color, float width);
    public final native void ODE_SetSynchroInterpolation(float interpolation);
    public final native float ODE_GetSynchroInterpolation();
    public final native void ODE_SetMaxAccels(float linear, float angular);
    public final native void ODECar_WheelBodyGetContactPos(int body, Vector contact_pos);
    public final native void ODECar_WheelBodyGetContactNormal(int body, Vector contact_normal);
    public final native void ODERagdoll_SetMass(float mass);
    public final native void ODERagdoll_SetStiffenStartTime(float start_time);
    public final native float ODERagdoll_GetStiffenStartTime();
    /**
     * ODEWalk calls come mostly as Set and Get pairs of floats. Angle limits carry DEG in their
     * names, and ODEWalk_GetBody and ODEWalk_GetGeom return the int ids used by the Body and Geom
     * calls.
     */
    public final native int ODEWalk_GetBody();
    public final native int ODEWalk_GetGeom();
    public final native void ODEWalk_SetWantedLocalSpeed(Vector speed);
    public final native void ODEWalk_GetWantedLocalSpeed(Vector speed);
    public final native void ODEWalk_SetWantedForwardVector(Vector forward);
    public final native void ODEWalk_GetWantedForwardVector(Vector forward);
    public final native boolean ODEWalk_Jump(Vector direction, float force);
    public final native void ODEWalk_SetWalkAcceleration(float acceleration);
    public final native float ODEWalk_GetWalkAcceleration();
    public final native void ODEWalk_SetWalkDeceleration(float deceleration);
    public final native float ODEWalk_GetWalkDeceleration();
    public final native void ODEWalk_SetRadiusXZ(float radius);
    public final native float ODEWalk_GetRadiusXZ();
    public final native void ODEWalk_SetRadiusY(float radius);
    public final native float ODEWalk_GetRadiusY();
    public final native void ODEWalk_SetStairHeight(float stair_height);
    public final native float ODEWalk_GetStairHeight();
    public final native void ODEWalk_SetTurnSpeed(float turn_speed);
    public final native float ODEWalk_GetTurnSpeed();
    public final native void ODEWalk_SetMass(float mass);
    public final native float ODEWalk_GetMass();
    public final native void ODEWalk_SetPotencyFactor(float factor);
    public final native float ODEWalk_GetPotencyFactor();
    public final native void ODEWalk_SetMaxGroundDEGToWalk(float max_angle);
    public final native float ODEWalk_GetMaxGroundDEGToWalk();
    public final native void ODEWalk_SetMaxGroundDEGToJump(float max_angle);
    public final native float ODEWalk_GetMaxGroundDEGToJump();
    public final native void ODEWalk_SetMaxGroundDEGToBreak(float max_angle);
    public final native float ODEWalk_GetMaxGroundDEGToBreak();
    public final native void ODEWalk_SetBreakFactor(float factor);
    public final native float ODEWalk_GetBreakFactor();
    public final native void ODEWalk_SetAirControlFactor(float factor);
    public final native float ODEWalk_GetAirControlFactor();
    public final native int ODEWalk_GetState();
    public final native void ODEWalk_UpdateYAngleDEG(float cos_y_angle);
    public final native void ODEWalk_SetMaxClimbSpeed(float max_speed);
    public final native float ODEWalk_GetMaxClimbSpeed();
    public final native void ODEWalk_SetClimbMaxLookAroundAngleDEG(float max_angle);
    public final native float ODEWalk_GetClimbMaxLookAroundAngleDEG();
    public final native void ODEWalk_EnableUpAcceleration(boolean enable);
    /**
     * EnterShelf, LeaveShelf and IsOnShelf work together. EnterShelf takes a position, direction
     * and halo, LeaveShelf takes no arguments, and IsOnShelf queries the state in between.
     */
    public final native void ODEWalk_EnterShelf(Vector position, Vector direction, float size_halo);
    public final native void ODEWalk_LeaveShelf();
    public final native boolean ODEWalk_IsOnShelf();
    public final native void ODEWalk_GetLadderPos(Vector position);
    public final native void ODEWalk_GetLadderNormal(Vector normal);
    public final native void ODEWalk_Dev(int parameter, float value);
    /**
     * The carry calls take and return a single ControlObject. Throwing passes only a linear
     * velocity, and ODEWalk_IsCarrying reports whether an object is currently held.
     */
    public final native void ODEWalk_CarryObject(ControlObject object, Vector my_contact, Vector obj_contact, Vector obj_reaction, Vector vert_linvel);
    public final native ControlObject ODEWalk_GetCarriedObject();
    public final native void ODEWalk_ThrowCarriedObject(Vector linvel);
    public final native void ODEWalk_SynchroCarriedObject(Vector points, Vector obj_reaction, Vector vect_linvel, Vector lin_vel, Vector vectbody_lin_vel);
    public final native boolean ODEWalk_IsCarrying();
    public final native void ODEWalk_AddAdditionalLinVel(Vector additional_linvel);
    public final native void ODEWalk_GetAdditionalLinVel(Vector additional_linvel);
    public final native void ODEWalk_SynchroHelperGeom(int geom, Vector pos);
    public final native void ODEWalk_SetFlyMode(boolean fly);
    public final native boolean ODEWalk_IsFlying();

    /**
     * The three Num calls give counts, and ODE_GetBody, ODE_GetGeom and ODE_GetJoint each take an
     * int id argument.
     */
    public final native int ODE_GetBodyNum();
    public final native int ODE_GetGeomNum();
    public final native int ODE_GetJointNum();
    public final native int ODE_GetBody(int id);
    public final native int ODE_GetGeom(int id);
    public final native int ODE_GetJoint(int id);

    //Whip
    public final native int ODEWalk_GetWhipState();
    /**
     * ODEWalk_ClutchWhip attaches to an object at given coordinates and direction, and
     * ODEWalk_UnclutchWhip takes no arguments. Hanging, stress and state are queried by separate
     * calls.
     */
    public final native void ODEWalk_ClutchWhip(ControlObject object, Vector coords, Vector dir);
    public final native void ODEWalk_UnclutchWhip();
    public final native void ODEWalk_SynchroWhip(Vector pos);
    public final native boolean ODEWalk_IsHangingOnWhip();
    public final native boolean ODEWalk_IsWhipStressed();
    public final native void ODEWalk_SetWhipLength(float length);
    public final native float ODEWalk_GetWhipLength();
    public final native void ODEWalk_SetWhipDampingParam(Vector param);
    public final native void ODEWalk_GetWhipDampingParam(Vector param);
    public final native void ODEWalk_SetWhipAirVelocity(float velocity);
    public final native float ODEWalk_GetWhipAirVelocity();
    public final native void ODEWalk_GetWhipClutchedPos(Vector pos);
    public final native void ODEWalk_GetWhipPos(Vector pos);
    public final native void ODEWalk_SetWhipClutchedPos(Vector pos);
    public final native void ODEWalk_EnableAlternateCollisions(boolean enable, String collisions_name);
    public final native void ODEWalk_LockPosition(boolean lock);
    public final native void ODEWalk_LockRotation(boolean lock);
    public final native void ODEWalk_EnableSynchroFromMeshRotation(boolean enable);
    public final native void ODEWalk_ForceNoGravity(boolean force);
    public final native boolean ODEWalk_IsForcedNoGravity();
    public final native void ODE_EnableNoCollisionsMode(boolean enable);
    public final native boolean ODE_IsNoCollisionsMode(); 
    public final native void ODE_EnableNoCollisionsModeBlocker(boolean enable);
    public final native boolean ODE_IsNoCollisionsModeBlocker();
    
    //Cloth
    public final native void    ODECloth_Dev(int mode, float value);
    /**
     * Cloth points are addressed by x and y grid indices, and ODECloth_GetSizeX and
     * ODECloth_GetSizeY give the grid dimensions.
     */
    public final native void    ODECloth_GetPos(int x, int y, Vector pos) ;
    public final native void    ODECloth_SetPos(int x, int y, Vector pos) ;
    public final native void    ODECloth_AddForce(int x, int y, Vector force) ;
    public final native void    ODECloth_AddFixedJoint(int x, int y) ;
    public final native void    ODECloth_DeleteFixedJoint(int x, int y) ;
    public final native void    ODECloth_SetSegmentLength(float length) ;
    public final native float   ODECloth_GetSegmentLength()             ;
    public final native int     ODECloth_GetSizeX()                     ;
    public final native int     ODECloth_GetSizeY()                     ;
    
    //SingleBody
    public final native void    ODESingle_SetMass(float mass)           ;
    /**
     * Single-body settings are mostly setters. Only mass, auto size halo, joint type, rolling
     * friction and simple collisions can be read back.
     */
    public final native float   ODESingle_GetMass()                     ;
    public final native void    ODESingle_SetAutoSizeHalo(float halo)   ;
    public final native float   ODESingle_GetAutoSizeHalo()             ;
    public final native void    ODESingle_SetVolumeType(int type)       ;
    public final native void    ODESingle_SetMassTranslation(Vector translation);
    public final native void    ODESingle_SetJointType(int type)                ;
    public final native int     ODESingle_GetJointType()                       ;
    public final native void    ODESingle_SetJointPos(int pos)                  ;
    public final native void    ODESingle_SetJointPosNormalizedShift(Vector shift);
    public final native void    ODESingle_SetJointAxis(int axis)                ;
    public final native void    ODESingle_SetJointLowLimit(float limit)         ;
    public final native void    ODESingle_SetJointHighLimit(float limit)        ;
    public final native void    ODESingle_SetJointSpringyness(float springyness);
    public final native void    ODESingle_SetJointMotorVelocity(float velocity);
    public final native void    ODESingle_SetJointMotorForce(float force)       ;
    public final native void    ODESingle_BreakJoint()                          ;
    public final native void    ODESingle_SetRollingFriction(float friction)                    ;
    public final native float   ODESingle_GetRollingFriction()                                  ;
    public final native void    ODESingle_EnableSimpleCollisions(boolean enable)                ;
    public final native boolean ODESingle_AreSimpleCollisionsEnabled()                          ;

    //Vehicle
    public final native void ODEVehicle_SetWantedSpeed(float speed)                             ;
    /**
     * Wanted speed, wanted turn, clutch and resistance come as Set and Get pairs, while wheel
     * radius is read per wheel id.
     */
    public final native float ODEVehicle_GetWantedSpeed()                             ;
    public final native void ODEVehicle_SetWantedTurn(float turn)                     ;
    public final native float ODEVehicle_GetWantedTurn()                     ;
    public final native void ODEVehicle_ConnectClutch(boolean connected)             ;
    public final native boolean ODEVehicle_IsClutchConnected()                         ;
    public final native void ODEVehicle_GetBottomOfWheels(Vector bottom)             ;
    public final native float ODEVehicle_GetWheelRadius(int wheel_id)         ;

    public final native void ODEVehicle_SetResistance(float resistance)             ;
    public final native float ODEVehicle_GetResistance()                             ;

//-------------------------------------------------------------------------------------------------
      public boolean CheckIfCanBeCarried(ControlObject by_car)
      {
          // The base answer is false, so a plain ControlObject cannot be carried unless a subclass
          // overrides this.
          return false;
      }

     public boolean PrepareToBeCarried(ControlObject by_car)
     {
         return false;
     }

    /**
     * Does nothing in the base class.
     */
    public void StopCarrying(ControlObject by_car)
    {
    }


      public boolean CheckIfCanCarry(ControlObject car_object)
      {
          return false;
      }
}
