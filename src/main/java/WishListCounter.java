/*
 * Totals counts over a list of file ranges, each held as a FileCRCCounter and summed by Count.
 * Ranges are added one by one by file name or numeric ID, or copied in bulk from a WishList. An ID
 * of 0 means the current map; any other ID is looked up through an index file of 4-byte offsets
 * that point at lines of a data file holding file names.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class WishListCounter
{
	// lista jednostek
	ArrayList vQuestions = new ArrayList();
	String sCurrentMap = null;

	/**
	 * The map name given here is what ID 0 resolves to.
	 */
	public WishListCounter(String sCurrentMap)
	{
		this.sCurrentMap = sCurrentMap;
	}

	// dodaj jednostke
	public void AddQuestion(int iFileNo, int iStartPos, int iEndPos)
	{
		AddQuestion(WishListFileIDToPath(iFileNo), iStartPos, iEndPos);
	}

	public void AddQuestion(String sFileName, int iStartPos, int iEndPos)
	{
		// A failed ID lookup yields null, and that range is then skipped without notice.
		if(sFileName != null)
		{
			FileCRCCounter cFileCounter = new FileCRCCounter();
			cFileCounter.Set(sFileName, iStartPos, iEndPos);
			vQuestions.add(cFileCounter);
		}
	}

	// pobierz jednostki z wishlisty
	public void FromWishList(WishList cWishList)
	{
		// Replaces any earlier ranges and holds the WishList's own counter objects; null entries
		// are skipped.
		vQuestions.clear();

		if(cWishList != null)
		{
			int iMaxIdx = cWishList.GetQuestionMaxIdx();
			FileCRCCounter question;

			for(int i = 0; i < iMaxIdx; i++)
			{
				question = cWishList.GetQuestion(i);

				if(question != null)
				{
					vQuestions.add(question);
				}
			}
		}
	}

	// zlicz jednostki
	public int Count()
	{
		int iRet = 0;
		FileCRCCounter cFileCounter;

		for(int i = 0, iCount = vQuestions.size(); i < iCount; i++)
		{
			cFileCounter = (FileCRCCounter) vQuestions.get(i);

			if(cFileCounter != null)
			{
				iRet += cFileCounter.Count();
			}
		}

		return iRet;
	}

	// pliki z wish lista
	public static String s_sWishListDataFile = "\\data\\wishlist.txt";
	public static String s_sWishListIdxFile = "\\data\\wishlist.idx";

	// iFileID - 0 dla biezącej mapy
	// iFileID - >0 dla init/wishlist
	public String WishListFileIDToPath(int iFileID)
	{
		if(iFileID == 0)
		{
			return sCurrentMap;
		}
		else
		{
			// IDs start at 1 in callers but records at 0, e.g. ID 3 reads the offset at byte 8.
			int iIDinFile = iFileID - 1; // iFileID z -1
			RandomAccessFile cIdxFile 		= null;
			RandomAccessFile cDataFile 	= null;

			try
			{
				cIdxFile = new RandomAccessFile(s_sWishListIdxFile, "r");
			}
			catch(FileNotFoundException e)
			{
				GameObject.CrashLogError(new StringBuffer("[WishListCounter.WishListFileIDToPath] file ").append(s_sWishListIdxFile).append(" not found!").toString());
				return null;
			}

			try
			{
				cDataFile = new RandomAccessFile(s_sWishListDataFile, "r");
			}
			catch(FileNotFoundException e)
			{
				GameObject.CrashLogError(new StringBuffer("[WishListCounter.WishListFileIDToPath] file ").append(s_sWishListDataFile).append(" not found!").toString());
				CloseFile(cIdxFile);
				return null;
			}

			try
			{
				long lIdxFileLen = cIdxFile.length();

				// Checks that the 4-byte record fits in the file.
				if((iIDinFile * 4 + 4) > lIdxFileLen)
				{
					GameObject.CrashLogError(new StringBuffer("[WishListCounter.WishListFileIDToPath] invalid file ").append(s_sWishListIdxFile).append("size or FileID!").toString());
					CloseFile(cIdxFile);
					CloseFile(cDataFile);
					return null;
				}

				cIdxFile.seek(iIDinFile * 4);

				// The offset is a 4-byte big-endian int, the format RandomAccessFile.readInt
				// reads.
				long lDataFileOffs = cIdxFile.readInt();

				cDataFile.seek(lDataFileOffs);

				// The name runs to the next line end, or is null at end of file.
				String sRet = cDataFile.readLine();

				GameObject.Log(new StringBuffer("[WishListCounter.WishListFileIDToPath] file read : ").append(sRet).append("\n").toString());

				CloseFile(cIdxFile);
				CloseFile(cDataFile);

				return sRet;
			}
			catch(IOException e)
			{
				GameObject.CrashLogError("[WishListCounter.WishListFileIDToPath] IO error!");

				CloseFile(cIdxFile);
				CloseFile(cDataFile);

				return null;
			}
		}
	}

	/**
	 * A failed close is ignored so cleanup on error paths can go on.
	 */
	public static void CloseFile(RandomAccessFile file)
	{
		if(file != null)
		{
			try
			{
				file.close();
			}
			catch(IOException e)
			{
			}
		}
	}
}
