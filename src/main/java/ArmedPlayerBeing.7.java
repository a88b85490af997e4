public class ArmedPlayerBeing
   extends InventoryBeing
   {
   protected int m_iPrimaryHand = 0;
   /**
    * Evaluated at construction from the initial primary hand, so it is 1 here; reassigning
    * m_iPrimaryHand later does not update this field.
    */
   protected int m_iSecondaryHand = m_iPrimaryHand == 0 ? 1 : 0;

   //===========================================================================================
   // Классовые статические объекты
   //===========================================================================================
   private static final Vector sm_vrLookDirDev = new Vector();

   protected float m_fCurrentHeadVertRotAngle = 0.0f;
   protected float m_fCurrentSpineVertRotAngle = 0.0f;

   protected float m_fCurrentSpineHorzRotAngle = 0.0f;
   protected float m_fPrevSpineHorzRotAngle = 0.0f;

   protected float []m_afCurrentHandVertRotAngle = new float[] {0, 0};
   protected float []m_afCurrentHandHorzRotAngle = new float[] {0, 0};

   protected float m_fPrevLookHorzRotAngle = 0.0f;

   protected float []m_afPrevLookVertRotAngleForHand = new float[] {0, 0};
   protected float []m_afPrevLookHorzRotAngleForHand = new float[] {0, 0};

   //===========================================================================================
   // Целевые вертикальные углы спины по режиму анимации
   //===========================================================================================
   protected static final float s_afDestinySpineVertRotAngles [] = new float [] {0.0f, 0.0f, 0.0f, 0.0f};

   //===========================================================================================
   // Вычисление текущего угла позы спины
   //===========================================================================================
   protected void ComputeCurrentSpineVertRotAngle (float fDT)
      {
      int iMode = GetAnimModeState ();
      // The anim mode indexes this four-entry table, so GetAnimModeState must stay within 0..3 or
      // this throws.
      float fDestinySpineVertRotAngle = s_afDestinySpineVertRotAngles[iMode];
      m_fCurrentSpineVertRotAngle = BeingTools.ComputeValue (m_fCurrentSpineVertRotAngle, fDestinySpineVertRotAngle, 180.0f, fDT);
      }

   //===========================================================================================
   // Вычисление текущего угла поворота тела
   //===========================================================================================
   protected void ComputeCurrentSpineHorzRotAngle (float fDT)
      {
      float fDestinySpineHorzRotAngle = 0.0f;
      float fPrevDestinySpineHorzRotAngle = 0.0f;

      if (IsOnShelf () == false)
         {
         // While not on the shelf, the spine follows two thirds of the horizontal look deviation,
         // e.g. a 60 degree look turn gives a 40 degree spine target; on the shelf the target is
         // 0.
         final float fCoeff = 2.0f / 3.0f;

         // Получить отклонение взгляда
         GetBeingLookDirDev (sm_vrLookDirDev);
         fDestinySpineHorzRotAngle = fCoeff * GetHorzRotLookAngle (sm_vrLookDirDev);
         // The previous target is scaled by the same factor so the current and previous targets
         // passed to ComputeCurrentRotAngle stay comparable.
         fPrevDestinySpineHorzRotAngle = fCoeff * m_fPrevLookHorzRotAngle;
         }

      m_fCurrentSpineHorzRotAngle = ComputeCurrentRotAngle (m_fCurrentSpineHorzRotAngle,
                                                 fDestinySpineHorzRotAngle, fPrevDestinySpineHorzRotAngle, 180.0f, fDT);
      }

   protected static final class EHandVertRotStates
      {
      public static final int _NOTHING = 0;
      public static final int _MOVE = 1;
      public static final int _OPERATE = 2;
      }

   protected final int GetHandVertRotState (int iHand)
      {
      if (GetActualWeapon (iHand) == null)
      {
      return EHandVertRotStates._NOTHING;
      }
      int iState = GetHandStateMashineState (iHand);
      // Attack states are checked first and always give normal rotation, regardless of the numeric
      // cases below.
      if (EBeingOperateStates.IsAttack (iState))
      {
      return EHandVertRotStates._MOVE;
      }
      // Bit 0x80 is masked off before the switch, so a state and the same state with that bit set
      // map to the same rotation class, e.g. 0x81 and 1 both give _MOVE.
      switch (iState & (~0x80))
      {
      case 0:
      case 2:
      case 4:
      case 6:
      case 7:
         return EHandVertRotStates._NOTHING; // no rotation
      case 1:
      case 3:
      case 5:
      case 22:
      case 27:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
         return EHandVertRotStates._MOVE; // normal rotation
      default:
         // Any state not listed, including new ones added later, falls into restricted rotation,
         // so a new state needs an explicit case if it should rotate freely or not at all.
         return EHandVertRotStates._OPERATE; // restricted rotation
      }
      }

   //-------------------------------------------------------------------------------------------
   //===========================================================================================
   // Получить руку, которая управляет вертикальным вращением
   //===========================================================================================
   protected final int GetHandRotationHand (int iHand)
      {
      // Only a hand in state 0 hands its rotation over; if the other hand holds a weapon operated
      // with two hands, that hand's weapon and limits drive this hand too.
      if (GetHandStateMashineState (iHand) == 0)
      {
      int iOtherHand = GetOtherHand (iHand);
      Weapon OtherWeapon = GetActualWeapon (iOtherHand);
      int iOtherState = GetHandStateMashineState (iOtherHand);
      if (OtherWeapon != null &&
         IsWeaponOperatedTwoHand (OtherWeapon, iOtherState))
         {
         // Менять местами руки
         return iOtherHand;
         }
      }
       return iHand;
      }

   //-------------------------------------------------------------------------------------------
   //===========================================================================================
   // Получить границы угла верт. вращения для руки
   //===========================================================================================
   public float GetMaxDestinyHandVertRotAngle (int iHand)
       {
       int iRotHand = GetHandRotationHand(iHand);

       // Получить оружие
       Weapon ActualWeapon = GetActualWeapon (iRotHand);

       int iMode = GetAnimModeState ();
       switch (GetHandVertRotState (iRotHand))
          {
          case EHandVertRotStates._MOVE:
             // iMode indexes the weapon's per-mode angle arrays, so those arrays must cover every
             // value GetAnimModeState can return.
             return ActualWeapon.GetLogicParams().m_afMaxMoveAngle[iMode];
          case EHandVertRotStates._OPERATE:
             return ActualWeapon.GetLogicParams().m_afMaxOperateAngle[iMode];
          default:
             return 0.0f;
          }
       }

   public float GetMinDestinyHandVertRotAngle (int iHand)
      {
      int iRotHand = GetHandRotationHand(iHand);

      // Получить оружие
      Weapon ActualWeapon = GetActualWeapon (iRotHand);

      int iMode = GetAnimModeState ();
      switch (GetHandVertRotState (iRotHand))
      {
      case EHandVertRotStates._MOVE:
         return ActualWeapon.GetLogicParams().m_afMinMoveAngle[iMode];
      case EHandVertRotStates._OPERATE:
         return ActualWeapon.GetLogicParams().m_afMinOperateAngle[iMode];
      default:
         return 0.0f;
      }
      }

   //===========================================================================================
   // Вычислить целевой верт. угол для положения оружия "готовно". текущий угол головы ограничивается
   // границами вращения с помощью этого оружия
   //===========================================================================================
   protected float GetDestinyMoveHandVertRotAngle (int iHand)
      {
      Weapon ActualWeapon = GetActualWeapon (iHand);
      if (ActualWeapon == null)
      {
      return 0.0f;
      }

      // Получить границы угла поворота
      int iMode = GetAnimModeState ();
      float fMin = (ActualWeapon.GetLogicParams().m_afMinMoveAngle[iMode]);
      float fMax = (ActualWeapon.GetLogicParams().m_afMaxMoveAngle[iMode]);

      // The head angle is clamped to the weapon's move range for the current mode; with no weapon
      // the ready angle is 0.
      float fDest = m_fCurrentHeadVertRotAngle;
      return BeingTools.ClampValue (fDest, fMin, fMax);
      }

   //===========================================================================================
   // Вычисление текущего вертикального вращения руки
   //===========================================================================================
   protected void ComputeCurrentHandVertRotAngle (int iHand, float fDT)
      {
      // Получить вычисленный угол поворота
      GetBeingLookDirDevForHand (iHand, sm_vrLookDirDev);
      float fDestinyHandVertRotAngle = GetVertRotAngle (sm_vrLookDirDev);
      float fPrevDestinyHandVertRotAngle = m_afPrevLookVertRotAngleForHand [iHand];

      float fMinDestinyHandVertRotAngle = GetMinDestinyHandVertRotAngle (iHand);
      float fMaxDestinyHandVertRotAngle = GetMaxDestinyHandVertRotAngle (iHand);

      // Здесь выполняется ограничение свойствами оружия
      fDestinyHandVertRotAngle = BeingTools.ClampValue (fDestinyHandVertRotAngle,
                                          fMinDestinyHandVertRotAngle, fMaxDestinyHandVertRotAngle);

      // The previous target is clamped to the same weapon limits as the new one, so a change of
      // limits does not leave the two targets on different scales.
      fPrevDestinyHandVertRotAngle = BeingTools.ClampValue (fPrevDestinyHandVertRotAngle,
                                     fMinDestinyHandVertRotAngle, fMaxDestinyHandVertRotAngle);

      // Вычисление текущего угла оружия
      m_afCurrentHandVertRotAngle [iHand] = ComputeCurrentRotAngle (m_afCurrentHandVertRotAngle [iHand],
                                            fDestinyHandVertRotAngle, fPrevDestinyHandVertRotAngle, 180.0f, fDT);
      }

   //-------------------------------------------------------------------------------------------
   //===========================================================================================
   // Определите состояние горизонтального вращения руки
   //===========================================================================================
   protected static final class EHandHorzRotStates
      {
      public static final int _NOTHING = 0;
      public static final int _BODY = 1;
      public static final int _REINS = 2;
      public static final int _HEAD = 3;
      }

   protected static float _REINS_ROT_COEFF = 0.5f;

   protected final int GetHandHorzRotState (int iHand)
      {
      // On the shelf the hands never turn horizontally, even if a weapon is held.
      if (IsOnShelf ()) return EHandHorzRotStates._NOTHING;

      if (HasSomethingInHand (iHand))
      {
      int iRotHand = GetHandRotationHand (iHand);

      GetActualWeapon (iRotHand);
      switch (GetHandVertRotState (iRotHand))
          {
         case EHandVertRotStates._MOVE:
            return EHandHorzRotStates._HEAD;
         case EHandVertRotStates._OPERATE:
            return EHandHorzRotStates._BODY;
        // The _OPERATE state and the no-rotation state both make the hand follow the body.
        default:
            return EHandHorzRotStates._BODY;
         }
      }

   // An empty hand holds the reins while riding, otherwise it follows the body.
   if (IsRidingHorse ())
         {
         return EHandHorzRotStates._REINS;
         }

   return EHandHorzRotStates._BODY;
      }

   //===========================================================================================
   // Vector objects
   //===========================================================================================
   private static final Vector sm_vrLookDir = new Vector ();

   //===========================================================================================
   // Вычислить целевой горизонт угла для положения оружия "готовно"
   //===========================================================================================
   protected float GetDestinyMoveHandHorzRotAngle (int iHand)
      {
      GetBeingLookDir (sm_vrLookDir);
      return BeingTools.GetVectorHorzAngle (sm_vrLookDir);
      }

   //===========================================================================================
   // Вычисление текущего горизонтального вращения руки
   //===========================================================================================
   protected void ComputeCurrentHandHorzRotAngle (int iHand, float fDT)
      {
      float fDestinyHandHorzRotAngle = 0.0f;
      float fPrevDestinyHandHorzRotAngle = 0.0f;

      // Получить состояние горизонтального вращения руки
      int iHandHorzRotState = GetHandHorzRotState (iHand);
      switch (iHandHorzRotState)
         {
         // Когда вращение руки запрещено
      case EHandHorzRotStates._NOTHING:
         fDestinyHandHorzRotAngle = 0.0f;
         fPrevDestinyHandHorzRotAngle = 0.0f;
         break;

      // Когда вращение руки вместе с вращением тела
      case EHandHorzRotStates._BODY:
         fDestinyHandHorzRotAngle = m_fCurrentSpineHorzRotAngle;
         fPrevDestinyHandHorzRotAngle = m_fPrevSpineHorzRotAngle;
         break;

      // Когда вращение руки только поворотом головы
      case EHandHorzRotStates._HEAD:
         {
         // Посмотрите на направление от головы
         GetBeingLookDirDevForHand (iHand, sm_vrLookDirDev);

         // Получить горизонт. угол
         fDestinyHandHorzRotAngle = GetHorzRotLookAngle(sm_vrLookDirDev);
         // In _HEAD the hand follows the per-hand look deviation, not the spine, so it can turn
         // further than the body.
         fPrevDestinyHandHorzRotAngle = m_afPrevLookHorzRotAngleForHand [iHand];
         }
         break;

      // Когда вращение руки с вращением поводов
      case EHandHorzRotStates._REINS:
         // Reins follow half the spine turn, e.g. a 40 degree spine angle gives a 20 degree hand
         // target.
         fDestinyHandHorzRotAngle = m_fCurrentSpineHorzRotAngle * _REINS_ROT_COEFF;
         fPrevDestinyHandHorzRotAngle = m_fPrevSpineHorzRotAngle * _REINS_ROT_COEFF;
         break;
         }

      // Вычисление текущего угла оружия
      m_afCurrentHandHorzRotAngle [iHand] = ComputeCurrentRotAngle (m_afCurrentHandHorzRotAngle [iHand],
                                            fDestinyHandHorzRotAngle, fPrevDestinyHandHorzRotAngle, 180.0f, fDT);
      }

   // hand animation
   AnimationNode m_cBodyAnimNode = null;
   AnimationNode m_acHandAnimNodes [] = new AnimationNode [2];  // AnimationNodes of hand
   AnimationNode m_acWeaponAnimNodes [] = new AnimationNode [2];  // AnimationNode of weapon

   /**
    * -1 means no main hand has been chosen yet.
    */
   protected int m_iLastMainHand = -1;  // последняя основная рука для анимации
   protected boolean m_bRefreshHandAnimation = false;  // это правда, когда анимация руки должна обновляться

   //-------------------------------------------------------------------------------------------
   // Parents of hand and weapon
   protected static final byte _ROOT_ANIM_NODE_PARENT  = 2;
   protected static final byte _BODY_ANIM_NODE_PARENT  = 3;
   protected static final byte _LHAND_ANIM_NODE_PARENT = 4;
   protected static final byte _RHAND_ANIM_NODE_PARENT = 5;

   //===========================================================================================
   // Force refresh of animations
   //===========================================================================================
   protected void ForceRefreshAnimations ()
      {
      // The base refresh runs first, then the hand animation is flagged for its own refresh.
      super.ForceRefreshAnimations ();
      m_bRefreshHandAnimation = true;
      }

   //===========================================================================================
   // Get parent of animated node
   //===========================================================================================
   protected byte GetAnimNodeParentType (AnimationNode cNode)
      {
      // The node must be non-null; its parent is compared by identity against this class's nodes
      // before the base class is asked.
      AnimationNode cParent = cNode.GetParent();

      // Проверить иерархию анимации
      if (cParent == m_cRootAnimNode) return _ROOT_ANIM_NODE_PARENT;
      if (cParent == m_cBodyAnimNode) return _BODY_ANIM_NODE_PARENT;
      // Hand node 0 maps to the right-hand parent type and node 1 to the left; GetAnimNodeParent
      // must keep the same mapping or parents resolve to the wrong hand.
      if (cParent == m_acHandAnimNodes[0]) return _RHAND_ANIM_NODE_PARENT;
      if (cParent == m_acHandAnimNodes[1]) return _LHAND_ANIM_NODE_PARENT;

      // вызов родительского метода
      return super.GetAnimNodeParentType (cNode);
      }

   //===========================================================================================
   // Получить кость с типом
   //===========================================================================================
   protected AnimationNode GetAnimNodeParent (byte iType)
      {
      // Получать кости
      switch (iType)
         {
         case _ROOT_ANIM_NODE_PARENT: return m_cRootAnimNode;
         case _BODY_ANIM_NODE_PARENT: return m_cBodyAnimNode;
         // This must stay the inverse of GetAnimNodeParentType: left is node 1, right is node 0.
         case _LHAND_ANIM_NODE_PARENT: return m_acHandAnimNodes[1];
         case _RHAND_ANIM_NODE_PARENT: return m_acHandAnimNodes[0];
         default:
            return super.GetAnimNodeParent(iType);
         }
      }

   //===========================================================================================
   // Инициализация методов анимации и костей для руки и оружия
   //===========================================================================================
   protected void InitHandAnimationNodes ()
      {
      // узел анимации тела
      m_cBodyAnimNode = new AnimationNode (this, m_aiElementIDs[1]);

      // узлы анимации рук
      m_acHandAnimNodes[0] = new AnimationNode (this, m_aiElementIDs[6]);
      // Node 0 uses element 6 and node 1 uses element 5, matching node 0 as the right hand and
      // node 1 as the left.
      m_acHandAnimNodes[1] = new AnimationNode (this, m_aiElementIDs[5]);

      // и оружие
      m_acWeaponAnimNodes[0] = new AnimationNode (null, -1);
      // Weapon nodes start with no owner and id -1.
      m_acWeaponAnimNodes[1] = new AnimationNode (null, -1);

      // специальные кости
      SetAnimBlock ("DHolderL", true);
      SetAnimBlock ("DHolderR", true);
      }

   //===========================================================================================
   // Состояние руки для анимации
   //===========================================================================================
   static class HandStateForAnimation
      {
      int m_iState;
      boolean m_bMove;
      boolean m_bEmpty;
      boolean m_bAnim;  // когда другая рука не находится в цикле движения двумя руками
      }

   /**
    * Shared by every instance, so these slots are scratch space valid only between
    * UpdateHandStateForAnimation and its reader within one call, and are not thread-safe.
    */
   protected static HandStateForAnimation s_aHandStateForAnimation [] =
      {
         new HandStateForAnimation (),
         new HandStateForAnimation (),
      };

   protected static final HandStateForAnimation GetHandStateForAnimation (int iHand)
      {
      return s_aHandStateForAnimation [iHand];
      }

   protected final void UpdateHandStateForAnimation (int iHand)
      {
      int iOtherHand = GetOtherHand (iHand);

      HandStateForAnimation cHandAnimState = GetHandStateForAnimation (iHand);

      // update state
      cHandAnimState.m_iState = GetHandStateMashineState (iHand);

      // MOVE STATE
      cHandAnimState.m_bMove = EBeingOperateStates.IsMove (cHandAnimState.m_iState);

      // EMPTY STATE
      cHandAnimState.m_bEmpty = EBeingOperateStates.IsEmpty (cHandAnimState.m_iState);

      // weapon of another hand
      Weapon OtherWeapon = GetActualWeapon (iOtherHand);

      // Another hand state
      int iOtherState = GetHandStateMashineState (iOtherHand);

      // Когда это не вторая рука, устанавливаем анимацию
      cHandAnimState.m_bAnim = OtherWeapon != null ?
      IsWeaponOperatedTwoHand (OtherWeapon, iOtherState) == false : true;
      }

   //===========================================================================================
   // Получить главную руку для анимации
   //===========================================================================================
   protected final int GetMainHandForAnimation ()
      {
      // updates
      UpdateHandStateForAnimation (m_iPrimaryHand);
      // Both hands are refreshed before either is read, because the shared per-class slots in
      // s_aHandStateForAnimation hold whatever the last being wrote into them.
      UpdateHandStateForAnimation (m_iSecondaryHand);

      HandStateForAnimation cPrimary = GetHandStateForAnimation (m_iPrimaryHand);
      HandStateForAnimation cSecondary = GetHandStateForAnimation (m_iSecondaryHand);

      // Основная и вторичная
      if (cPrimary.m_bEmpty && !cSecondary.m_bEmpty)
         {
         return m_iSecondaryHand;
         }
     // Likewise, it leads when only the primary is moving; in every other case, including ties,
     // the primary hand leads.
     if (cPrimary.m_bMove && !cSecondary.m_bMove)
         {
         return m_iSecondaryHand;
         }
      return m_iPrimaryHand;
      }
   }
