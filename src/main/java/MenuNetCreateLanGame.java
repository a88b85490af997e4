/**
 * Create-game screen that passes false as the internet flag.
 */
public class MenuNetCreateLanGame extends MenuNetCreateGame{
	public MenuNetCreateLanGame(){
		super();
		m_bInternetGame=false;
	}
	
}
