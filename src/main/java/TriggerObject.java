/**
 * Defines a mesh object that actors execute by action number; callers with a role below 4 send the
 * request to the server as a network message, and the server resolves the executor, checks it and
 * calls Execute, which runs the aOnExecute chain and then InvokeAction. OnCreate turns element
 * masks into id lists that CanActivate, GetTriggerExtents and the origin and direction methods
 * read. Optional ExecutionInfo steps, linked by InitExecutionActions, let StartExecution and
 * ExecutionStepDone walk an executor through a sequence, calling Execute at steps marked
 * _IEM_EXECUTE. The m_ request fields pass state between the message handlers and are reset by
 * SGUpdate; SGSaveChunk and SGLoadChunk share one field order.
 */
public class TriggerObject extends MeshObject implements iact_EnableDisable
{
  public String ActiveElement = null;
  static String ActiveElementInfo = "f:EDIT;e:EDIT|ADVANCED;c:TRIGGER;";

  public Action[] aOnExecute = null;
  static String aOnExecuteInfo = "f:EDIT;e:EXPANDABLE;c:TRIGGER;";
  /**
   * Each run of the aOnExecute chain lowers a positive count by one, so a value of 2 gives two
   * runs and then 0 blocks the chain; the trigger action itself still runs.
   */
  public int nOnExecuteTimes = -1;// how many times to execute (-1 means unlimited)
  static String nOnExecuteTimesInfo = "f:EDIT;e:EDIT|ADVANCED;c:TRIGGER;";

  public Action[] aOnStopExecute = null;
  static String aOnStopExecuteInfo = "f:EDIT;e:EXPANDABLE;c:TRIGGER;";
  public int nOnStopExecuteTimes = -1;// how many times to execute (-1 means unlimited)
  static String nOnStopExecuteTimesInfo = "f:EDIT;e:EDIT|ADVANCED;c:TRIGGER;";

  public boolean bActiveTrigger = true;
  static String bActiveTriggerInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:TRIGGER;";

  public boolean bForceWholeObjectCollision = false;
  static String bForceWholeObjectCollisionInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:TRIGGER;";

  public EIconUse eIconUse = new EIconUse(EIconUse._NONE);
  static String eIconUseInfo = "f:EDIT;e:ADVANCED;c:TRIGGER;d:Icon shown when trigger is highlighted;";

  /**
   * Element ids matched by the ActiveElement mask in OnCreate; null when no mask is set or nothing
   * matched, which lets CanActivate accept any hit.
   */
  java.util.Vector aActiveElements = null;
  /**
   * Element chosen by the last CanActivate call, or -1 for the whole object; GetTriggerExtents
   * measures only this element when it is set.
   */
  int nActiveElement = -1;

  public final static int _IEM_NONE = 0;
  public final static int _IEM_EXECUTE = 1;
  public EnumExecuteMode cExecuteMode = new EnumExecuteMode(_IEM_NONE);
  static String cExecuteModeInfo = "f:EDIT;e:COMBO|ADVANCED;c:TRIGGER;";

  /**
   * Index into aExecutorOriginDummies; SetExecutorRole only accepts values below
   * GetExecutorRolesCount.
   */
  protected int nExecutorRole = 0;
  public String ExecutorOriginDummy = null;
  protected java.util.Vector aExecutorOriginDummies = null;
  /**
   * Distance from the object position used as the execution origin when no origin dummy matches
   * nExecutorRole.
   */
  public float fDefExecutionDistance = 70;
  static String fDefExecutionDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:TRIGGER;";

  void OnCreate()
  {
    // bSG is set before super.OnCreate runs.
    bSG = true;
    super.OnCreate();
    nActiveElement = -1;
    if (ActiveElement != null)
    {
      // With no match the trace collision type is 5, otherwise 3.
      aActiveElements = GetElementsWithMask(ActiveElement);
      if (aActiveElements == null)
      {
        LogD("Any of active elements with mask <" + ActiveElement + "> not found!\n");
        SetTraceCollType(5);
      }
      else
      {
        SetTraceCollType(3);
      }
    }
    if (ExecutorOriginDummy != null)
    {
      aExecutorOriginDummies = GetElementsWithMask(ExecutorOriginDummy);
    }
	SetFlag(1);
    SetFlag(8);
  }


  int GetExecutorRolesCount()
  {
    return 1;
  }


  boolean SetExecutorRole( int nRole )
  {
    // The base class reports one role, so only 0 is accepted here; anything else leaves
    // nExecutorRole unchanged and returns false.
    if (nRole >= 0 && nRole < GetExecutorRolesCount())
    {
      nExecutorRole = nRole;
      return true;
    }
    else
      return false;
  }


  /**
   * Executes the trigger for the executor actor.
   * @param cExecutor An actor who makes the trigger execution.
   * @return The action that was requested.
   */
  final int Execute(Actor cExecutor)
  {
    // The action comes from GetActionToExecute, which returns 0 (the default action) unless a
    // subclass overrides it.
    int nAction = GetActionToExecute( cExecutor );
    return Execute( cExecutor, nAction );
  }

  static Class actionBaseClass;
  private String GetActionName( int nAction )
  {
    // The class is looked up by name once and cached in the static field; a missing class surfaces
    // as NoClassDefFoundError rather than a checked exception.
    Class cls = actionBaseClass;
    if( cls == null )
    {
      try
      {
        cls = Class.forName( "ETriggerActionBase" );
      }
      catch( ClassNotFoundException e )
      {
        throw new NoClassDefFoundError( e.getMessage() );
      }
      actionBaseClass = cls;
    }
    // Passes the cached class, the action number and the "_" prefix to GetFieldNameForIntValue;
    // the result is only used in the log message for unhandled actions.
    return GetFieldNameForIntValue( cls , nAction, "_" );
  }

  /**
   * Holds the action while Execute is running and -2 otherwise; -2 is also the value Execute
   * rejects as unknown.
   */
  private int m_nExecutingAction = -2;
  int GetExecutingAction()
  {
    return m_nExecutingAction;
  }

  int Execute(Actor cExecutor, int nAction)
  {
    // An action of -2 is logged and returned without sending a request or running anything.
    if( nAction == -2 )
    {
      CrashLogError( this + " Execute unknown action " + nAction + " by " + cExecutor + " - canceled!" );
      return nAction;
    }
    // With a role below 4 nothing runs locally; the request goes out through
    // MsgSendServerExecuteRequest and the same action number is returned at once.
    if( GetRole() < 4 )
    {
      MsgSendServerExecuteRequest( cExecutor, nAction );
      return nAction;
    }
    // Set before the test so GetExecutingAction reports the action during InvokeAction and
    // TriggerExecuted, and cleared to -2 after, whether or not the test passed.
    m_nExecutingAction = nAction;
    if( TestInvokeAction( cExecutor, nAction ) )
    {
      // A count of 0 skips only the chain; -1 never counts down, so the chain runs on every
      // execution.
      if (nOnExecuteTimes != 0)
      {
        InvokeActionChain( aOnExecute );
        if( nOnExecuteTimes > 0 )
        {
          nOnExecuteTimes--;
        }
      }
      // The module is read before InvokeAction and notified after it even when the action reports
      // it was not handled.
      Module cModule = GetModule();
      boolean bSuccess = InvokeAction( cExecutor, nAction );
      if( !bSuccess )
      {
        CrashLogInfo( this + ": action " + GetActionName( nAction  ) + " by " + cExecutor + " not handled\n" );
      }
      if( cModule != null)
      {
        cModule.TriggerExecuted(this, cExecutor);
      }
    }
    m_nExecutingAction = -2;
    return nAction;
  }


  /**
   * Invokes the StopExecute action chain and stops the action for the executor.
   * @param cExecutor An actor who makes the trigger execution.
   */
  final void StopExecute(Actor cExecutor)
  {
    // Uses its own counter, nOnStopExecuteTimes, with the same rule as nOnExecuteTimes: 0 skips
    // the chain and -1 never counts down.
    if (nOnStopExecuteTimes != 0)
    {
      InvokeActionChain(aOnStopExecute);
      if (nOnStopExecuteTimes > 0)
      {
        nOnStopExecuteTimes--;
      }
    }
    GetModule();
    StopAction( cExecutor );
  }


  int GetActionToExecute( Actor cExecutor )
  {
    return 0;
  }


  boolean InvokeAction(Actor cExecutor, boolean bTestOnly)
  {
    return InvokeAction( cExecutor, GetActionToExecute(cExecutor), bTestOnly );
  }


  boolean InvokeAction(Actor cExecutor, int nAction)
  {
    return InvokeAction( cExecutor, nAction, false );
  }


  boolean InvokeAction(Actor cExecutor, int nAction, boolean bTestOnly)
  {
    // Action -1 succeeds with no work and 0 goes to InvokeDefaultAction; any other number passes a
    // test-only call but returns false on a real call, which Execute logs as not handled.
    switch( nAction )
    {
      case -1:
        return true;
      case 0:
        return InvokeDefaultAction( cExecutor, bTestOnly );
    }
    if( bTestOnly )
    {
      return true;
    }
    return false;
  }


  boolean InvokeDefaultAction(Actor cExecutor, boolean bTestOnly)
  {
    // The test-only call succeeds here so TestInvokeAction can pass, while a real call logs an
    // error and fails unless a subclass replaces this method.
    if (bTestOnly)
    {
      return true;
    }
    CrashLogError(this + " InvokeDefaultAction should have been impelented\n");
    return false;
  }


  boolean StopAction(Actor cExecutor)
  {
    // Not impelemted here
    return true;
  }


  TriggerObject GetTriggerObject()
  {
    return this;
  }


  /**
   * Scratch vector shared by all instances; it holds a copy of the local position so the
   * conversion reads from it and writes the world result into vResult.
   */
  private final static Vector sm_vrPos = new Vector();
  /**
   * Returns the origin of the trigger's execution.
   */

  boolean GetExecutionOrigin(Vector vResult)
  {
    if( vResult == null )
    {
      return false;
    }
    // A dummy is used only when nExecutorRole is a valid index into the resolved dummy list.
    if( (nExecutorRole >= 0) && (aExecutorOriginDummies != null) && (nExecutorRole < aExecutorOriginDummies.size()))
    {
      GetElementPos( (Integer)aExecutorOriginDummies.elementAt( nExecutorRole ), vResult );
      sm_vrPos.Set( vResult );
      PointLocalToWorld( sm_vrPos, vResult);
    }
    else
    {
      // GetExecutionDir gives the negated forward vector, and scaling by -distance/length turns it
      // back to point forward; forward (0,0,2) has length 2, becomes (0,0,-2), then (0,0,70) with
      // the default 70, added to the position.
      GetExecutionDir( vResult );
      float fLen = vResult.Len();
      // A direction no longer than 0.001 is not scaled, so the origin stays next to the object
      // position instead of dividing by a near-zero length.
      if( fLen > .001 )
      {
        vResult.Mul( -fDefExecutionDistance / fLen );
      }
      vResult.Add( GetPositionVectorVolatile() );
    }
    return true;
  }


  private final static Vector sm_vrDir = new Vector();
  /**
   * Returns trigger execution direction.
   */
  boolean GetExecutionDir(Vector vResult)
  {
    if (vResult == null)
    {
      return false;
    }
    if ((nExecutorRole >= 0) && (aExecutorOriginDummies != null) && (nExecutorRole < aExecutorOriginDummies.size()))
    {
      GetElementForwardVector( (Integer)aExecutorOriginDummies.elementAt( nExecutorRole ), vResult );
      sm_vrDir.Set( vResult );
      VectorLocalToWorld( sm_vrDir, vResult);
    }
    else
    {
      GetForwardVector(vResult);
      // Without a dummy the execution direction points opposite the object's forward vector.
      vResult.Negate();
    }
    return true;
  }


  int GetTriggerExecutionMode()
  {
    return cExecuteMode.GetValue();
  }


  void SetTriggerExecutionMode(int iMode)
  {
    cExecuteMode = new EnumExecuteMode(iMode);
  }

public boolean bExtendedExecutionMode = false;
public ExecutionInfo[] aExecutionSteps = null;

/**
 * Links the execution steps into a chain and enables extended execution mode
 * when there are any steps.
 *
*/
public void InitExecutionActions()
{
      if (aExecutionSteps!=null && aExecutionSteps.length!=0 )
      {
          bExtendedExecutionMode=true;
          if( aExecutionSteps.length > 1 )
          {
            // Points each step at the one after it, so three steps give 0 to 1 to 2, and the last
            // cNext is then cleared to end the chain.
            for( int i=0; i < aExecutionSteps.length -1; i++ )
            {
              aExecutionSteps[i].cNext = aExecutionSteps[i + 1];
            }
          }
          aExecutionSteps[aExecutionSteps.length -1].cNext = null;          
      }
      else
      {
          // A null or empty step array turns extended mode off, so StartExecution falls back to a
          // plain Execute.
          bExtendedExecutionMode=false;
      }
}

/**
 * Starts the configured execution steps, or executes the trigger directly
 * when extended execution mode is off.
 *
*/
public void StartExecution( Actor executor )
{
    if (!bExtendedExecutionMode )
    {
        Execute( executor );
    }
    else
    {
        // Get the first valid step 'manually', if we were
        // to call GetNextValidExecutionInfo(), we would
        // skip the first step.
        ExecutionInfo currentExecutionInfo = null;
        if (aExecutionSteps != null && aExecutionSteps.length > 0)
        {
            currentExecutionInfo = GetFirstValidExecutionInfo(aExecutionSteps[0]);
        }
        
        // currentExecutionInfo may be null when GetFirstValidExecutionInfo rejects the first step;
        // the executor is still notified with it.
        executor.TriggerObjectNotification( this, currentExecutionInfo);
    }
}

/**
 * Called to make the next step or terminates the execution if everything is done
 *
*/
public void ExecutionStepDone( Actor executor, ExecutionInfo finishedStep  )
{
    if (finishedStep == null)
    {
        return;
    }

    // If the finished step was an execution step,
    // then we have to execute the chain
    int iMode = finishedStep.iInternalExecutionMode;

    // Execute runs before the executor hears of the next step, and a null next step tells it the
    // sequence is over.
    if (iMode == _IEM_EXECUTE)
    {
        Execute( executor );
    }
    executor.TriggerObjectNotification( this, GetNextValidExecutionInfo( finishedStep ) );
}

/**
 * A method to overload if you need to check some conditions for the step.
 * Remember that you *must* return null here if you want the execution to
 * stop in this step.
 *
*/
public ExecutionInfo GetFirstValidExecutionInfo( ExecutionInfo currentInfo )
{
    return currentInfo;
}

/**
 * A method to overload if you need to check some conditions for the step.
 * Remember that you *must* return null here if you want the execution to
 * stop in this step.
 *
*/
public ExecutionInfo GetNextValidExecutionInfo( ExecutionInfo currentInfo )
{
    // Expects a non-null step; the chain order comes from InitExecutionActions.
    return currentInfo.cNext;
}




  /**
   * Returns the tip to show when the executor looks on trigger.
   */
  String GetTip()
  {
    return "";
  }


  int GetIconUse()
  {
    return eIconUse.GetValue();
  }


  public int GetIconUse( Actor cExecutor )
  {
    int nIcon = GetIconUse();
    // An icon that is set but whose action fails TestInvokeAction for this executor is shown as
    // _CANTUSE; _NONE is kept as is.
    if ( nIcon != EIconUse._NONE && !TestInvokeAction( cExecutor, GetActionToExecute( cExecutor ) ) )
    {
      nIcon = EIconUse._CANTUSE;
    }
    return nIcon;
  }


  final boolean TestInvokeAction(Actor cExecutor, int nAction)
  {
    // Passes only for a non-null executor that accepts the action and whose test-only InvokeAction
    // succeeds.
    if( cExecutor != null && cExecutor.CanInvokeAction( this, nAction ) )
    {
      if (InvokeAction(cExecutor, nAction, true))
      {
        return true;
      }
    }
    return false;
  }


  byte GetExecuteMethod()
  {
    return 0;
  }


  /**
   * Get trigger's extents in the given screen camera
   * That's used to find on which trigger object actor is looking
   */
  void GetTriggerExtents(Camera cam, Vector vMinExtent, Vector vMaxExtent)
  {
    if( nActiveElement > -1)
    {
      GetScreenExtents( cam, vMinExtent, vMaxExtent, nActiveElement );
    }
    else
    {
      GetScreenExtents( cam, vMinExtent, vMaxExtent );
    }
  }


  /**
   * This method verifies if this trigger object is active.
   * This method should be implemented in derived classes
   * if activation depends on some conditions
   */
  public boolean IsActive(Actor cActivator)
  {
    return bActiveTrigger;
  }


  /**
   * This method verifies if this trigger object with element id == nCheckingElement is active.
   * This method should be implemented in derived classes
   * if activation depends on some conditions
   */
  public boolean IsActive(Actor cActivator, int nCheckingElement)
  {
    return true;
  }


  boolean CanActivate(int nHitElement)
  {
    if (aActiveElements != null)
    {
      // Ids [4,7] with hit 7 store 7 and return true; with hit 9 the result is false unless
      // bForceWholeObjectCollision picks the first id, 4.
      for (int i = 0; i < aActiveElements.size(); i++)
      {
        int nElementID = ( Integer )aActiveElements.elementAt( i );
        if (nElementID == nHitElement)
        {
          nActiveElement = nElementID;
          return true;
        }
      }
      if (bForceWholeObjectCollision)
      {
        nActiveElement = ( Integer )aActiveElements.elementAt(0);
        return true;
      }
      return false;
    }
    // Without an element list any hit activates the whole object.
    nActiveElement = -1;
    return true;
  }


  public void SGLoadChunk( FileChunk cParentFC )
  {
    FileChunk.Log("[TriggerObject.SGLoadChunk]\n");
    FileChunk cFC = GameObject.LoadChunk( cParentFC );
   // Only chunk 0x72 is read; other ids are skipped, but the chunk is still deleted.
   switch(cFC.GetID())
   {
     case 0x72:
     {
       super.SGLoadChunk( cFC );
       ActiveElement = cFC.LoadString();
       nActiveElement = cFC.LoadInt();
       bActiveTrigger = cFC.LoadBool();
       bForceWholeObjectCollision =cFC.LoadBool();
       nExecutorRole = cFC.LoadInt();
       // Extended execution steps trigger chain
       {
	    // A count of -1 restores a null array, while 0 gives an empty array; the step links are
	    // not restored here and come from InitExecutionActions.
	    int arraySize = cFC.LoadInt();
	    if (arraySize >= 0)
	    {
            aExecutionSteps = new ExecutionInfo[arraySize];

            for (int i= 0; i < arraySize; i++)
            {
                aExecutionSteps[i] = (ExecutionInfo)cFC.LoadObjectRef();
            }
        }
	    else
	    {
            aExecutionSteps = null;
	    }
        }
       // These reads must follow the order SGSaveChunk writes them in, since the chunk has no
       // field names.
       nOnExecuteTimes = cFC.LoadInt();
       m_nExecutingAction = cFC.LoadInt();
     }
     break;
   }
   cFC.delete();
  }


  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TriggerObject.SGSaveChunk]\n");
    FileChunk cFC = NewChunk( 0x72, cFCParent);
   {
     super.SGSaveChunk(cFC);
     cFC.SaveString(ActiveElement);
     cFC.SaveInt(nActiveElement);
     cFC.SaveBool(bActiveTrigger);
     cFC.SaveBool(bForceWholeObjectCollision);
     cFC.SaveInt(nExecutorRole);               
     // Extended execution steps trigger chain
     if (aExecutionSteps != null)
      {
        cFC.SaveInt( aExecutionSteps.length ); 
        for( int i=0; i<aExecutionSteps.length; i++ )
        {
            cFC.SaveObjectRef( aExecutionSteps[i] );
        }
      }
      else
      {
        // -1 marks a null step array so loading can tell it apart from an empty one.
        cFC.SaveInt( -1 );
      }
     cFC.SaveInt(nOnExecuteTimes);     
     cFC.SaveInt(m_nExecutingAction);
   }
   cFC.delete();
  }


  public void SGUpdate()
  {
    FileChunk.Log("[TriggerObject.SGUpdate]\n");                
	super.SGUpdate();
    // Clears the network request state after a load, so the duplicate check and pending executor
    // start fresh.
    m_cExecutor = null;
    m_nExecutorId = -1;
    m_nExecuteAction = -1;
    m_fExecuteTime = -1f;
  }


  public void Enable()
  {
    bActiveTrigger = true;
  }


  public void Disable()
  {
    bActiveTrigger = false;
  }


  public boolean IsEnabled()
  {
    return bActiveTrigger;
  }

  
  // Variables to control execute through network messages
  //
  
  Actor m_cExecutor = null;
  /**
   * Network id of the requesting actor as unpacked on the server; -1 means no executor.
   */
  int m_nExecutorId = -1;
  int m_nExecuteAction = -1;
  float m_fExecuteTime = -1;
  /**
   * Seconds during which the same executor and action are not sent again.
   */
  static float s_fExecuteLockTime = 1.0f;

  void DisableAllWaitingMethod()
  { }


  boolean ServerVerifyActionExecute( Actor cExecutor, float fMaxDistance )
  {
    Vector vPos = GetPositionVectorVolatile();
    // Passes when the executor stands within fMaxDistance of the object position, boundary
    // included.
    if( vPos.Distance( cExecutor.GetPositionVectorVolatile() ) <= fMaxDistance )
    {
      return true;
    }
    return false;
  }


  void ServerExecute()
  {
    m_cExecutor = (m_nExecutorId == -1) ? null : GetActorByNetId( m_nExecutorId );
    // A known executor that fails its own check cancels the request; with no executor id the
    // request still goes on to TryToExecute.
    if( (m_cExecutor != null) && !m_cExecutor.ServerVerifyActionExecute( this ) )
    {
      LogR( m_cExecutor + " cant execute " + this + " ExecuteRequest cancelled\n" );
      return;
    }
    TryToExecute();
  }


  void TryToExecute()
  {
    if( m_nExecutorId == -1 )
    {
      m_cExecutor = null;
    }
    else
    {
      m_cExecutor = GetActorByNetId( m_nExecutorId );
      // The actor may not be known on this side yet, so the attempt is repeated every 0.1 seconds
      // until it resolves.
      if( m_cExecutor == null )
      {
        CallMethodIn( "TryToExecute", 0.1f );
        return;
      }
    }
    // Cancels any pending retry before executing so the request runs only once.
    DisableCallMethod( "TryToExecute" );
    ExecuteDo();
  }


  void ExecuteDo()
  {
    // The execution time stamp is shared with the duplicate check in MsgSendServerExecuteRequest.
    m_fExecuteTime = GetTime();
    Execute( m_cExecutor, m_nExecuteAction );
  }

  ////////////////////////////////////////////////
  // OBSOLETE METHODS
  // just to show that it is wrong way to use them
  ////////////////////////////////////////////////


  void MsgSendClientState()
  {
    CrashLogError("Obsolete method MsgSendClientState()!!!");
    Thread.dumpStack();
  }


  void ActionExecute(Actor executor)
  {
    CrashLogError("Obsolete method ActionExecute()!!!");
    Thread.dumpStack();
  }


  void MessagePackData()
  {
    CrashLogError("Obsolete method MessagePackData()!!!");
    Thread.dumpStack();
  }


  void MessageUnPackData()
  {
    CrashLogError("Obsolete method MessagePackUnData()!!!");
    Thread.dumpStack();
  }


  public boolean IsActive(ControlObject cActivator)
  {
    CrashLogError("Obsolete method IsActive(ControlObject cActivator), use IsActive(Actor cActivator)");
    // Delegates to the Actor overload after logging; any other activator gives false.
    if( cActivator instanceof Actor )
    {
      return IsActive( (Actor)cActivator );
    }
    return false;
  }


  public boolean IsActive(ControlObject cActivator, int nCheckingElement)
  {
    CrashLogError("Obsolete method IsActive(ControlObject cActivator,int nCheckingElement), use IsActive(Actor cActivator,int nCheckingElement)");
    if( cActivator instanceof Actor )
    {
      return IsActive( (Actor)cActivator, nCheckingElement );
    }
    return false;
  }

  // ControlObject_Replication

  public static boolean IsReplicated()
  {
    return true;
  }

  public static void ReplicationInit()
  { }

  public float GetRelevantLevel()
  {
    return 1.0f;
  }

  public void OnMessage()
  {
    switch( MessageGetId() )
    {
      // Message id 0 is the execute request sent by MsgSendServerExecuteRequest; other ids are
      // cancelled.
      case 0:
        MsgRecvServerExecuteRequest();
      break;
      default:
        MessageCancel();
      break;
    }
  }

  /**
   *  Requests server to execute this trigger
   */
  void MsgSendServerExecuteRequest(Actor cExecutor, int nAction)
  {
    if ( GetRole() == 4 )
      return;

    if ( cExecutor == null )
      return;

    float fCurrentTime = GetTime();
    // Exclude message duplication
    if ( (m_cExecutor == cExecutor) && (m_nExecuteAction == nAction) && (fCurrentTime < m_fExecuteTime + s_fExecuteLockTime))
      return;

    m_cExecutor = cExecutor;
    m_nExecuteAction = nAction;
    m_fExecuteTime = fCurrentTime;
    MsgSendServerExecuteRequest();
  }

  void MsgSendServerExecuteRequest()
  {
    MessageNew( 0 );
    // The executor net id is packed before the action, the same order MsgRecvServerExecuteRequest
    // unpacks them in.
    MessagePackInt( m_cExecutor.GetNetID() );
    MessagePackInt( m_nExecuteAction );
    MessageSend();
  }

  void MsgRecvServerExecuteRequest()
  {
    m_nExecutorId = MessageUnPackInt();
    m_nExecuteAction = MessageUnPackInt();
    // The message is ended before ServerExecute so the handler finishes reading before any
    // execution starts.
    MessageEnd();
    ServerExecute();
  }

  Actor GetActorByNetId( int nNetId )
  {
    GameObject object = GetObjectByNetID( nNetId );
    try
    {
      return (Actor)object;
    }
    catch( ClassCastException e )
    { }
    // Reached only when the cast fails; the wrong object is logged and null is returned.
    CrashLogError( ": Object " + object + " (id " + nNetId + ") should have been inherited from Actor\n" );
    return null;
  }

  ////////////////////////////////////////////////

  public void GetRenderPosition( Vector vPos, Vector vDir, Vector vLeft )
  {
    // Each output vector is optional; null ones are left out.
    if( vPos != null )
    {
      GetPosition( vPos );
    }
    if( vDir != null )
    {
      GetForwardVector( vDir );
    }
    if( vLeft != null )
    {
      GetLeftVector( vLeft );
    }
  }

}
