/**
 * Vehicles that InstantActionVehicleForMovie can run in a movie (wheels, effects, engine sound).
 */
public interface ipar_MovieVehicle
{
	/**
	 * bPlayEngineStartStopSound chooses whether switching also plays the engine's start or stop
	 * sound.
	 */
	public void SetVehicleForMovie(boolean bEnable, boolean bPlayEngineStartStopSound);
}
