/**
 * Save/load menu set to load mode by clearing m_bSave.
 */
public class MenuLoad extends MenuSaveLoad {
	MenuLoad() {
		m_bSave = false;
	}
}
