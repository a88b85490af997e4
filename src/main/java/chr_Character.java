/**
 * Adds an editable head texture, shown in the dialog box according to its descriptor, to a dialog
 * character.
 */
public class chr_Character extends	DialogCharacter
{
	public String sHeadTexture = null;
	static String sHeadTextureInfo = "f:EDIT;d:Texture shown in dialog box;";

}
