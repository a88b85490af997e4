//*****************************************************************************************
// EBones
//*****************************************************************************************
// Название косточек
//*****************************************************************************************
public class EBones {
    
    /**
     * Casting 255 to byte yields -1, so this marker equals (byte)-1 and reads as 255 only after
     * masking with 0xff.
     */
    static final byte _NON_BONE  = (byte)(+255);

    /**
     * Bone indices run 0 to 23 with no gaps: the spine chain 0-5 from pelvis to head, then the
     * left arm 6-10 and the right arm 11-15.
     */
    static final byte _PELVIS    = (byte)0;
    static final byte _SPINE     = (byte)1;
    static final byte _SPINE1    = (byte)2;
    static final byte _SPINE2    = (byte)3;
    static final byte _NECK      = (byte)4;
    static final byte _HEAD      = (byte)5;

    static final byte _L_CLAVICLE      = (byte)6;
    static final byte _L_UPPERARM      = (byte)7;
    static final byte _L_FOREARM       = (byte)8;
    static final byte _L_FORETWIST     = (byte)9;
    static final byte _L_HAND          = (byte)10;
    static final byte _R_CLAVICLE      = (byte)11;
    static final byte _R_UPPERARM      = (byte)12;
    static final byte _R_FOREARM       = (byte)13;
    static final byte _R_FORETWIST     = (byte)14;
    static final byte _R_HAND          = (byte)15;
    
    /**
     * Leg bones are split: thighs 16 and 17, calves 20 and 21, feet 22 and 23, with the two finger
     * bones 18 and 19 in between.
     */
    static final byte _L_THIGH         = (byte)16;
    static final byte _R_THIGH         = (byte)17;
    static final byte _L_FINGER2       = (byte)18;
    static final byte _R_FINGER2       = (byte)19;

    static final byte _L_CALF          = (byte)20;
    static final byte _R_CALF          = (byte)21; 
    static final byte _L_FOOT          = (byte)22; 
    static final byte _R_FOOT          = (byte)23;     

}
