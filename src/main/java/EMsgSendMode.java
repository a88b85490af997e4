/**
 * Who a network game message goes to when it is sent with MessageSend(int): the owner of the
 * sending object only, or everybody but its owner. Plain MessageSend() sends to all.
 */
public class EMsgSendMode extends Enum
{
	/**
	 * The two modes exclude each other and together cover everybody.
	 */
	static final int OWNER = 1;
	static final int NOTOWNER = 2;

	EMsgSendMode(int nValue)
	{
		super(nValue);
	}
}
