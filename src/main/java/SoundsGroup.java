/*
 * Holds sound file names grouped by a type string, read from a parsed keyword tree. It hands out a
 * random name for a type and a random delay between the configured bounds. Each type maps to its
 * own RandomStringsGroup; AddSounds fills these groups, and Clear empties every group before
 * dropping the map.
 */
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SoundsGroup
{
  public float fNoiseRange = 0.0f;
  public float fMinDelay = 0.0f;
  public float fMaxDelay = 0.0f;

  HashMap cNames = new HashMap();

  public void Init(float noiseRange, float minDelayTime, float maxDelayTime)
  {
    fNoiseRange = noiseRange;
    fMinDelay = minDelayTime;
    fMaxDelay = maxDelayTime;
  }

  void AddSounds(ParseKeyword Key)
  {
    for (ParseKeyword SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext())
    {
      if (SubKey.Equals("sound"))
      {
        // Param 0 is the type key; repeated types add to the same group.
        String cType = SubKey.GetSParam(0);
        RandomStringsGroup group = (RandomStringsGroup) cNames.get(cType);
        if (group == null)
        {
          group = new RandomStringsGroup();
          cNames.put(cType, group);
        }
        // Param 1 is the base name, stored with .ogg appended.
        String sFileWithExt = new String(SubKey.GetSParam(1) + ".ogg");
        if (!GameObject.DoesFileExist(sFileWithExt))
        {
          sFileWithExt = new String(SubKey.GetSParam(1) + ".ogg");
        }

        group.AddString(sFileWithExt);
      }
    }
  }

  public void Clear()
  {
    Collection types = cNames.values();
    Iterator iter = types.iterator();
    while (iter.hasNext())
    {
      RandomStringsGroup group = (RandomStringsGroup) iter.next();
      group.Clear();
    }
    cNames.clear();
  }

  public String GetSoundName(String sVoiceType)
  {
    RandomStringsGroup group = (RandomStringsGroup) cNames.get(sVoiceType);
    if (group != null)
    {
      return group.GetRandomValue();
    }
    // Unknown types, including any lookup before AddSounds, give null.
    return null;
  }

  public float GetRandomDelay()
  {
    return GameObject.RandomFloat(fMinDelay, fMaxDelay);
  }
}
