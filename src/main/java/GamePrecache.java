/*
 * Collects names of meshes, emitter definitions and particle definitions to load ahead of use,
 * then loads and later frees them. The static Add methods build per-kind name lists lazily and
 * skip names already present, ignoring case. Each instance Precache method turns its pending names
 * into loaded objects or definition ids, appends them to a static list and discards the name list;
 * the matching static Release method frees everything loaded and resets that list to null. Names
 * must be added before the Precache call, and names added afterwards start a fresh pending list.
 */
import java.util.ArrayList;

public class GamePrecache extends GameObject {
// fields -----------------------------------------------------------------------------------------
    private static ArrayList m_aMeshesNamesToPrecache = null;
    /**
     * Mesh objects created by PrecacheMeshes and held until ReleaseMeshes deletes them.
     */
    private static ArrayList m_aMeshesToPrecache = null;
//-------------------------------------------------------------------------------------------------
    static void AddMeshToPrecache(String sMeshName){
        if (sMeshName == null)
            return;

        if (m_aMeshesNamesToPrecache == null){
            m_aMeshesNamesToPrecache = new ArrayList();
        }

        // Linear case-insensitive duplicate check, so "Rock" and "ROCK" are stored once.
        for (int i = 0; i < m_aMeshesNamesToPrecache.size(); i++){
            String sName = (String)m_aMeshesNamesToPrecache.get(i);
            if (sMeshName.equalsIgnoreCase(sName)){
                return;
            }
        }
        m_aMeshesNamesToPrecache.add(sMeshName);
    }
// fields -----------------------------------------------------------------------------------------
    private static ArrayList m_aFXEmiterDefsNamesToPrecache = null;
    /**
     * Emitter definition ids as Integers, each released by ReleaseEmiterDefs.
     */
    private static ArrayList m_aFXEmiterDefsToPrecache = null;
//-------------------------------------------------------------------------------------------------
    static void AddFXEmiterDefToPrecache(String sFXEmiterDefName){
        if (sFXEmiterDefName == null)
            return;

        if (m_aFXEmiterDefsNamesToPrecache == null){
            m_aFXEmiterDefsNamesToPrecache = new ArrayList();
        }

        for (int i = 0; i < m_aFXEmiterDefsNamesToPrecache.size(); i++){
            String sName = (String)m_aFXEmiterDefsNamesToPrecache.get(i);
            if (sFXEmiterDefName.equalsIgnoreCase(sName)){
                return;
            }
        }
        m_aFXEmiterDefsNamesToPrecache.add(sFXEmiterDefName);
    }
// fields -----------------------------------------------------------------------------------------
    private static ArrayList m_aFXParticleDefsNamesToPrecache = null;
    /**
     * Particle definition ids as Integers, each released by ReleaseParticleDefs.
     */
    private static ArrayList m_aFXParticleDefsToPrecache = null;
//-------------------------------------------------------------------------------------------------
    static void AddFXParticleDefToPrecache(String sFXParticleDefName){
        if (sFXParticleDefName == null)
            return;

        if (m_aFXParticleDefsNamesToPrecache == null){
            m_aFXParticleDefsNamesToPrecache = new ArrayList();
        }

        for (int i = 0; i < m_aFXParticleDefsNamesToPrecache.size(); i++){
            String sName = (String)m_aFXParticleDefsNamesToPrecache.get(i);
            if (sFXParticleDefName.equalsIgnoreCase(sName)){
                return;
            }
        }
        m_aFXParticleDefsNamesToPrecache.add(sFXParticleDefName);
    }
//-------------------------------------------------------------------------------------------------
    void PrecacheMeshes(){
        if (m_aMeshesNamesToPrecache == null)
            return;

        // Appends to any list a previous precache left unreleased, so repeated calls accumulate
        // objects until ReleaseMeshes.
        if (m_aMeshesToPrecache == null){
            m_aMeshesToPrecache = new ArrayList();
        }

        for (int i = 0; i < m_aMeshesNamesToPrecache.size(); i++){
            // The mesh name is set between creation without init and InitObject so the object
            // initialises with that mesh.
            MeshObject cObj = (MeshObject)CreateObjectNoInit("MeshObject");
            cObj.SetMeshName((String)m_aMeshesNamesToPrecache.get(i));
            cObj.InitObject();
            m_aMeshesToPrecache.add(cObj);
        }
        m_aMeshesNamesToPrecache.clear();
        // Nulling the pending list lets a later AddMeshToPrecache start fresh.
        m_aMeshesNamesToPrecache = null;
    }
//-------------------------------------------------------------------------------------------------
    static void ReleaseMeshes(){
        if (m_aMeshesToPrecache == null)
            return;

        for (int i = 0; i < m_aMeshesToPrecache.size(); i++){
            MeshObject cObj = (MeshObject)m_aMeshesToPrecache.get(i);
            cObj.delete();
        }
        m_aMeshesToPrecache.clear();
        m_aMeshesToPrecache = null;
    }
//-------------------------------------------------------------------------------------------------
    void PrecacheParticleDefs(){
        if (m_aFXParticleDefsNamesToPrecache == null)
            return;

        if (m_aFXParticleDefsToPrecache == null){
            m_aFXParticleDefsToPrecache = new ArrayList();
        }

        for (int i = 0; i < m_aFXParticleDefsNamesToPrecache.size(); i++){
            // The stored name gets the suffix _particle.fx, so a name "smoke" loads
            // "smoke_particle.fx"; the returned id is boxed for the list.
            Integer defID = new Integer(FXLoadParticleDef(m_aFXParticleDefsNamesToPrecache.get(i) + "_particle.fx"));
            m_aFXParticleDefsToPrecache.add(defID);
        }
        m_aFXParticleDefsNamesToPrecache.clear();
        m_aFXParticleDefsNamesToPrecache = null;
    }
//-------------------------------------------------------------------------------------------------
    static void ReleaseParticleDefs(){
        if (m_aFXParticleDefsToPrecache == null)
            return;

        for (int i = 0; i < m_aFXParticleDefsToPrecache.size(); i++){
            Integer defID = (Integer)m_aFXParticleDefsToPrecache.get(i);
            // Each stored id is handed back to release its definition; the list is then reset so a
            // new precache starts empty.
            FXReleaseParticleDef(defID);
        }
        m_aFXParticleDefsToPrecache.clear();
        m_aFXParticleDefsToPrecache = null;
    }
//-------------------------------------------------------------------------------------------------
    void PrecacheEmiterDefs(){
        if (m_aFXEmiterDefsNamesToPrecache == null)
            return;

        if (m_aFXEmiterDefsToPrecache == null){
            m_aFXEmiterDefsToPrecache = new ArrayList();
        }

        for (int i = 0; i < m_aFXEmiterDefsNamesToPrecache.size(); i++){
            // Same pattern with the _emiter.fx suffix, so "spark" loads "spark_emiter.fx".
            Integer defID = new Integer(FXLoadEmiterDef(m_aFXEmiterDefsNamesToPrecache.get(i) + "_emiter.fx"));
            m_aFXEmiterDefsToPrecache.add(defID);
        }
        m_aFXEmiterDefsNamesToPrecache.clear();
        m_aFXEmiterDefsNamesToPrecache = null;
    }
//-------------------------------------------------------------------------------------------------
    static void ReleaseEmiterDefs(){
        if (m_aFXEmiterDefsToPrecache == null)
            return;

        for (int i = 0; i < m_aFXEmiterDefsToPrecache.size(); i++){
            Integer defID = (Integer)m_aFXEmiterDefsToPrecache.get(i);
            FXReleaseEmiterDef(defID);
        }
        m_aFXEmiterDefsToPrecache.clear();
        m_aFXEmiterDefsToPrecache = null;
    }
}
