/**
 * A screen built from the GameMark script. OnInit looks up its ID_INFO element, and each Show
 * writes _TEXT into that element if it was found.
 */
public class GameMarkWindow extends GameUserInterface
{
static final String _TEXT = "";
		
	UIStatic m_cInfo = null;
	
	GameMarkWindow()
	{
		m_sFileName = "data/menu/scr/GameMark.scr";
	}
	
public void OnInit()
	{
		super.OnInit();

		m_cInfo = (UIStatic)GetElem( "ID_INFO" );
	}
	
	
void OnCreate()
	{
		super.OnCreate();

		Load( GetModule(), 0 );
	}
	
public void Show()
	{
		super.Show();

		if( m_cInfo != null )
		{
			m_cInfo.SetText( _TEXT );
		}
	}
}
