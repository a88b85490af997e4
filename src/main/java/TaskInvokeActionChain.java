/**
*	Instances of this class represent commands that invoke an action chain.	<BR><BR>
**/
public class TaskInvokeActionChain extends Task
{
	/**
	 * This may be null: a null chain is saved as size -1 and loaded back as null.
	 */
	Action[] m_aChain = null;

/**	<CODE>public TaskInvokeActionChain() {	super();	}
*				</CODE>		<BR>
**/	
	public TaskInvokeActionChain() {	super();	}

/**	<CODE>public TaskInvokeActionChain(Action[] aChain) {	m_aChain = aChain;	}
*				</CODE>		<BR>
*	Ctor.	<BR>
*	@param	aChain		The action chain.
**/
	public TaskInvokeActionChain(Action[] aChain) {	m_aChain = aChain;	}



/**	<CODE>public void Perform() {	super.Perform();	<BR>
*					GameObject.InvokeActionChain ( m_aChain );	<BR>
*					m_cAI.Notify ( 100 );		<BR>
*				}		<BR>
*			</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- calls the parent version of the method
*		- invokes the action chain
*		- notifies the agent that it's done with the task
*
*	@see	GameObject#InvokeActionChain
*	@see AI#Notify
**/
	public void Perform()
	{
		super.Perform();

		// The chain runs at once, and then the task reports itself done without waiting.
		GameObject.InvokeActionChain ( m_aChain );

		m_cAI.Notify ( 100 );
	}


/**	<CODE>public String toString()
*				{	return "InvokeActionChain(...)";	}
*				</CODE>		<BR>
*	Overrides inherited method toString.
*	@see	Task#toString
**/
	public String toString()
		{	return "InvokeActionChain(...)";	}

/**	<CODE>public void SGLoadChunk (FileChunk cParentFC)
*				{	FileChunk.Log ( "[TaskInvokeActionChain.SGLoadChunk]\n" );
*				FileChunk cFC = GameObject.LoadChunk ( cParentFC );	<BR>
*					if (cFC.GetID () == 1528)		<BR>
*					{	super.SGLoadChunk ( cFC );	<BR>
*						int size = cFC.LoadInt ();	<BR>
*						if (size >= 0)			<BR>
*						{	m_aChain = new Action[size];	<BR>
*							for (int i=0; i<size; i++)		<BR>
*								m_aChain[i] = (Action)cFC.LoadObjectRef ();		<BR>
*						}		<BR>
*						else	<BR>
*							m_aChain = null;	<BR>
*					}		<BR>
*					cFC.delete ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGLoadChunk
**/
	public void SGLoadChunk (FileChunk cParentFC)
	{
		FileChunk.Log ( "[TaskInvokeActionChain.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk ( cParentFC );
		if (cFC.GetID () == 1528)
		{	super.SGLoadChunk ( cFC );
			final int size = cFC.LoadInt ();
			// A size of -1 means a null chain. A size of 0 gives an empty array, not null.
			if (size >= 0)
			{	m_aChain = new Action[size];
				for (int i=0; i<size; i++)
					m_aChain[i] = (Action)cFC.LoadObjectRef ();
			}
			else
				m_aChain = null;
		}
		cFC.delete ();
	}

/**	<CODE>public void SGSaveChunk (FileChunk cFCParent)
*				{	FileChunk.Log ( "[TaskInvokeActionChain.SGSaveChunk]\n" );
*				FileChunk cFC = GameObject.NewChunk ( 1528, cFCParent );	<BR>
*					super.SGSaveChunk ( cFC );	<BR>
*					if (m_aChain != null)		<BR>
*					{	cFC.SaveInt ( m_aChain.length );		<BR>
*						for (int i=0; i<m_aChain.length; i++)		<BR>
*							cFC.SaveObjectRef ( m_aChain[i] );		<BR>
*					}		<BR>
*					else	<BR>
*						cFC.SaveInt ( -1 );	<BR>
*					cFC.delete ();	<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGSaveChunk
**/
	public void SGSaveChunk (FileChunk cFCParent)
	{
		FileChunk.Log ( "[TaskInvokeActionChain.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk ( 1528, cFCParent );
		super.SGSaveChunk ( cFC );
		// Writing -1 for null matches the check for size >= 0 in SGLoadChunk.
		if (m_aChain != null)
		{	cFC.SaveInt ( m_aChain.length );
			for (int i=0; i<m_aChain.length; i++)
				cFC.SaveObjectRef ( m_aChain[i] );
		}
		else
			cFC.SaveInt ( -1 );
		cFC.delete ();
	}

/**	<CODE>public void SGUpdate ()
*				{	FileChunk.Log ( "[TaskInvokeActionChain.SGUpdate]\n" );		<BR>
*
*					super.SGUpdate ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGUpdate
**/
	public void SGUpdate ()
	{
		FileChunk.Log ( "[TaskInvokeActionChain.SGUpdate]\n" );
		super.SGUpdate ();
	}

}
