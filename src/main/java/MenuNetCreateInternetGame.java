/**
 * Create-game screen that passes true as the internet flag.
 */
public class MenuNetCreateInternetGame extends MenuNetCreateGame{
	public MenuNetCreateInternetGame(){
		super();
		m_bInternetGame=true;
	}
}
