/**
 * Static network constants shared by the networking code: packet size, the client port range,
 * ports and host lists for two server kinds, and timeout, activity and retry values.
 */
public class NetSettings
{
	public final static int PacketLen = 1400;
	
	/**
	 * Unlike most entries here, these port bounds are not final, so other code can move the range
	 * at runtime.
	 */
	public static int ClientPortFirst = 26007;
	public static int ClientPortLast = 26014;
	public static final int AServerPort = 26001;
	public static final int GLServerPort = 26002;
	public static String [] AServerAddress = {"AuthServer.game.example", "AuthServer1.game.example", "AuthServer2.game.example"};
	public static String [] GLServerAddress = {"gamelistserver.game.example","gamelistserver1.game.example","gamelistserver2.game.example"};
	
	
	public static float ServerAnswerTimeOut = 30.0f;	
	public final static int BufforForOneServer = 120;
	public final static int DisactivityTime_WAITING_KEY = 10;
	public final static int DisactivityTime_NOT_AUTHORIZED = 10;
	public final static int DisactivityTime_WAITING_AUTHORIZATION = 10;
	public final static int  DisactivityTime_FREE = 720;
	public final static int DisactivityTime_IS_GS = 1800;
	public final static int DisactivityTime_IS_GC = 720;
	public final static int Time_ADD_AGAIN = 20;
	public final static int Timeout_GAME_LIST = 20000;
	
	public final static int  ActivityTime_FREE = 360;
	public final static int ActivityTime_IS_GS = 120;
	public final static int ActivityTime_IS_GC = 120;	
	
	public final static int DisactivityTime_ActivityRequest = 5;
	public final static int MaxActivityRequestTry = 2;
	
	
	/**
	 * These digest values are plain static bytes rather than constants, so they can be reassigned.
	 */
	public static byte Digest1 = 79;
	public static byte Digest2 = ( byte )0x9F;
}
