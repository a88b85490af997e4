/*
 * Create the dialog, then call CreateComponents before SetData, because SetData and CheckValid
 * write to and read the edit fields that CreateComponents builds. SetData keeps the caller's
 * texture and corner vector. OK checks all eight fields and then writes them through those
 * references. Because the dialog is modal, the caller reads m_cTexture and m_vFrameSize after
 * setVisible(true) returns.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog of the UI editor that edits a window texture's size and rect and the window's
 * frame corner size. OK writes the values into m_cTexture (a new texture when it had none) and
 * m_vFrameSize; Cancel leaves both as they were.
 */
class UIETextureDialog extends JDialog
{
	/**
	 * After OK this may hold a texture the caller never passed in, so read the result from here
	 * rather than from the caller's own reference.
	 */
	UITexture	m_cTexture		= null;
	Vector		m_vFrameSize	= null;

	SwEdit		m_swWidth;
	SwEdit		m_swHeight;
	SwEdit		m_swLeft;
	SwEdit		m_swTop;
	SwEdit		m_swRight;
	SwEdit		m_swBottom;
	/**
	 * These two fields are written to fX and fY of m_vFrameSize, and OK always sets fZ to 0.
	 */
	SwEdit		m_swCornerX;
	SwEdit		m_swCornerY;

	UIETextureDialog(Frame cOwner, String sTitle)
	{
		// Passing true makes the dialog modal, so setVisible(true) blocks the caller until OK or
		// Cancel hides it.
		super(cOwner, sTitle, true);
	}

	void SetParams(int nX, int nY, int nWidth, int nHeight)
	{
		setBounds(nX, nY, nWidth, nHeight);
	}

	void CreateComponents()
	{
		JPanel swPane = SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);

		JPanel swSizePane = SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS, "Texture size", 5, 5, 5, 5);
		m_swWidth = MakeEdit(" W: ", swSizePane);
		m_swHeight = MakeEdit(" H: ", swSizePane);
		swPane.add(swSizePane);

		JPanel swRectPane = SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS, "Rect", 5, 5, 5, 5);
		JPanel swRectTopPane = SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		m_swLeft = MakeEdit(" Left: ", swRectTopPane);
		m_swTop = MakeEdit(" Top: ", swRectTopPane);
		JPanel swRectBottomPane = SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		m_swRight = MakeEdit(" Right: ", swRectBottomPane);
		m_swBottom = MakeEdit(" Bottom: ", swRectBottomPane);
		swRectPane.add(swRectTopPane);
		swRectPane.add(swRectBottomPane);
		swPane.add(swRectPane);

		JPanel swCornerPane = SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS, "Frame corner size", 5, 5, 5, 5);
		m_swCornerX = MakeEdit(" X: ", swCornerPane);
		m_swCornerY = MakeEdit(" Y: ", swCornerPane);
		swPane.add(swCornerPane);

		JPanel swButtonsPane = SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		swButtonsPane.add(SwWndUtil.MakeButton(" OK ", null, new OKListener()));
		swButtonsPane.add(Box.createHorizontalStrut(10));
		swButtonsPane.add(SwWndUtil.MakeButton(" Cancel ", null, new CancelListener()));
		swPane.add(Box.createVerticalStrut(5));
		swPane.add(swButtonsPane);

		setContentPane(swPane);
	}

	SwEdit MakeEdit(String sLabel, JPanel swPanel)
	{
		SwEdit swEdit = new SwEdit(sLabel, swPanel);
		swEdit.SetFloatOnly();
		// Each field accepts only floats from 0 upward, so neither a negative size nor a negative
		// rect edge can be entered.
		swEdit.SetRange(0.0f, Float.MAX_VALUE);
		return swEdit;
	}

	/**
	 * Shows the values of cTex (zeros when null) and vFrameSize; OK writes back into these objects.
	 */
	void SetData(UITexture cTex, Vector vFrameSize)
	{
		m_cTexture = cTex;
		m_vFrameSize = vFrameSize;

		// A null texture shows zeros in every field, and a texture without a rect shows only its
		// size. For example, 256 by 128 with no rect shows W 256, H 128 and all four edges 0.
		float fWidth = 0.0f, fHeight = 0.0f, fLeft = 0.0f, fTop = 0.0f, fRight = 0.0f, fBottom = 0.0f;
		if (cTex != null)
		{
			fWidth = cTex.m_fWidth;
			fHeight = cTex.m_fHeight;
			if (cTex.m_rRect != null)
			{
				fLeft = cTex.m_rRect.fLeft;
				fTop = cTex.m_rRect.fTop;
				fRight = cTex.m_rRect.fRight;
				fBottom = cTex.m_rRect.fBottom;
			}
		}
		SetEditValue(m_swWidth, fWidth);
		SetEditValue(m_swHeight, fHeight);
		SetEditValue(m_swLeft, fLeft);
		SetEditValue(m_swTop, fTop);
		SetEditValue(m_swRight, fRight);
		SetEditValue(m_swBottom, fBottom);
		SetEditValue(m_swCornerX, vFrameSize != null ? vFrameSize.fX : 0.0f);
		SetEditValue(m_swCornerY, vFrameSize != null ? vFrameSize.fY : 0.0f);
	}

	void SetEditValue(SwEdit swEdit, float fValue)
	{
		swEdit.setText(Float.toString(fValue));
		swEdit.CheckValid();
	}

	boolean CheckValid()
	{
		// The && stops at the first invalid field, so the fields after it are not checked in this
		// pass.
		return m_swWidth.CheckValid() && m_swHeight.CheckValid()
			&& m_swLeft.CheckValid() && m_swTop.CheckValid()
			&& m_swRight.CheckValid() && m_swBottom.CheckValid()
			&& m_swCornerX.CheckValid() && m_swCornerY.CheckValid();
	}

	class OKListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// An invalid field has got its last valid value back; the dialog stays open to show it.
			if (!CheckValid())
				return;

			if (m_cTexture == null)
				m_cTexture = new UITexture();
			// SetRect takes the values in the order width, height, left, top, right, bottom.
			m_cTexture.SetRect(m_swWidth.GetFValue(), m_swHeight.GetFValue(),
				m_swLeft.GetFValue(), m_swTop.GetFValue(), m_swRight.GetFValue(), m_swBottom.GetFValue());

			// An existing vector is changed in place, so the caller's object sees the new corner.
			// A new vector can be reached only through m_vFrameSize.
			if (m_vFrameSize == null)
				m_vFrameSize = new Vector(m_swCornerX.GetFValue(), m_swCornerY.GetFValue(), 0.0f);
			else
				m_vFrameSize.Set(m_swCornerX.GetFValue(), m_swCornerY.GetFValue(), 0.0f);

			setVisible(false);
		}
	}

	class CancelListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Cancel only hides the dialog. The typed values stay in the fields until the next
			// SetData replaces them.
			setVisible(false);
		}
	}
}
