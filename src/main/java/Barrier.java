/**
 * Invisible area that blocks a chosen set of objects from passing through it while letting the others pass.
 * Alternatively it can block everything except a chosen set of objects.
 */
public class Barrier extends MeshObject implements iact_EnableDisable
{
    /**
     * * This property specifies which objects are blocked by this barrier.
     * * In default behaviour (when bBlockAllByDefault is not set) declares that objects will be blocked by
     * * this barrier making it solid for them and other objects will ignore barrier and be able to pass it.
     * * @see bBlockAllByDefault
     */
    public ControlObject[] aBlockedObjects = null;
    static String aBlockedObjectsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;c:BARRIER;d:Objects, that are blocked by active barrier;";

    /**
     * * This property specifies which objects aren't blocked by this barrier.
     * * Used when bBlockAllByDefault is set: objects from the specified array will be able to pass
     * * through the barrier, while the others will be blocked.
     * * @see bBlockAllByDefault
     */
    public ControlObject[] aPassedObjects = null;
    static String aPassedObjectsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;c:BARRIER;d:Objects, that aren't blocked barrier;";

    /**
     * * When true, all objects are blocked by this barrier, unless their references are inside aPassedObjects array.
     * * When false, just the objects in aBlockedObjects are blocked while other objects will just ignore this barrier.
     */
    public boolean bBlockAllByDefault = false;
    static String bBlockAllByDefaultInfo = "f:EDIT;c:BARRIER;d:When true, all objects not specified in aPassedObejcts are blocked;";

    /**
     * * When true, barrier works from the very start; when false, barrier starts disabled and blocked objects may pass this area.
     */
    public boolean bEnabledOnStart = true;
    static String bEnabledOnStartInfo = "f:EDIT;c:BARRIER;d:When true, barrier is active on start;";

    /**
     * * When true, barrier has set _BLOCK_TRACE flag.
     * * INFO: Such barrier will block bullets as well, unless the material has SRF_FLAG_SHOOT_THROUGH set.
     */
    public boolean bBlockTrace = false;
    static String bBlockTraceInfo = "f:EDIT;c:BARRIER;d:When true barrier has _BLOCK_TRACE flag set (INFO: blocks bullets as well if material hasn't flag SRF_FLAG_SHOOT_THROUGH set);";

    protected boolean m_bIsEnabled;

    /**
     * Setup must run before Enable or Disable, because SetupBarrier sets flags that Enable and
     * Disable then override.
     */
    public void OnCreate()
    {
        super.OnCreate();

        // Invisible volume: rendering is switched off while the collision stays.
        bSG = true;
        EnableRendering(false);

        SetupBarrier();

        if(bEnabledOnStart)
        {
            Enable();
        }
        else
        {
            Disable();
        }
    }

    /**
     * Only one list is used: aBlockedObjects when bBlockAllByDefault is false, otherwise
     * aPassedObjects; the other list is ignored. Null entries are skipped.
     */
    void CreateInteractionMap()
    {
        if(!bBlockAllByDefault)
        {
            // This collision flag inverts the meaning of the interaction map between the two
            // modes, so it must be set before the entries are added.
            SetCollFlags(2097152);
        }
        else
        {
            ClearCollFlags(2097152);
        }

        // The map is cleared first so that rebuilding it after an editor change does not keep
        // entries from the old lists.
        ResetInInteractionMap();

        if(aBlockedObjects != null && !bBlockAllByDefault)
        {
            for(int i = 0; i < aBlockedObjects.length; i++)
            {
                if(aBlockedObjects[i] != null)
                    ModifyInteraction(aBlockedObjects[i], true);
            }
        }

        if(aPassedObjects != null && bBlockAllByDefault)
        {
            for(int i = 0; i < aPassedObjects.length; i++)
            {
                if(aPassedObjects[i] != null)
                    ModifyInteraction(aPassedObjects[i], true);
            }
            return;
        }
    }

    /**
     * Called again on every editor attribute change, so it must stay repeatable.
     */
    void SetupBarrier()
    {
        SetFlag(1048583);
        ClearFlag(1073754376);

        // Set only after the general flag clear, otherwise the clear would remove it again.
        if(bBlockTrace) SetFlag(8);

        SetCollType(1);
        SetCollAction(16);

        CreateInteractionMap();
    }

    void OnCreateEditor()
    {
        super.OnCreateEditor();
        SetupBarrier();
    }

    public void OnUpdateEditorAttributes()
    {
        super.OnUpdateEditorAttributes();
        SetupBarrier();
    }

    /**
     * Adds an entry at runtime only; the next SetupBarrier rebuilds the map from the arrays and
     * drops it.
     */
    void AddToBlockedObjects(ControlObject cObject)
    {
        if(cObject != null)
        {
            ModifyInteraction(cObject, true);
        }
    }

    public void Disappear(ControlObject cDestinationObj)
    {
    }

    public void Appear(ControlObject cDestinationObj)
    {
    }

    /**
     * * Start blocking object from passing through.
     */
    public void Enable()
    {
        // Enable and Disable switch the same two flags and the module activation together;
        // m_bIsEnabled mirrors that state for saving.
        SetFlag(32);
        SetFlag(1);

        ActivateOnModule();

        m_bIsEnabled = true;
    }

    /**
     * * Disables barrier so it will have no effect on objects.
     */
    public void Disable()
    {
        ClearFlag(32);
        ClearFlag(1);

        DeactivateOnModule();

        m_bIsEnabled = false;
    }

    public boolean IsEnabled()
    {
        return m_bIsEnabled;
    }


    /////////////////////////////////////////////////////////
    /// <summary>
    /// Loads object data from FileChunk.
    /// </summary>
    /**
     * * @see FileChunk
     */
    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[Barrier.SGLoadChunk]\n");
        FileChunk cFC = LoadChunk(cParentFC);

        // Only the chunk id written by SGSaveChunk is read; any other id leaves the state
        // unchanged.
        switch(cFC.GetID())
        {
            case 1616:
                super.SGLoadChunk(cFC);
                m_bIsEnabled = cFC.LoadBool();
                break;
        }
        cFC.delete();
    }

    /**
     * * Saves object data to FileChunk for savegame.
     */
    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[Barrier.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(1616, cFCParent);

        super.SGSaveChunk(cFC);
        cFC.SaveBool(m_bIsEnabled);
        cFC.delete();
    }

    /////////////////////////////////////////////////////////
    /// <summary>
    /// Updates object from savegame / parent class after loading.
    /// </summary>
    public void SGUpdate()
    {
        FileChunk.Log("[Barrier.SGUpdate]\n");
        super.SGUpdate();

        // Reapplies flags and module activation from the loaded value, since loading only restores
        // the field.
        if(m_bIsEnabled)
        {
            Enable();
        }
        else
        {
            Disable();
        }
    }
}
