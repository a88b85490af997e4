/**
 * ODE geometry classes, as the engine's physics takes them (ODE_AddTransparentGeom).
 */
public class EODEGeomClass
{
	/**
	 * Handed to the engine unchanged, so it must equal the engine's number for a box.
	 */
	static final int _GEOM_BOX_CLASS = 1;
}
