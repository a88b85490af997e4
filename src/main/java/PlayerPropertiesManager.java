/*
 * Caches per-character properties and per-mesh animation properties so that each is built once and
 * then reused. Character lookups are keyed by the lower-cased name, and mesh lookups by the name
 * AnimatedMeshProperties derives from the mesh. Release calls RelaseMesh on every cached mesh
 * entry and empties both caches.
 */
import java.util.TreeMap;

public class PlayerPropertiesManager {
  TreeMap m_aCharacters = new TreeMap(); /* String cas_name( PlayerProperties ) */
  TreeMap m_aMeshes     = new TreeMap();
  LawmanModule m_cModule = null;

  /***************************************************************************
   * Constructor. Create empty PlayerPropertiesManager.
   **************************************************************************/
  PlayerPropertiesManager( LawmanModule cModule ) {
    m_cModule = cModule;

    AnimatedMeshProperties.CheckAndClearCache();
  }
 
  public PlayerProperties GetCharacterProperties( String sCharacter ) {
    if( sCharacter == null ) return null;

    /* To avoid problems with case sensitivity we use lower case
       to search for properties */
    String sLowerCharacter = sCharacter.toLowerCase();

    // The lookup ignores case, so Ray and RAY share one entry. The first caller's spelling is the
    // one the new PlayerProperties uses for its script file name.
    PlayerProperties cProp = (PlayerProperties)m_aCharacters.get( sLowerCharacter );
    if( cProp != null ) return cProp;

    cProp = new PlayerProperties( sCharacter );
    m_aCharacters.put( sLowerCharacter, cProp );

    return cProp;
  }

  public boolean ApplyAnimMeshProperties( MeshObject cMesh ) {
	  return ApplyAnimMeshProperties( cMesh, false );
  }
  
  public boolean ApplyAnimMeshProperties( MeshObject cMesh, boolean bAIMesh ) {
    if( cMesh == null ) return false;

    String sMeshName = AnimatedMeshProperties.GetMeshName( cMesh.GetMeshName() );
    if( sMeshName == null ) return false;

    AnimatedMeshProperties cProp = (AnimatedMeshProperties)m_aMeshes.get( sMeshName );
    // Only the first request for a mesh name builds its properties, so the bAIMesh value passed in
    // later calls has no effect.
    if( cProp == null ) {
      cProp = new AnimatedMeshProperties( cMesh.GetMeshName(), m_cModule, bAIMesh );
      m_aMeshes.put( sMeshName, cProp );
    }

    cProp.ApplyAnimationsToMesh( cMesh );
    return true;
  }

  public void Release() {
    Object[] aMeshes = m_aMeshes.values().toArray();

    for( int i = 0 ; i < aMeshes.length ; i++ ) {
      if( aMeshes[i] instanceof AnimatedMeshProperties ) {
        ((AnimatedMeshProperties)( aMeshes[i] )).RelaseMesh();
      }
    }

    m_aCharacters.clear();
    m_aMeshes.clear();
    m_cModule = null;
  }
}
