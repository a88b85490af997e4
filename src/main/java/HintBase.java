/*
 * Holds one hint's settings and runtime state, filled by Init from a ParseKeyword tree, with each
 * recognised child keyword either setting a flag by its presence or copying its first parameter.
 * The hint's enabled state is driven by SetEnabled and by OnGameEvent, which compare event ids
 * against the configured enable and disable ids. GetText localizes the text and replaces each
 * %KEY(name) placeholder with the quoted key bound to the matching static int field of
 * InputSettings, found by reflection. Deactivate notifies the stored act_HintWait once.
 * SGSaveChunk and SGLoadChunk write and read the same fields in the same order.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class HintBase extends GameObject
{
	protected String m_sId = null;
	protected String m_sText = null;
	protected int m_nEnableOnGameEvent;
	protected int m_nDisableOnGameEvent;
	protected boolean m_bPauseGame;

	public boolean IsPauseGame() {
		return m_bPauseGame;
	}

	protected boolean m_bHighPriority;

	public boolean IsHighPriority() {
		return m_bHighPriority;
	}

	protected boolean m_bAutoDurationTime;

	public boolean IsAutoDurationTime() {
		return m_bAutoDurationTime;
	}

	protected float m_fDurationTime;
	static final float _DEFAULT_DURATION_TIME = 10.0f;

	public float GetDurationTime() {
		return m_fDurationTime;
	}

	protected float m_fDurationTimePerChar;

	public float GetDurationTimePerChar() {
		return m_fDurationTimePerChar;
	}

	protected boolean m_bEnabled;

	boolean IsEnabled() {
		return m_bEnabled;
	}

	protected HintReleaseConditions m_cReleaseConditions = null;
	protected int m_nHandleInputsMode;
	protected boolean m_bActive;
	/**
	 * If false ("OneUse"), the hint is meant to be shown only once.
	 */
	protected boolean m_bMultipleUse;

	boolean IsMultipleUse() {
		return m_bMultipleUse;
	}

	/**
	 * True if the hint was already used.
	 */
	protected boolean m_bUsed;

	boolean IsUsed() {
		return m_bUsed;
	}

	void SetUsed() {
		m_bUsed = true;
	}

	protected boolean m_bShowTitle;

	boolean ShouldShowTitle() {
		return m_bShowTitle;
	}

	protected boolean m_bShowBlackBackground;

	public boolean ShouldShowBlackBackground() {
		return m_bShowBlackBackground;
	}

	protected boolean m_bShowFrameOnHud;

	public boolean ShouldShowFrameOnHud() {
		return m_bShowFrameOnHud;
	}

	protected boolean m_bShowTipOnHud;

	public boolean ShouldShowTipOnHud() {
		return m_bShowTipOnHud;
	}

	protected boolean m_bForceFadeInOnActivate;

	public boolean ShouldForceFadeInOnActivate() {
		return m_bForceFadeInOnActivate;
	}

	protected boolean m_bForceFadeOutOnDeactivate;

	public boolean ShouldForceFadeOutOnDeactivate() {
		return m_bForceFadeOutOnDeactivate;
	}

	/**
	 * Returns priority of hint. 0 - low, 1 - medium, 2 - high
	 */
	int GetPriority() {
		// PauseGame outranks HighPriority: with both set the result is 2, with only HighPriority
		// it is 1, and with neither it is 0.
		if (m_bPauseGame) {
			return 2;
		}

		return m_bHighPriority ? 1 : 0;
	}

	HintManager m_cHintManager = null;

	LawmanModule m_cModule = null;

	HintBase() {
		bSG = true;

		m_sId = null;
		m_sText = null;

		// With -1, OnGameEvent changes m_bEnabled only if it is passed -1 as the event id.
		m_nEnableOnGameEvent = -1;
		m_nDisableOnGameEvent = -1;
		m_bPauseGame = false;
		m_bHighPriority = false;

		m_bAutoDurationTime = false;
		m_fDurationTime = _DEFAULT_DURATION_TIME;
		m_fDurationTimePerChar = -1;

		// By default it is disabled (not allowed to run).
		m_bEnabled = false;
		m_cReleaseConditions = null;

		m_nHandleInputsMode = 0;

		m_bActive = false;

		m_bMultipleUse = true;

		m_bUsed = false;

		m_bShowTitle = true;
		m_bShowBlackBackground = false;
		m_bShowFrameOnHud = false;
		m_bShowTipOnHud = false;

		m_bForceFadeInOnActivate = false;
		m_bForceFadeOutOnDeactivate = false;

		m_cHintManager = null;
		m_cModule = null;
	}

	@Override
	public void OnDestroy() {
		m_cHintManager = null;
		m_cModule = null;
	}

	/**
	 * Each call makes a fresh HintReleaseConditions, and children are read in order, so a repeated
	 * keyword overwrites the earlier value. Keywords not listed here are ignored.
	 */
	void Init(ParseKeyword cParentKey)
	{
		m_sId = new String(cParentKey.GetSParam(0));
		m_cReleaseConditions = new HintReleaseConditions();

		ParseKeyword cKey;
		for (cKey = cParentKey.GetChild(); cKey != null; cKey = cKey
				.GetNext())
		{
			if (cKey.Equals("Text")) {
				m_sText = cKey.GetSParam(0);
			} else if (cKey.Equals("EnableOnGameEvent")) {
				m_nEnableOnGameEvent = cKey.GetIParam(0);
			} else if (cKey.Equals("DisableOnGameEvent")) {
				m_nDisableOnGameEvent = cKey.GetIParam(0);
			} else if (cKey.Equals("PauseGame")) {
				m_bPauseGame = true;
			} else if (cKey.Equals("HighPriority")) {
				m_bHighPriority = true;
			} else if (cKey.Equals("ReleaseCondition")) {
				// One ReleaseCondition block yields at most one condition. It is created lazily on
				// the first Action child, so a block with no Action adds nothing.
				HintReleaseCondition cReleaseCondition = null;

				{
					ParseKeyword cSubKey;
					for (cSubKey = cKey.GetChild(); cSubKey != null; cSubKey = cSubKey
							.GetNext())
					{
						if (cSubKey.Equals("Action")) {
							// Allocate new condition if needed.
							if (cReleaseCondition == null) {
								cReleaseCondition = new HintReleaseCondition();
								m_cReleaseConditions.Add(cReleaseCondition);
							}

							int nActionId = cSubKey.GetIParam(0);
							HintReleaseAction cAction = new HintReleaseAction(
									nActionId);

							// An action with an invalid id is still added to the condition; the
							// error is only logged.
							cReleaseCondition.Add(cAction);

							if (!cAction.IsCorrect()) {
								CrashLogError("HintBase.Init() Wrong action id "
										+ nActionId + " in hint " + m_sId);
							}
						}
					}
				}

			} else if (cKey.Equals("AutoDurationTime")) {
				m_bAutoDurationTime = true;
			} else if (cKey.Equals("DurationTime")) {
				m_fDurationTime = cKey.GetFParam(0);
			} else if (cKey.Equals("DurationTimePerChar")) {
				m_fDurationTimePerChar = cKey.GetFParam(0);
			} else if (cKey.Equals("HandleInputs")) {
				m_nHandleInputsMode = cKey.GetIParam(0);
			} else if (cKey.Equals("OneUse")) {
				m_bMultipleUse = false;
			} else if (cKey.Equals("DontShowTitle")) {
				m_bShowTitle = false;
			} else if (cKey.Equals("ShowBlackBackground")) {
				m_bShowBlackBackground = true;
			} else if (cKey.Equals("ShowFrameOnHud")) {
				m_bShowFrameOnHud = true;
			} else if (cKey.Equals("ShowTipOnHud")) {
				m_bShowTipOnHud = true;
			} else if (cKey.Equals("ForceFadeInOnActivate")) {
				m_bForceFadeInOnActivate = true;
			} else if (cKey.Equals("ForceFadeOutOnDeactivate")) {
				m_bForceFadeOutOnDeactivate = true;
			}
		}
	}

	void SetHintManager(HintManager cHintManager)
	{
		m_cHintManager = cHintManager;
		// The module is null whenever the manager is null. Otherwise the manager's module is cast
		// to LawmanModule.
		m_cModule = (LawmanModule) (m_cHintManager != null ? m_cHintManager
				.GetModule() : null);
	}

	/**
	 * Associated act_HintWait, notified when the hint is deactivated.
	 */
	act_HintWait m_cInvoker = null;

	static final String _ACTION_PREFIX = "%KEY(";
	static final String _ACTION_POSTFIX = ")";

	/**
	 * Stores the invoker that Deactivate will notify, and enables the hint in the same step.
	 */
	void SetEnabled(act_HintWait cInvoker)
	{
		m_cInvoker = cInvoker;
		m_bEnabled = true;
	}

	void SetEnabled(boolean bEnabled)
	{
		m_bEnabled = bEnabled;
	}

	boolean GetEnabled()
	{
		return m_bEnabled;
	}

	/**
	 * The invoker is cleared after notifying it, so repeated calls notify it only once until
	 * SetEnabled(act_HintWait) stores one again.
	 */
	public void Deactivate()
	{
		if (m_cInvoker != null) {
			m_cInvoker.OnHintDeactivated();
			m_cInvoker = null;
		}
	}

	String GetTipText()
	{
		String sTip = null;

		if (m_cReleaseConditions != null) {
			// CheckAssignedKeys runs before GetTipText is read. When there are no conditions, or
			// they give no tip, the fixed "&MenuHint_PressAnyKey&" string is returned.
			m_cReleaseConditions.CheckAssignedKeys();
			sTip = m_cReleaseConditions.GetTipText();
		}

		if (sTip == null) {
			sTip = "&MenuHint_PressAnyKey&";
		}

		return sTip;
	}

	String GetText()
	{
		String sLocalizedText = Text.Get(m_sText);
		String sText = ApplyKeysForFoundActions(sLocalizedText);
		return sText;
	}

	/**
	 * Scans for each "%KEY(" and takes the text up to the next ")" as a field name. For example,
	 * "Press %KEY(JUMP) now" has nStart 6 and nStop 9, so sAction becomes "%KEY(JUMP)" and then
	 * "JUMP". If JUMP resolves to Space, the result is "Press 'Space' now". Placeholders that
	 * cannot be resolved stay in the text unchanged.
	 */
	String ApplyKeysForFoundActions(String sText)
	{
		String sRet = sText;
		int nStart = 0;
		while ((nStart = sText.indexOf(_ACTION_PREFIX, nStart)) != -1) {
			String sTemp = sText.substring(nStart, sText.length());
			int nStop = sTemp.indexOf(_ACTION_POSTFIX);
			String sKey = null;

			if (nStop > -1) {
				String sAction = sText.substring(nStart, nStart + nStop + 1);

				sAction = sAction.substring(_ACTION_PREFIX.length(), sAction
						.length());
				sAction = sAction.substring(0, sAction.length()
						- _ACTION_POSTFIX.length());

				try {
					// The InputSettings class is looked up once and cached.
					Class cInputClass = sInputSettingsClass;
					if (cInputClass == null) {
						try {
							cInputClass = Class.forName("InputSettings");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}

						sInputSettingsClass = cInputClass;
					}

					// A missing field, or any other reflection error, is swallowed by the catch
					// below and leaves sKey null.
					Field cField = cInputClass.getField(sAction);

					// If the field is static int.
					if (Modifier.isStatic(cField
							.getModifiers())
							&& cField.getType() == int.class) {
						int nActionId = cField.getInt(null);
						InputAction cAction = LawmanGame
								.GetInputController().GetInputAction(nActionId);

						if (cAction != null) {
							sKey = cAction.GetName();

							// An action with an empty name gets a key forced onto it, and the
							// action is then fetched again for its new name.
							if (sKey == null || sKey.length() < 1) {
								LawmanGame.GetSettings()
										.ForceAssignKeyForAction(
												nActionId);
								cAction = LawmanGame.GetInputController()
										.GetInputAction(nActionId);

								sKey = cAction.GetName();
							}

							if (sKey != null) {
								sKey = "'" + sKey + "'";
							}
						}
					}
				} catch (Throwable oException) {
				}
			}

			// When nothing was resolved, stepping one character past the current match prevents
			// the same placeholder from being found forever. After a replacement, scanning resumes
			// at nStart, which now points at the inserted quoted key.
			if (sKey == null) {
				nStart++;
			} else {
				sText = sText.substring(0, nStart) + sKey
						+ sText.substring(nStart + nStop + 1, sText.length());

				sRet = sText;
			}
		}

		return sRet;
	}

	void DisplayStarted()
	{
	}

	void DisplayFinished()
	{
	}

	void DisplayCanceled()
	{
	}

	/**
	 * The disable check runs second, so if both configured ids equal nEventId the hint ends up
	 * disabled.
	 */
	void OnGameEvent(int nEventId)
	{
		if (m_nEnableOnGameEvent == nEventId)
			m_bEnabled = true;
		if (m_nDisableOnGameEvent == nEventId)
			m_bEnabled = false;
	}

	/**
	 * Stays null until the first placeholder lookup succeeds in loading InputSettings. If loading
	 * fails, the error is caught and the lookup is tried again on the next placeholder.
	 */
	static Class sInputSettingsClass;

	private static final int CHK_CHUNK = 1181;

	/**
	 * The write order here must match the read order in SGLoadChunk exactly, or every field after
	 * the first mismatch is read into the wrong place.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Hint.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(CHK_CHUNK, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveString(m_sId);
		cFC.SaveString(m_sText);
		cFC.SaveInt(m_nEnableOnGameEvent);
		cFC.SaveInt(m_nDisableOnGameEvent);
		cFC.SaveBool(m_bPauseGame);

		cFC.SaveBool(m_bHighPriority);
		cFC.SaveBool(m_bAutoDurationTime);
		cFC.SaveFloat(m_fDurationTime);
		cFC.SaveFloat(m_fDurationTimePerChar);
		cFC.SaveObjectRef(m_cReleaseConditions);

		cFC.SaveBool(m_bShowTitle);
		cFC.SaveBool(m_bShowBlackBackground);
		cFC.SaveBool(m_bShowFrameOnHud);
		cFC.SaveBool(m_bShowTipOnHud);

		cFC.SaveBool(m_bForceFadeInOnActivate);
		cFC.SaveBool(m_bForceFadeOutOnDeactivate);

		cFC.SaveBool(m_bEnabled);
		cFC.SaveBool(m_bActive);
		cFC.SaveInt(m_nHandleInputsMode);

		cFC.SaveBool(m_bMultipleUse);
		cFC.SaveBool(m_bUsed);

		cFC.SaveObjectRef(m_cHintManager);
		cFC.SaveObjectRef(m_cModule);

		cFC.SaveObjectRef(m_cInvoker);

		// Released only after all fields are written.
		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Hint.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);

		// A chunk with another id leaves every field at its current value, but the chunk is still
		// released below.
		if (cFC.GetID() == CHK_CHUNK) {
			super.SGLoadChunk(cFC);

			m_sId = cFC.LoadString();
			m_sText = cFC.LoadString();
			m_nEnableOnGameEvent = cFC.LoadInt();
			m_nDisableOnGameEvent = cFC.LoadInt();
			m_bPauseGame = cFC.LoadBool();

			m_bHighPriority = cFC.LoadBool();
			m_bAutoDurationTime = cFC.LoadBool();
			m_fDurationTime = cFC.LoadFloat();
			m_fDurationTimePerChar = cFC.LoadFloat();
			m_cReleaseConditions = (HintReleaseConditions) (cFC
					.LoadObjectRef());

			m_bShowTitle = cFC.LoadBool();
			m_bShowBlackBackground = cFC.LoadBool();
			m_bShowFrameOnHud = cFC.LoadBool();
			m_bShowTipOnHud = cFC.LoadBool();

			m_bForceFadeInOnActivate = cFC.LoadBool();
			m_bForceFadeOutOnDeactivate = cFC.LoadBool();

			m_bEnabled = cFC.LoadBool();
			m_bActive = cFC.LoadBool();
			m_nHandleInputsMode = cFC.LoadInt();

			m_bMultipleUse = cFC.LoadBool();
			m_bUsed = cFC.LoadBool();

			// Object references are restored through LoadObjectRef, so the manager, module and
			// invoker come back as saved rather than through SetHintManager.
			m_cHintManager = (HintManager) (cFC.LoadObjectRef());
			m_cModule = (LawmanModule) (cFC.LoadObjectRef());

			m_cInvoker = (act_HintWait) (cFC.LoadObjectRef());
		}
		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();
	}
}
