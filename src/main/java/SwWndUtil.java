import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Helpers that build the Swing panels and buttons of the UI editor's property panes.
 */
class SwWndUtil
{
	/**
	 * A panel laid out by a BoxLayout along nAxis (BoxLayout.X_AXIS or Y_AXIS).
	 */
	static JPanel MakeBoxPanel(int nAxis)
	{
		JPanel swPanel = new JPanel();
		// BoxLayout needs the panel it lays out, so the panel exists before its layout.
		swPanel.setLayout(new BoxLayout(swPanel, nAxis));
		return swPanel;
	}

	/**
	 * A box panel framed with a title, as MakeTitleWithMargin.
	 */
	static JPanel MakeBoxPanel(int nAxis, String sTitle, int nTop, int nLeft, int nBottom, int nRight)
	{
		JPanel swPanel = MakeBoxPanel(nAxis);
		MakeTitleWithMargin(swPanel, sTitle, nTop, nLeft, nBottom, nRight);
		return swPanel;
	}

	/**
	 * Frames the panel with a titled line and keeps the given margins (in pixels) between the
	 * frame and the panel's contents.
	 */
	static void MakeTitleWithMargin(JPanel swPanel, String sTitle, int nTop, int nLeft, int nBottom, int nRight)
	{
		// The empty border sits inside the titled one; with margins 5, 5, 5, 5 the contents start
		// 5 pixels inside the frame line.
		swPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(sTitle),
			BorderFactory.createEmptyBorder(nTop, nLeft, nBottom, nRight)));
	}

	/**
	 * The tool tip and the listener may be null.
	 */
	static JRadioButton MakeRadioButton(String sText, String sToolTip, ActionListener cListener)
	{
		JRadioButton swButton = new JRadioButton(sText);
		// A null tool tip shows no tool tip at all.
		swButton.setToolTipText(sToolTip);
		// A null listener is skipped, so the button does nothing when pressed until a listener is
		// added.
		if (cListener != null)
			swButton.addActionListener(cListener);
		return swButton;
	}

	/**
	 * The tool tip and the listener may be null.
	 */
	static JButton MakeButton(String sText, String sToolTip, ActionListener cListener)
	{
		JButton swButton = new JButton(sText);
		swButton.setToolTipText(sToolTip);
		if (cListener != null)
			swButton.addActionListener(cListener);
		return swButton;
	}
}
