// UI element drawing location names on the 2d map
// If a location is outside the map circle, its name with a pointer arrow is drawn on the rotor arm,
// otherwise a point is drawn at the location itself

public class UIRotorText extends UserInterface {
	// -------------------------------------------------------------------
	// Const
	// -------------------------------------------------------------------

	/** Arm length in case of text on map: determined while drawing */
	protected static final float _TEXT_ARM = -1.0f;
	protected static final float _FULL_ANGLE = 360.f;
	protected static final float _ARM_COEF = 3.f;

	// -------------------------------------------------------------------
	// Object Members
	// -------------------------------------------------------------------

	/** Rotor elements container */
	protected java.util.Vector m_cElements = null;
	/** Arm vector - based on rotor size */
	protected Vector m_vArm = null;
	/** Arm length */
	protected float m_fArmLength = -1.0f;
	/** Base text own according to map size */
	protected UIStatic m_cBase = null;
	/** Text own pointer icon */
	protected UIStatic m_cPointer = null;
	/** Point on location, displayed only if location on discs is visible */
	protected UIStatic m_cLocationPoint = null;
	/** UIRotor actual position */
	protected Vector m_vRotorPos = null;
	/** UIRotor actual size */
	protected Vector m_vRotorSize = null;
	/** Was adding node position correction done, due to rotor position - due to fullscreen mode */
	protected boolean m_bElementsPositionsUpdated = false;

	/** Counter for indexing */
	int _idx = 0;

	/** Texture help map for location color */
	UITexture[] m_aTextures = null;

	// -------------------------------------------------------------------
	// Event Handlers
	// -------------------------------------------------------------------
	void OnCreate() {
		// Aspect ratio and module activation are set before the base create runs.
		SetKeepAspectRatio(true);
		ActivateOnModule();
		super.OnCreate();
	}

	/**
	 * After load
	 * 
	 * Load nodes
	 */
	boolean Load(ParseKeyword wndKey) {
		super.Load(wndKey);
		// Must follow super.Load so that the ID_BASE templates exist. GetElem failing would cause
		// a null dereference.
		LoadBaseButton();
		return true;
	}

	/** Searching the base text nodes */
	protected void LoadBaseButton() {
		/* Getting the base */
		m_cBase = (UIStatic) GetElem("ID_BASE");
		m_cBase.SetVisible(false);
		/* Getting the pointer */
		m_cPointer = (UIStatic) GetElem("ID_BASE_POINT");
		m_cPointer.SetVisible(false);
		/* Getting the point on location */
		m_cLocationPoint = (UIStatic) GetElem("ID_OBJECT_POINT");
		m_cLocationPoint.SetVisible(false);

		int nTexturesCnt = EnumLocationColor.GetTexturesCnt();
		m_aTextures = new UITexture[nTexturesCnt];

		for (int i = 0; i < nTexturesCnt; i++) {
			m_aTextures[i] = Module.ms_TextureManager.GetTexture(EnumLocationColor.GetTextureName(i));
		}
	}

	// -------------------------------------------------------------------
	// General functions
	// -------------------------------------------------------------------
	/** Dodanie elementu do rotora */
	int AddElem(String sName) {
		return AddElem(sName, 0, null);
	}

	/** Dodanie elementu do rotora */
	int AddElem(String sName, float fAngle, DefLocation cLocation) {
		// create own element
		RotorTextElement cElem = new RotorTextElement();
		// add!
		cElem.AddElem(sName, fAngle, null, cLocation);
		// store
		m_cElements.addElement(cElem);

		// remember rotor index
		cElem.m_nIndex = _idx;
		// next index
		_idx++;

		// Returns the position in the list, not m_nIndex. The two differ after any removal, and
		// RemoveElem expects m_nIndex.
		return m_cElements.indexOf(cElem);
	}

	RotorTextElement GetElem(int nElem) {
		return (RotorTextElement) m_cElements.elementAt(nElem);
	}

	/** Removing rotor element
	 * 
	 * @param nElemIdx: int - element index (see RotorTextElement::m_nIndex) */
	void RemoveElem(int nElemIdx) {
		// Removing while iterating forward shifts the next element into slot i, so that element is
		// not checked in this pass.
		for (int i = 0; i < m_cElements.size(); i++) {
			RotorTextElement cElem = (RotorTextElement) m_cElements.elementAt(i);
			if (cElem.m_nIndex == nElemIdx) {
				cElem.delete();
				m_cElements.removeElement(cElem);
			}
		}
	}

	public void OnFrame() {
		if (!m_bInited) {
			return;
		}
		super.OnFrame();

		/* For fullscreen mode - moving elements */
		if (!m_bElementsPositionsUpdated) {
			// Runs once, after init, because the rotor position and size are only valid once the
			// window is laid out.
			OnElementsPositionsUpdate();
			m_bElementsPositionsUpdated = true;
		}
	}

	// -------------------------------------------------------------------
	// Event Handlers
	// -------------------------------------------------------------------
	void OnElementsPositionsUpdate() {
		if (!m_bInited || m_bElementsPositionsUpdated) {
			return;
		}

		if (m_vRotorPos == null) {
			m_vRotorPos = new Vector();
		}
		GetPos(m_vRotorPos);

		// due to fullscreen mode
		m_vRotorPos.fY *= GetScaleY();
		if (m_vRotorSize == null) {
			m_vRotorSize = new Vector();
		}
		// Size also needed (real used due to calculating the rotor arm)
		GetSize(m_vRotorSize);
		// initialize arm based on size
		if (m_vArm == null) {
			// The arm is 75% of the rotor radius along +X. A width of 400 gives an arm of 150. It
			// is created once and never resized afterwards.
			m_vArm = new Vector(0.75f * GetSizeVolatile().fX / 2.0f, 0.0f, 0.0f);
		}

		// Arm length
		m_fArmLength = m_vArm.Len();
	}

	// -------------------------------------------------------------------
	// General functions
	// -------------------------------------------------------------------
	/** Resol. koef. X */
	float GetResCoeffX() {
		// Scale factor against an 800-pixel-wide reference. At a width of 1024 it is 1.28.
		return (GetScreenWidth() / 800.0f);
	}

	// -------------------------------------------------------------------
	// Event Handler
	// -------------------------------------------------------------------

	void MoveTopElement(int nIndex) {
		if (m_cElements != null && nIndex >= 0 && nIndex < m_cElements.size()) {
			((RotorTextElement) m_cElements.elementAt(nIndex)).MoveTopElement();
		}
	}

	void SetElementTextColor(int nIndex, float fR, float fG, float fB) {
		SetElementTextColor(nIndex, fR, fG, fB, 1.0f);
	}

	void SetElementTextColor(int nIndex, float fR, float fG, float fB, float fAlpha) {
		if (m_cElements != null && nIndex >= 0 && nIndex < m_cElements.size()) {
			((RotorTextElement) m_cElements.elementAt(nIndex)).SetElementTextColor(fR, fG, fB, fAlpha);
		}
	}

	// -------------------------------------------------------------------
	// Acessors
	// -------------------------------------------------------------------
	int GetElementsSize() {
		if (m_cElements != null) {
			return m_cElements.size();
		}
		// -1 means no element was ever added, because the list is created lazily by the first
		// AddElem.
		return -1;
	}

	/** Updating specific rotor-node */
	void UpdateElemPos(int nIndex, float fAngle, float fDistance, float fRadius, float fMapRadius) {
		((RotorTextElement) m_cElements.elementAt(nIndex)).UpdateElem(fAngle, fDistance, fRadius, fMapRadius);
	}

	float GetArmLength() {
		if (m_vArm != null) {
			return m_vArm.Len();
		}
		return -1.0f;
	}

	private static final Vector sm_vrSize = new Vector();

	// -------------------------------------------------------------------
	// Classes
	// -------------------------------------------------------------------
	/** One node on the own set of elements */
	public class RotorTextElement {

		// -------------------------------------------------------------------
		// Object Members
		// -------------------------------------------------------------------
		int m_nIndex = -1;
		/** Text own UIStatic node - Element */
		UIStatic m_cElement = null;
		/** Own node with pointer */
		UIStatic m_cPoint = null;

		/** Own node with point on location */
		UIStatic m_cObjectPoint = null;
		/** Angle on map */
		float m_fAngle = -1.0f;

		protected float fElemPosX;
		protected float fElemPosY;

		protected float fCalcX;
		protected float fCalcY;

		protected float fObjectPosX;
		protected float fObjectPosY;

		protected float fObjectCalcX;
		protected float fObjectCalcY;

		protected float m_fPosX = -1.0f;
		protected float m_fPosY = -1.0f;

		protected float m_fObjectPosX = -1.0f;
		protected float m_fObjectPosY = -1.0f;

		protected final Vector vElementPos = new Vector();
		protected final Vector vObjectPos = new Vector();

		protected float fObjectRot = 0;

		protected final Vector vLen = new Vector();

		protected DefLocation m_cLocation = null;

		// -------------------------------------------------------------------
		// General functions
		// -------------------------------------------------------------------

		/** Adding elements - name */
		void AddElem(String sName) {
			AddElem(sName, 0, null, null);
		}

		/** Adding own node - name and angle */
		void AddElem(String sName, float fAngle) {
			AddElem(sName, fAngle, null, null);
		}
		
		/** Adding own node - name, angle and object's info */
		void AddElem(String sName, float fAngle, Object cData, DefLocation cLocation) {
			m_cLocation = cLocation;
			UITexture cTexture = null;
			if (m_cLocation != null) {
				// The color value indexes m_aTextures, so it must be below
				// EnumLocationColor.GetTexturesCnt().
				int nColor = m_cLocation.m_eColor.GetValue();
				cTexture = m_aTextures[nColor];
			}

			// The base templates come from LoadBaseButton. Without them no widgets are created and
			// the element stays empty.
			if (m_cBase == null || m_cPointer == null || m_cLocationPoint == null) {
				CrashLogError("UIRotorText::AddElem() - brak elementu lub punktu bazowego; m_cBase == null || m_cPointer == null");
				return;
			}
			if (m_cElements == null) {
				m_cElements = new java.util.Vector();
			}

			// Own node - pointed element
			UIStatic cWndNew = (UIStatic) CreateObject("UIStatic");
			// new id
			cWndNew.m_sId = "ID_BUTTON";
			// copy from base
			m_cBase.Copy(cWndNew, m_cBase);
			cWndNew.m_cSupervisor = m_cBase.m_cSupervisor;
			cWndNew.m_cData = cData;
			cWndNew.m_bVisible = true;

			cWndNew.SetActive(false);

			// add
			AddElement(cWndNew);

			if (cLocation != null) {

				cWndNew.SetNormalTexture(cTexture);
				cLocation.GetSize(sm_vrSize);
				cWndNew.UpdateLogicSizeAndPos(sm_vrSize , Vector.Zero);
				cWndNew.OnSizeAndPos();

			} else {

				cWndNew.SetText(sName);
				cWndNew.UpdateLogicSizeAndPos(Vector.GiveTemp(16,16,0) , Vector.Zero);
				cWndNew.OnSizeAndPos();

			}

			// store
			m_cElement = cWndNew;

			// own node with pointer


			cWndNew = (UIStatic) CreateObject("UIStatic");
			// new id
			cWndNew.m_sId = "ID_POINT";
			// copy from base
			m_cBase.Copy(cWndNew, m_cPointer);
			cWndNew.m_cSupervisor = m_cBase.m_cSupervisor;
			// uaktywnienie
			cWndNew.SetActive(true);
			// set text
			cWndNew.SetText("");
			// location info
			cWndNew.m_cData = cData;
			cWndNew.m_bVisible = true;

			// add
			AddElement(cWndNew);
			// store
			m_cPoint = cWndNew;

			// own node with object point

			cWndNew = (UIStatic) CreateObject("UIStatic");
			// new id
			cWndNew.m_sId = "ID_OBJECT_POINT";
			// copy from base
			m_cBase.Copy(cWndNew, m_cLocationPoint);
			cWndNew.m_cSupervisor = m_cBase.m_cSupervisor;
			// uaktywnienie
			cWndNew.SetActive(true);
			// set text
			cWndNew.SetText("");
			// location info
			cWndNew.m_cData = cData;
			cWndNew.m_bVisible = true;

			// add
			AddElement(cWndNew);

			if (cLocation != null) {

				cWndNew.SetNormalTexture(cTexture);
				cWndNew.UpdateLogicSizeAndPos(cLocation.GetSizeVolatile() , Vector.Zero);
				cWndNew.OnSizeAndPos();

			} else {

				cWndNew.UpdateLogicSizeAndPos(Vector.GiveTemp(16,16,0) , Vector.Zero);
				cWndNew.OnSizeAndPos();
			}

			// Update module
			Reload();

			// store
			m_cObjectPoint = cWndNew;
			// setting position
			SetElemStartPos(fAngle);
		}

		/** Updating own node according to angle, distance and map params */
		protected void UpdateElem(float fAngle, float fDistance, float fRadius, float fMapRadius) {
			// calculating location on map (anyway in order to work by other functions)
			CalculateElemPos(fAngle, fDistance, fRadius, fMapRadius);
			// set position
			SetElemPos();
		}

		/** Setting position, visibility - based on angle and distance parameters */
		protected boolean CalculateElemPos(float fAngle, float fDistance, float fMapRadius, float fHUDRadius) {
			// Calculating position
			fHUDRadius = m_vArm.Len();

			// After the first pass, m_fAngle becomes the new absolute angle and fAngle is turned
			// into the delta from the old one. That delta is what the rotation below applies,
			// because m_fPosX/Y already hold the previous rotation.
			if (!bFirstCalculate) {
				fAngle -= m_fAngle;
				m_fAngle += fAngle;
			}

			// Keeps the stored angle in [0, 360) after each delta. A single subtraction or
			// addition only suffices while one step changes it by less than a full turn.
			if (m_fAngle >= _FULL_ANGLE) {
				m_fAngle -= _FULL_ANGLE;
			}

			if (m_fAngle < 0) {
				m_fAngle += _FULL_ANGLE;
			}

			// checking if placed just on map or under the map
			if (fDistance <= fMapRadius && fDistance >= 0.f && fMapRadius > 0.f) { // Bigger place - within map

				// normalizacja polozenia
				float fLen = fHUDRadius * (fDistance / fMapRadius);

				vLen.fX = m_fPosX;
				vLen.fY = m_fPosY;
				vLen.fZ = 0;

				// Rescales the previous rotated position so its length is fLen. The direction is
				// kept and only the radius changes. Example: arm 75, distance 50 of map radius 100
				// gives fLen 37.5. A zero-length previous position would divide by zero here.
				float fMulCoef = (fLen) / vLen.Len();
				vLen.Mul(fMulCoef);

				m_fObjectPosX = vLen.fX;
				m_fObjectPosY = vLen.fY;

				vLen.fX = m_fPosX;
				vLen.fY = m_fPosY;
				vLen.fZ = 0;

				// The text position is pushed out past the object point by _ARM_COEF scaled to
				// resolution. At a screen width of 1600 that is 3 * 2 = 6 extra units on top of
				// the same radius.
				fMulCoef += (_ARM_COEF * GetResCoeffX()) / (vLen.Len());// arm length should be a little longer
				vLen.Mul(fMulCoef);

				m_fPosX = vLen.fX;
				m_fPosY = vLen.fY;

				// hide the second one
				if (m_cPoint != null) {
					m_cPoint.Hide();
				}

				if (m_cElement != null) {
					m_cElement.Hide();
				}

				// and show the inside point (in case of different icon, when location on map is visible
				if (CanShowObjectPoint()) {
					m_cObjectPoint.SetActive(true);
					m_cObjectPoint.Show();
				}

			} else {
				// Outside the map

				vLen.fX = m_fPosX;
				vLen.fY = m_fPosY;
				vLen.fZ = 0;

				// Outside the map both positions sit on the full arm. The object point lands
				// exactly on the arm and the text goes slightly beyond it.
				float fMulCoef = m_vArm.Len() / vLen.Len();
				vLen.Mul(fMulCoef);

				m_fObjectPosX = vLen.fX;
				m_fObjectPosY = vLen.fY;

				vLen.fX = m_fPosX;
				vLen.fY = m_fPosY;
				vLen.fZ = 0;

				fMulCoef += (_ARM_COEF * GetResCoeffX()) / (vLen.Len());// arm length should be a little longer
				vLen.Mul(fMulCoef);

				m_fPosX = vLen.fX;
				m_fPosY = vLen.fY;

				////////////////////////////////////// showing default

				if (CanShowElement()) {
					m_cElement.Show();
				}

				if (m_cPoint != null) {
					m_cPoint.Show();
				}

				if (m_cObjectPoint != null) {
					// hide the point in the middle of the map
					m_cObjectPoint.SetActive(false);
					m_cObjectPoint.Hide();
				}
			}

			// node becentered (resolution can vary)
			fElemPosX = m_vRotorPos.fX + m_vRotorSize.fX / 2;
			fElemPosY = m_vRotorPos.fY + m_vRotorSize.fY / 2;

			fObjectPosX = fElemPosX;
			fObjectPosY = fElemPosY;

			// Set pos calculation
			fCalcX = CalculatePosX(fAngle, true);
			fCalcY = CalculatePosY(fAngle, true);
			fObjectCalcX = CalculatePosX(fAngle, false);
			fObjectCalcY = CalculatePosY(fAngle, false);

			//	Adding
			fElemPosX += fCalcX;
			fElemPosY += fCalcY;

			fObjectPosX += fObjectCalcX;
			fObjectPosY += fObjectCalcY;

			//	New position
			m_fPosX = fCalcX;
			m_fPosY = fCalcY;

			//	New position
			m_fObjectPosX = fObjectCalcX;
			m_fObjectPosY = fObjectCalcY;

			// Correcting the positions :)
			if (m_cElement != null) {
				// Rotated offsets are centres, so half the widget size is subtracted to get its
				// top-left position.
				vElementPos.fX = fElemPosX - m_cElement.GetSizeVolatile().fX / 2;
				vElementPos.fY = fElemPosY - m_cElement.GetSizeVolatile().fY / 2;
			}

			if (m_cObjectPoint != null) {
				vObjectPos.fX = fObjectPosX - m_cObjectPoint.GetSizeVolatile().fX / 2;
				vObjectPos.fY = fObjectPosY - m_cObjectPoint.GetSizeVolatile().fY / 2;
			}

			return false;
		}

		/** Indicates if show the point in the middle of the disc on map */
		boolean CanShowObjectPoint() {
			if (m_cObjectPoint != null) {
				return true;
			}

			return false;
		}

		/** Indicates if show the node with arrow - shown while the location is outside the map disc */
		boolean CanShowElement() {
			if (m_cElement != null) {
				return true;
			}

			return false;
		}

		/** Setting nodes position */
		protected void SetElemPos() {
			boolean bVis1 = false;
			boolean bVis2 = false;
			boolean bVis3 = false;
			// text position
			if (m_cElement != null) {
				m_cElement.SetPos(vElementPos);
				bVis1 = m_cElement.IsVisible();
			}
			vElementPos.Len();

			// object point
			if (m_cObjectPoint != null) {
				m_cObjectPoint.SetPos(vObjectPos);
				bVis2 = m_cObjectPoint.IsVisible();
			}

			// rotation
			if (m_cPoint != null) {
				// The arrow sprite is drawn with a 90 degree offset from the rotor angle.
				m_cPoint.SetRotation(m_fAngle + 90);
				bVis3 = m_cPoint.IsVisible();
			}
		}

		/** Set font color */
		protected void SetElementTextColor(float fR, float fG, float fB, float fAlpha) {
			if (m_cElement != null) {
				m_cElement.SetTextColor(fR, fG, fB, fAlpha);
			}
		}

		boolean bFirstCalculate = true;

		/** Calculate start pos */
		protected void SetElemStartPos(float fAngle) {
			// Only one full turn is removed, so a start angle of 720 or more stays out of range
			// until the next wrap in CalculateElemPos.
			if (fAngle >= _FULL_ANGLE) {
				fAngle -= _FULL_ANGLE;
			}
			m_fAngle = fAngle;
			// Both offsets start on the unrotated arm along +X. m_vArm must already exist, so
			// elements can only be added after OnElementsPositionsUpdate has run.
			m_fPosX = m_vArm.fX;
			m_fPosY = m_vArm.fY;

			m_fObjectPosX = m_vArm.fX;
			m_fObjectPosY = m_vArm.fY;

			// Must run before bFirstCalculate is cleared so that fAngle is applied as an absolute
			// rotation.
			CalculateElemPos(fAngle, -1, -1, HUDCompass.GetArmLength());
			bFirstCalculate = false;

			// setting position
			SetElemPos();
		}

		/////////////////////////////////////////////////////
		/** Calculate position on X axis */
		//////////////////////////////////////////////////////
		protected float CalculatePosX(float fAngle, boolean bText) {
			// Standard 2D rotation of the stored offset by fAngle degrees: x' = x cos a - y sin a.
			float fDeg = fAngle * (float) Math.PI / 180.f;
			float fResultX = (float) Math.cos(fDeg) * (bText ? m_fPosX : m_fObjectPosX) - (float) Math.sin(fDeg)
					* (bText ? m_fPosY : m_fObjectPosY);
			return fResultX;
		}

		//////////////////////////////////////////////////////
		/** Calculate position on Y axis */
		/////////////////////////////////////////////////////
		protected float CalculatePosY(float fAngle, boolean bText) {
			// y' = x sin a + y cos a, which pairs with CalculatePosX.
			float fDeg = fAngle * (float) Math.PI / 180.f;
			float fResultY = (float) Math.sin(fDeg) * (bText ? m_fPosX : m_fObjectPosX) + (float) Math.cos(fDeg)
					* (bText ? m_fPosY : m_fObjectPosY);
			return fResultY;
		}

		// -------------------------------------------------------------------
		// Event Handler
		// -------------------------------------------------------------------

		///////////////////////////////////////////////
		/** Przesuiecie elementu na pocztek listy (Rysowanie na poczatku!) */
		//////////////////////////////////////////////
		void MoveTopElement() {
			if (m_cElement != null) {
				m_cElement.MoveTop();
			}
			if (m_cPoint != null) {
				m_cPoint.MoveTop();
			}
			if (m_cObjectPoint != null) {
				m_cObjectPoint.MoveTop();
			}
		}

		// -------------------------------------------------------------------
		// Events
		// -------------------------------------------------------------------

		public void Hide()
		{
		}

		public void Show()
		{
		}

		public void delete() {

			if (m_cElement != null) {
				m_cElement.Remove();
				m_cElement.ReleaseTextures();
				m_cElement.GetModule().RemoveSprite(m_cElement);
				m_cElement.delete();
				m_cElement = null;
			}

			if (m_cPoint != null) {
				m_cPoint.Remove();
				m_cPoint.ReleaseTextures();
				m_cPoint.GetModule().RemoveSprite(m_cPoint);
				m_cPoint.delete();
				m_cPoint = null;
			}

			if (m_cObjectPoint != null) {
				m_cObjectPoint.Remove();
				m_cObjectPoint.ReleaseTextures();
				m_cObjectPoint.GetModule().RemoveSprite(m_cObjectPoint);
				m_cObjectPoint.delete();
				m_cObjectPoint = null;
			}
		}

	}

}
