// ##########################################################################
// #####################	InstantPhysicsWalkAltCollisions	####################
// ##########################################################################

public class InstantPhysicsWalkAltCollisions extends InstantAction
	{
	public boolean						bOn = true;
		static String					bOnInfo = "f:EDIT;e:CHECKBOX;d:Turn on/off alternate collisions in place;";

	public boolean						bLockPosition = true;
		static String					bLockPositionInfo = "f:EDIT;e:CHECKBOX;d:Lock position of object;";

	public boolean						bLockRotation = true;
		static String					bLockRotationInfo = "f:EDIT;e:CHECKBOX;d:Lock rotation of object;";

	/**
	 * Object whose ODEWalk locks and alternate collisions are set. A null object ends the call
	 * before its physics type is read.
	 */
	public ControlObject				cObjectWithPhysicsWalk = null;
		static String					cObjectWithPhysicsWalkInfo = "f:EDIT;e:BROWSE_OBJECT;d:object with WALKFLY physics;";

	/**
	 * Passed along with bOn without a check, so it may be null.
	 */
	public String						sAlternateCollisionsScript = null;
		static String					sAlternateCollisionsScriptInfo = "f:EDIT;e:BROWSE_FILE;d:script with alternate geoms description;";

	public void							Invoke()
		{
		if (cObjectWithPhysicsWalk == null)
			return;

		// The type is read on every call, not cached, so the object is judged by the type it
		// reports at that moment.
		int iPhysicsType = cObjectWithPhysicsWalk.GetWorkingPhysicsType();

		// only objects with WALKFLY physics are handled
		if (iPhysicsType != 3)
			return;

		// Position and rotation locks are set before alternate collisions are switched. Both are
		// sent on every call, so false values are applied too, not skipped.
		cObjectWithPhysicsWalk.ODEWalk_LockPosition(bLockPosition);
		cObjectWithPhysicsWalk.ODEWalk_LockRotation(bLockRotation);
		cObjectWithPhysicsWalk.ODEWalk_EnableAlternateCollisions(bOn, sAlternateCollisionsScript);
		}
	};
