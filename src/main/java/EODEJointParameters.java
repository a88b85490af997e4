/**
 * Selects joint parameters in three groups of identical layout, one per axis. The first axis uses
 * offsets 0x00 to 0x0C, the second adds 0x100 and the third adds 0x200. For example, _PARAM_VEL2 =
 * 0x100 + 0x2 = 258 and _PARAM_FMAX3 = 0x200 + 0x3 = 515. A parameter keeps the same offset within
 * every group.
 */
public class EODEJointParameters 
{
   //
   // ----------------------------------------------------
   //

   static final int _PARAM_LO_STOP  = 0x0000; // The low stop angle or position
   static final int _PARAM_HI_STOP  = 0x0001; // The high stop angle or position
   static final int _PARAM_VEL      = 0x0002; // The desired motor velocity
   static final int _PARAM_FMAX     = 0x0003; // The maximum force or torque that the motor will use to achieve the desired velocity
   /**
    * Offsets 4 to 8 (fudge factor, bounce, CFM, stop ERP, stop CFM) follow the velocity and force
    * offsets and repeat in the same order in groups 2 and 3.
    */
   static final int _PARAM_FUDGE_FACTOR   = 0x0004;
   static final int _PARAM_BOUNCE   = 0x0005;
   static final int _PARAM_CFM      = 0x0006;
   static final int _PARAM_STOP_ERP = 0x0007;
   static final int _PARAM_STOP_CFM = 0x0008;
   /**
    * The suspension ERP and CFM selectors take offsets 9 and 10 in each group.
    */
   static final int _PARAM_SUSPENSION_ERP = 0x0009;

   static final int _PARAM_SUSPENSION_CFM = 0x000A;
   /**
    * The max up and down velocities take the last offsets, 0x0B and 0x0C. Groups 2 and 3 end at
    * 0x10C and 0x20C for the same reason.
    */
   static final int _PARAM_MAX_VEL_UP       = 0x000B;
   static final int _PARAM_MAX_VEL_DOWN     = 0x000C;

   /**
    * Second axis group: each value is 0x100 plus the matching first-axis offset.
    */
   static final int _PARAM_LO_STOP2         = 0x0100; // (256)
   static final int _PARAM_HI_STOP2         = 0x0101;
   static final int _PARAM_VEL2             = 0x0102;
   static final int _PARAM_FMAX2            = 0x0103;
   static final int _PARAM_FUDGE_FACTOR2    = 0x0104;
   static final int _PARAM_BOUNCE2          = 0x0105;
   static final int _PARAM_CFM2             = 0x0106;
   static final int _PARAM_STOP_ERP2        = 0x0107;
   static final int _PARAM_STOP_CFM2        = 0x0108;
   static final int _PARAM_SUSPENSION_ERP2  = 0x0109;
   static final int _PARAM_SUSPENSION_CFM2  = 0x010A;
   static final int _PARAM_MAX_VEL_UP2        = 0x010B;
   static final int _PARAM_MAX_VEL_DOWN2      = 0x010C;


   /**
    * Third axis group: each value is 0x200 plus the matching first-axis offset.
    */
   static final int _PARAM_LO_STOP3         = 0x0200;
   static final int _PARAM_HI_STOP3         = 0x0201;
   static final int _PARAM_VEL3             = 0x0202;
   static final int _PARAM_FMAX3            = 0x0203;
   static final int _PARAM_FUDGE_FACTOR3    = 0x0204;
   static final int _PARAM_BOUNCE3          = 0x0205;
   static final int _PARAM_CFM3             = 0x0206;
   static final int _PARAM_STOP_ERP3        = 0x0207;
   static final int _PARAM_STOP_CFM3        = 0x0208;
   static final int _PARAM_SUSPENSION_ERP3  = 0x0209;
   static final int _PARAM_SUSPENSION_CFM3  = 0x020A;
   static final int _PARAM_MAX_VEL_UP3        = 0x020B;
   static final int _PARAM_MAX_VEL_DOWN3      = 0x020C;


   //
   // ----------------------------------------------------
   //
}
