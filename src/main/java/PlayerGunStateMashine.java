/*
 * Builds, once per class load, a shared graph of gun-holding player states keyed by integer ID,
 * and looks states up by that ID. The constructor calls CreateStateList, which returns at once if
 * the static map already holds states. Otherwise it creates the fixed states, calls the Add*States
 * helpers to build blocks of states whose IDs are derived from a base number, wires transitions
 * with setter calls, and stores every state through AddState. The graph has two parallel branches,
 * one around move state 1 and one around move state 129, and they hand over to each other through
 * the two start states.
 */
import java.util.TreeMap;

public class PlayerGunStateMashine extends PlayerStateMashine {
  /**
   * Shared by every instance and filled only through AddState. Keys are boxed state IDs, so a
   * second state with an ID already present replaces the first without any error. Its size doubles
   * as the flag that tells CreateStateList the graph already exists.
   */
  protected static TreeMap s_aStates = new TreeMap();

  public PlayerGunStateMashine() {
    // Runs on every construction, but only the first call, made while the map is still empty,
    // builds anything.
    CreateStateList();
  }

  /**
   * Builds a three-state load sequence with IDs iLoad-1, iLoad and iLoad+1 that hangs off sMove;
   * for iLoad 21 the IDs are 20, 21 and 22. Begin leads to the load state, the load state leads to
   * end, and end returns to sMove.
   */
  protected static void AddLoadStates(int iLoad, PlayerNodeState sMove) {
    int iLoadBeg = iLoad - 1;
    int iLoadEnd = iLoad + 1;
    PlayerSubPairState sLoadBeg = new PlayerSubPairState(iLoadBeg);
    PlayerSubPairState sLoadEnd = new PlayerSubPairState(iLoadEnd);
    PlayerSubState sLoad = new PlayerSubState(iLoad);

    // The same first argument is used in all three calls, so every state of the sequence is
    // registered on sMove under sLoadBeg as the destination key.
    sMove.SetNextStateForDestState(sLoadBeg, sLoadBeg);
    sMove.SetNextStateForDestState(sLoadBeg, sLoad);
    sMove.SetNextStateForDestState(sLoadBeg, sLoadEnd);
    // Begin and end name each other as opposite, pairing the two halves of the sequence.
    sLoadBeg.SetNextAndOppositeState(sLoad, sLoadEnd);
    sLoadEnd.SetNextAndOppositeState(sMove, sLoadBeg);
    sLoad.SetNextState(sLoadEnd);

    // AddState stores the objects themselves, so the wiring above travels with them. The order of
    // these calls does not matter, because the map sorts by ID.
    AddState(sLoadBeg);
    AddState(sLoadEnd);
    AddState(sLoad);
  }

  /**
   * Builds three shot variants, each made of a begin, a main and an end state, in a block of nine
   * consecutive IDs from iShot0-1 to iShot0+7. For iShot0 31 the variants are 30/31/32, 33/34/35
   * and 36/37/38. Begin is a sub state, while main and end are full states. The branch's damaged
   * states are passed in so that each main shot state can hand over to that branch's damage
   * sequence.
   */
  protected static void AddShotStates(int iShot0, PlayerNodeState sMove, PlayerNodeState sReadyForShot, PlayerState sDamagedBeg, PlayerState sDamaged, PlayerState sDamagedEnd) {
    int iShot0Beg = iShot0 - 1;
    int iShot0End = iShot0 + 1;
    int iShot1Beg = iShot0 + 2;
    int iShot1 = iShot0 + 3;
    int iShot1End = iShot0 + 4;
    int iShot2Beg = iShot0 + 5;
    int iShot2 = iShot0 + 6;
    int iShot2End = iShot0 + 7;

    // Index i picks the same variant in all three arrays. The loops below rely on the arrays
    // staying aligned and holding exactly 3 entries.
    PlayerSubState[] asShotBeg = new PlayerSubState[]{new PlayerSubState(iShot0Beg), new PlayerSubState(iShot1Beg), new PlayerSubState(iShot2Beg)};
    PlayerFullState[] asShot = new PlayerFullState[]{new PlayerFullState(iShot0), new PlayerFullState(iShot1), new PlayerFullState(iShot2)};
    PlayerFullState[] asShotEnd = new PlayerFullState[]{new PlayerFullState(iShot0End), new PlayerFullState(iShot1End), new PlayerFullState(iShot2End)};

    // First pass: every variant state is registered on sMove under sReadyForShot, and on
    // sReadyForShot under that variant's begin state. The three damaged states are registered on
    // sReadyForShot under each begin state as well.
    for (int i = 0; 3 > i; i++) {
      sMove.SetNextStateForDestState(sReadyForShot, asShotBeg[i]);
      sMove.SetNextStateForDestState(sReadyForShot, asShot[i]);
      sMove.SetNextStateForDestState(sReadyForShot, asShotEnd[i]);

      sReadyForShot.SetNextStateForDestState(asShotBeg[i], asShotBeg[i]);
      sReadyForShot.SetNextStateForDestState(asShotBeg[i], asShot[i]);
      sReadyForShot.SetNextStateForDestState(asShotBeg[i], asShotEnd[i]);
      sReadyForShot.SetNextStateForDestState(asShotBeg[i], sDamagedBeg);
      sReadyForShot.SetNextStateForDestState(asShotBeg[i], sDamaged);
      sReadyForShot.SetNextStateForDestState(asShotBeg[i], sDamagedEnd);
    }
    // Second pass wires each variant: begin leads to main, main has end as its other state, and
    // end has sMove as its other state. Looping is switched off on main and end.
    for (int i = 0; 3 > i; i++) {
      asShotBeg[i].SetNextState(asShot[i]);

      asShot[i].SetLooped(false);
      asShot[i].SetOtherState(asShotEnd[i], false);
      // Under sReadyForShot, main shot i registers its own main and begin states. The inner loop
      // adds the states of the other variants, so a new shot is registered as a continuation from
      // inside a running one.
      asShot[i].SetNextStateForDestState(sReadyForShot, true, asShot[i]);
      asShot[i].SetNextStateForDestState(sReadyForShot, true, asShotBeg[i]);
      // Main shot i can also hand over to the branch's damaged sequence, keyed by its begin state.
      asShot[i].SetNextStateForDestState(sDamagedBeg, true, sDamagedBeg);
      asShot[i].SetNextStateForDestState(sDamagedBeg, true, sDamaged);
      asShot[i].SetNextStateForDestState(sDamagedBeg, true, sDamagedEnd);

      asShotEnd[i].SetLooped(false);
      asShotEnd[i].SetOtherState(sMove, false);
      asShotEnd[i].SetNextStateForDestState(sReadyForShot, true, asShot[i]);

      // The i != j test skips the variant's own entries, which are set above with a narrower
      // subset. Main i never registers its own end state here, and end i registers only main i of
      // its own variant.
      for (int j = 0; 3 > j; j++) {
        if (i != j) {
          asShot[i].SetNextStateForDestState(sReadyForShot, true, asShotBeg[j]);
          asShot[i].SetNextStateForDestState(sReadyForShot, true, asShot[j]);
          asShot[i].SetNextStateForDestState(sReadyForShot, true, asShotEnd[j]);

          asShotEnd[i].SetNextStateForDestState(sReadyForShot, true, asShotBeg[j]);
          asShotEnd[i].SetNextStateForDestState(sReadyForShot, true, asShot[j]);
          asShotEnd[i].SetNextStateForDestState(sReadyForShot, true, asShotEnd[j]);
        }
      }
    }
    for (int i = 0; 3 > i; i++) {
      AddState(asShotBeg[i]);
      AddState(asShotEnd[i]);
      AddState(asShot[i]);
    }
  }

  /**
   * Uses the same nine-ID layout as AddShotStates (base 41 gives 40 to 48). Here every state is a
   * plain sub state joined in a straight chain: begin, main, end, then sMove. There is no chaining
   * between variants and no damage hand-over.
   */
  protected static void AddNoAmmoShotStates(int iNoAmmoShot0, PlayerNodeState sMove, PlayerNodeState sReadyForShot) {
    int iNoAmmoShot0Beg = iNoAmmoShot0 - 1;
    int iNoAmmoShot0End = iNoAmmoShot0 + 1;
    int iNoAmmoShot1Beg = iNoAmmoShot0 + 2;
    int iNoAmmoShot1 = iNoAmmoShot0 + 3;
    int iNoAmmoShot1End = iNoAmmoShot0 + 4;
    int iNoAmmoShot2Beg = iNoAmmoShot0 + 5;
    int iNoAmmoShot2 = iNoAmmoShot0 + 6;
    int iNoAmmoShot2End = iNoAmmoShot0 + 7;

    PlayerSubState[] asNoAmmoShotBeg = new PlayerSubState[]{new PlayerSubState(iNoAmmoShot0Beg), new PlayerSubState(iNoAmmoShot1Beg), new PlayerSubState(iNoAmmoShot2Beg)};
    PlayerSubState[] asNoAmmoShot = new PlayerSubState[]{new PlayerSubState(iNoAmmoShot0), new PlayerSubState(iNoAmmoShot1), new PlayerSubState(iNoAmmoShot2)};
    PlayerSubState[] asNoAmmoShotEnd = new PlayerSubState[]{new PlayerSubState(iNoAmmoShot0End), new PlayerSubState(iNoAmmoShot1End), new PlayerSubState(iNoAmmoShot2End)};

    for (int i = 0; 3 > i; i++) {
      sMove.SetNextStateForDestState(sReadyForShot, asNoAmmoShotBeg[i]);
      sMove.SetNextStateForDestState(sReadyForShot, asNoAmmoShot[i]);
      sMove.SetNextStateForDestState(sReadyForShot, asNoAmmoShotEnd[i]);

      sReadyForShot.SetNextStateForDestState(asNoAmmoShotBeg[i], asNoAmmoShotBeg[i]);
      sReadyForShot.SetNextStateForDestState(asNoAmmoShotBeg[i], asNoAmmoShot[i]);
      sReadyForShot.SetNextStateForDestState(asNoAmmoShotBeg[i], asNoAmmoShotEnd[i]);
    }
    // Each variant runs straight through to sMove. Unlike the shot and attack variants, no state
    // in this chain registers another variant as a continuation.
    for (int i = 0; 3 > i; i++) {
      asNoAmmoShotBeg[i].SetNextState(asNoAmmoShot[i]);
      asNoAmmoShot[i].SetNextState(asNoAmmoShotEnd[i]);
      asNoAmmoShotEnd[i].SetNextState(sMove);
    }
    for (int i = 0; 3 > i; i++) {
      AddState(asNoAmmoShotBeg[i]);
      AddState(asNoAmmoShotEnd[i]);
      AddState(asNoAmmoShot[i]);
    }
  }

  /**
   * Same layout and wiring as AddShotStates without the damaged entries. It is called three times
   * per branch with bases ten apart (51, 61, 71), giving blocks 50-58, 60-68 and 70-78 that sit
   * side by side without overlap.
   */
  protected static void AddAttackStates(int iAttack0, PlayerNodeState sMove, PlayerNodeState sReadyForShot) {
    int iAttack0Beg = iAttack0 - 1;
    int iAttack0End = iAttack0 + 1;
    int iAttack1Beg = iAttack0 + 2;
    int iAttack1 = iAttack0 + 3;
    int iAttack1End = iAttack0 + 4;
    int iAttack2Beg = iAttack0 + 5;
    int iAttack2 = iAttack0 + 6;
    int iAttack2End = iAttack0 + 7;

    PlayerSubState[] asAttackBeg = new PlayerSubState[]{new PlayerSubState(iAttack0Beg), new PlayerSubState(iAttack1Beg), new PlayerSubState(iAttack2Beg)};
    PlayerFullState[] asAttack = new PlayerFullState[]{new PlayerFullState(iAttack0), new PlayerFullState(iAttack1), new PlayerFullState(iAttack2)};
    PlayerFullState[] asAttackEnd = new PlayerFullState[]{new PlayerFullState(iAttack0End), new PlayerFullState(iAttack1End), new PlayerFullState(iAttack2End)};

    for (int i = 0; 3 > i; i++) {
      sMove.SetNextStateForDestState(sReadyForShot, asAttackBeg[i]);
      sMove.SetNextStateForDestState(sReadyForShot, asAttack[i]);
      sMove.SetNextStateForDestState(sReadyForShot, asAttackEnd[i]);

      sReadyForShot.SetNextStateForDestState(asAttackBeg[i], asAttackBeg[i]);
      sReadyForShot.SetNextStateForDestState(asAttackBeg[i], asAttack[i]);
      sReadyForShot.SetNextStateForDestState(asAttackBeg[i], asAttackEnd[i]);
    }
    for (int i = 0; 3 > i; i++) {
      asAttackBeg[i].SetNextState(asAttack[i]);

      asAttack[i].SetLooped(false);
      asAttack[i].SetOtherState(asAttackEnd[i], false);
      asAttack[i].SetNextStateForDestState(sReadyForShot, true, asAttack[i]);
      asAttack[i].SetNextStateForDestState(sReadyForShot, true, asAttackBeg[i]);

      asAttackEnd[i].SetLooped(false);
      asAttackEnd[i].SetOtherState(sMove, false);
      asAttackEnd[i].SetNextStateForDestState(sReadyForShot, true, asAttack[i]);

      for (int j = 0; 3 > j; j++) {
        if (i != j) {
          asAttack[i].SetNextStateForDestState(sReadyForShot, true, asAttackBeg[j]);
          asAttack[i].SetNextStateForDestState(sReadyForShot, true, asAttack[j]);
          asAttack[i].SetNextStateForDestState(sReadyForShot, true, asAttackEnd[j]);

          asAttackEnd[i].SetNextStateForDestState(sReadyForShot, true, asAttackBeg[j]);
          asAttackEnd[i].SetNextStateForDestState(sReadyForShot, true, asAttack[j]);
          asAttackEnd[i].SetNextStateForDestState(sReadyForShot, true, asAttackEnd[j]);
        }
      }
    }
    for (int i = 0; 3 > i; i++) {
      AddState(asAttackBeg[i]);
      AddState(asAttackEnd[i]);
      AddState(asAttack[i]);
    }
  }

  /**
   * Builds three hit levels in the nine-ID layout (base 81 gives 80 to 88), where a hit can
   * escalate. Levels 0 and 1 have node main states that register higher levels, while level 2 is a
   * plain sub-state chain. The end state of every level returns to sMove.
   */
  protected static void AddHitStates(int iHit0, PlayerNodeState sMove, PlayerNodeState sReadyForShot) {
    int iHit0Beg = iHit0 - 1;
    int iHit0End = iHit0 + 1;
    int iHit1Beg = iHit0 + 2;
    int iHit1 = iHit0 + 3;
    int iHit1End = iHit0 + 4;
    int iHit2Beg = iHit0 + 5;
    int iHit2 = iHit0 + 6;
    int iHit2End = iHit0 + 7;

    PlayerSubState sHit0Beg = new PlayerSubState(iHit0Beg);
    PlayerSubState sHit0End = new PlayerSubState(iHit0End);
    // Level 0 and level 1 main states are node states because they are the ones that carry
    // escalation entries below; level 2's main state is a sub state.
    PlayerNodeState sHit0 = new PlayerNodeState(iHit0);
    PlayerSubState sHit1Beg = new PlayerSubState(iHit1Beg);
    PlayerSubState sHit1End = new PlayerSubState(iHit1End);
    PlayerNodeState sHit1 = new PlayerNodeState(iHit1);
    PlayerSubState sHit2Beg = new PlayerSubState(iHit2Beg);
    PlayerSubState sHit2End = new PlayerSubState(iHit2End);
    PlayerSubState sHit2 = new PlayerSubState(iHit2);

    sMove.SetNextStateForDestState(sReadyForShot, sHit0Beg);
    sMove.SetNextStateForDestState(sReadyForShot, sHit0);
    sMove.SetNextStateForDestState(sReadyForShot, sHit0End);
    sMove.SetNextStateForDestState(sReadyForShot, sHit1Beg);
    sMove.SetNextStateForDestState(sReadyForShot, sHit1);
    sMove.SetNextStateForDestState(sReadyForShot, sHit1End);
    sMove.SetNextStateForDestState(sReadyForShot, sHit2Beg);
    sMove.SetNextStateForDestState(sReadyForShot, sHit2);
    sMove.SetNextStateForDestState(sReadyForShot, sHit2End);

    sReadyForShot.SetNextStateForDestState(sHit0Beg, sHit0Beg);
    sReadyForShot.SetNextStateForDestState(sHit0Beg, sHit0);
    sReadyForShot.SetNextStateForDestState(sHit0Beg, sHit0End);
    sReadyForShot.SetNextStateForDestState(sHit1Beg, sHit1Beg);
    sReadyForShot.SetNextStateForDestState(sHit1Beg, sHit1);
    sReadyForShot.SetNextStateForDestState(sHit1Beg, sHit1End);
    sReadyForShot.SetNextStateForDestState(sHit2Beg, sHit2Beg);
    sReadyForShot.SetNextStateForDestState(sHit2Beg, sHit2);
    sReadyForShot.SetNextStateForDestState(sHit2Beg, sHit2End);

    sHit0Beg.SetNextState(sHit0);
    sHit0.SetOtherState(sHit0End);
    // Under the key sHit1Beg, hit 0 registers both the level 1 and the level 2 states, so either
    // higher level is registered from level 0. Level 1 below registers only level 2.
    sHit0.SetNextStateForDestState(sHit1Beg, sHit1Beg);
    sHit0.SetNextStateForDestState(sHit1Beg, sHit1);
    sHit0.SetNextStateForDestState(sHit1Beg, sHit1End);
    sHit0.SetNextStateForDestState(sHit1Beg, sHit2Beg);
    sHit0.SetNextStateForDestState(sHit1Beg, sHit2);
    sHit0.SetNextStateForDestState(sHit1Beg, sHit2End);
    sHit0.SetLooped(false);
    sHit0End.SetNextState(sMove);

    sHit1Beg.SetNextState(sHit1);
    sHit1.SetOtherState(sHit1End);
    sHit1.SetNextStateForDestState(sHit2Beg, sHit2Beg);
    sHit1.SetNextStateForDestState(sHit2Beg, sHit2);
    sHit1.SetNextStateForDestState(sHit2Beg, sHit2End);
    sHit1.SetLooped(false);
    sHit1End.SetNextState(sMove);

    // Level 2 has no escalation entries and runs begin, main, end, then sMove.
    sHit2Beg.SetNextState(sHit2);
    sHit2.SetNextState(sHit2End);
    sHit2End.SetNextState(sMove);

    AddState(sHit0Beg);
    AddState(sHit0End);
    AddState(sHit0);
    AddState(sHit1Beg);
    AddState(sHit1End);
    AddState(sHit1);
    AddState(sHit2Beg);
    AddState(sHit2End);
    AddState(sHit2);
  }

  /**
   * Creates the fixed states, runs the helpers, wires the fixed states, and then registers them.
   * The helpers change sMove and the ready states before those are registered, which works because
   * AddState later stores the same objects.
   */
  protected void CreateStateList() {
    // This guard makes the build happen once. Later instances find the map already filled and
    // share the graph built by the first one.
    if (0 < s_aStates.size()) {
      return;
    }
    PlayerNodeState sEmpty = new PlayerNodeState(0);
    PlayerNodeState sMove = new PlayerNodeState(1);

    PlayerNodeState sReadyForShot = new PlayerNodeState(12);
    PlayerSubPairState sShowBeg = new PlayerSubPairState(4);
    PlayerSubPairState sShowEnd = new PlayerSubPairState(5);
    PlayerSubPairState sHideBeg = new PlayerSubPairState(6);
    PlayerSubPairState sHideEnd = new PlayerSubPairState(7);
    PlayerSubPairState sWallBeg = new PlayerSubPairState(96);
    PlayerSubPairState sWallEnd = new PlayerSubPairState(98);
    PlayerLoopedSubState sWall = new PlayerLoopedSubState(97);
    PlayerSubState sNoShotBeg = new PlayerSubState(90);
    PlayerSubState sNoShotEnd = new PlayerSubState(92);
    PlayerSubState sNoShot = new PlayerSubState(91);
    PlayerFullState sDamagedBeg = new PlayerFullState(93);
    PlayerFullState sDamagedEnd = new PlayerFullState(95);
    PlayerFullState sDamaged = new PlayerFullState(94);

    PlayerSubState sEmptyFast = new PlayerSubState(2);
    PlayerSubPairState sStart = new PlayerSubPairState(3);

    // Alt-branch IDs are the main-branch IDs plus 128: 1 becomes 129, 3 becomes 131, 12 becomes
    // 140, and 90-98 become 218-226. The helper bases below follow the same offset (21 to 149, 31
    // to 159, 81 to 209).
    PlayerSubPairState sAltStart = new PlayerSubPairState(131);
    PlayerNodeState sAltMove = new PlayerNodeState(129);

    PlayerNodeState sAltReadyForShot = new PlayerNodeState(140);
    PlayerSubPairState sAltWallBeg = new PlayerSubPairState(224);
    PlayerSubPairState sAltWallEnd = new PlayerSubPairState(226);
    PlayerLoopedSubState sAltWall = new PlayerLoopedSubState(225);
    PlayerSubState sAltNoShotBeg = new PlayerSubState(218);
    PlayerSubState sAltNoShotEnd = new PlayerSubState(220);
    PlayerSubState sAltNoShot = new PlayerSubState(219);
    PlayerFullState sAltDamagedBeg = new PlayerFullState(221);
    PlayerFullState sAltDamagedEnd = new PlayerFullState(223);
    PlayerFullState sAltDamaged = new PlayerFullState(222);

    // The bases keep blocks apart: load states 20-22 and 25-27, shots 30-38, no-ammo shots 40-48,
    // attacks 50-78 and hits 80-88. That leaves 90-98 for the fixed no-shot, damaged and wall
    // states. Any new base needs the same check, because a clash in s_aStates overwrites a state
    // without warning.
    AddLoadStates(21, sMove);
    AddLoadStates(26, sMove);
    AddLoadStates(149, sAltMove);
    AddLoadStates(154, sAltMove);
    AddShotStates(31, sMove, sReadyForShot, sDamagedBeg, sDamaged, sDamagedEnd);
    AddNoAmmoShotStates(41, sMove, sReadyForShot);
    AddAttackStates(51, sMove, sReadyForShot);
    AddAttackStates(61, sMove, sReadyForShot);
    AddAttackStates(71, sMove, sReadyForShot);
    AddHitStates(81, sMove, sReadyForShot);

    AddShotStates(159, sAltMove, sAltReadyForShot, sAltDamagedBeg, sAltDamaged, sAltDamagedEnd);
    AddNoAmmoShotStates(169, sAltMove, sAltReadyForShot);
    AddAttackStates(179, sAltMove, sAltReadyForShot);
    AddAttackStates(189, sAltMove, sAltReadyForShot);
    AddAttackStates(199, sAltMove, sAltReadyForShot);
    AddHitStates(209, sAltMove, sAltReadyForShot);

    // The empty state leads out through the show sequence. sEmptyFast is registered on it under
    // sEmpty as the key.
    sEmpty.SetOtherState(sShowBeg);
    sEmpty.SetNextStateForDestState(sEmpty, sEmptyFast);

    // sMove has sAltStart as its other state, and sAltMove further down has sStart, so each branch
    // leads out through the start state that enters the other branch. The hide, wall and
    // ready-for-shot groups hang off sMove, each keyed by its first state.
    sMove.SetOtherState(sAltStart);
    sMove.SetNextStateForDestState(sHideBeg, sEmpty);
    sMove.SetNextStateForDestState(sHideBeg, sHideBeg);
    sMove.SetNextStateForDestState(sHideBeg, sHideEnd);
    sMove.SetNextStateForDestState(sHideBeg, sShowBeg);
    sMove.SetNextStateForDestState(sHideBeg, sShowEnd);
    sMove.SetNextStateForDestState(sWallBeg, sWallBeg);
    sMove.SetNextStateForDestState(sWallBeg, sWall);
    sMove.SetNextStateForDestState(sWallBeg, sWallEnd);
    sMove.SetNextStateForDestState(sReadyForShot, sReadyForShot);
    sMove.SetNextStateForDestState(sReadyForShot, sNoShotBeg);
    sMove.SetNextStateForDestState(sReadyForShot, sNoShot);
    sMove.SetNextStateForDestState(sReadyForShot, sNoShotEnd);
    sMove.SetNextStateForDestState(sReadyForShot, sDamagedBeg);
    sMove.SetNextStateForDestState(sReadyForShot, sDamaged);
    sMove.SetNextStateForDestState(sReadyForShot, sDamagedEnd);
    sMove.SetNextStateForDestState(sEmptyFast, sEmptyFast);

    sReadyForShot.SetNextStateForDestState(sNoShotBeg, sNoShotBeg);
    sReadyForShot.SetNextStateForDestState(sNoShotBeg, sNoShot);
    sReadyForShot.SetNextStateForDestState(sNoShotBeg, sNoShotEnd);
    // After its non-looping run, the ready state has sMove as its other state. Shot, attack, hit
    // and no-ammo sequences are registered on it keyed by their begin states.
    sReadyForShot.SetOtherState(sMove);
    sReadyForShot.SetLooped(false);

    // Show and hide mirror each other: each state names as its opposite the state at the same
    // point of the reverse sequence, such as show begin with hide end and show end with hide
    // begin. All four are marked as breakable for special states, and sEmptyFast is the only state
    // marked special in this build.
    sShowBeg.SetNextAndOppositeState(sShowEnd, sHideEnd);
    sShowBeg.SetCanBeBrokenForSpecial(true);
    sShowEnd.SetNextAndOppositeState(sMove, sHideBeg);
    sShowEnd.SetCanBeBrokenForSpecial(true);
    sHideBeg.SetNextAndOppositeState(sHideEnd, sShowEnd);
    sHideBeg.SetCanBeBrokenForSpecial(true);
    sHideEnd.SetNextAndOppositeState(sEmpty, sShowBeg);
    sHideEnd.SetCanBeBrokenForSpecial(true);
    sWallBeg.SetNextAndOppositeState(sWall, sWallEnd);
    sWallEnd.SetNextAndOppositeState(sMove, sWallBeg);
    sWall.SetNextState(sWallEnd);
    sNoShotBeg.SetNextState(sNoShot);
    sNoShotEnd.SetNextState(sMove);
    sNoShot.SetNextState(sNoShotEnd);

    // Damage runs begin, main and end, then the shared sEmpty, with every step non-looping. Each
    // of the three registers sEmptyFast and sEmpty, each keyed by itself.
    sDamagedBeg.SetLooped(false);
    sDamagedBeg.SetOtherState(sDamaged, false);
    sDamagedBeg.SetNextStateForDestState(sEmptyFast, true, sEmptyFast);
    sDamagedBeg.SetNextStateForDestState(sEmpty, true, sEmpty);
    sDamaged.SetLooped(false);
    sDamaged.SetOtherState(sDamagedEnd, false);
    sDamaged.SetNextStateForDestState(sEmptyFast, true, sEmptyFast);
    sDamaged.SetNextStateForDestState(sEmpty, true, sEmpty);
    sDamagedEnd.SetLooped(false);
    sDamagedEnd.SetOtherState(sEmpty, false);
    sDamagedEnd.SetNextStateForDestState(sEmptyFast, true, sEmptyFast);
    sDamagedEnd.SetNextStateForDestState(sEmpty, true, sEmpty);

    // sEmptyFast always moves on to sEmpty.
    sEmptyFast.SetNextState(sEmpty);
    sEmptyFast.SetSpecial(true);

    // The alt branch repeats the main branch's wiring but has no show or hide states. It registers
    // sEmptyFast directly on sAltMove instead.
    sAltMove.SetOtherState(sStart);
    sAltMove.SetNextStateForDestState(sEmptyFast, sEmptyFast);
    sAltMove.SetNextStateForDestState(sAltWallBeg, sAltWallBeg);
    sAltMove.SetNextStateForDestState(sAltWallBeg, sAltWall);
    sAltMove.SetNextStateForDestState(sAltWallBeg, sAltWallEnd);
    sAltMove.SetNextStateForDestState(sAltReadyForShot, sAltReadyForShot);
    sAltMove.SetNextStateForDestState(sAltReadyForShot, sAltNoShotBeg);
    sAltMove.SetNextStateForDestState(sAltReadyForShot, sAltNoShot);
    sAltMove.SetNextStateForDestState(sAltReadyForShot, sAltNoShotEnd);
    sAltMove.SetNextStateForDestState(sAltReadyForShot, sAltDamagedBeg);
    sAltMove.SetNextStateForDestState(sAltReadyForShot, sAltDamaged);
    sAltMove.SetNextStateForDestState(sAltReadyForShot, sAltDamagedEnd);

    sAltReadyForShot.SetNextStateForDestState(sAltNoShotBeg, sAltNoShotBeg);
    sAltReadyForShot.SetNextStateForDestState(sAltNoShotBeg, sAltNoShot);
    sAltReadyForShot.SetNextStateForDestState(sAltNoShotBeg, sAltNoShotEnd);
    sAltReadyForShot.SetOtherState(sAltMove);
    sAltReadyForShot.SetLooped(false);

    // The two start states name each other as opposite, and each leads into its own branch's move
    // state. Like show and hide, both are marked as breakable for special states.
    sStart.SetNextAndOppositeState(sMove, sAltStart);
    sStart.SetCanBeBrokenForSpecial(true);
    sAltStart.SetNextAndOppositeState(sAltMove, sStart);
    sAltStart.SetCanBeBrokenForSpecial(true);
    sAltWallBeg.SetNextAndOppositeState(sAltWall, sAltWallEnd);
    sAltWallEnd.SetNextAndOppositeState(sAltMove, sAltWallBeg);
    sAltWall.SetNextState(sAltWallEnd);
    sAltNoShotBeg.SetNextState(sAltNoShot);
    sAltNoShotEnd.SetNextState(sAltMove);
    sAltNoShot.SetNextState(sAltNoShotEnd);

    // The alt damage sequence also ends in the common sEmpty and registers the common sEmptyFast,
    // so both branches fall back to the same empty states.
    sAltDamagedBeg.SetLooped(false);
    sAltDamagedBeg.SetOtherState(sAltDamaged, false);
    sAltDamagedBeg.SetNextStateForDestState(sEmptyFast, true, sEmptyFast);
    sAltDamagedBeg.SetNextStateForDestState(sEmpty, true, sEmpty);
    sAltDamaged.SetLooped(false);
    sAltDamaged.SetOtherState(sAltDamagedEnd, false);
    sAltDamaged.SetNextStateForDestState(sEmptyFast, true, sEmptyFast);
    sAltDamaged.SetNextStateForDestState(sEmpty, true, sEmpty);
    sAltDamagedEnd.SetLooped(false);
    sAltDamagedEnd.SetOtherState(sEmpty, false);
    sAltDamagedEnd.SetNextStateForDestState(sEmptyFast, true, sEmptyFast);
    sAltDamagedEnd.SetNextStateForDestState(sEmpty, true, sEmpty);

    // Registers the fixed states last; the helper-built states are already in the map.
    AddState(sEmpty);
    AddState(sMove);

    AddState(sReadyForShot);
    AddState(sShowBeg);
    AddState(sShowEnd);
    AddState(sHideBeg);
    AddState(sHideEnd);
    AddState(sWallBeg);
    AddState(sWallEnd);
    AddState(sWall);
    AddState(sNoShotBeg);
    AddState(sNoShotEnd);
    AddState(sNoShot);
    AddState(sDamagedBeg);
    AddState(sDamagedEnd);
    AddState(sDamaged);
    AddState(sEmptyFast);
    AddState(sStart);
    AddState(sAltStart);
    AddState(sAltMove);
    AddState(sAltReadyForShot);
    AddState(sAltWallBeg);
    AddState(sAltWallEnd);
    AddState(sAltWall);
    AddState(sAltNoShotBeg);
    AddState(sAltNoShotEnd);
    AddState(sAltNoShot);
    AddState(sAltDamagedBeg);
    AddState(sAltDamagedEnd);
    AddState(sAltDamaged);
  }

  protected static void AddState(PlayerState sState) {
    // Keys on the state's ID as it stands at this call, and replaces any state already stored
    // under the same ID.
    s_aStates.put(new Integer(sState.m_iStateID), sState);
  }

  public PlayerState FindStateByID(int iStateID) {
    // Returns the shared instance from the map, or null when no state has this ID, because that is
    // what TreeMap.get returns for an absent key.
    PlayerState sState = (PlayerState) s_aStates.get(new Integer(iStateID));
    return sState;
  }
}
