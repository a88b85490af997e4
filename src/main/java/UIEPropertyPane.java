import javax.swing.JPanel;

/**
 * Base of the UI editor's property panes: a Swing panel that shows the properties of the edited
 * UI window and writes them back.
 */
public abstract class UIEPropertyPane extends JPanel
{
}
