/**
 * Attaches an ambient sound and a particle emitter at the object's position once creation
 * completes, and releases both on destroy. After a save-game update it tears them down and
 * rebuilds them. Effect handles and definitions use 0 to mean none and the sound uses -1, so the
 * start and stop routines can be called more than once without creating duplicates.
 */
public class HorseShit extends MeshObject {
    /**
     * Base name for the effect files: "Flies" loads "Flies_emiter.fx" and "Flies_particle.fx".
     */
    String sFX = "Flies" ;
    float m_fSoundMinDist = 35.0f ;
    float m_fSoundVol = 0.5f ;

    static String sFXInfo =
        "f:EDIT;e:EDIT;" ;

    int m_nFX = 0 ;
    int m_nFXEmiterDef = 0 ;
    int m_nFXParticleDef = 0 ;
    int m_nSoundID = -1 ;

    public void OnCreate() {
        bSG = true ;
        super.OnCreate() ;
        ActivateOnModule() ;
        ClearFlag(32) ;
    }

    public void OnPostCreate() {
        super.OnPostCreate() ;
        StartSound() ;
        StartFX() ;
    }

    /**
     * Definitions load only when sFX is non-null and not already loaded. The emitter is created
     * only if none exists, so a repeated call creates nothing new.
     */
    private void StartFX() {
        if (sFX != null) {
            if (m_nFXEmiterDef == 0)
                m_nFXEmiterDef = FXLoadEmiterDef(sFX + "_emiter.fx") ;

            if (m_nFXParticleDef == 0)
                m_nFXParticleDef = FXLoadParticleDef(sFX + "_particle.fx") ;
        }

        if (m_nFX == 0)
            m_nFX = FXCreateParticleEmiter(m_nFXEmiterDef, m_nFXParticleDef,
                    GetPositionVectorVolatile(), Vector.Up, null, -1) ;
    }

    private void DeleteFXs() {
        if (m_nFX != 0) {
            FXDelete(m_nFX) ;
            m_nFX = 0 ;
        }

        if (m_nFXEmiterDef != 0) {
            FXReleaseEmiterDef(m_nFXEmiterDef) ;
            m_nFXEmiterDef = 0 ;
        }

        if (m_nFXParticleDef != 0) {
            FXReleaseParticleDef(m_nFXParticleDef) ;
            m_nFXParticleDef = 0 ;
        }
    }

    private void StartSound() {
        if (m_nSoundID == -1) {
            m_nSoundID = AttachSound("Data/Sounds/Ambient/flies/flies", m_fSoundMinDist) ;
            SetSoundVolume(m_nSoundID, m_fSoundVol) ;
        }
    }

    /**
     * Resets the ID to -1 even when nothing was attached, so the next StartSound attaches a new
     * sound.
     */
    private void StopSound() {
        if (m_nSoundID != -1)
            DetachSound(m_nSoundID) ;
        m_nSoundID = -1 ;
    }

    void OnDestroy() {
        DeleteFXs() ;
        StopSound() ;
        super.OnDestroy() ;
    }

    /**
     * Hands the chunk to the base loader only when its ID is 1104, the ID SGSaveChunk writes. The
     * chunk is deleted in both cases.
     */
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk cFC = LoadChunk(cParentFC) ;

        if (cFC.GetID() == 1104)
            super.SGLoadChunk(cFC) ;

        cFC.delete() ;
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk cFC = NewChunk(1104, cFCParent) ;
        super.SGSaveChunk(cFC) ;
        cFC.delete() ;
    }

    /**
     * Deletes and then recreates the effect and sound after the base update, so the object ends
     * with one emitter and one sound.
     */
    public void SGUpdate() {
        super.SGUpdate() ;
        DeleteFXs() ;
        StopSound() ;
        StartFX() ;
        StartSound() ;
    }
}
