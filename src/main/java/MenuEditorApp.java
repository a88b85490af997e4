import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The menu editor that MainMenuModule starts instead of the menus when the MenuEditor setting is
 * on (Game.sm_bMenuEditor). Its window opens an interface file into the module (a UserInterface
 * loaded in editor mode) and shows the properties of the interface, or of the element of it chosen
 * in the list beside the buttons, in a UIEWindowPropPane; Apply writes the pane back to that
 * element and lays the interface out again.
 */
class MenuEditorApp implements UIEdAppInterface
{
	MainMenuModule		m_cModule	= null;
	UserInterface		m_cUI		= null;
	JFrame				m_swFrame	= null;
	UIEWindowPropPane	m_swProps	= null;
	JComboBox			m_swElements	= null;		// the interface and its elements, by id
	java.util.Vector	m_vElements	= new java.util.Vector();
	UIWindow			m_cWnd		= null;		// the one the pane shows
	UserInterface		m_cNext		= null;		// the interface the next file opens into

	// opens the editor's window, built on the Swing event thread
	void Run()
	{
		// Swing components are built on the event thread.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				CreateFrame();
			}
		} );
	}

	// the module the files open into, and the interface the first one opens into, both made on the
	// game's thread (the next ones are made while the game's frames wait)
	void SetModule( MainMenuModule cModule )
	{
		m_cModule = cModule;
		m_cNext = (UserInterface)m_cModule.CreateObjectNoInit( "UserInterface" );
	}

	void CreateFrame()
	{
		m_swProps = new UIEWindowPropPane();
		m_swProps.CreateComponents();

		JButton swOpen = new JButton( "Open..." );
		swOpen.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				JFileChooser swChooser = new JFileChooser( "Data/menu/scr" );
				if( swChooser.showOpenDialog( m_swFrame ) == JFileChooser.APPROVE_OPTION )
					Open( swChooser.getSelectedFile().getPath() );
			}
		} );

		JButton swApply = new JButton( "Apply" );
		swApply.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				Apply();
			}
		} );

		m_swElements = new JComboBox();
		m_swElements.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// removeAllItems and addItem also fire this, with -1 or the first index, and
				// Select ignores both the out-of-range index and the element already shown.
				Select( m_swElements.getSelectedIndex() );
			}
		} );

		JPanel swButtons = new JPanel();
		swButtons.add( swOpen );
		swButtons.add( m_swElements );
		swButtons.add( swApply );

		m_swFrame = new JFrame( "Menu editor" );
		m_swFrame.getContentPane().add( swButtons, BorderLayout.NORTH );
		m_swFrame.getContentPane().add( m_swProps, BorderLayout.CENTER );
		m_swFrame.pack();
		m_swFrame.setVisible( true );
	}

	// the pane's values written to the interface, which is laid out again with them; the game's
	// frames wait meanwhile, as for every change made from the window's thread
	void Apply()
	{
		if( m_cWnd == null )
			return;

		// Blocking comes first, so no frame draws half-applied values.
		m_cUI.WaitBlockGameRendering();
		m_swProps.UpdateDataFromPane( m_cWnd );
		m_cUI.ReloadSizeAndPos();
		GameObject.UnblockGameRendering();
	}

	// the interface of the file takes the place of the one edited so far
	void Open( String sFileName )
	{
		if( m_cNext == null )
			return;

		// The block goes through m_cNext because m_cUI is null before the first file.
		m_cNext.WaitBlockGameRendering();
		if( m_cUI != null )
		{
			// The old interface is removed and deleted before the new one takes its place.
			m_cUI.Remove();
			m_cUI.CallMethodIn( "delete", 0 );
		}

		m_cUI = m_cNext;
		// The next interface is made now, while frames wait, ready for the following Open.
		m_cNext = (UserInterface)m_cModule.CreateObjectNoInit( "UserInterface" );
		m_cUI.SetEditorInterface( this );
		m_cUI.SetFileName( sFileName );
		m_cUI.EditorLoad();
		GameObject.UnblockGameRendering();
	}

	// the interface has read its file: it is shown, it and its elements with an id are listed (each
	// an item of its own: elements may share an id), and the pane shows the first
	public void LoadFinished()
	{
		m_cUI.Show();
		m_vElements.clear();
		// Clearing this makes Select(0) fill the pane even when the first element is the one shown
		// before.
		m_cWnd = null;
		m_swElements.removeAllItems();
		java.util.Vector vAll = m_cUI.GetAllChildren();
		// The interface itself comes first, so Select(0) shows it when it has an id.
		vAll.insertElementAt( m_cUI, 0 );
		for( int i = 0; i < vAll.size(); i++ )
		{
			final UIWindow cWnd = (UIWindow)vAll.elementAt( i );
			// Patterns and windows without an id are not listed.
			if( cWnd.m_sId != null && !cWnd.IsAPattern() )
			{
				m_vElements.add( cWnd );
				// Each item is an object of its own, so equal ids stay separate entries.
				m_swElements.addItem( new Object()
				{
					public String toString()
					{
						return cWnd.m_sId;
					}
				} );
			}
		}
		Select( 0 );
	}

	// the pane shows the element nIndex of the list
	void Select( int nIndex )
	{
		if( nIndex < 0 || nIndex >= m_vElements.size() || m_vElements.elementAt( nIndex ) == m_cWnd )
			return;
		m_cWnd = (UIWindow)m_vElements.elementAt( nIndex );
		m_swProps.SetData( m_cWnd );
		m_swProps.UpdatePaneFromData( m_cWnd, false );
	}
}
