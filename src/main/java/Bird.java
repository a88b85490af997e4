/**
 * A bird that picks a random rising direction when created and, once FlyAway is called, moves
 * straight along it at fMoveSpeed on each post update. StopFly takes it off the module and
 * schedules its deletion.
 */
public class Bird extends Actor
{
   /** smer letu vtaka
    */
   final Vector vDirection = new Vector();
   /** vektor zmeny smeru
    */   
   final Vector vDirChange = new Vector(0.0f,0.0f,0.0f);
   Vector vPosition = null;
   float fMoveSpeed = 650.0f;
   String sFlyingSound = "Data/Sounds/Animals/bird.ogg";


   
   Bird ()
   {
      m_sMeshName = "data/meshes/animals/Papuga.3DA";
   }

   public void OnCreate()
   {
      super.OnCreate();
      GenerateDirectionVect();
      ClearFlag(1);
      ClearFlag(32);
      ClearFlag(8);
      ClearFlag(8192);
      ClearFlag(4);
      ClearFlag(2);
   }
   
   /**
    * X and Z get a random magnitude from RandomFloat(6) with a coin-flip sign; Y is never negated.
    * The normalized direction also sets the bird's facing.
    */
   void GenerateDirectionVect()
   {
      float fMaxValue = 6.0f;
      float fGen = 0.0f;
      vDirection.Zero();
      
      fGen =  RandomFloat(fMaxValue);
      vDirection.fX = fGen;
      fGen =  RandomFloat(1);
      if(fGen >= 0.5f)
         vDirection.fX *= (-1);
      
      fGen = RandomFloat(fMaxValue - 0.5f) + 0.5f;
      vDirection.fY = fGen;

      fGen =  RandomFloat(fMaxValue);
      vDirection.fZ = fGen;
      fGen =  RandomFloat(1);
      if(fGen >= 0.5f)
         vDirection.fZ *= (-1);
      
      vDirection.Normalize();
      SetDir(vDirection);

      fGen =  RandomFloat(fMaxValue);
      vDirChange.fX = fGen;
      fGen =  RandomFloat(1);
      if(fGen >= 0.5f)
         vDirChange.fX *= (-1);
      
      fGen =  RandomFloat(fMaxValue);
      vDirChange.fZ = fGen;
      fGen =  RandomFloat(1);
      if(fGen >= 0.5f)
         vDirChange.fZ *= (-1);
         
      vDirChange.Normalize();
   }

   public void FlyAway(Vector vPos)
   {
      // The vector is kept, not copied, so OnPostUpdate moves the caller's vector too.
      vPosition = vPos;
      ActivateOnModule();
      InitAnimSeq("fly", 0, 10);
      SetAnimFreq("fly", 40.0f);
      PlayAnim("", "fly", -1);
   }
   
   private final static Vector sm_vrMove = new Vector();
   float fLastTime = 0.0f;
   void OnPostUpdate()
   {
      sm_vrMove.Set(vDirection);
      
      float fTime = GetTime();
      // The first update has a time delta of 0; e.g. a later delta of 0.1 moves the bird 650 × 0.1
      // = 65 units.
      if(fLastTime == 0.0f)
         fLastTime = fTime;
      float fTimeDelta = fTime - fLastTime;
      fLastTime = fTime;
   
      
      sm_vrMove.Mul(fMoveSpeed*fTimeDelta);
      vPosition.Add(sm_vrMove);
      SetPosition(vPosition);
   }
   
   public void StopFly()
   {
   	DeactivateOnModuleAlways();
      // Deletion is scheduled with zero delay instead of happening inside this call.
      CallMethodIn("delete",0.0f);
   }
}
