/*
=======================================================================================================================================
PlayerWeaponStateMashine
*/

public class PlayerWeaponStateMashine extends PlayerGunStateMashine
{
}
