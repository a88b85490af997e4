//=====================================================
//Opis:
//	Przycisk
//=====================================================
public class LawmanNetButton extends Button{

  /**
   * Passes the state to the base button and then mirrors it visually. Enabled gives white, opaque
   * text at full alpha; disabled sets the text color and alpha to 0.5. DisplayText redraws sText
   * so the new color shows.
   */
  void Enable(boolean bEnable){
    super.Enable(bEnable);
    if(bEnable){
      SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);
      DisplayText(sText);
      SetAlpha(1.0f);
    }
    else{
      SetTextColor(0.5f, 0.5f, 0.5f, 0.5f);
      DisplayText(sText);
      SetAlpha(0.5f);
    }
  }
  
}
