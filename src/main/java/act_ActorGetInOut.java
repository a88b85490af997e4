/**
 * Editor action that moves an actor into or out of a vehicle. InvokeAction needs both the vehicle
 * and the actor set, then dispatches on eAction to GetIn, GetOut or ToggleGetInOut, each
 * forwarding to the vehicle.
 */
public class act_ActorGetInOut extends Action
{
	public IGetInOutVehicle cVehicle = null;
	static String cVehicleInfo = "f:EDIT;e:BROWSE_OBJECT;d:vehicle to get in/out;";
	public Actor cActor = null;
	static String cActorInfo = "f:EDIT;e:BROWSE_OBJECT;d:actor to get in vehicle;";
	public EnumGetInOut eAction = new EnumGetInOut( EnumGetInOut._GET_IN );
	static String eActionInfo = "f:EDIT;d:type of action;";

	void InvokeAction()
	{
		if ((cVehicle == null) || (cActor == null))
			return;
		// An eAction value matching none of the three cases does nothing.
		if (eAction.GetValue() == EnumGetInOut._GET_IN)
			GetIn();
		else if (eAction.GetValue() == EnumGetInOut._GET_OUT)
			GetOut();
		else if (eAction.GetValue() == EnumGetInOut._TOGGLE_GET_IN_OUT)
			ToggleGetInOut();
	}

	void GetIn()
	{
		// This repeats the vehicle check so the helper can be called on its own, but cActor is
		// passed through unchecked.
		if (cVehicle != null)
			cVehicle.ActorGetIn( cActor );
	}

	void GetOut()
	{
		if (cVehicle != null)
			cVehicle.ActorGetOut( cActor );
	}

	void ToggleGetInOut()
	{
		if (cVehicle == null)
			return;
		
		// The actor counts as inside only when it is the vehicle's driver; in every other case the
		// toggle asks it to get in.
		if (cVehicle.GetDriver() == cActor)
			GetOut();
		else
			GetIn();
	}
}
