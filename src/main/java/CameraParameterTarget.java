/**
 * Interpolated camera parameter over Position values, mixing them as vectors and turning queued
 * rates into distance-scaled speeds.
 */
class CameraParameterTarget extends InterpolatedCameraParameter
{
    private static final Vector sm_vrA = new Vector();
    private static final Vector sm_vrB = new Vector();

    /**
     * Weighted blend: weight 1 returns A, and 0.25 gives 0.25A plus 0.75B.
     */
    Object Mix( Object A, Object B, float fWeights )
    {
        ((Position)A).Get(sm_vrA);
        ((Position)B).Get(sm_vrB);

        sm_vrA.Mul(fWeights);
        sm_vrB.Mul(1-fWeights);
        sm_vrA.Add(sm_vrB);

        Position cTarget = new Position();
        cTarget.Set(sm_vrA);
        
        return cTarget;
    }

    void CalculateAbsoluteSpeeds()
    {
        for(int i=nTop-1;i>=0;i--)
        {
            ((Position)aParam.elementAt(i+1)).Get(sm_vrA);
            ((Position)aParam.elementAt(i)).Get(sm_vrB);
            sm_vrA.Sub(sm_vrB);

            float dist = sm_vrA.Len();

            // A rate 1/t becomes 1000t/dist, so t 2 over distance 500 gives 4; the 1000000
            // sentinel stays.
            if(fSpeed[i]<1000000)
            {
                fSpeed[i] = 1 / fSpeed[i];
                fSpeed[i] /= dist/1000;
            }
            LogD("nTop="+i+", dist="+dist+", fSpeed[i]" + fSpeed[i] * dist/1000 + "\n");
        }
    }
}
