/**
 * A test module that, once created, spawns every listed weapon and ammo class in rows near the
 * player and has a radio and a time bomb execute on the main player. Key presses drive further
 * tests. F1 throws a flash grenade forward from the player. Home and End step nFxIndex through the
 * effect names, wrapping at both ends, and log the current name. The three static vectors are
 * scratch buffers shared by OnCreate and FlyingFlashGrenade.
 */
public class LawmanTestFXModule extends LawmanModuleSingle{
    
    public   LawmanTestFXModule (){
	super();
    }
    
    /**
     * Effect names selected by Home and End through nFxIndex. In this class they are only logged.
     */
    String aFxName[] = {
	"FXGrzebienHeavyHEX",
	"FXGrzebienRifleHeavy",
	"FXGrzebienHeavyRocketLauncher",
	"FXGrzebienHeavyElectro",
	"FXGrzebienPistol",
	"FXGrzebienP07",
	"FXGrzebienRifleShort",
	"FXGrzebienRifleShortSilenced",
	"FXGrzebienRifle",
	"FXGrzebienRifleSniper",
	"FXGrzebienRifleSniperHeavy"
    };
    
    String aWeaponName[] = {
	"WeaponHeavyHEX",
	"WeaponRifleHeavy",
	"WeaponHeavyRocketLauncher",
	"WeaponHeavyElectro",
	"WeaponPistol",
	"WeaponPistolSilenced",
	"WeaponPistolHeavy",
	"WeaponRifleShotgun",
	"WeaponRifleShort",
	"WeaponRifleShortSilenced",
	"WeaponRifle",
	"WeaponRifleSniper",
	"WeaponRifleSniperHeavy",
	"WeaponRifleMachineGun"
	
    };
    String aAmmoName[] = {
	"Ammo12mmShort",
	"Ammo14mmLong",
	"Ammo8mmLong",
	"Ammo9mmShort",
	"AmmoEnergy",
	"AmmoHEX",
	"AmmoNeedles",
	"AmmoShotgun"
    };
    
    void OnCreate(){
	super.OnCreate();
	int nIndex;
	Weapon cAddWeapon;
	Ammo   cAddAmmo;
	InvObject	  Obj;
	GetMainPlayerPos(sm_vrTemp);
	// Weapons start 100 units above the player's Y, and each one moves 150 further along Z before
	// it is placed. The first sits at +150 and the fourteenth at +2100.
	sm_vrTemp.fY += 100;
	for(nIndex = 0;nIndex<aWeaponName.length;nIndex++){
	    cAddWeapon = (Weapon)(CreateObject(aWeaponName[nIndex]));	
	    sm_vrTemp.fZ += 150;
	    cAddWeapon.SetPosition(sm_vrTemp);
	    cAddWeapon.ActivateOnModule();
	}
	GetMainPlayerPos(sm_vrTemp);
	sm_vrTemp.fY += 100;
	// Ammo gets a separate row 1000 along X and again steps 150 along Z, so the eight items end at
	// +1200.
	sm_vrTemp.fX += 1000;
	
	for(nIndex = 0;nIndex<aAmmoName.length;nIndex++){
	    cAddAmmo = (Ammo)(CreateObject(aAmmoName[nIndex]));	
	    sm_vrTemp.fZ += 150;
	    cAddAmmo.SetPosition(sm_vrTemp);
	    cAddAmmo.ActivateOnModule();
	}
  	// The radio and the time bomb are never placed in the world; each is created and executed
  	// right away on the main player.
  	Obj = (InvObject)(CreateObject( "Radio" ));
	Obj.Execute(GetMainPlayer());
  	Obj = (InvObject)(CreateObject( "TimeBomb" ));
	Obj.Execute(GetMainPlayer());
	
	
    }
    private static   final Vector sm_vrDir = new Vector();
    private static   final Vector sm_vrTemp = new Vector();
    private static   final Vector sm_vrPlayerPos = new Vector();
    public void FlyingFlashGrenade(){
	AmmoGrenadeFlashFree cGrenade = (AmmoGrenadeFlashFree)(CreateObject( "AmmoGrenadeFlashFree" ));
        GetMainPlayerPos(sm_vrPlayerPos);
	cGrenade.SetPosition( sm_vrPlayerPos );
	cGrenade.ActivateOnModule();
	GetMainPlayer().GetForwardVector( sm_vrDir );
	sm_vrDir.Normalize();
	// Y is overwritten after Normalize, so the launch direction gets a fixed upward part of 0.5
	// and is no longer unit length.
	sm_vrDir.fY = 0.5f;
        // Init is called before Start, which launches with 10 and the adjusted direction.
        cGrenade.Init( null );
        cGrenade.Start( 10, sm_vrDir ); // NIE LEKCEWAZYC TEJ FUNKCJI PRZY WYRZUCANIU GRANATOW
    }
    
   void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii){
	super.OnInputKey(nKeyCode, bKeyState, nKeyAscii);
	if((((nKeyCode == EKey._F1)) && (bKeyState)))
	{
	    FlyingFlashGrenade();
	}
      if(nKeyCode == EKey._HOME && bKeyState)
        {
            // Home steps forward and wraps from the last index, 10, back to 0.
            nFxIndex++;
            if(nFxIndex >= aFxName.length)
            {
                nFxIndex = 0;
            }
          LogLine("Aktualny Fx dla grzebienia broni to"+aFxName[nFxIndex]);
        }
      if(nKeyCode == EKey._END && bKeyState)
        {
            // End steps back and wraps from 0 to the last index, 10.
            nFxIndex--;
            if(nFxIndex < 0)
            {
                nFxIndex = aFxName.length - 1;
            }
          LogLine("Aktualny Fx dla grzebienia broni to"+aFxName[nFxIndex]);
        }
  } 
  int nFxIndex = 0;
}
