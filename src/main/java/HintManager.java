/*
 * Loads hint definitions from a script at creation and keeps pending hints and used hints in two
 * vectors, showing at most one hint at a time. CheckHints is a registered call method: it cancels
 * its own pending call, runs Check, and reschedules itself every _CHECK_TIME seconds while a movie
 * plays or the next-hint time is still ahead. Check moves used hints to the used list and, while
 * the manager is active, picks the highest-priority enabled unused hint, restricted to
 * game-pausing hints while locked. HintDeactivated clears the active hint and triggers another
 * check. Used hint ids persist in a second script, and the full state is saved in chunk 1180.
 */
import java.util.Vector;

public class HintManager extends GameObject
{
   
   // constants
   static final float _CHECK_TIME 				= 1.00f; // check if condition is fulfilled every ...
   static final float _MIN_DISPLAY_PAUSE 		= 0.0f; // pause after a hint is closed before the next one may be shown
   
   // dynamic
   boolean m_bActive = false;
   /**
    * Hints still waiting to be shown; used ones are moved out by RemoveUsedHints.
    */
   Vector m_aHints= null;
   /**
    * Hints already used; only their ids are written by WriteUsedHints.
    */
   Vector m_aUsedHints = null;
   private Hint m_cActiveHint = null;
   public Hint GetActiveHint() { return m_cActiveHint; }
   /**
    * Check refuses to pick a hint before this time, which keeps the periodic retry of CheckHints
    * running.
    */
   float m_fNextHintTime = 0;
   /**
    * Handle from RegisterCallMethod, used both to cancel and to schedule CheckHints.
    */
   int METHOD_CheckHints = 0;
   LawmanModule cModule = null;
   boolean m_bTutorial = false;
   
   HintManager( )
   {
      super();
      bSG = true;
   }
   
   // GameObject methods
   void OnCreate( )
   {
      super.OnCreate();
      // Both vectors start empty and grow by 8; they must exist before ParseHints, since AddHint
      // silently drops hints while m_aHints is null.
      m_aHints = new Vector( 0, 8 );
      m_aUsedHints = new Vector( 0, 8 );
      METHOD_CheckHints = RegisterCallMethod( "CheckHints" );
      cModule = (LawmanModule)GetModule();
      ParseHints();
   }
   
   void OnDestroy( )
   {
      // Cancels scheduled CheckHints and UnLockHints calls before the base teardown.
      DisableCallMethods();
      super.OnDestroy();
   }
      
   // hints
   String m_sScriptFileName = "data/hints.scr";
   /**
    * Walks the sibling keywords from the root: each "Hint" keyword creates a Hint initialised from
    * it, "DurationTimePerChar" overrides the default with its first float, and other keywords are
    * ignored. A file that fails to parse loads nothing.
    */
   void ParseHints() {
      if( m_sScriptFileName==null ) {
         CrashLogError( " " + this + " Hints cannot be loaded" );
         return;
      }
      ParseKeyword cRoot = ParseFile( m_sScriptFileName );
      if( cRoot!=null ) {
         for( ParseKeyword cKey=cRoot; cKey!=null; cKey=cKey.GetNext() ) {
            Hint cHint = null;
            if( cKey.Equals("Hint") ) {
               cHint = (Hint)CreateObject("Hint");
               cHint.Init( cKey );
               if( cHint!=null ) AddHint( cHint );
            }
            else if( cKey.Equals("DurationTimePerChar") ) {
               m_fDurationTimePerChar = cKey.GetFParam(0);
            }
         }
         cRoot.delete();
      }
   }
   float m_fDurationTimePerChar = 0.065f;
   float GetDurationTimePerChar() { return m_fDurationTimePerChar; }
   float m_fAutoTimeDurationMin = 3.0f;
   float m_fAutoTimeDurationMax = 15.0f;
   /**
    * Clamps to the range from m_fAutoTimeDurationMin to m_fAutoTimeDurationMax: with the defaults,
    * 1.2 becomes 3.0, 19.5 becomes 15.0 and 6.5 stays.
    */
   float VerifyAutoTimeDuration( float fDuration ) {
      if( fDuration<m_fAutoTimeDurationMin ) fDuration = m_fAutoTimeDurationMin;
      if( fDuration>m_fAutoTimeDurationMax ) fDuration = m_fAutoTimeDurationMax;
      return fDuration;
   }
   String m_sUsed = "data/used_hints.scr";
   /**
    * Marks every pending hint whose id appears in the used-hints script as used, then moves them
    * to the used list; ids with no pending hint are ignored.
    */
   void ReadUsedHints() {
      if( m_sUsed==null ) return;
      ParseKeyword cRoot = ParseFile( m_sUsed );
      if( cRoot!=null ) {
         for( ParseKeyword cKey=cRoot; cKey!=null; cKey=cKey.GetNext() ) {
            if( cKey.Equals("Hint") ) {
               String sId = cKey.GetSParam(0);
               Hint cHint = FindHint(sId);
               if( cHint!=null ) {
                  cHint.SetUsed();
               }
            }
         }
         cRoot.delete();
         RemoveUsedHints();
      }
   }
   void WriteUsedHints() {
      if( m_sUsed==null ) return;
      // Moves newly used hints first, because only entries of m_aUsedHints are written.
      RemoveUsedHints();
      ScriptWriter cScriptWriter = new ScriptWriter();
      cScriptWriter.Open( m_sUsed );
      cScriptWriter.Write( "!Hint(s)" );
      cScriptWriter.NewLine();
      if( m_aUsedHints!=null ) {
         for( int i=0; i<m_aUsedHints.size(); i++ ) {
            if( m_aUsedHints.get(i) instanceof Hint ) {
               Hint cHint = (Hint)m_aUsedHints.get(i); 
               if( cHint.IsUsed() ) cScriptWriter.Write( "Hint(\"" + cHint.m_sId + "\")" );
            }
         }
      }
      cScriptWriter.Close();
   }
   
   // receive events
   void Activate() { Activate( false ); }
   void ActivateTutorial() { Activate( true ); }
   /**
    * The tutorial flag is updated even on a repeated call, which otherwise returns early.
    * Resetting the next-hint time lets the next check pick a hint at once, and a hint that was
    * active at Deactivate is resumed.
    */
   private void Activate( boolean bTutorial ) {
      m_bTutorial = bTutorial;
      if( m_bActive ) return;
      m_bActive = true;
      m_fNextHintTime = GetTime();
      if( m_cActiveHint==null ) return;
      m_cActiveHint.Activate();
   }
   /**
    * m_cActiveHint is kept so a later Activate can resume it.
    */
   void Deactivate() {
      if( !m_bActive ) return;
      m_bActive = false;
      if( m_cActiveHint==null ) return;
      m_cActiveHint.Deactivate();
   }
   
   // event management
   void CheckHints() {
      // Cancelling first keeps at most one pending check. Only a false result reschedules; after a
      // true result the next check comes from an event, an unlock or a closing hint.
      DisableCallMethod( METHOD_CheckHints );
      if( !Check() ) CallMethodIn( METHOD_CheckHints, _CHECK_TIME );
   }
   boolean m_bLocked = false;
   /**
    * Cancels a pending timed unlock so an earlier LockHintsFor cannot lift this lock, then closes
    * the active hint.
    */
   public void  LockHints() { 
      DisableCallMethod("UnLockHints");
      m_bLocked = true;
      DeactivateHint();
   }
   /**
    * Locking must come first, because LockHints cancels any scheduled unlock.
    */
   public void LockHintsFor( float fTime ) { LockHints(); UnLockHintsIn( fTime ); }
   public void UnLockHints() { m_bLocked = false; CheckHints(); }
   public void UnLockHintsIn( float fDelay ) { CallMethodIn( "UnLockHints", fDelay ); }
   /**
    * Disables every enabled, unused hint except the active one, so each needs EnableHint again
    * before it can show.
    */
   public void ClearWaitingHintsQueue() {
      for( int i=0; i<m_aHints.size(); i++ ) {
         Hint cHint = (Hint)m_aHints.elementAt(i);
         if( cHint!=null ) {
            if( cHint==m_cActiveHint ) continue;
            if( !cHint.IsEnabled() ) continue;
            if( !cHint.IsUsed() ) {
               cHint.SetEnabled(false);
            }
         }
      }
   } 
   /**
    * False asks CheckHints to retry later; true means the hints were checked, or the manager is
    * inactive, in which case used hints are still purged.
    */
   private boolean Check() {
      if( cModule.m_cMoviePlaying!=null ) return false;
      if( GetTime()<m_fNextHintTime ) return false;
      RemoveUsedHints();
      if( !m_bActive ) return true;
      CheckHintsToActivate();
      return true;
   }
   /**
    * Also records the hint text in the logs manager when there is one.
    */
   private void ActivateHint( Hint cHint ) {
      if( cHint==null ) return;
      m_cActiveHint = cHint;
      m_cActiveHint.Activate();
      if( cModule!=null && cModule.GetLogsManager()!=null ) {
         cModule.GetLogsManager().AddHint( m_cActiveHint.GetText() );      
      }
   }
   private void DeactivateHint() {
      if( m_cActiveHint==null ) return; 
      m_cActiveHint.Deactivate();
   }
   /**
    * Tip logs are tried when exactly one hint is logged or the closing hint asks for it.
    */
   void HintDeactivated() {
      if( m_cActiveHint==null ) return;
      if( cModule!=null && cModule.GetLogsManager()!=null ) {
         if( cModule.GetLogsManager().GetHintsCnt()==1 || m_cActiveHint.ShouldShowTipOnHud() )
         { cModule.TryToSetTipLogs(); }
      }
      // With a pause of 0 the next hint may be picked by the check right below.
      m_fNextHintTime = GetTime() + _MIN_DISPLAY_PAUSE;
      m_cActiveHint = null;
      CheckHints();
   }
   
   // hints
   void AddHint( Hint hint ) {
      if( hint==null ) return;
      if( m_aHints==null ) return;
      m_aHints.addElement(hint);
      hint.SetHintManager( this );
   }
   void RemoveHint( Hint hint ) {
      if( hint==null ) return;
      if( m_aHints==null ) return;
      m_aHints.remove( hint );
   }
   void MoveHintToUsed( int nIndex ) {
      if( m_aHints==null ) return;
      if( m_aHints.size()<=nIndex ) return;
      Hint hint = (Hint)m_aHints.elementAt(nIndex);
      m_aHints.remove( nIndex );
      if( m_aUsedHints==null ) return;
      m_aUsedHints.addElement(hint);
   }
   /**
    * The first eligible hint becomes the candidate and a later one replaces it only with strictly
    * higher priority, so ties keep the earliest: for priorities 2, 5, 5 the second hint wins.
    * While locked only game-pausing hints count. The active hint is then replaced only by a
    * strictly higher priority.
    */
   void CheckHintsToActivate() {
      if( m_aHints==null ) return;
      GetTime();
      Hint cHint, cHintToActivate = null;
      for( int i=0; i<m_aHints.size(); i++ ) {
         cHint = (Hint)m_aHints.elementAt(i);
         if( cHint==null )                continue;
         if( cHint==m_cActiveHint )       continue;
         if( !cHint.IsEnabled() )         continue;
         if( cHint.IsUsed() )             continue;
         if( cHintToActivate==null ) {
            // while locked, only game-pausing hints may be picked first
            if( m_bLocked ) {
               if( cHint.IsPauseGame() )  cHintToActivate = cHint;
            } else {
               cHintToActivate = cHint;
            }
         } else if( cHintToActivate.GetPriority()<cHint.GetPriority() && ( !m_bLocked || cHint.IsPauseGame() ) ) {
           
            cHintToActivate = cHint;
         } 
      }
      if( cHintToActivate!=null ) {
         if( m_cActiveHint!=null ) {
        // Replace the active hint only with one of strictly higher priority
           if( m_cActiveHint.GetPriority()>=cHintToActivate.GetPriority() ) return;
           m_cActiveHint.Deactivate();
         }
         ActivateHint( cHintToActivate );
      }
   }
   void RemoveUsedHints() {
      if( m_aHints==null )      return;
      if( m_aUsedHints==null )  return;
      Hint hint;
      for( int i=0; i<m_aHints.size(); i++ ) {
         hint = (Hint)m_aHints.elementAt(i);
         if( hint==null )        continue;
         // Stepping back compensates for the shift after removal, so the following hint is not
         // skipped.
         if( hint.IsUsed() )     { MoveHintToUsed( i ); i--; }
      }
   }
   /**
    * Every hint sees the event first; if that disabled the active hint it is closed, then a check
    * runs.
    */
   void OnGameEvent( int nId ) {
      for( int i=0; i<m_aHints.size(); i++ ) {
         Hint hint = (Hint)m_aHints.elementAt(i);
         if( hint!=null ) hint.OnGameEvent( nId );
      }
      if( m_cActiveHint!=null && !m_cActiveHint.IsEnabled() ) DeactivateHint();
      CheckHints();
   }
   /**
    * A high-priority hint closes the active hint unless that one pauses the game, and resets the
    * next-hint time so it can show now. An unknown id only logs a warning, worded differently when
    * the id is already in the used list.
    */
   void EnableHint( String sId, act_HintWait cInvoker ) {
      Hint cHint = FindHint( sId );
      if( cHint!=null ) {
         cHint.SetEnabled( cInvoker );
         if( cHint.IsHighPriority() ) {
            if( m_cActiveHint!=null ) {
// a game-pausing hint stays on screen
               if(m_cActiveHint.IsPauseGame()) return;
               DeactivateHint();
            }
            m_fNextHintTime = GetTime();
         }
         CheckHints();
      } else {
         if( FindHint( sId, m_aUsedHints )!=null )
            CrashLogWarning( "HintManager.EnableHint: hint id '" + sId + "' already used\n" );
         else
            CrashLogWarning( "HintManager.EnableHint: cant find hint id '" + sId + "'\n" );
      }
   }
   public void DisableCurrentHint() { DeactivateHint(); }
   
   Hint FindHint( String sId ) {
      return FindHint( sId, m_aHints );
   }
   /**
    * Returns the first entry whose id equals sId, skipping non-Hint entries; null id or list gives
    * null.
    */
   Hint FindHint( String sId, Vector aList ) {
      if( sId==null || aList==null ) return null;
      for( int i=0; i<aList.size(); i++ ) {
         if( !(aList.get(i) instanceof Hint) ) continue;
         Hint cHint = (Hint)aList.get(i);
         if( sId.equals(cHint.m_sId) ) return cHint;
      }
      return null;
   }
   
   public void SGSaveChunk( FileChunk cFCParent ) {
      FileChunk.Log( "[HintManager.SGSaveChunk]\n" );
      // Field order here must match the read order in SGLoadChunk.
      FileChunk cFC = NewChunk( 1180, cFCParent );
      super.SGSaveChunk( cFC );
      // SAVE
      cFC.SaveBool( m_bActive );
      cFC.SaveBool( m_bLocked );
      cFC.SaveObjectsVectorRef( m_aHints );
      cFC.SaveObjectsVectorRef( m_aUsedHints );
      cFC.SaveObjectRef( m_cActiveHint );
      cFC.SaveFloat( m_fNextHintTime );
      cFC.SaveFloat( m_fDurationTimePerChar );
      cFC.SaveFloat( m_fAutoTimeDurationMin );
      cFC.SaveFloat( m_fAutoTimeDurationMax );
      cFC.SaveBool( m_bTutorial );
      // SAVE END
      cFC.delete();
   }
   public void SGLoadChunk( FileChunk cParentFC ) {
      FileChunk.Log( "[HintManager.SGLoadChunk]\n" );
      FileChunk cFC = LoadChunk( cParentFC );
      // A chunk with another id is skipped and all fields keep their values.
      if( cFC.GetID()==1180 ) {
         super.SGLoadChunk( cFC );
         // LOAD
         m_bActive = cFC.LoadBool();
         m_bLocked = cFC.LoadBool();
         m_aHints = cFC.LoadObjectsVectorRef();
         m_aUsedHints = cFC.LoadObjectsVectorRef();
         // Change HintManager set in m_aHints & m_aUsedHints
         for( int i=0; i<m_aHints.size(); i++ )
         {
           ((Hint) m_aHints.elementAt(i)).SetHintManager(this);
         }
         for( int i=0; i<m_aUsedHints.size(); i++ )
         {
           ((Hint) m_aUsedHints.elementAt(i)).SetHintManager(this);
         }
         m_cActiveHint = (Hint) cFC.LoadObjectRef();
         m_fNextHintTime = cFC.LoadFloat();
         m_fDurationTimePerChar = cFC.LoadFloat();
         m_fAutoTimeDurationMin = cFC.LoadFloat();
         m_fAutoTimeDurationMax = cFC.LoadFloat();
         m_bTutorial = cFC.LoadBool();
         // LOADING END
      }
      cFC.delete();
   }
   public void SGUpdate() {
      super.SGUpdate();
   }
   
   void EnableHint( String sId ) { EnableHint( sId, null ); }
}
