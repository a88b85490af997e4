/**
 * Game-world trigger object that marks a secret as found when an actor uses it. Its only action
 * code is 35, which goes to InvokeUseSecretItem. A test call reports whether the item is still
 * unused. A real call marks it used, logs it and passes it to the game's secrets manager, which
 * matches the definition by m_nId. Marking it used can detach and deactivate it and exclude it
 * from saves. The used flag is written in its own save chunk, id 1686, after the parent's data.
 */
public abstract class SecretItem extends TriggerObject {

    public void OnCreate() {
        super.OnCreate();
        // The item starts out excluded from savegames.
        bSG = false;
    }

    public int m_nId = 0;
    static String m_nIdInfo = "f:EDIT;e:EDIT;c:SECRET;d:100,101,102... 200,201,202;";

    public boolean m_bDeactivateOnUse = true;

    boolean m_bUsed = false;
    public void SetUsed() {
        SetUsed(true);
    }
    public void SetUsed(boolean bUsed) {
        // Setting the same value again does nothing, so deactivation or reactivation runs only on
        // a real change.
        if (m_bUsed == bUsed)
            return;
        m_bUsed = bUsed;
        if (m_bUsed) {
            //usuwa z gry
            if (m_bDeactivateOnUse) {
                // Only an item that has a parent is detached before it is deactivated.
                if (GetParent() != null)
                    DetachFromParentAndKeepWorldPos(); //usuniecie
                DeactivateOnModuleAlways();
                bSG = false; //i nie zapisuj
            }
        }
        else {
            //jesli juz nie jest uzyty to aktywuj
            ActivateOnModule();
        }
    }
    public boolean IsActive(Actor cActivator) {
        // A used item is never active, whatever the parent class decides.
        if (m_bUsed) return false;
        if (super.IsActive(cActivator)) return true;
        return false;
    }

    int GetActionToExecute(Actor cExecutor) {
        return 35;
    }

    boolean InvokeAction(Actor cExecutor, int nAction, boolean bTestOnly) {
        if (nAction == 35) {
            return InvokeUseSecretItem(cExecutor, bTestOnly);
        }
        return super.InvokeAction(cExecutor, nAction, bTestOnly);
    }

    boolean InvokeUseSecretItem(Actor cExecutor, boolean bTestOnly) {
        if (bTestOnly) {
            return !m_bUsed;
        }
        SetUsed();

        GameObject.CrashLogInfo("Secret " + m_nId + " used\n");

        if (LawmanGame.GetInstance() != null && LawmanGame.GetInstance().GetSecretsManager() != null)
            LawmanGame.GetInstance().GetSecretsManager().OnItemUsed(this);
        return true;
    }

    int GetIconUse() {
        return EIconUse._DEFAULT;
    }

    //TriggerObject
    public void ActivateOnModule() {
        super.ActivateOnModule();
    }






    //zapis

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[SecretItem.SGSaveChunk]\n");

        FileChunk cFC = NewChunk(1686, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveBool(m_bUsed);

        cFC.delete();
    }

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[SecretItem.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        // A chunk with any other id is skipped without reading, which leaves m_bUsed unchanged.
        if (cFC.GetID() == 1686) {
            super.SGLoadChunk(cFC);

            m_bUsed = cFC.LoadBool();
        }

        cFC.delete();
    }

    public void SGUpdate() {
        FileChunk.Log("[SecretItem.SGUpdate]\n");
        super.SGUpdate();
    }

}
