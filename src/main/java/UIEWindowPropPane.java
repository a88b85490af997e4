/*
 * Builds and drives a Swing editor pane for one UIWindow, covering its input flags, textures,
 * logic and real position and size, and the relative positioning and sizing links to other
 * windows. CreateComponents assembles the controls, SetData stores the window in m_cWnd,
 * UpdatePaneFromData copies window state into the controls and UpdateDataFromPane writes it back.
 * Logic values are fractions and real values are screen units; UpdateParamsRealFromLogic and
 * UpdateParamsLogicFromReal convert between them through m_cWnd, so SetData must run before
 * UpdatePaneFromData or any listener fires. The texture reference m_cNormalTexture and the frame
 * corner vector m_vFrameSize are shared with the texture parameter dialog.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UIEWindowPropPane extends UIEPropertyPane
{
	/**
	 * Bounds given to every logic position and size edit in MakePositionPane, so a logic value
	 * outside -500..500 fails CheckValid.
	 */
	static final float MIN_LOGIC_VALUE=-500.0f;
	static final float MAX_LOGIC_VALUE=500.0f;
	
	JCheckBox m_swVisible;
	JCheckBox m_swMouse;
	JCheckBox m_swKeyboard;
	JCheckBox m_swJoy;

	/**
	 * Holds the cursor texture name; it is enabled only when the edited window is a UserInterface,
	 * and it is written back only for such windows.
	 */
	SwEdit m_swMouseTexture;
	SwEdit m_swTexture;
    /**
     * Item 0 is always the empty string, added by RefreshTextureIDs, so index 0 means no texture
     * ID and any index above 0 names a registered texture.
     */
    JComboBox m_swTextureID;
    
	SwEdit m_swTextureAlpha;

	/**
	 * Created on the first Set params click and then reused for every later click, whatever window
	 * the pane is editing.
	 */
	UIETextureDialog m_cTextureDialog=null;
	JButton m_swTextureParams=null;
	
	
	/**
	 * The pane's own texture reference for the edited window. UpdatePaneFromData and
	 * UpdateDataFromPane refresh it through UIEUtil.RefreshTempTexture, and it is handed to the
	 * texture dialog.
	 */
	UITexture m_cNormalTexture=null;
	/**
	 * Final, so it is only ever changed in place through Set and Zero, and the texture dialog
	 * receives this very instance. A zero length stands for no frame corner size on the window.
	 */
	private final Vector m_vFrameSize=new Vector();
	JButton m_swEntireWinTexSet=null;
	JButton m_swSizeFromTex=null;
	
	/**
	 * Each of the four ButtonGroups keeps its parent, prev. elem and other elem radios mutually
	 * exclusive. The groups are independent, so X and Y can use different reference kinds.
	 */
	ButtonGroup m_swRelativePositioningTypePosX=null;
	JRadioButton m_swPosXParent=null;
	JRadioButton m_swPosXPrevElem=null;
    JRadioButton m_swPosXOtherElem=null;
    
    ButtonGroup m_swRelativePositioningTypePosY=null;
    JRadioButton m_swPosYParent=null;
    JRadioButton m_swPosYPrevElem=null;
    JRadioButton m_swPosYOtherElem=null;
    
    
    ButtonGroup m_swRelativePositioningTypeSizeX=null;
    JRadioButton m_swSizeXParent=null;
    JRadioButton m_swSizeXPrevElem=null;
    JRadioButton m_swSizeXOtherElem=null;
    
    ButtonGroup m_swRelativePositioningTypeSizeY=null;
    JRadioButton m_swSizeYParent=null;
    JRadioButton m_swSizeYPrevElem=null;
    JRadioButton m_swSizeYOtherElem=null;
    
    /**
     * These four combos list the IDs of windows a reference can point at; they stay empty until
     * UpdatePaneFromData fills them from the window tree.
     */
    JComboBox m_swElemAsParentForPositioningX=null;
    JComboBox m_swElemAsParentForPositioningY=null;
    
    JComboBox m_swElemAsParentForSizingX=null;
    JComboBox m_swElemAsParentForSizingY=null;
    
    /**
     * Items are AlignComboboxItem objects, so getSelectedItem must be cast to read nFlag.
     */
    JComboBox m_swRelativeAlignX=null;
    JComboBox m_swRelativeAlignY=null;
    
    SwEdit m_swLogicPosX;
	SwEdit m_swLogicPosY;
	
	/**
	 * Real values are in screen units. They are derived from the logic fields, or the logic fields
	 * are derived from them, depending on which field fires its listener.
	 */
	SwEdit m_swRealPosX;
	SwEdit m_swRealPosY;
	
	SwEdit m_swLogicSizeX;
	SwEdit m_swLogicSizeY;
	
	SwEdit m_swRealSizeX;
	SwEdit m_swRealSizeY;


    /**
     * Toggling any of these runs PositioningActionListener or SizingActionListener, which enable
     * or disable the dependent radios and combos.
     */
    JCheckBox m_swPositioningX;
    JCheckBox m_swPositioningY;
    JCheckBox m_swSizingX;
    JCheckBox m_swSizingY;
	
	
	
	/**
	 * The window under edit. The conversion methods, the sizing and positioning listeners and the
	 * texture button all read it, and they need it to be non-null.
	 */
	UIWindow m_cWnd=null;

	public UIEWindowPropPane()
	{
		super();
	
        
		
    }



	/**
	 * The ID list is rebuilt before the window is stored, so textures registered since the last
	 * edit appear in the combobox.
	 */
	void SetData(UIWindow cWnd)
	{
	    RefreshTextureIDs();
	
		
		m_cWnd=cWnd;
    }


	
	/**
	 * Builds two columns, general, textures, position and refresh on the left and the relative
	 * positioning and sizing panes on the right, inside swPaneMain. All Make* helpers assign their
	 * fields here, so CreateComponents must run before any Update* method.
	 */
	void CreateComponents()
	{
	    // layout glowny
	    JPanel swPaneMain=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
	    setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
	    
	    
	    // lewa
	    JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
	    // This Y_AXIS layout replaces the X_AXIS one set just above; the columns still sit side by
	    // side because swPaneMain lays its children along X.
	    setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		swPane.add(Box.createVerticalStrut(5));
		
		// general
		swPane.add(MakeGeneralAndTextures());

        // params
		swPane.add(Box.createVerticalStrut(5));
		swPane.add(MakePositionPane());

		// refresh		
		swPane.add(Box.createVerticalStrut(5));
		swPane.add(MakeRefreshPane());

		
		swPane.add(Box.createVerticalStrut(5));
		
		swPaneMain.add(swPane);
		
		
		
		
		
		
		// prawa
	    JPanel swPanePosSize=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);

		swPanePosSize.add(Box.createVerticalStrut(5));
        swPanePosSize.add(MakePositioningFlagsPane());
        
		// pos and sizer
		swPanePosSize.add(Box.createVerticalStrut(5));
		swPanePosSize.add(MakePositioningXPane());
		
        swPanePosSize.add(Box.createVerticalStrut(5));
		swPanePosSize.add(MakePositioningYPane());
		
		swPanePosSize.add(Box.createVerticalStrut(5));
		swPanePosSize.add(MakeSizingXPane());
        
        swPanePosSize.add(Box.createVerticalStrut(5));
		swPanePosSize.add(MakeSizingYPane());
		
		swPanePosSize.add(Box.createVerticalStrut(34));
		
		
		swPaneMain.add(swPanePosSize);
		
		
		// Only swPaneMain is added to the pane itself; both columns hang off it.
		add(swPaneMain);
	}




	/**
	 * Each checkbox starts ticked; UpdatePaneFromData overwrites these defaults from the window.
	 */
	JPanel MakeGeneralPane()
	{
		JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
		SwWndUtil.MakeTitleWithMargin(swPane,"General",5,10,5,10);

		m_swVisible=new JCheckBox("Visible",true);
		swPane.add(m_swVisible);
		
		swPane.add(Box.createVerticalStrut(10));
		m_swMouse=new JCheckBox("Mouse processing",true);
		swPane.add(m_swMouse);
		m_swKeyboard=new JCheckBox("Keyboard processing",true);
		swPane.add(m_swKeyboard);
		m_swJoy=new JCheckBox("Joystick processing",true);
		swPane.add(m_swJoy);
		
		swPane.add(Box.createVerticalStrut(10));
		
		swPane.add(Box.createHorizontalStrut(10));
		
		return swPane;
	}
	
	

    /**
     * Every checkbox gets its own listener instance, but each listener re-evaluates both axes, so
     * ticking X also refreshes the Y controls.
     */
    JPanel MakePositioningFlagsPane()
    {
        JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		SwWndUtil.MakeTitleWithMargin(swPane,"Relative Position/Size",5,10,5,10);

		JPanel swLeft=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
        JPanel swRight=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);

		m_swPositioningX=new JCheckBox("Relative positioning X");
        m_swPositioningX.addActionListener(new PositioningActionListener());
		swLeft.add(m_swPositioningX,BorderLayout.WEST);
		
		m_swPositioningY=new JCheckBox("Relative positioning Y");
        m_swPositioningY.addActionListener(new PositioningActionListener());
		swLeft.add(m_swPositioningY,BorderLayout.WEST);
		
		m_swSizingX=new JCheckBox("Relative sizing X");
        m_swSizingX.addActionListener(new SizingActionListener());
		swRight.add(m_swSizingX,BorderLayout.WEST);

		m_swSizingY=new JCheckBox("Relative sizing Y");
        m_swSizingY.addActionListener(new SizingActionListener());
		swRight.add(m_swSizingY,BorderLayout.WEST);
		
		swPane.add(swLeft);
		swPane.add(Box.createHorizontalStrut(10));
		swPane.add(swRight);
		
		
		swPane.add(Box.createVerticalStrut(0));
		
		return swPane;
    }
    
    
    
    
    
    


	/**
	 * Lays out the reference-kind radios with the other-element combo on one row and the X
	 * alignment combo on a second row.
	 */
	JPanel MakePositioningXPane()
    {
        // pos X
        JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
		SwWndUtil.MakeTitleWithMargin(swPane,"Positioning X",5,10,5,10);


		
		
		
		
		// parent
		JPanel swPaneParent=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

		// Each radio gets its own RelativePosTypeListener, and every one of them re-checks all
		// four other elem radios and enables only the combos whose other elem option is selected.
		m_swRelativePositioningTypePosX=new ButtonGroup();
		m_swPosXParent=SwWndUtil.MakeRadioButton(" parent ",null,null);
		m_swPosXParent.addActionListener(new RelativePosTypeListener());
		m_swPosXPrevElem=SwWndUtil.MakeRadioButton(" prev. elem ",null,null);
		m_swPosXPrevElem.addActionListener(new RelativePosTypeListener());
		m_swPosXOtherElem=SwWndUtil.MakeRadioButton(" other elem ",null,null);
		m_swPosXOtherElem.addActionListener(new RelativePosTypeListener());
		m_swRelativePositioningTypePosX.add(m_swPosXParent);
		m_swRelativePositioningTypePosX.add(m_swPosXPrevElem);
		m_swRelativePositioningTypePosX.add(m_swPosXOtherElem);
		
		// Stays empty here; UpdatePaneFromData fills it with window IDs.
		m_swElemAsParentForPositioningX=new JComboBox();
		
		swPaneParent.add(m_swPosXParent);
		swPaneParent.add(m_swPosXPrevElem);
		swPaneParent.add(m_swPosXOtherElem);
		swPaneParent.add(m_swElemAsParentForPositioningX);



		// align
		JPanel swPaneAlign=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

        m_swRelativeAlignX=new JComboBox();

        // The number in each item is stored unchanged in m_nParentAlignX and matched back by value
        // in UpdatePaneFromData, so items may be reordered freely but the number paired with each
        // label must stay as it is. The blank item carries -1.
        m_swRelativeAlignX.addItem(new AlignComboboxItem(-1,""));
        m_swRelativeAlignX.addItem(new AlignComboboxItem(0,"LEFT"));
        m_swRelativeAlignX.addItem(new AlignComboboxItem(4,"CENTER"));
        m_swRelativeAlignX.addItem(new AlignComboboxItem(1,"RIGHT"));
        m_swRelativeAlignX.addItem(new AlignComboboxItem(5,"LEFT (OUTSIDE)"));
        m_swRelativeAlignX.addItem(new AlignComboboxItem(6,"RIGHT (OUTSIDE)"));
        
        
        JLabel swLabel=new JLabel();
        swLabel.setText("Align X: ");
		swPaneAlign.add(Box.createHorizontalStrut(5));
        swPaneAlign.add(swLabel);
        swPaneAlign.add(m_swRelativeAlignX);
        // squeezers
        swPaneAlign.add(Box.createHorizontalStrut(200));

        swPane.add(Box.createVerticalStrut(10));

        swLabel=new JLabel();
        swPane.add(swPaneParent);
        swPane.add(Box.createVerticalStrut(10));
        swPane.add(swPaneAlign);
        

        
        
        
        
		return swPane;
    }


	/**
	 * Mirrors MakePositioningXPane for Y, with TOP and BOTTOM labels in place of LEFT and RIGHT.
	 */
	JPanel MakePositioningYPane()
    {
        // pos Y
        JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
		SwWndUtil.MakeTitleWithMargin(swPane,"Positioning Y",5,10,5,10);
		
		

		
		
		
		// parent
		JPanel swPaneParent=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

		m_swRelativePositioningTypePosY=new ButtonGroup();
		m_swPosYParent=SwWndUtil.MakeRadioButton(" parent ",null,null);
		m_swPosYParent.addActionListener(new RelativePosTypeListener());
		m_swPosYPrevElem=SwWndUtil.MakeRadioButton(" prev. elem ",null,null);
		m_swPosYPrevElem.addActionListener(new RelativePosTypeListener());
		m_swPosYOtherElem=SwWndUtil.MakeRadioButton(" other elem ",null,null);
		m_swPosYOtherElem.addActionListener(new RelativePosTypeListener());
		m_swRelativePositioningTypePosY.add(m_swPosYParent);
		m_swRelativePositioningTypePosY.add(m_swPosYPrevElem);
		m_swRelativePositioningTypePosY.add(m_swPosYOtherElem);
		
		m_swElemAsParentForPositioningY=new JComboBox();
		
		swPaneParent.add(m_swPosYParent);
		swPaneParent.add(m_swPosYPrevElem);
		swPaneParent.add(m_swPosYOtherElem);
		swPaneParent.add(m_swElemAsParentForPositioningY);

		
		// align
		JPanel swPaneAlign=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

        m_swRelativeAlignY=new JComboBox();

        // Flag values used here differ from those of the X combo except for -1 and CENTER's 4,
        // which both combos share.
        m_swRelativeAlignY.addItem(new AlignComboboxItem(-1,""));
        m_swRelativeAlignY.addItem(new AlignComboboxItem(2,"TOP"));
        m_swRelativeAlignY.addItem(new AlignComboboxItem(4,"CENTER"));
        m_swRelativeAlignY.addItem(new AlignComboboxItem(3,"BOTTOM"));
        m_swRelativeAlignY.addItem(new AlignComboboxItem(7,"TOP (OUTSIDE)"));
        m_swRelativeAlignY.addItem(new AlignComboboxItem(8,"BOTTOM (OUTSIDE)"));
        
        
        JLabel swLabel=null;
        swLabel=new JLabel();
        swLabel.setText("Align Y: ");
		swPaneAlign.add(Box.createHorizontalStrut(5));
        swPaneAlign.add(swLabel);
        swPaneAlign.add(m_swRelativeAlignY);
        // squeezers
        swPaneAlign.add(Box.createHorizontalStrut(200));

        swPane.add(swPaneParent);
        swPane.add(Box.createVerticalStrut(10));
        swPane.add(swPaneAlign);

        
        
        
        
        
		return swPane;
    }
	

	
	
	
	
	


	/**
	 * Sizing has only a reference choice and no alignment combo, unlike the positioning panes.
	 */
	JPanel MakeSizingXPane()
    {
        // size X
        JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
		SwWndUtil.MakeTitleWithMargin(swPane,"Sizing X",5,10,5,10);
		
		
		// parent
		JPanel swPaneParent=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

		m_swRelativePositioningTypeSizeX=new ButtonGroup();
		m_swSizeXParent=SwWndUtil.MakeRadioButton(" parent ",null,null);
		m_swSizeXParent.addActionListener(new RelativePosTypeListener());
		m_swSizeXPrevElem=SwWndUtil.MakeRadioButton(" prev. elem ",null,null);
		m_swSizeXPrevElem.addActionListener(new RelativePosTypeListener());
		m_swSizeXOtherElem=SwWndUtil.MakeRadioButton(" other elem ",null,null);
		m_swSizeXOtherElem.addActionListener(new RelativePosTypeListener());
		m_swRelativePositioningTypeSizeX.add(m_swSizeXParent);
		m_swRelativePositioningTypeSizeX.add(m_swSizeXPrevElem);
		m_swRelativePositioningTypeSizeX.add(m_swSizeXOtherElem);
		
		m_swElemAsParentForSizingX=new JComboBox();
		
		swPaneParent.add(m_swSizeXParent);
		swPaneParent.add(m_swSizeXPrevElem);
		swPaneParent.add(m_swSizeXOtherElem);
		swPaneParent.add(m_swElemAsParentForSizingX);
		
		
		swPane.add(swPaneParent);
        swPane.add(Box.createVerticalStrut(10));
		

		return swPane;
    }

	
	JPanel MakeSizingYPane()
    {
        // size Y
        JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
		SwWndUtil.MakeTitleWithMargin(swPane,"Sizing Y",5,10,5,10);

		
		
		
		
		// parent
		JPanel swPaneParent=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

		m_swRelativePositioningTypeSizeY=new ButtonGroup();
		m_swSizeYParent=SwWndUtil.MakeRadioButton(" parent ",null,null);
		m_swSizeYParent.addActionListener(new RelativePosTypeListener());
		m_swSizeYPrevElem=SwWndUtil.MakeRadioButton(" prev. elem ",null,null);
		m_swSizeYPrevElem.addActionListener(new RelativePosTypeListener());
		m_swSizeYOtherElem=SwWndUtil.MakeRadioButton(" other elem ",null,null);
		m_swSizeYOtherElem.addActionListener(new RelativePosTypeListener());
		m_swRelativePositioningTypeSizeY.add(m_swSizeYParent);
		m_swRelativePositioningTypeSizeY.add(m_swSizeYPrevElem);
		m_swRelativePositioningTypeSizeY.add(m_swSizeYOtherElem);
		
		m_swElemAsParentForSizingY=new JComboBox();
		
		swPaneParent.add(m_swSizeYParent);
		swPaneParent.add(m_swSizeYPrevElem);
		swPaneParent.add(m_swSizeYOtherElem);
		swPaneParent.add(m_swElemAsParentForSizingY);
		
		
		swPane.add(swPaneParent);
        swPane.add(Box.createVerticalStrut(10));
        

        
		return swPane;
    }
	

	
	
	
	
	
	
	
	
	
	/**
	 * Builds the logic and real edits for position and size and attaches the listeners that keep
	 * the two representations in step whenever one of them fires.
	 */
	JPanel MakePositionPane()
	{
		JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);

		// pos and size
		JPanel swPosEndSizePane=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

		JLabel m_swLabelX=null;
		JLabel m_swLabelY=null;


		
		// pos
		JPanel swPosPanel=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
		SwWndUtil.MakeTitleWithMargin(swPosPanel,"Position",10,10,10,10);
		
		// logic pos
		JPanel swLogicPosPanel=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		SwWndUtil.MakeTitleWithMargin(swLogicPosPanel,"Logic",15,5,15,5);
		
		// Built without a panel and placed with PutToPanel; the other edits here pass their panel
		// to the constructor instead.
		m_swLogicPosX=new SwEdit(null," X: ");
		m_swLogicPosX.PutToPanel(swLogicPosPanel);
		m_swLogicPosX.SetFloatOnly();
		m_swLogicPosX.SetRange(UIEWindowPropPane.MIN_LOGIC_VALUE,UIEWindowPropPane.MAX_LOGIC_VALUE);
		
		m_swLogicPosY=new SwEdit(null," Y: ");
		m_swLogicPosY.SetFloatOnly();
		m_swLogicPosY.SetRange(UIEWindowPropPane.MIN_LOGIC_VALUE,UIEWindowPropPane.MAX_LOGIC_VALUE);
		m_swLogicPosY.PutToPanel(swLogicPosPanel);

	
		// real pos
		JPanel swRealPosPanel=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		SwWndUtil.MakeTitleWithMargin(swRealPosPanel,"Real",10,5,10,5);
		
		
		m_swRealPosX=new SwEdit(" X: ",swRealPosPanel);
		m_swRealPosX.SetFloatOnly();
		// Real position may run from minus to plus the screen width, because a window can sit
		// partly off the screen.
		m_swRealPosX.SetRange(-GameObject.GetScreenWidth(),GameObject.GetScreenWidth());
		
		m_swRealPosY=new SwEdit(" Y: ",swRealPosPanel);
		m_swRealPosY.SetFloatOnly();
		m_swRealPosY.SetRange(-GameObject.GetScreenHeight(),GameObject.GetScreenHeight());


        swPosPanel.add(swLogicPosPanel,BorderLayout.WEST);
		swPosPanel.add(swRealPosPanel,BorderLayout.EAST);

		

		

		
		
		// size
		JPanel swSizePanel=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
		SwWndUtil.MakeTitleWithMargin(swSizePanel,"Size",10,10,10,10);
		
		// logic size
		JPanel swLogicSizePanel=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		SwWndUtil.MakeTitleWithMargin(swLogicSizePanel,"Logic",15,5,15,5);

		m_swLogicSizeX=new SwEdit(" X: ",swLogicSizePanel);
		m_swLogicSizeX.SetFloatOnly();
		m_swLogicSizeX.SetRange(UIEWindowPropPane.MIN_LOGIC_VALUE,UIEWindowPropPane.MAX_LOGIC_VALUE);
		
		m_swLogicSizeY=new SwEdit(" Y: ",swLogicSizePanel);
		m_swLogicSizeY.SetFloatOnly();
		m_swLogicSizeY.SetRange(UIEWindowPropPane.MIN_LOGIC_VALUE,UIEWindowPropPane.MAX_LOGIC_VALUE);


		// real size
		JPanel swRealSizePanel=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		SwWndUtil.MakeTitleWithMargin(swRealSizePanel,"Real",10,5,10,5);
		
		
		m_swRealSizeX=new SwEdit(" X: ",swRealSizePanel);
		m_swRealSizeX.SetFloatOnly();
		// Real size runs from zero to the full screen dimension; negative sizes fail CheckValid.
		m_swRealSizeX.SetRange(0.0f,GameObject.GetScreenWidth());
		
		m_swRealSizeY=new SwEdit(" Y: ",swRealSizePanel);
		m_swRealSizeY.SetFloatOnly();
		m_swRealSizeY.SetRange(0.0f,GameObject.GetScreenHeight());

		
        // Real edits feed UpdateParamsLogicFromReal and logic edits feed
        // UpdateParamsRealFromLogic, and each listener does so only when the whole pane validates.
        m_swRealPosX.addActionListener(new ValidRealPosXListener());
        m_swRealPosY.addActionListener(new ValidRealPosYListener());
        
        m_swRealSizeX.addActionListener(new ValidRealSizeXListener());
        m_swRealSizeY.addActionListener(new ValidRealSizeYListener());
        
        
        m_swLogicPosX.addActionListener(new ValidLogicPosXListener());
        m_swLogicPosY.addActionListener(new ValidLogicPosYListener());
        
        m_swLogicSizeX.addActionListener(new ValidLogicSizeXListener());
        m_swLogicSizeY.addActionListener(new ValidLogicSizeYListener());

        swSizePanel.add(swLogicSizePanel,BorderLayout.WEST);
		swSizePanel.add(swRealSizePanel,BorderLayout.EAST);


		// std add
		swPosEndSizePane.add(swPosPanel);
		
		swPane.add(Box.createHorizontalStrut(10));

		swPosEndSizePane.add(swSizePanel);

	    swPane.add(swPosEndSizePane);

		return swPane;
	}













	// textury
	JPanel MakeTexturesPane()
	{
		// Combines the window texture block with the cursor texture edit.
		JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS);
		SwWndUtil.MakeTitleWithMargin(swPane,"Textures",10,10,10,10);

	    // window
		swPane.add(MakeWindowTexture());

		
		
		
		// mouse tex
		swPane.add(Box.createVerticalStrut(10));
		m_swMouseTexture=new SwEdit(" Cursor: ",swPane);
		
		
		return swPane;
	}



    /**
     * Puts the Set params button, which opens the texture dialog, beside the alpha edit.
     */
    JPanel MakeParamAndAlpha()
    {
	    JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

		m_swTextureParams=SwWndUtil.MakeButton(" Set params ",null,new PartitionWinTexSet());
		swPane.add(m_swTextureParams);
		
	
    	m_swTextureAlpha=new SwEdit(" Alpha: ",swPane);
		m_swTextureAlpha.SetFloatOnly();
		// Alpha is limited to 0..1; values outside fail CheckValid and block the listeners.
		m_swTextureAlpha.SetRange(0.0f,1.0f);

		return swPane;
    }




	/**
	 * The ID combo is built and its listener attached before m_swTexture and m_swTextureParams
	 * exist, which is why UpdateTextureControls returns early when either is null.
	 */
	JPanel MakeWindowTexture()
	{
	    JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.Y_AXIS,"Window",5,5,5,5);

		// ID
		JPanel swPaneID=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		
        JLabel swLabel=null;
        swLabel=new JLabel();
        swLabel.setText("ID: ");
		swPaneID.add(swLabel);

		m_swTextureID=new JComboBox();
        m_swTextureID.addActionListener(new TextureIDListener());
		// Filling the empty combo selects its first item and fires TextureIDListener, which at
		// this point finds m_swTexture still null and does nothing.
		RefreshTextureIDs();
		swPaneID.add(m_swTextureID);
		
		swPane.add(swPaneID);


		// std texture
		swPane.add(Box.createVerticalStrut(10));
		// Holds the texture file name used when no ID is chosen; it is cleared and disabled while
		// an ID is selected.
		m_swTexture=new SwEdit(swPane);

		Logger.LogLine("Tworze pole texture");


		// alpha i parametry textury
		swPane.add(Box.createVerticalStrut(10));
		swPane.add(MakeParamAndAlpha());

		
		
		return swPane;
	}
	
	
	
	









    /**
     * Rebuilds the ID combo from the texture manager, skipping textures flagged hidden, sorting
     * the rest by name and putting a blank entry first. For textures named b, a hidden one and a,
     * the names array becomes [b, null, a], sorts to [a, b, null] and yields the items "", a, b.
     * Duplicate names are added twice.
     */
    void RefreshTextureIDs()
    {
		// Guards against calls made before MakeWindowTexture has created the combo, such as
		// SetData on a pane not yet built.
		if(m_swTextureID==null) return;
		
    	// Clearing, and then refilling, changes the selection, which fires TextureIDListener
    	// again.
    	m_swTextureID.removeAllItems();
            	
        UITexture[] tTextures=Module.ms_TextureManager.GetTexturesForEditor();
        // Parallel to tTextures, with null marking a hidden texture, so the array length always
        // matches the texture count.
        String[] tTexturesID=new String[tTextures.length];
        
        // iterate textures to get ID to sort IDs
        for(int i=0;i<tTextures.length;i++)
        {
            // highly hidden - drop out
        	if(!tTextures[i].m_bHiddenInEditor)
			    tTexturesID[i]=tTextures[i].GetName();

			else
			{
				tTexturesID[i]=null;
            }
        }

        // hidden entries are null - keep them at the end
        Arrays.sort(tTexturesID,Comparator.nullsLast(Comparator.naturalOrder()));
		// Added after sorting, so the blank entry stays at index 0 whatever names exist.
		m_swTextureID.addItem("");

			
			
		// Nulls were sorted to the end, so the non-null names come out in sorted order.
		for(int i=0;i<tTextures.length;i++)
		{
		    // insert
		    if(tTexturesID[i]!=null)
		    {
    			m_swTextureID.addItem(tTexturesID[i]);
            }
        }
    }





	/**
	 * Places the general checkboxes and the texture block side by side.
	 */
	JPanel MakeGeneralAndTextures()
	{
		JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);

		// General
		swPane.add(MakeGeneralPane());

		
		swPane.add(Box.createHorizontalStrut(10));


		// textures
		swPane.add(MakeTexturesPane());
		

		return swPane;
	}



	/**
	 * The two refresh buttons validate and then recompute in one direction only, logic from real
	 * or real from logic.
	 */
	JPanel MakeRefreshPane()
	{
		JPanel swPane=SwWndUtil.MakeBoxPanel(BoxLayout.X_AXIS);
		
		
	    // to just refresh edited values
		swPane.add(SwWndUtil.MakeButton(" Refresh logic values ",null,new RefreshLogicListener()),BorderLayout.CENTER);
		
		swPane.add(Box.createHorizontalStrut(5));
		
		
		// to just refresh edited values
		swPane.add(SwWndUtil.MakeButton(" Refresh real values ",null,new RefreshRealListener()),BorderLayout.CENTER);


		// Fills only the real size edits; the logic size follows when its own refresh or listener
		// runs.
		m_swSizeFromTex=SwWndUtil.MakeButton(" Real size from tex ",null,new SizeFromTexListener());
		swPane.add(m_swSizeFromTex,BorderLayout.CENTER);


		return swPane;
	}
	
	
	



	/**
	 * Copies one window into the controls. The visibility checkbox is left alone when
	 * bUpdatingFromPattern is true, and the reference combos are rebuilt from every window under
	 * the root. Its closing real-value update reads m_cWnd, not cWnd, so SetData must have stored
	 * the same window.
	 */
	void UpdatePaneFromData(UIWindow cWnd,boolean bUpdatingFromPattern)
	{
		// zakladka
		if(!bUpdatingFromPattern)
		{
    		if(cWnd.m_bVisible) m_swVisible.setSelected(true); else m_swVisible.setSelected(false);
    	}
		if(cWnd.m_bProcessingMouse) m_swMouse.setSelected(true); else m_swMouse.setSelected(false);
		if(cWnd.m_bProcessingKb) m_swKeyboard.setSelected(true); else m_swKeyboard.setSelected(false);
		if(cWnd.m_bProcessingJoy) m_swJoy.setSelected(true); else m_swJoy.setSelected(false);
		
		
		// for positioning and sizing select current item
	    UIWindow cTmp=null;
		// The candidate list comes from the root, so any window in the same tree, including the
		// edited one, can be chosen.
		UIWindow cRoot=cWnd.GetRootWindow();
		java.util.Vector vAllWindows=cRoot.GetAllChildren();
		
		// -1 stays when no ID matches, and setSelectedIndex(-1) then leaves that combo with no
		// selection.
		int nMatchPosX=-1;
		int nMatchPosY=-1;
		int nMatchSizeX=-1;
		int nMatchSizeY=-1;
		
		// All four combos are cleared and refilled together, so their items always match index for
		// index.
		m_swElemAsParentForPositioningX.removeAllItems();
		m_swElemAsParentForPositioningY.removeAllItems();
		m_swElemAsParentForSizingX.removeAllItems();
		m_swElemAsParentForSizingY.removeAllItems();
		for(int i=0;i<vAllWindows.size();i++)
		{
			Object oTest=vAllWindows.elementAt(i);

			cTmp=(UIWindow)vAllWindows.elementAt(i);
            
            // Windows without an ID, and patterns, are left out because they cannot be referenced
            // by name.
            if(cTmp.m_sId!=null&&!cTmp.IsAPattern())
            {
			    m_swElemAsParentForPositioningX.addItem(cTmp.m_sId);
    			m_swElemAsParentForPositioningY.addItem(cTmp.m_sId);
    			m_swElemAsParentForSizingX.addItem(cTmp.m_sId);
    			m_swElemAsParentForSizingY.addItem(cTmp.m_sId);
    			
    			// match - index of the item just added
    			if(cTmp.m_sId.equals(cWnd.GetOtherElemAsParentForPositioningX()))
    			{
    				// The match index is the count minus one taken right after the add. For IDs a,
    				// then an unnamed window, then b, with the stored reference b, the items are
    				// a, b and nMatchPosX becomes 1. If two windows share the ID, the later one
    				// wins.
    				nMatchPosX=m_swElemAsParentForPositioningX.getItemCount()-1;
    			}

    			if(cTmp.m_sId.equals(cWnd.GetOtherElemAsParentForPositioningY()))
    			{
    				nMatchPosY=m_swElemAsParentForPositioningY.getItemCount()-1;
    			}

    			if(cTmp.m_sId.equals(cWnd.GetOtherElemAsParentForSizingX()))
    			{
    				nMatchSizeX=m_swElemAsParentForSizingX.getItemCount()-1;
    			}

    			if(cTmp.m_sId.equals(cWnd.GetOtherElemAsParentForSizingY()))
    			{
    				nMatchSizeY=m_swElemAsParentForSizingY.getItemCount()-1;
    			}
    		}
        }
		
    	m_swElemAsParentForPositioningX.setSelectedIndex(nMatchPosX);
		m_swElemAsParentForPositioningY.setSelectedIndex(nMatchPosY);
		m_swElemAsParentForSizingX.setSelectedIndex(nMatchSizeX);
		m_swElemAsParentForSizingY.setSelectedIndex(nMatchSizeY);

	
	
		// positioning x
		if(cWnd.m_bParentPositioningX)
		{
            m_swPositioningX.setSelected(true);
            m_swRelativeAlignX.setEnabled(true);
			if(cWnd.m_bPreviousElemPositioningX)
			{
				m_swPosXPrevElem.setSelected(true);
			}
			else if(cWnd.GetOtherElemAsParentForPositioningX()!=null)
			{
				m_swPosXOtherElem.setSelected(true);
			}
			else
			{
				m_swPosXParent.setSelected(true);
			}
		}
		else
		{
		    // Radios and combo are greyed out only in this branch; PositioningActionListener
		    // enables them again when the checkbox is ticked.
		    m_swRelativeAlignX.setEnabled(false);
			m_swPosXPrevElem.setEnabled(false);
			m_swPosXParent.setEnabled(false);
			m_swPosXOtherElem.setEnabled(false);

			m_swElemAsParentForPositioningX.setEnabled(false);
			
			m_swPositioningX.setSelected(false);
		}
		

		// positioning y
		if(cWnd.m_bParentPositioningY)
		{
		    m_swPositioningY.setSelected(true);
            m_swRelativeAlignY.setEnabled(true);
			if(cWnd.m_bPreviousElemPositioningY)
			{
				m_swPosYPrevElem.setSelected(true);
			}
			else if(cWnd.GetOtherElemAsParentForPositioningY()!=null)
			{
				m_swPosYOtherElem.setSelected(true);
			}
			else
			{
				m_swPosYParent.setSelected(true);
			}
		}
		else
		{
		    m_swRelativeAlignY.setEnabled(false);
			m_swPosYPrevElem.setEnabled(false);
			m_swPosYParent.setEnabled(false);
			m_swPosYOtherElem.setEnabled(false);

			m_swElemAsParentForPositioningY.setEnabled(false);
			
			m_swPositioningY.setSelected(false);
		}
		


        // alignments
        m_swRelativeAlignX.setSelectedIndex(0);
        
        // Starts from the blank item and scans every entry without breaking, so a flag missing
        // from the list leaves the blank item selected.
        for(int i=0;i<m_swRelativeAlignX.getItemCount();i++)
        {
            // Matches by the stored flag value, not by position, because the list order differs
            // from the flag order.
            if(((AlignComboboxItem)m_swRelativeAlignX.getItemAt(i)).nFlag==cWnd.m_nParentAlignX)
                m_swRelativeAlignX.setSelectedIndex(i);
        }
        
        
        m_swRelativeAlignY.setSelectedIndex(0);
        
        for(int i=0;i<m_swRelativeAlignY.getItemCount();i++)
        {
            if(((AlignComboboxItem)m_swRelativeAlignY.getItemAt(i)).nFlag==cWnd.m_nParentAlignY)
                m_swRelativeAlignY.setSelectedIndex(i);
        }
        
        
        
        
        
    
		
		

		// sizing x
		if(cWnd.m_bParentSizingX)
		{
		    m_swSizingX.setSelected(true);
			if(cWnd.m_bPreviousElemSizingX)
			{
				m_swSizeXPrevElem.setSelected(true);
			}
			else if(cWnd.GetOtherElemAsParentForSizingX()!=null)
			{
				m_swSizeXOtherElem.setSelected(true);
			}
			else
			{
				m_swSizeXParent.setSelected(true);
			}
		}
		else
		{
			m_swSizingX.setSelected(false);
		
			m_swSizeXPrevElem.setEnabled(false);
			m_swSizeXParent.setEnabled(false);
			m_swSizeXOtherElem.setEnabled(false);

			m_swElemAsParentForSizingX.setEnabled(false);
		}
		

		// sizing y
		if(cWnd.m_bParentSizingY)
		{
		    m_swSizingY.setSelected(true);
			if(cWnd.m_bPreviousElemSizingY)
			{
				m_swSizeYPrevElem.setSelected(true);
			}
			else if(cWnd.GetOtherElemAsParentForSizingY()!=null)
			{
				m_swSizeYOtherElem.setSelected(true);
			}
			else
			{
				m_swSizeYParent.setSelected(true);
			}
		}
		else
		{
			m_swSizingY.setSelected(false);


			m_swSizeYPrevElem.setEnabled(false);
			m_swSizeYParent.setEnabled(false);
			m_swSizeYOtherElem.setEnabled(false);

			m_swElemAsParentForSizingY.setEnabled(false);
		}



		// cursor
		if(cWnd.m_sCursorTex!=null) m_swMouseTexture.setText(cWnd.m_sCursorTex);

		// only for main - can't have sub-cursors
		if(cWnd instanceof UserInterface) m_swMouseTexture.setEnabled(true);
		else m_swMouseTexture.setEnabled(false);

        // normal texture
        m_cNormalTexture=UIEUtil.RefreshTempTexture(m_cNormalTexture,cWnd.m_cNormalTexture);


		


		// update current texture                            
		if(m_cNormalTexture!=null)
		{
		    // set tex
		    m_swTexture.setText(m_cNormalTexture.m_sFileName);
		    
            // set tex id
            String sTexID=m_cNormalTexture.GetName();
            
            // An ID is looked up only when the texture has a name; otherwise the combo keeps
            // whatever selection it had.
            if(sTexID!=null)
            {
		        // search combobox for it element
                for(int i=0;i<m_swTextureID.getItemCount();i++)
                {
			        // Compares display strings; index 0 is the blank entry, so a texture with an
			        // empty name would select it.
			        if(m_swTextureID.getItemAt(i).toString().equals(sTexID))
                    {
			            // update all others
                        m_swTextureID.setSelectedIndex(i);
                        // Clears and disables the file-name edit and the params button, since the
                        // texture is now picked by ID.
                        UpdateTextureControls();
                        
                        break;
                    }
				}
			}
		}

		// alpha
		m_swTextureAlpha.setText(Float.toString(cWnd.m_fTextureAlpha));


		// pozycja
		m_swLogicPosX.setText(Float.toString(cWnd.m_vLogicPos.fX));
		m_swLogicPosY.setText(Float.toString(cWnd.m_vLogicPos.fY));

		m_swLogicSizeX.setText(Float.toString(cWnd.m_vLogicSize.fX));
		m_swLogicSizeY.setText(Float.toString(cWnd.m_vLogicSize.fY));
		
		
		
		
		// ustaw
		if(cWnd.m_vFrameCornerSize==null)
		{
		    // A missing corner size is stored as a zero vector; UpdateDataFromPane turns a zero
		    // length back into null, so the round trip is preserved.
		    m_vFrameSize.Zero();
		}
		else
		{
		    // Set copies into the pane's own vector, which keeps the instance the texture dialog
		    // receives.
		    m_vFrameSize.Set(cWnd.m_vFrameCornerSize);
        }


		// ustaw
		// update/refresh
		UpdateParamsRealFromLogic();
		
		
		

		// jesli TYLKO pattern nie ma wszystkich opcji
		if(cWnd instanceof UIDummy)
		{
		    // tylko niektore
			m_swMouse.setEnabled(false);
			// These three stay disabled afterwards; nothing in this method enables them again for
			// a later window.
			m_swKeyboard.setEnabled(false);
			m_swJoy.setEnabled(false);
		}
	}



	/**
	 * Writes every control back into cWnd. It first runs UpdateParamsRealFromLogic so the logic
	 * edits are validated and the real edits recomputed, then applies flags, alpha, relative
	 * links, texture, frame size and cursor, and sets the logic position and size last.
	 */
	void UpdateDataFromPane(UIWindow cWnd)
	{
	    // szybkie zupdateowanie
        // bo potem mozliwe spadki - wartosc logiczna w polu
		UpdateParamsRealFromLogic();

	
		// zakladka
		Logger.LogLine(new StringBuffer(" Stary rozmiar: ").append(cWnd.m_vLogicSize.fX).toString());


		// Visibility goes through SetVisible, while the input flags below are assigned to fields
		// directly.
		cWnd.SetVisible(m_swVisible.isSelected());

		if(m_swMouse.isSelected()) cWnd.m_bProcessingMouse=true;
		else cWnd.m_bProcessingMouse=false;
		
		// jesli nie jest to stan edycyjny - kazde obejsce dzialania dziwnie wplywa na siebie
		if(!cWnd.m_bEditState) cWnd.ProcessMouse(cWnd.m_bProcessingMouse);
		
		
		// kb
		if(m_swKeyboard.isSelected()) cWnd.m_bProcessingKb=true;
		else cWnd.m_bProcessingKb=false;
		// Applied live only outside edit state; in edit state only the flag is stored.
		if(!cWnd.m_bEditState) cWnd.ProcessKb(cWnd.m_bProcessingKb);
		

		// joy
		if(m_swJoy.isSelected()) cWnd.m_bProcessingJoy=true;
		else cWnd.m_bProcessingJoy=false;
		if(!cWnd.m_bEditState) cWnd.ProcessJoy(cWnd.m_bProcessingJoy);
		
		
		
		
		
		// alpha
		cWnd.SetTextureAlpha(m_swTextureAlpha.GetFValue());


		// prev. elem is stored as its own flag and an other elem name as its own field, so for
		// parent both end up false or null.
		if(m_swPositioningX.isSelected())
		{
		    cWnd.m_bParentPositioningX=true;

			cWnd.m_bPreviousElemPositioningX=m_swPosXPrevElem.isSelected();
		
			if(m_swPosXOtherElem.isSelected())
			{
				// With other elem chosen but nothing selected in the combo, the stored reference
				// is left as it was rather than cleared.
				if(m_swElemAsParentForPositioningX.getSelectedItem()!=null)
				{
					cWnd.SetOtherElemAsParentForPositioningX(m_swElemAsParentForPositioningX.getSelectedItem().toString());
				}
			}
			else
			{
				cWnd.SetOtherElemAsParentForPositioningX(null);
			}
		}
		else
		{
		    // Turning relative positioning off clears both the prev. elem flag and the reference
		    // name.
		    cWnd.m_bParentPositioningX=false;
			cWnd.m_bPreviousElemPositioningX=false;
			
			cWnd.SetOtherElemAsParentForPositioningX(null);
		}



		if(m_swPositioningY.isSelected())
		{
		    cWnd.m_bParentPositioningY=true;
			cWnd.m_bPreviousElemPositioningY=m_swPosYPrevElem.isSelected();

			if(m_swPosYOtherElem.isSelected())
			{
				if(m_swElemAsParentForPositioningY.getSelectedItem()!=null)
				{
					cWnd.SetOtherElemAsParentForPositioningY(m_swElemAsParentForPositioningY.getSelectedItem().toString());
				}
			}
			else
			{
				cWnd.SetOtherElemAsParentForPositioningY(null);
			}
		}
		else
		{
			cWnd.m_bParentPositioningY=false;
			cWnd.m_bPreviousElemPositioningY=false;
			cWnd.SetOtherElemAsParentForPositioningY(null);
		}


        // alignments
        cWnd.m_nParentAlignX=((AlignComboboxItem)m_swRelativeAlignX.getSelectedItem()).nFlag;
        // The combos always contain items and select the first on fill, so getSelectedItem is not
        // null here once the pane has been built.
        cWnd.m_nParentAlignY=((AlignComboboxItem)m_swRelativeAlignY.getSelectedItem()).nFlag;
        

  		// sizing x
		if(m_swSizingX.isSelected())
		{
		    // Same pattern as positioning, with no alignment to write.
		    cWnd.m_bParentSizingX=true;

			cWnd.m_bPreviousElemSizingX=m_swSizeXPrevElem.isSelected();
	
			if(m_swSizeXOtherElem.isSelected())
			{
				if(m_swElemAsParentForSizingX.getSelectedItem()!=null)
				{
					cWnd.SetOtherElemAsParentForSizingX(m_swElemAsParentForSizingX.getSelectedItem().toString());
				}
			}
			else
			{
				cWnd.SetOtherElemAsParentForSizingX(null);
			}
		}
		else
		{
		    cWnd.m_bParentSizingX=false;
			
			cWnd.m_bPreviousElemSizingX=false;
			
			cWnd.SetOtherElemAsParentForSizingX(null);
		}


  		// sizing y
        if(m_swSizingY.isSelected())
		{
			cWnd.m_bParentSizingY=true;

		    cWnd.m_bPreviousElemSizingY=m_swSizeYPrevElem.isSelected();

			if(m_swSizeYOtherElem.isSelected())
			{
				if(m_swElemAsParentForSizingY.getSelectedItem()!=null)
				{
					cWnd.SetOtherElemAsParentForSizingY(m_swElemAsParentForSizingY.getSelectedItem().toString());
				}
			}
			else
			{
				cWnd.SetOtherElemAsParentForSizingY(null);
			}
		}
		else
		{
			cWnd.m_bParentSizingY=false;
		
			cWnd.m_bPreviousElemSizingY=false;
            cWnd.SetOtherElemAsParentForSizingY(null);
		}



		// texture import

        // caly obj tex chwilowy
        UITexture cTex=null;
        
        // update normal tex
        String sTexID=m_swTextureID.getSelectedItem().toString();
        
        
        // id present - override editbox
        if(sTexID.length()>0)
        {
            // update based on id
            m_cNormalTexture=Module.ms_TextureManager.GetTexture(sTexID);
    		
    	                            
            // The ID path switches to the manager's texture registered under that name; the
            // file-name path passes the edit so the texture comes from the typed file name.
            cTex=UIEUtil.ChangeTexture(cWnd,cWnd.m_cNormalTexture,m_cNormalTexture);
            
            // Set here, but overwritten a few steps later with cTex, which is the value that ends
            // up on the window.
            cWnd.m_cNormalTexture=m_cNormalTexture;
        }
        else
        {
            // update based on file name             
        	cTex=UIEUtil.ChangeTexture(cWnd,cWnd.m_cNormalTexture,m_cNormalTexture,m_swTexture);
		}

		
		
		// zmiana moze nastapic nawet od razu
		if(m_vFrameSize.Len()>0.0f)
		{
		    // A new Vector is built from m_vFrameSize instead of storing the pane's field, so the
		    // window and the pane keep separate instances.
		    if(cWnd.m_vFrameCornerSize==null)
			{
		        cWnd.m_vFrameCornerSize=new Vector(m_vFrameSize);
			}
			else
			{
			    // just reuse
			    cWnd.m_vFrameCornerSize.Set(m_vFrameSize);
		    }
		}
		else
		{
		    // A zero-length frame size means the window has no frame corners.
		    cWnd.m_vFrameCornerSize=null;
        }




	
		// reset
		cWnd.m_cNormalTexture=cTex;
		
		// ustaw teraz juz juz napewno 
		m_cNormalTexture=UIEUtil.RefreshTempTexture(m_cNormalTexture,cWnd.m_cNormalTexture);
	

	

		
		

		// cursor - only for main
		if(cWnd instanceof UserInterface)
		{
			// Logs the requested cursor text and the current cursor texture before deciding.
			Logger.CrashLog(new StringBuffer(" UpdateDataFromPane ").append(m_swMouseTexture.getText()).append(" -> ").append(cWnd.m_sCursorTex).append("\n").toString());

			
    		// Three cases: both empty does nothing, an empty edit with an existing cursor clears
    		// it, and any non-empty text sets it. Text "" with an existing cursor name takes the
    		// second branch.
    		if(m_swMouseTexture.getText().equals("")&&cWnd.m_sCursorTex==null)
    		{
    		    // nie robic nic
            }
    		else if(m_swMouseTexture.getText().equals("")&&cWnd.m_sCursorTex!=null)
    		{
    			// zlikwiduj
    			Logger.CrashLog(" Clear tex \n");
				
				cWnd.m_sCursorTex=null;
				// The live cursor is cleared only when no child is being edited.
				if(cWnd.m_currCursor!=null&&!cWnd.IsAnyChildEdited()) cWnd.m_currCursor.ClearTexture();
			}
			else if(!m_swMouseTexture.getText().equals("")||m_swMouseTexture.getText().equals(cWnd.m_sCursorTex))
			{
				// dodaj
				Logger.CrashLog(" Set tex \n");
				
				
				Logger.LogLine(new StringBuffer("Dodaje kursor: ").append(m_swMouseTexture.getText()).toString());

				cWnd.m_sCursorTex=m_swMouseTexture.getText();

				
				// Game rendering is blocked from here until UnblockGameRendering, so cursors on
				// members change while no frame is drawn; the two calls must stay paired.
				cWnd.WaitBlockGameRendering();
				
				cWnd.SetCursorForMembers(cWnd.m_sCursorTex);
				
		        // The window's own cursor is set only when no child is under edit, while member
		        // cursors are always updated.
		        if(!cWnd.IsAnyChildEdited()) cWnd.SetCursor(cWnd.m_sCursorTex);
			
			
				GameObject.UnblockGameRendering();
			}
		}

		
		
		// pozycja - wazne jest to na koncu bo parametry z kolejnych pol moga zmieniac w locie te powyzej
		cWnd.m_vLogicPos.fX=m_swLogicPosX.GetFValue();
		// Logic size is written alongside position, after every step above.
		cWnd.m_vLogicPos.fY=m_swLogicPosY.GetFValue();
		
		cWnd.m_vLogicSize.fX=m_swLogicSizeX.GetFValue();
		cWnd.m_vLogicSize.fY=m_swLogicSizeY.GetFValue();
	}


	
	
	
	
	
	/**
	 * Index above 0 means an ID is chosen, so the file-name edit is emptied and disabled together
	 * with the params button. Index 0 or -1 enables both again without restoring the text.
	 */
	void UpdateTextureControls()
	{
		// Any of the three may still be null while MakeWindowTexture is building them.
		if(m_swTextureID==null) return;
		if(m_swTexture==null) return;
		if(m_swTextureParams==null) return;
		
		
	    // sprawdz czy ma wielkie id
		if(m_swTextureID.getSelectedIndex()>0)
		{
		    // jest
		    m_swTexture.setText("");
		    m_swTexture.setEnabled(false);
		    m_swTextureParams.setEnabled(false);
		}
		else
		{
		    m_swTexture.setEnabled(true);
		    m_swTextureParams.setEnabled(true);
        }
	}
	
	
	


	/**
	 * Checks the fields in a fixed order and returns false at the first invalid one, so later
	 * fields are not checked at all.
	 */
	boolean CheckValid()
	{
		boolean bOK=true;

		// Logic fields are checked first, then real, then alpha.
		bOK=m_swLogicPosX.CheckValid();
		if(bOK==false) return false;

		bOK=m_swLogicPosY.CheckValid();
		if(bOK==false) return false;


		bOK=m_swLogicSizeX.CheckValid();
		if(bOK==false) return false;
		
		bOK=m_swLogicSizeY.CheckValid();
		if(bOK==false) return false;

		
		
		
		bOK=m_swRealPosX.CheckValid();
		if(bOK==false) return false;

		bOK=m_swRealPosY.CheckValid();
		if(bOK==false) return false;


		bOK=m_swRealSizeX.CheckValid();
		if(bOK==false) return false;

		bOK=m_swRealSizeY.CheckValid();
		if(bOK==false) return false;


		// rest
		bOK=m_swTextureAlpha.CheckValid();
		if(bOK==false) return false;
		


		return true;
	}
	

    /**
     * Derives the logic edits from the real edits. A relative axis uses (real - parent position) /
     * parent size, and a plain axis uses real / screen dimension. For parent X 100, parent size
     * 200 and real X 150, logic X is 0.25; for real X 320 with m_fDimX 640, it is 0.5.
     */
    void UpdateParamsLogicFromReal()
    {
        // ustaw propertisy na podstawie realnych
		float fFromParentBeginX;
		
		// The flag is read from m_cWnd, not from the checkbox, so a ticked but not yet applied
		// checkbox has no effect until UpdateDataFromPane runs.
		if(m_cWnd.m_bParentPositioningX)
		{
		    // odleglosc od przodka
			m_cWnd.UpdateParentPos();
			// UpdateParentPos is called first, and m_vParentPos and m_vParentForPositioningSize
			// are read only after it.
			fFromParentBeginX=m_swRealPosX.GetFValue()-m_cWnd.m_vParentPos.fX;
			
		    // ustaw
			m_swLogicPosX.setText(new StringBuffer().append(fFromParentBeginX/m_cWnd.m_vParentForPositioningSize.fX).toString());
		}
		else
		{
		    // ustaw
			m_swLogicPosX.setText(new StringBuffer().append(m_swRealPosX.GetFValue()/UIWindow.m_fDimX).toString());
		}



        // ustaw propertisy na podstawie realnych
		float fFromParentBeginY ;        
        // A parent size of zero makes this float division give Infinity or NaN text instead of
        // throwing.
        if(m_cWnd.m_bParentPositioningY)
		{
		    // odleglosc od przodka
			m_cWnd.UpdateParentPos();
			fFromParentBeginY=m_swRealPosY.GetFValue()-m_cWnd.m_vParentPos.fY;

		    // ustaw
			m_swLogicPosY.setText(new StringBuffer().append(fFromParentBeginY/m_cWnd.m_vParentForPositioningSize.fY).toString());
		}
		else
		{
		    // ustaw
			m_swLogicPosY.setText(new StringBuffer().append(m_swRealPosY.GetFValue()/UIWindow.m_fDimY).toString());
		}
        
        
        
        
        
        
        
		// Sizing uses only the ratio to the sizing reference; no parent offset applies.
		if(m_cWnd.m_bParentSizingX)
		{
		    // oblicz
			m_cWnd.UpdateParentSize();
			
		    // ustaw
			m_swLogicSizeX.setText(new StringBuffer().append(m_swRealSizeX.GetFValue()/m_cWnd.m_vParentForSizingSize.fX).toString());
		}
		else
		{
		    // ustaw
			m_swLogicSizeX.setText(new StringBuffer().append(m_swRealSizeX.GetFValue()/UIWindow.m_fDimX).toString());
		}

		if(m_cWnd.m_bParentSizingY)
		{
		    // oblicz
			m_cWnd.UpdateParentSize();

		    // ustaw
			m_swLogicSizeY.setText(new StringBuffer().append(m_swRealSizeY.GetFValue()/m_cWnd.m_vParentForSizingSize.fY).toString());
		}
		else
		{
		    // ustaw
			m_swLogicSizeY.setText(new StringBuffer().append(m_swRealSizeY.GetFValue()/UIWindow.m_fDimY).toString());
		}
    }

	
	
	
    /**
     * Inverse of UpdateParamsLogicFromReal: a relative axis uses parent position + parent size *
     * logic, and a plain axis uses logic * screen dimension. For parent X 100, size 200 and logic
     * 0.25 the real X is 150. The relative flags come from m_cWnd.
     */
    void UpdateParamsRealFromLogic()
    {
        // update wartosci w edit polach - bo refresh idzie od razu aktualne - ze zle wartosci sa od razu przywracane
        m_swLogicPosX.CheckValid();
        // CheckValid runs on each logic edit before its value is read, so values outside range are
        // restored before conversion.
        m_swLogicPosY.CheckValid();

        m_swLogicSizeX.CheckValid();
        m_swLogicSizeY.CheckValid();
		


		if(m_cWnd.m_bParentPositioningX)
		{
		    // oblicz
			m_cWnd.UpdateParentPos();
			
			// The parent position and size are read after UpdateParentPos has run.
			float fValue=m_cWnd.m_vParentPos.fX+m_cWnd.m_vParentForPositioningSize.fX*m_swLogicPosX.GetFValue();
			m_swRealPosX.setText(new StringBuffer().append(fValue).toString());
		}
		else
		{
		    // ustaw
			m_swRealPosX.setText(new StringBuffer().append(m_swLogicPosX.GetFValue()*UIWindow.m_fDimX).toString());
			
			
			// logg
			Logger.LogLine(new StringBuffer("Real X=: ").append(m_swLogicPosX.GetFValue()).append(" * ").append(UIWindow.m_fDimX).toString());
		}

        if(m_cWnd.m_bParentPositioningY)
		{
		    // oblicz
			m_cWnd.UpdateParentPos();

			float fValue=m_cWnd.m_vParentPos.fY+m_cWnd.m_vParentForPositioningSize.fY*m_swLogicPosY.GetFValue();
			m_swRealPosY.setText(new StringBuffer().append(fValue).toString());
		}
		else
		{
		    // ustaw
			m_swRealPosY.setText(new StringBuffer().append(m_swLogicPosY.GetFValue()*UIWindow.m_fDimY).toString());
			
			
			// logg
			Logger.LogLine(new StringBuffer("Real Y=: ").append(m_swLogicPosY.GetFValue()).append(" * ").append(UIWindow.m_fDimY).toString());
		}

		
		

		// Branches are written in the reverse order of the position blocks, but the rule is the
		// same.
		if(m_cWnd.m_bParentSizingX==false)
		{
			m_swRealSizeX.setText(new StringBuffer().append(m_swLogicSizeX.GetFValue()*UIWindow.m_fDimX).toString());
		}
		else
		{
		    // oblicz
			m_cWnd.UpdateParentSize();
			
			// For logic size 0.5 and a sizing reference width of 300, the real width becomes 150.
			m_swRealSizeX.setText(new StringBuffer().append(m_swLogicSizeX.GetFValue()*m_cWnd.m_vParentForSizingSize.fX).toString());
		}

		if(m_cWnd.m_bParentSizingY==false)
		{
			m_swRealSizeY.setText(new StringBuffer().append(m_swLogicSizeY.GetFValue()*UIWindow.m_fDimY).toString());
		}
		else
		{
		    // oblicz
			m_cWnd.UpdateParentSize();

			m_swRealSizeY.setText(new StringBuffer().append(m_swLogicSizeY.GetFValue()*m_cWnd.m_vParentForSizingSize.fY).toString());
		}
    }

	
	
	

    /**
     * Fills the real size edits with the pixel size of the window texture's rectangle.
     */
    void RealSizeFromTex()
	{
		// Does nothing until SetData has stored a window.
		if(m_cWnd==null) return;
	
		// najpierw - zaktualizuj wszystko
		UpdateDataFromPane(m_cWnd);

		// The pane is written to the window first, so a texture just chosen in the pane is the one
		// measured.
		UITexture cTex=m_cWnd.m_cNormalTexture;
		// A missing texture or one with a zero width or height leaves the edits unchanged.
		if(cTex!=null&&cTex.m_fHeight>0&&cTex.m_fWidth>0)
		{
			// Size comes from the rectangle, not from m_fWidth and m_fHeight; for a rect from 10
			// to 74 the width is 64.
			float fWidth=cTex.m_rRect.fRight-cTex.m_rRect.fLeft;
			float fHeight=cTex.m_rRect.fBottom-cTex.m_rRect.fTop;
	
		    m_swRealSizeX.setText(String.valueOf(fWidth));
			m_swRealSizeY.setText(String.valueOf(fHeight));
		}

	}
	

	
	
	
	
	
	
	/**
	 * Each real edit recomputes the logic edits only when every field in the pane passes
	 * CheckValid.
	 */
	class ValidRealPosXListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(CheckValid() == true)
			{
			    UpdateParamsLogicFromReal();
			}
		}
	}


	class ValidRealPosYListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(CheckValid() == true)
			{
			    UpdateParamsLogicFromReal();
			}
		}
	}


    
    class ValidRealSizeXListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(CheckValid() == true)
			{
			    UpdateParamsLogicFromReal();
			}
		}
	}


	class ValidRealSizeYListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(CheckValid() == true)
			{
			    UpdateParamsLogicFromReal();
			}
		}
	}
	
	
	
	/**
	 * Each logic edit recomputes the real edits only when every field in the pane passes
	 * CheckValid.
	 */
	class ValidLogicPosXListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(CheckValid() == true)
			{
			    UpdateParamsRealFromLogic();
			}
		}
	}

	class ValidLogicPosYListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(CheckValid() == true)
			{
			    UpdateParamsRealFromLogic();
			}
		}
	}
	
	class ValidLogicSizeXListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(CheckValid() == true)
			{
			    UpdateParamsRealFromLogic();
			}
		}
	}
	
	class ValidLogicSizeYListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(CheckValid() == true)
			{
			    UpdateParamsRealFromLogic();
			}
		}
	}
	
	
	
	
	/**
	 * Button version of the real-to-logic recompute, with the same validation gate.
	 */
	class RefreshLogicListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if(CheckValid() == true)
            {
	            UpdateParamsLogicFromReal();
			}
        }
    }
   
    /**
     * Button version of the logic-to-real recompute, with the same validation gate.
     */
    class RefreshRealListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if(CheckValid() == true)
            {
	            UpdateParamsRealFromLogic();
			}
        }
    }

   
    /**
     * Runs RealSizeFromTex, which also commits the whole pane to the window first.
     */
    class SizeFromTexListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            RealSizeFromTex();
        }
    }
    
    
    
    
    
    
    
    /**
     * Shared by all twelve reference radios; it re-evaluates all four combos whichever radio
     * fired.
     */
    class RelativePosTypeListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
		    // Only the other elem choice makes its combo editable.
		    if(m_swPosXOtherElem.isSelected())
			{
			    m_swElemAsParentForPositioningX.setEnabled(true);
			}
			else
			{
			    m_swElemAsParentForPositioningX.setEnabled(false);
		    }
		    
		    
	    	if(m_swPosYOtherElem.isSelected())
			{
			    m_swElemAsParentForPositioningY.setEnabled(true);
			}
			else
			{
			    m_swElemAsParentForPositioningY.setEnabled(false);
		    }
		    
		    if(m_swSizeXOtherElem.isSelected())
			{
			    m_swElemAsParentForSizingX.setEnabled(true);
			}
			else
			{
			    m_swElemAsParentForSizingX.setEnabled(false);
		    }

		    if(m_swSizeYOtherElem.isSelected())
			{
			    m_swElemAsParentForSizingY.setEnabled(true);
			}
			else
			{
			    m_swElemAsParentForSizingY.setEnabled(false);
		    }
        }
    }
    
    
    /**
     * On tick it enables the sizing radios and reselects the choice stored on m_cWnd; on untick it
     * disables them and drops the reference name.
     */
    class SizingActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // trzeba uaktualnic zaleznosci
        
            // x
            if(m_swSizingX.isSelected())
            {
                m_swSizeXPrevElem.setEnabled(true);
                m_swSizeXParent.setEnabled(true);
                m_swSizeXOtherElem.setEnabled(true);
            
                m_swElemAsParentForSizingX.setEnabled(true);

				// The choice is restored from the window, not from what the pane last showed, so
				// unapplied radio changes are replaced.
				if(m_cWnd.m_bPreviousElemSizingX)
                {
                    m_swSizeXPrevElem.setSelected(true);
                }
                else if(m_cWnd.GetOtherElemAsParentForSizingX()!=null)
                {
                    m_swSizeXOtherElem.setSelected(true);
					
					// ustaw
					for(int i=0;i<m_swElemAsParentForSizingX.getItemCount();i++)
					{
					    // Matches the stored name against the combo items; if it is not listed,
					    // the combo keeps its current selection.
					    if(m_swElemAsParentForSizingX.getItemAt(i).toString().equals(m_cWnd.GetOtherElemAsParentForSizingX()))
						{
					        m_swElemAsParentForSizingX.setSelectedIndex(i);
						
							break;
                        }
                    }
                }
				else
                {
                    m_swSizeXParent.setSelected(true);
				}
			}
			else
			{
                m_swSizeXPrevElem.setEnabled(false);
                m_swSizeXParent.setEnabled(false);
                m_swSizeXOtherElem.setEnabled(false);
            
                m_swElemAsParentForSizingX.setEnabled(false);
                
                // Writes straight to the window, before any UpdateDataFromPane, so the reference
                // is lost even if the pane is never applied.
                m_cWnd.SetOtherElemAsParentForSizingX(null);
                // Clears the combo so a later UpdateDataFromPane cannot read a stale name.
                m_swElemAsParentForSizingX.setSelectedIndex(-1);
            }


            // y
            if(m_swSizingY.isSelected())
            {
                m_swSizeYPrevElem.setEnabled(true);
                m_swSizeYParent.setEnabled(true);
                m_swSizeYOtherElem.setEnabled(true);
            
                m_swElemAsParentForSizingY.setEnabled(true);

				if(m_cWnd.m_bPreviousElemSizingY)
                {
                    m_swSizeYPrevElem.setSelected(true);
                }
                else
				{
                    if(m_cWnd.GetOtherElemAsParentForSizingY()!=null)
                    {
                        m_swSizeYOtherElem.setSelected(true);
					
					    // ustaw
					    for(int i=0;i<m_swElemAsParentForSizingY.getItemCount();i++)
					    {
					        if(m_swElemAsParentForSizingY.getItemAt(i).toString().equals(m_cWnd.GetOtherElemAsParentForSizingY()))
						    {
					            m_swElemAsParentForSizingY.setSelectedIndex(i);
						
						        break;
                            }
                        }
                    }
				    else
                    {
                        m_swSizeYParent.setSelected(true);
				    }
			    }
			}
			else
			{
                m_swSizeYPrevElem.setEnabled(false);
                m_swSizeYParent.setEnabled(false);
                m_swSizeYOtherElem.setEnabled(false);
            
                m_swElemAsParentForSizingY.setEnabled(false);
                
                m_cWnd.SetOtherElemAsParentForSizingY(null);
                m_swElemAsParentForSizingY.setSelectedIndex(-1);
            }
        }
    }
    
    
    /**
     * Same enable and restore logic as SizingActionListener, plus enabling or disabling the
     * alignment combo for each axis.
     */
    class PositioningActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // trzeba uaktualnic zaleznosci
        
        
            // x
            if(m_swPositioningX.isSelected())
            {
                m_swRelativeAlignX.setEnabled(true);
                m_swPosXPrevElem.setEnabled(true);
                m_swPosXParent.setEnabled(true);
                m_swPosXOtherElem.setEnabled(true);
            
                m_swElemAsParentForPositioningX.setEnabled(true);
            	
				if(m_cWnd.m_bPreviousElemPositioningX)
                {
                    m_swPosXPrevElem.setSelected(true);
                }
                else if(m_cWnd.GetOtherElemAsParentForPositioningX()!=null)
                {
                    m_swPosXOtherElem.setSelected(true);
					
					// ustaw
					for(int i=0;i<m_swElemAsParentForPositioningX.getItemCount();i++)
					{
					    if(m_swElemAsParentForPositioningX.getItemAt(i).toString().equals(m_cWnd.GetOtherElemAsParentForPositioningX()))
						{
					        m_swElemAsParentForPositioningX.setSelectedIndex(i);
						
							break;
                        }
                    }
                }
                else
                {
                    m_swPosXParent.setSelected(true);
				}
			}
			else
			{
			    m_swRelativeAlignX.setEnabled(false);
			    m_swPosXPrevElem.setEnabled(false);
                m_swPosXParent.setEnabled(false);
                m_swPosXOtherElem.setEnabled(false);
            
                m_swElemAsParentForPositioningX.setEnabled(false);
                
                // Like the sizing case, this clears the window's reference at once.
                m_cWnd.SetOtherElemAsParentForPositioningX(null);
                m_swElemAsParentForPositioningX.setSelectedIndex(-1);
            }

            
            // y
            if(m_swPositioningY.isSelected())
            {
                m_swRelativeAlignY.setEnabled(true);
                m_swPosYPrevElem.setEnabled(true);
                m_swPosYParent.setEnabled(true);
                m_swPosYOtherElem.setEnabled(true);

                m_swElemAsParentForPositioningY.setEnabled(true);

				if(m_cWnd.m_bPreviousElemPositioningY)
                {
                    m_swPosYPrevElem.setSelected(true);
                }
                else
				{
                    if(m_cWnd.GetOtherElemAsParentForPositioningY()!=null)
                    {
                        m_swPosYOtherElem.setSelected(true);
					
					    // ustaw
					    for(int i=0;i<m_swElemAsParentForPositioningY.getItemCount();i++)
					    {
					        if(m_swElemAsParentForPositioningY.getItemAt(i).toString().equals(m_cWnd.GetOtherElemAsParentForPositioningY()))
						    {
					            m_swElemAsParentForPositioningY.setSelectedIndex(i);
						
						        break;
                            }
                        }
                    }
				    else
                    {
                        m_swPosYParent.setSelected(true);
				    }
			    }
			}
			else
			{
			    m_swRelativeAlignY.setEnabled(false);
			    m_swPosYPrevElem.setEnabled(false);
                m_swPosYParent.setEnabled(false);
                m_swPosYOtherElem.setEnabled(false);

                m_swElemAsParentForPositioningY.setEnabled(false);
                
                m_cWnd.SetOtherElemAsParentForPositioningY(null);
                m_swElemAsParentForPositioningY.setSelectedIndex(-1);
            }

        }
    }
    
    
    
    /**
     * Commits the pane to m_cWnd, opens the shared texture dialog on m_cNormalTexture and
     * m_vFrameSize, and afterwards adopts the dialog's texture if the pane had none.
     */
    class PartitionWinTexSet implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // odpal dialog                     
            // zapisz wszystko
            UpdateDataFromPane(m_cWnd);
                        
            
            // The dialog is created once, when first asked for, and reused for every window this
            // pane edits (a window with no display can't be made: the pane itself can).
            if(m_cTextureDialog==null)
            {
		        // The position and size numbers are passed through to the dialog as given.
		        m_cTextureDialog=new UIETextureDialog(null,"Normal Texture parameters");
		        m_cTextureDialog.SetParams(30,30,250,225);
                m_cTextureDialog.CreateComponents();
            }
            // edit
            m_cTextureDialog.SetData(m_cNormalTexture,m_vFrameSize);       
		
			// modal
			m_cTextureDialog.show();
			
			
			// jesli nie bylo - to przypisz to czego na bank nie bedzie bo to do stworzenia nowej tex
			if(m_cNormalTexture==null)
			{
			    // Read back after show returns; an existing texture keeps its reference, and the
			    // dialog's frame size is copied in only in this case.
			    m_cNormalTexture=m_cTextureDialog.m_cTexture;
                m_vFrameSize.Set(m_cTextureDialog.m_vFrameSize);
			}
        }
    }
    
    
    
    /**
     * Runs on every selection change of the ID combo, including those caused by RefreshTextureIDs
     * and UpdatePaneFromData.
     */
    class TextureIDListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            UpdateTextureControls();
        }
    }

    
    
    
    
    // helper klassa
    class AlignComboboxItem
    {
        /**
         * The value written to m_nParentAlignX or m_nParentAlignY; -1 belongs to the blank entry.
         */
        int nFlag=-1;
        String sName=null;
        
        
        AlignComboboxItem(int nFlagTmp,String sNameTmp)
        {
            nFlag=nFlagTmp;
            sName=sNameTmp;
        }
        
        /**
         * JComboBox shows items through toString, so the label is what appears in the list.
         */
        public String toString()
        {
            return sName;
        }
    }
}
