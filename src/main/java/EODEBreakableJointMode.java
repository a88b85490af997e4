/**
 * Holds single-bit flags for a breakable joint that are meant to be OR-ed into one mode value. For
 * example, DELETE_ON_BREAK | BREAK_AT_B1_FORCE = 0x6. The BROKEN bit is separate from the
 * break-condition bits.
 */
public class EODEBreakableJointMode
{
   //
   // ----------------------------------------------------
   //

   static final int BREAKABLEJOINT_BROKEN               = 0x00000001;
   static final int BREAKABLEJOINT_DELETE_ON_BREAK      = 0x00000002;
   static final int BREAKABLEJOINT_BREAK_AT_B1_FORCE    = 0x00000004;
   static final int BREAKABLEJOINT_BREAK_AT_B1_TORQUE   = 0x00000008;
   static final int BREAKABLEJOINT_BREAK_AT_B2_FORCE    = 0x00000010;
   static final int BREAKABLEJOINT_BREAK_AT_B2_TORQUE   = 0x00000020;

   //
   // ----------------------------------------------------
   //
}
