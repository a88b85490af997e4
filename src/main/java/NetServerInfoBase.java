/**
 * Holds one game server's entry: address and port, name, password and internet flags, latency,
 * availability and last refresh time. The entry moves between three forms: a quoted,
 * comma-separated keyword string (GetParseKeywordsString out, ParseParams in, with
 * GetParseKeywordsDefString giving the matching type pattern), free-message packing, and copying
 * with Update. Sorting is driven by static state shared by every instance, so a whole list orders
 * the same way. SetSortMode picks the key and flips direction when the same mode is picked again,
 * SetSort turns ordering off, and compareTo reads that state. Marking an entry unavailable clears
 * its latency through OnSetUnavailable.
 */
public abstract class
  NetServerInfoBase 
    extends
  NetAddress
    implements
  INetServerInfo, Cloneable 
{
//----------------------------------------------------------------------
public long
GetLastRefreshTime()
 { return m_iLastRefreshTime; }
//----------------------------------------------------------------------
void
UpdateLastRefreshTime()
  { m_iLastRefreshTime = System.currentTimeMillis(); }
//----------------------------------------------------------------------
NetServerInfoBase()
{
}
//----------------------------------------------------------------------
NetServerInfoBase(
  String sHostAddr, int nPort,
  String sName, boolean bPassword, boolean bInternet, 
  int nLatency, long iLastRefreshTime)
{
  // Availability is not set here, so a new entry keeps the field default of available.
  Update(sHostAddr, nPort, sName, bPassword, bInternet, nLatency, iLastRefreshTime);
}
//----------------------------------------------------------------------
public boolean
IsPassword()
{
  return m_bPassword;
}
//----------------------------------------------------------------------
public void
SetInternet(
  boolean bVal)
{
  m_bInternet = bVal;
}
//----------------------------------------------------------------------
public boolean
IsInternet()
{
  return m_bInternet;
}
//----------------------------------------------------------------------
public void
SetLatency(
  int nLatency)
{
  m_nLatency = nLatency;
}
//----------------------------------------------------------------------
public void
SetAvailable(
  boolean bAvailable)
{
  m_bAvailable = bAvailable;
  // Only a change to unavailable calls the hook, which here resets latency to -1 (unknown);
  // becoming available again does not bring the old latency back.
  if (!m_bAvailable)
    OnSetUnavailable();
}
//----------------------------------------------------------------------
abstract public JoinAssistantCallbackInfo
VerifyServerToJoin();
//----------------------------------------------------------------------
public int
ParseParams(
  ParseKeyword cKey, boolean bDataValid)
{
  // nKey counts the parameters used and is returned so the caller can go on past them. The seven
  // reads follow "s,i,s,i,i,i,s": host, port, name, password flag, internet flag, latency, and
  // refresh time as a string. Long.parseLong throws NumberFormatException if that last string is
  // not a number.
  int nKey = 0;
  Update(cKey.GetSParam(nKey++), cKey.GetIParam(nKey++), cKey.GetSParam(nKey++),
        cKey.GetIParam(nKey++) != 0, cKey.GetIParam(nKey++) != 0, cKey.GetIParam(nKey++),
        Long.parseLong(cKey.GetSParam(nKey++)));
  // This runs after Update, so with bDataValid false the parsed latency is replaced at once by -1
  // when the entry is made unavailable.
  SetAvailable(bDataValid && CheckServerInfoValid());
  return nKey;
}
//----------------------------------------------------------------------
boolean
CheckServerInfoValid()
{
  // The base accepts any data; this package-private method can be overridden to reject entries
  // during ParseParams.
  return true;
}
//----------------------------------------------------------------------
public String
GetParseKeywordsString()
{
  return new StringBuffer("\"").append(m_sHostAddr).append("\",").
    append(m_nPort).append(",").append("\"").append(m_sName).
    append("\",").append(m_bPassword ? 1 : 0).append(",").
    append(m_bInternet ? 1 : 0).append(",").append(m_nLatency).append(",").
    append("\"").append(Long.toString(m_iLastRefreshTime)).append("\"").
  toString();
}
//----------------------------------------------------------------------
public String
GetParseKeywordsDefString()
{
  return "s,i,s,i,i,i,s";
}
//----------------------------------------------------------------------
public void
PackFreeMsg(
  GameObject sMessager)
{
  // Host and port are not packed; UnPackFreeMsg takes them from the message itself, then reads the
  // three values in this same order.
  GameObject.FreeMessagePackString(m_sName);
  GameObject.FreeMessagePackBoolean(m_bPassword);
  GameObject.FreeMessagePackBoolean(m_bInternet);
}
//----------------------------------------------------------------------
public void
UnPackFreeMsg(
  GameObject sMessager)
{
  m_sHostAddr = GameObject.FreeMessageGetHost();
  m_nPort = GameObject.FreeMessageGetPort();
  m_sName = GameObject.FreeMessageUnPackString();
  m_bPassword = GameObject.FreeMessageUnPackBoolean();
  m_bInternet = GameObject.FreeMessageUnPackBoolean();
  // The refresh time comes from the local clock when the message arrives, not from the message;
  // latency and availability keep their old values.
  UpdateLastRefreshTime();
}
//----------------------------------------------------------------------
public boolean
AddressEquals(
  INetServerInfo cServerInfo)
{
  // A null entry gives false rather than an exception.
  if (cServerInfo == null)
    return false;
  return AddressEquals(cServerInfo.GetHostAddr(), cServerInfo.GetPort());
}
//----------------------------------------------------------------------
static void
SetSortModeDefault()
{
  // Because SetSortMode toggles on a repeated mode, calling this while already in available mode
  // flips the direction instead of resetting it.
  SetSortMode(_SORT_MODE_AVAILABLE);
}
//----------------------------------------------------------------------
static void
SetSort(
  boolean bOn)
{
  sm_bSort = bOn;
}
//----------------------------------------------------------------------
static void
SetSortMode(
  int nMode)
{
  // Example: going from NAME to LATENCY starts increasing; picking LATENCY again makes it
  // decreasing, and a third time increasing again.
  if (sm_nSortMode != nMode)
  {
    sm_nSortMode = nMode;
    sm_bSortModeIncreasing = true;
  }
  else
    sm_bSortModeIncreasing = !sm_bSortModeIncreasing;
}
//----------------------------------------------------------------------
String m_sName = "Example Server";
private boolean m_bInternet = false;
boolean m_bPassword = false;
int m_nLatency = -1;
boolean m_bAvailable = true;
private long m_iLastRefreshTime = 0;
//----------------------------------------------------------------------
static final int _SORT_MODE_NONE = -1;
static final int _SORT_MODE_AVAILABLE = 0;
static final int _SORT_MODE_NAME = 1;
static final int _SORT_MODE_ADDRESS = 2;
static final int _SORT_MODE_LATENCY = 3;
//----------------------------------------------------------------------
static boolean sm_bSort = true;
static int sm_nSortMode = _SORT_MODE_AVAILABLE;
static boolean sm_bSortModeIncreasing = true;
//----------------------------------------------------------------------
public int
compareTo(
  Object cObj)
{
  // With sorting off every pair is equal, so a stable sort keeps the list's current order.
  if (!sm_bSort)
    return 0;

  // Any other type passed in throws ClassCastException.
  NetServerInfoBase cCompareObj = (NetServerInfoBase)cObj;
  switch (sm_nSortMode)
  {
  case _SORT_MODE_NONE:
    return 0;

  case _SORT_MODE_AVAILABLE:
    {
      // Available entries come before unavailable ones whatever the direction: an unavailable
      // entry against an available one returns 1.
      if (m_bAvailable != cCompareObj.m_bAvailable)
        return cCompareObj.m_bAvailable ? 1 : -1;

      // a negative latency means unknown and sorts after known values
      int nMyLatency = m_nLatency > -1 ? m_nLatency : Integer.MAX_VALUE;
      int nCompareLatency = cCompareObj.m_nLatency > -1 ? cCompareObj.m_nLatency : Integer.MAX_VALUE;
      // In this mode only known against unknown latency decides; two known latencies compare equal
      // and the direction flag is not used.
      if ( nMyLatency == Integer.MAX_VALUE && nCompareLatency != Integer.MAX_VALUE)
        return 1;
      if ( nMyLatency != Integer.MAX_VALUE && nCompareLatency == Integer.MAX_VALUE)
        return -1;
    }
    return 0;
  case _SORT_MODE_NAME:
    {
      if (m_bAvailable != cCompareObj.m_bAvailable)
        return cCompareObj.m_bAvailable ? 1 : -1;
      // Names that fail NetTools.IsStringValid go after valid ones in both directions, and two
      // invalid names are equal.
      if (!NetTools.IsStringValid(m_sName) && NetTools.IsStringValid(cCompareObj.m_sName))
        return 1;
      if ( NetTools.IsStringValid(m_sName) && !NetTools.IsStringValid(cCompareObj.m_sName))
        return -1;
      if (!NetTools.IsStringValid(m_sName) && !NetTools.IsStringValid(cCompareObj.m_sName))
        return 0;
      // Decreasing order is made by swapping the operands of the case-insensitive compare.
      return sm_bSortModeIncreasing ? m_sName.compareToIgnoreCase(cCompareObj.m_sName) : cCompareObj.m_sName.compareToIgnoreCase(m_sName);
    }
  case _SORT_MODE_ADDRESS:
    {
      // Address mode ignores availability and port and compares the numbers from
      // NetTools.IPString2Long.
      long nMyIP = NetTools.IPString2Long(m_sHostAddr);
      long nCompareIP = NetTools.IPString2Long(cCompareObj.m_sHostAddr);
      return sm_bSortModeIncreasing ?
        (nCompareIP < nMyIP ? 1 : (nCompareIP == nMyIP ? 0 : -1)):
        (nCompareIP > nMyIP ? 1 : (nCompareIP == nMyIP ? 0 : -1));
    }
  case _SORT_MODE_LATENCY:
    {
      if (m_bAvailable != cCompareObj.m_bAvailable)
        return cCompareObj.m_bAvailable ? 1 : -1;

      // Unknown latency (-1) maps to Integer.MAX_VALUE, and the next two checks keep unknown after
      // known in both directions.
      int nMyLatency = m_nLatency > -1 ? m_nLatency : Integer.MAX_VALUE;
      int nCompareLatency = cCompareObj.m_nLatency > -1 ? cCompareObj.m_nLatency : Integer.MAX_VALUE;
      if ( nMyLatency == Integer.MAX_VALUE && nCompareLatency != Integer.MAX_VALUE)
        return 1;
      if ( nMyLatency != Integer.MAX_VALUE && nCompareLatency == Integer.MAX_VALUE)
        return -1;

      // Example: 40 against 120 gives -1 when increasing (40 first) and 1 when decreasing (40
      // last).
      return sm_bSortModeIncreasing ?
        (nCompareLatency < nMyLatency ? 1 : (nCompareLatency == nMyLatency ? 0 : -1)):
        (nCompareLatency > nMyLatency ? 1 : (nCompareLatency == nMyLatency ? 0 : -1));
    }
  }
  // A sort mode with no case here compares as equal.
  return 0;
}
//----------------------------------------------------------------------
public void
Update(
  NetServerInfoBase cNewInfo)
{
  // A full copy, including availability and refresh time, which the seven-argument Update leaves
  // alone.
  m_sHostAddr = cNewInfo.m_sHostAddr;
  m_nPort = cNewInfo.m_nPort;
  m_sName = cNewInfo.m_sName;
  m_bPassword = cNewInfo.m_bPassword;
  m_bInternet = cNewInfo.m_bInternet;
  m_nLatency = cNewInfo.m_nLatency;
  m_bAvailable = cNewInfo.m_bAvailable;
  m_iLastRefreshTime = cNewInfo.m_iLastRefreshTime;
}
//----------------------------------------------------------------------
void
Update(
  String sHostAddr, int nPort,
  String sName, boolean bPassword, boolean bInternet, 
  int nLatency, long iLastRefreshTime)
{
  // m_bAvailable is not touched; ParseParams sets it just after this call.
  m_sHostAddr = sHostAddr;
  m_nPort = nPort;
  m_sName = sName;
  m_bPassword = bPassword;
  m_bInternet = bInternet;
  m_nLatency = nLatency;
  m_iLastRefreshTime = iLastRefreshTime;
}
//----------------------------------------------------------------------
void
OnSetUnavailable()
{
  m_nLatency = -1;
}
//----------------------------------------------------------------------
public INetServerInfo
Clone()
{
  try
  {
    // The class implements Cloneable, so Object.clone makes a shallow field copy; null comes back
    // only if CloneNotSupportedException is thrown.
    return (INetServerInfo)clone();
  }
  catch (CloneNotSupportedException e) { }
  
  return null;
}
//----------------------------------------------------------------------
public String
toString()
{
  return new StringBuffer(" ").append(m_sName).append(" ").append(m_sHostAddr).
    append(":").append(m_nPort).append(" ").append(m_bPassword ? "password " : "").
    append(m_bInternet ? "internet" : "").
  toString();
}
//----------------------------------------------------------------------
}
