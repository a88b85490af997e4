/**
 * Torch commands: 1 enables, 2 disables and 3 drops the torch.
 */
class EnumTorchAction extends Enum
	{
	public static final int _ENABLE = 1;
	public static final int _DISABLE = 2;
	public static final int _DROP = 3;

	EnumTorchAction(int n)
		{
		super(n);
		}
	}
