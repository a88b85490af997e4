//----------------------------------------------------------------------------------------------------
public class MenuObjectives extends MenuBreakGameWithListBase {
	static final float _KEYBOARD_DELAY = 0.5f;
	static final float _REFRESH_CONTROLLER_STATE_DELAY	= 0.150f;

	//------------------------------------------------------------------------------------------
	public MenuObjectives(){
		super();

		m_sFileName = "Data/Menu/scr/Objectives.scr";

		m_bShowCursor = true;
	}

	//------------------------------------------------------------------------------------------
	public void Show() {
		super.Show();
		// Set after the base Show, so the action chosen here replaces whatever the base left in
		// m_cActionBack.
		m_cActionBack = LawmanGame.GetInputController().GetInputAction(32);
	}

	//------------------------------------------------------------------------------------------
	java.util.Vector FillLines(UIButton test) {
		// Returns null when there is no active module or objectives manager, but an empty vector
		// when the manager holds no enabled objectives.
		java.util.Vector lines = new java.util.Vector();
		LawmanModule module = LawmanGame.GetActiveGameModule();
		if (module != null && module.GetObjectivesManager() != null) {
			ObjectivesManager objectivesManager = module.GetObjectivesManager();

			java.util.Vector itemLines = new java.util.Vector();
			boolean just_added_items = false;
			for (int i = 0; i < objectivesManager.m_Objectives.size(); i++) {
				SingleObjective iter = (SingleObjective)objectivesManager.m_Objectives.elementAt(i);
				if (iter.IsEnabled()) {
					String ObjectiveInfo = Text.Get(iter.m_ObjectiveInfo);
					ObjectiveTextInfo objectiveInfo = new ObjectiveTextInfo(ObjectiveInfo, iter.IsAccomplished());
					if (objectiveInfo.m_sText != null) {
						// Each enabled objective's localized text is wrapped by the test button's
						// GetTextLines; a null result skips that objective.
						itemLines = test.GetTextLines(objectiveInfo.m_sText, true);
						if (itemLines != null) {
							// A blank entry separates blocks and is added only after an earlier
							// objective produced lines; e.g. objectives wrapping to 2 and 1 lines
							// yield 4 entries: 2 lines, a blank, 1 line.
							if (just_added_items) {
								SpriteTextInfo info = new SpriteTextInfo("");
								lines.add(info);
							}
							for (int l=0; l<itemLines.size(); l++) {
								String line = (String)itemLines.get(l);
								// Grayed objectives use _ALPHA_GRAYED and _COLOR_GRAYED; the rest
								// use alpha 0.9 and the default message color.
								SpriteTextInfo info = new SpriteTextInfo(line,
									objectiveInfo.m_bGrayed ? _ALPHA_GRAYED : 0.9f,
									objectiveInfo.m_bGrayed ? _COLOR_GRAYED : NetMessage._COLOR_DEFAULT);
								lines.add(info);
								just_added_items = true;
							}
						}
					}
				}
			}

			return lines;
		} else {
			return null;
		}
	}

	//------------------------------------------------------------------------------------------
	void SetColorGrayed(float r, float g, float b) {
		// Changes the grayed color vector in place, so lines built by later FillLines calls use
		// the new color.
		_COLOR_GRAYED.Set(r, g, b);
	}

	//------------------------------------------------------------------------------------------
	Vector _COLOR_GRAYED = new Vector(0.4f, 0.4f, 0.4f);
	float _ALPHA_GRAYED = 0.5f;

}
