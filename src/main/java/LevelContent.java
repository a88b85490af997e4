//==========================================================================================================
//Opis:
//        Zbiór informacji dotycz¹cych leveli
//==========================================================================================================
public class LevelContent extends NetObjectContainer
{
  //=========================================================
  //Zmienne
  //=========================================================
  int    	iLevelIndex 	= 1000; //Liczba, na podstawie której posortowane s¹ levele
  /**
   * The map path from the LevelMap key. GetMapPath, GetLevelName and, through them, GetLevelTitle
   * and GetDescriptionPicture need it set, containing a slash and ".map".
   */
  String 	sLevelName  	= null;
  String 	sLevelTitle 	= null;
  boolean 	bShowInMenuSelectLevel          = false;

  /**
   * The default save name, replaced by a SaveName sub-key of LevelMap.
   */
  String 	sSaveName 	= "Level??";
  
  java.util.Vector 	aStartItems   			= null;
  String    sStartWithWeaponLHand 	= null;
  String    sStartWithWeaponRHand 	= null;
  java.util.Vector 	aStartWeapons 			= null;

  /**
   * Pairs a weapon class name with a fine-quality flag.
   */
  static class WeaponParams{
    public String sWeaponClassName = null;
		public boolean bFineQuality = false;
    WeaponParams(String sClassName,boolean bFine){
      sWeaponClassName = sClassName;
      bFineQuality = bFine;
    }
  }


  java.util.Vector 	aActionPaths          = null;
  boolean 	bLoadObjectsStateFromFile   = false;
  String  sLoadObjectsFile  = null;
  String  sSaveObjectsFile  = null;
  boolean	bForceBlackScreenOnLevelStart = false;
  boolean bDontShowEpisodeFinished      = false;
  
  boolean     bShowHudRecognition       = false;
  
  float       fCompassRadius            = -1.0f;
	
  float	      fSunAngle 			    = 0.0f;

  /**
   * True only when loading from file is requested and the file named by
   * GetSaveObjectsStateFileName for sLoadObjectsFile exists. If either check fails, the result is
   * false.
   */
  public boolean      IsLoadObjectsStateFromFile(){
    if(bLoadObjectsStateFromFile){
      String sFileName = LawmanModuleSingle.GetSaveObjectsStateFileName(sLoadObjectsFile);
      if(GameObject.DoesFileExist(sFileName)){
        return true;
      }
    }
    return false;
  }
  
  public boolean IsForcedBlackScreenOnLevelStart(){
    return bForceBlackScreenOnLevelStart;
  }

  /**
   * The default player class, replaced by a GameCharacter sub-key.
   */
  String 	sPlayerClass = "Ray";
  String 	sEpisodeName 	= null;

  private String  sDescriptionText = null;
  String GetDescriptionText(){return sDescriptionText;}
  String  sDescriptionBackground = null;
  void	SetDescriptionBackground(String sVal){sDescriptionBackground = sVal;}
  /**
   * Prefers sLoadObjectsFile plus ".tga" when that file exists. Otherwise it returns the
   * configured background, which may be null.
   */
  String  GetDescriptionBackground(){
    if(sLoadObjectsFile != null){
	//Tapety s¹ inne je¿eli dostêpny jest sejw !
      String sDesc = (sLoadObjectsFile+".tga");
      if(GameObject.DoesFileExist(sDesc)){
        return sDesc;
      }
    }
    return  sDescriptionBackground;
  }
  private  String  sDescriptionWave = null;
  String GetDescriptionWave(){return sDescriptionWave;}
  private String  sDescriptionMusic = null;
  String GetDescriptionMusic(){return sDescriptionMusic;}
  private String  sDescriptionPicture = null;
  private int m_nNetGameType;
  /**
   * When no picture was parsed, defaults to the level name plus "_ss.png", so ".../level1.map"
   * gives "level1_ss.png", and caches that in the field.
   */
  String GetDescriptionPicture(){
    if(sDescriptionPicture == null){
      sDescriptionPicture =  (GetLevelName() + "_ss.png");
    }
    return  sDescriptionPicture;
  }
  /**
   * Modifiers are only appended here; nothing in this class reads them.
   */
  private  java.util.Vector m_aNetGameSettingsModifiers = new java.util.Vector(0);
  private NetGameSettings m_cNetGameSettings = null;
  //-------------------------------------------------------
  //Class: LevelContent
  //-------------------------------------------------------
  LevelContent()
  {
    aStartItems = new java.util.Vector(0);
    aStartWeapons = new java.util.Vector(0);
    aActionPaths = new java.util.Vector(0);
  }
  /**
   * Same setup as the constructor with no arguments, then the script is parsed. A null script
   * leaves every parsed field at its default.
   */
  LevelContent(String sLevelScript){
    aStartItems = new java.util.Vector(0);
    aStartWeapons = new java.util.Vector(0);
    aActionPaths = new java.util.Vector(0);
    ParseBasicInfo(sLevelScript);
  }
	//=======================================================
	void    SetNetGameType(int nGameType){m_nNetGameType = nGameType;};

  //-------------------------------------------------------
  //Method: GetMapPath
  //Disc:
  //  Zwraca œcie¿kê do mapy z levelem
	String GetMapPath()
	{
    // Returns everything before the last slash, so "a/b/c.map" gives "a/b". With no slash,
    // lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
    int nSlashPos = sLevelName.lastIndexOf("/");
    return sLevelName.substring(0, nSlashPos);
  }	
  //-------------------------------------------------------
  //Method: GetLevelName
  //Disc:
  //  Zwraca nazwe levelu z mapy
	String GetLevelName()
	{
    // Cuts from just after the last slash up to the last ".map", so "a/b/c.map" gives "c". Without
    // a slash the name starts at index 0, and without ".map" substring throws.
    int nSlashPos = sLevelName.lastIndexOf("/");
    int nExtPos = sLevelName.lastIndexOf(".map");
    return sLevelName.substring(nSlashPos+1, nExtPos);
  }	
  //-------------------------------------------------------
  //Method: GetLevelTitle
  //Disc:
  //  Zwraca tytu³ levelu. W razie braku tytulu zwraca nazwê levelu
	String GetLevelTitle()
	{
    if(null == sLevelTitle) return GetLevelName();
    return sLevelTitle;
  }	
	//=======================================================
	int 	GetNetGameType(){return m_nNetGameType;};
  //-------------------------------------------------------
  //Method: AddNetGameSettingsModifier
  //Disc:
  //  Dodaje modyfikator
  //-------------------------------------------------------
  void AddNetGameSettingsModifier(ModifierNetGameSettings cModifier)
  {
    m_aNetGameSettingsModifiers.addElement(cModifier);
  }
  //-------------------------------------------------------
  //Method: ParseBasicInfo
  //Disc:
  //  Parsuje podstawowe informacje
  //-------------------------------------------------------
  void ParseBasicInfo(String sLevelScript){
    if(sLevelScript == null) return;
    // Walks the top-level keys in order, and a repeated key overwrites an earlier value. A Title
    // key also marks the level for the select-level menu. The children of LevelMap go to
    // ParseBasicMapInfo one by one.
    ParseKeyword Root = GameObject.ParseFile(sLevelScript);
    if(Root != null)
    {
      ParseKeyword SubKey;
      for(ParseKeyword Key=Root;Key!=null;Key=Key.GetNext())
      {
        if(Key.Equals("Title"))
        {
          sLevelTitle = new String(Key.GetSParam(0));
          bShowInMenuSelectLevel = true;
        }
        if(Key.Equals("Index"))
        {
          iLevelIndex = Key.GetIParam(0);
        }
        if(Key.Equals("LevelMap"))
        {
          sLevelName = new String(Key.GetSParam(0));
          for(SubKey=Key.GetChild();SubKey!=null;SubKey=SubKey.GetNext())
          {
            ParseBasicMapInfo(SubKey);
          }
        }
      }
      //UWAGA TRZEBA ZWOLNIC PAMIEC !
      Root.delete();
    }
    else
    {
      // A script that cannot be parsed is only logged, and the fields keep their defaults.
      GameObject.CrashLogInfo("No file "+sLevelScript + "!\n");
    }
  }   
  //-------------------------------------------------------
  //Method: ParseBasicMapInfo
  //Disc:
  //  Parsuje podstawowe informacje
  //-------------------------------------------------------
  void ParseBasicMapInfo(ParseKeyword cSubKey)
  {
    // Top-level keys win in either order. MapTitle fills only an empty title, and a map Index
    // applies only while iLevelIndex still holds 1000, so a top-level Index of 5 beats a map Index
    // of 3. If LevelMap comes first, the later top-level key overwrites the map value.
    if(cSubKey.Equals("Description"))
    {
      sDescriptionText =  new String(cSubKey.GetSParam(0));
    }
    else if(cSubKey.Equals("DescriptionBackground"))
    {
      sDescriptionBackground =  new String(cSubKey.GetSParam(0));
    }
    else if(cSubKey.Equals("DescriptionWave"))
    {
      sDescriptionWave =  new String(cSubKey.GetSParam(0));
    }
    else if(cSubKey.Equals("DescriptionMusic"))
    {
      sDescriptionMusic =  new String(cSubKey.GetSParam(0));
    }
    else if(cSubKey.Equals("DescriptionPicture"))
    {
      sDescriptionPicture =  new String(cSubKey.GetSParam(0));
    }
    else if(cSubKey.Equals("SaveName"))
    {
      sSaveName = new String(cSubKey.GetSParam(0));
    }
    else if(cSubKey.Equals("MapTitle"))
    {
      if(sLevelTitle == null)
      {
        sLevelTitle = new String(cSubKey.GetSParam(0));
      }
    }
    else if(cSubKey.Equals("GameCharacter"))
    {
      sPlayerClass = new String(cSubKey.GetSParam(0));
    }
    else if(cSubKey.Equals("Index"))
    {
      if(iLevelIndex == 1000) 
      {
       	iLevelIndex = cSubKey.GetIParam(0);
      }
    }
    else if(cSubKey.Equals("EpisodeName"))
    {
      sEpisodeName = cSubKey.GetSParam(0);
    }    
  }
  //-------------------------------------------------------
  //Method: ToDataContainer
  //-------------------------------------------------------
  NetDataContainer ToDataContainer(boolean bCopyInventoryRoomToContainer)
  {
    // Stores the flag in the field that CopyDataToContainer packs. The value stays set for later
    // calls.
    m_bCopyInventoryRoomToContainer = bCopyInventoryRoomToContainer;
    return ToDataContainer();
  }
  private boolean m_bCopyInventoryRoomToContainer = false;
  //-------------------------------------------------------
  //Method: CopyDataToContainer
  //Disc:
  //  Przesy³a dane do kontenera danych
  //-------------------------------------------------------
  void CopyDataToContainer()
  {
    // This boolean is the first value CopyDataFromContainer unpacks, so the packing order must
    // match the unpacking order.
    m_cContainer.PackBoolean(m_bCopyInventoryRoomToContainer);
    if(!m_bCopyInventoryRoomToContainer)
    {
      return;
    }
  }
  //-------------------------------------------------------
  //Method: CopyDataFromContainer
  //Disc:
  //  Przesy³a dane z kontenera danych
  //-------------------------------------------------------
  void CopyDataFromContainer()
  {
    // A true flag from the sender marks this level as received from the server; false leaves
    // m_bReceivedFromServer unchanged.
    if(!m_cContainer.UnPackBoolean())
    {
      return;
    }
    m_bReceivedFromServer = true;
  }
  //-------------------------------------------------------
  //Method: IsReceivedFromServer
  //-------------------------------------------------------
  private boolean m_bReceivedFromServer = false;
  boolean IsReceivedFromServer(){return m_bReceivedFromServer;}
  //-------------------------------------------------------
  //Method: GetMapTitle
  //-------------------------------------------------------
  String GetMapTitle(){return null;}
  //-------------------------------------------------------
  //Method: GetModeName
  //-------------------------------------------------------
  String GetModeName(){return null;}
  //Method: GetModeInfo
  String GetModeInfo(){return null;}
}
