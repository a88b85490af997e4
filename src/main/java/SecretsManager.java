/*
 * Loads secret definitions from a script, restores which ones were found from a separate data
 * file, and keeps the list sorted so that found secrets come first. Finding a secret starts at a
 * SecretItem and goes through OnItemUsed, which matches by item id, into OnSecretUsed.
 * OnSecretUsed marks the secret, syncs every SecretItem in the active module, rewrites the data
 * file at once and asks the module to show a new-secret menu. OnCreate must run ParseDefs before
 * LoadUsed, because used names can only be applied to definitions already in the list.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SecretsManager extends GameObject {

    //Properties - DataEdit

    final static String _SCRIPT_NAME = "Data/Secrets.scr";
    /**
     * The used-secrets file stores only names, so renaming a secret in the script makes it unfound
     * again.
     */
    final static String _USED_SECRETS_FILE = "out/Secrets.dat";

    /**
     * The list order changes on every Sort. An index given to GetSecret or the cheat methods is
     * therefore only valid until the next secret is used.
     */
    ArrayList m_vSecrets = new ArrayList();

    //Test
    void SetCheatDescription(boolean bVal) {
        sm_bCheatDescription = bVal;
    }
    static boolean sm_bCheatDescription = false;

    static Class secretItemClass;

    void OnCreate() {
        ParseDefs();
        LoadUsed();

        Sort();
    }

    void ParseDefs() {
        String sFileName = GetScriptFilePath();

        // If the script is missing, the list stays empty, and LoadUsed and Sort then have nothing
        // to work on.
        if (sFileName == null || !FSFile._exists(sFileName)) {
            CrashLogError(" " + this + " Secret defs not found");
            return;
        }

        ParseKeyword cRoot = ParseFile(sFileName);
        if (cRoot != null) {
            ParseKeyword cKey = cRoot;
            // Top-level keywords form a chain. Only the ones named Secret are read; all others are
            // skipped.
            while (cKey != null) {

                Hint cHint = null;
                if (cKey.Equals("Secret")) {
                    Secret cNewSecret = new Secret(cKey);
                    // Names must be unique because the used file stores names. For a duplicate,
                    // the first definition is kept and a warning is logged.
                    if (FindSecret(cNewSecret.GetName()) == null) {
                        m_vSecrets.add(cNewSecret);
                    }
                    else
                        CrashLogWarning(" Secret " + cNewSecret.GetName() + " already defined !");
                }

                cKey = cKey.GetNext();
            }
            // The parse tree is released once every Secret has been built from it.
            cRoot.delete();
        } else {
            CrashLogInfo("Read or parse error in file " + sFileName + " !\n");
        }
    }

    void LoadUsed() {
        String sFileName = GetUsedSecretsFilePath();
        if (!FSFile._exists(sFileName))
            return;
        FileChunk cFC = OpenFile(sFileName);
        if (cFC != null) {
            FileChunk cChunck = LoadChunk(cFC);
            // The file is a single chunk 1685 holding a count and then that many names. Names that
            // are no longer defined are ignored, and a different chunk id loads nothing.
            if (cChunck.GetID() == 1685) {
                int nCnt = cChunck.LoadInt();
                for (int i = 0; i < nCnt; i++) {
                    String sName = cChunck.LoadString();
                    Secret cSecret = FindSecret(sName);
                    if (cSecret != null)
                        cSecret.SetUsed();
                }
            }
            cChunck.delete();
            cFC.delete();
        }
    }

    void SaveUsed() {
        ArrayList vNames = new ArrayList();
        for (int i = 0; i < GetSecretsCnt(); i++) {
            Secret cTest = GetSecret(i);
            if (cTest == null) continue;
            if (cTest.IsUsed())
                vNames.add(cTest.GetName());
        }
        // The whole file is rewritten each time. For example, if three of ten secrets are found,
        // it writes the count 3 followed by three names.
        String sFileName = GetUsedSecretsFilePath();
        FileChunk cFC = NewFile(sFileName);
        FileChunk cChunk = NewChunk(1685, cFC);
        cChunk.SaveInt(vNames.size());
        for (int i = 0; i < vNames.size(); i++) {
            String sName = (String)vNames.get(i);
            cChunk.SaveString(sName);
        }
        cChunk.delete();
        cFC.delete();
    }

    /**
     * Returns the first secret with this id. Ids are not checked for uniqueness during parsing, so
     * a duplicate id hides the later ones.
     */
    Secret FindSecret(int nItemId) {
        for (int i = 0; i < GetSecretsCnt(); i++) {
            Secret cTest = GetSecret(i);
            if (cTest.GetItemId() == nItemId)
                return cTest;
        }
        return null;
    }

    Secret FindSecret(String sName) {
        if (sName != null) {
            for (int i = 0; i < GetSecretsCnt(); i++) {
                Secret cTest = GetSecret(i);
                if (sName.equals(cTest.GetName()))
                    return cTest;
            }
            return null;
        }
        else
            return null;
    }

    Secret GetSecret(int nIndex) {
        // These guards turn an out-of-range index into null instead of an exception, and the cheat
        // range method relies on that.
        if (m_vSecrets != null && nIndex >= 0 && nIndex < m_vSecrets.size() && m_vSecrets.get(nIndex) instanceof Secret)
            return (Secret)m_vSecrets.get(nIndex);
        return null;
    }

    int GetSecretIndex(Secret cSecret) {
        if (m_vSecrets != null)
            return m_vSecrets.indexOf(cSecret);
        return (-1);
    }

    int GetSecretsCnt() {
        if (m_vSecrets != null)
            return m_vSecrets.size();
        return 0;
    }

    int GetSecretsCntInEpisode(int nEpisode) {
        int nCnt = 0;
        for (int i = 0; i < GetSecretsCnt(); i++) {
            Secret cTest = GetSecret(i);
            // Secrets with ids below 100 report episode -1, so they are counted only when -1 is
            // asked for.
            if (cTest.GetEpisode() == nEpisode)
                nCnt++;
        }
        return nCnt;
    }

    int GetUsedSecretsCnt() {
        int nCnt = 0;
        for (int i = 0; i < GetSecretsCnt(); i++) {
            Secret cTest = GetSecret(i);
            if (cTest.IsUsed())
                nCnt++;
        }
        return nCnt;
    }

    int GetUsedSecretsCntInEpisode(int nEpisode) {
        int nCnt = 0;
        for (int i = 0; i < GetSecretsCnt(); i++) {
            Secret cTest = GetSecret(i);
            if (cTest.GetEpisode() == nEpisode && cTest.IsUsed())
                nCnt++;
        }
        return nCnt;
    }

    public void OnItemUsed(SecretItem cItem) {
        if (cItem == null)
            return;
        Secret cSecret = FindSecret(cItem.m_nId);
        if (cSecret == null)
            return;
        OnSecretUsed(cSecret);
    }

    /**
     * An already used secret returns at once, so a repeated trigger or cheat shows no second menu
     * and does not rewrite the file.
     */
    public void OnSecretUsed(Secret cSecret) {
        if (cSecret.IsUsed())
            return;
        // This is sampled before marking, so the later check can tell whether this particular
        // secret crossed the threshold.
        boolean bWasAlmostAllSecretUsed = AreAlmostAllSecretsUsed();
        cSecret.SetUsed();
        // This runs after SetUsed, so every matching SecretItem in the level receives the new
        // state.
        RefreshSecretsOnLevel();
        SaveUsed();

        // The list is resorted so the newly found secret joins the found group at the front.
        Sort();

        boolean bJustAlmostAllSecretUsed = !bWasAlmostAllSecretUsed && AreAlmostAllSecretsUsed();
        NewSecretInfo cSecretInfo = new NewSecretInfo(cSecret, bJustAlmostAllSecretUsed);
        LawmanModule cModule = LawmanGame.GetActiveGameModule();
        if (cModule != null)
            cModule.ShowNewSecretMenu(cSecretInfo);

        //okno - gratuluje znalazles sekret
    }

    //aby uzyte byly na poczatku
    void Sort() {
        // Sorting uses an array copy and then refills the same list object, so other references to
        // m_vSecrets remain valid.
        Object[] aToSort = m_vSecrets.toArray();
        Arrays.sort(aToSort, new SecretComparator());
        m_vSecrets.clear();
        for (int i = 0; i < aToSort.length; i++)
            m_vSecrets.add(aToSort[i]);
    }

    /**
     * The comparator places an unused secret after a used one.
     */
    class SecretComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            Secret cSecret1 = (Secret) o1;
            Secret cSecret2 = (Secret) o2;
            if (! cSecret1.IsUsed() && cSecret2.IsUsed())
                return 1;
            return -1;
        }
    }

    //Save state

    public void SaveState() {
        SaveUsed();
    }

    public void CheatUseSecretId(int nItemId) {
        Secret cSecret = FindSecret(nItemId);
        if (cSecret != null)
            OnSecretUsed(cSecret);
    }
    public void CheatUseSecretName(String sName) {
        Secret cSecret = FindSecret(sName);
        if (cSecret != null)
            OnSecretUsed(cSecret);
    }
    public void CheatUseSecretIndex(int nIndex, int nCnt) {
        // Reads nCnt consecutive list positions starting at nIndex. Positions past the end give
        // null and are skipped.
        for (int i = 0; i < nCnt; i++) {
            Secret cSecret = GetSecret(nIndex + i);
            if (cSecret != null)
                OnSecretUsed(cSecret);
        }
    }
    public void CheatUseAllSecrets() {
        for (int i = 0; i < GetSecretsCnt(); i++)
            OnSecretUsed(GetSecret(i));
    }

    public void RefreshSecretsOnLevel() {
        // The SecretItem class is looked up by name once and cached in a static field. If the
        // lookup fails, it is rethrown as an error.
        Class c = secretItemClass;
        if (c == null) {
            try {
                c = Class.forName("SecretItem");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            secretItemClass = c;
        }
        GameObject[] aSecrets = GameObject.GetObjectsFromClassModule(c.getName(), LawmanGame.GetActiveGameModule());
        RefreshSecrets(aSecrets);
    }

    public void RefreshSecrets(GameObject[] aObjects) {
        if (aObjects == null)
            return;
        for (int i = 0; i < aObjects.length; i++) {
            // Objects that are not SecretItems are ignored. An item whose id matches no definition
            // is only logged and left as it is.
            if (aObjects[i] instanceof SecretItem) {
                SecretItem cSecretItem = (SecretItem)aObjects[i];
                Secret cSecret = FindSecret(cSecretItem.m_nId);
                if (cSecret != null) {
                    // This also reactivates an item whose secret is not used.
                    cSecretItem.SetUsed(cSecret.IsUsed());
                }
                else {
                    CrashLogInfo("Cant find secret with itemid " + cSecretItem.m_nId + "\n");
                }
            }
        }
    }

    String GetScriptFilePath() {
        return _SCRIPT_NAME;
    }

    String GetUsedSecretsFilePath() {
        return _USED_SECRETS_FILE;
    }

    boolean AreAllSecretsUsed() {
        // Because the test is >=, an empty list counts as all secrets found.
        if (GetUsedSecretsCnt() >= GetSecretsCnt())
            return true;
        return false;
    }

    boolean AreAlmostAllSecretsUsed() {
        return false;
    }

}
