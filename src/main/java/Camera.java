/**
 * Wraps a natively implemented camera: orientation, clip planes and field of view are set and read
 * through native methods, while the Volatile getters fill and return reused member vectors. Save
 * and load write and read a chunk holding the base object data followed by the cached position
 * vector.
 */
class Camera extends GameObject {

    /**
     * Scratch results for the Volatile getters; each getter returns the same instance on every
     * call, so a later call overwrites what an earlier caller holds, and callers that keep a value
     * must copy it.
     */
    private final Vector m_vVolPosition = new Vector();
    private final Vector m_vVolForward = new Vector();
    private final Vector m_vVolLeft = new Vector();
    private final Vector m_vVolUp = new Vector();

    native void FromForwardUpPos( Vector vForward, 
                                  Vector vUp,
                                  Vector vPos
                                );

    native void SetPosition( Vector vPos );

    native void SetClipNear( float fClipNear );
    native float GetClipNear();
    native void SetClipFar( float fClipFar );
    native float GetClipFar();

    native void SetFOV( float fFOV );
    native void SetAlternativeFOV( float fFOV );    
    native float GetFOV();
    public native void SetFarZoom( float fZoom );

    native void SetBaseFOV( float fFOV );

    public native boolean GetLeftVector( Vector vLeft );
    public Vector GetLeftVectorVolatile() { GetLeftVector(m_vVolLeft); return m_vVolLeft; }

    public native boolean GetUpVector( Vector vUp );
    public Vector GetUpVectorVolatile() { GetUpVector(m_vVolUp); return m_vVolUp; }

    public native boolean GetForwardVector( Vector vForward );
    public Vector GetForwardVectorVolatile() { GetForwardVector(m_vVolForward); return m_vVolForward; }
    
    native boolean GetPosition( Vector vPos );
    public Vector GetPositionVolatile() { GetPosition(m_vVolPosition); return m_vVolPosition; }

    native void Rotate(float x, float y, float z, float w);

    public final native boolean PointToScreenClampToFrustum( Vector vPoint,
                                                             Vector vX);

    /**
     * Reads the base object data and then the position vector only if the chunk ID matches; on a
     * mismatch nothing is read, but the chunk is still deleted.
     */
    public void SGLoadChunk( FileChunk cParentFC )
    {
        FileChunk.Log("[Camera.SGLoadChunk]\n");
        FileChunk cFC = LoadChunk(cParentFC);
        if(cFC.GetID() == 0x74 /* %-74 Camera */)
        {
            super.SGLoadChunk(cFC);
            
            cFC.LoadVector(m_vVolPosition);
        }
        cFC.delete();
    }

    public void SGSaveChunk( FileChunk cFCParent )
    {
        FileChunk.Log("[Camera.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(0x74 /* %-74 Camera */, cFCParent);
        super.SGSaveChunk(cFC);
        
        cFC.SaveVector(m_vVolPosition);
        cFC.delete();
    }
}
