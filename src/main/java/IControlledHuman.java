/**
 * Human creature controls that add weapon toggles and cycling, alternate fire, reload, throw,
 * instant and held attacks, triggers, squinting, and queries for riding a horse or using a cannon.
 */
public interface IControlledHuman extends IControlledCreature {
    void WeaponRightPistolToggle() ;
    void WeaponLeftPistolToggle() ;
    void WeaponTwoHandedToggle() ;
    void WeaponDynamiteToggle() ;
    void WeaponBibleToggle() ;
    void WeaponBowToggle() ;
    void WeaponHandsToggle() ;

    void WeaponNext() ;
    void WeaponPrev() ;


    void AlternateFireToggle() ;
    void ReloadWeapon() ;

    void WeaponThrow() ;

    void Attack(int nType, boolean bInstantaneous) ;

    void AttackState(int nType, boolean bHolding) ;
    boolean GetAttackState(int nType) ;
    void ExecuteTrigger(boolean bSecondary) ;

    void Squint(boolean bHold) ;
    boolean GetSquint() ;

    boolean IsRidingHorse() ;
    boolean IsUsingCannon() ;
}
