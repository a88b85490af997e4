/**
 * Holds one secret definition built from a parsed script keyword: a name, an optional description,
 * texture name and item id, and a used flag that this class only ever sets to true. Textures are
 * created lazily at 512 by 512 pixels. The item id also encodes an episode number, and the
 * manager's static cheat flag can replace the description.
 */
public class Secret {

    //Properties - DataEdit
    int m_nItemId = 0;
    public int GetItemId() {
        return m_nItemId;
    }

    String m_sName = null;
    public String GetName() {
        return m_sName;
    }

    String m_sDescription = null;
    public String GetDescription() {
        // The static flag is read on every call, so switching it in the manager affects all
        // secrets at once.
        if (SecretsManager.sm_bCheatDescription)
            return _DESCRIPTION;
        return m_sDescription;
    }

    static String _DESCRIPTION = "Tego goscia szukamy za to ze smial brac udzial w takim projekcie jak CoJ. \nJedynie sluszni ludzie z LPR twierdza ze CoJ obraza ich uczucia religijne i wszystkich z Przykladowego Studia trzeba wylapac i zamknac";

    String m_sTextureName = null;
    UITexture m_cTexture = null;

    boolean m_bUsed = false;
    public boolean IsUsed() {
        return m_bUsed;
    }

    Secret(ParseKeyword cKey) {
        m_sName = cKey.GetSParam(0);
        ParseKeyword cSubKey = cKey.GetChild();
        // Child keywords are walked as a chain. Unknown keywords are skipped, and a repeated
        // keyword overwrites the earlier value.
        while (cSubKey != null) {
            if (cSubKey.Equals("Description"))
                m_sDescription = cSubKey.GetSParam(0);
            if (cSubKey.Equals("Texture"))
                m_sTextureName = cSubKey.GetSParam(0);
            if (cSubKey.Equals("ItemId"))
                m_nItemId = cSubKey.GetIParam(0);
            cSubKey = cSubKey.GetNext();
        }
    }

    UITexture GetTexture() {
        // The texture is built once and then cached. A secret with no Texture keyword returns null
        // here and never builds one.
        if (m_cTexture == null && m_sTextureName != null)
            m_cTexture = new UITexture(m_sTextureName, _DEFAULT_TEXTURE_SIZE, _DEFAULT_TEXTURE_SIZE, 0f, 0f, _DEFAULT_TEXTURE_SIZE, _DEFAULT_TEXTURE_SIZE);
        return m_cTexture;
    }

    static String _DEFAULT_TEXTURE_NAME = "secretscroll.dds";
    static UITexture sm_cDefaultTexture = null;
    static UITexture GetDefaultTexture() {
        if (sm_cDefaultTexture == null && _DEFAULT_TEXTURE_NAME != null)
            sm_cDefaultTexture = new UITexture(_DEFAULT_TEXTURE_NAME, _DEFAULT_TEXTURE_SIZE, _DEFAULT_TEXTURE_SIZE, 0f, 0f, _DEFAULT_TEXTURE_SIZE, _DEFAULT_TEXTURE_SIZE);

        //oddaje teksture wolajacemu, statyczna referencja jest czyszczona
        UITexture cTexture = sm_cDefaultTexture;
        sm_cDefaultTexture = null;

        return cTexture;
    }

    final static float _DEFAULT_TEXTURE_SIZE = 512f;

    int GetEpisode() {
        // Ids are grouped by hundreds: 205 gives episode 2 and 100 gives 1. Anything below 100,
        // including the default 0, yields -1.
        if (m_nItemId >= 100)
            return m_nItemId / 100;
        else
            return (-1);
    }

    void SetUsed() {
        m_bUsed = true;
    }

}
