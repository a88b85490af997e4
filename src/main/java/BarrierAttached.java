public class BarrierAttached extends Barrier
{
    /**
     * * This property specifies object that controls barriers' position.
     * * When bMaintainInitialOrientation is set, only position of attached object is taken into account in calculation
     * * @see bMaintainInitialOrientation
     */
    public ControlObject cParent = null;
    static String cParentInfo = "f:EDIT;e:BROWSE_OBJECT;c:BARRIER;d:Object controlling barriers' position;";

    /**
     * * When true, only position of barrier is changed according to attached object (no rotations are applied, just pure world position is set)
     */
    public boolean bMaintainInitialOrientation = true;
    static String bMaintainInitialOrientationInfo = "f:EDIT;c:BARRIER;d:When true, only position of barrier is changed;";


    public void OnPostCreate()
    {
        super.OnPostCreate();
        Reinitialize();
    }

    /**
     * Scale captured before detaching, so that a full orientation copy, which may reset scale, can
     * put it back.
     */
    final Vector m_vScale = new Vector();

    /**
     * Detaching keeps the world position, so the barrier follows cParent only through OnPostUpdate
     * and not through the hierarchy.
     */
    void Reinitialize()
    {
        GetScale(m_vScale);
        DetachFromParentAndKeepWorldPos();
    }

    /**
     * With no parent the barrier stays where it is.
     */
    void OnPostUpdate()
    {
        if(cParent != null)
        {
            if(bMaintainInitialOrientation)
            {
                SetPosition(cParent.GetPositionVectorVolatile());
            }
            else
            {
                FromUpForwardPos(cParent.GetUpVectorVolatile(), cParent.GetForwardVectorVolatile(), cParent.GetPositionVectorVolatile());
                SetScale(m_vScale);
            }
        }
    }

    /////////////////////////////////////////////////////////
    /// <summary>
    /// Updates object from savegame / parent class after loading.
    /// </summary>
    public void SGUpdate()
    {
        super.SGUpdate();
        // Recaptures the scale and detaches again after a load.
        Reinitialize();
    }
}
