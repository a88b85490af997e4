/**
 * Scripted camera that moves between queued positions and look targets: NextPosition and
 * NextTarget push Position values with a rate onto interpolated parameters, and OnPostUpdate
 * advances all three parameters by the time elapsed since its previous call, applying FOV,
 * position and direction. Activation fixes the FOV at 60 and the near clip at 30 before the first
 * update.
 */
public class CameraMovie extends CameraExtended
{

    float fLastTime = 0;
    CameraParameterTarget pPos = new CameraParameterTarget();
    CameraParameterTarget pTar = new CameraParameterTarget();
    CameraParameterFloat pFOV = new CameraParameterFloat();

    /**
     * Seeds each parameter with a default Position or a 60 FOV at rate 0.
     */
    CameraMovie() {
        pPos.NewParameter(new Position(), 0);
        pTar.NewParameter(new Position(), 0);
        pFOV.NewParameter(new Float(60), 0);
    }

    public void OnActivate()
    {
        super.OnActivate();

        SetFOV(60);
        SetBaseFOV(60);
        SetClipNear(30.f);

        LogD("camera activated\n");

        // Resetting the clock makes the following update advance the parameters by almost no time.
        fLastTime = GetTime();

        OnPostUpdate();
    }

    public void OnDeactivate()
    {
        super.OnDeactivate();
    }

    /**
     * Converts the duration into a rate: fTime 2 gives 0.5, and zero or negative time gives the
     * 1000000 value that CalculateAbsoluteSpeeds leaves unchanged.
     */
    void NextPosition(Vector vPos, float fTime)
    {
        Position cTarget = new Position();
        cTarget.Set(vPos);
        pPos.NewParameter(cTarget, ((fTime>0)?(1/fTime):1000000));
    }
    void NextPosition(Vector vPos, float fTime, int nInterp)
    {
        Position cTarget = new Position();
        cTarget.Set(vPos);
        pPos.NewParameter(cTarget, ((fTime>0)?(1/fTime):1000000), nInterp);
    }
    void NextPosition(MeshObject cMesh, float fTime)
    {
        Position cTarget = new Position();
        cTarget.Set(cMesh);
        pPos.NewParameter(cTarget, ((fTime>0)?(1/fTime):1000000));
    }
    void NextPosition(MeshObject cMesh, int nElem, float fTime)
    {
        Position cTarget = new Position();
        cTarget.Set(cMesh, nElem);
        pPos.NewParameter(cTarget, ((fTime>0)?(1/fTime):1000000));
    }

    void NextTarget(Vector vPos, float fTime)
    {
        Position cTarget = new Position();
        cTarget.Set(vPos);
        pTar.NewParameter(cTarget, ((fTime>0)?(1/fTime):1000000));
    }
    void NextTarget(MeshObject cMesh, float fTime)
    {
        Position cTarget = new Position();
        cTarget.Set(cMesh);
        pTar.NewParameter(cTarget, ((fTime>0)?(1/fTime):1000000));
    }
    void NextTarget(MeshObject cMesh, int nElem, float fTime)
    {
        Position cTarget = new Position();
        cTarget.Set(cMesh, nElem);
        pTar.NewParameter(cTarget, ((fTime>0)?(1/fTime):1000000));
    }

    private static final Vector sm_vrDir = new Vector();
    private static final Vector sm_vrPos = new Vector();
    private static final Vector sm_vrTar = new Vector();

    public void OnPostUpdate()
    {
        float fDt;
        float fTime = GetTime();
        fDt = fTime - fLastTime;
        // A clock that ran backwards advances nothing rather than rewinding.
        if(fDt<0)
            fDt = 0;

        SetFOV((Float)pFOV.Calculate(fDt));

        ((Position)pPos.Calculate(fDt)).Get(sm_vrPos);
        sm_vrDir.Set(sm_vrPos);
        ((Position)pTar.Calculate(fDt)).Get(sm_vrTar);
        // Forward is position minus target, not normalized here.
        sm_vrDir.Sub(sm_vrTar);
        FromForwardUpPos(sm_vrDir, Vector.Up, sm_vrPos);

        fLastTime = fTime;
    }

}
