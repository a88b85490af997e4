/**
 * Surface of a body of water placed in a level; the engine renders it and traces hit it, so a
 * trace upward that meets it first tells that its start lies under water (Pawn.IsUnderWater).
 */
public class WaterSurface extends ControlObject
{
}
