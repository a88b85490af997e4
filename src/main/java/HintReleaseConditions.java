/**
 * Holds alternative sets of inputs that release a hint. Each condition is a set of actions, and
 * the list is satisfied when one set is fully and correctly held, or when every set has an
 * incorrectly held action. Raw keyboard, mouse, joystick button, axis and POV events enter through
 * the HandleInput overloads, which mark matching actions as handled and remember the triggering
 * event. Evaluate then decides whether the hint can be released and flags the winning condition,
 * which GetInputsToApply and GetHandledActions read afterwards. Clear resets that per-attempt
 * state, and the save-game methods store the conditions as object references.
 */
public class HintReleaseConditions extends ObjectList implements ISaveGame
{	
	HintReleaseConditions()
	{
    }
	
	/**
	 * Anything other than a HintReleaseCondition, null included, is ignored without error, so
	 * every element the loops below meet is a condition.
	 */
	void Add( Object cActionSet )
	{
		if (cActionSet instanceof HintReleaseCondition)
			super.Add( cActionSet );
    }

	/**
	 * Returns null rather than throwing when the slot holds another type; every loop in this class
	 * skips such null entries.
	 */
	HintReleaseCondition GetConditionAt( int nIndex )
	{
		Object cObj = GetObjectAt( nIndex );
		// pokud je to HintReleaseCondition, tak ho pretypuj a vrat
		return cObj instanceof HintReleaseCondition ? (HintReleaseCondition)cObj : null;
	}
	
	/**
	 * Resets per-attempt state without removing any condition: the last recorded event is dropped
	 * and each condition clears its own state.
	 */
	void Clear()
	{
		m_cLastInput = null;
		for (int i = 0; i < GetSize(); i++)
		{
			HintReleaseCondition cReleaseCondition =  GetConditionAt(i);
			if (cReleaseCondition != null)
				cReleaseCondition.Clear();
		}
	}
	
	/**
	 * For every action in every condition that has no key bound, asks the game settings to force a
	 * binding for that action's id.
	 */
	void CheckAssignedKeys()
	{
		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition =  GetConditionAt(nSet);
			if (cReleaseCondition == null)
				continue;
			
			String sSet = null;
			int nAction = 0;
			for (nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
			{
				HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);
				if (!cAction.IsActionKeyAssigned())
					LawmanGame.GetSettings().ForceAssignKeyForAction(cAction.GetActionId());
			}
		}
	}
	
	/**
	 * Scans conditions in list order and stops at the first one whose actions are all correct and
	 * handled, flagging it so that GetInputsToApply and GetHandledActions use it. An empty list
	 * counts as released.
	 */
	boolean Evaluate()
	{
		if (GetSize() == 0)
			return true;
		
		int nIncorrectContitions = 0;
		int nAllConditions = GetSize();
		for (int nCondition = 0; nCondition < nAllConditions; nCondition++)
		{
			HintReleaseCondition cReleaseCondition =  GetConditionAt(nCondition);
			if (cReleaseCondition == null)
				continue;
			
			int nAction = 0;
			for (nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
			{
				// Null actions are skipped, so they never block their condition.
				HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);
				if (cAction != null)
				{
					// je akce zadruzena spravne?
					if (!cAction.IsCorrect())
					{
						nIncorrectContitions++;
						// One incorrectly held action disqualifies the whole condition; it is
						// counted once and the rest of its actions are not examined.
						break;
					}
					// je akce uz zadrzena?
					if (!cAction.IsHandled())
						break;
				}
			}
			
			// je akce zadrzena ve spravnem stavu?
			if (nAction == cReleaseCondition.GetSize())
			{
				// nAction equals the size only when the inner loop never broke, so a condition
				// with no actions wins at once.
				cReleaseCondition.m_bHandled = true;
				return true;
			}
		}
		
		// vsechny podminky jsou spatne
		if (nIncorrectContitions == nAllConditions)
			return true;
		

		// Example: with three conditions, one holding an incorrect action and two still waiting
		// for a press, the count is 1 of 3, so the hint stays up; only 3 of 3 releases it above.
		return false;
	}
	
	/**
	 * Collects the recorded events of the first condition flagged handled, in action order,
	 * leaving out actions without one; returns an empty list when nothing is flagged. Actions
	 * matched by the same event share one HintSavedInput, so that object can appear more than
	 * once.
	 */
	HintSavedInputList GetInputsToApply()
	{
		HintSavedInputList cInputsToApply = new HintSavedInputList();

		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition =  GetConditionAt(nSet);
			
			if (cReleaseCondition == null)
				continue;
			
			// vyloucit nespravne resene akce
			if (cReleaseCondition.m_bHandled)
			{
				for (int nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
				{
					HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);
					if (cAction != null && cAction.m_cInput != null)
					{
						cInputsToApply.Add(cAction.m_cInput);
					}
				}
				break;
			}
		}
		
		return cInputsToApply;
	}
	
	/**
	 * Returns one entry per action of the first handled condition, with null where the action
	 * itself is null, or returns null when no condition is flagged; callers must handle both
	 * cases.
	 */
	InputAction[] GetHandledActions()
	{
		InputAction[] aActions = null;

		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition =  GetConditionAt(nSet);
			
			if (cReleaseCondition == null)
				continue;
			
			// vyloucit nespravne resene akce
			if (cReleaseCondition.m_bHandled)
			{
				aActions = new InputAction[cReleaseCondition.GetSize()];
				for (int i = 0; i < aActions.length; i++)
				{
					HintReleaseAction cAction = cReleaseCondition.GetActionAt(i);
					
					if (cAction != null)
						aActions[i] = cAction.GetInputAction();
				}
				break;
			}
		}
		
		return aActions;
	}
	
	
	/**
	 * Most recent raw event, recorded before matching; every action matched by that event points
	 * at this same object.
	 */
	HintSavedInput m_cLastInput = null;
	
	/**
	 * Matches a keyboard event against every action of every condition. A press marks a matching
	 * action handled and stores the event; a release unmarks it but leaves the earlier stored
	 * event in place.
	 */
	void HandleInput( final int nKeyCode, final boolean bKeyState, char nKeyAscii )
	{
		m_cLastInput = new HintSavedInput(nKeyCode, bKeyState, nKeyAscii);
		
		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition = GetConditionAt(nSet);
			
			if (cReleaseCondition == null)
				continue;
			
			for (int nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
			{
				HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);
				if (cAction != null)
				{
					final InputAction cInputAction = cAction.GetInputAction();			
					
					if ( cInputAction != null && cInputAction.CanTranslate( InputAction._INPUT_DEVICE_KEYBOARD, nKeyCode, bKeyState ) )
					{
						cAction.m_bHandled = bKeyState;
						if (cAction.m_bHandled)
							cAction.m_cInput = m_cLastInput;
					}
				}
			}
		}
	}
	
	/**
	 * Mouse variant: any nonzero nState counts as pressed, e.g. 1 marks matching actions handled
	 * and 0 releases them.
	 */
	void HandleInput( int nButton, int nState )
	{
		m_cLastInput = new HintSavedInput(nButton, nState);
		
		boolean bState = nState != 0;
		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition = GetConditionAt(nSet);
			
			if (cReleaseCondition == null)
				continue;
			
			for (int nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
			{
				HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);
				if (cAction != null)
				{
					final InputAction cInputAction = cAction.GetInputAction();		
					
					
					if ( cInputAction != null && cInputAction.CanTranslate( InputAction._INPUT_DEVICE_MOUSE, nButton, bState ) )
					{
						cAction.m_bHandled = bState;
						if (cAction.m_bHandled)
							cAction.m_cInput = m_cLastInput;
					}
				}
			}
		}
	}
	
	/**
	 * Joystick buttons are matched with the joystick index nJoy where the other overloads pass a
	 * device constant.
	 */
	void HandleInput( int nJoy, int nButton, boolean bState )
	{
		m_cLastInput = new HintSavedInput(nJoy, nButton, bState);
		
		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition = GetConditionAt(nSet);
			
			if (cReleaseCondition == null)
				continue;
			
			for (int nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
			{
				HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);
				if (cAction != null)
				{
					final InputAction cInputAction = cAction.GetInputAction();			
					
					if ( cInputAction != null && cInputAction.CanTranslate(nJoy, nButton, bState ) )
					{
						cAction.m_bHandled = bState;
						if (cAction.m_bHandled)
							cAction.m_cInput = m_cLastInput;
					}
				}
			}
		}
	}
	
	/**
	 * Any axis movement an action accepts marks it handled, and this method never unmarks it.
	 */
	void HandleInput( int nJoy, int nAxis, float fDelta )
	{	
		m_cLastInput = new HintSavedInput(nJoy, nAxis, fDelta);
		
		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition = GetConditionAt(nSet);
			
			if (cReleaseCondition == null)
				continue;
			
			for (int nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
			{
				HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);
				if (cAction != null)
				{
					final InputAction cInputAction = cAction.GetInputAction();	
					
					if ( cInputAction != null && cInputAction.CanTranslate( nJoy, nAxis, fDelta ) )
					{
						cAction.m_bHandled = true;
						if (cAction.m_bHandled)
							cAction.m_cInput = m_cLastInput;
					}
				}
			}
		}
	}
	
	/**
	 * A POV value of -1 counts as released and any other value as pressed.
	 */
	void HandleInput( int nJoy, int nAxis, int nValue )
	{
		m_cLastInput = new HintSavedInput(nJoy, nAxis, nValue);
		
		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition = GetConditionAt(nSet);
			
			if (cReleaseCondition == null)
				continue;
			
			for (int nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
			{
				HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);
				if (cAction != null)
				{
					final InputAction cInputAction = cAction.GetInputAction();	
					
					if ( cInputAction != null && cInputAction.CanTranslate( nJoy, nAxis, nValue ) )
					{
						cAction.m_bHandled = nValue != -1;
						if (cAction.m_bHandled)
							cAction.m_cInput = m_cLastInput;
					}
				}
			}
		}
	}
	
	/**
	 * Builds the prompt from action names: names within a condition are joined with "+" and
	 * conditions with " &or& ". For example, {Jump, Crouch} and {Use} give "Jump+Crouch &or& Use",
	 * which is then mixed into the localized &MenuHint_PressKey& text. Unnamed actions are
	 * skipped, and null is returned when no name is found.
	 */
	String GetTipText()
	{
		String sText = null;
		for (int nSet = 0; nSet < GetSize(); nSet++)
		{
			HintReleaseCondition cReleaseCondition =  GetConditionAt(nSet);
			if (cReleaseCondition == null)
				continue;
			
			String sSet = null;
			
			for (int nAction = 0; nAction < cReleaseCondition.GetSize(); nAction++)
			{
				HintReleaseAction cAction = cReleaseCondition.GetActionAt(nAction);

				String sAction = cAction.GetActionName();
				
				if (sAction != null)
				{
					if (sSet == null)
						sSet = sAction;
					else
						sSet += "+" + sAction;
				}
			}

			if (sSet != null)
			{
				if (sText == null)
					sText = sSet;
				else
					sText += " &or& " + sSet;
			}
		}
		
		if (sText != null)
			sText = Tools.MixString(Text.Get("&MenuHint_PressKey&"), sText);
		
		return sText;
	}
		
	
	/**
	 * Writes the condition count followed by one object reference per condition, in list order;
	 * SGLoadChunk reads them back in the same order.
	 */
	public void SGSaveChunk( FileChunk cFCParent)
    {
    	FileChunk.Log("[HintReleaseConditions.SGSaveChunk]\n");
    	FileChunk cFC = GameObject.NewChunk( 0x4A4, cFCParent);
    	
    	cFC.SaveInt(GetSize());
    	for (int i = 0; i < GetSize(); i++)
    	{
    		final HintReleaseCondition cHintReleaseCondition =  GetConditionAt(i);
    		cFC.SaveObjectRef(cHintReleaseCondition);
    	}    	
    	
        cFC.delete();
    }
	
	
    /**
     * Reads only when the chunk id matches the one SGSaveChunk writes; the chunk is deleted either
     * way.
     */
    public void SGLoadChunk( FileChunk cParentFC)
    {
    	FileChunk.Log("[HintReleaseConditions.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        if (cFC.GetID()==0x4A4)
        {
        	Clear();
        	
        	int nCnt = cFC.LoadInt();
        	for (int i = 0; i < nCnt; i++)
        	{
        		// A null reference is dropped by Add; a reference to another type fails the cast.
        		final HintReleaseCondition cHintReleaseCondition = (HintReleaseCondition)cFC.LoadObjectRef();
        		Add(cHintReleaseCondition);
        	}
        }
        cFC.delete();
    }

    public void SGUpdate()
    {
    	FileChunk.Log("[HintReleaseCondition.SGUpdate]\n");
    	
    }
}
