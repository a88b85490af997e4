/**
 * Keeps a fixed pool of up to 500 mesh objects, one per mesh and skin name pair, so that meshes
 * flagged for precaching stay loaded. A new pair takes an empty slot. Once all slots are full,
 * slots are replaced in round-robin order and the old mesh is deleted. Flush deletes every mesh
 * and resets the rotation.
 */
public class Precache {
    static int MAX_PRECACHED_MESHES = 500;
    static MeshObject aMeshes[] = new MeshObject[MAX_PRECACHED_MESHES];
    static int nLastOverwrittenMesh = 0;
    
    
    public static void LoadedMesh(MeshObject cNewMesh) {
        if( !cNewMesh.bPrecacheMesh ) return;
    
        String sMeshName = cNewMesh.GetMeshName();
        String sSkinName = cNewMesh.GetSkinName();

        PrecacheMesh(sMeshName, sSkinName);
    }

    public static void PrecacheMesh(String sMeshName, String sSkinName) {
        MeshObject cMesh = null;
        int iFreeSlot = -1;

        for( int i = 0; i < MAX_PRECACHED_MESHES; i++ )
        {
            cMesh = aMeshes[i];

            // Remembers the last empty slot seen, but the scan goes on so that a matching name
            // pair anywhere returns early without creating a duplicate.
            if( cMesh == null ) iFreeSlot = i;
            else if(
                        cMesh.GetMeshName().equals(sMeshName) &&
                        cMesh.GetSkinName().equals(sSkinName)
            ) return;
         }
        cMesh = (MeshObject)Game.sm_cSingleton.CreateObjectNoInit("MeshObject");
        cMesh.SetMeshName(sMeshName);
        cMesh.SetSkinName(sSkinName);
        cMesh.InitObject();

        if( iFreeSlot == -1 )
        {
            // drop object, sloty se prepisuji dokola

            iFreeSlot = nLastOverwrittenMesh;
            // The rotation index wraps to 0 after slot 499, so the first eviction replaces slot 0
            // and the next one slot 1.
            nLastOverwrittenMesh = (nLastOverwrittenMesh + 1) % MAX_PRECACHED_MESHES;

            aMeshes[iFreeSlot].delete();
        }
        aMeshes[iFreeSlot] = cMesh;
    }

    public static void Flush()
    {
        MeshObject cMesh = null;

        for( int i = 0; i < MAX_PRECACHED_MESHES; i++ )
        {
            cMesh = aMeshes[i];

            if( cMesh != null ) cMesh.delete();
            aMeshes[i] = null;
        }

        nLastOverwrittenMesh = 0;
    }

    // DEBUG
    
    public static void DumpMeshes()
    {
        MeshObject cMesh = null;

        GameObject.CrashLogInfo( "[Precache.LoadedMesh]\n" );

        for( int i = 0; i < MAX_PRECACHED_MESHES; i++ )
        {
            cMesh = aMeshes[i];

            if( cMesh != null ) GameObject.CrashLogInfo( "<" + cMesh.GetMeshName()+"> <"+cMesh.GetSkinName()+">\n" );

        }
    }
}
