/**
 * Numbers the joint types 0 to 9 in sequence, with NONE as 0. Ball, hinge, slider, contact,
 * universal, hinge2, fixed, null and angular motor each take a single value.
 */
public class EODEJointTypes 
{
   //
   // ----------------------------------------------------
   //

   // Types for joints
   static final int _JOINT_TYPE_NONE = 0;
   static final int _JOINT_TYPE_BALL = 1;       // like dJointCreateBall
   static final int _JOINT_TYPE_HINGE = 2;
   static final int _JOINT_TYPE_SLIDER = 3;
   static final int _JOINT_TYPE_CONTACT = 4;
   static final int _JOINT_TYPE_UNIVERSAL = 5;
   static final int _JOINT_TYPE_HINGE2 = 6;
   static final int _JOINT_TYPE_FIXED = 7;
   static final int _JOINT_TYPE_NULL = 8;
   /**
    * The highest type value, 9.
    */
   static final int _JOINT_TYPE_AMOTOR = 9;

   //
   // ----------------------------------------------------------------------
   //
}
