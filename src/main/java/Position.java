/**
 * Holds a point that is either a fixed vector, a whole mesh object's position or one element's
 * position on a mesh, and resolves it into a caller's vector when asked. Each Set overload picks
 * the mode, and Get reads the source that mode names on every call, so a mesh-based point follows
 * the mesh as it moves.
 */
public class Position {
    /*
     * 0=position 1=meshobject 2=element
     */
    byte nMode;

    MeshObject cMeshObject;
    int nElementID;
    final Vector vPos;

    /**
     * Every constructor first clears the fields and then calls one Set overload, so the mode never
     * stays at -1 once construction finishes.
     */
    Position() {
        vPos = new Vector();
        cMeshObject = null;
        nElementID = -1;
        nMode = -1;
        Set(0, 0, 0);
    }

    Position(float fX, float fY, float fZ) {
        vPos = new Vector();
        cMeshObject = null;
        nElementID = -1;
        nMode = -1;
        Set(fX, fY, fZ);
    }

    Position(MeshObject cMesh) {
        vPos = new Vector();
        cMeshObject = null;
        nElementID = -1;
        nMode = -1;
        Set(cMesh);
    }

    Position(MeshObject cMesh, int nElem) {
        vPos = new Vector();
        cMeshObject = null;
        nElementID = -1;
        nMode = -1;
        Set(cMesh, nElem);
    }

    public void Set(Vector vPos) {
        this.vPos.Set(vPos);
        nMode = 0;
    }

    public void Set(float fX, float fY, float fZ) {
        vPos.Set(fX, fY, fZ);
        nMode = 0;
    }

    public void Set(MeshObject cMesh) {
        cMeshObject = cMesh;
        nMode = 1;
    }

    public void Set(MeshObject cMesh, int nElem) {
        cMeshObject = cMesh;
        nElementID = nElem;
        nMode = 2;
    }

    public void Get(Vector vResult) {
        if (vResult == null)
            return;

        // ziskam informaci
        if (nMode == 0)
            vResult.Set(vPos);
        else if (nMode == 1)
            vResult.Set(cMeshObject.GetPositionVectorVolatile());
        else if (nMode == 2)
            cMeshObject.GetElementPos(nElementID, vResult);
    }
}
