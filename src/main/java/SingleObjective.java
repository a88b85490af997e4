//*******************************************************************************************************************************
public class SingleObjective  
{
// Variables
	int m_iObjectiveNo=			0;
	int m_iObjectiveGroupNo=	0;

	String m_ObjectiveInfo=		"";
	String m_ObjectiveInfoShort="";
	/**
	 * UpdateObjectiveText reads this flag: grey text when true, white otherwise.
	 */
	boolean m_bAccomplished= false;

	Sprite m_SpriteText= null;
	/**
	 * The local and network enable flags are kept apart. CanShow needs both to be true, so either
	 * one can hide the text.
	 */
	private boolean m_bEnabled= true;
	private boolean m_bEnabledNet= true;
	
	/**
	 * When true, Disable, SetAccomplished and SetUnaccomplished cascade to every objective that
	 * FindSubObjectives returns for the same number.
	 */
	boolean m_bIsSuperObjective=	false;
	/**
	 * When true, this object is cast to ObjectiveGroup to read its group number for the manager
	 * calls, so the cast fails for a plain SingleObjective.
	 */
	boolean m_bIsSubObjective=		false;
	/**
	 * Shared by all objectives. SetObjectivesManager must set it before any Enable, Disable, show,
	 * hide or accomplish call.
	 */
	static ObjectivesManager m_Manager= null;
	
	boolean m_bEnableOnStart= false;
	
	boolean m_bNotifyPlayer= true;
	boolean m_bNotifyAccomplish= true;

	boolean m_bPauseGame= false;
	boolean IsPauseGame(){return m_bPauseGame;}	

	boolean m_bShowTip= true;
	boolean ShouldShowTip(){return m_bShowTip;};

// Code

	SingleObjective(){};

	/**
	 * The group number stays 0. The sprite is created hidden and appears only through EnableDo or
	 * ShowThisOnly.
	 */
	SingleObjective(int iObjectiveNo, String Info, String ShortInfo, boolean bIsGroup)
		{// Link info
		 m_iObjectiveNo=			iObjectiveNo;
		 m_ObjectiveInfo=			new String(Info);
		 m_ObjectiveInfoShort=		new String(ShortInfo);
		 // Create text sprite
		 m_bIsSuperObjective=		bIsGroup;
		 CreateTextSprite();
		}

	static void SetObjectivesManager(ObjectivesManager manager){
		m_Manager= manager;
	}

	void SetAsGroupObjective(boolean bGroup)
		{m_bIsSuperObjective=	bGroup;
		}

	/**
	 * The sprite is built only once, and later calls keep the existing one. It displays the full
	 * info text, not the short one, and needs ObjectivesManager.m_Module to be set.
	 */
	void CreateTextSprite()
		{if(m_SpriteText==null)
			{// Create
			 m_SpriteText= (Sprite)ObjectivesManager.m_Module.CreateObject("Sprite");
			 m_SpriteText.SetNoTexture();
			 m_SpriteText.ProcessMouse(false);
			 m_SpriteText.MoveTop();
			 m_SpriteText.SetFont("TextFont");
			 m_SpriteText.SetFontScale(Module.fonts.GetProperFontScale("TextFont", 1.0f));
			 m_SpriteText.SetTextPosFlags(ESpriteText.MULTILINE);
			 m_SpriteText.DisplayText(m_ObjectiveInfo);
			 m_SpriteText.Hide();
			}
		}

	void AttachTextToParent(Sprite parent)
		{m_SpriteText.DetachFromParent();
		 parent.AddChild( m_SpriteText );
		}

	private static final Vector sm_vrNewSize=		new Vector();
	private static final Vector sm_vrTextExtent=	new Vector();

	float RecalculatePosition(float fPositionY, Vector vWindowSize)
		{if(CanShow()==false)
			return 0.0f;
		 // Obiekt ma tekst
		 if(m_SpriteText!=null && (m_ObjectiveInfo.length()>0))
			{// Set new Y
		 	 m_SpriteText.SetRelativePos( Vector.GiveTemp(ObjectivesManager._TEXT_INDENT_X, fPositionY, 0.0f) );
			 // New size
			 sm_vrNewSize.Set(vWindowSize);
			 // Clamps the width so the right edge stays 10 units inside the screen. Example:
			 // screen 800, sprite X 20, width 790 gives 820, which is over 800, so the width
			 // becomes 770.
			 if ( (sm_vrNewSize.fX+ m_SpriteText.GetPosVolatile().fX+ 10.0f) > GameObject.GetScreenWidth() )
				 sm_vrNewSize.fX= GameObject.GetScreenWidth() - m_SpriteText.GetPosVolatile().fX- 10.0f;
			 m_SpriteText.SetSize(sm_vrNewSize);
			 // Get new Y after adaptation of size
			 m_SpriteText.GetTextExtent(m_ObjectiveInfo, sm_vrTextExtent);
			 // The result is the height this entry takes (wrapped text height plus the Y indent),
			 // not an absolute Y. Hidden or empty entries return 0.
			 fPositionY= sm_vrTextExtent.fY;
			 fPositionY+= ObjectivesManager._TEXT_INDENT_Y;
			 m_SpriteText.DisplayText(m_ObjectiveInfo);
			 return fPositionY;
			}
		 return 0.0f;
		}

	void Enable()
		{Enable(false);
		}

	void Enable(boolean bNet)
		{if(m_bIsSubObjective==true)
			{// Sprawdz czy wlasciwa grupa
			 // Finds the entry with the same number and group 0. The sub-objective is enabled only
			 // if that entry is enabled on the same channel, and nothing happens when it is
			 // absent.
			 SingleObjective obj= m_Manager.FindObjective(m_iObjectiveNo, 0);
			 if(obj!=null && obj.IsEnabled(bNet)==true)
				{EnableDo(bNet);
				 m_Manager.EnableLocation( m_iObjectiveNo, ((ObjectiveGroup)this).m_iObjectiveGroupNo, bNet );
				}
			}
		 else
			{EnableDo(bNet);
			 m_Manager.EnableLocation(m_iObjectiveNo, 0, bNet);
			 UpdateObjectiveText();
			}
		}

	/**
	 * Only one channel flag is set here, so the sprite appears only if the other channel is
	 * already enabled.
	 */
	void EnableDo(boolean bNet)
		{if( bNet==true )
			m_bEnabledNet= true;
		else
			m_bEnabled= true;

		 if( CanShow()==true && m_SpriteText!=null )
			 m_SpriteText.Show();
		}

	void Disable()
		{Disable(false);
		}
	
	void Disable(boolean bNet){
		if( bNet==true )
			m_bEnabledNet= false;
		else
			m_bEnabled= false;

		 // The text is hidden whichever channel is disabled, because CanShow now fails.
		 if( m_SpriteText != null ) m_SpriteText.Hide();

		 // W innych grupach
		 if(m_bIsSubObjective==true)
			m_Manager.DisableLocation( m_iObjectiveNo, ((ObjectiveGroup)this).m_iObjectiveGroupNo, bNet );
		 else
			m_Manager.DisableLocation( m_iObjectiveNo, 0, bNet );
		 
		 // The disable cascades on the same channel to every sub-objective, refreshing each one's
		 // text.
		 if(m_bIsSuperObjective==true)
			{java.util.Vector objectives= m_Manager.FindSubObjectives( m_iObjectiveNo ); 
			 for( int i=0; i<objectives.size(); i++ )
				{( (SingleObjective)objectives.elementAt(i) ).Disable(bNet);
				 ( (SingleObjective)objectives.elementAt(i) ).UpdateObjectiveText();
				}
			}
		 UpdateObjectiveText();
		}

	boolean IsEnabled()
		{return IsEnabled(false);}

	boolean IsEnabled(boolean bNet)
		{return bNet ? m_bEnabledNet : m_bEnabled;}

	boolean CanShow()
		{if(m_bEnabled==true && m_bEnabledNet==true)
			return true;
		 return false;
		}

	/**
	 * Hides the text and location without changing the enable flags or the sub-objectives. The
	 * location calls here always use the local channel.
	 */
	void HideThisOnly()
		{if( m_SpriteText!=null )
			m_SpriteText.Hide();
		 if(m_bIsSubObjective==true)
			m_Manager.DisableLocation( m_iObjectiveNo, ((ObjectiveGroup)this).m_iObjectiveGroupNo, false );
		 else
			m_Manager.DisableLocation( m_iObjectiveNo, 0, false );
		}

	void ShowThisOnly()
		{if(m_SpriteText!=null)
			m_SpriteText.Show();
		 if(m_bIsSubObjective==true)
			m_Manager.EnableLocation( m_iObjectiveNo, ((ObjectiveGroup)this).m_iObjectiveGroupNo, false );
		 else
			m_Manager.EnableLocation( m_iObjectiveNo, 0, false );
		}

	/**
	 * Assumes the sprite exists, as the four-argument constructor or CreateTextSprite creates it.
	 */
	void UpdateObjectiveText()
		{if(m_bAccomplished==true)
			m_SpriteText.SetTextColor(0.5f, 0.5f, 0.5f, 1.0f);
		 else
			m_SpriteText.SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);
		 m_SpriteText.DisplayText(m_ObjectiveInfo);
		}

	/**
	 * Accomplishing a group also accomplishes each sub-objective recursively. Repeated calls
	 * notify the manager again.
	 */
	void SetAccomplished()
		{m_bAccomplished= true;
		 UpdateObjectiveText();

		 if(m_bIsSubObjective==true)
			m_Manager.AccomplishedLocation( m_iObjectiveNo, ((ObjectiveGroup)this).m_iObjectiveGroupNo);
		 else
			m_Manager.AccomplishedLocation( m_iObjectiveNo, 0 );

		 if(m_bIsSuperObjective==true)
			{java.util.Vector objectives= m_Manager.FindSubObjectives( m_iObjectiveNo ); 
			 for( int i=0; i<objectives.size(); i++ )
				( (SingleObjective)objectives.elementAt(i) ).SetAccomplished();
			} 
		}

	/**
	 * Mirrors SetAccomplished: white text, manager notified, cascade through the sub-objectives.
	 */
	void SetUnaccomplished()
		{m_bAccomplished= false;
		 UpdateObjectiveText();
		 if(m_bIsSubObjective==true)
			m_Manager.UnaccomplishedLocation( m_iObjectiveNo, ((ObjectiveGroup)this).m_iObjectiveGroupNo);
		 else
			m_Manager.UnaccomplishedLocation( m_iObjectiveNo, 0 );
		 if(m_bIsSuperObjective==true)
			{java.util.Vector objectives= m_Manager.FindSubObjectives( m_iObjectiveNo ); 
			 for( int i=0; i<objectives.size(); i++ )
				( (SingleObjective)objectives.elementAt(i) ).SetUnaccomplished();
			}
		}

	/**
	 * Only the sprite is removed here; the manager's locations are left as they are.
	 */
	void Destroy()
		{if(m_SpriteText!=null)
			m_SpriteText.RemoveSprite( m_SpriteText );
		}

	boolean IsAccomplished()
		{return m_bAccomplished;
		}
}
