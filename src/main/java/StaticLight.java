/**
 * Holds the parameters of a static light as public fields: a type code, the cone values, range,
 * RGBA colour, flags for negative light, far attenuation and on/off, plus position, rotation and
 * an ID. Each field has a static companion whose name adds "Info" and whose text is the descriptor
 * "f:EXPOSE;".
 */
public class StaticLight extends GameObject
{
	/**
	 * Codes stored in m_Type; a new light starts as SLT_NONE.
	 */
	public static final int SLT_NONE = 0;
	public static final int SLT_OMNI = 1;
	public static final int SLT_SPOT = 2;
	public static final int SLT_DIR = 3;
	public static final int SLT_AMBIENT = 4;
	public int       m_Type          = SLT_NONE;
	public float     m_HotSpot       = 0.0f;
	public float     m_Falloff       = 0.0f;
	public float     m_Range         = 0.0f;
	public float     m_ColorR        = 0.0f;
	public float     m_ColorG        = 0.0f;
	public float     m_ColorB        = 0.0f;
	public float     m_ColorA        = 0.0f;
	public boolean   m_IsNegative    = false;
	public boolean   m_FarAttenuation= false;
	public boolean   m_ONOFF         = false;
	/**
	 * m_Position and m_Rotation have no initializer, so they are null until assigned.
	 */
	public Vector    m_Position;
	public Vector    m_Rotation;
	public int       m_LightID       = 0;
	/**
	 * Every Info string holds the same descriptor for the field whose name it extends.
	 */
	static String    m_TypeInfo          = "f:EXPOSE;";
	static String    m_HotSpotInfo       = "f:EXPOSE;";
	static String    m_FalloffInfo       = "f:EXPOSE;";
	static String    m_RangeInfo         = "f:EXPOSE;";
	static String    m_ColorRInfo        = "f:EXPOSE;";
	static String    m_ColorGInfo        = "f:EXPOSE;";
	static String    m_ColorBInfo        = "f:EXPOSE;";
	static String    m_ColorAInfo        = "f:EXPOSE;";
	static String    m_IsNegativeInfo    = "f:EXPOSE;";
	static String    m_FarAttenuationInfo= "f:EXPOSE;";
	static String    m_ONOFFInfo         = "f:EXPOSE;";
	static String    m_PositionInfo      = "f:EXPOSE;";
	static String    m_RotationInfo      = "f:EXPOSE;";
	static String    m_LightIDInfo       = "f:EXPOSE;";

}
