/**
 * The save/load menu, put in save mode through m_bSave.
 */
public class MenuSave extends MenuSaveLoad {
	MenuSave() {
		m_bSave = true;
	}
}
