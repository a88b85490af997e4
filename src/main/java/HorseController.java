/**
 * Restricts which inputs can be executed for a horse being, and keeps a horse-typed reference to
 * the controlled being next to the base creature controller's own.
 */
public class HorseController extends CreatureController {
    protected IControlledHorse m_cControlledHorse = null ;

    /**
     * Caches the being as IControlledHorse only when it implements that interface and clears the
     * cache otherwise, then passes it on to the base class.
     */
    public void SetBeing(IControlledBeing cBeing) {
        if (cBeing instanceof IControlledHorse)
            m_cControlledHorse = (IControlledHorse)cBeing ;
        else
            m_cControlledHorse = null ;

        super.SetBeing(cBeing) ;
    }

    /**
     * The base controller must accept the input first. After that, actions 0 to 3, 12 and 13 are
     * refused and every other code is allowed; for example, action 5 returns true when the base
     * accepts it.
     */
    public boolean CanExecuteInput(int nAction, float fValue, Object cDataRef) {
        if (!super.CanExecuteInput(nAction, fValue, cDataRef))
            return false ;

        // Actions a horse cannot perform
        switch (nAction) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 12 :
            case 13 :
                return false ;

            default :
                return true ;
        }
    }
}
