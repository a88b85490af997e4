/**
 * Camera fixed to one element of a MeshObject: after each update it copies the element's world
 * position and forward direction, optionally offset by vShift in the mesh's local space and aimed
 * back along that offset. Activation applies the stored field of view and takes the initial
 * placement; SetZoom narrows the view from the base tangent. Save data holds the target reference,
 * element index, shift and both flags.
 */
public class CameraAttachedSlave extends CameraExtended
{
    MeshObject Target = null;
    int nElement = -1;
    Vector vShift = null;
    boolean bLookAtTarget = true;
    boolean bRevDir = false;

    protected float fFov = 60.f;
    /**
     * Tangent of half the field of view, converted to radians for Math.tan;
     * SetZoom scales this stored value.
     */
    protected float fFovTan = (float)Math.tan(Math.toRadians(fFov / 2));

    public void OnCreate()
    {
        super.OnCreate();
    }

    public void OnActivate()
    {
        super.OnActivate();

        SetFOV(fFov);
        SetBaseFOV(fFov);

        // Without a target the camera sits at the origin facing Vector.Forward; OnPostUpdate
        // dereferences Target and so must only run with one set.
        if(Target != null)
        {
            OnPostUpdate();
        }
        else
            FromForwardUpPos(Vector.Forward, Vector.Up,  Vector.Zero);
    }

    private static final Vector sm_vrShift = new Vector();
    private static final Vector sm_vrPos = new Vector();
    private static final Vector sm_vrDir = new Vector();
    private static final Vector sm_vrForward = new Vector();

    void OnPostUpdate()
    {
        if(vShift == null)
        {
            if(bRevDir)
            {
                Target.GetElementForwardVector(nElement, sm_vrDir);

                sm_vrDir.Negate();

                Target.GetElementPos(nElement, sm_vrPos);
                FromForwardUpPos(sm_vrDir, Vector.Up, sm_vrPos);
            }
            else
            {
                Target.GetElementForwardVector(nElement, sm_vrForward);
                Target.GetElementPos(nElement, sm_vrPos);

                FromForwardUpPos(sm_vrForward, Vector.Up, sm_vrPos);
            }
        }
        else
        {
            // The shift is applied in the mesh's local space before conversion, so it moves with
            // the mesh's rotation.
            Target.GetElementLocalPos(nElement, sm_vrPos);

            sm_vrPos.Add(vShift);

            Target.PointLocalToWorld(sm_vrPos);

            // The look-at direction is the element's world position minus vShift transformed alone
            // to world, then negated; a set bRevDir flips it once more.
            if(bLookAtTarget)
            {
                Target.GetElementPos(nElement, sm_vrDir);

                Target.PointLocalToWorld(vShift, sm_vrShift);
                sm_vrDir.Sub(sm_vrShift);

                sm_vrDir.Negate();
            }
            else
                Target.GetElementForwardVector(nElement, sm_vrDir);

            if(bRevDir)
                sm_vrDir.Negate();

            Vector vNewDir = sm_vrDir;
            Vector vNewPos = sm_vrPos;

            FromForwardUpPos(vNewDir, Vector.Up,  vNewPos);


        }

    }

    /**
     * Divides the base half-angle tangent by the zoom and doubles the arctangent: zoom 1 gives 60
     * degrees, zoom 2 about 32.2, and zoom 0 makes the ratio infinite and gives 180.
     */
    public void SetZoom(float fZoom)
    {
        // 114.59155 = 2 * (180 / PI): doubled half-angle converted to degrees
        float angle = 114.59155f * (float) Math.atan(fFovTan / fZoom);
        SetFOV( angle );
    }
	
	
    void OnInputMouseAxis( int nAxis, float fDelta )
    {
    }


    public void SGLoadChunk( FileChunk cParentFC )
    {
        FileChunk.Log("[CameraAttachedSlave.SGLoadChunk]\n");
        FileChunk cFC = LoadChunk(cParentFC);
        if(cFC.GetID() == 0x457 /* %-457 CameraAttachedSlave */)
        {
            super.SGLoadChunk(cFC);

            Target = (MeshObject)cSG.LoadObjectRef(cFC);
            nElement = cFC.LoadInt();
            vShift = cFC.LoadVector();
            bLookAtTarget = cFC.LoadBool();
            bRevDir = cFC.LoadBool();
        }
        cFC.delete();
    }
    public void SGSaveChunk( FileChunk cFCParent )
    {
        FileChunk.Log("[CameraAttachedSlave.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(0x457 /* %-457 CameraAttachedSlave */, cFCParent);
        super.SGSaveChunk(cFC);

        cSG.SaveObjectRef(cFC, Target);
        cFC.SaveInt(nElement);
        cFC.SaveVector(vShift);
        cFC.SaveBool(bLookAtTarget);
        cFC.SaveBool(bRevDir);

        cFC.delete();
    }
}
