/**
 * Shows a skinned mesh whose mesh and skin are swapped by name through SetModel, which reloads
 * only what changed, restarts the sAnim animation and then calls OnModelChanged. OnModelChanged
 * resets the facing and, when m_bRotateAllowed is set, schedules RotateOn after m_fRotateDelay.
 * RotateOn sets m_bRotate and a start time, and OnFrame then turns the mesh about m_vRotate each
 * frame.
 */
class ModelMenuScene3D extends MeshObject
{
    boolean m_bSetDirOnChangeMesh = true;

    public void OnCreate()
    {
        super.OnCreate();
        SetPosition(0.0F, 0.0F, 0.0F);
        SetName("Mesh3DModule");
        this.ActivateOnModuleGridIndependent();
        ClearFlag(4);
        ClearFlag(2);
    }

    void SetModel(String sMeshName, String sSkinName)
    {
        // Null names leave the model untouched; names are compared ignoring case, so "Hero" after
        // "hero" reloads nothing.
        if ((sMeshName == null) || (sSkinName == null))
            return;
        boolean bSkinChanged = false;
        String sCurrSkinName = GetSkinName();
        if (!sSkinName.equalsIgnoreCase(sCurrSkinName))
        {
            SetSkinName(sSkinName);
            bSkinChanged = true;
        }
        boolean bMeshChanged = false;
        String sCurrMeshName = GetMeshName();
        if (!sMeshName.equalsIgnoreCase(sCurrMeshName))
        {
            SetMeshName(sMeshName);
            bMeshChanged = true;
        }
        if (bSkinChanged || bMeshChanged)
        {
            // SetSkin is used only when the skin alone changed; a new mesh goes through LoadMesh.
            if (bMeshChanged)
                LoadMesh();
            else if (bSkinChanged)
                SetSkin();
            int nId = GetAnimID(0, sAnim);
            // A negative id is treated as not found, and the animation step is skipped.
            if (nId >= 0)
            {
                PlayAnim(nId, -1);
                SetAnimMorphTime(0, 0, true);
                UpdateAnimations();
            }
            OnModelChanged();
        }
    }

    void OnModelChanged()
    {
        if (m_bSetDirOnChangeMesh)
            this.SetDir(new Vector(0, 0, 1));
        m_bRotate = false;
        // A negative m_fRotateDelay never schedules RotateOn, and m_bRotate was just cleared, so
        // the mesh stays still.
        if (m_bRotateAllowed && (m_fRotateDelay >= 0))
        {
            DisableCallMethod("RotateOn");
            CallMethodIn("RotateOn", m_fRotateDelay);
        }
    }

    String sAnim = "unarmed_stand";

    void SetPosition()
    {
        Vector vPosition = null;
        switch (GetScreenWidth())
        {
        case 640:
        	vPosition = new Vector(130, -40, 1190);
        	break;
        case 800:
        	vPosition = new Vector(120, -40, 1130);
        	break;
        case 1024:
        	vPosition = new Vector(120, -40, 1020);
        	break;
        // Any width other than 640, 800 or 1024, such as 1280, lands here.
        default:
        	vPosition = new Vector(120, -40, 910);
        	break;
        }
        this.SetPosition(vPosition);
    }
    // Rotation control  =========================================
    boolean m_bRotateAllowed = false;
    float   m_fRotateSpeed = 75;
    Vector  m_vRotate = new Vector(0, 1, 0);
    float   m_fRotateDelay = 3;
    boolean m_bRotate = false;
    float   m_fLastRotateTime = 0;
    
    void RotateOn()
    {
        m_bRotate = true;
        m_fLastRotateTime = GetTime();
    }
    
    public void OnFrame()
    {
        if (m_bRotate)
        {
            float fTime = GetTime();
            // Time since the previous frame times m_fRotateSpeed, negated because the older time
            // comes first; moving m_fLastRotateTime to now makes each frame add only its own
            // share.
            float fRotate = (m_fLastRotateTime - fTime)*m_fRotateSpeed;
            m_fLastRotateTime = fTime;
            RotateLocal(m_vRotate, fRotate);
        }
    }

}
