/**
 * Inventory item with a fixed mesh, inventory index and type, and localized name and description
 * keys; Use and Explode both play sExplosionWave with the same arguments.
 */
public class Book extends InvObjectInst {
    Book()
    {
        m_sMeshName = "Data/Meshes/Equipment/lornetka1.3DA";
        m_nInvIndex = 505;
        m_nInvType = 3;
        sName = "&E_N_BOOK&";
        sInfo = "&E_D_BOOK&";
    }
    
    public String sExplosionWave = "Data/Sounds/Ai/sgshot";
    static String sExplosionWaveInfo = "f:EDIT;c:EXPLOSIVES;";
    
    void Explode() {
        PlayWave(sExplosionWave, false);
    }
    
    public void Use() {
        PlayWave(sExplosionWave, false);
    }

}
