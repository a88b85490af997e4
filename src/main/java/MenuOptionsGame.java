/*
 * Runs the game options screen. OnInit binds four select controls from the script (auto reload,
 * full akimbo, speech and subtitles), labels them, and fills the speech list from the working
 * directory. Show loads the controls from the global Settings. OK writes them back and saves,
 * Default only resets the controls, and Cancel or Escape leave without saving. Leaving goes to the
 * in-game or the main options screen, depending on whether a game module is active.
 */
import java.io.File;

/*------------------------------------------------------------------------------------
Game options menu
------------------------------------------------------------------------------------*/

public class MenuOptionsGame extends GameUserInterface {
    static final int ID_OK = 2001;
    static final int ID_CANCEL = 2002;
    static final int ID_DEFAULT = 2003;

    UIOptionsControlSelect m_cAutoReload = null;
    UIOptionsControlSelect m_cFullAkimbo = null;
    UIOptionsControlSelect m_cSelectSpeech = null;
    UIOptionsControlSelect m_cSubtitles = null;

    MenuOptionsGame() {
        m_sFileName = "data\\menu\\scr\\OptionsGame.scr";
    }

    /**
     * Command 1, a double click, is only logged. Command 0 is mapped from the sender id to an
     * action.
     */
    void OnUICommand(UIWindow cSender, int nCommand) {
        super.OnUICommand(cSender, nCommand);

        // 1: double click
        if (nCommand == 1) {
            LogLine(new StringBuffer("-i-- Double Click -----").append(cSender.m_sId).toString());
        }
        // 0: click
        if (nCommand == 0) {
            int nID = -1;
            if (cSender.m_sId.equals("ID_OK")) nID = ID_OK;
            if (cSender.m_sId.equals("ID_DEFAULT")) nID = ID_DEFAULT;
            if (cSender.m_sId.equals("ID_CANCEL")) nID = ID_CANCEL;
            switch (nID) {
                case ID_OK:
                    OnOK();
                    break;
                case ID_CANCEL:
                    OnCancel();
                    break;
                case ID_DEFAULT:
                    OnDefault();
                    break;
            }
        }
    }

    /**
     * On/off options use integer data 1 for on and 0 for off, the same encoding Show uses.
     */
    void OnDefault() {
        m_cAutoReload.SetSelectionByIntegerData(1);
        m_cFullAkimbo.SetSelectionByIntegerData(1);
        m_cSelectSpeech.SetSelectionByStringData(Settings.GetDefaultSpeechID());
        m_cSubtitles.SetSelectionByIntegerData(Settings.GetDefaultSubtitles() ? 1 : 0);
    }

    public void OnInit() {
        super.OnInit();
        //Auto Reload
        m_cAutoReload = UIOptionsControlSelect.InitOnOffOption(this, "ID_AUTO_RELOAD", "&MenuOptionsGame_LabelAutoReloadWeapons&");
        m_cAutoReload.SetToolTip("&MenuOptionsGame_LabelAutoReloadWeaponsTip&");

        //Full Akimbo
        m_cFullAkimbo = UIOptionsControlSelect.InitOnOffOption(this, "ID_FULL_AKIMBO", "&MenuOptionsGame_LabelFullAkimbo&");
        m_cFullAkimbo.SetToolTip("&MenuOptionsGame_LabelFullAkimboTip&");

        //Speech
        m_cSelectSpeech = (UIOptionsControlSelect) GetElem("ID_SELECT_SPEECH");
        m_cSelectSpeech.SetToolTip("&MenuOptionsGame_LabelSelectSpeechTip&");
        m_cSelectSpeech.SetLabel("&MenuOptionsGame_LabelSelectSpeech&");

        //Subtitles
        m_cSubtitles = UIOptionsControlSelect.InitOnOffOption(this, "ID_SUBTITLES", "&MenuOptionsGame_LabelSubtitles&");
        m_cSubtitles.SetToolTip("&MenuOptionsGame_TipSubtitles&");

        ScanForSpeechVersions();
    }

    /**
     * Every entry in the current directory whose name starts with Speech becomes a speech option.
     * A directory gives the rest of its name, so SpeechEn gives en. A file also loses its last
     * four characters, so SpeechEn.abc gives en. IDs are lowercased, and an ID already present is
     * not added again, so a directory and a file for one language give one option. Its label comes
     * from the text key &MenuOptionsGame_SelectSpeech<id>&.
     */
    public void ScanForSpeechVersions() {
        File SpeechDirec;
        String[] aSpeeches;
        String sSpeech;
        SpeechDirec = new File(".");
        aSpeeches = SpeechDirec.list();
        if (aSpeeches == null) return;
        {
            for (int i = 0; i < aSpeeches.length; i++) {
                sSpeech = aSpeeches[i];
                if (sSpeech.startsWith("Speech")) {
                    String sSpeechID = null;
                    File cToCheck = new File(sSpeech);
                    if (cToCheck.isDirectory()) {
                        int nSpeechLen = sSpeech.length();
                        sSpeechID = sSpeech.substring(6, nSpeechLen); //6: strlen("Speech")
                    } else {
                        int nSpeechLen = sSpeech.length();
                        sSpeechID = sSpeech.substring(6, nSpeechLen - 4); //6: strlen("Speech"); 4: file extension length
                    }
                    if (sSpeechID != null) {
                        sSpeechID = sSpeechID.toLowerCase();
                        if (m_cSelectSpeech.IsOptionPresentByStringData(sSpeechID) == false) {
                            String sMenuSpeechName = Text.Get(new StringBuffer("&MenuOptionsGame_SelectSpeech").append(sSpeechID).append("&").toString());
                            m_cSelectSpeech.AddOption(sMenuSpeechName, sSpeechID);
                        }
                    }
                }
            }
        }
    }

    void OnOK() {
        Settings cSettings = LawmanGame.GetSettings();

        cSettings.bAutoReloadGuns = m_cAutoReload.GetSelected().boolValue();
        cSettings.bFullAkimbo = m_cFullAkimbo.GetSelected().boolValue();
        cSettings.bSubtitles = m_cSubtitles.GetSelected().boolValue();

        // The speech choice is stored as the selected option's string data, the lowercased ID
        // added by ScanForSpeechVersions.
        String sSpeechID = m_cSelectSpeech.GetSelected().stringValue();
        cSettings.SetSpeechID(sSpeechID);
        cSettings.SaveSettings();
        Back();
    }

    void OnCancel() {
        Back();
    }

    void Back() {
        int nUI = LawmanGame.GetActiveGameModule() != null ? MainMenuModule._UI_OPTIONS_INGAME : MainMenuModule._UI_OPTIONS;
        LawmanGame.sm_cMenuModule.ShowUI(nUI);
    }

    void OnKeyEscape() {
        OnCancel();
    }

    public void Show() {
        Settings cSettings = LawmanGame.GetSettings();
        // Controls are filled before the base Show, so the screen opens with the current values.
        // The speech selection matches against options added during OnInit.
        m_cAutoReload.SetSelectionByIntegerData(cSettings.bAutoReloadGuns ? 1 : 0);
        m_cFullAkimbo.SetSelectionByIntegerData(cSettings.bFullAkimbo ? 1 : 0);
        m_cSelectSpeech.SetSelectionByStringData(cSettings.sSpeechID);
        m_cSubtitles.SetSelectionByIntegerData(cSettings.bSubtitles ? 1 : 0);
        super.Show();
    }
}
