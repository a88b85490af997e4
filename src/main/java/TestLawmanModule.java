//-----------------------------------------------------------------------------------------
//	Opis: Testowy modul gry lawman
//-----------------------------------------------------------------------------------------
public class TestLawmanModule extends LawmanModuleSingle
{
	//-------------------------------------------------------------------------------------
    //	Opis :   inicjalizacja modulu
    //		
    //-------------------------------------------------------------------------------------
	void Init()
	{
		// Ustawienie wlasnosci gracza
		GetMainPlayer().fHealth = 100000;
		
		// Ustawienie poziomu wody
		SetWaterLevel(-1000);
		
		// Zarejestrowanie zapytania o klawisz
		RegisterKeyRequest();
	}

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		super.OnInputKey(nKeyCode, bKeyState, nKeyAscii);	
	}
}
