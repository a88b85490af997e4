/**
 * Rotates a gatling horizontally or vertically by an angle with a maximum speed.
 */
public interface IGatlingOperator {
    void OperateGatling_RotateHorizontal(float fAngle, float fMaxSpeed) ;
    void OperateGatling_RotateVertical(float fAngle, float fMaxSpeed) ;
}
