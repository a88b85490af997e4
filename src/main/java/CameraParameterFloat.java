/**
 * Interpolated camera parameter holding Float values (the field of view of CameraMovie): each new
 * value is blended in from the previous one.
 */
class CameraParameterFloat extends InterpolatedCameraParameter
{
    /**
     * fWeights is the weight of A: 1 gives A, 0 gives B.
     */
    Object Mix( Object A, Object B, float fWeights )
    {
        float fA = ((Float)A).floatValue();
        float fB = ((Float)B).floatValue();

        // Linear blend: A = 2, B = 10 and weight 0.25 give 2 * 0.25 + 10 * 0.75 = 8.
        return new Float( fA * fWeights + fB * (1 - fWeights) );
    }
}
