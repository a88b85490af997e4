/** A common interface for modules that can be open or close */
public interface iact_OpenClose
{
	public void Open(int nObjectID);
	public void Close(int nObjectID);
	public void ToggleOpenClose(int nObjectID);
	public boolean IsOpened();
}
