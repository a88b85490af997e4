/**
 * Attaches a child object to a parent, or detaches it, keeping its world position either way; the
 * constructor sets the type to attach by default.
 */
public class act_Attach extends Action
{
	public act_Attach()
	{
		sEditorComment = "Action of attaching one object to another";

		cChild = null;
		cParent = null;

		cType = new EnumAttach(EnumAttach._ATTACH);
	}

	// ==============================================
	public ControlObject cChild;
	// ---------
	static String cChildInfo;
	static
	{
		cChildInfo = "f:EDIT;" +
					  "e:BROWSE_OBJECT;" +
					  "d:Child object to attach to Parent;";
	}
	// ==============================================
	public ControlObject cParent;
	// ---------
	static String cParentInfo;
	static
	{
		cParentInfo = "f:EDIT;" +
					 "e:BROWSE_OBJECT;" +
					 "d:Parent object;";
	}
	// ==============================================
	public EnumAttach cType;
	// ---------
	static String cTypeInfo;
	static
	{
		cTypeInfo = "f:EDIT;" +
					 "d:Type of action;";
	}
	// ==============================================


	public void InvokeAction()
	{
		int nType = cType.GetValue();

		if (nType == EnumAttach._ATTACH)
		{
			// Attaching needs both ends, so a missing parent or child makes the invoke do nothing.
			if ((cParent == null) || (cChild == null))
				return;

			cParent.AttachChildAndKeepWorldPos(cChild);
		}
		else if (nType == EnumAttach._DETACH)
		{
			// Detaching only needs the child, and cParent is ignored for this type; any other type
			// value does nothing.
			if (cChild != null)
				cChild.DetachFromParentAndKeepWorldPos();
		}
	}
}
