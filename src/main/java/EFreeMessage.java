/**
 * Message codes on an Enum base, grouped by tens: server discovery 0, server parameters 10, join
 * data 20, full server info 30. Each group starts with a request, its reply one higher, refusals
 * after.
 */
public class EFreeMessage extends Enum {

	EFreeMessage(int nInitValue) {
		super(nInitValue);
	}
	
    public static final int _FIND_SERVER = 0;
    public static final int _I_AM_SERVER = 1;

    public static final int _REQUEST_SERVER_PARAMS = 10;
    public static final int _SERVER_PARAMS = 11;

    public static final int _REQUEST_JOIN_DATA = 20;
    public static final int _JOIN_DATA = 21;
    public static final int _JOIN_DATA_DANIED_NOT_AUTHORIZED = 22;
    public static final int _JOIN_DATA_DANIED_CANNOT_JOIN = 23;

    public static final int _REQUEST_SERVER_FULL_INFO = 30;
    public static final int _SERVER_FULL_INFO = 31;
    public static final int _SERVER_FULL_INFO_DANIED = 32;
}
