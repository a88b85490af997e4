/**
 * A fire emitter with an editor checkbox that stops kindling from damaging NewAI actors. The flag
 * is saved in chunk id 134, after the base emitter data.
 */
public class FireEmitter extends FireEmitterCore
{
	public boolean bDontDamageAI = false;
	static String bDontDamageAIInfo  = "f:EDIT;e:CHECKBOX;c:FireEmitter;d:Is damage given to AI;"				;
	FireEmitter()
	{

	}

	void Kindle(Actor cActor, float fFireForce, Vector vPos, boolean bMakeDamage)
	{
		// Only NewAI actors are spared; every other actor keeps the caller's bMakeDamage value.
		if ((bDontDamageAI)&&(cActor instanceof NewAI))
		{
			super.Kindle(cActor, fFireForce, vPos, false);
		}
		else
			super.Kindle(cActor, fFireForce, vPos, bMakeDamage);
	}

//Save/Load proceeders.	

	public void SGLoadChunk(FileChunk cParentFC)
	{
        FileChunk.Log("[FireEmitter.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// If the chunk id is not 134, neither the base data nor the flag is loaded, but the chunk
		// is still released.
		if (cFC.GetID() == 134)
		{
            super.SGLoadChunk(cFC);
			bDontDamageAI = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
        FileChunk.Log("[FireEmitter.SGSaveChunk]\n");

        FileChunk cFC = GameObject.NewChunk(134, cFCParent);

        super.SGSaveChunk(cFC);
        cFC.SaveBool(bDontDamageAI);
        cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();
	}

};
