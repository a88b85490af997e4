/**
 * Reuses the team selection screen to pick a character class: the team control is hidden and the
 * class control is moved to the point halfway between the two. The list is filled with one option
 * per entry of sm_aCharacterClasses, labelled with a text key and valued by its index. Selection
 * and lookup go through GetClassName, which adds the prefix Net, while GetSelectedClassNoPrefix
 * returns the bare entry.
 */
public class MenuNetSelectClass
  extends MenuNetSelectTeam
{
	@Override public void OnInit()
  {
    super.OnInit();
    m_cTeam.SetDisabled( false );
    m_cTeam.SetVisible( false );
    m_cClass.GetPos( sm_vrClassPos );
    // The sum of both positions times 0.5 gives the midpoint; a class control at x 100 and a team
    // control at x 300 end at x 200.
    sm_vrClassPos.Add( m_cTeam.GetPosVolatile() );
    sm_vrClassPos.Mul( 0.5f );
    m_cClass.SetPos( sm_vrClassPos );
    
    FillClassOptions();
	}
  
  final static private Vector sm_vrClassPos = new Vector();

	/**
	 * Left empty, so the list built by FillClassOptions stays as it is.
	 */
	@Override public void UpdateClassOptions()
  {
	}

  public static String sm_aCharacterClasses[] =
  { 
    "RedSniper",
    "BlueSniper",
    "RedRifleman",
    "BlueRifleman",
    "RedGunslinger",
    "BlueGunslinger",
    "RedMiner",
    "BlueMiner"
  };

	@Override public void FillClassOptions()
  {
    for ( int i = 0; i < sm_aCharacterClasses.length; i++ )
      m_cClass.AddOption( new StringBuffer("&MP_CHARACTER_").append(sm_aCharacterClasses[i]).append("&").toString(), new Integer(i) );
  }
  
	public void SetSelectedClass(String sClassName)
  {
    if ( sClassName == null )
      return;
    
    for ( int i = 0; i < sm_aCharacterClasses.length; i++ )
    {
      // Names are compared with the Net prefix: NetRedMiner selects index 7, and an unknown name
      // leaves the selection unchanged.
      String sTest = GetClassName( i );
      if ( sClassName.equals( sTest ) )
      {
        m_cClass.SetSelection( i );
        break;
      }
    }
	};

	public String GetSelectedClass()
  {
    return GetClassName( m_cClass.GetSelected().intValue() );
    
	};

	public String GetSelectedClassNoPrefix()
  {
    final int nSelection = m_cClass.GetSelected().intValue();
    // Any index outside the array gives null instead of an exception.
    if ( nSelection < 0 || nSelection >= sm_aCharacterClasses.length )
      return null;

    return sm_aCharacterClasses[nSelection];
  }

	String GetClassName( final int nSelection )
  {
    if ( nSelection < 0 || nSelection >= sm_aCharacterClasses.length )
      return null;

    final String sPrefix = "Net";
    final String sClass = sm_aCharacterClasses[nSelection];

    return new StringBuffer( sPrefix ).append( sClass ).toString();
  }
  
};

//------------------------------------------------------------------------------------------
