/*
 * Holds a list of sound file names and picks one to play on a given emitter: at random without
 * repeating the last pick, in order, or by slot within fixed-size groups. The list comes from a
 * single file, a directory scan, a directory scan filtered by name prefix, or a caller's array.
 * Scan results go into a static cache keyed by the lowercased directory and prefix, so later
 * buffers for the same key reuse the same array. One cursor, m_iNextSound, is shared by every
 * picking method. Volume and minimum distance are passed to the emitter call that the file
 * extension selects.
 */
import java.util.Comparator;
import java.util.TreeMap;

public class SoundBuffer {

  /**
   * Null when nothing was found or accepted; every picker then returns null and the play methods
   * return 0. Arrays from the cache or from a caller are stored by reference.
   */
  protected String[] m_asSounds       = null;
  /**
   * Either 0, meaning grouping is off, or at least 2, because SetGroupSize maps 1 and below to 0.
   */
  protected int      m_iGroupSize     = 0;
  /**
   * Index one past the last sound handed out, wrapped to 0 at the end of the list; reset whenever
   * the list is replaced.
   */
  protected int      m_iNextSound     = 0;
  /**
   * Defaults kept when a constructor does not take them; passed unchanged to the emitter calls.
   */
  protected float    m_fSoundMin      = 250.f;
  protected float    m_fSoundVol      = 1.f;

  //
  // PUBLIC API
  //

  public SoundBuffer( String sFile, int iGroupSize ) {
    // The overloads differ only in which of volume and minimum distance they set; omitted ones
    // keep the field defaults.
    SetSoundBuffer( sFile );
    SetGroupSize( iGroupSize );
  }
  public SoundBuffer( String sFile, int iGroupSize, float fSoundVol ) {
    SetSoundBuffer( sFile );
    SetGroupSize( iGroupSize );
    SetSoundVol( fSoundVol );
  }
  public SoundBuffer( String sFile, int iGroupSize, float fSoundVol, float fSoundMin ) {
    SetSoundBuffer( sFile );
    SetGroupSize( iGroupSize );
    SetSoundVol( fSoundVol );
    SetSoundMin( fSoundMin );
  }

  public SoundBuffer( String sDir, String sFilePrefix, int iGroupSize ) {
    SetSoundBuffer( sDir, sFilePrefix );
    SetGroupSize( iGroupSize );
  }
  public SoundBuffer( String sDir, String sFilePrefix, int iGroupSize, float fSoundVol ) {
    SetSoundBuffer( sDir, sFilePrefix );
    SetGroupSize( iGroupSize );
    SetSoundVol( fSoundVol );
  }
  public SoundBuffer( String sDir, String sFilePrefix, int iGroupSize, float fSoundVol, float fSoundMin ) {
    SetSoundBuffer( sDir, sFilePrefix );
    SetGroupSize( iGroupSize );
    SetSoundVol( fSoundVol );
    SetSoundMin( fSoundMin );
  }

  /**
   * The caller's array is used as is, with no Accept filtering and no caching.
   */
  public SoundBuffer( String[] asBuffer, int iGroupSize ) {
    SetSoundBuffer( asBuffer );
    SetGroupSize( iGroupSize );
  }
  public SoundBuffer( String[] asBuffer, int iGroupSize, float fSoundVol ) {
    SetSoundBuffer( asBuffer );
    SetGroupSize( iGroupSize );
    SetSoundVol( fSoundVol );
  }
  public SoundBuffer( String[] asBuffer, int iGroupSize, float fSoundVol, float fSoundMin ) {
    SetSoundBuffer( asBuffer );
    SetGroupSize( iGroupSize );
    SetSoundVol( fSoundVol );
    SetSoundMin( fSoundMin );
  }

  //---------------------------------------------------------------------------------

  public void SetSoundBuffer( String sFile ) {
    String  sLowerDir;
    String  asFileNames[];
    int     i;
        
    // Clearing first means a failed lookup leaves the buffer empty rather than holding the
    // previous list.
    m_asSounds = null;
    m_iNextSound = 0;
    
    //--
    sLowerDir = sFile.toLowerCase();
    // A path loaded before, by any instance, restores the cached array without touching the file
    // system, even when that array is null; this form uses a null prefix in the key.
    if( GetCacheItem( sLowerDir, null ) ) {
      return;
    }
    //--
    
    if ( FSFile._exists( sLowerDir ) ) {
      // An existing path is taken as one file and kept only if Accept passes it.
      if( Accept( sLowerDir ) ) {
        m_asSounds = new String[1];
        m_asSounds[0] = sLowerDir;
      }

    }
    else {                
      // Otherwise the path is searched with the pattern "*"; a null result leaves the list null.
      asFileNames = FSFile._search( sLowerDir, "*", false );
      if( asFileNames != null ) {
        //--
        int iFileNamesCount = 0;
        // The first pass counts accepted names and nulls the rest in the search result, so the
        // second pass can compact the array without calling Accept again. For example, [a.wav,
        // b.txt, c.ogg] gives a count of 2 and copies a.wav and c.ogg in order.
        for ( i = 0; i < asFileNames.length; i++ ) {
          if( Accept( asFileNames[i] ) ) {
            iFileNamesCount++;
          }
          else {
            asFileNames[i] = null;
          }
        }
        if( iFileNamesCount > 0 ) {
          m_asSounds = new String[iFileNamesCount];
          int iCurFileName = 0;
          for ( i = 0; i < asFileNames.length; i++ ) {
            if( asFileNames[i] != null ) {
              m_asSounds[iCurFileName] = asFileNames[i];
              iCurFileName++;
            }
          }
        }
        //--
      }
    }

    // The result is cached even when it is null, so a later request for this path returns the same
    // empty result until ClearCache.
    SetCacheItem( sLowerDir, null );
  }

  public void SetSoundBuffer( String sDir, String sFilePrefix ) {
    // Without a prefix this becomes the single-path form, including its file-exists check.
    if( sFilePrefix == null ) {
      SetSoundBuffer( sDir );
      return;
    }
        
    String  sLowerDir;
    String  sLowerFilePrefix;
    String    asFileNames[];
    int     i;
    m_asSounds = null;
    m_iNextSound = 0;

    //--
    sLowerDir = sDir.toLowerCase();
    // Both parts of the cache key are lowercased, so lookups ignore case.
    sLowerFilePrefix = sFilePrefix.toLowerCase();
    if( GetCacheItem( sLowerDir, sLowerFilePrefix ) ) {
      return;
    }
    //--

    asFileNames = FSFile._search( sLowerDir, sLowerFilePrefix + "*", false );
        
    // Names come from a prefix* search but are filtered again by the two-argument Accept, which
    // also bounds the text after the prefix; then the same count-then-compact passes as the
    // single-path form run.
    if( asFileNames != null ) {
      //--
      int iFileNamesCount = 0;
      for ( i = 0; i < asFileNames.length; i++ ) {
        if( Accept( asFileNames[i], sLowerFilePrefix ) ) {
          iFileNamesCount++;
        }
        else {
          asFileNames[i] = null;
        }
      }
      if( iFileNamesCount > 0 ) {
        m_asSounds = new String[iFileNamesCount];
        int iCurFileName = 0;
        for ( i = 0; i < asFileNames.length; i++ ) {
          if( asFileNames[i] != null ) {
            m_asSounds[iCurFileName] = asFileNames[i];
            iCurFileName++;
          }
                      
        }
      }
      //--
              
    }


    // Cached under directory and prefix together, so the same directory with another prefix is
    // scanned separately.
    SetCacheItem( sLowerDir, sLowerFilePrefix );
  }

  /**
   * Replaces the list directly; the cache is neither read nor updated.
   */
  public void SetSoundBuffer( String[] asBuffer ) {
        m_asSounds = asBuffer;
        m_iNextSound = 0;
    }

  public void SetGroupSize( int iGroupSize ) {
    // Values of 1 or less become 0, and both GetRandomSoundName and GetSoundName(int) treat that
    // as grouping off.
    m_iGroupSize = iGroupSize > 1 ? iGroupSize : 0;
  }

  public void SetSoundVol( float fVol ) {
    m_fSoundVol = fVol;
  }

  public void SetSoundMin( float fMin ) {
    m_fSoundMin = fMin;
  }

  public String GetRandomSoundName() {
    // With grouping on, this returns the next sound in order instead of a random one.
    if( m_iGroupSize > 0 ) {
      return GetSoundName();
    }
    if( m_asSounds == null ) {
      return null;
    }
    if( m_asSounds.length == 0 ) {
      return null;
    }
    
    // never picks the sound played last time
    int iNewSound = GameObject.RandomInt( m_asSounds.length - 1 );
    // m_iNextSound - 1 is the index picked last time. The draw is bounded by length - 1, and
    // values at or above that index shift up by one so it is skipped. With 4 sounds and a last
    // pick of 1 (cursor 2), a draw of 1 becomes 2 and a draw of 0 stays 0. A cursor of 0, before
    // any pick or after the final element was picked, skips the shift.
    if( m_iNextSound > 0 ) {
      if( iNewSound >= m_iNextSound - 1 ) {
        iNewSound++;
      }
    }
    String sSound = m_asSounds[iNewSound];
    // Storing pick + 1 lets the next random call find this pick and lets GetSoundName continue
    // after it.
    m_iNextSound = iNewSound + 1;
    if( m_iNextSound >= m_asSounds.length ) {
      m_iNextSound = 0;
    }
    return sSound;
  }

  public String GetSoundName() {
    if( m_asSounds == null ) {
      return null;
    }
    if( m_asSounds.length == 0 ) {
      return null;
    }
    
    // Returns the cursor's sound, then advances and wraps at the end; with 3 sounds the order is
    // 0, 1, 2, 0.
    String sSound = m_asSounds[m_iNextSound];
    m_iNextSound++;
    if( m_iNextSound >= m_asSounds.length ) {
      m_iNextSound = 0;
    }
    return sSound;
  }

  public String GetSoundName( int iSoundInGroup ) {
    // With grouping off the slot argument is ignored.
    if( m_iGroupSize < 2 ) {
      return GetSoundName();
    }
    if( m_asSounds == null ) {
      return null;
    }
    if( m_asSounds.length == 0 ) {
      return null;
    }
    // A slot at or past the group size gives null and leaves the cursor where it is.
    if( iSoundInGroup >= m_iGroupSize ) {
      return null;
    }

        int iSound;
        // The list is split into consecutive groups of m_iGroupSize starting at 0; iGroupBegin is
        // the start of the group that holds the cursor.
        int iGroupBegin = (m_iNextSound / m_iGroupSize) * m_iGroupSize;
        iSound = iGroupBegin + iSoundInGroup;
        // A slot already behind the cursor moves to the same slot in the next group, or back to
        // the first group when the current group is the last. With 10 sounds, group size 3 and
        // cursor 4, slot 0 maps to 3, which is behind, so sound 6 is returned and the cursor
        // becomes 7; slot 2 maps to 5 directly.
        if ( iSound < m_iNextSound ) {
            if ( iGroupBegin + m_iGroupSize >= m_asSounds.length ) {
                iSound = iSoundInGroup;
            }
            else {
                iSound += m_iGroupSize;
            }
        }

    // The last group can be short: with 10 sounds, size 3 and cursor 9, slot 1 maps to 10, so null
    // is returned and the cursor wraps to 0.
    String sSound = (iSound < m_asSounds.length ? m_asSounds[iSound] : null);
    m_iNextSound = iSound + 1;
    if( m_iNextSound >= m_asSounds.length ) {
      m_iNextSound = 0;
    }
    return sSound;
  }

  //---------------------------------------------------------------------------------

  public int PlaySound( ControlObject cSoundEmitter ) {
    // Random pick, or in order when grouping is on; the returned ID comes from the emitter, and 0
    // means there was no emitter or no sound.
    String sSoundName = GetRandomSoundName();
        int sound_id=PlaySound(cSoundEmitter, sSoundName);
        return sound_id;
  }

  public int PlaySound2D( ControlObject cSoundEmitter ) {
    String sSoundName = GetRandomSoundName();
    int sound_id=PlaySound2D( cSoundEmitter, sSoundName );
    return sound_id;
  }

  public int PlaySound( ControlObject cSoundEmitter, int iSoundInGroup) {
    // Picks by slot within the current group; a null pick ends in a 0 return.
    String sSoundName = GetSoundName( iSoundInGroup );

        int sound_id=PlaySound(cSoundEmitter, sSoundName);
        return sound_id;
    }

  public int PlaySound2D( ControlObject cSoundEmitter, int iSoundInGroup) {
    String sSoundName = GetSoundName( iSoundInGroup );
    
    int sound_id=PlaySound2D( cSoundEmitter, sSoundName);
    return sound_id;
    }

  protected int PlaySound( ControlObject cSoundEmitter, String sSoundName ) {
        if ( cSoundEmitter == null ) {
            return 0;
        }
        if( sSoundName == null ) {
            return 0;
        }
        // Names ending in ogg use the wave call and all others the one-shot call; the two calls
        // take volume and minimum distance in opposite argument order.
        if ( sSoundName.endsWith("ogg")) {
            return cSoundEmitter.AttachWave( sSoundName, false, m_fSoundVol, m_fSoundMin );
        }
        return cSoundEmitter.AttachOneShotSoundMinMaxVol( sSoundName, m_fSoundMin, m_fSoundVol );

    }

  protected int PlaySound2D( ControlObject cSoundEmitter, String sSoundName ) {
        if ( cSoundEmitter == null ) {
            return 0;
        }
        if( sSoundName == null ) {
            return 0;
        }
        if ( sSoundName.endsWith("ogg")) {
            // The 2D wave call takes no volume, so the volume is applied to the returned wave ID
            // afterwards; the 2D path uses no minimum distance.
            int iWaveID = cSoundEmitter.PlayWave( sSoundName, false );
            GameObject.SetWaveVolume( iWaveID, m_fSoundVol );
            return iWaveID;
        }
        return cSoundEmitter.PlaySound2DVol(sSoundName, m_fSoundVol, false);
    }

  //---------------------------------------------------------------------------------
  // Overridable

  public boolean Accept( String sLowerFileName ) {
        // Filter for the single-path and whole-directory scans: only names ending in .wav or .ogg
        // pass.
        if ( !sLowerFileName.endsWith(".wav") && !sLowerFileName.endsWith(".ogg") ) {
            return false;
        }
        else {
            return true;
        }
  }

  public boolean Accept( String sLowerFileName, String sLowerFilePrefix ) {

    // The last occurrence is measured, so an earlier match in the directory part is ignored.
    int iPrefixIdx = sLowerFileName.lastIndexOf( sLowerFilePrefix );
    if ( iPrefixIdx < 0 ) {
      return false;
    }
    
    // allows at most 3 characters between the prefix and the extension
    if ( (sLowerFileName.length() - iPrefixIdx ) > (sLowerFilePrefix.length() + 7) ) {
      // With the prefix step, step12.wav is 10 characters long from the match against a limit of
      // 11 and passes; step1234.wav is 12 and fails.
      return false;
    }
    
    if ( !sLowerFileName.endsWith(".wav") && !sLowerFileName.endsWith(".ogg") ) {
      return false;
    }

    return true;
        
  }

  //---------------------------------------------------------------------------------
  // Caching

  static class SBItem {
    /**
     * Cache key; either field may be null, and the comparator orders nulls first.
     */
    public String  m_sDir        = null;
    public String  m_sFilePrefix  = null;
  };

  static class SBComparator implements Comparator {
    /**
     * Puts null or non-SBItem objects before any item, then orders by directory and then by
     * prefix, which gives the TreeMap a total order over the key pair.
     */
    public int compare( Object o1, Object o2 ) {
      SBItem cItem1 = GetSafeItem( o1 );
      SBItem cItem2 = GetSafeItem( o2 );
      if( cItem1 == null && cItem2 == null ) {
        return 0;
      }
      if( cItem1 == null ) {
        return -1;
      }
      if( cItem2 == null ) {
        return 1;
      }
      int iCmpString;
      iCmpString = compare( cItem1.m_sDir, cItem2.m_sDir );
      if( iCmpString != 0 ) {
        return iCmpString;
      }
      iCmpString = compare( cItem1.m_sFilePrefix, cItem2.m_sFilePrefix );
      if( iCmpString != 0 ) {
        return iCmpString;
      }
      return 0;
    }
    public SBItem GetSafeItem( Object o ) {
      if( o instanceof SBItem ) {
        return (SBItem) o;
      }
      return null;
    }
    public int compare( String s1, String s2 ) {
      if( s1 == null && s2 == null ) {
        return 0;
      }
      if( s1 == null ) {
        return -1;
      }
      if( s2 == null ) {
        return 1;
      }
      return s1.compareTo( s2 );
    }
  };
  
  /**
   * Shared by all instances and emptied only by ClearCache; its values may be null.
   */
  private static final TreeMap<SBItem,String[]> s_acCache = new TreeMap<SBItem,String[]>( new SBComparator() );
  /**
   * One reused probe key for lookups, so a lookup does not allocate; its fields are reset to null
   * after each use.
   */
  private static final SBItem s_cTmpItem = new SBItem();

  private boolean GetCacheItem( String sDir, String sFilePrefix ) {
    s_cTmpItem.m_sDir = sDir;
    s_cTmpItem.m_sFilePrefix = sFilePrefix;
    // containsKey is needed alongside get because a stored null value must still count as a hit.
    boolean bContains = s_acCache.containsKey( s_cTmpItem );
    if( bContains ) {
      m_asSounds = s_acCache.get( s_cTmpItem );
    }
    s_cTmpItem.m_sDir = null;
    s_cTmpItem.m_sFilePrefix = null;
    return bContains;
  }

  private void SetCacheItem( String sDir, String sFilePrefix ) {
    // A fresh key is stored because the probe key is reused, and inserting it would let its later
    // changes disturb the map's ordering.
    SBItem cKey = new SBItem();
    cKey.m_sDir = sDir;
    cKey.m_sFilePrefix = sFilePrefix;
    s_acCache.put( cKey, m_asSounds );
  }

  public static void ClearCache() {
    // After clearing, the next SetSoundBuffer for any path scans again; buffers already loaded
    // keep their arrays.
    s_acCache.clear();
  }

}
